/*
 * Stand-in for Bukkit's schedulable task: not Bukkit's code. Nothing is scheduled; run is called.
 */
package org.bukkit.scheduler;

public abstract class BukkitRunnable implements Runnable {
}
