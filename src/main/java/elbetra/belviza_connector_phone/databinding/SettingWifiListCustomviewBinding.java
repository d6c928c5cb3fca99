/*
 * Exposes the recycler list of the setting_wifi_list_customview layout and its linear root as
 * fields, picked out of the view tree once in the constructor. With nothing bound to data, the
 * dirty flag only records that a rebind was requested, and executeBindings just clears it.
 * Instances come from the static inflate overloads, which all end in DataBindingUtil.inflate or in
 * bind, and bind insists on the layout's marker tag.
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
 * Binding for setting_wifi_list_customview: the scanned Wi-Fi list (with an optional header). No view is bound to data.
 */
public class SettingWifiListCustomviewBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // functionList lands in slot 1; slot 0 is the root, which gives the array size of 2 passed
        // to mapBindings.
        sViewsWithIds.put(R.id.function_list, 1);
    }

    @NonNull
    public final cn.iwgang.familiarrecyclerview.FamiliarRecyclerView functionList;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public SettingWifiListCustomviewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 says no observable fields are tracked.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.functionList = (cn.iwgang.familiarrecyclerview.FamiliarRecyclerView) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the marker tag from the root, so bind() on this same view would now fail its tag
        // check.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough: a whole-layout invalidation is the only state to record.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True between invalidateAll and the next executeBindings.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id without storing anything.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only resets the flag; no view is updated.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static SettingWifiListCustomviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SettingWifiListCustomviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<SettingWifiListCustomviewBinding>inflate(inflater, R.layout.setting_wifi_list_customview, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static SettingWifiListCustomviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SettingWifiListCustomviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent, so the root is inflated detached; bind() validates its tag before wrapping
        // it.
        return bind(inflater.inflate(R.layout.setting_wifi_list_customview, null, false), bindingComponent);
    }

    @NonNull
    public static SettingWifiListCustomviewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SettingWifiListCustomviewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Stops a view inflated from another layout from being cast into this binding's fields.
        if (!"layout/setting_wifi_list_customview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SettingWifiListCustomviewBinding(bindingComponent, view);
    }
}
