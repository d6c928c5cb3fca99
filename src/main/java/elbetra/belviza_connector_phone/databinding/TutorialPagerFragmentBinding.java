/*
 * Gives typed access to the tutorial pager screen: the ViewPager, three indicator images, the
 * confirm button and the relative root, all looked up once when the binding is built. No
 * expression in the layout reads data, so setVariable, onFieldChange and executeBindings do no
 * binding work, and the dirty flag simply records that a rebind was requested. Callers get an
 * instance through inflate, which either goes through DataBindingUtil with a parent or inflates
 * detached and calls bind.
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
 * Binding for tutorial_pager_fragment: the pager, its three page indicators and the next button. No view is bound to data.
 */
public class TutorialPagerFragmentBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 5 follow this order, and the constructor reads them back by the same numbers,
        // so a change on one side must be made on the other.
        sViewsWithIds.put(R.id.pager, 1);
        sViewsWithIds.put(R.id.indicator1, 2);
        sViewsWithIds.put(R.id.indicator2, 3);
        sViewsWithIds.put(R.id.indicator3, 4);
        sViewsWithIds.put(R.id.btn_confirm, 5);
    }

    @NonNull
    public final android.support.v4.view.ViewPager pager;
    @NonNull
    public final android.widget.ImageView indicator1;
    @NonNull
    public final android.widget.ImageView indicator2;
    @NonNull
    public final android.widget.ImageView indicator3;
    @NonNull
    public final elbetra.belviza_connector_phone.a100.customview.MadButton btnConfirm;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    private long mDirtyFlags = -1L;

    public TutorialPagerFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root at 0 plus the five ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.pager = (android.support.v4.view.ViewPager) bindings[1];
        this.indicator1 = (android.widget.ImageView) bindings[2];
        this.indicator2 = (android.widget.ImageView) bindings[3];
        this.indicator3 = (android.widget.ImageView) bindings[4];
        // Each cast must match the view type in the layout, or a ClassCastException is thrown
        // here.
        this.btnConfirm = (elbetra.belviza_connector_phone.a100.customview.MadButton) bindings[5];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Drops the marker tag now that the views are mapped; a later bind() on this view would
        // fail the tag check.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Queues one rebind, which clears the flag set here.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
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
        // No variables are declared, so every id reports as handled.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Never asks for a rebind, because nothing is observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears the pending state; there is no expression to evaluate.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static TutorialPagerFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TutorialPagerFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The given parent supplies the root's layout params, and the view is attached to it only
        // when attachToRoot is true.
        return DataBindingUtil.<TutorialPagerFragmentBinding>inflate(inflater, R.layout.tutorial_pager_fragment, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static TutorialPagerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TutorialPagerFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Detached inflation followed by the tag check in bind().
        return bind(inflater.inflate(R.layout.tutorial_pager_fragment, null, false), bindingComponent);
    }

    @NonNull
    public static TutorialPagerFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TutorialPagerFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for tutorial_pager_fragment passes; otherwise the offending tag is
        // echoed in the exception.
        if (!"layout/tutorial_pager_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TutorialPagerFragmentBinding(bindingComponent, view);
    }
}
