/*
 * Holds one saved FTP server's id, host, port, user name and password as values set once through
 * the constructor and only read afterwards; the port is held as a string, not a number.
 */
package com.belviza.mediaTransfer.model;

/**
 * A saved FTP server, one row of the Server table.
 */
public class ServerEntity {

    private int id;
    private String host;
    private String port;
    private String username;
    private String password;

    public ServerEntity(int id, String host, String port, String username, String password) {
        this.id = id;
        this.host = host;
        this.port = port;
        this.username = username;
        this.password = password;
    }

    public int getId() {
        return id;
    }

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
