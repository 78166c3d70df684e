// Stand-in for the Minecraft client (not served by any registry): the heightmap types.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    private Heightmap() {}

    public enum Types {
        WORLD_SURFACE,
        MOTION_BLOCKING_NO_LEAVES
    }
}
