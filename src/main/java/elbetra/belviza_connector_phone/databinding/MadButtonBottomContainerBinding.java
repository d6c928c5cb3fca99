/*
 * Wraps the mad_button_bottom_container tree, a FrameLayout root holding one Button that is
 * exposed as a typed field. The constructor fills a two-slot array from the id table, casts each
 * slot, then marks the binding dirty so one rebind is scheduled. With nothing to bind, a rebind
 * clears the flag and touches no view.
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
import android.widget.Button;
import android.widget.FrameLayout;

import elbetra.belviza_connector_phone.R;

/**
 * Holds the views of mad_button_bottom_container, MadButton's copy pinned to a container's bottom.
 */
public class MadButtonBottomContainerBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button button;
    private long mDirtyFlags = -1L;
    @NonNull
    private final FrameLayout mboundView0;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 1 goes to the button; the root sits in slot 0 and is not listed.
        sViewsWithIds.put(R.id.button, 1);
    }

    public MadButtonBottomContainerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Throws ClassCastException if the layout's view with this id is not a Button.
        this.button = (Button) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag means a rebind is still owed; executeBindings is the only place the
            // flag returns to 0.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every report, as the layout observes no fields.
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Reset under the lock, so a concurrent invalidateAll either lands first and is
            // cleared here or sets the flag to 1 again afterwards.
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static MadButtonBottomContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, using the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MadButtonBottomContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (MadButtonBottomContainerBinding) DataBindingUtil.inflate(inflater, R.layout.mad_button_bottom_container, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MadButtonBottomContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MadButtonBottomContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Builds without a parent, so the root's XML layout parameters are not applied here; the
        // tag check in bind still runs.
        return bind(inflater.inflate(R.layout.mad_button_bottom_container, null, false), bindingComponent);
    }

    @NonNull
    public static MadButtonBottomContainerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MadButtonBottomContainerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from another layout carries a different tag, and the method throws and names the
        // tag it saw.
        if ("layout/mad_button_bottom_container_0".equals(view.getTag())) {
            return new MadButtonBottomContainerBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
