/*
 * Lists the FTP servers saved in the SQLite store and opens a file explorer for the server the
 * user taps. onCreate sets the download flags from the Wi-Fi state and wires up the list and the
 * add button. It then calls refreshData, which copies every row into items and posts a message to
 * handler; handler rebuilds the adapter from items. refreshData runs again in onResume and after
 * each successful delete or edit, so items and the adapter follow the database. A long click opens
 * an Edit/Delete menu, and takeAction picks the branch by indexing commandArray with the chosen
 * entry.
 */
package com.belviza.mediaTransfer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belviza.mediaTransfer.dialog.ServerUpdateDialog;
import com.belviza.mediaTransfer.model.ServerEntity;
import com.belviza.mediaTransfer.row.FtpServerRow;
import com.belviza.mediaTransfer.sql.SqliteDataBase;
import com.belviza.mediaTransfer.util.Connectivity;
import com.belviza.mediaTransfer.util.GlobalConsts;
import com.belviza.mediaTransfer.util.Prefs;
import com.belviza.mobile.connector.R;

import java.util.ArrayList;
import java.util.List;

public class FtpServerListActivity extends Activity implements AdapterView.OnItemClickListener {
    private final static String TAG = "devlog";
    // 包名path
    public static final String PKG = "net.micode.fileexplorer.activity";

    private FtpServerRow mFtpServerRow;
    private ListView mListView;
    private Button btnAddServer;

    public RelativeLayout rlLoadingBar;

    private SqliteDataBase dataBase;
    /**
     * Holds the rows loaded by refreshData. Every click handler uses the list position as an index
     * into it, so it must be replaced together with the adapter. It stays null until the first
     * refreshData call.
     */
    private List<ServerEntity> items = null;
    /**
     * The action dialog shows these labels, and takeAction compares the label at the chosen index.
     * Renaming an entry here without changing takeAction makes that choice do nothing.
     */
    private String[] commandArray = { "Edit", "Delete" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ftp_layout_server_list);

        // The flags are set only when the activity is created: both are true on Wi-Fi and both are
        // false otherwise. onResume does not recheck them.
        if (Connectivity.isConnectedWifi(this)) {
            Prefs.putBoolean("IS_DOWNLOAD_IMAGE_ON", true);
            Prefs.putBoolean("IS_DOWNLOAD_VIDEO_ON", true);
        } else {
            Prefs.putBoolean("IS_DOWNLOAD_IMAGE_ON", false);
            Prefs.putBoolean("IS_DOWNLOAD_VIDEO_ON", false);
        }

        rlLoadingBar = (RelativeLayout) findViewById(R.id.rlLoadingBar);
        // An alpha of 200 out of 255 leaves the loading overlay mostly opaque.
        rlLoadingBar.getBackground().setAlpha(200);  // 0~255透明度值

        mListView = (ListView) findViewById(R.id.lvServer);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                        final int position, final long id) {
                showActionDialog(position);
                // The toast shows the database row id, which can differ from the list position.
                // For example, position 0 may show id 5.
                Toast.makeText(FtpServerListActivity.this, "position: " + position + " is long clicked, id: " + items.get(position).getId(), Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        btnAddServer = (Button) findViewById(R.id.btnAddServer);
        btnAddServer.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FtpServerListActivity.this, NewServerActivity.class);
                startActivity(intent);
            }
        });

        dataBase = new SqliteDataBase(this);
        // refreshData also creates dataBase when it is null, but it is set here first so later
        // handlers can use it.
        refreshData();
    }

    public void setProgressBarVisibility(int visibility) {
        rlLoadingBar.setVisibility(visibility);
    }

    /**
     * On the first start both onCreate and onResume run, so the list loads twice. Returning from
     * NewServerActivity lands here, and the new server then appears.
     */
    @Override
    protected void onResume(){
        super.onResume();
        refreshData();
    }

    /**
     * Bound to the thread that creates the activity, which is the main thread. It handles only
     * what == 2, which rebuilds the list from the current items.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch(msg.what){
                case 2:
                    // Clearing the adapter first and building a new FtpServerRow ensures the list
                    // shows the new items. The item click listener is attached only here, so taps
                    // do nothing before the first load.
                    mListView.setAdapter(null);
                    mFtpServerRow = new FtpServerRow(FtpServerListActivity.this, items);
                    mListView.setAdapter(mFtpServerRow);
                    mListView.setOnItemClickListener(FtpServerListActivity.this);
                    break;
            }
        }
    };

    /**
     * Loads all servers into a fresh items list and then posts message 2 to rebuild the list.
     * items is replaced before the query, so it is empty if the cursor is null. The method then
     * returns without posting the message, and the adapter is not rebuilt.
     */
    private void refreshData() {
        if (dataBase == null) {
            dataBase = new SqliteDataBase(this);
        }
        dataBase.open();

        items = new ArrayList<ServerEntity>();
        Cursor c = dataBase.fetchAllServer();
        if (c == null) {
            return ;
        }
        Log.d(TAG, "onCreate c.getCount(): " + c.getCount());
        // The count check makes sure moveToFirst and the do-while loop run only when there is at
        // least one row.
        if (c.getCount() > 0) {
            c.moveToFirst();
            do{
                // Arguments go in the order id, host, port, name, password. The "name" column is
                // read back later through getUsername.
                ServerEntity serverEntity = new ServerEntity(
                        c.getInt(c.getColumnIndex("_id")),
                        c.getString(c.getColumnIndex("host")),
                        c.getString(c.getColumnIndex("port")),
                        c.getString(c.getColumnIndex("name")),
                        c.getString(c.getColumnIndex("password")));
                items.add(serverEntity);

                Log.d(TAG, "id:" + Integer.toString(c.getInt(c.getColumnIndex("_id"))));
                Log.d(TAG, "host:" + c.getString(c.getColumnIndex("host")));
                Log.d(TAG, "port:" + c.getString(c.getColumnIndex("port")));
                Log.d(TAG, "username:" + c.getString(c.getColumnIndex("name")));
            } while(c.moveToNext());
        }
        // All rows are copied into items before the cursor and the database are closed.
        c.close();
        dataBase.close();

        // The rebuild is posted through handler rather than done here, so it runs on a later pass
        // of the main loop.
        Message msg = new Message();
        msg.what = 2;
        handler.sendMessage(msg);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(FtpServerListActivity.this, FileExplorerTabActivity.class);
        intent.putExtra(GlobalConsts.SERVER_HOST, items.get(position).getHost());
        intent.putExtra(GlobalConsts.SERVER_PORT, items.get(position).getPort());
        intent.putExtra(GlobalConsts.SERVER_ACCOUNT, items.get(position).getUsername());
        intent.putExtra(GlobalConsts.SERVER_PASSWORD, items.get(position).getPassword());
        startActivity(intent);
    }

    /**
     * position is captured from the long click, and which is the index of the chosen commandArray
     * entry. The cancel button only closes the dialog.
     */
    private void showActionDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(FtpServerListActivity.this);
        builder.setTitle("Action");
        builder.setItems(commandArray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                takeAction(which, position);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * For Delete, the row is removed by its database id on the calling thread. The new thread only
     * hops back through runOnUiThread to show the toast. The list is refreshed only when
     * deleteServer returns true.
     */
    private void takeAction(int which, int position) {
        if (commandArray[which].equals("Edit")) {
            showEditDialog(position);
        } else if (commandArray[which].equals("Delete")) {
            dataBase.open();
            Boolean result = dataBase.deleteServer(items.get(position).getId());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FtpServerListActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (result) {
                                Toast.makeText(FtpServerListActivity.this.getBaseContext(), "Delete operation Complete", Toast.LENGTH_SHORT).show();
                                refreshData();
                            } else {
                                Toast.makeText(FtpServerListActivity.this.getBaseContext(), "Delete operation Failed", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Opens the edit dialog filled with items[position]. The dialog is shown before its fields are
     * set and before btnUpdate is looked up, so the setters and findViewById act on the content of
     * a dialog that is already showing.
     */
    public void showEditDialog(final int position) {
        final ServerUpdateDialog serverUpdateDialog = new ServerUpdateDialog(this);
        serverUpdateDialog.show();
        serverUpdateDialog.setHost(items.get(position).getHost());
        serverUpdateDialog.setPort(items.get(position).getPort());
        serverUpdateDialog.setUsername(items.get(position).getUsername());
        serverUpdateDialog.setPassword(items.get(position).getPassword());

        View btnUpdate = serverUpdateDialog.findViewById(R.id.btnUpdate);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String host = serverUpdateDialog.getHost();
                final String port = serverUpdateDialog.getPort();
                final String username = serverUpdateDialog.getUsername();
                final String password = serverUpdateDialog.getPassword();
                // If any of the four fields is empty, the click does nothing and the dialog stays
                // open.
                if (host.length() != 0 && port.length() != 0 && username.length() != 0 &&
                        password.length() != 0) {
                    dataBase.open();
                    // Writes the edited values to the row with this item's database id. The dialog
                    // closes in both outcomes, but refreshData runs only when updateServer returns
                    // true.
                    final Boolean result = dataBase.updateServer(items.get(position).getId(),
                            host, port, username, password);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FtpServerListActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (result) {
                                        Toast.makeText(FtpServerListActivity.this.getBaseContext(),
                                                "Update success", Toast.LENGTH_SHORT).show();
                                        serverUpdateDialog.dismiss();
                                        refreshData();
                                    } else {
                                        Toast.makeText(FtpServerListActivity.this.getBaseContext(),
                                                "Update Failed", Toast.LENGTH_SHORT).show();
                                        serverUpdateDialog.dismiss();
                                    }

                                }
                            });
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * id here is a list position, not a database id; items.get(id).getId() supplies the row id.
     * Each EditText is filled from items[id] and limited to one line and 10 ems.
     */
    private void inputDialog(final int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Edit Host");

        final EditText host = new EditText(this);
        final EditText port = new EditText(this);
        final EditText username = new EditText(this);
        final EditText password = new EditText(this);
        host.setText(items.get(id).getHost());
        // Selects the host text so that typing replaces it at once.
        host.selectAll();
        host.setMaxLines(1);
        host.setMaxEms(10);
        port.setText(items.get(id).getPort());
        port.setMaxLines(1);
        port.setMaxEms(10);
        username.setText(items.get(id).getUsername());
        username.setMaxLines(1);
        username.setMaxEms(10);
        password.setText(items.get(id).getPassword());
        password.setMaxLines(1);
        password.setMaxEms(10);
        builder.setView(host);
        builder.setView(port);
        builder.setView(username);
        builder.setView(password);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String strHost = host.getText().toString();
                String strPort = port.getText().toString();
                String strUsername = username.getText().toString();
                String strPassword = password.getText().toString();
                // TODO need to change into databae data
                if (strHost.length() != 0 && strPort.length() !=0 && strUsername.length() != 0 &&
                        strPassword.length() != 0) {
                    dataBase.open();
                    final Boolean result = dataBase.updateServer(items.get(id).getId(),
                            items.get(id).getHost(),
                            items.get(id).getPort(),
                            items.get(id).getUsername(),
                            items.get(id).getPassword());
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FtpServerListActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (result) {
                                        Toast.makeText(FtpServerListActivity.this.getBaseContext(), "Update success", Toast.LENGTH_SHORT).show();
                                        refreshData();
                                    } else {
                                        Toast.makeText(FtpServerListActivity.this.getBaseContext(), "Update Failed", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }).start();
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An AlertDialog button closes the dialog on its own, so this only shows a toast.
                Toast.makeText(FtpServerListActivity.this.getBaseContext(), "Cancel is pressed", Toast.LENGTH_SHORT).show();
            }
        });
        builder.show();
    }
}
