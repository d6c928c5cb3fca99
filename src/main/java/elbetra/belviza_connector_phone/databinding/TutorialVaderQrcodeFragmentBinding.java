/*
 * Gives typed access to the eleven views of the tutorial_vader_qrcode_fragment layout and holds an
 * optional view model set through binding variable 2. Callers get an instance through inflate or
 * bind. Both end in the constructor, which maps each view once and schedules a first rebind. The
 * view model is only stored and returned. No view here reads it, and executeBindings just consumes
 * the dirty flags, so the caller drives view content through the public fields.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.customview.MADTextView;
import elbetra.belviza_connector_phone.a100.customview.main.CustomScrollView;

public class TutorialVaderQrcodeFragmentBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 10 are fixed by these resource ids. Slot 0 belongs to the root layout, which
        // mapBindings recognises by its layout tag rather than by id.
        sViewsWithIds.put(R.id.rlQRCodeInfo, 1);
        sViewsWithIds.put(R.id.scrollview, 2);
        sViewsWithIds.put(R.id.card_container, 3);
        sViewsWithIds.put(R.id.container_glass_text, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.container_glass_image, 6);
        sViewsWithIds.put(R.id.image_cover, 7);
        sViewsWithIds.put(R.id.tv_message, 8);
        sViewsWithIds.put(R.id.btn_confirm, 9);
        sViewsWithIds.put(R.id.btn_cancel, 10);
    }
    // views
    @NonNull
    public final MADTextView btnCancel;
    @NonNull
    public final elbetra.belviza_connector_phone.a100.customview.MadButton btnConfirm;
    @NonNull
    public final RelativeLayout cardContainer;
    @NonNull
    public final RelativeLayout containerGlassImage;
    @NonNull
    public final LinearLayout containerGlassText;
    @NonNull
    public final ImageView imageCover;
    @NonNull
    public final RelativeLayout rlQRCodeInfo;
    @NonNull
    public final CustomScrollView scrollview;
    @NonNull
    public final MADTextView tvMessage;
    @NonNull
    public final MADTextView tvTitle;
    // variables
    @Nullable
    private elbetra.belviza_connector_phone.a100.fragment.qrcode.VaderTutorialWifiQRCodeViewModel mViewModel;

    @NonNull
    private final RelativeLayout rootLayout;
    public TutorialVaderQrcodeFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 11 covers the root plus the ten ids above. Each cast below must match the view
        // class at that id in the layout, or a ClassCastException is thrown here.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.btnCancel = (MADTextView) bindings[10];
        this.btnConfirm = (elbetra.belviza_connector_phone.a100.customview.MadButton) bindings[9];
        this.cardContainer = (RelativeLayout) bindings[3];
        this.containerGlassImage = (RelativeLayout) bindings[6];
        this.containerGlassText = (LinearLayout) bindings[4];
        this.imageCover = (ImageView) bindings[7];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Once the root is mapped its layout tag is cleared, so a later bind call on this same
        // view fails the tag check.
        this.rootLayout.setTag(null);
        this.rlQRCodeInfo = (RelativeLayout) bindings[1];
        this.scrollview = (CustomScrollView) bindings[2];
        this.tvMessage = (MADTextView) bindings[8];
        this.tvTitle = (MADTextView) bindings[5];
        // Stores this binding on the root view so DataBindingUtil can find it again from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 2L is the full-invalidation flag for this binding; 0 means nothing is pending.
                mDirtyFlags = 2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2 is the binding id of viewModel
        if (2 == variableId) {
            // A non-null value of another class throws ClassCastException at this cast; null
            // clears the stored model.
            setViewModel((elbetra.belviza_connector_phone.a100.fragment.qrcode.VaderTutorialWifiQRCodeViewModel) variable);
        }
        else {
            // Any other id is refused, which tells the caller this layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable elbetra.belviza_connector_phone.a100.fragment.qrcode.VaderTutorialWifiQRCodeViewModel ViewModel) {
        // Only the reference is kept. No dirty flag is set, no rebind is requested, and
        // executeBindings never reads the model.
        this.mViewModel = ViewModel;
    }
    @Nullable
    public elbetra.belviza_connector_phone.a100.fragment.qrcode.VaderTutorialWifiQRCodeViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Begins with all bits set until the constructor's invalidateAll overwrites it with 2L.
     */
    private long mDirtyFlags = -1L;

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and reset under the lock, so an invalidateAll that races with
            // this pass keeps its flag for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }


    @NonNull
    public static TutorialVaderQrcodeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TutorialVaderQrcodeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (TutorialVaderQrcodeFragmentBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, elbetra.belviza_connector_phone.R.layout.tutorial_vader_qrcode_fragment, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TutorialVaderQrcodeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TutorialVaderQrcodeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Built with no parent and not attached; bind then checks the root tag before
        // constructing.
        return bind(inflater.inflate(elbetra.belviza_connector_phone.R.layout.tutorial_vader_qrcode_fragment, null, false), bindingComponent);
    }
    @NonNull
    public static TutorialVaderQrcodeFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TutorialVaderQrcodeFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view with any other tag, including null or a root this class has already bound, gets a
        // RuntimeException naming the tag it found.
        if (!"layout/tutorial_vader_qrcode_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TutorialVaderQrcodeFragmentBinding(bindingComponent, view);
    }
}
