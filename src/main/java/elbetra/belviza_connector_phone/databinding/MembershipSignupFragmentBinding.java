/*
 * Gives typed access to the views of membership_signup_fragment: country, first and last name,
 * email, password, confirm, register button and login text. The id table assigns slots 1 to 10,
 * and the constructor has mapBindings collect the views into an 11-slot array and casts each one
 * into a final field. Callers get an instance from inflate or bind, which check the root's layout
 * tag before building it. Apart from the views, the only state is the dirty flags, which say
 * whether a rebind is pending.
 */
package elbetra.belviza_connector_phone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import elbetra.belviza_connector_phone.R;

public class MembershipSignupFragmentBinding extends ViewDataBinding {

  /**
   * No included layouts exist here, so mapBindings is given null for them.
   */
  @SuppressWarnings("unused")
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Key is a view id and value is its slot; slot 0 is taken by the root, so ten ids fill slots 1
   * to 10.
   */
  @SuppressWarnings("unused")
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.scrollView, 1);
    sViewsWithIds.put(R.id.container, 2);
    sViewsWithIds.put(R.id.et_country, 3);
    sViewsWithIds.put(R.id.et_firstname, 4);
    sViewsWithIds.put(R.id.et_lastname, 5);
    sViewsWithIds.put(R.id.et_email, 6);
    sViewsWithIds.put(R.id.et_password, 7);
    sViewsWithIds.put(R.id.et_confirm, 8);
    sViewsWithIds.put(R.id.btnRegister, 9);
    sViewsWithIds.put(R.id.login, 10);
  }

  public final elbetra.belviza_connector_phone.a100.customview.MadButton btnRegister;
  public final android.widget.LinearLayout container;
  /**
   * Each field is read once from its slot and cast. For example, R.id.et_confirm maps to 8, so
   * bindings[8] becomes etConfirm.
   */
  public final elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout etConfirm;
  public final elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout etCountry;
  public final elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout etEmail;
  public final elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout etFirstname;
  public final elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout etLastname;
  public final elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout etPassword;
  public final elbetra.belviza_connector_phone.a100.customview.MADTextView login;
  @NonNull
  private final android.widget.RelativeLayout rootLayout;
  public final elbetra.belviza_connector_phone.a100.customview.main.CustomScrollView scrollView;
  // runtime
  private long mDirtyFlags = -1L;

  public MembershipSignupFragmentBinding(@NonNull DataBindingComponent    bindingComponent, @NonNull View root) {
    // Zero observable fields are declared, which leaves onFieldChange with nothing to react to.
    super(bindingComponent, root, 0);
    // Walks the tree once and puts each view whose id is in the table into its slot, leaving a
    // slot null when its id is absent.
    final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
    this.btnRegister = ((elbetra.belviza_connector_phone.a100.customview.MadButton) bindings[9]);
    this.container = ((android.widget.LinearLayout) bindings[2]);
    this.etConfirm = ((elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout) bindings[8]);
    this.etCountry = ((elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout) bindings[3]);
    this.etEmail = ((elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout) bindings[6]);
    this.etFirstname = ((elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout) bindings[4]);
    this.etLastname = ((elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout) bindings[5]);
    this.etPassword = ((elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout) bindings[7]);
    this.login = ((elbetra.belviza_connector_phone.a100.customview.MADTextView) bindings[10]);
    this.rootLayout = ((android.widget.RelativeLayout) bindings[0]);
    // Drops the layout tag from the root after it has been checked, so a second bind on this view
    // throws.
    this.rootLayout.setTag(null);
    this.scrollView = ((elbetra.belviza_connector_phone.a100.customview.main.CustomScrollView) bindings[1]);
    // Stores this binding on the root so it can be looked up from the view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets the pending bit. The field's starting value of -1 already counts as pending,
        // because hasPendingBindings tests only for nonzero.
        mDirtyFlags = 0x1L;
    }
    // Asks for executeBindings to run later rather than now.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Keeps nothing and answers true for every variable id.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }


  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Copies and clears the flags under the lock, so pending turns false; the copied value is
        // not used to update views.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }
  @NonNull
  public static MembershipSignupFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static MembershipSignupFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // DataBindingUtil does the inflation with the given parent and attach flag and returns the
    // matching binding.
    return (MembershipSignupFragmentBinding)DataBindingUtil.<MembershipSignupFragmentBinding>inflate(inflater, elbetra.belviza_connector_phone.R.layout.membership_signup_fragment, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static MembershipSignupFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static MembershipSignupFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Inflates without a parent, unattached, and sends the result through the tag check below.
    return bind(inflater.inflate(elbetra.belviza_connector_phone.R.layout.membership_signup_fragment, null, false), bindingComponent);
  }
  @NonNull
  public static MembershipSignupFragmentBinding bind(@NonNull android.view.View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static MembershipSignupFragmentBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
    // The root must carry the tag layout/membership_signup_fragment_0; otherwise a
    // RuntimeException reports the tag it found, which is null for a view this class has already
    // bound.
    if (!"layout/membership_signup_fragment_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new MembershipSignupFragmentBinding(bindingComponent, view);
  }
}
