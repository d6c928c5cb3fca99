/*
 * A form screen that adds an FTP server to the SQLite store. onClick continues only when all four
 * fields are non-empty. It then shows a toast, and addToDatabase opens the database, inserts the
 * host, port, username and password, and closes it. The activity then finishes, and the server
 * list reloads in its onResume.
 */
package com.belviza.mediaTransfer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belviza.mediaTransfer.sql.SqliteDataBase;
import com.belviza.mobile.connector.R;

public class NewServerActivity extends Activity implements View.OnClickListener {
    private final static String TAG = "devlog";

    private SqliteDataBase database;
    private EditText etHost;
    private EditText etPort;
    private EditText etUsername;
    private EditText etPassword;
    private Button btnAddServer;

    /**
     * onCreateDialog builds the spinner dialog only for this id. Any other id returns null.
     */
    public static final int progress_bar_type = 0;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ftp_layout_new_server);

        database = new SqliteDataBase(this);
        etHost = (EditText) findViewById(R.id.etHost);
        etPort = (EditText) findViewById(R.id.etPort);
        etUsername = (EditText) findViewById(R.id.etUsername);
        etPassword = (EditText) findViewById(R.id.etPassword);
        btnAddServer = (Button) findViewById(R.id.button1);
        btnAddServer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The toast and finish() run only when no field is blank, so the row is inserted.
        if (!allFieldsFilled()) {
            return;
        }
        Toast.makeText(getBaseContext(), "server added", Toast.LENGTH_SHORT).show();
        addToDatabase();
        finish();
    }

    /**
     * Returns true only when each of the four fields has at least one character. A field with only
     * spaces counts as filled.
     */
    private boolean allFieldsFilled() {
        return etHost.getText().toString().length() != 0 &&
                etPort.getText().toString().length() != 0 &&
                etUsername.getText().toString().length() != 0 &&
                etPassword.getText().toString().length() != 0;
    }

    private void addToDatabase() {
        // The check is repeated here, so calling addToDatabase on its own never inserts a row with
        // a blank field.
        if(allFieldsFilled()) {
            Log.d(TAG, "addToDatabase host: " + etHost.getText().toString() + ", port: " + etPort.getText().toString() + ", username: " + etUsername.getText().toString());
            database.open();
            database.addNewServer(etHost.getText().toString(),
                    etPort.getText().toString(),
                    etUsername.getText().toString(),
                    etPassword.getText().toString());
            // Each insert opens and then closes the database, so no connection stays open after
            // the activity finishes.
            database.close();
        }
    }

    /**
     * The toast shows the cursor object's string form, not its rows. startManagingCursor hands the
     * cursor's lifecycle to the activity.
     */
    private void allRecord() {
        database.open();
        Cursor c = database.fetchAllServer();
        Toast.makeText(getBaseContext(), "" + c, Toast.LENGTH_SHORT).show();
        startManagingCursor(c);
        c.moveToFirst();
        database.close();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type:
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Please Wait.....");
                pDialog.setIndeterminate(false);
                pDialog.setProgressStyle(pDialog.STYLE_SPINNER);
                // A cancelable dialog can be closed with the back button.
                pDialog.setCancelable(true);
                pDialog.show();
                return pDialog;
            default:
                return null;
        }
    }
}
