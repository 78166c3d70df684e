package com.lorrivel.map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.MapColor;

/**
 * Terrain colouring: maps a world block column (or a cave-layer slice) to the
 * map palette colour, with depth-shaded water and a relief cue from the
 * northward height difference.
 *
 * <p>Everything is read out of the loaded {@link Level}: heightmaps for surface
 * colours, block queries for cave slices. Columns without a map colour come
 * back as 0 and callers treat that as "unknown".
 */
public final class MapColors {

    private MapColors() {}

    /** Surface Y for a column, from the {@code WORLD_SURFACE} heightmap. */
    public static int surfaceY(Level level, int worldX, int worldZ) {
        return level.getHeight(Heightmap.Types.WORLD_SURFACE, worldX, worldZ);
    }

    /**
     * Surface colour of one column.
     *
     * @param northY {@link #surfaceY} of the block due north (lower z), or
     *               {@code Integer.MIN_VALUE} to skip relief shading - the
     *               cache scan supplies it so every column compares against
     *               its own north neighbour.
     */
    public static int surfaceColor(Level level, int worldX, int worldZ, int northY, boolean shading) {
        int y = level.getHeight(Heightmap.Types.WORLD_SURFACE, worldX, worldZ);
        // WORLD_SURFACE gives the first free Y above the top block, so the column's visible block
        // is at y - 1.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(worldX, y - 1, worldZ);
        BlockState state = level.getBlockState(pos);
        if (!state.getFluidState().isEmpty()) {
            // Depth-shaded water: the deeper the fluid column, the dimmer the colour.
            int depth = 0;
            // Counts at most 39 fluid blocks, from y-1 down to y-39.
            for (int yy = y - 1; yy > y - 40 && !level.getBlockState(pos.set(worldX, yy, worldZ)).getFluidState().isEmpty(); yy--) {
                depth++;
            }
            // The depth loop moved pos, so it is reset to the surface block before reading the
            // colour.
            MapColor water = state.getMapColor(level, pos.set(worldX, y - 1, worldZ));
            if (water == null || water.col == 0) {
                water = MapColor.WATER;
            }
            // Depth 1-2 gives HIGH, 3-6 NORMAL, 7-12 LOW, and 13 or more LOWEST.
            MapColor.Brightness b = depth <= 2 ? MapColor.Brightness.HIGH
                : depth <= 6 ? MapColor.Brightness.NORMAL
                : depth <= 12 ? MapColor.Brightness.LOW
                : MapColor.Brightness.LOWEST;
            // Forcing alpha to 0xFF keeps coloured columns apart from 0, which callers read as
            // unknown.
            return water.calculateARGBColor(b) | 0xFF000000;
        }

        MapColor mapColor = state.getMapColor(level, pos);
        if (mapColor == null || mapColor.col == 0) {
            return 0;
        }
        MapColor.Brightness brightness;
        // Integer.MIN_VALUE is the "no north neighbour" sentinel; equal heights also render at
        // NORMAL.
        if (!shading || northY == Integer.MIN_VALUE || y == northY) {
            brightness = MapColor.Brightness.NORMAL;
        } else {
            brightness = y > northY ? MapColor.Brightness.HIGH : MapColor.Brightness.LOW;
        }
        return mapColor.calculateARGBColor(brightness) | 0xFF000000;
    }

    /**
     * Cave-layer colour: the topmost non-air block with a map colour, searching
     * down from just above {@code layerY} through a 48-block window, shaded by
     * how far below the slice it was found. Returns 0 when no such block is
     * found (unknown - the caller fills the gap with its own unknown colour).
     */
    public static int caveColor(Level level, int worldX, int worldZ, int layerY) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int bottom = layerY - 48;
        // Searches 49 blocks, from layerY+1 down to layerY-47.
        for (int yy = layerY + 1; yy > bottom; yy--) {
            BlockState state = level.getBlockState(pos.set(worldX, yy, worldZ));
            if (state.isAir()) {
                continue;
            }
            MapColor mapColor = state.getMapColor(level, pos);
            if (mapColor == null || mapColor.col == 0) {
                continue;
            }
            // A hit at layerY+1 gives d=-1, which is HIGH. A hit 5 blocks below the layer gives
            // d=5, which is LOW.
            int d = layerY - yy;
            MapColor.Brightness b = d <= 0 ? MapColor.Brightness.HIGH
                : d <= 4 ? MapColor.Brightness.NORMAL
                : d <= 10 ? MapColor.Brightness.LOW : MapColor.Brightness.LOWEST;
            return mapColor.calculateARGBColor(b) | 0xFF000000;
        }
        return 0;
    }

}
