// Stand-in for the Minecraft client (not served by any registry): a dimension's blocks. Air is not stored; a chunk
// is loaded once it holds a block.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class Level {
    public static final ResourceKey<Level> OVERWORLD =
            new ResourceKey<>(Identifier.fromNamespaceAndPath("minecraft", "overworld"));
    public static final ResourceKey<Level> NETHER =
            new ResourceKey<>(Identifier.fromNamespaceAndPath("minecraft", "the_nether"));
    /** The lowest Y of the world, the height of an empty column. */
    public static final int MIN_Y = -64;

    private final ResourceKey<Level> dimension;
    /** Non-air blocks by column, then by Y. */
    private final Map<Long, TreeMap<Integer, BlockState>> columns = new HashMap<>();
    private final Set<Long> chunks = new HashSet<>();

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public void setBlock(BlockPos pos, BlockState state) {
        // Any Y is stored here; the real level refuses blocks outside its build height.
        TreeMap<Integer, BlockState> column = columns.computeIfAbsent(key(pos.getX(), pos.getZ()), k -> new TreeMap<>());
        if (state.isAir()) {
            column.remove(pos.getY());
        } else {
            column.put(pos.getY(), state);
            chunks.add(key(pos.getX() >> 4, pos.getZ() >> 4));
        }
    }

    public BlockState getBlockState(BlockPos pos) {
        TreeMap<Integer, BlockState> column = columns.get(key(pos.getX(), pos.getZ()));
        BlockState state = column == null ? null : column.get(pos.getY());
        return state == null ? BlockState.AIR : state;
    }

    /**
     * The first free Y above the column's top block. Every block here is solid and there are no
     * leaves, so all heightmap types read the same.
     */
    public int getHeight(Heightmap.Types type, int x, int z) {
        TreeMap<Integer, BlockState> column = columns.get(key(x, z));
        return column == null || column.isEmpty() ? MIN_Y : column.lastKey() + 1;
    }

    public boolean hasChunk(int cx, int cz) {
        return chunks.contains(key(cx, cz));
    }

    private static long key(int a, int b) {
        return (long) a << 32 | (b & 0xFFFFFFFFL);
    }
}
