/*
 * Stand-in for Bukkit's static access point: not Bukkit's code. It hands out the one running
 * stand-in server.
 */
package org.bukkit;

public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }
}
