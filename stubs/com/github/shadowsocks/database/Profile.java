// Stand-in for Shadowsocks core's class Profile (only the parts this app uses).
package com.github.shadowsocks.database;

/** One stored server profile; a row of the "profile" table. */
public class Profile {
    public long id;
    public String name;
    public String host;
    public int remotePort = 8388;
    public String password;
    public String method = "aes-256-gcm";
    public long userOrder;

    public Profile() {
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setHost(String host) {
        this.host = host;
    }

    @Override
    public String toString() {
        return "Profile{id=" + id + ", name=" + name + ", host=" + host + ", remotePort=" + remotePort
                + ", method=" + method + ", userOrder=" + userOrder + "}";
    }
}
