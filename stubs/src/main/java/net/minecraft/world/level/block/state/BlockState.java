// Stand-in for the Minecraft client (not served by any registry): a block as its map colour and whether it
// holds fluid.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;

public final class BlockState {
    public static final BlockState AIR = new BlockState(MapColor.NONE, false);

    private final MapColor mapColor;
    private final FluidState fluid;

    public BlockState(MapColor mapColor, boolean fluid) {
        this.mapColor = mapColor;
        this.fluid = new FluidState(!fluid);
    }

    public boolean isAir() {
        // Only AIR itself counts; in the game, cave and void air do too.
        return this == AIR;
    }

    public FluidState getFluidState() {
        return fluid;
    }

    public MapColor getMapColor(Level level, BlockPos pos) {
        return mapColor;
    }
}
