/*
 * Periodic task that reconciles each player's stored limit records with the blocks actually in the
 * world. The block pass reads every entry under Restrictions.Blocks and drops each recorded
 * location whose current block no longer has the recorded id and data, lowering the placed count
 * by one per drop. The sign pass then drops each stored shop location that no longer holds a wall
 * sign or sign post and lowers the shop count to match. Each player's configuration is saved at
 * the end of each pass.
 */
package com.zenvinex.tekkit.limiter.task;

import com.zenvinex.tekkit.limiter.Utils;
import com.zenvinex.tekkit.limiter.configuration.ConfigurationManager;
import com.zenvinex.tekkit.limiter.configuration.PlayerConfiguration;
import com.zenvinex.tekkit.limiter.data.BlockData;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * The Class CleanUp.
 *
 * Used to clean up BlockData in the PlayerConfigurations
 * Will remove restricted block locations that have been deleted from the world.
 *
 * Will also remove ChestShop shop locations that do not exist.
 */
public class CleanUp extends BukkitRunnable {

    /** The manager. */
    private final ConfigurationManager manager;

    /**
     * Instantiates a new clean up.
     *
     * @param manager the manager
     */
    public CleanUp(final ConfigurationManager manager) {
        this.manager = manager;
    }

    /* (non-Javadoc)
     * @see org.bukkit.scheduler.BukkitRunnable#run()
     */
    @Override
    public void run() {
        // Run PlayerConfiguration clean up operations
        this.removeCorruptedBlockData();
        this.removeCorruptedSignData();
    }

    /**
     * Removes the corrupted block data.
     */
    private void removeCorruptedBlockData() {
        for (OfflinePlayer currentPlayer : Bukkit.getServer().getOfflinePlayers()) {
            PlayerConfiguration config = this.manager.getPlayerData(currentPlayer.getName());

            // Players with no stored configuration are skipped, so nothing is written for them.
            if (!config.exists()) {
                continue;
            }

            ConfigurationSection section = config.getConfiguration().getConfigurationSection("Restrictions.Blocks");

            // The section is absent when the player has never had a restricted block recorded.
            if (section == null) {
                continue;
            }

            Set<String> keys = section.getKeys(false);

            for (String currentKey : keys) {
                // The cast relies on every key under Restrictions.Blocks holding a BlockData,
                // which is how the place listener writes them.
                BlockData currentData =
                                        (BlockData) config.getConfiguration().get("Restrictions.Blocks." + currentKey);
                List<Location> locations = currentData.getLocations();

                Iterator<Location> locIterator = currentData.getLocations().iterator();
                while (locIterator.hasNext()) {
                    Location currentLoc = locIterator.next();

                    Block block = currentLoc.getBlock();

                    // Both id and sub-id must still match, e.g. a record for id 1 data 0 whose
                    // block is now air (id 0) has its count lowered from 3 to 2 and that location
                    // dropped.
                    if (!(block.getTypeId() == currentData.getId() && block.getData() == currentData.getData())) {
                        currentData.setPlaced(currentData.getPlaced() - 1);
                        // Removing through the iterator keeps the loop valid while the list
                        // shrinks.
                        locIterator.remove();
                    }
                }

                // Stores back the list fetched before the loop; the iterator removals reach it
                // when getLocations returns the same list both times.
                currentData.setLocations(locations);
                config.getConfiguration().set("Restrictions.Blocks." + currentKey, currentData);
            }

            config.saveConfiguration();
        }
    }

    /**
     * Removes the corrupted sign data.
     */
    private void removeCorruptedSignData() {
        for (OfflinePlayer currentPlayer : Bukkit.getServer().getOfflinePlayers()) {
            PlayerConfiguration config = this.manager.getPlayerData(currentPlayer.getName());

            if (!config.exists()) {
                continue;
            }

            // A missing count reads as 0 from the configuration.
            int createdShops = config.getConfiguration().getInt("Restrictions.Plugins.ChestShop.PlacedSigns");
            List<String> rawLocations =
                                        config.getConfiguration().getStringList("Restrictions.Plugins.ChestShop.Signs");
            List<Location> locations = Utils.deserializeLocationList(rawLocations);

            Iterator<Location> locIterator = locations.iterator();
            while (locIterator.hasNext()) {
                Location currentLoc = locIterator.next();

                // Any block other than a wall sign or sign post counts as a vanished shop. This
                // matches the listener, which tracks both.
                if (!currentLoc.getBlock().getType().equals(Material.WALL_SIGN)
                        && !currentLoc.getBlock().getType().equals(Material.SIGN_POST)) {
                    // With 3 stored shops and one location now air, the count becomes 2 and the
                    // list keeps the other two.
                    createdShops--;
                    locIterator.remove();
                }
            }

            // Count and list are written back even when nothing was removed.
            config.getConfiguration().set("Restrictions.Plugins.ChestShop.PlacedSigns", createdShops);
            config.getConfiguration().set("Restrictions.Plugins.ChestShop.Signs",
                                          Utils.serializeLocationList(locations));
            config.saveConfiguration();
        }
    }
}
