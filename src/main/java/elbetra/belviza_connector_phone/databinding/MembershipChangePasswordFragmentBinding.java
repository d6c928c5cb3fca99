/*
 * Exposes the views of membership_change_password_fragment as typed fields: a scroll view, a
 * container, three text-input fields for the old, new and confirmed password, and a confirm
 * button. The constructor lets mapBindings fill seven slots by the id table, casts each slot to
 * its view type, clears the root's marker tag and asks for one rebind. That rebind has no bound
 * values to apply and only zeroes the dirty flag, so filling and reading the inputs is left to the
 * code that holds the binding.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.customview.MadButton;
import elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout;
import elbetra.belviza_connector_phone.a100.customview.main.CustomScrollView;

/**
 * Holds the views of membership_change_password_fragment, whose root is a RelativeLayout.
 */
public class MembershipChangePasswordFragmentBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final CustomScrollView scrollView;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final MadTextInputLayout etOldPassword;
    @NonNull
    public final MadTextInputLayout etNewPassword;
    @NonNull
    public final MadTextInputLayout etConfirmPassword;
    @NonNull
    public final MadButton btnConfirm;
    /**
     * All bits are set at the start; invalidateAll replaces this with 1 before any rebind.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout mboundView0;

    static {
        sViewsWithIds = new SparseIntArray();
        // Ids with underscores map to camel-case fields, for example et_old_password to
        // etOldPassword in slot 3.
        sViewsWithIds.put(R.id.scrollView, 1);
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.et_old_password, 3);
        sViewsWithIds.put(R.id.et_new_password, 4);
        sViewsWithIds.put(R.id.et_confirm_password, 5);
        sViewsWithIds.put(R.id.btnConfirm, 6);
    }

    public MembershipChangePasswordFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root and six listed ids; if the table grows, this count must grow with
        // it.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Each cast needs the layout's view at that id to be this custom type or a subclass, or it
        // throws ClassCastException.
        this.scrollView = (CustomScrollView) bindings[1];
        this.container = (LinearLayout) bindings[2];
        this.etOldPassword = (MadTextInputLayout) bindings[3];
        this.etNewPassword = (MadTextInputLayout) bindings[4];
        this.etConfirmPassword = (MadTextInputLayout) bindings[5];
        // btnConfirm is the project's MadButton view, not a plain Button.
        this.btnConfirm = (MadButton) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Setting the flag and requesting the rebind are separate steps; only the flag write
            // is under the lock.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true whenever the flag is nonzero, for example 1 straight after
            // construction.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Claims every variable id and discards the value.
        return true;
    }

    protected void executeBindings() {
        synchronized (this) {
            // Swaps the flag to 0 while holding the lock.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static MembershipChangePasswordFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MembershipChangePasswordFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates this layout id with the given parent and attach choice.
        return (MembershipChangePasswordFragmentBinding) DataBindingUtil.inflate(inflater, R.layout.membership_change_password_fragment, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MembershipChangePasswordFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MembershipChangePasswordFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Detached inflation routed through bind, which checks the tag first.
        return bind(inflater.inflate(R.layout.membership_change_password_fragment, null, false), bindingComponent);
    }

    @NonNull
    public static MembershipChangePasswordFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MembershipChangePasswordFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A matching marker tag leads to construction; any other tag, including null, throws with
        // that tag in the message.
        if ("layout/membership_change_password_fragment_0".equals(view.getTag())) {
            return new MembershipChangePasswordFragmentBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
