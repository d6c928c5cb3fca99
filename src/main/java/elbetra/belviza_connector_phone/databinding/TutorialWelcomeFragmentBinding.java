/*
 * Binds the ten views of the tutorial_welcome_fragment layout to typed public fields: a scroll
 * view holding containers, text, an image and two buttons. Every factory path, whether it inflates
 * fresh or wraps an existing view, runs the constructor. The constructor finds each view once
 * through mapBindings and then marks the binding dirty. The layout has no binding variables, so
 * after construction the object only holds view references and its rebind pass has nothing to
 * apply.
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

public class TutorialWelcomeFragmentBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Ids map to slots 1 to 9 of the bindings array; slot 0 is the root, located through its
        // layout tag.
        sViewsWithIds.put(R.id.scrollview, 1);
        sViewsWithIds.put(R.id.card_container, 2);
        sViewsWithIds.put(R.id.container_glass_text, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.container_glass_image, 5);
        sViewsWithIds.put(R.id.image_cover, 6);
        sViewsWithIds.put(R.id.tv_message, 7);
        sViewsWithIds.put(R.id.btn_confirm, 8);
        sViewsWithIds.put(R.id.btn_cancel, 9);
    }
    // views
    @NonNull
    public final MADTextView btnCancel;
    @NonNull
    public final MadButton btnConfirm;
    @NonNull
    public final RelativeLayout cardContainer;
    @NonNull
    public final RelativeLayout containerGlassImage;
    @NonNull
    public final LinearLayout containerGlassText;
    @NonNull
    public final ImageView imageCover;
    @NonNull
    public final CustomScrollView scrollview;
    @NonNull
    public final MADTextView tvMessage;
    @NonNull
    public final MADTextView tvTitle;

    @NonNull
    private final RelativeLayout rootLayout;
    public TutorialWelcomeFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Ten slots hold the root plus nine ids. Raising an index above without raising this count
        // makes the array lookups below go out of range.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.btnCancel = (MADTextView) bindings[9];
        this.btnConfirm = (MadButton) bindings[8];
        this.cardContainer = (RelativeLayout) bindings[2];
        this.containerGlassImage = (RelativeLayout) bindings[5];
        this.containerGlassText = (LinearLayout) bindings[3];
        this.imageCover = (ImageView) bindings[6];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Removing the layout tag after mapping means bind on this same root now throws, because
        // the tag check no longer matches.
        this.rootLayout.setTag(null);
        this.scrollview = (CustomScrollView) bindings[1];
        this.tvMessage = (MADTextView) bindings[7];
        this.tvTitle = (MADTextView) bindings[4];
        setRootTag(root);
        // Requests the first rebind; until executeBindings runs, hasPendingBindings returns true.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id and value is accepted and discarded, and true is returned regardless.
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single flag bit covers the whole binding here.
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checked under the lock so that a value written by invalidateAll on another thread is
            // seen.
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
     * All bits stay set until the constructor's invalidateAll stores 1L. Field initialisers run
     * after super returns and before the constructor body.
     */
    private long mDirtyFlags = -1L;

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Swapping to zero under the lock consumes the pending state in one step.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }


    @NonNull
    public static TutorialWelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component, which DataBindingUtil returns as null when none has
        // been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TutorialWelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (TutorialWelcomeFragmentBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, elbetra.belviza_connector_phone.R.layout.tutorial_welcome_fragment, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TutorialWelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TutorialWelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is passed, so the root gets no layout params from a container; bind still runs
        // its tag check.
        return bind(inflater.inflate(elbetra.belviza_connector_phone.R.layout.tutorial_welcome_fragment, null, false), bindingComponent);
    }
    @NonNull
    public static TutorialWelcomeFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TutorialWelcomeFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // For example, a view inflated from another layout carries that layout's tag. It fails
        // this equals test and raises a RuntimeException with the tag in the message.
        if (!"layout/tutorial_welcome_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TutorialWelcomeFragmentBinding(bindingComponent, view);
    }
}
