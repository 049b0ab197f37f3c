/*
 * Stand-in for whoever runs a Bukkit command: not Bukkit's code.
 */
package org.bukkit.command;

public interface CommandSender {

    String getName();

    boolean hasPermission(String permission);

    void sendMessage(String message);
}
