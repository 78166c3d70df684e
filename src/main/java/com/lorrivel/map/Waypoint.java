/*
 * A plain data holder with public mutable fields and no behaviour, so whoever holds an instance
 * can change its position, colour or flags in place.
 */
package com.lorrivel.map;

/** A named map marker in one dimension, stored by Gson in the server's waypoints file. */
public final class Waypoint {
    public String name;
    public int x;
    public int y;
    public int z;
    /** ARGB; the renderers use it as RGB only. */
    public int color;
    /** Dimension id, e.g. "minecraft:overworld". */
    public String dim;
    /** Both renderers skip disabled waypoints. */
    public boolean enabled = true;
    /** Set on the automatic death points. */
    public boolean death;

    /**
     * Leaves enabled true and death false.
     */
    public Waypoint(String name, int x, int y, int z, int color, String dim) {
        this.name = name;
        this.x = x;
        this.y = y;
        this.z = z;
        this.color = color;
        this.dim = dim;
    }
}
