package com.belviza.mediaTransfer.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.belviza.mobile.connector.R;

/**
 * Edits a saved FTP server; the caller handles the update button (btnUpdate).
 */
public class ServerUpdateDialog extends Dialog {

    private final EditText etHost;
    private final EditText etPort;
    private final EditText etUsername;
    private final EditText etPassword;

    public ServerUpdateDialog(Activity activity) {
        super(activity);
        setTitle(R.string.ftp_edit_server);
        setContentView(R.layout.ftp_dialog_server_update);
        etHost = (EditText) findViewById(R.id.etHost);
        etPort = (EditText) findViewById(R.id.etPort);
        etUsername = (EditText) findViewById(R.id.etUsername);
        etPassword = (EditText) findViewById(R.id.etPassword);
    }

    public void setHost(String host) {
        etHost.setText(host);
    }

    public void setPort(String port) {
        etPort.setText(port);
    }

    public void setUsername(String username) {
        etUsername.setText(username);
    }

    public void setPassword(String password) {
        etPassword.setText(password);
    }

    public String getHost() {
        return etHost.getText().toString();
    }

    public String getPort() {
        return etPort.getText().toString();
    }

    public String getUsername() {
        return etUsername.getText().toString();
    }

    public String getPassword() {
        return etPassword.getText().toString();
    }
}
