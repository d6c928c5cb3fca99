/*
 * Binds the tutorial QR code layout for data binding by locating twelve views, exposing eleven of
 * them as public fields and holding a TutorialQRCodeViewModel. Instances come from inflate or
 * bind, which check the root view's layout tag before running the constructor. The constructor
 * maps the views once and marks the binding dirty. executeBindings reads nothing from the view
 * model, so the views keep whatever the layout itself sets.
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
import elbetra.belviza_connector_phone.a100.customview.MadButton;
import elbetra.belviza_connector_phone.a100.customview.main.CustomScrollView;
import elbetra.belviza_connector_phone.a100.fragment.qrcode.TutorialQRCodeViewModel;

public class TutorialX5QrcodeFragmentBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each value is the slot index the constructor reads back from the bindings array, so
        // renumbering an entry means changing the matching cast in the constructor.
        sViewsWithIds.put(R.id.rlQRCodeInfo, 1);
        sViewsWithIds.put(R.id.scrollview, 2);
        sViewsWithIds.put(R.id.card_container, 3);
        sViewsWithIds.put(R.id.container_glass_text, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.container_glass_image, 6);
        sViewsWithIds.put(R.id.image_cover, 7);
        sViewsWithIds.put(R.id.tv_message, 8);
        sViewsWithIds.put(R.id.btn_edit, 9);
        sViewsWithIds.put(R.id.btn_confirm, 10);
        sViewsWithIds.put(R.id.btn_cancel, 11);
    }

    @NonNull
    public final MADTextView btnCancel;
    @NonNull
    public final MadButton btnConfirm;
    @NonNull
    public final MadButton btnEdit;
    @NonNull
    public final RelativeLayout cardContainer;
    @NonNull
    public final RelativeLayout containerGlassImage;
    @NonNull
    public final LinearLayout containerGlassText;
    @NonNull
    public final ImageView imageCover;
    @NonNull
    private final RelativeLayout mboundView0;
    @Nullable
    private TutorialQRCodeViewModel mViewModel;
    /**
     * Pending-work flags start at -1 (all bits set) and are reset to 2 by invalidateAll in the
     * constructor. Any nonzero value counts as pending.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final RelativeLayout rlQRCodeInfo;
    @NonNull
    public final CustomScrollView scrollview;
    @NonNull
    public final MADTextView tvMessage;
    @NonNull
    public final MADTextView tvTitle;

    public TutorialX5QrcodeFragmentBinding(@NonNull DataBindingComponent component, @NonNull View view) {
        // The 0 tells the base class there are no observable fields to watch, which matches
        // onFieldChange always returning false.
        super(component, view, 0);
        // Twelve slots: index 0 is the root and 1 to 11 are the ids registered in the static
        // block. sIncludes is null, so no included layouts are bound.
        Object[] bindings = mapBindings(component, view, 12, sIncludes, sViewsWithIds);
        this.btnCancel = (MADTextView) bindings[11];
        this.btnConfirm = (MadButton) bindings[10];
        this.btnEdit = (MadButton) bindings[9];
        this.cardContainer = (RelativeLayout) bindings[3];
        this.containerGlassImage = (RelativeLayout) bindings[6];
        this.containerGlassText = (LinearLayout) bindings[4];
        this.imageCover = (ImageView) bindings[7];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the layout tag string that bind matched on this root before setRootTag stores
        // this binding on the view.
        this.mboundView0.setTag(null);
        this.rlQRCodeInfo = (RelativeLayout) bindings[1];
        this.scrollview = (CustomScrollView) bindings[2];
        this.tvMessage = (MADTextView) bindings[8];
        this.tvTitle = (MADTextView) bindings[5];
        setRootTag(view);
        // Marks the binding dirty and schedules a rebind, so executeBindings runs once after
        // creation.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The lock guards mDirtyFlags, which is shared with hasPendingBindings and
            // executeBindings.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag, including the initial -1, means a rebind is still owed.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean handled;
        // Only variable id 2 is routed to the view model, and an object of another type fails at
        // the cast. Any other id returns false, so the caller knows the variable was not accepted.
        if (2 == variableId) {
            setViewModel((TutorialQRCodeViewModel) variable);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    public void setViewModel(@Nullable TutorialQRCodeViewModel ViewModel) {
        // Only stores the reference; it sets no dirty bit and does not call requestRebind, so no
        // view update follows.
        this.mViewModel = ViewModel;
    }

    @Nullable
    public TutorialQRCodeViewModel getViewModel() {
        return this.mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Takes and zeroes the flags under the lock so hasPendingBindings reports false
            // afterwards. The copied value is not used to update any view.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static TutorialX5QrcodeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TutorialX5QrcodeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a parent, inflation goes through DataBindingUtil using this layout id, and the
        // result is cast to this binding type.
        return (TutorialX5QrcodeFragmentBinding) DataBindingUtil.inflate(inflater, R.layout.tutorial_x5_qrcode_fragment, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static TutorialX5QrcodeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TutorialX5QrcodeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attaching, then goes through bind, so the tag check
        // applies.
        return bind(inflater.inflate(R.layout.tutorial_x5_qrcode_fragment, null, false), bindingComponent);
    }

    @NonNull
    public static TutorialX5QrcodeFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TutorialX5QrcodeFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view's tag must equal this layout's tag string. Any other tag, including null,
        // throws a RuntimeException whose message includes the tag found.
        if ("layout/tutorial_x5_qrcode_fragment_0".equals(view.getTag())) {
            return new TutorialX5QrcodeFragmentBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
