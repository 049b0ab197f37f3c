/*
 * Stand-in for Bukkit's item data value: not Bukkit's code.
 */
package org.bukkit.material;

public class MaterialData {

    private final byte data;

    public MaterialData(byte data) {
        this.data = data;
    }

    public byte getData() {
        return this.data;
    }
}
