/*
 * Shared set-up for both test classes: one client and one addon context, with the map addon built
 * into it once for the whole run, plus helpers that restore a known state and read back what a
 * frame drew. The modules live in static fields, so every test sees the same module objects. Only
 * reset keeps one test's toggles, settings, server and chunk colours from reaching the next.
 */
package com.lorrivel.map;

import com.lorrivel.mod.addon.AddonCategory;
import com.lorrivel.mod.addon.AddonContext;
import com.lorrivel.mod.addon.AddonModule;
import com.lorrivel.mod.addon.AddonSettings;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;

/** The addon loaded once into the stand-in client, as the example does; a fresh world per test. */
final class Host {
    static final Minecraft MC = Minecraft.getInstance();
    static final AddonContext CONTEXT = new AddonContext();
    static final AddonCategory MAP = CONTEXT.category("map", "Map");
    static final BlockState GRASS = new BlockState(MapColor.GRASS, false);
    static final BlockState STONE = new BlockState(MapColor.STONE, false);
    static final BlockState WATER = new BlockState(MapColor.WATER, true);

    static {
        try (Stream<Path> files = Files.walk(FabricLoader.getInstance().getConfigDir())) {
            // Reverse order puts each path ahead of its parent folder, because a child's path
            // sorts after its parent's. Files are therefore deleted before the folders holding
            // them, and saved waypoints are gone before the addon is built.
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException e) {
            // nothing saved yet
        }
        new MapAddon().build(CONTEXT);
    }

    private Host() {}

    static AddonModule module(String id) {
        return MAP.module(id);
    }

    /**
     * Module defaults, the server of its own, no screen, and a grass world at Y 63 over chunks
     * -1..0 with the player at 0.5, 64, 0.5.
     */
    static ClientLevel reset(String server) {
        // Only waypoints stays on. setEnabled fires a module's enable or disable callback only
        // when its state actually changes.
        for (AddonModule m : MAP.modules()) m.setEnabled(m.id().equals("waypoints"));
        AddonSettings s = module("minimap").settings();
        s.set("size", "Medium");
        s.set("zoom", "Normal");
        s.set("corner", "Top-Right");
        s.set("cave", "Auto");
        AddonSettings r = module("entity_radar").settings();
        r.set("players", true);
        r.set("mobs", true);
        r.set("items", false);
        // A server named after the test gives each test its own waypoint list.
        MC.currentServer = new ServerData(server);
        MC.screen = null;
        MC.player = new LocalPlayer();
        MC.player.setPos(0.5, 64, 0.5);
        // Cleared so chunk colours from the last test's world don't show in this one.
        ChunkColorCache.get().clear();
        return world(Level.OVERWORLD, 16);
    }

    /** A grass world at Y 63 over x and z in -half..half-1. */
    static ClientLevel world(ResourceKey<Level> dimension, int half) {
        // With half 16 the grass covers x and z from -16 to 15, which is chunks -1 and 0 on each
        // axis. Half 0 places no blocks at all.
        ClientLevel level = new ClientLevel(dimension);
        for (int x = -half; x < half; x++) {
            for (int z = -half; z < half; z++) level.setBlock(new BlockPos(x, 63, z), GRASS);
        }
        MC.level = level;
        return level;
    }

    static void press(AddonModule m) {
        // Toggles every module bound to this module's key, not just this one.
        CONTEXT.pressKey(m.keybind());
    }

    static List<String> frame() {
        return MC.renderFrame().lines();
    }

    /** The minimap texture's colour (ARGB) at (dx, dz) from the player. */
    static int minimapPixel(int dx, int dz) {
        // Medium zoom gives radius 48 and a 97 x 97 texture, so the player's column is texel 48,
        // 48 and dx, dz count from there.
        int r = MapState.minimapRadiusBlocks;
        int abgr = MC.getTextureManager().getTexture(Identifier.fromNamespaceAndPath("cipher_minimap", "minimap_tex"))
                .getPixels().getPixelABGR(r + dx, r + dz);
        // Swaps the red and blue bytes to turn ABGR into ARGB, so 0xFF112233 becomes 0xFF332211.
        // The mask after >> 16 drops the sign bits that an opaque alpha shifts in.
        return abgr & 0xFF00FF00 | (abgr & 0xFF) << 16 | abgr >> 16 & 0xFF;
    }

    static int shade(MapColor color, MapColor.Brightness b) {
        return color.calculateARGBColor(b);
    }
}
