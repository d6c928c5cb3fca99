/*
 * Binds three texts of the QR tutorial page to observable string fields of a view model and
 * exposes the remaining views as plain fields. Setting the view model, a change in one of its
 * three observed fields, or invalidateAll each set bits in mDirtyFlags and lead to a rebind.
 * executeBindings then takes and clears the bits under the lock, re-registers listeners on the
 * current fields and pushes their values into the text views. Only the texts whose bits are
 * affected are recomputed, so a message change leaves the title alone.
 */
package elbetra.belviza_connector_phone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import elbetra.belviza_connector_phone.BR;
import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.customview.MADTextView;
import elbetra.belviza_connector_phone.a100.customview.MadButton;
import elbetra.belviza_connector_phone.a100.customview.main.CustomScrollView;
import elbetra.belviza_connector_phone.a100.fragment.qrcode.TutorialQRCodeViewModel;

/**
 * Binding for tutorial_qrcode_fragment, the QR page shared by the sign-in, Wi-Fi, unlock,
 * Bluetooth and FTP codes. tvTitle, tvMessage and the help button's text (btnCancel) follow the
 * view model's title, message and helpMessage fields, also when they change later.
 */
public class TutorialQrcodeFragmentBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Ids start at slot 4 because slots 1 to 3 hold the three bound text views, which are not
        // in this table; they are found through their own tags, which the constructor then clears.
        // Slot 0 is the root.
        sViewsWithIds.put(R.id.rlQRCodeInfo, 4);
        sViewsWithIds.put(R.id.scrollview, 5);
        sViewsWithIds.put(R.id.card_container, 6);
        sViewsWithIds.put(R.id.container_glass_text, 7);
        sViewsWithIds.put(R.id.container_glass_image, 8);
        sViewsWithIds.put(R.id.image_cover, 9);
        sViewsWithIds.put(R.id.btn_edit, 10);
        sViewsWithIds.put(R.id.space, 11);
        sViewsWithIds.put(R.id.btn_confirm, 12);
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
    @NonNull
    public final RelativeLayout rlQRCodeInfo;
    @NonNull
    public final CustomScrollView scrollview;
    @NonNull
    public final View space;
    @NonNull
    public final MADTextView tvMessage;
    @NonNull
    public final MADTextView tvTitle;
    @Nullable
    private TutorialQRCodeViewModel mViewModel;
    /**
     * flag 0 (0x1L): viewModel.title
     * flag 1 (0x2L): viewModel.message
     * flag 2 (0x4L): viewModel.helpMessage
     * flag 3 (0x8L): viewModel
     * flag 4 (0x10L): null
     */
    private long mDirtyFlags = -1L;

    public TutorialQrcodeFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 reserves local observable slots 0 to 2 for title, message and helpMessage, the indices
        // that updateRegistration and onFieldChange use.
        super(bindingComponent, root, 3);
        // 13 slots: the root at 0, the three tagged text views at 1 to 3, and the nine ids at 4 to
        // 12.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.tvTitle = (MADTextView) bindings[1];
        // The bound text views carried tags only so mapBindings could find them; clearing them
        // leaves no binding tag on the views afterwards.
        this.tvTitle.setTag(null);
        this.tvMessage = (MADTextView) bindings[2];
        this.tvMessage.setTag(null);
        this.btnCancel = (MADTextView) bindings[3];
        this.btnCancel.setTag(null);
        this.rlQRCodeInfo = (RelativeLayout) bindings[4];
        this.scrollview = (CustomScrollView) bindings[5];
        this.cardContainer = (RelativeLayout) bindings[6];
        this.containerGlassText = (LinearLayout) bindings[7];
        this.containerGlassImage = (RelativeLayout) bindings[8];
        this.imageCover = (ImageView) bindings[9];
        this.btnEdit = (MadButton) bindings[10];
        this.space = (View) bindings[11];
        this.btnConfirm = (MadButton) bindings[12];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // With the root's marker gone, bind() on this view no longer passes its tag check.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Flag 4 alone is enough: every mask in executeBindings includes 0x10, so all three
            // texts are read on the first pass, as null if no view model has been set yet.
            mDirtyFlags = 0x10L;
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
        // The cast throws if an object of another type is passed under the viewModel id.
        if (BR.viewModel == variableId) {
            setViewModel((TutorialQRCodeViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable TutorialQRCodeViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x8 is in all three masks, so a new model refreshes every text and moves the
            // listeners to its fields; with null, the listeners are dropped and all three texts
            // are set to null.
            mDirtyFlags |= 0x8L;
        }
        // Notifies observers of this binding that the viewModel property changed, then schedules
        // the rebind that applies the new bit.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public TutorialQRCodeViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // ObservableField reports a new value with BR._all; other ids, or a local field outside 0
        // to 2, are not this binding's and return false.
        if (fieldId != BR._all || localFieldId < 0 || localFieldId > 2) {
            return false;
        }
        // Local field 0 is title, 1 message, 2 helpMessage: each marks its own flag.
        synchronized (this) {
            // Example: a new message arrives as localFieldId 1, giving 1L << 1 = 0x2, which only
            // the 0x1a mask matches, so only tvMessage is rewritten.
            mDirtyFlags |= 1L << localFieldId;
        }
        // Returning true asks the base class to schedule a rebind.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying then zeroing under the lock means a change arriving while the views are
            // updated sets fresh bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so all three texts come from a single model reference.
        TutorialQRCodeViewModel viewModel = mViewModel;
        String title = null;
        String message = null;
        String helpMessage = null;

        // 0x19 covers full invalidation, a new model or a title change; for example, dirtyFlags
        // 0x2 fails this test and skips the title.
        if ((dirtyFlags & 0x19L) != 0) {
            ObservableField<String> field = viewModel != null ? viewModel.title : null;
            // Moves listener slot 0 to the current title field; a null field only removes the old
            // listener.
            updateRegistration(0, field);
            title = field != null ? field.get() : null;
        }
        // 0x1a: invalidation, a new model or the message bit.
        if ((dirtyFlags & 0x1aL) != 0) {
            ObservableField<String> field = viewModel != null ? viewModel.message : null;
            updateRegistration(1, field);
            message = field != null ? field.get() : null;
        }
        // 0x1c: invalidation, a new model or the helpMessage bit.
        if ((dirtyFlags & 0x1cL) != 0) {
            ObservableField<String> field = viewModel != null ? viewModel.helpMessage : null;
            updateRegistration(2, field);
            helpMessage = field != null ? field.get() : null;
        }
        // Views are written only after all values are read, using the same masks, so a null model
        // yields null text on each affected view.
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.tvTitle, title);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.tvMessage, message);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.btnCancel, helpMessage);
        }
    }

    @NonNull
    public static TutorialQrcodeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TutorialQrcodeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates under the given parent and has DataBindingUtil construct the binding for this
        // layout.
        return DataBindingUtil.<TutorialQrcodeFragmentBinding>inflate(inflater, R.layout.tutorial_qrcode_fragment, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static TutorialQrcodeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TutorialQrcodeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Detached inflation; bind() then checks the marker and builds the binding.
        return bind(inflater.inflate(R.layout.tutorial_qrcode_fragment, null, false), bindingComponent);
    }

    @NonNull
    public static TutorialQrcodeFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TutorialQrcodeFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The layout's root carries this marker until a constructor clears it; any other tag ends
        // in a RuntimeException.
        if (!"layout/tutorial_qrcode_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TutorialQrcodeFragmentBinding(bindingComponent, view);
    }
}
