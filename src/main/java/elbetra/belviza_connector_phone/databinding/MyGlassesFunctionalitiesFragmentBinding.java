/*
 * Holds the single list view, functionList, of my_glasses_functionalities_fragment, along with its
 * private LinearLayout root. mapBindings fills a 2-slot array, with the root in slot 0 and the
 * list in slot 1, and the constructor casts both into fields. inflate and bind produce instances,
 * and bind first checks that the root carries this layout's tag.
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

public class MyGlassesFunctionalitiesFragmentBinding extends ViewDataBinding {

  @SuppressWarnings("unused")
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * One id and one slot; with slot 0 for the root, the array size is 2.
   */
  @SuppressWarnings("unused")
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.functionList, 1);
  }

  @NonNull
  private final android.widget.LinearLayout rootLayout;
  /**
   * Taken from slot 1; null if the tree has no view with id functionList.
   */
  public final cn.iwgang.familiarrecyclerview.FamiliarRecyclerView functionList;
  // runtime
  private long mDirtyFlags = -1L;

  public MyGlassesFunctionalitiesFragmentBinding(@NonNull DataBindingComponent    bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // 2 is one more than the highest slot in the table.
    final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
    this.rootLayout = ((android.widget.LinearLayout) bindings[0]);
    // Clears the tag that bind checks, so binding the same view again throws.
    this.rootLayout.setTag(null);
    this.functionList = ((cn.iwgang.familiarrecyclerview.FamiliarRecyclerView) bindings[1]);
    setRootTag(root);
    // The object becomes pending and a rebind is requested.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // One bit set means pending; -1 before this also meant pending.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Nothing stored; true for every id.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observed fields, so no change is reported.
    return false;
  }


  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Clearing to 0 under the lock is what lets hasPendingBindings return false.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }
  @NonNull
  public static MyGlassesFunctionalitiesFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static MyGlassesFunctionalitiesFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (MyGlassesFunctionalitiesFragmentBinding)DataBindingUtil.<MyGlassesFunctionalitiesFragmentBinding>inflate(inflater, elbetra.belviza_connector_phone.R.layout.my_glasses_functionalities_fragment, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static MyGlassesFunctionalitiesFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static MyGlassesFunctionalitiesFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Inflates unattached and without a parent, then checks the tag.
    return bind(inflater.inflate(elbetra.belviza_connector_phone.R.layout.my_glasses_functionalities_fragment, null, false), bindingComponent);
  }
  @NonNull
  public static MyGlassesFunctionalitiesFragmentBinding bind(@NonNull android.view.View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static MyGlassesFunctionalitiesFragmentBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
    // Rejects any view without the tag layout/my_glasses_functionalities_fragment_0 by throwing a
    // RuntimeException that names the tag it found.
    if (!"layout/my_glasses_functionalities_fragment_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new MyGlassesFunctionalitiesFragmentBinding(bindingComponent, view);
  }
}
