/*
 * Stand-in for the Vault plugin: not Vault's code. When enabled it registers its permission
 * service, which gives each player the group last set for it, or "default".
 */
package net.milkbowl.vault;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin {

    private final Map<String, String> groups = new HashMap<String, String>();

    public void setPrimaryGroup(String player, String group) {
        this.groups.put(player, group);
    }

    @Override
    public void onEnable() {
        this.getServer().getServicesManager().register(Permission.class, new Permission() {
            @Override
            public String getPrimaryGroup(Player player) {
                return Vault.this.groups.getOrDefault(player.getName(), "default");
            }
        });
    }
}
