package com.lorrivel.map;

import com.lorrivel.mod.addon.AddonCategory;
import com.lorrivel.mod.addon.AddonContext;
import com.lorrivel.mod.addon.AddonModule;
import com.lorrivel.mod.addon.CipherAddon;

import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import org.lwjgl.glfw.GLFW;

/**
 * The minimap / world-map addon: a surface-colour minimap HUD, a full-screen
 * world map, and named waypoints with a death-point option.
 *
 * <ul>
 *   <li>{@link #minimap()} / {@link #worldMap()} - the HUD minimap and the
 *       full-screen map</li>
 *   <li>{@link #waypoints()} - waypoint rendering on both maps, with a
 *       "create waypoint on death" option</li>
 *   <li>{@link #addWaypoint()} - instant save-here-now action</li>
 *   <li>{@link #entityRadar()} - nearby entities as coloured dots on the
 *       minimap, per-type toggles</li>
 * </ul>
 */
public final class MapAddon implements CipherAddon {

    @Override public String id() {
        return "cipher.minimap";
    }

    @Override public String name() {
        return "Mini & World Map";
    }

    @Override public String description() {
        return "A surface-colour minimap HUD and a full-screen world map.";
    }

    @Override public String version() {
        return "1.0.0";
    }

    @Override
    public void build(AddonContext context) {
        MapPlatform platform = Platforms.get();
        platform.registerMinimapHud();

        // Shared per-tick work lives in an independent, always-on tick listener
        // so the cache/waypoints keep serving both renderers even if the minimap
        // HUD is toggled off while the world map stays open.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            ChunkColorCache.get().onClientTick();
            WaypointStore.get().onClientTick();
        });

        AddonCategory map = context.category("map", "Map");
        map.addModule(minimap());
        map.addModule(worldMap());
        map.addModule(waypoints());
        map.addModule(addWaypoint());
        map.addModule(entityRadar());
    }

    // ===================== modules =====================

    /**
     * Waypoint rendering on the HUD minimap and the world map: the toggle
     * enables/disables the whole feature, with a "create a point when you die"
     * option.
     */
    private AddonModule waypoints() {
        return AddonModule.builder("waypoints", "Waypoints")
            .description("Shows saved waypoints (and auto death-points) on the minimap and world map. "
                + "Saved to disk per server/dimension. Right-click the world map to add or remove one.")
            .defaultEnabled(true)
            .settings(s -> s.bool("deathpoints", "Create a point when you die", true))
            .onEnable(m -> {
                MapState.waypointsEnabled = true;
                MapState.deathpointsEnabled = m.settings().getBool("deathpoints");
            })
            .onDisable(m -> MapState.waypointsEnabled = false)
            .onClientTick(m -> {
                MapState.waypointsEnabled = true;
                MapState.deathpointsEnabled = m.settings().getBool("deathpoints");
            })
            .build();
    }

    /** Instant save-here-now via the keybind. */
    private AddonModule addWaypoint() {
        // Pressing the key enables the module; the next tick saves the point and the module turns
        // itself off again.
        return action("add_waypoint", "Add Waypoint",
            "Saves a waypoint at your current position (keybind, default B).",
            GLFW.GLFW_KEY_B, m -> WaypointStore.get().quickAdd());
    }

    /** Nearby entities as dots inside the minimap bounds. */
    private AddonModule entityRadar() {
        // Players, hostiles and animals are coloured in EntityRadar; the "mobs" toggle covers both
        // hostiles and animals.
        return AddonModule.builder("entity_radar", "Entity Radar")
            .description("Shows nearby entities as coloured dots on the minimap "
                + "(players white, hostiles red, animals green, items cyan).")
            .settings(s -> s
                .bool("players", "Players", true)
                .bool("mobs", "Mobs & animals", true)
                .bool("items", "Items", false))
            .onEnable(m -> {
                syncRadar(m);
                MapState.radarEnabled = true;
            })
            .onDisable(m -> MapState.radarEnabled = false)
            .onClientTick(m -> {
                MapState.radarEnabled = true;
                syncRadar(m);
            })
            .build();
    }

    private void syncRadar(AddonModule m) {
        MapState.radarPlayers = m.settings().getBool("players");
        MapState.radarMobs = m.settings().getBool("mobs");
        MapState.radarItems = m.settings().getBool("items");
    }

    /** The corner minimap; "enabled" is its visibility. */
    private AddonModule minimap() {
        return AddonModule.builder("minimap", "Minimap")
            .description("A north-up minimap in a screen corner. Follows you underground, "
                + "with terrain/water shading, a facing indicator and coordinates.")
            .settings(s -> s
                .choice("size", "Size", List.of("Small", "Medium", "Large", "Huge"), "Medium")
                .choice("zoom", "Zoom", List.of("Close", "Normal", "Far", "Farther"), "Normal")
                .choice("corner", "Corner",
                    List.of("Top-Right", "Top-Left", "Bottom-Right", "Bottom-Left"), "Top-Right")
                .choice("cave", "Underground", List.of("Auto", "Surface only", "Cave"), "Auto")
                .bool("shading", "Terrain shading", true)
                .bool("coords", "Show coordinates", true))
            .onEnable(m -> {
                syncMinimap(m);
                MapState.minimapEnabled = true;
            })
            .onDisable(m -> MapState.minimapEnabled = false)
            .onClientTick(m -> {
                MapState.minimapEnabled = true;
                syncMinimap(m);
            })
            .build();
    }

    /** Pushes the minimap toggles into {@link MapState} (read by the renderer). */
    private void syncMinimap(AddonModule m) {
        // Any unrecognised choice string falls back to the same value as the declared default
        // ("Medium" = 128).
        MapState.minimapSizePx = switch (m.settings().getString("size")) {
            case "Small" -> 96;
            case "Large" -> 160;
            case "Huge" -> 200;
            default -> 128;
        };
        // The minimap texture is 2r+1 texels wide, so "Normal" (48) gives a 97x97 texture.
        MapState.minimapRadiusBlocks = switch (m.settings().getString("zoom")) {
            case "Close" -> 32;
            case "Far" -> 80;
            case "Farther" -> 128;
            default -> 48;
        };
        // These numbers must match the corner switch in MinimapRenderer.render and the
        // MapState.minimapCorner legend.
        MapState.minimapCorner = switch (m.settings().getString("corner")) {
            case "Top-Left" -> 1;
            case "Bottom-Right" -> 2;
            case "Bottom-Left" -> 3;
            default -> 0;
        };
        // These numbers must match the caveMode switch in ChunkColorCache.onClientTick.
        MapState.caveMode = switch (m.settings().getString("cave")) {
            case "Surface only" -> 1;
            case "Cave" -> 2;
            default -> 0;
        };
        MapState.shading = m.settings().getBool("shading");
        MapState.showCoords = m.settings().getBool("coords");
    }

    /** Full-screen map (M by default): enabling opens the screen. */
    private AddonModule worldMap() {
        return action("world_map", "World Map",
            "Opens the full-screen world map (scroll to zoom, drag to pan, Esc to close).",
            GLFW.GLFW_KEY_M, m -> Platforms.get().openWorldMap());
    }

    /** A one-shot action module: runs on the next tick while enabled, then turns itself off. */
    private static AddonModule action(String id, String name, String description, int defaultKey,
                                      Consumer<AddonModule> effect) {
        return AddonModule.builder(id, name)
            .description(description)
            .defaultKeybind(defaultKey)
            .onClientTick(m -> {
                effect.accept(m);
                m.setEnabled(false);
            })
            .build();
    }
}
