/*
 * Wraps an already inflated side-menu layout: a static table tells the base class which view sits
 * in which slot, and the constructor copies the seven text views and the linear root out of the
 * resulting array. No expression reads data, so the dirty-flag and rebind methods only keep the
 * base class's bookkeeping in step. The static inflate and bind factories create every instance,
 * and bind refuses any view whose tag is not this layout's marker.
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
import android.widget.TextView;

import elbetra.belviza_connector_phone.R;

/**
 * Holds the views of the residemenu_left2 layout, the side menu. No variables; LeftMenuViewHolder
 * sets the listeners and the version label.
 */
public class ResidemenuLeft2Binding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the array mapBindings returns; slot 0 is kept for the
        // root, so ids start at 1, and the highest slot, 7, fixes the array size of 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.menu_profile, 1);
        sViewsWithIds.put(R.id.menu_tv_setting, 2);
        sViewsWithIds.put(R.id.menu_tv_mall, 3);
        sViewsWithIds.put(R.id.menu_tv_store, 4);
        sViewsWithIds.put(R.id.menu_tv_support, 5);
        sViewsWithIds.put(R.id.menu_tv_logout, 6);
        sViewsWithIds.put(R.id.menu_tv_appversion_number, 7);
    }
    // views
    @NonNull
    public final TextView menuProfile;
    @NonNull
    public final TextView menuTvAppversionNumber;
    @NonNull
    public final TextView menuTvLogout;
    @NonNull
    public final TextView menuTvMall;
    @NonNull
    public final TextView menuTvSetting;
    @NonNull
    public final TextView menuTvStore;
    @NonNull
    public final TextView menuTvSupport;
    @NonNull
    private final LinearLayout rootLayout;

    public ResidemenuLeft2Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero local observable fields: this layout watches no data.
        super(bindingComponent, root, 0);
        // The count 8 must equal the highest slot in sViewsWithIds plus one, or reading
        // bindings[7] below would run past the end of the array.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.menuProfile = (TextView) bindings[1];
        this.menuTvAppversionNumber = (TextView) bindings[7];
        this.menuTvLogout = (TextView) bindings[6];
        this.menuTvMall = (TextView) bindings[3];
        this.menuTvSetting = (TextView) bindings[2];
        this.menuTvStore = (TextView) bindings[4];
        this.menuTvSupport = (TextView) bindings[5];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout marker that bind() matched on the root (slot 0), so calling bind()
        // again on the same view throws.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first, empty pass of executeBindings.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so any id is accepted and the value is dropped.
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value makes hasPendingBindings report true until executeBindings
                // runs.
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change ever triggers a rebind from here.
        return false;
    }

    /**
     * Starts at -1, but the constructor's invalidateAll replaces it with 1 before the binding is
     * returned, since field initializers run before the constructor body.
     */
    private long mDirtyFlags = -1L;

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags under the lock; with no bound expressions there is
            // nothing else to update.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }


    @NonNull
    public static ResidemenuLeft2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the app-wide default component; the four-argument overload does the work.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ResidemenuLeft2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates under the given parent and builds the binding through the app's
        // binding mapper, which yields this type for this layout id.
        return (ResidemenuLeft2Binding)DataBindingUtil.<ViewDataBinding>inflate(inflater, elbetra.belviza_connector_phone.R.layout.residemenu_left2, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ResidemenuLeft2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ResidemenuLeft2Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root's layout params from the XML are not applied;
        // bind() then checks the marker tag.
        return bind(inflater.inflate(elbetra.belviza_connector_phone.R.layout.residemenu_left2, null, false), bindingComponent);
    }
    @NonNull
    public static ResidemenuLeft2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ResidemenuLeft2Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of residemenu_left2 carries this marker; a view from another layout, or
        // one whose tag was already cleared by a constructor, throws with its tag in the message.
        if (!"layout/residemenu_left2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ResidemenuLeft2Binding(bindingComponent, view);
    }
}
