/*
 * Exposes the five id'd views inside mad_button as typed fields and keeps the RelativeLayout root
 * private. Construction maps views into slots by the id table, casts each slot to its view type,
 * then flags the binding dirty and asks for a rebind. The layout binds no values, so that rebind
 * does no view work and only clears the flag.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elbetra.belviza_connector_phone.R;

/**
 * Holds the views of mad_button, the inside of MadButton.
 */
public class MadButtonBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView button;
    @NonNull
    public final TextView message;
    @NonNull
    public final ImageView imvRightIcon;
    @NonNull
    public final View reveal;
    @NonNull
    public final ProgressBar ProgressBar;
    /**
     * Starts with every bit set, so the binding reports pending work even before invalidateAll
     * runs.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout mboundView0;

    static {
        // Indexes 1 to 5 line up with the casts in the constructor; a wrong index yields a
        // ClassCastException or the wrong view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.button, 1);
        sViewsWithIds.put(R.id.message, 2);
        sViewsWithIds.put(R.id.imvRightIcon, 3);
        sViewsWithIds.put(R.id.reveal, 4);
        sViewsWithIds.put(R.id.ProgressBar, 5);
    }

    public MadButtonBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root at index 0 and the five listed ids.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clearing the root's tag erases the marker that bind looked for, so a second bind on this
        // view fails.
        this.mboundView0.setTag(null);
        this.button = (ImageView) bindings[1];
        this.message = (TextView) bindings[2];
        this.imvRightIcon = (ImageView) bindings[3];
        this.reveal = (View) bindings[4];
        this.ProgressBar = (ProgressBar) bindings[5];
        // setRootTag stores this binding on the root view, so the library can find it from the
        // view later.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Written under the binding's own lock, matching the read in hasPendingBindings and
            // the reset in executeBindings.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and ignores the value, so no caller sees a variable rejected.
        return true;
    }

    protected void executeBindings() {
        synchronized (this) {
            // Takes and clears the flags in one locked step; nothing is bound after that.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static MadButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MadButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (MadButtonBinding) DataBindingUtil.inflate(inflater, R.layout.mad_button, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MadButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MadButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent and attachToRoot false leave the new tree detached; bind then verifies its
        // tag.
        return bind(inflater.inflate(R.layout.mad_button, null, false), bindingComponent);
    }

    @NonNull
    public static MadButtonBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MadButtonBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag must equal the layout's marker; otherwise the RuntimeException names the tag it
        // found, for example null for a view already bound.
        if ("layout/mad_button_0".equals(view.getTag())) {
            return new MadButtonBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
