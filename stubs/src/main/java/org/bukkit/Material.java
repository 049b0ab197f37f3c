/*
 * Stand-in for Bukkit's block types: not Bukkit's code. A type is its numeric id, so every id,
 * the mod blocks of Tekkit included, has one.
 */
package org.bukkit;

public final class Material {

    public static final Material SIGN_POST = new Material(63);
    public static final Material WALL_SIGN = new Material(68);

    private final int id;

    private Material(int id) {
        this.id = id;
    }

    public static Material getMaterial(int id) {
        return new Material(id);
    }

    public int getId() {
        return this.id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Material && ((Material) other).id == this.id;
    }

    @Override
    public int hashCode() {
        return this.id;
    }
}
