/*
 * Binds the views of the membership_edit_profile_fragment layout to typed public fields, so
 * callers reach them without looking them up by id. The static inflate and bind methods create an
 * instance. The constructor runs mapBindings over the root, casts each array slot into its field,
 * tags the root with this binding and marks it dirty. No variables or expressions are bound, so
 * executeBindings only clears the dirty flag that hasPendingBindings reads.
 */
package elbetra.belviza_connector_phone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.michaelfotiadis.androidflags.FlagImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.customview.MADTextView;
import elbetra.belviza_connector_phone.a100.customview.MadButton;
import elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout;
import elbetra.belviza_connector_phone.a100.customview.main.CustomScrollView;

public class MembershipEditProfileFragmentBinding extends ViewDataBinding {
    /**
     * The layout includes no sub-layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view resource id to its slot in the array that mapBindings returns. Slot 0 holds
     * the root, so the 19 ids below fill slots 1 to 19.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final MadButton btnRegister;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final RelativeLayout containerFlag;
    @NonNull
    public final MadTextInputLayout etBirthday;
    @NonNull
    public final MadTextInputLayout etCountry;
    @NonNull
    public final EditText etDialCode;
    @NonNull
    public final MadTextInputLayout etEmail;
    @NonNull
    public final MadTextInputLayout etFirstname;
    @NonNull
    public final MadTextInputLayout etLastname;
    @NonNull
    public final MadTextInputLayout etNickname;
    @NonNull
    public final MadTextInputLayout etPhone;
    @NonNull
    public final MadTextInputLayout etPhoneErrorView;
    @NonNull
    public final FlagImageView imvCountry;
    @NonNull
    public final CircleImageView imvProfile;
    @NonNull
    public final MADTextView login;
    /**
     * Starts at -1, with all 64 bits set. The constructor's invalidateAll replaces it with 1, and
     * executeBindings resets it to 0, which means nothing is pending.
     */
    private long mDirtyFlags = -1L;
    /**
     * This is the root view, slot 0 of the mapped array. It stays private, and its tag is cleared
     * once mapping is done.
     */
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final ImageView phoneArrow;
    @NonNull
    public final CustomScrollView scrollView;
    @NonNull
    public final MadTextInputLayout spGender;
    @NonNull
    public final TextView tvEmail;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrollView, 1);
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.imvProfile, 3);
        sViewsWithIds.put(R.id.tv_email, 4);
        sViewsWithIds.put(R.id.et_country, 5);
        sViewsWithIds.put(R.id.et_firstname, 6);
        sViewsWithIds.put(R.id.et_lastname, 7);
        sViewsWithIds.put(R.id.et_email, 8);
        sViewsWithIds.put(R.id.et_phone_error_view, 9);
        sViewsWithIds.put(R.id.container_flag, 10);
        sViewsWithIds.put(R.id.imvCountry, 11);
        sViewsWithIds.put(R.id.et_dial_code, 12);
        sViewsWithIds.put(R.id.phone_arrow, 13);
        sViewsWithIds.put(R.id.et_phone, 14);
        sViewsWithIds.put(R.id.et_birthday, 15);
        sViewsWithIds.put(R.id.et_nickname, 16);
        sViewsWithIds.put(R.id.sp_gender, 17);
        sViewsWithIds.put(R.id.btnRegister, 18);
        sViewsWithIds.put(R.id.login, 19);
    }

    /**
     * Passing 0 to super means no observable fields are watched. The field casts below follow the
     * slot numbers assigned in the static block.
     */
    public MembershipEditProfileFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count of 20 is the root slot plus the 19 mapped ids. Every slot number in
        // sViewsWithIds must stay below it.
        Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        // Each cast must match the view class the layout declares for that id, or construction
        // throws ClassCastException.
        this.btnRegister = (MadButton) bindings[18];
        this.container = (LinearLayout) bindings[2];
        this.containerFlag = (RelativeLayout) bindings[10];
        this.etBirthday = (MadTextInputLayout) bindings[15];
        this.etCountry = (MadTextInputLayout) bindings[5];
        this.etDialCode = (EditText) bindings[12];
        this.etEmail = (MadTextInputLayout) bindings[8];
        this.etFirstname = (MadTextInputLayout) bindings[6];
        this.etLastname = (MadTextInputLayout) bindings[7];
        this.etNickname = (MadTextInputLayout) bindings[16];
        this.etPhone = (MadTextInputLayout) bindings[14];
        this.etPhoneErrorView = (MadTextInputLayout) bindings[9];
        this.imvCountry = (FlagImageView) bindings[11];
        this.imvProfile = (CircleImageView) bindings[3];
        this.login = (MADTextView) bindings[19];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the layout tag that bind tested. Calling the static bind again on this same root
        // view would then fail the tag check.
        this.mboundView0.setTag(null);
        this.phoneArrow = (ImageView) bindings[13];
        this.scrollView = (CustomScrollView) bindings[1];
        this.spGender = (MadTextInputLayout) bindings[17];
        this.tvEmail = (TextView) bindings[4];
        // Attaches this binding to the root before invalidateAll asks for the first binding pass.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the dirty flag under the lock, which guards it against a concurrent executeBindings.
     * requestRebind runs after the lock is released.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Returns true from construction until executeBindings runs, and again after each
     * invalidateAll.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * No observable fields are registered, so no field change ever asks for a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Stores nothing and returns true for any id.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * Only swaps the dirty flags to 0 under the lock, because there are no view properties to
     * update.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static MembershipEditProfileFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil chooses the binding class from the layout id, and the cast relies on that
     * class being this one.
     */
    @NonNull
    public static MembershipEditProfileFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (MembershipEditProfileFragmentBinding) DataBindingUtil.inflate(inflater, R.layout.membership_edit_profile_fragment, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MembershipEditProfileFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and without attaching, so the root gets no layout params from a
     * parent. The result then goes through bind and its tag check.
     */
    @NonNull
    public static MembershipEditProfileFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.membership_edit_profile_fragment, null, false), bindingComponent);
    }

    @NonNull
    public static MembershipEditProfileFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view's tag must equal this layout's tag string exactly. A null tag, or the tag of
     * another layout, throws RuntimeException with that tag in the message.
     */
    @NonNull
    public static MembershipEditProfileFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/membership_edit_profile_fragment_0".equals(view.getTag())) {
            return new MembershipEditProfileFragmentBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
