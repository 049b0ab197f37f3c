/*
 * Stand-in for a command that a plugin declares in its plugin.yml: not Bukkit's code.
 */
package org.bukkit.command;

public class PluginCommand extends Command {

    private final String usage;
    private CommandExecutor executor;

    public PluginCommand(String name, String usage) {
        super(name);
        this.usage = usage == null ? "/<command>" : usage;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /**
     * Runs the executor; when it returns false the usage is sent to the sender.
     */
    public boolean execute(CommandSender sender, String label, String[] args) {
        if (!this.executor.onCommand(sender, this, label, args)) {
            sender.sendMessage(this.usage.replace("<command>", label));
            return false;
        }
        return true;
    }
}
