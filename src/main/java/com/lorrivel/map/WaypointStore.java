package com.lorrivel.map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

/**
 * Waypoints: a global list filtered to the current dimension, plus an automatic death
 * waypoint. Persisted to config/cipher_minimap/waypoints/<server>.json, one file per server.
 */
public final class WaypointStore {
    private static final WaypointStore INSTANCE = new WaypointStore();
    public static WaypointStore get() { return INSTANCE; }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * ArrayList type token so Gson builds Waypoint objects for the list rather than generic maps.
     */
    private static final Type LIST_TYPE = new TypeToken<ArrayList<Waypoint>>() {}.getType();
    /** Palette cycled for new waypoints. */
    private static final int[] PALETTE = {0xFFFF5555, 0xFFFFAA00, 0xFFFFFF55, 0xFF55FF55,
            0xFF55FFFF, 0xFF5599FF, 0xFFBB66FF, 0xFFFFFFFF};

    private final List<Waypoint> all = new ArrayList<>();
    private String serverKey = "";
    /**
     * Empty until the first tick with a world; quickAdd and addAt add nothing until then.
     */
    private String currentDim = "";
    /**
     * Set on the first dead tick and cleared once alive, so each death records exactly one
     * waypoint.
     */
    private boolean deathRecorded;

    private WaypointStore() {}

    /** Per tick: detect server/dimension change, load on change, capture death waypoint. */
    public void onClientTick() {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        if (level == null || mc.player == null) return;

        // The key is the server address as stored in its entry; all singleplayer worlds share one
        // key and therefore one file.
        String server = mc.getCurrentServer() != null ? mc.getCurrentServer().ip : "singleplayer";
        String dim = level.dimension().identifier().toString();

        // Loading happens before the death check, so a death on the first tick after switching
        // servers lands in the new server's list.
        if (!server.equals(serverKey)) { // server changed -> load its list
            serverKey = server;
            load();
        }
        currentDim = dim;

        if (MapState.deathpointsEnabled) {
            if (mc.player.isDeadOrDying()) {
                if (!deathRecorded) {
                    deathRecorded = true;
                    Waypoint wp = new Waypoint("Death", mc.player.getBlockX(), mc.player.getBlockY(),
                            mc.player.getBlockZ(), 0xFFFF3030, dim);
                    wp.death = true;
                    add(wp);
                }
            } else {
                deathRecorded = false; // rearm once the player is alive again
            }
        }
    }

    /** All waypoints in the dimension the player is currently standing in. */
    public List<Waypoint> current() {
        // Returns a new list, so callers may remove from the store while iterating it.
        List<Waypoint> out = new ArrayList<>();
        for (Waypoint w : all) if (w.dim.equals(currentDim)) out.add(w);
        return out;
    }

    /** Drop a waypoint at the player's current position. */
    public void quickAdd() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || currentDim.isEmpty()) return;
        // The number counts waypoints in every dimension. With 3 stored this makes "WP 4" using
        // PALETTE[3]; the ninth waypoint wraps back to PALETTE[0]. Names can repeat after
        // removals.
        add(new Waypoint("WP " + (all.size() + 1), mc.player.getBlockX(), mc.player.getBlockY(), mc.player.getBlockZ(),
                PALETTE[all.size() % PALETTE.length], currentDim));
    }

    /** Add a waypoint at an explicit world X/Z (used by right-click on the world map), at the player's Y. */
    public void addAt(int x, int z) {
        if (currentDim.isEmpty()) return;
        Minecraft mc = Minecraft.getInstance();
        // Falls back to Y 64 when there is no player.
        int y = mc.player != null ? mc.player.getBlockY() : 64;
        add(new Waypoint("WP " + (all.size() + 1), x, y, z, PALETTE[all.size() % PALETTE.length], currentDim));
    }

    public void add(Waypoint wp) {
        all.add(wp);
        // Every add rewrites the whole server file.
        save();
    }

    public void remove(Waypoint wp) {
        if (all.remove(wp)) save();
    }

    public int count() { return all.size(); }

    // ----------------------------------------------------------------- persistence

    private Path file() {
        // Any character outside letters, digits, dot, underscore and dash becomes '_', e.g.
        // "mc.host:25565" -> "mc.host_25565". Different addresses can map to the same file.
        String safe = serverKey.replaceAll("[^a-zA-Z0-9._-]", "_");
        if (safe.isEmpty()) safe = "default";
        return FabricLoader.getInstance().getConfigDir()
                .resolve("cipher_minimap").resolve("waypoints").resolve(safe + ".json");
    }

    private void load() {
        // Cleared first, so a missing or unreadable file leaves an empty list rather than the
        // previous server's waypoints.
        all.clear();
        try {
            Path f = file();
            if (!Files.isRegularFile(f)) return;
            List<Waypoint> parsed = GSON.fromJson(Files.readString(f, StandardCharsets.UTF_8), LIST_TYPE);
            // Gson returns null for an empty file.
            if (parsed != null) all.addAll(parsed);
        } catch (Exception e) {
            // corrupt or unreadable file -> set it aside, so the next save cannot overwrite it, and
            // start fresh for this server
            try {
                Path f = file();
                Files.move(f, f.resolveSibling(f.getFileName() + "." + System.currentTimeMillis() + ".bad"));
            } catch (Exception ignored) {
                // left in place
            }
        }
    }

    private void save() {
        try {
            Path f = file();
            Files.createDirectories(f.getParent());
            Files.writeString(f, GSON.toJson(all, LIST_TYPE), StandardCharsets.UTF_8);
        } catch (Exception ignored) {
            // disk unavailable; waypoints still live in memory for the session
        }
    }
}
