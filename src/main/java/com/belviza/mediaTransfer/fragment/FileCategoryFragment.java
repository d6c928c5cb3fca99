/*
 * Shows a home list of three media categories and, when one is picked, asks the FTP controller for
 * that category's files and displays them in a paged recycler list, either linear or grid. A pick
 * runs onCategorySelected, which stores the layout in Prefs, rebuilds the list view through
 * resetListView and starts the controller fetch. When a PHOTO, VIDEO or MUSIC list-done event
 * arrives on the main thread, the interaction hub is asked to refresh, and onRefreshFileList
 * rebuilds mFileNameList from the controller's cached data for the current category. Both
 * PhotoListAdapter instances read mFileNameList, and the SELECTED_LAYOUT preference decides which
 * adapter and which recycler view are live. Storage broadcasts are coalesced by a one-second Timer
 * that posts UPDATE_UI, and updateUI then moves between the Home, Category and NoSD pages.
 */
package com.belviza.mediaTransfer.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;

import com.belviza.mediaTransfer.activity.CustomLoadMoreView;
import com.belviza.mediaTransfer.activity.FileExplorerTabActivity;
import com.belviza.mediaTransfer.adapter.CustomAdapter;
import com.belviza.mediaTransfer.adapter.FileCategoryAdapter;
import com.belviza.mediaTransfer.adapter.PhotoListAdapter;
import com.belviza.mediaTransfer.asynctask.DownloadTestFileTask;
import com.belviza.mediaTransfer.file.FileViewInteractionHub;
import com.belviza.mediaTransfer.ftp.FTPController;
import com.belviza.mediaTransfer.helper.DialogHelper;
import com.belviza.mediaTransfer.helper.FileCategoryHelper;
import com.belviza.mediaTransfer.helper.FileIconHelper;
import com.belviza.mediaTransfer.helper.FileSortHelper;
import com.belviza.mediaTransfer.listener.IFileInteractionListener;
import com.belviza.mediaTransfer.message.MessageEvent;
import com.belviza.mediaTransfer.model.DataModel;
import com.belviza.mediaTransfer.model.FileInfo;
import com.belviza.mediaTransfer.model.ItemEntity;
import com.belviza.mediaTransfer.model.PathScrollPositionItem;
import com.belviza.mediaTransfer.util.Prefs;
import com.belviza.mediaTransfer.util.Settings;
import com.belviza.mediaTransfer.util.Util;
import com.belviza.mobile.connector.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FileCategoryFragment extends Fragment implements
        IFileInteractionListener, FileExplorerTabActivity.IBackPressedListener {
    public static final String EXT_FILETER_KEY = "ext_filter";
    private static final String LOG_TAG = "FileCategoryFragment";
    /**
     * Static, which lets the static nested ModeCallback reach it in onActionItemClicked;
     * reassigned on every onCreateView, so it holds the activity of the most recently created
     * view.
     */
    private static Activity mActivity = null;
    /**
     * Maps a category row position to its category; the keys 0, 1 and 2 must follow the order of
     * the rows added to dataModels in onCreateView, so tapping row 1 yields Video. A key with no
     * entry gives null and the tap is ignored.
     */
    private static HashMap<Integer, FileCategoryHelper.FileCategory> button2Category = new HashMap<Integer, FileCategoryHelper.FileCategory>();

    /**
     * Category to its index in FileCategoryHelper.sCategories, filled by setupCategoryInfo;
     * getDisplayPath only checks whether it has entries.
     */
    private HashMap<FileCategoryHelper.FileCategory, Integer> categoryIndex = new HashMap<FileCategoryHelper.FileCategory, Integer>();
    private ScannerReceiver mScannerReceiver;

    private View mRootView;
    private FileCategoryAdapter mFileCategoryAdapter;
    /**
     * Grid and linear adapters are both built over mFileNameList; getSelectedAdapter picks one by
     * the SELECTED_LAYOUT preference, and that one must be notified after the list changes.
     */
    public PhotoListAdapter mGridViewAdapter;
    public PhotoListAdapter mLinearViewAdapter;

    private FamiliarRefreshRecyclerView mFileListView;
    private ProgressBar pbLoading;
    private LinearLayout loading_view;
    private TextView tvLoadingText;
    private ListView lvFileCategoryList;

    /**
     * Filled by onRefreshFileList, appended to by addSingleFile and sorted in place by
     * sortCurrentList; cleared whenever a new category is selected.
     */
    private ArrayList<FileInfo> mFileNameList = new ArrayList<FileInfo>();
    private FileCategoryHelper mFileCagetoryHelper;
    private FileIconHelper mFileIconHelper;
    public FileViewInteractionHub mFileViewInteractionHub;
    /**
     * Pending one-shot timer from notifyFileChanged; read and replaced only while holding this
     * fragment's monitor.
     */
    private Timer timer;
    /**
     * Created by setRefreshListener; the load-more footer's click handler calls it directly as
     * well as the list library.
     */
    FamiliarRefreshRecyclerView.OnLoadMoreListener mOnLoadMoreListener;
    public FTPController mFTPController;
    public enum ViewPage {
        Home, Favorite, Category, NoSD, Invalid
    }
    private static CustomAdapter adapter;
    private ArrayList<DataModel> dataModels;
    static {
        button2Category.put(0, FileCategoryHelper.FileCategory.Picture);
        button2Category.put(1, FileCategoryHelper.FileCategory.Video);
        button2Category.put(2, FileCategoryHelper.FileCategory.Music);
    }
    /**
     * Holds icon download tasks added by other code through getIconDownloadList. It is created at
     * the end of onCreateView, so it is null before that and stopAllAsyncTask depends on it
     * existing.
     */
    private ArrayList<DownloadTestFileTask> mIconDownloadList = null;

    public ArrayList<DownloadTestFileTask> getIconDownloadList(){
        return mIconDownloadList;
    }
    private ViewPage curViewPage = ViewPage.Invalid;
    /**
     * Page that was showing when storage became unavailable, so updateUI can bring it back;
     * Invalid means there is nothing to restore.
     */
    private ViewPage preViewPage = ViewPage.Invalid;
    /**
     * When true, the next switch to the Home page asks the activity to reInstantiateCategoryTab
     * and then resets the flag.
     */
    private boolean mConfigurationChanged = false;

    public void setConfigurationChanged(boolean configurationChanged) {
        mConfigurationChanged = configurationChanged;
    }

    /**
     * The steps run in a set order: the adapters need mFileNameList and the hub, resetListView and
     * updateAdapter need the adapters and mRootView, and updateUI comes last so the first page is
     * chosen with every view in place. The host must be a FileExplorerTabActivity because of the
     * casts.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mActivity = getActivity();
        mFTPController = ((FileExplorerTabActivity)mActivity).mFTPController;
        mRootView = inflater.inflate(R.layout.ftp_file_explorer_category, container, false);

        loading_view = (LinearLayout) mRootView.findViewById(R.id.loading_view);
        pbLoading = (ProgressBar) mRootView.findViewById(R.id.pbLoading);
        tvLoadingText = (TextView) mRootView.findViewById(R.id.tvLoadingText);

        lvFileCategoryList = (ListView) mRootView.findViewById(R.id.lvFileCategoryList);

        // Row order here, picture then video then music, has to match the keys 0, 1, 2 of
        // button2Category.
        dataModels= new ArrayList<>();
        dataModels.add(new DataModel(getActivity().getResources().getString(R.string.category_picture), R.drawable.icon_image_category));
        dataModels.add(new DataModel(getActivity().getResources().getString(R.string.category_video), R.drawable.icon_video_category));
        dataModels.add(new DataModel(getActivity().getResources().getString(R.string.category_music), R.drawable.icon_audio_category));
        adapter= new CustomAdapter(dataModels,getActivity().getApplicationContext());

        lvFileCategoryList.setVisibility(View.VISIBLE);
        lvFileCategoryList.setAdapter(adapter);
        lvFileCategoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                FileCategoryHelper.FileCategory f = button2Category.get(position);
                if (f != null) {
                    // The helper's current category is set before the call because
                    // onCategorySelected switches on the helper's value, not on its argument.
                    mFileCagetoryHelper.setCurCategory(f);
                    onCategorySelected(f);
                }
            }
        });
        // Forced to Invalid so that updateUI below treats this as a fresh view and shows Home, or
        // NoSD when storage is not ready.
        curViewPage = ViewPage.Invalid;

        mFileIconHelper = new FileIconHelper(mActivity);
        mFileViewInteractionHub = new FileViewInteractionHub(this, this);
        mFileViewInteractionHub.setMode(FileViewInteractionHub.Mode.View);
        // onCategorySelected builds the current path as this root followed by the category's
        // display name.
        mFileViewInteractionHub.setRootPath("/");
        mGridViewAdapter = new PhotoListAdapter(mActivity, R.layout.ftp_item_view_grid, mFileNameList, mFileViewInteractionHub, mFileIconHelper, true);
        mLinearViewAdapter = new PhotoListAdapter(mActivity, R.layout.ftp_item_view_linear, mFileNameList, mFileViewInteractionHub, mFileIconHelper, false);

        // resetListView picks the recycler view and already calls updateAdapter; the extra
        // updateAdapter call re-attaches the adapter and resets paging once more.
        resetListView();
        updateAdapter();
        setupClick();
        setupCategoryInfo();
        updateUI();
        registerScannerReceiver();
        mIconDownloadList = new ArrayList<>();

        return mRootView;
    }

    private void addListHeaderAndFooter() {
        FamiliarRefreshRecyclerView linear_file_path_list = (FamiliarRefreshRecyclerView) mRootView.findViewById(R.id.linear_file_path_list);

        FamiliarRefreshRecyclerView file_path_list = (FamiliarRefreshRecyclerView) mRootView.findViewById(R.id.file_path_list);
    }

    /**
     * Full-width spacer image drawn with the card top background, 10sdp tall.
     */
    private View getHeader() {
        ImageView imageView = new ImageView(getContext());
        imageView.setBackgroundResource(R.drawable.card_main_top);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(com.intuit.sdp.R.dimen._10sdp)));
        return imageView;
    }

    /**
     * Full-width spacer image drawn with the card bottom background, 60sdp tall.
     */
    private View getFooter() {
        ImageView imageView = new ImageView(getContext());
        imageView.setBackgroundResource(R.drawable.card_main_bottom);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(com.intuit.sdp.R.dimen._60sdp)));
        return imageView;
    }

    /**
     * Points mFileListView at the recycler that matches the SELECTED_LAYOUT preference, linear
     * when it is unset, and configures it again with a new load-more footer, colors, load-more
     * listener and adapter. Must run after every layout preference change so that mFileListView is
     * the view that showPage makes visible.
     */
    public void resetListView() {
        mFileViewInteractionHub.setupFileListView();
        if(Prefs.getString("SELECTED_LAYOUT", "LAYOUT_LINEAR_VIEW").equals("LAYOUT_LINEAR_VIEW")) {
            Log.d("liam", "resetListView LAYOUT_LINEAR_VIEW");
            mFileListView = (FamiliarRefreshRecyclerView) mRootView.findViewById(R.id.linear_file_path_list);
        } else {
            Log.d("liam", "resetListView LAYOUT_GRID_VIEW");
            mFileListView = (FamiliarRefreshRecyclerView) mRootView.findViewById(R.id.file_path_list);
        }

        // Detaches the previous footer before the new one is installed.
        mFileListView.setLoadMoreView(null);
        CustomLoadMoreView customLoadMoreView = new CustomLoadMoreView(mActivity);
        customLoadMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Testing", "onClick customLoadMoreView: " + "onLoadMore");
                // A footer tap runs the same paging step as the library's load-more callback; the
                // listener is null only before setRefreshListener has run once.
                if(mOnLoadMoreListener!=null) mOnLoadMoreListener.onLoadMore();
            }
        });
        mFileListView.setLoadMoreView(customLoadMoreView);
        mFileListView.setColorSchemeColors(Color.BLUE, Color.RED, Color.YELLOW, Color.GREEN);
        setRefreshListener();
        updateAdapter();
    }

    /**
     * Pull-to-refresh is turned off and only paging is used: each load-more asks the selected
     * adapter for one more page after 100 ms, disables load-more once everything is shown, and
     * ends the footer's loading state.
     */
    private void setRefreshListener() {
        mFileListView.setPullRefreshEnabled(false);
        mOnLoadMoreListener = new FamiliarRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.d("liam", "setOnLoadMoreListener: " + "onLoadMore");
                // The Handler is bound to the looper of the thread that calls onLoadMore.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        final int currentSize = mFileNameList.size();
                        getSelectedAdapter().addOnePage();

                        // For instance, if a page held 20 items and there were 45 files, the shown
                        // count would go 20, 40, 45; at 45 it equals the full count and further
                        // loads are disabled.
                        if(getSelectedAdapter().getItemCount() == getSelectedAdapter().getOriginalItemCount()){
                            Log.d("liam", "setOnLoadMoreListener: setLoadMoreEnabled = false");
                            mFileListView.setLoadMoreEnabled(false);
                        }

                        getSelectedAdapter().notifyDataSetChanged();
                        Log.d("liam", "setOnLoadMoreListener: notifyDataSetChanged is called.");
                        // Called even when no page was added, so the footer always leaves its
                        // loading state.
                        mFileListView.loadMoreComplete();
                    }
                }, 100);
            }
        };
        mFileListView.setOnLoadMoreListener(mOnLoadMoreListener);
    }

    /**
     * Setting null first detaches whichever adapter was attached before the selected one is set.
     * Both adapters have their paging reset, so the one that becomes active starts from its first
     * page.
     */
    public void updateAdapter() {
        mFileListView.setAdapter(null);
        mFileListView.setAdapter(getSelectedAdapter());

        mGridViewAdapter.resetPage();
        mLinearViewAdapter.resetPage();
    }

    /**
     * Reads the preference on each call, so the answer changes right after Prefs.putString in
     * onCategorySelected; a missing value means linear.
     */
    public PhotoListAdapter getSelectedAdapter() {
        if(Prefs.getString("SELECTED_LAYOUT", "LAYOUT_LINEAR_VIEW").equals("LAYOUT_LINEAR_VIEW")) {
            Log.d("liam", "getSelectedAdapter LAYOUT_LINEAR_VIEW");
            return mLinearViewAdapter;
        } else {
            Log.d("liam", "getSelectedAdapter LAYOUT_GRID_VIEW");
            return mGridViewAdapter;
        }
    }

    /**
     * Listens for media scanner finish, mount and unmount. The file data scheme is needed because
     * these storage broadcasts carry a file URI, and a filter with no data scheme would not match
     * them. Unregistered in onDestroyView or onDestroy, whichever runs first.
     */
    private void registerScannerReceiver() {
        mScannerReceiver = new ScannerReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        intentFilter.addDataScheme("file");

        mActivity.registerReceiver(mScannerReceiver, intentFilter);
    }

    public FileCategoryHelper getFileCategoryHelper() {
        return mFileCagetoryHelper;
    }

    /**
     * Creates the category helper and records each category's position in sCategories; later calls
     * to getFileCategoryHelper return null until this has run.
     */
    private void setupCategoryInfo() {
        mFileCagetoryHelper = new FileCategoryHelper(mActivity);
        for (int i = 0; i < FileCategoryHelper.sCategories.length; i++) {
            FileCategoryHelper.FileCategory fc = FileCategoryHelper.sCategories[i];
            categoryIndex.put(fc, i);

        }
    }

    /**
     * Returns early when the page is already showing. Otherwise it hides both recycler views, the
     * two bars and the category list, then shows only what the new page needs; NoSD and any other
     * page leave everything hidden.
     */
    private void showPage(ViewPage page) {
        Log.d("liam", "showPage is called.");
        if (curViewPage == page) {
            return;
        }
        curViewPage = page;
        showView(R.id.file_path_list, false);
        showView(R.id.linear_file_path_list, false);
        showView(R.id.navigation_bar, false);
        showView(R.id.lvFileCategoryList, false);
        showView(R.id.operation_bar, false);

        switch (page) {
            case Home:
                showView(R.id.lvFileCategoryList, true);

                // A pending configuration change is handled on the first return to Home, and the
                // flag is then cleared.
                if (mConfigurationChanged) {
                    ((FileExplorerTabActivity) mActivity).reInstantiateCategoryTab();
                    mConfigurationChanged = false;
                }
                showEmptyView(false);
                break;
            case Category:
                Log.d("liam", "showPage is Category.");
                // Shows the same recycler that resetListView chose, using the same preference
                // test.
                if(Prefs.getString("SELECTED_LAYOUT", "LAYOUT_LINEAR_VIEW").equals("LAYOUT_LINEAR_VIEW")) {
                    Log.d("liam", "showPage is LAYOUT_LINEAR_VIEW.");
                    showView(R.id.linear_file_path_list, true);

                } else {
                    Log.d("liam", "showPage is LAYOUT_GRID_VIEW.");
                    showView(R.id.file_path_list, true);
                }
                Log.d("liam", "showPage is called.. getSelectedAdapter().getItemCount()=" + getSelectedAdapter().getItemCount());
                break;
        }
    }

    /**
     * Looks up empty_view in the activity's layout rather than this fragment's root, and does
     * nothing if it is absent. When hiding, or when the category is none of the three, the message
     * is set to an empty string.
     */
    public void showEmptyView(boolean show) {
        View emptyView = mActivity.findViewById(R.id.empty_view);
        if (emptyView != null) {
            emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
            TextView tv_empty_message = (TextView) emptyView.findViewById(R.id.tv_empty_message);
            String emptyMsg = "";
            if (show) {

                FileCategoryHelper.FileCategory fc = mFileCagetoryHelper.getCurCategory();
                switch (fc) {
                    case Picture:
                        emptyMsg = getString(R.string.ftp_no_image_files);
                        break;
                    case Music:
                        emptyMsg = getString(R.string.ftp_no_audio_files);
                        break;
                    case Video:
                        emptyMsg = getString(R.string.ftp_no_video_files);
                        break;
                }
            }
            tv_empty_message.setText(emptyMsg);
        }
    }

    /**
     * Missing ids are ignored, so pages can name views a layout lacks.
     */
    private void showView(int id, boolean show) {
        View view = mRootView.findViewById(id);
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setLoadingText(String tvText){
        tvLoadingText.setText(tvText);
    }

    /**
     * Hiding uses INVISIBLE, so the loading view keeps its space in the layout.
     */
    public void setDownloadingViewVisibility(boolean isVisible){
        if(isVisible) loading_view.setVisibility(View.VISIBLE);
        else loading_view.setVisibility(View.INVISIBLE);
    }

    /**
     * Writes the count in parentheses, for example "(12)" for 12, into the category's count view;
     * an id of 0 means there is no such view and nothing is written.
     */
    private void setCategoryCount(FileCategoryHelper.FileCategory fc, long count) {

        int id = getCategoryCountId(fc);
        if (id == 0) {
            return;
        }

        setTextView(id, "(" + count + ")");
    }

    private static int getCategoryCountId(FileCategoryHelper.FileCategory fc) {
        return 0;
    }

    private void setTextView(int id, String string) {
        ((TextView) mRootView.findViewById(id)).setText(string);
    }

    /**
     * Sets the hub's current path to the root followed by the category name, empties the list,
     * fixes the layout for the category (linear for music, grid for video and picture) and
     * rebuilds the list view to match, then starts the controller fetch. The files arrive later
     * through onMessageEvent; the method ends by enabling the options menu and switching to the
     * Category page.
     */
    private void onCategorySelected(FileCategoryHelper.FileCategory category) {
        Log.d("liam", "onCategorySelected FileCategory :" + category.name());
        Log.d("liam", "onCategorySelected mFileCagetoryHelper.getCurCategory() =" + mFileCagetoryHelper.getCurCategory().name());
        Log.d("liam", "onCategorySelected set current path to : " + mFileViewInteractionHub.getRootPath() + getString(mFileCagetoryHelper.getCurCategoryNameResId()));
        mFileViewInteractionHub.setCurrentPath(mFileViewInteractionHub.getRootPath() + getString(mFileCagetoryHelper.getCurCategoryNameResId()));
        // Emptied before the fetch so entries from the previous category are not shown while the
        // new ones load.
        mFileNameList.clear();
        ((FileExplorerTabActivity) mActivity).setSelectOperationVisibility(true);
        switch (mFileCagetoryHelper.getCurCategory()) {
            case Music:
                Log.d("liam", "onCategorySelected Music");
                // The layout is written before resetListView so that it picks the linear recycler;
                // video and picture below do the same for the grid.
                Prefs.putString("SELECTED_LAYOUT", "LAYOUT_LINEAR_VIEW");
                resetListView();
                ((FileExplorerTabActivity) getActivity()).setActionBarTitle(getActivity().getResources().getString(R.string.category_music));
                mFTPController.executeGetAllMusicFragmentFiles();
                mFileViewInteractionHub.updateNavigationPane();
                break;
            case Video:
                Log.d("liam", "onCategorySelected Video");
                Prefs.putString("SELECTED_LAYOUT", "LAYOUT_GRID_VIEW");
                resetListView();
                ((FileExplorerTabActivity) getActivity()).setActionBarTitle(getActivity().getResources().getString(R.string.category_video));
                mFTPController.executeGetAllVideoFragmentFiles();
                mFileViewInteractionHub.updateNavigationPane();
                break;
            case Picture:
                Log.d("liam", "onCategorySelected Picture");
                Prefs.putString("SELECTED_LAYOUT", "LAYOUT_GRID_VIEW");
                resetListView();
                ((FileExplorerTabActivity) getActivity()).setActionBarTitle(getActivity().getResources().getString(R.string.category_picture));
                mFTPController.executeGetAllPhotoFragmentFiles();
                mFileViewInteractionHub.updateNavigationPane();
                break;
            default:
                break;
        }
        setHasOptionsMenu(true);
        showPage(ViewPage.Category);
    }

    /**
     * Registers with EventBus once; the isRegistered check avoids the exception EventBus throws
     * when the same subscriber registers twice.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Runs on the main thread. The three list-done messages and SINGLE_FILE_DOWNLOADED ask the hub
     * to refresh the list, the last also closing the progress dialog; UPDATE_UI comes from the
     * notifyFileChanged timer; other messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.message) {
            case "PHOTO_LIST_VIEW_DONE":
                Log.d("liam", "onEvent PHOTO_LIST_VIEW_DONE is called.");
                mFileViewInteractionHub.refreshFileList();
                break;
            case "VIDEO_LIST_VIEW_DONE":
                Log.d("liam", "onEvent VIDEO_LIST_VIEW_DONE is called.");
                mFileViewInteractionHub.refreshFileList();
                break;
            case "MUSIC_LIST_VIEW_DONE":
                Log.d("liam", "onEvent MUSIC_LIST_VIEW_DONE is called.");
                mFileViewInteractionHub.refreshFileList();
                break;
            case "UPDATE_UI":
                updateUI();
                break;
            case "SINGLE_FILE_DOWNLOADED":
                mFileViewInteractionHub.refreshFileList();
                DialogHelper.dismissNormalProgress();
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.d("liam", "setUserVisibleHint is called.");
        }
    }

    /**
     * Drops the storage receiver and the EventBus registration with the view, so events posted
     * while the view is gone do not reach this fragment; onActivityCreated registers again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mScannerReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(mScannerReceiver);
            mScannerReceiver = null;
        }
        // unregister the EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Shows the progress bar, then uses the clicked view's id as the key into button2Category; an
     * id with no entry selects nothing and the bar stays visible.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            pbLoading.setVisibility(View.VISIBLE);
            FileCategoryHelper.FileCategory f = button2Category.get(v.getId());
            if (f != null) {
                mFileCagetoryHelper.setCurCategory(f);
                onCategorySelected(f);
            }
        }
    };

    private void setupClick(int id) {
        mRootView.findViewById(id).setOnClickListener(onClickListener);
    }

    private void setupClick() {
    }

    /**
     * Cancels the hub's multi-file download if one exists and each icon download not yet
     * cancelled, empties the list, then posts HIDE_PROGRESS_BAR. Needs onCreateView to have run,
     * because mIconDownloadList is null before that.
     */
    public void stopAllAsyncTask(){
        if(mFileViewInteractionHub.getFileOperationHelper().mDownloadMultipleFileTask != null)
            mFileViewInteractionHub.getFileOperationHelper().mDownloadMultipleFileTask.cancel(true);

        if(mIconDownloadList.size()>0){
             for(DownloadTestFileTask downloadTestFileTask : mIconDownloadList){
                 if( (downloadTestFileTask != null) && !downloadTestFileTask.isCancelled() ) {
                     downloadTestFileTask.cancel(true);
                 }
             }
             mIconDownloadList.clear();
        }
        EventBus.getDefault().post(new MessageEvent("HIDE_PROGRESS_BAR"));
    }

    /**
     * Returns false on Home or NoSD so the activity handles the press itself; otherwise stops
     * background downloads before the hub navigates back and returns the hub's answer.
     */
    @Override
    public boolean onBack() {
        if ((isHomePage()) || (curViewPage == ViewPage.NoSD)) {
            return false;
        }
        if(mFileViewInteractionHub != null) {
            stopAllAsyncTask();
            return mFileViewInteractionHub.onBackPressed();
        } else
        return false;
    }

    public boolean isHomePage() {
        return curViewPage == ViewPage.Home;
    }

    /**
     * The hub adds its menu only while a category page is showing.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (curViewPage != ViewPage.Category) {
            return;
        }
        mFileViewInteractionHub.onCreateOptionsMenu(menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (!isHomePage()) {
            mFileViewInteractionHub.onPrepareOptionsMenu(menu);
        }
    }

    /**
     * Path seen by the previous computeScrollPosition call; null before the first refresh.
     */
    private String mPreviousPath;
    /**
     * Stack of ancestor paths with their first visible positions, used to put the scroll offset
     * back when returning up the path.
     */
    private ArrayList<PathScrollPositionItem> mScrollPositionList = new ArrayList<PathScrollPositionItem>();

    /**
     * Rebuilds mFileNameList from the controller's cached list for the current category: works out
     * the scroll target, clears the list, turns each entry that passes the file checks into a
     * FileInfo, sorts, scrolls and notifies the adapter. Returns false only for the All category,
     * leaving the list as it was.
     */
    @Override
    public boolean onRefreshFileList(String path, FileSortHelper sort) {
        FileCategoryHelper.FileCategory curCategory = mFileCagetoryHelper
                .getCurCategory();
        if (curCategory == FileCategoryHelper.FileCategory.All) {
            return false;
        }
        Log.d("liam", "onRefreshFileList 1 mFileNameList.size()=" + mFileNameList.size());
        // Worked out before the list is cleared because it reads the recycler's current first
        // visible position.
        final int selection = computeScrollPosition(path);
        mFileNameList.clear();
        Log.d("liam", "onRefreshFileList 2 mFileNameList.size()=" + mFileNameList.size());
        List<ItemEntity> itemFromFTPData = null;

        switch (curCategory) {
            case Music:
                Log.d("liam", "onRefreshFileList curCategory=Music");
                itemFromFTPData = mFTPController.getMusicFragmentFTPData();
                break;
            case Video:
                Log.d("liam", "onRefreshFileList curCategory=Video");
                itemFromFTPData = mFTPController.getVideoFragmentFTPData();
                break;
            case Picture:
                Log.d("liam", "onRefreshFileList curCategory=Picture");
                itemFromFTPData = mFTPController.getPhotoFragmentFTPData();
                break;
            default:
                break;
        }

        if (itemFromFTPData == null || itemFromFTPData.size() == 0) {
            Log.d("liam", "itemFromFTPData.size() is null or size == 0");
            showEmptyView(true);
            getSelectedAdapter().notifyDataSetChanged();
        } else {
            Log.d("liam", "FileCategoryFragment onRefreshFileList is called. path =  " + path + ", itemFromFTPData.size() = " + itemFromFTPData.size());
            // File objects are built from the entry names only, for the path checks below; each
            // FileInfo is built from the original entry at the same index.
            File[] listFiles = new File[itemFromFTPData.size()];
            Log.d("liam", "FileCategoryFragment onRefreshFileList is called. path =  " + path + ", 1 listFiles.size() = " + listFiles.length);
            for (int i =0; i < itemFromFTPData.size(); i++) {
                listFiles[i] = new File(itemFromFTPData.get(i).getName());
                Log.d("liam", "onRefreshFileList file name: " + itemFromFTPData.get(i).getName() + ", getFilePath = " + itemFromFTPData.get(i).getFilePath());
            }

            if (listFiles.length == 0) {
                Log.d("liam", "onRefreshFileList listfiles is null");
                showEmptyView(true);
            }
            else {
            Log.d("liam", "FileCategoryFragment onRefreshFileList is called. path =  " + path + ", 2 listFiles.size() = " + listFiles.length);
            int i = 0;
            for (File file : listFiles) {
                // In move state, files that are already selected are left out; i still advances so
                // it stays aligned with itemFromFTPData.
                if (mFileViewInteractionHub.isMoveState()
                        && mFileViewInteractionHub.isFileSelected(file.getPath())) {
                    i++;
                    continue;
                }
                String absolutePath = file.getAbsolutePath();
                if (Util.isNormalFile(absolutePath) && Util.shouldShowFile(absolutePath)) {
                    // GetFileInfo gets the entry with its index, the category filter, the
                    // hidden-file setting and the current path; a null result drops the entry.
                    FileInfo lFileInfo = Util.GetFileInfo(itemFromFTPData.get(i), mFileCagetoryHelper.getFilter(),
                            Settings.instance().getShowDotAndHiddenFiles(), i, getPath());
                    if (lFileInfo != null) {
                        mFileNameList.add(lFileInfo);
                    }
                }
                i++;
            }

            Log.d("liam", "onRefreshFileList 3 mFileNameList.size()=" + mFileNameList.size());
            sortCurrentList(sort);
            // Posted so the scroll runs after the list has taken in the new data.
            mFileListView.post(new Runnable() {
                @Override
                public void run() {
                    mFileListView.getFamiliarRecyclerView().scrollToPosition(selection);
                }
            });
            showEmptyView(false);
        }
            Log.d("liam", "onRefreshFileList 4 mFileNameList.size()=" + mFileNameList.size());
            Log.d("liam", "onRefreshFileList getSelectedAdapter().getItemCount()=" + getSelectedAdapter().getItemCount());
            try {
                getSelectedAdapter().notifyDataSetChanged();
            } catch (Exception e) {
                Log.d("liam", "onRefreshFileList Exception=" + e.toString());
            }
            Log.d("liam", "onRefreshFileList notifyDataSetChanged is called.");
        }

        mFileListView.autoRefresh();

        return true;
    }

    public String getPath() {
        return mFileViewInteractionHub.mCurrentPath;
    }

    /**
     * Going deeper (the path starts with the previous path) pushes the previous path and its first
     * visible position, or updates the top entry if it already holds that path, and the new path
     * starts at 0 unless it was such an update. Going elsewhere walks the stack while the path
     * starts with each stored path, returns the position of the last match and pops it and
     * everything above. Example: previous /A showing row 7, then /A/B pushes (/A, 7) and returns
     * 0; back to /A, the walk matches index 0, returns 7 and empties the stack.
     */
    private int computeScrollPosition(String path) {
        int selectionPos = 0;
        if (mPreviousPath != null) {
            if (path.startsWith(mPreviousPath)) {
                int firstVisiblePosition = mFileListView.getFamiliarRecyclerView().getFirstVisiblePosition();
                if (mScrollPositionList.size() == 0
                        || (!mPreviousPath
                        .equals(mScrollPositionList
                                .get(mScrollPositionList.size() - 1).path))) {
                    mScrollPositionList.add(new PathScrollPositionItem(
                            mPreviousPath, firstVisiblePosition));
                    Log.i(LOG_TAG, "computeScrollPosition: add item: "
                            + mPreviousPath + " " + firstVisiblePosition
                            + " stack count:" + mScrollPositionList.size());
                } else {
                    mScrollPositionList.get(mScrollPositionList.size() - 1).pos = firstVisiblePosition;
                    Log.i(LOG_TAG, "computeScrollPosition: update item: "
                            + mPreviousPath + " " + firstVisiblePosition
                            + " stack count:" + mScrollPositionList.size());
                    selectionPos = firstVisiblePosition;
                }
            } else {
                int i = 0;
                for (i = 0; i < mScrollPositionList.size(); i++) {
                    if (path.startsWith(mScrollPositionList.get(i).path)) {
                        continue;
                    } else {
                        break;
                    }
                }
                if (i > 0) {
                    selectionPos = mScrollPositionList.get(i - 1).pos;
                }
                for (int j = mScrollPositionList.size() - 1; j >= i - 1 && j >= 0; j--) {
                    mScrollPositionList.remove(j);
                }
            }
        }
        Log.i(LOG_TAG, "computeScrollPosition: result pos: " + path + " "
                + selectionPos + " stack count:" + mScrollPositionList.size());
        mPreviousPath = path;
        return selectionPos;
    }

    @Override
    public View getViewById(int id) {
        return mRootView.findViewById(id);
    }

    /**
     * Overrides the fragment's context with the stored activity, which getHeader and getFooter use
     * for their image views.
     */
    @Override
    public Context getContext() {
        return mActivity;
    }

    /**
     * Runs on the UI thread through the activity, so it can be called from any thread. After
     * notifying the selected adapter it enables load-more while fewer items are shown than exist
     * and disables it once all are shown.
     */
    @Override
    public void onDataChanged() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    getSelectedAdapter().notifyDataSetChanged();

                } catch (Exception e) {
                    Log.d("liam", "onRefreshFileList Exception=" + e.toString());
                }
                Log.d("liam", "onRefreshFileList onDataChanged notifyDataSetChanged is called.");
                Log.d("liam", "onCreateView size: " + mFileNameList.size());

                if(getSelectedAdapter().getItemCount() == getSelectedAdapter().getOriginalItemCount()){
                    mFileListView.setLoadMoreEnabled(false);
                    Log.d("liam", "onRefreshFileList onDataChanged: setLoadMoreEnabled = false");
                } else if(getSelectedAdapter().getItemCount() < getSelectedAdapter().getOriginalItemCount()){
                    mFileListView.setLoadMoreEnabled(true);
                    Log.d("liam", "onRefreshFileList onDataChanged: setLoadMoreEnabled = true");
                }
            }
        });
    }

    /**
     * Records the context menu's selected item in the hub first; only id 3 is handled here,
     * returning to Home and dropping the options menu, and any other id returns false.
     */
    @Override
    public boolean onOperation(int id) {
        mFileViewInteractionHub.addContextMenuSelectedItem();

        switch (id) {
            case 3:
                setHasOptionsMenu(false);
                showPage(ViewPage.Home);
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Prefixes the category tab label once setupCategoryInfo has filled categoryIndex; before that
     * it returns an empty string.
     */
    @Override
    public String getDisplayPath(String path) {

        if (categoryIndex.size() > 0) {
            return getString(R.string.tab_category) + path;
        }
        return "";
    }

    @Override
    public String getRealPath(String displayPath) {
        return "";
    }

    /**
     * Any navigation request returns to Home, whatever the path.
     */
    @Override
    public boolean onNavigation(String path) {
        showPage(ViewPage.Home);
        return true;
    }

    @Override
    public void onPick(FileInfo f) {
    }

    /**
     * Appends without filtering or sorting, then refreshes through onDataChanged.
     */
    @Override
    public void addSingleFile(FileInfo file) {
        Log.d("liam", "addSingleFile is called.");
        mFileNameList.add(file);
        onDataChanged();
    }

    @Override
    public ArrayList<FileInfo> getAllFiles() {
        return mFileNameList;
    }

    /**
     * Returns null for an index outside 0 to size minus 1, for example -1 or size itself.
     */
    @Override
    public FileInfo getItem(int pos) {
        if (pos < 0 || pos > mFileNameList.size() - 1) {
            return null;
        }
        return mFileNameList.get(pos);
    }

    @Override
    public int getItemCount() {
        return mFileNameList.size();
    }

    @Override
    public boolean shouldShowOperationPane() {
        return true;
    }

    /**
     * The four listed menu ids are hidden and every other id is shown.
     */
    @Override
    public boolean shouldHideMenu(int menu) {
        return menu == 100
                || menu == 101
                || menu == 105
                || menu == 117;
    }

    /**
     * Sorts in place with the helper's comparator, then notifies through onDataChanged so the
     * adapter and load-more state follow.
     */
    @Override
    public void sortCurrentList(FileSortHelper sort) {
        Log.d("liam", "sortCurrentList is called. mFileNameList.size = " + mFileNameList.size());
        Collections.sort(mFileNameList, sort.getComparator());
        onDataChanged();
    }

    private void refreshList() {
        mFileViewInteractionHub.refreshFileList();
    }

    /**
     * With at least one file, switches the action bar to the SD card tab; an empty list or a
     * missing action bar changes nothing.
     */
    private void copyFileInFileView(ArrayList<FileInfo> files) {
        if (files.size() == 0) {
            return;
        }
        if (mActivity.getActionBar() != null) {
            mActivity.getActionBar()
                    .setSelectedNavigationItem(Util.SDCARD_TAB_INDEX);
        }
    }

    /**
     * Same tab switch as copyFileInFileView, with the same empty-list and missing action bar
     * guards.
     */
    private void startMoveToFileView(ArrayList<FileInfo> files) {
        if (files.size() == 0) {
            return;
        }
        if (mActivity.getActionBar() != null) {
            mActivity.getActionBar()
                    .setSelectedNavigationItem(Util.SDCARD_TAB_INDEX);
        }
    }

    /**
     * Action mode for multi-select over the hub's selection: inflates the category operation menu
     * and toggles the Cancel and Select-all items from the hub's selection state.
     */
    public static class ModeCallback implements ActionMode.Callback {
        private Context mContext;
        private FileViewInteractionHub mFileViewInteractionHub;
        private Menu mMenu;

        private void initMenuItemSelectAllOrCancel() {
            // Cancel shows only when every file is selected, and Select-all only when not.
            boolean isAllSelected = mFileViewInteractionHub.isSelectedAll();
            mMenu.findItem(R.id.action_cancel).setVisible(isAllSelected);
            mMenu.findItem(R.id.action_select_all).setVisible(
                    !isAllSelected);
        }

        private void scrollToSDcardTab() {
            ActionBar actionBar = ((FileExplorerTabActivity) mContext)
                    .getActionBar();
            // Switches tabs only if the SD card tab is not already the selected one.
            if (actionBar.getSelectedNavigationIndex() != Util.SDCARD_TAB_INDEX) {
                actionBar.setSelectedNavigationItem(Util.SDCARD_TAB_INDEX);
            }

        }

        public ModeCallback(Context context,
                            FileViewInteractionHub fileViewInteractionHub) {
            super();
            mContext = context;
            mFileViewInteractionHub = fileViewInteractionHub;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater mi = ((FileExplorerTabActivity) mContext)
                    .getMenuInflater();
            mMenu = menu;
            mi.inflate(R.menu.operation_menu_category, mMenu);
            initMenuItemSelectAllOrCancel();
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Here Cancel shows whenever anything is selected, while Select-all hides once
            // everything is selected.
            mMenu.findItem(R.id.action_cancel).setVisible(mFileViewInteractionHub.isSelected());
            mMenu.findItem(R.id.action_select_all).setVisible(
                    !mFileViewInteractionHub.isSelectedAll());
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Download and delete end the mode once started; cancel clears the selection and ends
            // it; home hides the activity's select and cancel controls through the outer class's
            // static activity.
            switch (item.getItemId()) {
                case android.R.id.home:
                    ((FileExplorerTabActivity) mActivity).setSelectOperationVisibility(false);
                    ((FileExplorerTabActivity) mActivity).setCancelOperationVisibility(false);
                    break;
                case R.id.action_cancel:
                    mFileViewInteractionHub.clearSelection();
                    initMenuItemSelectAllOrCancel();
                    mode.finish();
                    break;
                case R.id.action_select_all:
                    mFileViewInteractionHub.onOperationSelectAll();
                    initMenuItemSelectAllOrCancel();
                    break;
                case R.id.action_download:
                    mFileViewInteractionHub.onOperationDownload();
                    mode.finish();
                    break;
                case R.id.action_delete:
                    mFileViewInteractionHub.onOperationDelete();
                    mode.finish();
                    break;

                default:
                    break;
            }
            // The title is updated with the selection count after every click, including the ones
            // that ended the mode.
            Util.updateActionModeTitle(mode, mContext, mFileViewInteractionHub
                    .getSelectedFileList().size());
            return false;
        }

        /**
         * Clears the selection and tells the activity that no action mode is active.
         */
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            Log.d("liam", "onDestroyActionMode is called...");
            mFileViewInteractionHub.clearSelection();
            ((FileExplorerTabActivity) mContext).setActionMode(null);
        }
    }

    @Override
    public FileIconHelper getFileIconHelper() {
        return mFileIconHelper;
    }

    /**
     * Unregisters here only if onDestroyView did not already, since both set the field to null
     * after unregistering.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mActivity != null && mScannerReceiver != null) {
            mActivity.unregisterReceiver(mScannerReceiver);
            mScannerReceiver = null;
        }
    }

    /**
     * Each of the three storage actions starts a delayed UI update through notifyFileChanged.
     */
    private class ScannerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.v(LOG_TAG, "received broadcast: " + action.toString());

            // handle intents related to external storage
            if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)
                    || action.equals(Intent.ACTION_MEDIA_MOUNTED)
                    || action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
                notifyFileChanged();
            }
        }
    }

    /**
     * With storage ready, restores the page saved when storage was lost, or shows Home if the page
     * is Invalid or NoSD; a Home or Category page already showing is kept. Without storage,
     * remembers the current page and shows NoSD.
     */
    private void updateUI() {
        if (Util.isSDCardReady()) {
            if (preViewPage != ViewPage.Invalid) {
                showPage(preViewPage);
                preViewPage = ViewPage.Invalid;
            } else if (curViewPage == ViewPage.Invalid
                    || curViewPage == ViewPage.NoSD) {
                showPage(ViewPage.Home);
            }
            Log.d("liam", "updateUI is called..");
        } else {
            preViewPage = curViewPage;
            showPage(ViewPage.NoSD);
        }
    }

    /**
     * Coalesces bursts of storage broadcasts: each call cancels the pending timer and schedules a
     * fresh one for 1000 ms, so three broadcasts 200 ms apart give one UPDATE_UI about a second
     * after the last. The task clears the field only if it still holds its own timer, so a newer
     * timer set meanwhile is kept; posting through EventBus lets updateUI run on the main thread.
     */
    public synchronized void notifyFileChanged() {
        if (timer != null) {
            timer.cancel();
        }
        final Timer newTimer = new Timer();
        timer = newTimer;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                synchronized (FileCategoryFragment.this) {
                    if (timer == newTimer) {
                        timer = null;
                    }
                }
                newTimer.cancel();
                EventBus.getDefault().post(new MessageEvent("UPDATE_UI"));
            }
        };

        timer.schedule(task, 1000);
    }

    /**
     * Delegates to the stored activity; used by onDataChanged to touch the adapter and list view
     * safely from other threads.
     */
    @Override
    public void runOnUiThread(Runnable action) {
        mActivity.runOnUiThread(action);
    }

}
