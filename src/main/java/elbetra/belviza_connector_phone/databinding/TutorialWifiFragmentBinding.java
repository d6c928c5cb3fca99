/*
 * Connects the tutorial_wifi_fragment layout to a TutorialWifiViewModel. It exposes the layout's
 * views as fields and routes clicks on the phase 2, method, security and confirm views to matching
 * view model methods. The constructor maps the views, creates four click callbacks numbered 1 to 4
 * that all report back to this binding, and schedules a rebind. executeBindings then attaches
 * those callbacks on a full invalidation. When a click arrives, _internalCallbackOnClick reads the
 * current view model and dispatches on the callback number, so setViewModel can swap or clear the
 * model without re-attaching listeners. Dirty bit 0x1L marks a view model change and 0x2L a full
 * invalidation.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.customview.MadButton;
import elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout;
import elbetra.belviza_connector_phone.a100.customview.main.CustomScrollView;

/**
 * Implementing the callback Listener interface lets all four click callbacks report to
 * _internalCallbackOnClick with their own source id.
 */
public class TutorialWifiFragmentBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only views located by id are listed here, at slots 5 to 10. The four clickable views at
        // slots 1 to 4 and the root at 0 are found through binding tags instead.
        sViewsWithIds.put(R.id.scrollView, 5);
        sViewsWithIds.put(R.id.card_container, 6);
        sViewsWithIds.put(R.id.et_ssid, 7);
        sViewsWithIds.put(R.id.et_username, 8);
        sViewsWithIds.put(R.id.et_password, 9);
        sViewsWithIds.put(R.id.spacing, 10);
    }
    // views
    @NonNull
    public final MadButton btnConfirm;
    @NonNull
    public final LinearLayout cardContainer;
    @NonNull
    public final MadTextInputLayout etMethod;
    @NonNull
    public final MadTextInputLayout etPassword;
    @NonNull
    public final MadTextInputLayout etPhase2;
    @NonNull
    public final MadTextInputLayout etSecurity;
    @NonNull
    public final MadTextInputLayout etSsid;
    @NonNull
    public final MadTextInputLayout etUsername;
    @NonNull
    public final CustomScrollView scrollView;
    @NonNull
    public final View spacing;
    // variables
    @Nullable
    private elbetra.belviza_connector_phone.a100.fragment.qrcode.TutorialWifiViewModel mViewModel;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    @NonNull
    private final RelativeLayout rootLayout;
    public TutorialWifiFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Eleven slots cover the root, the four tag-located views and the six ids above.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.btnConfirm = (MadButton) bindings[4];
        // Views located by binding tag, meaning slots 1 to 4 and the root, have that tag cleared
        // once mapped. Views located by id are not touched.
        this.btnConfirm.setTag(null);
        this.cardContainer = (LinearLayout) bindings[6];
        this.etMethod = (MadTextInputLayout) bindings[2];
        this.etMethod.setTag(null);
        this.etPassword = (MadTextInputLayout) bindings[9];
        this.etPhase2 = (MadTextInputLayout) bindings[1];
        this.etPhase2.setTag(null);
        this.etSecurity = (MadTextInputLayout) bindings[3];
        this.etSecurity.setTag(null);
        this.etSsid = (MadTextInputLayout) bindings[7];
        this.etUsername = (MadTextInputLayout) bindings[8];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.scrollView = (CustomScrollView) bindings[5];
        this.spacing = (View) bindings[10];
        setRootTag(root);
        // listeners
        mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback4 = new android.databinding.generated.callback.OnClickListener(this, 4);
        mCallback3 = new android.databinding.generated.callback.OnClickListener(this, 3);
        // Runs after the callbacks exist, because the rebind it schedules attaches them to the
        // views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 2L is the full-invalidation bit, the only one that makes executeBindings attach
                // listeners.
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
            // null is allowed and makes later clicks do nothing; an object of another class fails
            // this cast.
            setViewModel((elbetra.belviza_connector_phone.a100.fragment.qrcode.TutorialWifiViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable elbetra.belviza_connector_phone.a100.fragment.qrcode.TutorialWifiViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Sets the viewModel bit, notifies property listeners of id 2 and schedules a rebind.
            // That bit alone attaches nothing, since each click reads the model when it happens.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public elbetra.belviza_connector_phone.a100.fragment.qrcode.TutorialWifiViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Starts with all bits set. The constructor's invalidateAll then stores 2L, and setViewModel
     * ORs in 0x1L.
     */
    private long mDirtyFlags = -1L;

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        elbetra.belviza_connector_phone.a100.fragment.qrcode.TutorialWifiViewModel viewModel = mViewModel;
        // 0x3L tests for either bit. For example, after setViewModel alone the flags are 0x1L: the
        // outer test passes, the inner 0x2L test fails and no listener is touched. The first pass
        // after construction sees 0x2L and attaches all four.
        if ((dirtyFlags & 0x3L) != 0) {
            if ((dirtyFlags & 0x2L) != 0) {
                this.btnConfirm.setOnClickListener(mCallback4);
                this.etMethod.setOnClickListener(mCallback2);
                this.etPhase2.setOnClickListener(mCallback1);
                this.etSecurity.setOnClickListener(mCallback3);
            }
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        elbetra.belviza_connector_phone.a100.fragment.qrcode.TutorialWifiViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        // A null model drops the click silently, and no exception reaches the view.
        if (viewModelJavaLangObjectNull) {

            // For example, a tap on etSecurity runs mCallback3, which was built with id 3, and
            // reaches onClickSecurity. An id outside 1 to 4 matches no case and does nothing.
            switch(sourceId) {
                case 1: {
                    viewModel.onClickPhase2();
                    break;
                }
                case 2: {
                    viewModel.onClickMethod();
                    break;
                }
                case 4: {
                    viewModel.onClickConfirm();
                    break;
                }
                case 3: {
                    viewModel.onClickSecurity();
                    break;
                }
            }
        }
    }

    @NonNull
    public static TutorialWifiFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TutorialWifiFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds the binding for its root, and the result
        // is cast to this class.
        return (TutorialWifiFragmentBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, elbetra.belviza_connector_phone.R.layout.tutorial_wifi_fragment, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TutorialWifiFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TutorialWifiFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent and no attachment; bind below then checks the root tag and runs the
        // constructor.
        return bind(inflater.inflate(elbetra.belviza_connector_phone.R.layout.tutorial_wifi_fragment, null, false), bindingComponent);
    }
    @NonNull
    public static TutorialWifiFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TutorialWifiFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any tag other than this exact string, null included, throws. A root this class has
        // already wrapped has had its tag cleared, so binding it twice also throws.
        if (!"layout/tutorial_wifi_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TutorialWifiFragmentBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
