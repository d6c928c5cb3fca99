/*
 * Gives code that shows dialog_normal direct fields for its content box, title, message, GIF view,
 * custom-view slot and two buttons, through the data binding library's ViewDataBinding. Each
 * inflate and bind overload ends in the constructor, which walks the view tree once, fills the
 * fields by id, tags the root with this binding and marks it dirty. The layout binds nothing to
 * data, so the dirty flags only record whether a rebind is still pending.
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
 * Binding for dialog_normal: title, message, a GIF, a slot for a custom view and two buttons. No view is bound to data.
 */
public class DialogNormalBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers for the array mapBindings fills; slot 0 is the root, so the seven ids use 1 to
     * 7.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.container_content, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_message, 3);
        sViewsWithIds.put(R.id.image_gif, 4);
        sViewsWithIds.put(R.id.container_custom, 5);
        sViewsWithIds.put(R.id.btn_confirm, 6);
        sViewsWithIds.put(R.id.btn_cancel, 7);
    }

    @NonNull
    public final android.widget.LinearLayout containerContent;
    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    public final android.widget.TextView tvMessage;
    /**
     * A view class from the android-gif-drawable library that plays animated GIF images.
     */
    @NonNull
    public final pl.droidsonroids.gif.GifImageView imageGif;
    @NonNull
    public final android.widget.FrameLayout containerCustom;
    @NonNull
    public final elbetra.belviza_connector_phone.a100.customview.MadButton btnConfirm;
    @NonNull
    public final android.widget.TextView btnCancel;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Every bit is set until invalidateAll sets it to 1; a non-zero value means a rebind is
     * pending.
     */
    private long mDirtyFlags = -1L;

    public DialogNormalBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The 8 is the root plus the seven ids; the slot numbers here must match those in
        // sViewsWithIds, and a type in dialog_normal that differs from its cast throws
        // ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.containerContent = (android.widget.LinearLayout) bindings[1];
        this.tvTitle = (android.widget.TextView) bindings[2];
        this.tvMessage = (android.widget.TextView) bindings[3];
        this.imageGif = (pl.droidsonroids.gif.GifImageView) bindings[4];
        this.containerCustom = (android.widget.FrameLayout) bindings[5];
        this.btnConfirm = (elbetra.belviza_connector_phone.a100.customview.MadButton) bindings[6];
        this.btnCancel = (android.widget.TextView) bindings[7];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root's layout tag is cleared once mapped, so a second bind on the same view finds
        // null and throws.
        this.mboundView0.setTag(null);
        // Keeps this binding on the root, so DataBindingUtil can find it from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Written under the lock because hasPendingBindings and executeBindings read and reset
            // the same field.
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
        // Accepts any variable id and keeps nothing; dialog_normal declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is bound, so no change leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing to apply; clearing the flags is the whole rebind.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static DialogNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates under root, attaching only when attachToRoot is true, and
        // returns the bound result.
        return DataBindingUtil.<DialogNormalBinding>inflate(inflater, R.layout.dialog_normal, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DialogNormalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent, so the root gets no layout params until a container adds it.
        return bind(inflater.inflate(R.layout.dialog_normal, null, false), bindingComponent);
    }

    @NonNull
    public static DialogNormalBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogNormalBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root of dialog_normal that is not yet bound carries this tag; any other view
        // throws with the tag found, e.g. null for a root bound already.
        if (!"layout/dialog_normal_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogNormalBinding(bindingComponent, view);
    }
}
