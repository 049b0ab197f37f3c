/*
 * Stand-in for Vault's permission service: not Vault's code.
 */
package net.milkbowl.vault.permission;

import org.bukkit.entity.Player;

public abstract class Permission {

    public abstract String getPrimaryGroup(Player player);
}
