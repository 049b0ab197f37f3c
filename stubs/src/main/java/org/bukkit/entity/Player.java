/*
 * Stand-in for a Bukkit player: not Bukkit's code. A player has only the permissions granted to
 * it, and its messages are printed by the stand-in server.
 */
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player implements HumanEntity, OfflinePlayer, CommandSender {

    private final Server server;
    private final String name;
    private final Set<String> permissions = new HashSet<String>();

    public Player(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public boolean hasPermission(String permission) {
        return this.permissions.contains(permission);
    }

    public void grant(String permission) {
        this.permissions.add(permission);
    }

    @Override
    public void sendMessage(String message) {
        this.server.print("[" + this.name + "] " + ChatColor.stripColor(message));
    }
}
