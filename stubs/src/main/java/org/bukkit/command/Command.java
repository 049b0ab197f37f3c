/*
 * Stand-in for a Bukkit command: not Bukkit's code.
 */
package org.bukkit.command;

public class Command {

    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
