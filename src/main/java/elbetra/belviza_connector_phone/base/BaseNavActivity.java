/*
 * Hosts fragments in R.id.content_frame alongside a slide-out side pane (mResideLayout) and an
 * overlay layout for alert-style views, and decides what the Back key does. Every public
 * add/replace helper funnels into switchFragment, which re-registers a back-stack listener,
 * commits one transaction and hides the soft keyboard. The listener enables the side menu only
 * while a ManageMyGlassesFragment is in the content frame. onBackPressed tries a chain of handlers
 * in a fixed order before falling back to the default behavior. mResideLayout and overlay must be
 * assigned before onBackPressed or clearAllFragmentBackStack runs, since both read them without a
 * null check.
 */
package elbetra.belviza_connector_phone.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.customview.CustomResideLayout;
import elbetra.belviza_connector_phone.a100.fragment.main.ManageMyGlassesFragment;
import elbetra.belviza_connector_phone.activity.MainActivity;
import elbetra.belviza_connector_phone.customview.CustomActionBar;
import elbetra.belviza_connector_phone.customview.CustomAlert;
import elbetra.belviza_connector_phone.fragment.BaseNavFragment;
import elbetra.belviza_connector_phone.fragment.RemoteControlFragment;

public class BaseNavActivity extends AppCompatActivity {

    public CustomResideLayout mResideLayout;

    /**
     * Static, so every instance and any caller of getCustomActionBar share the one bar; nothing in
     * this class assigns it.
     */
    public static CustomActionBar mActionBar;

    public RelativeLayout overlay;

    /**
     * Kept so that each switchFragment call can unregister the listener it added last, leaving one
     * such listener registered at a time.
     */
    private FragmentManager.OnBackStackChangedListener mBackStackListener;

    public CustomResideLayout getResideLayout(){
        return mResideLayout;
    }

    public void openPane() {
        getResideLayout().openPane();
    }

    public void closePane(){
        getResideLayout().closePane();
    }

    public static CustomActionBar getCustomActionBar() {
        return mActionBar;
    }

    /**
     * The wrappers differ only in the flags they pass: add keeps the current fragment under the
     * new one, replace removes it, and the ToStack forms let Back undo the transaction.
     */
    public void addFragment(Fragment fragment) {

        switchFragment(fragment, false,false, false,null);
    }

    public void replaceFragment(Fragment fragment) {
        switchFragment(fragment, false,false, true,null);
    }

    public void addFragmentToStack(Fragment fragment) {
        switchFragment(fragment, true,false, false, null);
    }

    public void replaceFragmentToStack(Fragment fragment) {
        switchFragment(fragment, true, false,true, null);
    }

    public void replaceFragmentToStack(Fragment fragment, String backstack) {
        switchFragment(fragment, true,false, true, backstack);
    }

    public void addFragmentToStack(Fragment fragment, Boolean keepData) {
        switchFragment(fragment, true,keepData, false, null);
    }

    public void replaceFragmentToStack(Fragment fragment, Boolean keepData) {
        switchFragment(fragment, true,keepData, true, null);
    }

    /**
     * The new listener is created on every call, and it checks whatever fragment sits in
     * content_frame after a back-stack change rather than the fragment passed in here.
     */
    private void switchFragment(Fragment fragment, boolean isAddtoStack, final boolean keepData, boolean isReplace, String backstack) {
        FragmentManager _FragmentManager = getSupportFragmentManager();
        _FragmentManager.removeOnBackStackChangedListener(mBackStackListener);
        _FragmentManager.addOnBackStackChangedListener(mBackStackListener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if(mResideLayout != null){
                    if(getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ManageMyGlassesFragment){
                        mResideLayout.setDisableMenu(false);
                    }else{
                        mResideLayout.setDisableMenu(true);
                    }
                }
            }
        });

        FragmentTransaction transaction = _FragmentManager.beginTransaction();
        if(isReplace)
        {
            // The backstack argument becomes the fragment's tag, not a back-stack name;
            // addToBackStack below always gets null.
            if(backstack != null) {
                transaction.replace(R.id.content_frame, fragment, backstack);
            }
            else {
                transaction.replace(R.id.content_frame, fragment);
            }
        }
        else
        {
            // Add leaves the existing fragment in the container, so the new one is drawn on top of
            // it.
            transaction.add(R.id.content_frame, fragment);
        }

        if(isAddtoStack)
            transaction.addToBackStack(null);

        // commit() is asynchronous, so the fragment may not be attached yet when the keyboard is
        // hidden.
        transaction.commit();
        hiddenKeyboard();
    }

    @Override
    public void onBackPressed() {
        FragmentManager _FragmentManager = getSupportFragmentManager();
        Log.d("BaseActivity", "BackStack : "+_FragmentManager.getBackStackEntryCount());
        // Order matters: an open side pane closes first, then the top overlay view is removed,
        // then RemoteControlFragment gets the event, and only then does the fragment back stack
        // come into play.
        if(mResideLayout.isOpen())
        {
            closePane();
        }
        else if(clearOverLay())
        {
        }
        else if(getCurrentFragment() instanceof RemoteControlFragment){
            ((BaseNavFragment)getCurrentFragment()).onBackPressed();
        }
        else
        {
            if(getFragmentManager().getBackStackEntryCount() < 0){
                finish();
            }else {
                //join activity and fragment to handle backable event.
                Log.d("BaseActivity", "onBackPressed: BackStack : " + _FragmentManager.getBackStackEntryCount());
                Log.d("BaseActivity", "onBackPressed fragment size =  "+ getSupportFragmentManager().getFragments().size());
                // The current fragment is the last one in the manager's list, which may not be the
                // fragment in content_frame.
                Fragment frag = getCurrentFragment();
                if (frag instanceof BaseNavFragment) {
                    Log.d("BaseActivity", "onBackPressed: BaseNavFragment");

                    // A BaseNavFragment returning true consumes the press; false falls through to
                    // the default handling, which pops the back stack or finishes the activity.
                    if(!((BaseNavFragment)frag).onBackPressed())
                        super.onBackPressed();                    // invoke the super class implementation of onBackPressed()
                } else {
                    Log.d("BaseActivity", "onBackPressed: not instanceof BaseNavFragment");
                    super.onBackPressed();
                }
            }
        }
    }

    /**
     * Returns null when the manager holds no fragments, so callers must tolerate null, and both
     * instanceof checks do.
     */
    private Fragment getCurrentFragment(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        if(fragmentManager.getFragments().size() > 0)
            return fragmentManager.getFragments().get(fragmentManager.getFragments().size()-1);

        return null;

    }

    @Override
    public void onConfigurationChanged(Configuration _newConfig) {
        super.onConfigurationChanged(_newConfig);
        if(this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
        }

        if (_newConfig.hardKeyboardHidden != Configuration.HARDKEYBOARDHIDDEN_NO) {
        }
    }

    /**
     * Returns early when no view has focus, because hiding the keyboard needs a focused view's
     * window token.
     */
    public void hiddenKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);

        View focusing = getCurrentFocus();
        if(focusing == null)
            return;
        imm.hideSoftInputFromWindow(
                focusing.getWindowToken(), 0);
    }

    /**
     * Works on the topmost overlay child only. A non-cancelable CustomAlert on top is kept, yet
     * true is still returned so the Back press is consumed. Any other top view is removed. Returns
     * false only when the overlay is empty.
     */
    private boolean clearOverLay(){
        if(overlay.getChildCount() > 0){

            if(overlay.getChildAt(overlay.getChildCount()-1) instanceof CustomAlert
                    && (!((CustomAlert) overlay.getChildAt(overlay.getChildCount()-1)).Cancelable)){

                return true;
            }
            overlay.removeViewAt(overlay.getChildCount() - 1);



            return true;
        }

        return false;
    }
    /**
     * Pops back to before the first entry, then keeps removing top overlay views while
     * clearOverLay reports true.
     */
    public void clearAllFragmentBackStack(){
        FragmentManager _FragmentManager = getSupportFragmentManager();
        if(_FragmentManager.getBackStackEntryCount() > 0 )
        {
            // Popping entry 0's id with POP_BACK_STACK_INCLUSIVE removes that entry and every
            // entry above it.
            _FragmentManager.popBackStack(_FragmentManager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        while(clearOverLay());
    }

    /**
     * reset main activity
     */
    public static boolean restartMainPage(Activity mainActivity)
    {
        // A null activity returns false without starting anything.
        if(mainActivity == null) return false;
        Intent intent = new Intent();
        intent.setClass(mainActivity, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLogin",true);
        intent.putExtras(bundle);
        // CLEAR_TOP drops activities above an existing MainActivity in the task, and NO_ANIMATION
        // together with both overridePendingTransition(0, 0) calls suppresses the transition
        // animation.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The old activity is finished before the new one is started, so for the user the restart
        // replaces the screen rather than stacking on it.
        mainActivity.finish();
        mainActivity.overridePendingTransition(0, 0);
        mainActivity.startActivity(intent);
        mainActivity.overridePendingTransition(0, 0);
        return true;
    }

}
