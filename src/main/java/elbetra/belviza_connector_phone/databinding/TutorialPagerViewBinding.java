/*
 * Wraps one page view of the tutorial pager: a cover image and two text views under a linear root,
 * taken from the tree when the binding is built. It declares one variable, viewModel, reachable
 * through setVariable with its BR id or through the typed setter, but setting it neither marks
 * anything dirty nor requests a rebind. executeBindings only resets the dirty flag. As in the
 * sibling bindings, inflate and bind are the entry points, and bind checks the layout marker tag.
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

import elbetra.belviza_connector_phone.BR;
import elbetra.belviza_connector_phone.R;

/**
 * Binding for tutorial_pager_view, one tutorial page. The fragment sets the texts itself, so the view model is only held.
 */
public class TutorialPagerViewBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Three ids fill slots 1 to 3 after the root's slot 0, so mapBindings below sizes the
        // array as 4.
        sViewsWithIds.put(R.id.image_cover, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_message, 3);
    }

    @NonNull
    public final android.widget.ImageView imageCover;
    @NonNull
    public final elbetra.belviza_connector_phone.a100.customview.MADTextView tvTitle;
    @NonNull
    public final elbetra.belviza_connector_phone.a100.customview.MADTextView tvMessage;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private elbetra.belviza_connector_phone.a100.fragment.tutorial.TutorialPagerItemViewModel mViewModel;
    private long mDirtyFlags = -1L;

    public TutorialPagerViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observable fields, even though a view model can be set.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.imageCover = (android.widget.ImageView) bindings[1];
        this.tvTitle = (elbetra.belviza_connector_phone.a100.customview.MADTextView) bindings[2];
        this.tvMessage = (elbetra.belviza_connector_phone.a100.customview.MADTextView) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the root's marker tag means bind() cannot wrap this view again.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit and asks for the first pass.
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
        // Only the viewModel id is accepted, and the cast throws if another type is passed under
        // it; any other id returns false to signal the variable does not belong to this layout.
        if (BR.viewModel == variableId) {
            setViewModel((elbetra.belviza_connector_phone.a100.fragment.tutorial.TutorialPagerItemViewModel) variable);
            return true;
        }
        return false;
    }

    /**
     * Only stores the reference: no view of the layout is bound to it.
     */
    public void setViewModel(@Nullable elbetra.belviza_connector_phone.a100.fragment.tutorial.TutorialPagerItemViewModel viewModel) {
        // No dirty flag is set and no rebind is requested, so a new model, or null, changes
        // nothing on screen.
        this.mViewModel = viewModel;
    }

    @Nullable
    public elbetra.belviza_connector_phone.a100.fragment.tutorial.TutorialPagerItemViewModel getViewModel() {
        // Returns whatever was last set, or null if nothing was.
        return this.mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so field changes are ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears the flag; neither the model nor the text views are touched.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static TutorialPagerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TutorialPagerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<TutorialPagerViewBinding>inflate(inflater, R.layout.tutorial_pager_view, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static TutorialPagerViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TutorialPagerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent, then validated and wrapped by bind().
        return bind(inflater.inflate(R.layout.tutorial_pager_view, null, false), bindingComponent);
    }

    @NonNull
    public static TutorialPagerViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TutorialPagerViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects views whose tag is not this layout's marker, including a root whose tag a
        // previous constructor already cleared.
        if (!"layout/tutorial_pager_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TutorialPagerViewBinding(bindingComponent, view);
    }
}
