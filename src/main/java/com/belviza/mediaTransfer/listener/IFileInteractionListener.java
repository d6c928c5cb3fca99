/*
 * Lists what a file screen must answer for the shared interaction code. This covers its views and
 * context, navigation and picking, the list's items and count, sorting and refreshing, and the
 * mapping between shown and real paths. It also covers menu and pane visibility, the icon helper
 * and running work on the UI thread.
 */
package com.belviza.mediaTransfer.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belviza.mediaTransfer.helper.FileIconHelper;
import com.belviza.mediaTransfer.helper.FileSortHelper;
import com.belviza.mediaTransfer.model.FileInfo;

import java.util.ArrayList;

/**
 * What a file screen offers to its FileViewInteractionHub.
 */
public interface IFileInteractionListener {

    View getViewById(int id);

    Context getContext();

    void startActivity(Intent intent);

    void onDataChanged();

    boolean onOperation(int id);

    String getDisplayPath(String path);

    String getRealPath(String displayPath);

    boolean onNavigation(String path);

    void onPick(FileInfo f);

    void addSingleFile(FileInfo file);

    ArrayList<FileInfo> getAllFiles();

    FileInfo getItem(int pos);

    int getItemCount();

    boolean shouldShowOperationPane();

    boolean shouldHideMenu(int menu);

    void sortCurrentList(FileSortHelper sort);

    FileIconHelper getFileIconHelper();

    void runOnUiThread(Runnable action);

    boolean onRefreshFileList(String path, FileSortHelper sort);
}
