/*
 * Connects a file-list fragment to the file operations. It finds the navigation bar, the
 * confirm/cancel operation bar and the recycler list through the IFileInteractionListener, and
 * keeps the root, the current path and the list of checked FileInfo entries. Taps, option dialogs
 * and menu items become calls on FileOperationHelper, the FTP controller or Android intents.
 * Selection is shared state: clicks and dialogs add to mCheckedFileNameList, operations read it,
 * and clearSelection empties it after resetting each entry's Selected flag. FileOperationHelper
 * reports back through onFinish and onFileChanged, which dismiss the progress dialog, hide the
 * operation bar and refresh or clear the list.
 */
package com.belviza.mediaTransfer.file;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;
import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;

import com.belviza.mediaTransfer.activity.FileExplorerTabActivity;
import com.belviza.mediaTransfer.asynctask.DownloadSingleFileTask;
import com.belviza.mediaTransfer.dialog.InformationDialog;
import com.belviza.mediaTransfer.dialog.TextInputDialog;
import com.belviza.mediaTransfer.fragment.FileCategoryFragment;
import com.belviza.mediaTransfer.fragment.FileViewFragment;
import com.belviza.mediaTransfer.ftp.FTPController;
import com.belviza.mediaTransfer.helper.DialogHelper;
import com.belviza.mediaTransfer.helper.FavoriteDatabaseHelper;
import com.belviza.mediaTransfer.helper.FileCategoryHelper;
import com.belviza.mediaTransfer.helper.FileOperationHelper;
import com.belviza.mediaTransfer.helper.FileSortHelper;
import com.belviza.mediaTransfer.listener.IFileInteractionListener;
import com.belviza.mediaTransfer.message.MessageEvent;
import com.belviza.mediaTransfer.model.FileInfo;
import com.belviza.mediaTransfer.util.IntentBuilder;
import com.belviza.mediaTransfer.util.Prefs;
import com.belviza.mediaTransfer.util.Settings;
import com.belviza.mediaTransfer.util.Util;
import com.belviza.mobile.connector.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import elbetra.belviza_connector_phone.base.BaseApplication;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the helper's progress-listener interface so FileOperationHelper, which receives this
 * instance in the constructor, can call onFinish and onFileChanged when its work completes.
 */
public class FileViewInteractionHub implements FileOperationHelper.IOperationProgressListener {
    private final static String LOG_TAG = "FileViewInteractionHub";


    /**
     * Menu item ids are passed to Menu.add, to the listener's shouldHideMenu and onOperation, and
     * matched in menuItemClick's switch, so each value must stay distinct from the others.
     */
    private static final int MENU_SEARCH = 1;
    private static final int MENU_NEW_FOLDER = 100;
    private static final int MENU_SORT = 3;
    private static final int MENU_SORTBY_NAME = 11;
    private static final int MENU_SORTBY_SIZE = 12;
    private static final int MENU_SORTBY_DATE = 13;
    private static final int MENU_SORTBY_TYPE = 14;
    private static final int MENU_REFRESH = 15;
    private static final int MENU_SELECTALL = 16;
    private static final int MENU_SETTING = 17;
    private static final int MENU_EXIT = 18;
    private static final int MENU_DOWNLOAD = 19;
    private static final int MENU_UPLOAD = 20;

    private static final int MENU_DELETE = 9;
    private static final int MENU_INFO = 10;

    private static final int MENU_COPY = 104;
    private static final int MENU_COPY_PATH = 118;
    private static final int MENU_PASTE = 105;
    private static final int MENU_MOVE = 106;
    private static final int MENU_RENAME = 8;

    private static final int MENU_SEND = 7;

    /**
     * Static, so every instance shares it and each constructor call overwrites it from the
     * ftp_file_action resource. takeFileAction maps entries 0, 1 and 2 by position to delete,
     * details and download, so the resource order decides which label runs which action.
     */
    public static String[] categoryFileCommands;
    /**
     * Labels shown by showFolderOptionDialog and matched by exact text in takeFolderAction;
     * editing a string here without editing it there leaves that entry doing nothing.
     */
    private String[] folderCommandArray = {"Copy file path", "Rename", "Delete", "Details"};
    /**
     * Shown as the option list for FileViewFragment and matched by exact text in takeFileAction,
     * so the two must change together; the array order is only the display order.
     */
    private String[] fileCommandArray = {"Copy", "Copy file path", "Move", "Rename", "Delete", "Details", "Download"};
    private String[] CategoryFileCommandArray = {"Delete", "Details", "Download"};
    public IFileInteractionListener mFileViewListener;
    /**
     * Empty until setRootPath is called, after which it follows navigation;
     * onOperationCreateFolder, paste, move confirmation and upload all work relative to it.
     */
    public String mCurrentPath = "";
    /**
     * Last position handed to onListItemClick, kept public for callers outside this class.
     */
    public int currentItemPosition;

    /**
     * Null until setMode; updateMenuItems reads it to disable select-all in Pick mode.
     */
    private Mode mCurrentMode;
    /**
     * Set only by setRootPath; onOperationUpLevel and updateNavigationPane compare mCurrentPath
     * against it to detect the top folder.
     */
    private String mRoot;
    private TextView mNavigationBarText;
    private View mDropdownNavigation;
    private ImageView mNavigationBarUpDownArrow;
    private FamiliarRefreshRecyclerView mFileListView;
    private View mNavigationBar;
    private View mConfirmOperationBar;

    private FileOperationHelper mFileOperationHelper;
    /**
     * The current selection. It holds the listener's own FileInfo objects, and the code keeps each
     * entry's Selected flag true while it is in this list so the adapter can draw check marks.
     */
    private ArrayList<FileInfo> mCheckedFileNameList = new ArrayList<FileInfo>();
    /**
     * Adapter position that an operation falls back on when nothing is checked; -1 means there is
     * no such item, and menuItemClick resets it to -1 after each handled menu item.
     */
    private int mListViewContextMenuSelectedItem;
    // This callback is for select files from this activity
    private FileViewFragment.SelectFilesCallback mSelectFilesCallback;
    private FileSortHelper mFileSortHelper;
    private Fragment fragment;
    private Context mContext;
    private Boolean isGridMode = false;
    /**
     * Remote paths gathered by doOperationDownload. The confirm listener reads this field when
     * pressed rather than capturing it, so it downloads whatever the latest doOperationDownload
     * built.
     */
    private ArrayList<String> SelectedFilePathCollection = null;

    /**
     * setup runs before mContext is assigned, so anything setup calls directly must not read
     * mContext; the listeners it installs read it only later, when they fire.
     */
    public FileViewInteractionHub(Fragment frag, IFileInteractionListener fileViewListener) {
        this.fragment = frag;
        mFileViewListener = fileViewListener;
        setup();
        mFileOperationHelper = new FileOperationHelper(frag, this, this);
        mFileSortHelper = new FileSortHelper();


        this.mContext = mFileViewListener.getContext();

        {
            isGridMode = true;
            // Copies the resource array entry by entry, so a resource with three labels yields a
            // three-element array in the same order.
            categoryFileCommands = new String[mContext.getResources().getStringArray(R.array.ftp_file_action).length];
            for (int i = 0; i < mContext.getResources().getStringArray(R.array.ftp_file_action).length; i++) {
                categoryFileCommands[i] = mContext.getResources().getStringArray(R.array.ftp_file_action)[i];
            }
        }
    }

    public void sortCurrentList() {
        mFileViewListener.sortCurrentList(mFileSortHelper);
    }

    /**
     * Check boxes are allowed only while the confirm bar is hidden, that is while no copy, move or
     * file-picking operation is waiting for confirmation.
     */
    public boolean canShowCheckBox() {
        return mConfirmOperationBar.getVisibility() != View.VISIBLE;

    }

    private void showConfirmOperationBar(boolean show) {
        mConfirmOperationBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    // the selected item could be from context menu.
    public void addContextMenuSelectedItem() {
        Log.d("alex", "mCheckedFileNameList.size()=" + mCheckedFileNameList.size());
        // Only when nothing is checked does the tapped or long-pressed item become the single
        // target; if the user already checked files, those win and the position is ignored.
        // Example: no selection and position 4 gives a one-element list holding item 4.
        if (mCheckedFileNameList.size() == 0 && mListViewContextMenuSelectedItem != -1) {
            FileInfo f = mFileViewListener.getItem(mListViewContextMenuSelectedItem);
            if (f != null) {
                mCheckedFileNameList.add(f);
            }
        }
    }


    /**
     * Returns the live list, not a copy, so a later clearSelection empties what the caller holds;
     * doOperationDelete copies it for that reason.
     */
    public ArrayList<FileInfo> getSelectedFileList() {
        return mCheckedFileNameList;
    }

    public boolean canPaste() {
        return mFileOperationHelper.canPaste();
    }

    /**
     * Called by FileOperationHelper when an operation ends. The view changes go through
     * runOnUiThread so they run on the main thread whichever thread invokes this, while the
     * progress dialog is dismissed and the event is posted first.
     */
    public void onFinish() {
        DialogHelper.dismissNormalProgress();
        EventBus.getDefault().post(new MessageEvent("SINGLE_FILE_DOWNLOADED"));
        mFileViewListener.runOnUiThread(new Runnable() {
            public void run() {
                showConfirmOperationBar(false);
                clearSelection();
            }
        });
    }


    /**
     * Item indexes in the dialog are indexes into folderCommandArray, and takeFolderAction
     * resolves them back to labels.
     */
    private void showFolderOptionDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(fragment.getString(R.string.ftp_folder_option));
        builder.setItems(folderCommandArray, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                takeFolderAction(position, which);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(fragment.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    private void showFileOptionDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(fragment.getString(R.string.ftp_file_option));
        // Starts empty so a fragment of any other type gets a dialog with only the cancel button.
        String[] mFileActionCommand = {};
        if (fragment instanceof FileViewFragment) {
            mFileActionCommand = fileCommandArray;
        } else if (fragment instanceof FileCategoryFragment) {
            mFileActionCommand = categoryFileCommands;
        }


        builder.setItems(mFileActionCommand, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                takeFileAction(position, which);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(fragment.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * Dispatches on the label of the tapped entry; the operations it calls take their target from
     * getSelectedFileList.
     */
    private void takeFolderAction(int position, int which) {
        if (folderCommandArray[which].equals("Copy file path")) {
            onOperationCopyPath();
        } else if (folderCommandArray[which].equals("Rename")) {
            onOperationRename();
        } else if (folderCommandArray[which].equals("Delete")) {
            onOperationDelete();
        } else if (folderCommandArray[which].equals("Details")) {
            onOperationInfo();
        }
    }

    /**
     * Records the tapped position and seeds the selection first, so the operations below find the
     * file. Example: tap file 4 with nothing checked and choose Rename; the list becomes [item 4]
     * and onOperationRename passes its -1 check because the position is 4.
     */
    private void takeFileAction(int position, int which) {
        mListViewContextMenuSelectedItem = position;
        addContextMenuSelectedItem();
        if (fragment instanceof FileViewFragment) {
            Log.d("alex", "takeFileAction command " + fileCommandArray[which] + " is clicked. mCheckedFileNameList size= " + mCheckedFileNameList.size());
            if (fileCommandArray[which].equals("Copy")) {
                onOperationCopy();
            } else if (fileCommandArray[which].equals("Copy file path")) {
                onOperationCopyPath();
            } else if (fileCommandArray[which].equals("Move")) {
                onOperationMove();
            } else if (fileCommandArray[which].equals("Rename")) {
                onOperationRename();
            } else if (fileCommandArray[which].equals("Delete")) {
                onOperationDelete();
            } else if (fileCommandArray[which].equals("Details")) {
                onOperationInfo();
            } else if (fileCommandArray[which].equals("Download")) {
                onOperationDownload();
            }
        } else if (fragment instanceof FileCategoryFragment) {
            Log.d("alex", "takeFileAction command " + categoryFileCommands[which] + " is clicked. mCheckedFileNameList size= " + mCheckedFileNameList.size());
            // Compares against the loaded resource labels rather than fixed strings, so translated
            // labels still dispatch; if two labels had the same text, the earlier branch would
            // win.
            if (categoryFileCommands[which].equals(categoryFileCommands[0])) {
                onOperationDelete();
            } else if (categoryFileCommands[which].equals(categoryFileCommands[1])) {
                onOperationInfo();
            } else if (categoryFileCommands[which].equals(categoryFileCommands[2])) {
                onOperationDownload();
            }
        }
    }


    public FileInfo getItem(int pos) {
        return mFileViewListener.getItem(pos);
    }

    public boolean isInSelection() {
        return mCheckedFileNameList.size() > 0;
    }

    /**
     * True both while files are being moved and while copied files wait to be pasted; either state
     * blocks the context menu and check boxes.
     */
    public boolean isMoveState() {
        return mFileOperationHelper.isMoveState() || mFileOperationHelper.canPaste();
    }

    /**
     * Order matters only in that each step looks up its own views through the listener, which must
     * already be able to return them.
     */
    private void setup() {
        setupNaivgationBar();
        setupFileListView();
        setupOperationPane();
    }

    private void setupNaivgationBar() {
        mNavigationBar = mFileViewListener.getViewById(R.id.navigation_bar);
        mNavigationBarText = (TextView) mFileViewListener.getViewById(R.id.current_path_view);
        mNavigationBarUpDownArrow = (ImageView) mFileViewListener.getViewById(R.id.path_pane_arrow);
        final View pane = mFileViewListener.getViewById(R.id.current_path_pane);
        pane.setOnClickListener(buttonClick);
        mDropdownNavigation = mFileViewListener.getViewById(R.id.dropdown_navigation);
        // Scoped to the navigation bar so findViewById searches only that subtree for the up-level
        // button.
        setupClick(mNavigationBar, R.id.path_pane_up_level);
    }

    private void setupOperationPane() {
        mConfirmOperationBar = mFileViewListener.getViewById(R.id.moving_operation_bar);
        setupClick(mConfirmOperationBar, R.id.button_moving_confirm);
        setupClick(mConfirmOperationBar, R.id.button_moving_cancel);
    }

    /**
     * Searches inside v when one is given and falls back to the listener's whole view otherwise; a
     * button that isn't found is skipped rather than failing.
     */
    private void setupClick(View v, int id) {
        View button = (v != null) ? v.findViewById(id) : mFileViewListener.getViewById(id);
        if (button != null) {
            button.setOnClickListener(buttonClick);
        }
    }

    /**
     * One listener shared by every wired button, dispatching on the clicked view's id.
     */
    private View.OnClickListener buttonClick = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.current_path_pane:
                    onNavigationBarClick();
                    break;

                case R.id.path_pane_up_level:
                    onOperationUpLevel();
                    // Going up a level also ends the contextual action mode so its selection bar
                    // doesn't remain over the parent folder; this cast requires the hosting
                    // context to be a FileExplorerTabActivity.
                    ActionMode actionMode = ((FileExplorerTabActivity) mContext).getActionMode();


                    if (actionMode != null) {
                        actionMode.finish();
                    }
                    break;
                case R.id.button_operation_delete:
                    onOperationDelete();
                    break;

                case R.id.button_operation_move:
                    onOperationMove();
                    break;
                case R.id.button_operation_copy:
                    onOperationCopy();
                    break;

                case R.id.button_operation_cancel:
                    onOperationSelectAllOrCancel();
                    break;

                case R.id.button_moving_cancel:
                    onOperationButtonCancel();
                    break;

                case R.id.button_moving_confirm:
                    onOperationButtonConfirm();
                    break;
            }
        }
    };

    private void onOperationRefresh() {
        refreshFileList();
    }

    private void onOperationFavorite() {
        String path = mCurrentPath;
        if (mListViewContextMenuSelectedItem != -1) {
            path = mFileViewListener.getItem(mListViewContextMenuSelectedItem).filePath;
        }
        onOperationFavorite(path);
    }

    private void onOperationSetting() {
        Intent intent = new Intent(mContext, FileExplorerPreferenceActivity.class);
        if (intent != null) {
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e("FileViewInteractionHub", "fail to startSearching setting: " + e.toString());
            }
        }
    }

    /**
     * Toggles the favorite state: a known path is deleted, otherwise it is inserted under its file
     * name, and the toast says which happened. It does nothing if the helper has no instance.
     */
    private void onOperationFavorite(String path) {
        final FavoriteDatabaseHelper dbHelper = FavoriteDatabaseHelper.getInstance();
        if (dbHelper == null)
            return;

        int msgId;

        if (dbHelper.isFavorite(path)) {
            dbHelper.delete(path);
            msgId = R.string.removed_favorite;
        } else {
            dbHelper.insert(Util.getNameFromFilepath(path), path);
            msgId = R.string.added_favorite;
        }

        Toast.makeText(mContext, msgId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Flips the show-hidden-files setting and reloads so the list reflects the new value at once.
     */
    private void onOperationShowSysFiles() {
        boolean showSysFiles = Settings.instance().getShowDotAndHiddenFiles();
        Settings.instance().setShowDotAndHiddenFiles(!showSysFiles);
        refreshFileList();
    }

    /**
     * Any partial selection counts as not all selected, so it becomes a full selection; only a
     * full selection is cleared.
     */
    public void onOperationSelectAllOrCancel() {
        if (!isSelectedAll()) {
            onOperationSelectAll();
        } else {
            clearSelection();
        }
    }

    /**
     * Marks every file the listener returns, starts an action mode with this hub as its callback
     * if none is running, and titles it with the count before redrawing the list.
     */
    public void onOperationSelectAll() {
        // Get all files in currently folder.

        mCheckedFileNameList.clear();
        for (FileInfo f : mFileViewListener.getAllFiles()) {
            f.Selected = true;
            mCheckedFileNameList.add(f);
        }

        // Local variable shadows the field with the activity-typed view of the same context.
        FileExplorerTabActivity mContext = (FileExplorerTabActivity) this.mContext;
        if (mContext.getActionMode() == null) {
            FileCategoryFragment.ModeCallback mModeCallback = new FileCategoryFragment.ModeCallback(this.mContext, this);
            ActionMode startActionMode = mContext.startActionMode(mModeCallback);
            mContext.setActionMode(startActionMode);
            Util.updateActionModeTitle(startActionMode, this.mContext, getSelectedFileList().size());
        }

        mFileViewListener.onDataChanged();
    }

    /**
     * Builds the breadcrumb list from the display path, one entry per slash-terminated segment
     * with 20 px more indent each. Trace for "/sdcard/Music/": end 0 gives "/" tagged
     * getRealPath(""), end 7 gives "sdcard" tagged "/sdcard", end 14 gives "Music" tagged
     * "/sdcard/Music", then indexOf returns -1. A final segment with no trailing slash gets no
     * entry.
     */
    protected void onNavigationBarClick() {
        if (mDropdownNavigation.getVisibility() != View.VISIBLE) {
            LinearLayout pathLayout = (LinearLayout) mDropdownNavigation.findViewById(R.id.dropdown_navigation_list);
            pathLayout.removeAllViews();

            final String navigationRoot = mFileViewListener.getDisplayPath(mCurrentPath);
            boolean first = true;
            int pos = 0;
            int padding = 0;
            // A display path of exactly "/" adds no entries, so the dropdown isn't shown for the
            // root.
            while (pos != -1 && !navigationRoot.equals("/")) {
                int end = navigationRoot.indexOf("/", pos);
                if (end == -1)
                    break;
                View view = LayoutInflater.from(mContext).inflate(R.layout.ftp_dropdown_item, null);

                view.findViewById(com.facebook.R.id.list_item).setPadding(padding, 0, 0, 0);
                padding += 20;
                if (first) {//is root
                    ((ImageView) view.findViewById(R.id.item_icon)).setImageResource(R.drawable.dropdown_icon_root);
                    first = false;
                } else {
                    ((ImageView) view.findViewById(R.id.item_icon)).setImageResource(R.drawable.dropdown_icon_folder);
                }


                TextView text = (TextView) view.findViewById(R.id.path_name);
                String name = navigationRoot.substring(pos, end);
                if (name.isEmpty())
                    name = "/";
                text.setText(name);
                view.setOnClickListener(navigationClick);
                view.setTag(mFileViewListener.getRealPath(navigationRoot.substring(0, end)));
                pos = end + 1;
                pathLayout.addView(view);
            }

            // The dropdown opens only if at least one entry was built; a second tap while it is
            // open closes it.
            if (pathLayout.getChildCount() > 0)
                showDropdownNavigation(true);
        } else {
            showDropdownNavigation(false);
        }
    }

    /**
     * Each entry's tag holds the real path set above. The listener may take over navigation by
     * returning true; otherwise an empty tag means the root and the list reloads.
     */
    private View.OnClickListener navigationClick = new View.OnClickListener() {
        public void onClick(View v) {
            String path = (String) v.getTag();
            showDropdownNavigation(false);
            if (mFileViewListener.onNavigation(path))
                return;

            if (path.isEmpty())
                mCurrentPath = mRoot;
            else
                mCurrentPath = path;
            refreshFileList();
        }
    };

    /**
     * The listener gets the first chance to handle going up. Otherwise it moves to the parent
     * directory unless already at mRoot; false at the root lets onBackPressed pass the back key
     * on.
     */
    public boolean onOperationUpLevel() {
        showDropdownNavigation(false);
        if (mFileViewListener.onOperation(3))
            return true;

        Log.d("alex", "onOperationUpLevel mCurrentPath = " + mCurrentPath);
        if (!mRoot.equals(mCurrentPath)) {
            File f = new File(mCurrentPath);
            mCurrentPath = f.getParent();
            refreshFileList();
            return true;
        }
        return false;
    }

    public void onOperationCreateFolder() {
        new TextInputDialog(
                mContext,
                mContext.getString(R.string.operation_create_folder),
                mContext.getString(R.string.operation_create_folder_message),
                mContext.getString(R.string.new_folder_name),
                new TextInputDialog.OnFinishListener() {
                    public boolean onFinish(String text) {
                        return doCreateFolder(text);
                    }
                }).show();
    }

    /**
     * An empty name returns false without creating anything; the boolean is handed back to
     * TextInputDialog.
     */
    private boolean doCreateFolder(String text) {
        if (TextUtils.isEmpty(text))
            return false;

        // The folder is created inside mCurrentPath; doAfterCreatedFolder rebuilds the same full
        // path from mCurrentPath and the name it receives.
        mFileOperationHelper.CreateFolder(mCurrentPath, text);
        return true;
    }

    /**
     * Adds the new entry without a full reload, then scrolls to the last index. With 5 items in
     * the adapter it scrolls to position 4.
     */
    public void doAfterCreatedFolder(String path) {
        FileInfo fileInfo = Util.GetFileInfo(Util.makePath(mCurrentPath, path));
        mFileViewListener.addSingleFile(fileInfo);

        // scroll to the bottom of the list to show the new created folder.
        mFileListView.getFamiliarRecyclerView().scrollToPosition(mFileListView.getFamiliarRecyclerView().getAdapter().getItemCount() - 1);
    }

    /**
     * Re-sorts only when the method really changes, so picking the current sort again does no
     * work.
     */
    public void onSortChanged(FileSortHelper.SortMethod method) {
        if (mFileSortHelper.getSortMethod() != method) {
            mFileSortHelper.setSortMethog(method);
            sortCurrentList();
        }
    }

    public void onOperationCopy() {
        ArrayList<FileInfo> files = getSelectedFileList();
        onOperationCopy(files);
    }

    /**
     * A single folder in the list aborts the whole copy with an alert and drops the selection, so
     * nothing is queued.
     */
    public void onOperationCopy(ArrayList<FileInfo> files) {

        for (FileInfo f : files) {
            if (f.IsDir) {
                new AlertDialog.Builder(mContext)
                        .setMessage(R.string.error_info_cant_copy_folder)
                        .setPositiveButton(R.string.confirm, null)
                        .create()
                        .show();
                clearSelection();
                return;
            }
        }
        // The helper records the files. The selection is then cleared and the confirm bar shown,
        // so the user can navigate to a target folder and confirm there.
        this.mFileOperationHelper.Copy(files);

        clearSelection();

        showConfirmOperationBar(true);
        // Confirm starts disabled; updateConfirmButtons, reached through refreshFileList, then
        // sets its text and, only while selecting files or moving, its enabled state.
        mConfirmOperationBar.findViewById(R.id.button_moving_confirm).setEnabled(false);

        refreshFileList();
    }

    /**
     * Acts only when exactly one file is selected; with zero or several nothing reaches the
     * clipboard, but the selection is still cleared.
     */
    public void onOperationCopyPath() {
        if (getSelectedFileList().size() == 1) {
            copy(getSelectedFileList().get(0).filePath);

        }
        clearSelection();
    }


    private void copy(CharSequence text) {
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(text);
    }

    private void onOperationPaste() {
        this.mFileOperationHelper.Paste(mCurrentPath);
    }

    /**
     * Same folder guard as copy. StartMove hands over the live selection list before
     * clearSelection empties it, and the bar then waits for the user to confirm the destination.
     */
    public void onOperationMove() {
        Log.d("alex", "onOperationMove getSelectedFileList() size = " + getSelectedFileList().size());

        for (FileInfo f : getSelectedFileList()) {
            if (f.IsDir) {
                new AlertDialog.Builder(mContext)
                        .setMessage(R.string.error_info_cant_cut_folder)
                        .setPositiveButton(R.string.confirm, null)
                        .create()
                        .show();
                clearSelection();
                return;
            }
        }

        this.mFileOperationHelper.StartMove(getSelectedFileList());
        clearSelection();

        showConfirmOperationBar(true);
        mConfirmOperationBar.findViewById(R.id.button_moving_confirm).setEnabled(false);

        refreshFileList();
    }

    /**
     * Like onOperationMove but for a list supplied by the caller: the current selection is left
     * alone on success, and updateConfirmButtons immediately enables confirm if the current folder
     * accepts the move.
     */
    public void moveFileFrom(ArrayList<FileInfo> moveFileList) {
        for (FileInfo f : moveFileList) {
            if (f.IsDir) {
                new AlertDialog.Builder(mContext)
                        .setMessage(R.string.error_info_cant_cut_folder)
                        .setPositiveButton(R.string.confirm, null)
                        .create()
                        .show();
                clearSelection();
                return;
            }
        }

        this.mFileOperationHelper.StartMove(moveFileList);

        showConfirmOperationBar(true);
        updateConfirmButtons();
        refreshFileList();
    }

    /**
     * Picks the FTP fetch that matches the fragment type; for any other fragment nothing is
     * requested.
     */
    public void initializeFile() {
        if (fragment instanceof FileCategoryFragment) {
            Log.d("alex", "initializeFile is FileCategoryFragment.");
            getFTPController().executeGetAllPhotoFragmentFiles();
        } else if (fragment instanceof FileViewFragment) {
            Log.d("alex", "initializeFile is FileViewFragment.");
            getFTPController().executeGetAllFileFragmentFiles();
        }
    }

    /**
     * Clears the selection and updates the path bar, then reloads from the folder stored in Prefs
     * for the active category, falling back to the given default, rather than from mCurrentPath.
     * Categories other than the three listed trigger no reload.
     */
    public void refreshFileList() {
        clearSelection();
        updateNavigationPane();

        Log.d("alex", "refreshFileList mCurrentPath: " + mCurrentPath);
        // The cast requires the fragment to be a FileCategoryFragment whenever a refresh runs.
        switch (((FileCategoryFragment) fragment).getFileCategoryHelper().getCurCategory()) {
            case Picture:
                Log.d("alex", "refreshFileList Picture");
                mFileViewListener.onRefreshFileList(Prefs.getString("IMAGE_PATH_WANT_TO_SHOW", "/DCIM/"), mFileSortHelper);
                break;
            case Video:
                Log.d("alex", "refreshFileList Video");
                mFileViewListener.onRefreshFileList(Prefs.getString("VIDEO_PATH_WANT_TO_SHOW", "/DCIM/"), mFileSortHelper);
                break;
            case Music:
                Log.d("alex", "refreshFileList Music");
                mFileViewListener.onRefreshFileList(Prefs.getString("MUSIC_PATH_WANT_TO_SHOW", "/msc/"), mFileSortHelper);
                break;
        }
        updateConfirmButtons();
    }

    /**
     * Does nothing while the bar is hidden. The text defaults to paste; when picking files it
     * reads send and is enabled only with at least one check, and in move state it is enabled by
     * whether the current folder can take the move.
     */
    private void updateConfirmButtons() {
        if (mConfirmOperationBar.getVisibility() == View.GONE)
            return;

        Button btn = (Button) mConfirmOperationBar.findViewById(R.id.button_moving_confirm);
        int textId = R.string.operation_paste;
        if (isSelectingFiles()) {
            btn.setEnabled(mCheckedFileNameList.size() != 0);
            textId = R.string.operation_send;
        } else if (isMoveState()) {
            btn.setEnabled(mFileOperationHelper.canMove(mCurrentPath));
        }
        btn.setText(textId);
    }

    /**
     * At the root the up-level button becomes INVISIBLE, keeping its space, while the arrow is
     * GONE; elsewhere both show.
     */
    public void updateNavigationPane() {
        mFileViewListener.getViewById(R.id.path_pane_up_level).setVisibility(mRoot.equals(mCurrentPath) ? View.INVISIBLE : View.VISIBLE);
        mFileViewListener.getViewById(R.id.path_pane_arrow).setVisibility(mRoot.equals(mCurrentPath) ? View.GONE : View.VISIBLE);

        mNavigationBarText.setText(mFileViewListener.getDisplayPath(mCurrentPath));
    }

    /**
     * Any folder cancels the send with an alert and keeps the selection. Otherwise a share intent
     * is built; a null intent or a missing target activity only skips the launch, and the
     * selection is cleared in every non-folder case.
     */
    public void onOperationSend() {
        ArrayList<FileInfo> files = getSelectedFileList();
        for (FileInfo f : files) {
            if (f.IsDir) {
                new AlertDialog.Builder(mContext)
                        .setMessage(R.string.error_info_cant_send_folder)
                        .setPositiveButton(R.string.confirm, null)
                        .create()
                        .show();
                return;
            }
        }
        Intent intent = IntentBuilder.buildSendFile(mContext, files);
        if (intent != null) {
            try {
                mFileViewListener.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e("FileViewInteractionHub", "fail to view file: " + e.toString());
            }
        }
        clearSelection();
    }

    public void onOperationSearch() {

    }

    /**
     * Needs both a context item and a selection, then renames only the first selected file. The
     * FileInfo is held in a final local before clearSelection empties the list, so the dialog
     * still knows its target.
     */
    public void onOperationRename() {
        if (mListViewContextMenuSelectedItem == -1)
            return;

        if (getSelectedFileList().size() == 0)
            return;

        final FileInfo f = getSelectedFileList().get(0);

        clearSelection();

        new TextInputDialog(mContext, mContext.getString(R.string.operation_rename), mContext.getString(R.string.operation_rename_message), f.fileName, new TextInputDialog.OnFinishListener() {
            public boolean onFinish(String text) {
                return doRename(f, text);
            }
        }).show();
    }


    /**
     * On success the name is updated in place and the list redrawn instead of reloaded. An empty
     * name or a failed rename returns false to TextInputDialog, the latter after an alert.
     */
    private boolean doRename(FileInfo f, String name) {
        if (TextUtils.isEmpty(name))
            return false;

        if (mFileOperationHelper.Rename(f, name)) {
            f.fileName = name;
            mFileViewListener.onDataChanged();
            return true;
        } else {
            new AlertDialog.Builder(mContext)
                    .setMessage(mContext.getString(R.string.fail_to_rename))
                    .setPositiveButton(R.string.confirm, null)
                    .create()
                    .show();
            return false;
        }
    }

    /**
     * A null path does nothing. For a directory it asks the system media scanner receiver to
     * rescan all external storage; for a file it requests a scan of just that file.
     */
    private void notifyFileSystemChanged(String path) {
        if (path == null) {
            return;
        }
        Intent intent;
        File f = new File(path);
        if (f.isDirectory()) {
            intent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
            intent.setClassName("com.android.providers.media", "com.android.providers.media.MediaScannerReceiver");
            intent.setData(Uri.fromFile(Environment.getExternalStorageDirectory()));
            Log.v("FileViewInteractionHub", "directory changed, send broadcast:" + intent.toString());
        } else {
            intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(path)));
            Log.v("FileViewInteractionHub", "file changed, send broadcast:" + intent.toString());
        }
        mContext.sendBroadcast(intent);
    }

    /**
     * Shows details for the first selected file only and then clears the selection.
     */
    public void onOperationInfo() {
        if (getSelectedFileList().size() == 0)
            return;

        FileInfo lFileInfo = getSelectedFileList().get(0);

        if (lFileInfo == null) {
            return;
        }
        InformationDialog informationDialog = new InformationDialog(mContext, lFileInfo, mFileViewListener.getFileIconHelper());
        informationDialog.show();
        clearSelection();
    }

    /**
     * Three exclusive cases, checked in this order: a pending file pick receives the checked list,
     * and dropping the callback ends picking mode; a move finishes into the current folder;
     * anything else pastes copied files here.
     */
    public void onOperationButtonConfirm() {
        if (isSelectingFiles()) {
            mSelectFilesCallback.selected(mCheckedFileNameList);
            mSelectFilesCallback = null;

            clearSelection();
        } else if (mFileOperationHelper.isMoveState()) {
            mFileOperationHelper.EndMove(mCurrentPath);
        } else {
            onOperationPaste();
        }
    }

    /**
     * The helper is cleared and the bar hidden before branching. A pending file pick is answered
     * with null so the requester knows it was cancelled.
     */
    public void onOperationButtonCancel() {
        mFileOperationHelper.clear();
        showConfirmOperationBar(false);

        if (isSelectingFiles()) {
            mSelectFilesCallback.selected(null);
            mSelectFilesCallback = null;
            clearSelection();
        } else if (mFileOperationHelper.isMoveState()) {
            mFileOperationHelper.EndMove(null);
        } else {
            refreshFileList();
        }

    }

    /**
     * The SELECTED_LAYOUT preference chooses which of the two recycler views is used; anything but
     * the linear value selects the grid view.
     */
    public void setupFileListView() {
        if (Prefs.getString("SELECTED_LAYOUT", "LAYOUT_LINEAR_VIEW").equals("LAYOUT_LINEAR_VIEW")) {
            mFileListView = (FamiliarRefreshRecyclerView) mFileViewListener.getViewById(R.id.linear_file_path_list);
        } else {
            mFileListView = (FamiliarRefreshRecyclerView) mFileViewListener.getViewById(R.id.file_path_list);
        }
        mFileListView.setLongClickable(true);

        mFileListView.setOnItemClickListener(new FamiliarRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(FamiliarRecyclerView parent, View view, int position) {

                if (mFileViewListener.getItem(position) != null) {
                    Log.d("alex", "onItemClick filePath=" + mFileViewListener.getItem(position).filePath);
                    Log.d("alex", "onItemClick fileName=" + mFileViewListener.getItem(position).fileName);

                    if (!mFileViewListener.getItem(position).IsDir) {
                        // Remote files are mirrored locally under Download/FileTransfer by file
                        // name. The containment check rejects names that would resolve outside it,
                        // for example "../a.jpg", which canonicalizes to Download/a.jpg and lacks
                        // the folder prefix.
                        String fileAbsolutePath = Environment.getExternalStorageDirectory() + "/Download/FileTransfer/" + mFileViewListener.getItem(position).fileName;
                        if (!isInsideFolder(new File(Environment.getExternalStorageDirectory() + "/Download/FileTransfer/"), new File(fileAbsolutePath))) {
                            Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.no_such_file), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A content URI plus the read-grant flag lets the external viewer open the
                        // file without direct file access.
                        Uri uri = FileProvider.getUriForFile(BaseApplication.getInstance(), "com.belviza.mobile.connector.provider", new File(fileAbsolutePath));
                        Log.d("alex", "onItemClick fileAbsolutePath=" + fileAbsolutePath);
                        Intent intent;
                        // Per category: a local copy opens in a viewer with that MIME type; a
                        // missing one is downloaded into the same folder by
                        // DownloadSingleFileTask. Other categories do nothing on tap.
                        switch (((FileCategoryFragment) fragment).getFileCategoryHelper().getCurCategory()) {
                            case Picture:
                                Log.d("alex", "onItemClick fileAbsolutePath = " + fileAbsolutePath);
                                if (Util.isFileExists(fileAbsolutePath)) {
                                    Log.d("alex", "onItemClick Picture exists");
                                    intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setDataAndType(uri, "image/*");
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    mContext.startActivity(intent);
                                } else {
                                    Log.d("alex", "onItemClick Picture not exists");
                                    new DownloadSingleFileTask(fragment.getActivity(), getFTPController(), mFileViewListener.getItem(position).filePath, mFileViewListener.getItem(position).fileName, Environment.getExternalStorageDirectory() + "/Download/FileTransfer/", FileCategoryHelper.FileCategory.Picture).execute();
                                }
                                break;
                            case Video:
                                if (Util.isFileExists(fileAbsolutePath)) {
                                    Log.d("alex", "onItemClick Video exists");
                                    intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(uri, "video/mp4");
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    mContext.startActivity(intent);
                                } else {
                                    Log.d("alex", "onItemClick Video not exists");
                                    new DownloadSingleFileTask(fragment.getActivity(), getFTPController(), mFileViewListener.getItem(position).filePath, mFileViewListener.getItem(position).fileName, Environment.getExternalStorageDirectory() + "/Download/FileTransfer/", FileCategoryHelper.FileCategory.Video).execute();
                                }
                                break;
                            case Music:
                                if (Util.isFileExists(fileAbsolutePath)) {
                                    Log.d("alex", "onItemClick Music exists");
                                    Intent lIntent = new Intent();
                                    lIntent.setAction(Intent.ACTION_VIEW);
                                    lIntent.setDataAndType(uri, "audio/*");
                                    lIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    mContext.startActivity(lIntent);
                                } else {
                                    Log.d("alex", "onItemClick Music not exists");
                                    new DownloadSingleFileTask(fragment.getActivity(), getFTPController(), mFileViewListener.getItem(position).filePath, mFileViewListener.getItem(position).fileName, Environment.getExternalStorageDirectory() + "/Download/FileTransfer/", FileCategoryHelper.FileCategory.Music).execute();
                                }
                                break;
                        }

                    } else {
                        // Folder taps go through the same path as long presses, which toggles the
                        // check while selecting or opens the folder otherwise.
                        onListItemClick(parent, view, position, android.R.attr.id);
                    }


                } else {
                    Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.no_such_file), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A long press behaves like a tap on onListItemClick; returning false reports the event as
        // not consumed.
        mFileListView.setOnItemLongClickListener(new FamiliarRecyclerView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(FamiliarRecyclerView parent, View view, int position) {
                Log.d("alex", "onItemClick filePath=" + mFileViewListener.getItem(position).filePath);
                onListItemClick(parent, view, position, android.R.attr.id);
                return false;
            }
        });
    }


    /**
     * Compares canonical paths and requires a trailing separator on the base, so
     * "/x/FileTransferOld/a" is not taken as inside "/x/FileTransfer". Any IOException while
     * resolving counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


    public void onOperationUpload() {

        doOperationUpload();

    }


    /**
     * The current path is saved in Prefs because the picker result arrives later in the activity
     * under request code 2; any openable type may be chosen.
     */
    private void doOperationUpload() {
        Prefs.putString("STORE_PATH", mCurrentPath);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        Log.d("alex", "exploreFileToUpload path:" + mCurrentPath);
        intent.setType("*/*");
        fragment.getActivity().startActivityForResult(intent, 2);
    }


    public void onOperationDelete() {
        ArrayList<FileInfo> files = getSelectedFileList();
        doOperationDelete(files);
    }

    public void onOperationDelete(int position) {
        FileInfo f = mFileViewListener.getItem(position);
        if (f == null)
            return;

        ArrayList<FileInfo> files = new ArrayList<FileInfo>();
        files.add(f);
        doOperationDelete(files);
    }

    /**
     * Copies the list first because clearSelection empties the live selection list; the copy keeps
     * the targets intact until the user confirms. The dialog can't be dismissed without one of its
     * two buttons.
     */
    private void doOperationDelete(ArrayList<FileInfo> filesInfo) {
        final ArrayList<FileInfo> selectedFileList = new ArrayList<FileInfo>(filesInfo);
        DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mFileOperationHelper.Delete(selectedFileList);
                clearSelection();
            }
        };

        DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                clearSelection();
            }
        };

        new AlertDialog.Builder(mContext)
                .setMessage(mContext.getString(R.string.operation_delete_confirm_message))
                .setPositiveButton(R.string.confirm, ocl).setNegativeButton(R.string.operation_cancel, cancel).setCancelable(false).create().show();
    }

    public void onOperationDownload() {
        Log.d("alex", "onOperationDownload getSelectedFileList().size()=" + getSelectedFileList().size());
        doOperationDownload(getSelectedFileList());
    }

    public void redirectDoOperationDownload() {
        Log.d("alex", "redirectDoOperationDownload is called, selected file size=" + getSelectedFileList().size());
        doOperationDownload(getSelectedFileList());
    }

    /**
     * Collects the paths of non-folder entries, then returns silently on an empty list or a null
     * first entry. Any folder aborts with an alert before the confirm dialog is shown.
     */
    private void doOperationDownload(final ArrayList<FileInfo> filesInfo) {
        SelectedFilePathCollection = null;
        SelectedFilePathCollection = new ArrayList<String>();

        for (FileInfo file : filesInfo) {
            if (file.IsDir == true) {
                Log.d("alex", "Download run() is folder.");
            } else {
                Log.d("alex", "Download run() is file. file path=" + file.filePath);
                SelectedFilePathCollection.add(file.filePath);
            }
        }


        if (filesInfo.size() == 0)
            return;

        Log.d("alex", "doOperationDownload selectedFileList.size()" + getSelectedFileList().size());
        final FileInfo f = filesInfo.get(0);
        if (f == null) {
            Log.d("alex", "file is null.");
            return;
        }

        // Counts the entries only for logging; the first folder met ends the method.
        int FilesNumber = 0;
        for (FileInfo lFileInfo : filesInfo) {
            if (lFileInfo.IsDir) {
                new AlertDialog.Builder(mContext)
                        .setMessage(R.string.error_info_cant_download_folder)
                        .setPositiveButton(R.string.confirm, null)
                        .create()
                        .show();
                return;
            }
            FilesNumber++;
            Log.d("alex", "doOperationDownload " + FilesNumber + " FileInfo:" + lFileInfo.filePath);
        }


        Log.d("alex", "doOperationDownload selectedFileList.size()=" + filesInfo.size());
        DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Log.d("alex", "mFileOperationHelper.Download(selectedFileList) ready to call.");
                // Downloads the collected paths; a false result shows a failure alert, and the
                // selection is cleared either way.
                if (!mFileOperationHelper.Download(SelectedFilePathCollection)) {


                    new AlertDialog.Builder(mContext)
                            .setMessage(mContext.getString(R.string.fail_to_download))
                            .setPositiveButton(R.string.confirm, null)
                            .create()
                            .show();
                }

                clearSelection();
            }
        };

        DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                clearSelection();
            }
        };

        new AlertDialog.Builder(mContext)
                .setMessage(fragment.getString(R.string.ftp_confirm_download))
                .setPositiveButton(R.string.confirm, ocl)
                .setNegativeButton(R.string.operation_cancel, cancel)
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Builds the options menu after dropping any selection and closing the dropdown. The order
     * arguments, not the call order, decide placement, so upload (7) sits before exit (8).
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        clearSelection();
        showDropdownNavigation(false);

        addMenuItem(menu, MENU_SELECTALL, 0, R.string.operation_selectall, R.drawable.ic_menu_select_all);

        Menu sub = menu.addSubMenu(0, MENU_SORT, 1, R.string.menu_item_sort).setIcon(R.drawable.ic_menu_sort);
        addMenuItem(sub, MENU_SORTBY_NAME, 0, R.string.menu_item_sort_name);
        addMenuItem(sub, MENU_SORTBY_SIZE, 1, R.string.menu_item_sort_size);
        addMenuItem(sub, MENU_SORTBY_DATE, 2, R.string.menu_item_sort_date);
        addMenuItem(sub, MENU_SORTBY_TYPE, 3, R.string.menu_item_sort_type);
        // Group 0 is made exclusively checkable so only one sort entry shows a check, and the
        // first sort entry starts checked.
        sub.setGroupCheckable(0, true, true);
        sub.getItem(0).setChecked(true);
        addMenuItem(menu, MENU_NEW_FOLDER, 3, R.string.operation_create_folder, R.drawable.ic_menu_new_folder);
        addMenuItem(menu, MENU_REFRESH, 6, R.string.operation_refresh, R.drawable.ic_menu_refresh);
        addMenuItem(menu, MENU_EXIT, 8, R.string.menu_exit, android.R.drawable.ic_menu_close_clear_cancel);
        addMenuItem(menu, MENU_UPLOAD, 7, R.string.operation_upload, android.R.drawable.ic_menu_upload);
        return true;
    }

    private void addMenuItem(Menu menu, int itemId, int order, int string) {
        addMenuItem(menu, itemId, order, string, -1);
    }

    /**
     * The listener may hide any item by id. An icon id of -1, as from the four-argument overload,
     * fails the greater-than-zero test, so no icon is set.
     */
    private void addMenuItem(Menu menu, int itemId, int order, int string, int iconRes) {
        if (!mFileViewListener.shouldHideMenu(itemId)) {
            MenuItem item = menu.add(0, itemId, order, string);
            item.setOnMenuItemClickListener(menuItemClick);
            if (iconRes > 0)
                item.setIcon(iconRes);
        }
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        updateMenuItems(menu);
        return true;
    }

    /**
     * The select-all title tracks isSelectedAll, and the item is disabled while in Pick mode.
     */
    private void updateMenuItems(Menu menu) {
        menu.findItem(MENU_SELECTALL).setTitle(isSelectedAll() ? R.string.operation_cancel_selectall : R.string.operation_selectall);
        menu.findItem(MENU_SELECTALL).setEnabled(mCurrentMode != Mode.Pick ? true : false);
    }

    private MenuItem.OnMenuItemClickListener menuItemClick = new MenuItem.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Context menus supply AdapterContextMenuInfo with the long-pressed position;
            // option-menu items have none, which gives -1.
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            mListViewContextMenuSelectedItem = (info != null) ? info.position : -1;
            Log.d("alex", "OnMenuItemClickListener getSelectedFileList size= " + getSelectedFileList().size());
            int id = item.getItemId();
            // The listener gets first refusal on every id; when it handles one, the position is
            // left as set and no fallback selection is added.
            if (mFileViewListener.onOperation(id)) {
                return true;
            }
            // Seeds the selection from the context position before any operation reads
            // getSelectedFileList.
            addContextMenuSelectedItem();
            switch (id) {
                case MENU_SEARCH:
                    onOperationSearch();
                    break;
                case MENU_NEW_FOLDER:
                    onOperationCreateFolder();
                    break;
                case MENU_SORTBY_NAME:
                    item.setChecked(true);
                    onSortChanged(FileSortHelper.SortMethod.name);
                    break;

                case MENU_SORTBY_SIZE:
                    item.setChecked(true);
                    onSortChanged(FileSortHelper.SortMethod.size);
                    break;

                case MENU_SORTBY_DATE:
                    item.setChecked(true);
                    onSortChanged(FileSortHelper.SortMethod.date);
                    break;

                case MENU_SORTBY_TYPE:
                    item.setChecked(true);
                    onSortChanged(FileSortHelper.SortMethod.type);
                    break;

                case MENU_REFRESH:
                    onOperationRefresh();
                    break;

                case MENU_SELECTALL:
                    Log.d("alex", "onMenuItemClick select all is clicked....");
                    onOperationSelectAllOrCancel();
                    break;

                case MENU_UPLOAD:
                    onOperationUpload();
                    break;
                case MENU_COPY:
                    Log.d("alex", "onMenuItemClick copy is clicked.");
                    onOperationCopy();
                    break;
                case MENU_COPY_PATH:
                    Log.d("alex", "onMenuItemClick copy path is clicked.");
                    onOperationCopyPath();
                    break;
                case MENU_PASTE:
                    Log.d("alex", "onMenuItemClick menu is clicked.");
                    onOperationPaste();
                    break;
                case MENU_MOVE:
                    Log.d("alex", "onMenuItemClick 913 move is clicked.");
                    onOperationMove();
                    break;
                case MENU_DELETE:
                    onOperationDelete();
                    break;
                case MENU_RENAME:
                    onOperationRename();
                    break;
                case MENU_INFO:
                    onOperationInfo();
                    break;
                case MENU_DOWNLOAD:
                    onOperationDownload();
                    break;

                case MENU_EXIT:
                    ((FileExplorerTabActivity) mContext).finish();
                    break;
                // Unknown ids return false and leave the stored position unchanged.
                default:
                    return false;
            }
            mListViewContextMenuSelectedItem = -1;
            return true;

        }
    };

    public boolean isFileSelected(String path) {
        return mFileOperationHelper.isFileSelected(path);
    }

    public void setMode(Mode mode) {
        this.mCurrentMode = mode;
    }

    public Mode getMode() {
        return this.mCurrentMode;
    }

    /**
     * No context menu while selecting or moving. MENU_PASTE is not among the items added here, so
     * findItem finds it only if something else added it.
     */
    private View.OnCreateContextMenuListener mListViewContextMenuListener = new View.OnCreateContextMenuListener() {
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            if (isInSelection() || isMoveState())
                return;

            showDropdownNavigation(false);

            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

            FavoriteDatabaseHelper favoriteDb = FavoriteDatabaseHelper.getInstance();
            if (info != null) {
                FileInfo f = mFileViewListener.getItem(info.position);
            }

            addMenuItem(menu, MENU_COPY, 0, R.string.operation_copy);
            addMenuItem(menu, MENU_COPY_PATH, 0, R.string.operation_copy_path);
            addMenuItem(menu, MENU_MOVE, 0, R.string.operation_move);
            addMenuItem(menu, MENU_RENAME, 0, R.string.operation_rename);
            addMenuItem(menu, MENU_DELETE, 0, R.string.operation_delete);
            addMenuItem(menu, MENU_INFO, 0, R.string.operation_info);
            addMenuItem(menu, MENU_DOWNLOAD, 0, R.string.operation_download);
            addMenuItem(menu, MENU_UPLOAD, 0, R.string.operation_upload);
            if (!canPaste()) {
                MenuItem m = menu.findItem(MENU_PASTE);
                if (m != null)
                    m.setEnabled(false);
            }
        }
    };


    /**
     * While selecting, a tap toggles the file in the list, its tick and its frame, then ends the
     * action mode when the last check goes or refreshes it otherwise. Outside selection a file
     * opens the options dialog and a folder only updates mCurrentPath and ends any action mode.
     */
    public void onListItemClick(FamiliarRecyclerView parent, View view, int position, long id) {
        currentItemPosition = position;
        FileInfo f = mFileViewListener.getItem(position);
        Log.d("alex", "onListItemClick path: " + f.filePath);

        // Make sure to dismiss the navigation panel
        showDropdownNavigation(false);

        if (isInSelection()) {
            Log.d("alex", "onListItemClick isInSelection.");
            boolean selected = f.Selected;
            ActionMode mActionMode = ((FileExplorerTabActivity) mContext).getActionMode();
            ImageView fileCheckboxImageView = (ImageView) view.findViewById(R.id.file_checkbox);
            ImageView fileImageFrame = (ImageView) view.findViewById(R.id.file_image_frame);
            if (selected) {
                mCheckedFileNameList.remove(f);
                fileCheckboxImageView.setBackground(null);
                fileImageFrame.setVisibility(View.INVISIBLE);
            } else {
                mCheckedFileNameList.add(f);
                fileCheckboxImageView.setBackground(mContext.getResources().getDrawable(R.drawable.tiffany_blue_tick));
                fileImageFrame.setVisibility(View.VISIBLE);
            }
            if (mActionMode != null) {
                if (mCheckedFileNameList.size() == 0) {
                    mActionMode.finish();
                } else {
                    mActionMode.invalidate();
                }
            }
            // The flag flips after the list and views change, keeping Selected equal to membership
            // in mCheckedFileNameList.
            f.Selected = !selected;
            Util.updateActionModeTitle(mActionMode, mContext, mCheckedFileNameList.size());
        } else {
            Log.d("alex", "onListItemClick is not InSelection.");
            Log.d("alex", "onListItemClick position=" + position);

            if (!f.IsDir) {
                showFileOptionDialog(position);
            } else {
                mCurrentPath = getAbsoluteName(mCurrentPath, f.fileName);

                ActionMode mActionMode = ((FileExplorerTabActivity) mContext).getActionMode();

                if (mActionMode != null) {
                    mActionMode.finish();
                }
            }
        }
    }


    /**
     * Resets the current path too, so a new root always starts at its top.
     */
    public void setRootPath(String root) {
        mRoot = root;
        mCurrentPath = mRoot;
    }


    public String getRootPath() {
        return mRoot;
    }

    public String getCurrentPath() {
        return mCurrentPath;
    }


    public void setCurrentPath(String path) {
        mCurrentPath = path;
    }

    /**
     * Avoids a double slash at the root: "/" plus "a" gives "/a", while "/sd" plus "a" gives
     * "/sd/a".
     */
    private String getAbsoluteName(String prefix, String name) {
        return prefix.equals("/") ? (prefix + name) : (prefix + File.separator + name);
    }

    /**
     * Expects the caller to have set f.Selected to the new state already; true adds the file and
     * false removes it. It refuses in move state, and refuses folders while picking files.
     */
    public boolean onCheckItem(FileInfo f, View v) {
        Log.d("alex", "onCheckItem filepath=" + f.filePath);
        if (isMoveState())
            return false;

        if (isSelectingFiles() && f.IsDir)
            return false;
        if (f.Selected) {
            mCheckedFileNameList.add(f);
        } else {
            mCheckedFileNameList.remove(f);
        }
        return true;
    }

    private boolean isSelectingFiles() {
        return mSelectFilesCallback != null;
    }

    /**
     * An empty list never counts as fully selected. Example: 3 items with 3 checked gives true, 0
     * and 0 gives false.
     */
    public boolean isSelectedAll() {
        int count1 = mFileViewListener.getItemCount();
        int count2 = mCheckedFileNameList.size();
        return count1 != 0 && count2 == count1;
    }

    public boolean isSelected() {
        Log.d("alex", "isSelected size=" + mCheckedFileNameList.size());
        return mCheckedFileNameList.size() != 0;
    }

    /**
     * Redraws only when something was actually selected, so repeated calls on an empty selection
     * cost nothing.
     */
    public void clearSelection() {
        if (mCheckedFileNameList.size() > 0) {
            for (FileInfo f : mCheckedFileNameList) {
                if (f == null)
                    continue;
                f.Selected = false;
            }
            mCheckedFileNameList.clear();
            mFileViewListener.onDataChanged();
        }
    }

    /**
     * Opens the file with the platform viewer; a missing handler is logged instead of thrown.
     */
    private void viewFile(FileInfo file) {
        try {
            IntentBuilder.viewFile(mContext, file.filePath);
        } catch (ActivityNotFoundException e) {
            Log.e("FileViewInteractionHub", "fail to view file: " + e.toString());
        }
    }

    /**
     * Back first closes the dropdown, then drops any selection and stores that the selection box
     * is hidden, then tries to go up a level. False at the root lets the activity handle back
     * itself.
     */
    public boolean onBackPressed() {
        if (mDropdownNavigation.getVisibility() == View.VISIBLE) {
            mDropdownNavigation.setVisibility(View.GONE);
            return true;
        }

        if (isInSelection()) {
            clearSelection();
            Prefs.putBoolean("SHOW_SELECTION_BOX", false);
        }

        ((FileExplorerTabActivity) fragment.getActivity()).setActionBarTitle(fragment.getResources().getString(R.string.ftp_file_transfer));
        if (!onOperationUpLevel()) {
            return false;
        }
        return true;
    }

    public void copyFile(ArrayList<FileInfo> fileList) {
        mFileOperationHelper.Copy(fileList);
    }

    /**
     * The arrow follows the dropdown: up while it is visible, down while it is hidden.
     */
    private void showDropdownNavigation(boolean show) {
        mDropdownNavigation.setVisibility(show ? View.VISIBLE : View.GONE);
        mNavigationBarUpDownArrow.setImageResource(mDropdownNavigation.getVisibility() == View.VISIBLE ? R.drawable.arrow_up : R.drawable.arrow_down);
    }

    /**
     * Called by FileOperationHelper after a change on disk; the refresh already clears the
     * selection, so the second clearSelection finds it empty.
     */
    public void onFileChanged(String path) {
        refreshFileList();
        DialogHelper.dismissNormalProgress();
        clearSelection();
    }

    /**
     * The FTP controller belongs to the hosting activity, which therefore must be a
     * FileExplorerTabActivity.
     */
    public FTPController getFTPController() {
        return ((FileExplorerTabActivity) fragment.getActivity()).mFTPController;
    }


    /**
     * View is normal browsing; Pick disables select-all in updateMenuItems.
     */
    public enum Mode {
        View,
        Pick
    }

    /**
     * The callback must be stored before the bar is updated, because updateConfirmButtons checks
     * it to show send, disabled until a file is checked.
     */
    public void startSelectFiles(FileViewFragment.SelectFilesCallback callback) {
        mSelectFilesCallback = callback;

        showConfirmOperationBar(true);
        updateConfirmButtons();
    }

    public FileOperationHelper getFileOperationHelper() {
        return mFileOperationHelper;
    }

}
