/*
 * Pins down, one at a time, the rules the addon's jobs rely on, by calling MapView,
 * WorldMapRenderer, ChunkColorCache, MapColors and the waypoint store directly instead of reading
 * whole frames. Each case sits on an edge: zoom limits, the narrowest world map that fits, chunk
 * borders at negative coordinates, the boundaries between shading bands, a damaged save file and
 * unknown setting values.
 */
package com.lorrivel.map;

import static com.lorrivel.map.Host.MC;
import static com.lorrivel.map.Host.module;
import static com.lorrivel.map.Host.shade;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorrivel.mod.addon.AddonSettings;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.MapColor.Brightness;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInfo;

/** The rules the jobs rest on. */
class MapRulesTest {
    private ClientLevel level;

    @BeforeEach
    void reset(TestInfo info) {
        level = Host.reset(info.getTestMethod().orElseThrow().getName());
    }

    @Test
    void mapViewZoomOrderAndBounds() {
        // A new view starts at step 1 with 4 px cells, so the first zoom out gives 2/4.
        MapView view = new MapView();
        List<String> out = new ArrayList<>();
        // Zooming out doubles the step while cells stay at 4 px, and stops at 64.
        for (int i = 0; i < 8; i++) {
            view.zoom(-1);
            out.add(view.step + "/" + view.cellPx);
        }
        assertEquals(List.of("2/4", "4/4", "8/4", "16/4", "32/4", "64/4", "64/4", "64/4"), out);
        out.clear();
        // Zooming in halves the step down to 1, then widens cells by 2 px up to 16.
        for (int i = 0; i < 14; i++) {
            view.zoom(1);
            out.add(view.step + "/" + view.cellPx);
        }
        assertEquals(List.of("32/4", "16/4", "8/4", "4/4", "2/4", "1/4", "1/6", "1/8", "1/10", "1/12", "1/14",
                "1/16", "1/16", "1/16"), out);
        // From 1/16, zooming out narrows the cells before the step grows.
        view.zoom(-1);
        assertEquals("1/14", view.step + "/" + view.cellPx);
    }

    @Test
    void worldMapNeedsRoom() {
        MapView view = new MapView();
        // At height 480 the world map needs at least 72 px of width; at 71 there is no geometry.
        assertNull(WorldMapRenderer.geom(view, 71, 480));
        assertNotNull(WorldMapRenderer.geom(view, 72, 480));
        // The tick gives the store this test's list. A right-click on a map too narrow to draw is
        // not handled and adds nothing.
        MC.tick();
        assertFalse(WorldMapRenderer.handleRightClick(view, 71, 480, 35, 240));
        assertTrue(WaypointStore.get().current().isEmpty());
    }

    @Test
    void colourCacheAtNegativeCoordinates() {
        // x -1 and -16 are the last and first columns of chunk -1 (-1 >> 4 = -1, -1 & 15 = 15, -16
        // & 15 = 0). Division truncating toward zero would put -1 in chunk 0.
        level.setBlock(new BlockPos(-1, 63, -1), Host.STONE);
        level.setBlock(new BlockPos(-16, 63, -1), Host.STONE);
        MC.tick();
        ChunkColorCache cache = ChunkColorCache.get();
        int stone = shade(MapColor.STONE, Brightness.NORMAL);
        int grass = shade(MapColor.GRASS, Brightness.NORMAL);
        // -17 is in chunk -2, outside the 32-block world, so it reads 0. The grass around each
        // stone shows neither stone's colour spread to its neighbouring columns.
        assertEquals(List.of(stone, stone, grass, grass, grass, grass, 0),
                List.of(cache.colorAt(-1, -1), cache.colorAt(-16, -1), cache.colorAt(0, -1),
                        cache.colorAt(-1, 0), cache.colorAt(-2, -1), cache.colorAt(-1, -2), cache.colorAt(-17, -1)));
    }

    @Test
    void waterDepthBands() {
        // Columns 0 to 5 at z 5 hold water from Y 63 down this many blocks, one depth on each side
        // of every band edge.
        int[] depths = {2, 3, 6, 7, 12, 13};
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < depths.length; i++) {
            for (int y = 63; y > 63 - depths[i]; y--) level.setBlock(new BlockPos(i, y, 5), Host.WATER);
            // Each column is read right after it is filled.
            colors.add(MapColors.surfaceColor(level, i, 5, Integer.MIN_VALUE, true));
        }
        // Depth 2 is HIGH, 3 to 6 NORMAL, 7 to 12 LOW and 13 LOWEST.
        assertEquals(List.of(shade(MapColor.WATER, Brightness.HIGH), shade(MapColor.WATER, Brightness.NORMAL),
                shade(MapColor.WATER, Brightness.NORMAL), shade(MapColor.WATER, Brightness.LOW),
                shade(MapColor.WATER, Brightness.LOW), shade(MapColor.WATER, Brightness.LOWEST)), colors);
    }

    @Test
    void caveSliceShadesAndUncoloured() {
        // One block in each column, found searching down from layer 41 (the slice is at 40).
        int[] ys = {41, 40, 36, 35, 30, 29, -8};
        List<Integer> colors = new ArrayList<>();
        // A separate empty level, so the grass at Y 63 in the client's world plays no part.
        ClientLevel cave = new ClientLevel(Level.OVERWORLD);
        for (int i = 0; i < ys.length; i++) {
            cave.setBlock(new BlockPos(i, ys[i], 0), Host.STONE);
            // The first block found sets the shade: 41 and 40 give HIGH, 36 NORMAL, 35 and 30 LOW,
            // and 29 LOWEST. The block at -8 gives 0.
            colors.add(MapColors.caveColor(cave, i, 0, 40));
        }
        assertEquals(List.of(shade(MapColor.STONE, Brightness.HIGH), shade(MapColor.STONE, Brightness.HIGH),
                shade(MapColor.STONE, Brightness.NORMAL), shade(MapColor.STONE, Brightness.LOW),
                shade(MapColor.STONE, Brightness.LOW), shade(MapColor.STONE, Brightness.LOWEST), 0), colors);

        // A block without a map colour is unknown on the surface and passed over in a cave slice.
        BlockState glass = new BlockState(MapColor.NONE, false);
        // Column 2 now has uncoloured glass at Y 38 above its stone at 36.
        cave.setBlock(new BlockPos(2, 38, 0), glass);
        assertEquals(shade(MapColor.STONE, Brightness.NORMAL), MapColors.caveColor(cave, 2, 0, 40));
        assertEquals(0, MapColors.surfaceColor(cave, 2, 0, Integer.MIN_VALUE, true));
    }

    @Test
    void corruptWaypointsFileLoadsEmpty() throws Exception {
        Path dir = FabricLoader.getInstance().getConfigDir().resolve("cipher_minimap/waypoints");
        Files.createDirectories(dir);
        // A JSON array cut off mid-object.
        Files.writeString(dir.resolve("corrupt.json"), "[{\"name\": ");
        // Tick onto this test's own server and add a waypoint there first. That way the corrupt
        // load must produce an empty list, not this one.
        MC.tick();
        WaypointStore.get().add(new Waypoint("Old", 1, 64, 1, 0, "minecraft:overworld"));
        MC.currentServer = new ServerData("corrupt");
        // Switching to server corrupt reads corrupt.json. The result must be empty rather than
        // still holding Old.
        MC.tick();
        assertTrue(WaypointStore.get().current().isEmpty());
    }

    @Test
    void unknownChoiceFallsBackToDefault() {
        AddonSettings s = module("minimap").settings();
        // Non-default values, set while the module is off.
        s.set("size", "Huge");
        s.set("zoom", "Far");
        s.set("corner", "Bottom-Left");
        s.set("cave", "Cave");
        module("minimap").setEnabled(true);
        // Then unknown values, including an empty zoom, set while it is on.
        s.set("size", "Gigantic");
        s.set("zoom", "");
        s.set("corner", "Middle");
        s.set("cave", "Deep");
        MC.tick();
        // After the tick MapState holds the defaults: 128 px, radius 48, and 0 for corner and
        // cave. The earlier choices are not kept.
        assertEquals(List.of(128, 48, 0, 0), List.of(MapState.minimapSizePx, MapState.minimapRadiusBlocks,
                MapState.minimapCorner, MapState.caveMode));
    }
}
