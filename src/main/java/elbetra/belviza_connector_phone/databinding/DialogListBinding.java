/*
 * Gives code that shows dialog_list direct fields for its title, list and confirm button, through
 * the data binding library's ViewDataBinding. Every inflate or bind path reaches the constructor,
 * which maps the views by id in one walk of the tree and marks the binding dirty. Nothing in the
 * layout is bound to data, so a rebind only clears that mark.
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

import elbetra.belviza_connector_phone.R;

/**
 * Binding for dialog_list: a title, a list and a confirm button. No view is bound to data.
 */
public class DialogListBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers into the array mapBindings fills; slot 0 is the root, so the three ids take 1
     * to 3.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.recyclerview, 2);
        sViewsWithIds.put(R.id.btn_confirm, 3);
    }

    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    public final android.support.v7.widget.RecyclerView recyclerview;
    @NonNull
    public final elbetra.belviza_connector_phone.a100.customview.MadButton btnConfirm;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Starts at -1, every bit set, until the constructor's invalidateAll sets it to 1;
     * hasPendingBindings is true while any bit is set.
     */
    private long mDirtyFlags = -1L;

    public DialogListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Size 4 covers the root plus the three ids; each cast below must match that view's type
        // in dialog_list, or a ClassCastException follows.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.tvTitle = (android.widget.TextView) bindings[1];
        this.recyclerview = (android.support.v7.widget.RecyclerView) bindings[2];
        this.btnConfirm = (elbetra.belviza_connector_phone.a100.customview.MadButton) bindings[3];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing the root's layout tag means bind cannot map the same view twice: its tag check
        // would see null and throw.
        this.mboundView0.setTag(null);
        // Keeps this binding on the root, so DataBindingUtil can look it up from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Asks the library to run executeBindings before the next frame.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock that invalidateAll and executeBindings hold when they write
            // the flags.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and stores nothing; the layout declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is bound, so no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is no expression to apply; clearing the flags ends the pending rebind.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static DialogListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates under root, adding the view to it only when attachToRoot is
        // true, and binds the result.
        return DataBindingUtil.<DialogListBinding>inflate(inflater, R.layout.dialog_list, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DialogListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is given, so the root has no layout params until a container adds it.
        return bind(inflater.inflate(R.layout.dialog_list, null, false), bindingComponent);
    }

    @NonNull
    public static DialogListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from another layout, or a root already bound, whose tag is null, throws here with
        // the tag it carried.
        if (!"layout/dialog_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogListBinding(bindingComponent, view);
    }
}
