/*
 * Wraps an inflated membership_signup2_fragment view tree in one object with a final field for
 * each view that has an id, such as the email, phone, dial code, birthday, nickname, gender,
 * subscribe and register views. The static table gives each id a slot, and the constructor has
 * mapBindings fill a 20-slot array in one walk of the tree, then casts each slot into its field.
 * The static inflate and bind helpers lead either to DataBindingUtil.inflate or to the tag check
 * in bind and then this constructor. The dirty flags only record whether a rebind is pending, and
 * running the bindings writes nothing to the views.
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

public class MembershipSignup2FragmentBinding extends ViewDataBinding {

  /**
   * No included layouts are mapped, so null is passed to mapBindings for them.
   */
  @SuppressWarnings("unused")
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is kept for the
   * root, so these ids take slots 1 to 19 and the array must hold 20 entries.
   */
  @SuppressWarnings("unused")
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // A new id needs the next free slot here, a larger count in mapBindings, and a matching field
    // and cast in the constructor.
    sViewsWithIds.put(R.id.scrollView, 1);
    sViewsWithIds.put(R.id.container, 2);
    sViewsWithIds.put(R.id.etEmail, 3);
    sViewsWithIds.put(R.id.et_phone_error_view, 4);
    sViewsWithIds.put(R.id.container_flag, 5);
    sViewsWithIds.put(R.id.imvCountry, 6);
    sViewsWithIds.put(R.id.et_dial_code, 7);
    sViewsWithIds.put(R.id.phone_arrow, 8);
    sViewsWithIds.put(R.id.et_phone, 9);
    sViewsWithIds.put(R.id.et_birthday, 10);
    sViewsWithIds.put(R.id.et_nickname, 11);
    sViewsWithIds.put(R.id.sp_gender, 12);
    sViewsWithIds.put(R.id.container_subscribe, 13);
    sViewsWithIds.put(R.id.imv_subscribe, 14);
    sViewsWithIds.put(R.id.tvSubscribe, 15);
    sViewsWithIds.put(R.id.container_tac, 16);
    sViewsWithIds.put(R.id.tvTAN, 17);
    sViewsWithIds.put(R.id.btnRegister, 18);
    sViewsWithIds.put(R.id.login, 19);
  }

  /**
   * Every public field is final and set once in the constructor from its slot. For example,
   * R.id.btnRegister maps to 18 and bindings[18] is cast to MadButton, so a view of another type
   * under that id makes the cast throw ClassCastException.
   */
  public final elbetra.belviza_connector_phone.a100.customview.MadButton btnRegister;
  public final android.widget.LinearLayout container;
  public final android.widget.RelativeLayout containerFlag;
  public final android.widget.LinearLayout containerSubscribe;
  public final android.widget.LinearLayout containerTac;
  public final elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout etBirthday;
  public final android.widget.EditText etDialCode;
  public final android.widget.TextView etEmail;
  public final elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout etNickname;
  public final elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout etPhone;
  public final elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout etPhoneErrorView;
  public final com.michaelfotiadis.androidflags.FlagImageView imvCountry;
  public final elbetra.belviza_connector_phone.a100.customview.main.CheckableImageView imvSubscribe;
  public final elbetra.belviza_connector_phone.a100.customview.MADTextView login;
  /**
   * The root view sits in slot 0 and is kept private; callers reach it through the base class's
   * getRoot.
   */
  @NonNull
  private final android.widget.RelativeLayout rootLayout;
  public final android.widget.ImageView phoneArrow;
  public final elbetra.belviza_connector_phone.a100.customview.main.CustomScrollView scrollView;
  public final elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout spGender;
  public final com.luseen.autolinklibrary.AutoLinkTextView tvSubscribe;
  public final com.luseen.autolinklibrary.AutoLinkTextView tvTAN;
  // runtime
  private long mDirtyFlags = -1L;

  public MembershipSignup2FragmentBinding(@NonNull DataBindingComponent    bindingComponent, @NonNull View root) {
    // The 0 is the number of observable fields, so onFieldChange never has anything to handle.
    super(bindingComponent, root, 0);
    // One walk of the tree under root fills the slots through the table above, and a slot stays
    // null if no view carries its id.
    final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
    this.btnRegister = ((elbetra.belviza_connector_phone.a100.customview.MadButton) bindings[18]);
    this.container = ((android.widget.LinearLayout) bindings[2]);
    this.containerFlag = ((android.widget.RelativeLayout) bindings[5]);
    this.containerSubscribe = ((android.widget.LinearLayout) bindings[13]);
    this.containerTac = ((android.widget.LinearLayout) bindings[16]);
    this.etBirthday = ((elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout) bindings[10]);
    this.etDialCode = ((android.widget.EditText) bindings[7]);
    this.etEmail = ((android.widget.TextView) bindings[3]);
    this.etNickname = ((elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout) bindings[11]);
    this.etPhone = ((elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout) bindings[9]);
    this.etPhoneErrorView = ((elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout) bindings[4]);
    this.imvCountry = ((com.michaelfotiadis.androidflags.FlagImageView) bindings[6]);
    this.imvSubscribe = ((elbetra.belviza_connector_phone.a100.customview.main.CheckableImageView) bindings[14]);
    this.login = ((elbetra.belviza_connector_phone.a100.customview.MADTextView) bindings[19]);
    this.rootLayout = ((android.widget.RelativeLayout) bindings[0]);
    // Clears the layout tag that bind checked, so handing this same view to bind again fails the
    // check and throws.
    this.rootLayout.setTag(null);
    this.phoneArrow = ((android.widget.ImageView) bindings[8]);
    this.scrollView = ((elbetra.belviza_connector_phone.a100.customview.main.CustomScrollView) bindings[1]);
    this.spGender = ((elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout) bindings[12]);
    this.tvSubscribe = ((com.luseen.autolinklibrary.AutoLinkTextView) bindings[15]);
    this.tvTAN = ((com.luseen.autolinklibrary.AutoLinkTextView) bindings[17]);
    // Records this binding on the root view so DataBindingUtil can look it up from the view later.
    setRootTag(root);
    // Marks the binding pending as soon as it is built.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets a single flag bit, and any nonzero value counts as pending. The field starts at -1
        // with all bits set, so a new object reports pending even before this line runs.
        mDirtyFlags = 0x1L;
    }
    // Schedules executeBindings instead of running it here.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Takes the same lock that invalidateAll and executeBindings use when they write the
        // flags.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Stores nothing and reports true for every id, ignoring the value.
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
        // Takes the flags and resets them to 0 under the lock, so hasPendingBindings turns false
        // after this runs; no view is touched.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }
  @NonNull
  public static MembershipSignup2FragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    // Passes on the process-wide default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static MembershipSignup2FragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (MembershipSignup2FragmentBinding)DataBindingUtil.<MembershipSignup2FragmentBinding>inflate(inflater, elbetra.belviza_connector_phone.R.layout.membership_signup2_fragment, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static MembershipSignup2FragmentBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static MembershipSignup2FragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, then runs the result through the tag check in
    // bind.
    return bind(inflater.inflate(elbetra.belviza_connector_phone.R.layout.membership_signup2_fragment, null, false), bindingComponent);
  }
  @NonNull
  public static MembershipSignup2FragmentBinding bind(@NonNull android.view.View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static MembershipSignup2FragmentBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
    // Accepts only the root of this layout, tagged layout/membership_signup2_fragment_0. Any other
    // view, or one already bound by this class, throws a RuntimeException that shows the tag it
    // found.
    if (!"layout/membership_signup2_fragment_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new MembershipSignup2FragmentBinding(bindingComponent, view);
  }
}
