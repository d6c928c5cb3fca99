package com.belviza.mediaTransfer;

import static elbetra.belviza_connector_phone.a100.fragment.membership.AppDriver.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belviza.mediaTransfer.activity.FileExplorerTabActivity;
import com.belviza.mediaTransfer.util.GlobalConsts;
import com.belviza.mobile.connector.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;
import elbetra.belviza_connector_phone.start.StartApp;
import glasses.GlassesFtpServer;

/** Shared steps of the file-transfer tests: the glasses' server and the explorer screen. */
public final class FtpTestSupport {

    private FtpTestSupport() {
    }

    public static GlassesFtpServer startGlasses(int photos, int videos, int songs) throws Exception {
        GlassesFtpServer server = GlassesFtpServer.withMedia(photos, videos, songs);
        server.start(0);
        return server;
    }

    /** The intent FTPFragment and the saved-server list start the explorer with. */
    public static Intent explorerIntent(String host, int port, String account, String password) {
        return new Intent(RuntimeEnvironment.getApplication(), FileExplorerTabActivity.class)
                .putExtra(GlobalConsts.SERVER_HOST, host)
                .putExtra(GlobalConsts.SERVER_PORT, String.valueOf(port))
                .putExtra(GlobalConsts.SERVER_ACCOUNT, account)
                .putExtra(GlobalConsts.SERVER_PASSWORD, password);
    }

    public static FileExplorerTabActivity openExplorer(GlassesFtpServer server) {
        FileExplorerTabActivity activity = Robolectric.buildActivity(FileExplorerTabActivity.class,
                explorerIntent(GlassesFtpServer.HOST, server.getPort(), GlassesFtpServer.ACCOUNT,
                        GlassesFtpServer.PASSWORD)).setup().visible().get();
        StartApp.runFor(500);
        return activity;
    }

    /** Taps a row of the Home page: 0 photos, 1 videos, 2 music; waits for the listing. */
    public static void openCategory(Activity activity, int row) {
        ListView list = (ListView) activity.findViewById(R.id.lvFileCategoryList);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        until(() -> shownList(activity).getFamiliarRecyclerView().getAdapter().getItemCount() > 0);
        StartApp.runFor(200);
    }

    /** The file list shown: the grid for photos and videos, the linear list for music. */
    public static FamiliarRefreshRecyclerView shownList(Activity activity) {
        View grid = activity.findViewById(R.id.file_path_list);
        return (FamiliarRefreshRecyclerView) (grid.getVisibility() == View.VISIBLE ? grid
                : activity.findViewById(R.id.linear_file_path_list));
    }

    /**
     * The row view at an adapter position of the shown list, laid out tall enough to hold it;
     * waits while a listing still being delivered leaves the row out.
     */
    public static View row(Activity activity, int position) {
        View[] row = new View[1];
        until(() -> {
            ViewGroup list = shownList(activity).getFamiliarRecyclerView();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);
            android.support.v7.widget.RecyclerView.ViewHolder holder =
                    ((android.support.v7.widget.RecyclerView) list).findViewHolderForAdapterPosition(position);
            row[0] = holder == null ? null : holder.itemView;
            return row[0] != null;
        });
        return row[0];
    }

    /** The explorer's options menu as its toolbar shows it. */
    public static android.view.Menu optionsMenu(Activity activity) {
        activity.invalidateOptionsMenu();
        StartApp.runFor(200);
        return ((android.widget.Toolbar) activity.findViewById(R.id.ftp_toolbar)).getMenu();
    }

    public static File downloadFolder() {
        return new File(Environment.getExternalStorageDirectory(), "Download/FileTransfer");
    }
}
