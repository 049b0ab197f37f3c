/*
 * Stand-in for a Bukkit item stack: not Bukkit's code. An item is a numeric id and a data value.
 */
package org.bukkit.inventory;

import org.bukkit.material.MaterialData;

public class ItemStack {

    private final int typeId;
    private final byte data;

    public ItemStack(int typeId, byte data) {
        this.typeId = typeId;
        this.data = data;
    }

    public int getTypeId() {
        return this.typeId;
    }

    public MaterialData getData() {
        return new MaterialData(this.data);
    }
}
