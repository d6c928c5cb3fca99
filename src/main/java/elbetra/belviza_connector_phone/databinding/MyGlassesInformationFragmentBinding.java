/*
 * Wraps the my_glasses_information_fragment tree, which has a ScrollView root, and exposes an
 * image view, six text views and a button as typed fields. The constructor casts the nine slots
 * that mapBindings fills by the id table, drops the root's marker tag, stores this binding on the
 * root view and requests a rebind. The layout binds no values, so the rebind only clears the dirty
 * flag and all view content is set from outside.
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
 * Binds my_glasses_information_fragment: one glasses' icon, name, model, serial number, firmware
 * and warranty, the no-network label and the unlock button.
 */
public class MyGlassesInformationFragmentBinding extends ViewDataBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Ids 1 to 8 in order; each number is the index that the constructor casts for the same view.
    sViewsWithIds.put(R.id.imvGlassIcon, 1);
    sViewsWithIds.put(R.id.tvName, 2);
    sViewsWithIds.put(R.id.tvType, 3);
    sViewsWithIds.put(R.id.tvSerialNo, 4);
    sViewsWithIds.put(R.id.tvVersion, 5);
    sViewsWithIds.put(R.id.tvWarranty, 6);
    sViewsWithIds.put(R.id.labelNoNetwork, 7);
    sViewsWithIds.put(R.id.btnCancelPair, 8);
  }
  // views
  @NonNull
  private final android.widget.ScrollView rootLayout;
  @NonNull
  public final android.widget.ImageView imvGlassIcon;
  @NonNull
  public final android.widget.TextView tvName;
  @NonNull
  public final android.widget.TextView tvType;
  @NonNull
  public final android.widget.TextView tvSerialNo;
  @NonNull
  public final android.widget.TextView tvVersion;
  @NonNull
  public final android.widget.TextView tvWarranty;
  @NonNull
  public final android.widget.TextView labelNoNetwork;
  @NonNull
  public final android.widget.Button btnCancelPair;
  // runtime
  private long mDirtyFlags = -1L;

  public MyGlassesInformationFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Nine slots: the root at 0 and eight listed ids at 1 to 8.
    final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
    this.rootLayout = (android.widget.ScrollView) bindings[0];
    // With the marker tag gone, calling bind on this root view would now throw.
    this.rootLayout.setTag(null);
    this.imvGlassIcon = (android.widget.ImageView) bindings[1];
    this.tvName = (android.widget.TextView) bindings[2];
    this.tvType = (android.widget.TextView) bindings[3];
    this.tvSerialNo = (android.widget.TextView) bindings[4];
    this.tvVersion = (android.widget.TextView) bindings[5];
    this.tvWarranty = (android.widget.TextView) bindings[6];
    this.labelNoNetwork = (android.widget.TextView) bindings[7];
    // btnCancelPair must be a Button in the layout, or this cast throws ClassCastException.
    this.btnCancelPair = (android.widget.Button) bindings[8];
    // Attaches this binding to the root view so the library can look it up from the view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Value 1 is enough, since any nonzero flag reads as pending.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Example: a newly constructed binding has flag 1 and returns true; after executeBindings
        // the flag is 0 and the method falls through to false.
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
    // Returns true for any id without keeping the value.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The super call registered 0 observed fields, so there is nothing to react to.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Zeroing the flag is the whole pass.
        mDirtyFlags = 0;
    }
  }

  @NonNull
  public static MyGlassesInformationFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static MyGlassesInformationFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // Inflates by layout id through DataBindingUtil, honouring the given parent and attach flag.
    return DataBindingUtil.<MyGlassesInformationFragmentBinding>inflate(inflater, R.layout.my_glasses_information_fragment, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static MyGlassesInformationFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static MyGlassesInformationFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // No parent and no attach; bind then checks the marker tag.
    return bind(inflater.inflate(R.layout.my_glasses_information_fragment, null, false), bindingComponent);
  }
  @NonNull
  public static MyGlassesInformationFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static MyGlassesInformationFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Throws before construction for any tag but this layout's marker, for example on a view from
    // another layout.
    if (!"layout/my_glasses_information_fragment_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new MyGlassesInformationFragmentBinding(bindingComponent, view);
  }
}
