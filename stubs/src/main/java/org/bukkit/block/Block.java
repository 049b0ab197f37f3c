/*
 * Stand-in for a Bukkit block: not Bukkit's code. It holds a numeric type id and a data value
 * (sub-id) at one place of a world.
 */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {

    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private int typeId;
    private byte data;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getTypeId() {
        return this.typeId;
    }

    public byte getData() {
        return this.data;
    }

    public Material getType() {
        return Material.getMaterial(this.typeId);
    }

    public Location getLocation() {
        return new Location(this.world, this.x, this.y, this.z);
    }

    public void setTypeIdAndData(int typeId, byte data) {
        this.typeId = typeId;
        this.data = data;
    }

    /**
     * The block becomes air. Dropped items are not modelled.
     */
    public boolean breakNaturally() {
        this.setTypeIdAndData(0, (byte) 0);
        return true;
    }
}
