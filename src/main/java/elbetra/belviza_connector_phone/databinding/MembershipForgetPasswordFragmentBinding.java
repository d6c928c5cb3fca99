/*
 * Binds the views of the membership_forget_password_fragment layout to public fields. The root is
 * a ScrollView, and the binding holds a card container, one input layout and two buttons. The
 * constructor maps the root and four ids into an array, casts each slot and marks the binding
 * dirty. The static inflate and bind methods are the entry points. With no variables or
 * expressions, a binding pass only resets the dirty flag.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.customview.MadButton;
import elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout;

public class MembershipForgetPasswordFragmentBinding extends ViewDataBinding {
    /**
     * There are no included layouts to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigns the four view ids to slots 1 to 4 of the mapped array, after the root in slot 0.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final MadButton btnReset;
    @NonNull
    public final TextView btnSignup;
    /**
     * Holds -1, with all bits set, until the constructor's invalidateAll writes 1. Zero means no
     * pass is pending.
     */
    private long mDirtyFlags = -1L;
    /**
     * The root ScrollView, kept private. Its layout tag is cleared during construction.
     */
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    public final RelativeLayout loginCardContainer;
    @NonNull
    public final MadTextInputLayout tilForgetpassword;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.login_card_container, 1);
        sViewsWithIds.put(R.id.til_forgetpassword, 2);
        sViewsWithIds.put(R.id.btn_reset, 3);
        sViewsWithIds.put(R.id.btn_signup, 4);
    }

    /**
     * The 0 given to super means no observable fields are registered.
     */
    public MembershipForgetPasswordFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count of 5 is the root plus four ids, and every slot number above must be less than
        // it.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.btnReset = (MadButton) bindings[3];
        this.btnSignup = (TextView) bindings[4];
        this.loginCardContainer = (RelativeLayout) bindings[1];
        this.mboundView0 = (ScrollView) bindings[0];
        // Removes the layout tag that bind tested, so calling the static bind on this root again
        // throws.
        this.mboundView0.setTag(null);
        this.tilForgetpassword = (MadTextInputLayout) bindings[2];
        // Attaches this binding to the root before the first rebind is scheduled.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Writes the dirty bit under the lock, then asks for a rebind after releasing it.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Returns true from construction until executeBindings has run, and again after any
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

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Keeps nothing and returns true for any id.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * Only resets the flag to 0, because no view property depends on data.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static MembershipForgetPasswordFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil resolves the binding class by layout id, and the cast depends on that class
     * being this one.
     */
    @NonNull
    public static MembershipForgetPasswordFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (MembershipForgetPasswordFragmentBinding) DataBindingUtil.inflate(inflater, R.layout.membership_forget_password_fragment, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MembershipForgetPasswordFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and no attachment, so no parent layout params apply. The result
     * passes through bind's tag check.
     */
    @NonNull
    public static MembershipForgetPasswordFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.membership_forget_password_fragment, null, false), bindingComponent);
    }

    @NonNull
    public static MembershipForgetPasswordFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The tag must match this layout's tag string exactly. A null or foreign tag raises
     * RuntimeException quoting it.
     */
    @NonNull
    public static MembershipForgetPasswordFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/membership_forget_password_fragment_0".equals(view.getTag())) {
            return new MembershipForgetPasswordFragmentBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
