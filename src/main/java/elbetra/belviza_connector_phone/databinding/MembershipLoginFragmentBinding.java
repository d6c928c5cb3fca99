/*
 * Binds the views of the membership_login_fragment layout to typed public fields and holds an
 * optional LoginViewModel. The constructor maps the CustomScrollView root and eight ids into an
 * array, casts each slot and marks the binding dirty. setVariable routes id 1 to setDataModel,
 * which only stores the model. executeBindings just resets the dirty flags, so no view is filled
 * from that model here.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.customview.MADTextView;
import elbetra.belviza_connector_phone.a100.customview.MadButton;
import elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout;
import elbetra.belviza_connector_phone.a100.customview.main.CustomScrollView;
import elbetra.belviza_connector_phone.a100.fragment.membership.LoginViewModel;

public class MembershipLoginFragmentBinding extends ViewDataBinding {
    /**
     * The layout includes no sub-layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the eight view ids to slots 1 to 8, with the root in slot 0.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView btnForgetpassword;
    @NonNull
    public final MadButton btnSignin;
    @NonNull
    public final MADTextView btnSignup;
    @NonNull
    public final MadTextInputLayout etPassword;
    @NonNull
    public final MadTextInputLayout etUsername;
    @NonNull
    public final ImageView imageView19;
    @NonNull
    public final RelativeLayout loginCardContainer;
    /**
     * Starts as null and changes only through setDataModel or setVariable with id 1.
     */
    @Nullable
    private LoginViewModel mDataModel;
    /**
     * Holds -1 until the constructor's invalidateAll sets it to 2. Zero means no pass is pending.
     */
    private long mDirtyFlags = -1L;
    /**
     * The root CustomScrollView, private to this binding. Its layout tag is cleared during
     * construction.
     */
    @NonNull
    private final CustomScrollView mboundView0;
    @NonNull
    public final TextView tvSigninTitle;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageView19, 1);
        sViewsWithIds.put(R.id.login_card_container, 2);
        sViewsWithIds.put(R.id.tv_signin_title, 3);
        sViewsWithIds.put(R.id.et_username, 4);
        sViewsWithIds.put(R.id.et_password, 5);
        sViewsWithIds.put(R.id.btn_forgetpassword, 6);
        sViewsWithIds.put(R.id.btn_signin, 7);
        sViewsWithIds.put(R.id.btn_signup, 8);
    }

    /**
     * The 0 passed to super means no observable fields are watched.
     */
    public MembershipLoginFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count of 9 is the root slot plus eight ids. Each slot number must be below it.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.btnForgetpassword = (TextView) bindings[6];
        this.btnSignin = (MadButton) bindings[7];
        this.btnSignup = (MADTextView) bindings[8];
        this.etPassword = (MadTextInputLayout) bindings[5];
        this.etUsername = (MadTextInputLayout) bindings[4];
        this.imageView19 = (ImageView) bindings[1];
        this.loginCardContainer = (RelativeLayout) bindings[2];
        this.mboundView0 = (CustomScrollView) bindings[0];
        // Drops the layout tag that bind checked, so calling the static bind directly on this root
        // again throws.
        this.mboundView0.setTag(null);
        this.tvSigninTitle = (TextView) bindings[3];
        // Ties this binding to the root before the first rebind request.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Writes 2 rather than the 1 used by the other bindings. Any non-zero value makes
     * hasPendingBindings return true. The write happens under the lock, and the rebind is
     * requested after it is released.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    /**
     * Returns true from construction until executeBindings clears the flag.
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
     * For id 1 the value is cast to LoginViewModel and stored, and the method returns true. For
     * any other id it stores nothing and returns false. A value of the wrong type with id 1 throws
     * ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            setDataModel((LoginViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only replaces the held reference and leaves the dirty flags alone.
     */
    public void setDataModel(@Nullable LoginViewModel DataModel) {
        this.mDataModel = DataModel;
    }

    @Nullable
    public LoginViewModel getDataModel() {
        return this.mDataModel;
    }

    /**
     * No observable fields are registered, so no field change triggers a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Resets the flags to 0 and reads no value from mDataModel.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static MembershipLoginFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil finds the binding class by layout id, and the cast assumes it is this class.
     */
    @NonNull
    public static MembershipLoginFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (MembershipLoginFragmentBinding) DataBindingUtil.inflate(inflater, R.layout.membership_login_fragment, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MembershipLoginFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, so the root gets no parent layout params, then passes the view
     * through bind's tag check.
     */
    @NonNull
    public static MembershipLoginFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.membership_login_fragment, null, false), bindingComponent);
    }

    @NonNull
    public static MembershipLoginFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Only a view tagged with this layout's exact tag string is accepted. A null or different tag
     * throws RuntimeException naming it.
     */
    @NonNull
    public static MembershipLoginFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/membership_login_fragment_0".equals(view.getTag())) {
            return new MembershipLoginFragmentBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
