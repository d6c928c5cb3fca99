/*
 * Connects the views of the tutorial_select_model_fragment layout to typed fields, so a fragment
 * can reach the cover-flow view, the confirm button and the no-device text without looking them
 * up. Each static inflate or bind method ends in the constructor, which maps the views once and
 * schedules a first rebind. The layout declares no binding variables, and executeBindings only
 * consumes the dirty state, so the public fields are what callers use.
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
import android.widget.RelativeLayout;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.customview.MADTextView;
import elbetra.belviza_connector_phone.a100.customview.MadButton;
import elbetra.belviza_connector_phone.a100.fancycoverflow.FancyCoverFlow;

public class TutorialSelectModelFragmentBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Views found by resource id get fixed slots in the bindings array. Slot 0 is kept for the
        // root layout, which mapBindings finds through its layout tag.
        sViewsWithIds.put(R.id.fcoverflow, 1);
        sViewsWithIds.put(R.id.btn_confirm, 2);
        sViewsWithIds.put(R.id.tvNoDevice, 3);
    }
    // views
    @NonNull
    public final MadButton btnConfirm;
    @NonNull
    public final FancyCoverFlow fcoverflow;

    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final MADTextView tvNoDevice;

    public TutorialSelectModelFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the tree under root once and fills 4 slots: the root at 0 plus the
        // three ids registered above. The count must stay one more than the highest slot used, or
        // the indexing below goes out of range.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.btnConfirm = (MadButton) bindings[2];
        this.fcoverflow = (FancyCoverFlow) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout tag that located the root, so a second bind call on this same view
        // fails the tag check.
        this.rootLayout.setTag(null);
        this.tvNoDevice = (MADTextView) bindings[3];
        setRootTag(root);
        // Marks the binding dirty and schedules executeBindings, so hasPendingBindings returns
        // true until that pass runs.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any id and value, stores nothing, and reports success to the caller.
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 1L is the only flag this binding uses; any non-zero value means a pass is
                // pending.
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
        return false;
    }

    /**
     * Starts with every bit set. Field initialisers run after super returns, so the constructor's
     * invalidateAll then replaces this with 1L.
     */
    private long mDirtyFlags = -1L;

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under the same lock as invalidateAll keeps an invalidate on another
        // thread from being lost between the two steps.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }


    @NonNull
    public static TutorialSelectModelFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TutorialSelectModelFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (TutorialSelectModelFragmentBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, elbetra.belviza_connector_phone.R.layout.tutorial_select_model_fragment, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TutorialSelectModelFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TutorialSelectModelFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so bind below still checks the root tag
        // before building the binding.
        return bind(inflater.inflate(elbetra.belviza_connector_phone.R.layout.tutorial_select_model_fragment, null, false), bindingComponent);
    }
    @NonNull
    public static TutorialSelectModelFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TutorialSelectModelFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view whose tag is exactly this string is accepted. A null tag, or a root this
        // class has already bound, throws a RuntimeException whose message ends in the tag found,
        // for example "null".
        if (!"layout/tutorial_select_model_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TutorialSelectModelFragmentBinding(bindingComponent, view);
    }
}
