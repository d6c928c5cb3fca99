/*
 * Finds the five id'd views of cell_custom_edittext once and exposes them as fields, through the
 * Android data binding library's ViewDataBinding. Every static inflate and bind method ends in the
 * constructor, which maps the views in one pass, stores the binding on the root and marks it
 * dirty. The layout binds no variables or expressions, so a rebind only clears that dirty mark.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import elbetra.belviza_connector_phone.R;

/**
 * Holds the views of cell_custom_edittext, the inside of MadTextInputLayout.
 */
public class CellCustomEdittextBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills; slot 0 holds the root, so
     * the ids take 1 to 5.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final View containerBg;
    @NonNull
    public final TextView tvHint;
    @NonNull
    public final EditText etText;
    @NonNull
    public final TextView tvError;
    @NonNull
    public final ImageView rightBtn;
    /**
     * Every bit is set until the constructor's invalidateAll sets it to 1; any non-zero value
     * means a rebind is pending.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout mboundView0;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.containerBg, 1);
        sViewsWithIds.put(R.id.tvHint, 2);
        sViewsWithIds.put(R.id.etText, 3);
        sViewsWithIds.put(R.id.tvError, 4);
        sViewsWithIds.put(R.id.rightBtn, 5);
    }

    public CellCustomEdittextBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The 6 is one more than the highest slot in sViewsWithIds; if a view's type in the layout
        // differs from its cast below, a ClassCastException is thrown here.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the root's "layout/cell_custom_edittext_0" tag, so a later bind on the same view
        // fails the tag check and throws.
        this.mboundView0.setTag(null);
        this.containerBg = (View) bindings[1];
        this.tvHint = (TextView) bindings[2];
        this.etText = (EditText) bindings[3];
        this.tvError = (TextView) bindings[4];
        this.rightBtn = (ImageView) bindings[5];
        // Stores this binding on the root, so DataBindingUtil can find it from the view later.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Set under the lock because hasPendingBindings and executeBindings read and reset the
            // same field.
            this.mDirtyFlags = 1;
        }
        // Asks the library to run executeBindings before the next frame.
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is bound, so no change notice ever asks for a rebind.
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id and stores nothing; the layout declares no variables.
        return true;
    }

    protected void executeBindings() {
        synchronized (this) {
            // Takes and clears the flags under the lock; with no expression to apply, clearing
            // them is the whole rebind.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static CellCustomEdittextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component, which is whatever
        // DataBindingUtil.setDefaultComponent last set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CellCustomEdittextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (CellCustomEdittextBinding) DataBindingUtil.inflate(inflater, R.layout.cell_custom_edittext, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static CellCustomEdittextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CellCustomEdittextBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root gets no layout params from a container until it is
        // added to one.
        return bind(inflater.inflate(R.layout.cell_custom_edittext, null, false), bindingComponent);
    }

    @NonNull
    public static CellCustomEdittextBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CellCustomEdittextBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects views from other layouts and roots already bound here, whose tag was cleared;
        // either case throws with the tag found, e.g. "view tag isn't correct on view:null".
        if ("layout/cell_custom_edittext_0".equals(view.getTag())) {
            return new CellCustomEdittextBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
