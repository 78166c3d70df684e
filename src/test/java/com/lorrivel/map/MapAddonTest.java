/*
 * Drives the addon end to end. Each test changes the world, player, server or settings, ticks the
 * client so the module ticks run, and then checks the drawn frame's lines, the minimap texture or
 * the waypoint store. Draw lines are compared as exact strings, and their numbers fit an 854 x 480
 * GUI screen. On that screen the Medium minimap covers x 720-848 and y 6-134, and the world map is
 * a 440 px square centred on screen. MapState.worldView outlives each test, which is why
 * worldMapOpens is ordered first.
 */
package com.lorrivel.map;

import static com.lorrivel.map.Host.MC;
import static com.lorrivel.map.Host.frame;
import static com.lorrivel.map.Host.minimapPixel;
import static com.lorrivel.map.Host.module;
import static com.lorrivel.map.Host.shade;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorrivel.map.compat.WorldMapScreen;
import com.lorrivel.mod.addon.AddonModule;

import java.nio.file.Files;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.MapColor.Brightness;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInfo;
import org.junit.jupiter.api.TestMethodOrder;

/** Each job of the addon, through MapAddon.build and the stand-in client. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MapAddonTest {
    /**
     * Replaced by each reset; terrainScan reassigns it when it switches dimension.
     */
    private ClientLevel level;

    @BeforeEach
    void reset(TestInfo info) {
        level = Host.reset(info.getTestMethod().orElseThrow().getName());
    }

    @Test
    void addonLoads() {
        assertTrue(HudElementRegistry.ids().contains(Identifier.fromNamespaceAndPath("cipher_minimap", "minimap")));
        // The client's module ticks and the addon's cache and waypoint tick.
        assertEquals(2, ClientTickEvents.END_CLIENT_TICK.listeners().size());
        // Compared as a list, so the order in which the addon registers its modules is part of the
        // contract.
        assertEquals(List.of("minimap", "world_map", "waypoints", "add_waypoint", "entity_radar"),
                Host.MAP.modules().stream().map(AddonModule::id).toList());
    }

    @Test
    void terrainScan() {
        // A one-block pond at -5, -5 and an eight-deep column at -6, -5 exercise the water bands.
        // The grass raised to Y 64 at 3, 3 exercises relief shading.
        level.setBlock(new BlockPos(-5, 63, -5), Host.WATER);
        for (int y = 56; y <= 63; y++) level.setBlock(new BlockPos(-6, y, -5), Host.WATER);
        level.setBlock(new BlockPos(3, 64, 3), Host.GRASS);
        module("minimap").setEnabled(true);
        MC.tick();
        frame();
        // Offset -8, 8 is plain grass level with its neighbours, so it gets the normal shade.
        assertEquals(shade(MapColor.GRASS, Brightness.NORMAL), minimapPixel(-8, 8));
        // One water block deep shades HIGH and eight deep shades LOW, matching the bands in
        // MapRulesTest.waterDepthBands (2 HIGH, 7 to 12 LOW).
        assertEquals(shade(MapColor.WATER, Brightness.HIGH), minimapPixel(-5, -5));
        assertEquals(shade(MapColor.WATER, Brightness.LOW), minimapPixel(-6, -5));
        // Higher than its north neighbour is lighter; the column south of it, lower, is darker.
        assertEquals(shade(MapColor.GRASS, Brightness.HIGH), minimapPixel(3, 3));
        assertEquals(shade(MapColor.GRASS, Brightness.LOW), minimapPixel(3, 4));

        // The nether holds only chunk 0, 0: the overworld's chunk -1, -1 is gone from the grid.
        level = Host.world(Level.NETHER, 0);
        level.setBlock(new BlockPos(0, 63, 0), Host.STONE);
        MC.tick();
        frame();
        // Offset -10, -10 is block -10, -10 in chunk -1, -1. Grass stood there before the switch;
        // the pixel must now be 0xFF101014 instead.
        assertEquals(0xFF101014, minimapPixel(-10, -10));

        // With the player at Y 40 below the stone at Y 63 and Cave left on Auto, the test expects
        // cave mode. The CAVE label is drawn 2 px inside the map's top-left corner at 720, 6.
        MC.player.setPos(0.5, 40, 0.5);
        level.setBlock(new BlockPos(0, 39, 0), Host.STONE);
        MC.tick();
        assertTrue(frame().contains("text \"CAVE\" 722,8 #FFFFC65A"));
        // In cave mode the pixel under the player shows the stone at Y 39, not the one at 63.
        assertEquals(shade(MapColor.STONE, Brightness.NORMAL), minimapPixel(0, 0));
    }

    @Test
    void minimapHud() {
        module("minimap").setEnabled(true);
        MC.tick();
        List<String> lines = frame();
        // A frame one pixel wider on each side than the 128 px map at 720, 6 to 848, 134.
        assertTrue(lines.contains("fill 719,5 849,135 #FF2A2A33"));
        // Medium means 128 px and Normal means a 48-block radius, so 97 texels (2 x 48 + 1) are
        // stretched over 128 px.
        assertTrue(lines.contains("blit cipher_minimap:minimap_tex 720,6 848,134 (97x97 texels)"));
        // The coordinates are the player's block position (0.5 floored to 0), drawn just below the
        // map.
        assertTrue(lines.contains("text \"0, 64, 0\" 720,136 #FFFFFFFF"));

        module("minimap").settings().set("size", "Large");
        module("minimap").settings().set("zoom", "Far");
        module("minimap").settings().set("corner", "Bottom-Left");
        MC.tick();
        // Large and Far give a 160 px map over 161 texels (radius 80). Bottom-left with a 6 px
        // margin puts it at x 6 and y 480 - 6 - 160 = 314.
        assertTrue(frame().contains("blit cipher_minimap:minimap_tex 6,314 166,474 (161x161 texels)"));
    }

    @Test
    void entityRadar() {
        module("minimap").setEnabled(true);
        module("entity_radar").setEnabled(true);
        level.addEntity(MC.player);
        level.addEntity(near(new Player(), 10, 0));
        level.addEntity(near(new Zombie(), -10, 0));
        level.addEntity(near(new Animal(), 0, 10));
        level.addEntity(near(new ItemEntity(), 0, -10));
        // The map centre is 784, 70, and 10 blocks is 10 x 128 / 97, about 13 px. The dots are
        // therefore centred at x 797 and 771 and at y 83 and 57, and each fill starts one pixel
        // before its centre.
        String player = "fill 796,69 798,71 #FFFFFFFF";
        String zombie = "fill 770,69 772,71 #FFFF5555";
        String animal = "fill 783,82 785,84 #FF66FF66";
        String item = "fill 783,56 785,58 #FF55FFFF";
        MC.tick();
        List<String> lines = frame();
        assertTrue(lines.containsAll(List.of(player, zombie, animal)));
        // Items are off after reset, so the item dot must be absent.
        assertFalse(lines.contains(item));

        // Flipping all three filters swaps which dots appear. The positions don't change, so the
        // same strings are reused.
        module("entity_radar").settings().set("items", true);
        module("entity_radar").settings().set("mobs", false);
        module("entity_radar").settings().set("players", false);
        MC.tick();
        lines = frame();
        assertTrue(lines.contains(item));
        assertFalse(lines.contains(player) || lines.contains(zombie) || lines.contains(animal));
    }

    private static Entity near(Entity e, double dx, double dz) {
        // Only x and z are offset from the player; every entity is put at Y 64.
        e.setPos(MC.player.getX() + dx, 64, MC.player.getZ() + dz);
        return e;
    }

    @Test
    void waypointMarkers() {
        module("minimap").setEnabled(true);
        MC.tick();
        // Added after the tick, and the next frame must already show it.
        WaypointStore.get().add(new Waypoint("Home", 20, 64, 0, 0x00FF00, "minecraft:overworld"));
        List<String> lines = frame();
        // 20 blocks east is about 26 px (20 x 128 / 97) right of the centre at 784, so the 5 px
        // marker spans 808 to 812. The colour 0x00FF00 is drawn with alpha FF.
        assertTrue(lines.contains("fill 808,68 812,72 #FF00FF00"));
        assertTrue(lines.contains("text \"Home\" 798,59 #FFFFFFFF"));

        // Out of range to the west: pinned to the left edge, without its label.
        MC.player.setPos(500.5, 64, 0.5);
        MC.tick();
        lines = frame();
        // Home is now 480 blocks west, far past the 48-block radius. The 5 px marker is held at x
        // 721-725, inside the map's left edge at 720.
        assertTrue(lines.contains("fill 721,68 725,72 #FF00FF00"));
        assertFalse(lines.contains("text \"Home\" 711,59 #FFFFFFFF"));

        module("waypoints").setEnabled(false);
        MC.tick();
        // With the waypoints module off, no drawn line may use the waypoint's colour.
        assertTrue(frame().stream().noneMatch(l -> l.endsWith("#FF00FF00")));
    }

    @Test
    void deathPoint() {
        // The first tick is taken while alive. The two ticks at 0 health must then record one
        // death point, not one per tick.
        MC.tick();
        MC.player.setHealth(0);
        MC.tick();
        MC.tick();
        assertEquals(1, deaths());
        // Back to 20 health with a tick in between, so the next death adds a second point.
        MC.player.setHealth(20);
        MC.tick();
        MC.player.setHealth(0);
        MC.tick();
        assertEquals(2, deaths());
    }

    private static long deaths() {
        // Counts only points flagged death and named Death, so waypoints added by other means are
        // never counted.
        return WaypointStore.get().current().stream().filter(w -> w.death && w.name.equals("Death")).count();
    }

    @Test
    void addWaypointKey() {
        // 12.5, 70, -7.5 floors to 12, 70, -8; truncation would give -7 for z.
        MC.player.setPos(12.5, 70, -7.5);
        MC.tick();
        // The press switches the module on. The following tick adds the waypoint, and the module
        // ends up off again, as the last assertion checks.
        Host.press(module("add_waypoint"));
        MC.tick();
        Waypoint wp = WaypointStore.get().current().get(0);
        // The first waypoint on this test's server is named WP 1.
        assertEquals(List.of("WP 1", 12, 70, -8), List.of(wp.name, wp.x, wp.y, wp.z));
        assertFalse(module("add_waypoint").isEnabled());
    }

    /** First: the world map's view is centred only on its first open. */
    @Test
    @Order(1)
    void worldMapOpens() {
        // Centring uses the exact position 100.5, -50.5, not the block coordinates.
        MC.player.setPos(100.5, 64, -50.5);
        Host.press(module("world_map"));
        MC.tick();
        assertInstanceOf(WorldMapScreen.class, MC.screen);
        assertFalse(module("world_map").isEnabled());
        assertEquals(List.of(100.5, -50.5), List.of(MapState.worldView.centerX, MapState.worldView.centerZ));
        // A 440 px square (110 cells of 4 px) centred on screen: (854 - 440) / 2 = 207 and (480 -
        // 440) / 2 = 20.
        assertTrue(frame().stream().anyMatch(l -> l.startsWith("blit cipher_minimap:worldmap_tex 207,20 647,460")));

        // The screen is closed and the map reopened with the player elsewhere. The centre must
        // stay at 100.5, -50.5 because the view persists between openings.
        MC.screen = null;
        MC.player.setPos(0.5, 64, 0.5);
        Host.press(module("world_map"));
        MC.tick();
        assertEquals(List.of(100.5, -50.5), List.of(MapState.worldView.centerX, MapState.worldView.centerZ));
    }

    @Test
    void worldMapZoomAndPan() {
        MapView view = openWorldMap();
        // Scrolling in at step 1 widens cells from 4 to 6 px.
        MC.screen.mouseScrolled(0, 0, 0, 1);
        assertEquals(6, view.cellPx);
        // A drag of 12, -6 px at 6 px per cell moves the view 2 and -1 cells against the drag, so
        // centre 0, 0 becomes -2, 1.
        MC.screen.mouseDragged(new MouseButtonEvent(400, 200, 0), 12, -6);
        assertEquals(List.of(-2.0, 1.0), List.of(view.centerX, view.centerZ));
        // Two scrolls out: 6 px narrows to 4, then at 4 px the step doubles to 2.
        MC.screen.mouseScrolled(0, 0, 0, -1);
        MC.screen.mouseScrolled(0, 0, 0, -1);
        assertEquals(List.of(4, 2), List.of(view.cellPx, view.step));
    }

    @Test
    void worldMapRightClick() {
        // The tick selects this test's waypoint list before any click.
        MC.tick();
        openWorldMap();
        // Column 60, row 50 of the 110 x 110 map at (207, 20), from origin -55, -55.
        MouseButtonEvent click = new MouseButtonEvent(448, 221, 1);
        // (448 - 207) / 4 = 60 and (221 - 20) / 4 = 50, rounded down. The point is therefore -55 +
        // 60 = 5, -55 + 50 = -5.
        assertTrue(MC.screen.mouseClicked(click, false));
        Waypoint wp = WaypointStore.get().current().get(0);
        assertEquals(List.of(5, -5), List.of(wp.x, wp.z));
        // A 5 px square around 447, 220, where block 5, -5 begins, drawn in the waypoint's colour
        // printed as stored.
        assertTrue(frame().contains("fill 445,218 449,222 #" + String.format("%08X", wp.color)));

        // A second right-click on the same cell removes the waypoint it hits.
        assertTrue(MC.screen.mouseClicked(click, false));
        assertTrue(WaypointStore.get().current().isEmpty());
        // A click on a waypoint the map does not show adds one rather than removing it.
        assertTrue(MC.screen.mouseClicked(click, false));
        WaypointStore.get().current().get(0).enabled = false;
        // Clicks on a disabled waypoint, or with the waypoints module off, add again, for 3 in
        // all.
        assertTrue(MC.screen.mouseClicked(click, false));
        module("waypoints").setEnabled(false);
        assertTrue(MC.screen.mouseClicked(click, false));
        assertEquals(3, WaypointStore.get().current().size());
        // 100, 100 lies left of the map's x 207, so the click is not handled.
        assertFalse(MC.screen.mouseClicked(new MouseButtonEvent(100, 100, 1), false));
    }

    /** Opens the world map through its key, its view set to step 1 and 4 px cells at 0, 0. */
    private static MapView openWorldMap() {
        // MapState.worldView is shared by every test, so its centre and zoom are set here whatever
        // an earlier test left.
        Host.press(module("world_map"));
        MC.tick();
        MapView view = MapState.worldView;
        view.recenter(0, 0);
        view.step = 1;
        view.cellPx = 4;
        return view;
    }

    @Test
    void waypointsPerServerAndDimension() throws Exception {
        // The colon in mc.host:25565 becomes an underscore in the file name.
        MC.currentServer = new ServerData("mc.host:25565");
        // Each server change needs a tick before the store switches lists.
        MC.tick();
        Host.press(module("add_waypoint"));
        MC.tick();
        assertTrue(Files.readString(FabricLoader.getInstance().getConfigDir()
                .resolve("cipher_minimap/waypoints/mc.host_25565.json")).contains("\"WP 1\""));

        MC.currentServer = new ServerData("other.host");
        MC.tick();
        // A different server starts with an empty list.
        assertTrue(WaypointStore.get().current().isEmpty());

        MC.currentServer = new ServerData("mc.host:25565");
        MC.tick();
        // Back on the first server, its WP 1 is listed again.
        assertEquals("WP 1", WaypointStore.get().current().get(0).name);

        // In the nether only nether waypoints are listed, but numbering continues from the
        // server's earlier waypoint: WP 2, not WP 1.
        Host.world(Level.NETHER, 16);
        MC.tick();
        Host.press(module("add_waypoint"));
        MC.tick();
        assertEquals(List.of("WP 2"), WaypointStore.get().current().stream().map(w -> w.name).toList());
    }
}
