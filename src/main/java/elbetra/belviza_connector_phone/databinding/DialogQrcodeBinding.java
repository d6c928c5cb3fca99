/*
 * Gives code that shows dialog_qrcode fields for its large QR image and its close button, through
 * the data binding library's ViewDataBinding. Every inflate and bind method reaches the
 * constructor, which maps the two views by id, stores the binding on the root and marks it dirty.
 * Nothing is bound to data, so a rebind only clears that mark.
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
 * Binding for dialog_qrcode: the enlarged QR code and its close button. No view is bound to data.
 */
public class DialogQrcodeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers for mapBindings' array; slot 0 is the root, so the two ids use 1 and 2.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.dialog_imv_big_qrcode, 1);
        sViewsWithIds.put(R.id.dialog_imv_close, 2);
    }

    @NonNull
    public final android.widget.ImageView dialogImvBigQrcode;
    @NonNull
    public final android.widget.ImageView dialogImvClose;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Starts with every bit set; invalidateAll sets 1 and executeBindings resets 0.
     */
    private long mDirtyFlags = -1L;

    public DialogQrcodeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Size 3 is the root plus the two ids; a view whose type in dialog_qrcode differs from its
        // cast throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.dialogImvBigQrcode = (android.widget.ImageView) bindings[1];
        this.dialogImvClose = (android.widget.ImageView) bindings[2];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing the root's layout tag makes a second bind on this view fail its tag check.
        this.mboundView0.setTag(null);
        // Stores this binding on the root for DataBindingUtil lookups.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Under the lock because hasPendingBindings and executeBindings touch the same flags.
            mDirtyFlags = 0x1L;
        }
        // Asks the library to run executeBindings before the next frame.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is accepted and nothing is stored; the layout declares none.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is bound, so nothing triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No expression to apply; clearing the flags ends the pending rebind.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static DialogQrcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogQrcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates under root, attaching only when attachToRoot is true, and binds
        // the result.
        return DataBindingUtil.<DialogQrcodeBinding>inflate(inflater, R.layout.dialog_qrcode, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DialogQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogQrcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is given, so the root has no layout params until a container adds it.
        return bind(inflater.inflate(R.layout.dialog_qrcode, null, false), bindingComponent);
    }

    @NonNull
    public static DialogQrcodeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogQrcodeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws for a view of another layout or an already bound root, showing the tag found,
        // e.g. "view tag isn't correct on view:null".
        if (!"layout/dialog_qrcode_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogQrcodeBinding(bindingComponent, view);
    }
}
