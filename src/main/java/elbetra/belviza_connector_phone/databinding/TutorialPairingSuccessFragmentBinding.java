/*
 * Collects the views of the pairing-success tutorial page into public fields in one pass at
 * construction: a scroll view, title, message and date texts, a cover image, a confirm button and
 * a cancel text view under a relative root. Nothing in the layout is tied to data, so the state
 * handling is reduced to one dirty bit that invalidateAll sets and executeBindings clears. The
 * static inflate overloads lead either to DataBindingUtil.inflate or to bind, and bind only
 * accepts a root bearing this layout's marker tag.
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
 * Binding for tutorial_pairing_success_fragment: the paired glasses, the warranty date and the next button. No view is bound to data.
 */
public class TutorialPairingSuccessFragmentBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Seven ids occupy slots 1 to 7, and the constructor reads back each slot with the
        // matching cast; slot 0 is reserved for the root.
        sViewsWithIds.put(R.id.scrollview, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.image_cover, 3);
        sViewsWithIds.put(R.id.tv_message, 4);
        sViewsWithIds.put(R.id.tv_date, 5);
        sViewsWithIds.put(R.id.btn_confirm, 6);
        sViewsWithIds.put(R.id.btn_cancel, 7);
    }

    @NonNull
    public final elbetra.belviza_connector_phone.a100.customview.main.CustomScrollView scrollview;
    @NonNull
    public final elbetra.belviza_connector_phone.a100.customview.MADTextView tvTitle;
    @NonNull
    public final android.widget.ImageView imageCover;
    @NonNull
    public final elbetra.belviza_connector_phone.a100.customview.MADTextView tvMessage;
    @NonNull
    public final elbetra.belviza_connector_phone.a100.customview.MADTextView tvDate;
    @NonNull
    public final elbetra.belviza_connector_phone.a100.customview.MadButton btnConfirm;
    @NonNull
    public final elbetra.belviza_connector_phone.a100.customview.MADTextView btnCancel;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    private long mDirtyFlags = -1L;

    public TutorialPairingSuccessFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Eight slots: one root plus seven ids. A smaller count would make bindings[7] index past
        // the end.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.scrollview = (elbetra.belviza_connector_phone.a100.customview.main.CustomScrollView) bindings[1];
        this.tvTitle = (elbetra.belviza_connector_phone.a100.customview.MADTextView) bindings[2];
        this.imageCover = (android.widget.ImageView) bindings[3];
        this.tvMessage = (elbetra.belviza_connector_phone.a100.customview.MADTextView) bindings[4];
        this.tvDate = (elbetra.belviza_connector_phone.a100.customview.MADTextView) bindings[5];
        this.btnConfirm = (elbetra.belviza_connector_phone.a100.customview.MadButton) bindings[6];
        // btnCancel is typed as a text view, not a button; the cast must match the element in the
        // layout.
        this.btnCancel = (elbetra.belviza_connector_phone.a100.customview.MADTextView) bindings[7];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Removes the root's marker tag, which is what bind() tests, so this view can pass through
        // bind() only once.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves a rebind pending until the base class runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Single bit: there is no variable or field to track separately.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock that invalidateAll and executeBindings write under.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is reported as set, and the value is discarded.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are registered, so this is never a reason to rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only the flag is reset; the views keep whatever callers put in them.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static TutorialPairingSuccessFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TutorialPairingSuccessFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates under the supplied parent and lets DataBindingUtil build the binding for this
        // layout id.
        return DataBindingUtil.<TutorialPairingSuccessFragmentBinding>inflate(inflater, R.layout.tutorial_pairing_success_fragment, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static TutorialPairingSuccessFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TutorialPairingSuccessFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Detached inflation; bind() then checks the marker tag before constructing.
        return bind(inflater.inflate(R.layout.tutorial_pairing_success_fragment, null, false), bindingComponent);
    }

    @NonNull
    public static TutorialPairingSuccessFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TutorialPairingSuccessFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from another layout, or one whose tag was already cleared by a constructor, ends
        // here with its tag in the message.
        if (!"layout/tutorial_pairing_success_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TutorialPairingSuccessFragmentBinding(bindingComponent, view);
    }
}
