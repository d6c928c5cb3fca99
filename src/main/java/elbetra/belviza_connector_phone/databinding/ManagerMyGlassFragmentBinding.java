/*
 * Binds the manager_my_glass_fragment tree and exposes five views as typed fields: a circular
 * profile image, two text fields, a device label and a cover-flow widget. mapBindings fills a
 * six-slot array using the id table, the constructor casts each slot to its declared type, and
 * then one rebind is requested. The layout holds no variables or observed fields, so the rebind
 * only clears the dirty flag and callers fill the views themselves.
 */
package elbetra.belviza_connector_phone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import elbetra.belviza_connector_phone.R;

/**
 * Binds manager_my_glass_fragment: the profile header (picture, nickname, e-mail), the devices
 * label and the cover-flow of glasses.
 */
public class ManagerMyGlassFragmentBinding extends ViewDataBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Each id gets the slot that its cast in the constructor reads, so the numbers 1 to 5 must
    // stay in step with those casts.
    sViewsWithIds.put(R.id.imvProfile, 1);
    sViewsWithIds.put(R.id.name, 2);
    sViewsWithIds.put(R.id.email, 3);
    sViewsWithIds.put(R.id.tvDevice, 4);
    sViewsWithIds.put(R.id.fcoverflow, 5);
  }
  // views
  @NonNull
  private final android.widget.RelativeLayout rootLayout;
  @NonNull
  public final de.hdodenhof.circleimageview.CircleImageView imvProfile;
  @NonNull
  public final android.widget.TextView name;
  @NonNull
  public final android.widget.TextView email;
  @NonNull
  public final android.widget.TextView tvDevice;
  @NonNull
  public final elbetra.belviza_connector_phone.a100.fancycoverflow.FancyCoverFlow fcoverflow;
  // runtime
  private long mDirtyFlags = -1L;

  public ManagerMyGlassFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Six slots: the root at 0 plus five ids.
    final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    // The cast is to the library's image view type; a different view at this id in the layout
    // throws ClassCastException.
    this.imvProfile = (de.hdodenhof.circleimageview.CircleImageView) bindings[1];
    this.name = (android.widget.TextView) bindings[2];
    this.email = (android.widget.TextView) bindings[3];
    this.tvDevice = (android.widget.TextView) bindings[4];
    // The cover-flow is a project view type, so the layout must declare this class or a subclass
    // at fcoverflow.
    this.fcoverflow = (elbetra.belviza_connector_phone.a100.fancycoverflow.FancyCoverFlow) bindings[5];
    setRootTag(root);
    // Leaves the flag at 1 with a rebind requested.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Pending while the flag is nonzero: -1 before invalidateAll, 1 after it, and 0 once
        // bound.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  /**
   * The layout has no variables.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so field changes never cause a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // A pass just records that no work is owed.
        mDirtyFlags = 0;
    }
  }

  @NonNull
  public static ManagerMyGlassFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ManagerMyGlassFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ManagerMyGlassFragmentBinding>inflate(inflater, R.layout.manager_my_glass_fragment, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ManagerMyGlassFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ManagerMyGlassFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Goes through bind, so an inflated tree whose tag does not match throws.
    return bind(inflater.inflate(R.layout.manager_my_glass_fragment, null, false), bindingComponent);
  }
  @NonNull
  public static ManagerMyGlassFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ManagerMyGlassFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Fails on a null tag too, because equals is called on the literal and not on the tag.
    if (!"layout/manager_my_glass_fragment_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ManagerMyGlassFragmentBinding(bindingComponent, view);
  }
}
