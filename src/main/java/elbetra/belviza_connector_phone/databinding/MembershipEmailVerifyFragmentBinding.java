/*
 * Binds the views of the membership_email_verify_fragment layout to typed public fields. An
 * instance comes from inflate or bind. The constructor maps the root and its five id-tagged
 * children into an array, casts the slots into fields and marks the binding dirty. No data
 * variables exist, so executeBindings only clears that flag.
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

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.customview.MADTextView;
import elbetra.belviza_connector_phone.a100.customview.MadButton;

public class MembershipEmailVerifyFragmentBinding extends ViewDataBinding {
    /**
     * The layout has no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps resource ids to array slots 1 to 5, with slot 0 kept for the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final MADTextView btnCancel;
    @NonNull
    public final MadButton btnConfirm;
    /**
     * Holds -1 until the constructor's invalidateAll sets it to 1. A value of 0 means no binding
     * pass is pending.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final RelativeLayout loginCardContainer;
    @NonNull
    public final MADTextView tvActivateEmail;
    @NonNull
    public final MADTextView tvActivateTitle;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.login_card_container, 1);
        sViewsWithIds.put(R.id.tv_activateTitle, 2);
        sViewsWithIds.put(R.id.tv_activateEmail, 3);
        sViewsWithIds.put(R.id.btnConfirm, 4);
        sViewsWithIds.put(R.id.btnCancel, 5);
    }

    /**
     * The 0 passed to super means no observable fields are tracked.
     */
    public MembershipEmailVerifyFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count of 6 covers the root slot plus the five mapped ids. A slot number at or above
        // it would not fit the array.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btnCancel = (MADTextView) bindings[5];
        this.btnConfirm = (MadButton) bindings[4];
        this.loginCardContainer = (RelativeLayout) bindings[1];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the layout tag that bind matched, so calling bind again directly on this root
        // fails its check.
        this.mboundView0.setTag(null);
        this.tvActivateEmail = (MADTextView) bindings[3];
        this.tvActivateTitle = (MADTextView) bindings[2];
        // Ties this binding to the root view before the first rebind is requested.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the single dirty bit inside the lock, then schedules executeBindings outside it.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Returns true whenever the flag is non-zero, which covers the time from construction until
     * the first executeBindings.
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
     * Returns true for every id without keeping the value.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * Resets the flag to 0, and nothing else changes on the views.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static MembershipEmailVerifyFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil looks up the binding class by layout id. The cast assumes that class is this
     * one.
     */
    @NonNull
    public static MembershipEmailVerifyFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (MembershipEmailVerifyFragmentBinding) DataBindingUtil.inflate(inflater, R.layout.membership_email_verify_fragment, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MembershipEmailVerifyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent, so the root gets no parent layout params, and then hands the view
     * to bind for the tag check.
     */
    @NonNull
    public static MembershipEmailVerifyFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.membership_email_verify_fragment, null, false), bindingComponent);
    }

    @NonNull
    public static MembershipEmailVerifyFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Accepts only a view tagged with this layout's exact tag string. Any other or null tag throws
     * RuntimeException showing the tag.
     */
    @NonNull
    public static MembershipEmailVerifyFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/membership_email_verify_fragment_0".equals(view.getTag())) {
            return new MembershipEmailVerifyFragmentBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
