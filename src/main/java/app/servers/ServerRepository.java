package app.servers;

import app.server.ServerItem;

import java.util.ArrayList;

/**
 * The server lists that AppPrefs loads: every server, and the candidates for "Fast servers".
 */
public final class ServerRepository {
    public static final ArrayList<ServerItem> allVpnServers = new ArrayList<>();
    public static final ArrayList<ServerItem> fastServers = new ArrayList<>();
}
