/*
 * Gives the apps-connection screen a field for its RecyclerView, through the data binding
 * library's ViewDataBinding. Each inflate and bind overload ends in the constructor, which maps
 * the list by id, stores the binding on the root and marks it dirty. No data is bound, so a rebind
 * only clears that mark.
 */
package elbetra.belviza_connector_phone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import elbetra.belviza_connector_phone.R;

/**
 * Binds fragment_apps_connection: the list of apps that can be connected.
 */
public class FragmentAppsConnectionBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers for mapBindings' array; slot 0 is kept for the root, so the list takes 1.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The slot number must match the index read from bindings in the constructor.
        sViewsWithIds.put(R.id.recycleView, 1);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.support.v7.widget.RecyclerView recycleView;
    // runtime
    private long mDirtyFlags = -1L;

    public FragmentAppsConnectionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Size 2 is the root plus the list; a view type in fragment_apps_connection that differs
        // from its cast throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag, so a second bind on the same view finds null and throws.
        this.rootLayout.setTag(null);
        this.recycleView = (android.support.v7.widget.RecyclerView) bindings[1];
        // Stores this binding on the root, so DataBindingUtil can find it from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Set under the lock because hasPendingBindings and executeBindings read and reset the
            // same flags.
            mDirtyFlags = 0x1L;
        }
        // Asks the library to run executeBindings before the next frame.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only the read needs the lock; the final false is returned after releasing it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The layout has no variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id while storing nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is bound, so no change notice ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expression to apply, clearing the flags is the entire rebind.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentAppsConnectionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAppsConnectionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates under root, attaching only when attachToRoot is true, and binds
        // the result.
        return DataBindingUtil.<FragmentAppsConnectionBinding>inflate(inflater, R.layout.fragment_apps_connection, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentAppsConnectionBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAppsConnectionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is given, so the root has no layout params until a container adds it.
        return bind(inflater.inflate(R.layout.fragment_apps_connection, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentAppsConnectionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAppsConnectionBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only an unbound root of fragment_apps_connection carries this tag; any other view throws
        // and reports the tag it had.
        if (!"layout/fragment_apps_connection_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAppsConnectionBinding(bindingComponent, view);
    }
}
