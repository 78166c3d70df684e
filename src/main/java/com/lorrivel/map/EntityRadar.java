/*
 * Draws coloured dots on the minimap for entities near the player, filtered by the per-type radar
 * toggles in MapState. Each entity's world x/z offset from the player is scaled to minimap pixels
 * and placed relative to the minimap centre, so north (lower z) is up.
 */
package com.lorrivel.map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;

/**
 * Entity radar overlay: scaled coloured dots for nearby entities inside the
 * minimap radius - players white, hostiles red, animals green, items cyan.
 */
public final class EntityRadar {

    private EntityRadar() {}

    public static void render(MapCanvas c, int x0, int y0, int sizePx, int radiusBlocks) {
        if (!MapState.radarEnabled) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) {
            return;
        }

        // Pixels per block across the 2r+1 block span; for example sizePx 128 and radius 48 give
        // 128/97, about 1.32, so an entity 10 blocks east lands about 13 px right of centre.
        float scale = (float) sizePx / (radiusBlocks * 2 + 1);
        double px = mc.player.getX();
        double pz = mc.player.getZ();
        int cx = x0 + sizePx / 2;
        int cy = y0 + sizePx / 2;
        int half = sizePx / 2;

        for (Entity e : mc.level.entitiesForRendering()) {
            // Skipped because MinimapRenderer draws its own facing marker at the centre.
            if (e == mc.player) continue;
            int color;
            // The first matching type decides the colour; entities matching none of the four are
            // not drawn.
            if (e instanceof Player) {
                if (!MapState.radarPlayers) continue;
                color = 0xFFFFFFFF;
            } else if (e instanceof ItemEntity) {
                if (!MapState.radarItems) continue;
                color = 0xFF55FFFF;
            } else if (e instanceof Enemy) {
                if (!MapState.radarMobs) continue;
                color = 0xFFFF5555;
            } else if (e instanceof Animal) {
                if (!MapState.radarMobs) continue;
                color = 0xFF66FF66;
            } else {
                continue;
            }

            double dx = (e.getX() - px) * scale;
            double dz = (e.getZ() - pz) * scale;
            // The test uses pixel offsets, not block distance, so the visible area is square.
            if (Math.abs(dx) > half || Math.abs(dz) > half) continue; // outside clip
            int sx = (int) Math.round(cx + dx);
            int sy = (int) Math.round(cy + dz);
            c.fill(sx - 1, sy - 1, sx + 1, sy + 1, color);
        }
    }
}
