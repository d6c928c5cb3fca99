/*
 * Binds the views of membership_view_profile_fragment to typed fields: a round profile image, a
 * name label, and input layouts for email, first name, nickname, last name, phone, birthday,
 * gender and country. Each id in the static table has a slot, mapBindings fills a 13-slot array
 * from one walk of the tree, and the constructor casts each slot into a final field. The inflate
 * overloads and bind both lead to that constructor, with bind first requiring this layout's tag on
 * the root. The dirty flags, guarded by the object's lock, only report whether a rebind is still
 * waiting.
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

public class MembershipViewProfileFragmentBinding extends ViewDataBinding {

  /**
   * No included layouts, so mapBindings gets null here.
   */
  @SuppressWarnings("unused")
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Gives each view id a slot from 1 to 12, with slot 0 kept for the root, so the array in the
   * constructor needs 13 entries.
   */
  @SuppressWarnings("unused")
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The slot order follows the table, not field order. For example, et_country maps to 12 while
    // et_email maps to 5.
    sViewsWithIds.put(R.id.scrollView, 1);
    sViewsWithIds.put(R.id.container, 2);
    sViewsWithIds.put(R.id.imvProfile, 3);
    sViewsWithIds.put(R.id.tv_name, 4);
    sViewsWithIds.put(R.id.et_email, 5);
    sViewsWithIds.put(R.id.et_firstname, 6);
    sViewsWithIds.put(R.id.et_nickname, 7);
    sViewsWithIds.put(R.id.et_lastname, 8);
    sViewsWithIds.put(R.id.et_phone, 9);
    sViewsWithIds.put(R.id.et_birthday, 10);
    sViewsWithIds.put(R.id.sp_gender, 11);
    sViewsWithIds.put(R.id.et_country, 12);
  }

  public final android.widget.LinearLayout container;
  public final elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout etBirthday;
  public final elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout etCountry;
  public final elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout etEmail;
  public final elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout etFirstname;
  public final elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout etLastname;
  public final elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout etNickname;
  public final elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout etPhone;
  /**
   * Circular image from an outside library, filled from slot 3 like the other fields.
   */
  public final de.hdodenhof.circleimageview.CircleImageView imvProfile;
  @NonNull
  private final android.widget.RelativeLayout rootLayout;
  public final elbetra.belviza_connector_phone.a100.customview.main.CustomScrollView scrollView;
  public final elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout spGender;
  public final android.widget.TextView tvName;
  // runtime
  private long mDirtyFlags = -1L;

  public MembershipViewProfileFragmentBinding(@NonNull DataBindingComponent    bindingComponent, @NonNull View root) {
    // 0 observable fields, so onFieldChange has nothing to track.
    super(bindingComponent, root, 0);
    // A slot stays null if the tree has no view with its id; the cast that follows then stores
    // null without failing.
    final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
    this.container = ((android.widget.LinearLayout) bindings[2]);
    this.etBirthday = ((elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout) bindings[10]);
    this.etCountry = ((elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout) bindings[12]);
    this.etEmail = ((elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout) bindings[5]);
    this.etFirstname = ((elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout) bindings[6]);
    this.etLastname = ((elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout) bindings[8]);
    this.etNickname = ((elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout) bindings[7]);
    this.etPhone = ((elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout) bindings[9]);
    this.imvProfile = ((de.hdodenhof.circleimageview.CircleImageView) bindings[3]);
    this.rootLayout = ((android.widget.RelativeLayout) bindings[0]);
    // Removes the layout tag that bind relies on, so this view cannot be bound a second time.
    this.rootLayout.setTag(null);
    this.scrollView = ((elbetra.belviza_connector_phone.a100.customview.main.CustomScrollView) bindings[1]);
    this.spGender = ((elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout) bindings[11]);
    this.tvName = ((android.widget.TextView) bindings[4]);
    // Attaches this binding to the root view for later lookup through DataBindingUtil.
    setRootTag(root);
    // Starts the object as pending and requests a rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any nonzero value is pending, and the first value of -1 is nonzero too, so the object
        // counts as pending even before this assignment.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Read under the lock that guards every write to the flags.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // No variable is kept; true is returned whatever the id.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so nothing is reported as changed.
    return false;
  }


  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Reads and zeroes the flags in one locked step so a concurrent invalidateAll is not lost
        // between them; views are left as they are.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }
  @NonNull
  public static MembershipViewProfileFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static MembershipViewProfileFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (MembershipViewProfileFragmentBinding)DataBindingUtil.<MembershipViewProfileFragmentBinding>inflate(inflater, elbetra.belviza_connector_phone.R.layout.membership_view_profile_fragment, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static MembershipViewProfileFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static MembershipViewProfileFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // No parent and no attach, and the tag check in bind still applies.
    return bind(inflater.inflate(elbetra.belviza_connector_phone.R.layout.membership_view_profile_fragment, null, false), bindingComponent);
  }
  @NonNull
  public static MembershipViewProfileFragmentBinding bind(@NonNull android.view.View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static MembershipViewProfileFragmentBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
    // Only a root tagged layout/membership_view_profile_fragment_0 is accepted; anything else
    // throws a RuntimeException showing the tag it found.
    if (!"layout/membership_view_profile_fragment_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new MembershipViewProfileFragmentBinding(bindingComponent, view);
  }
}
