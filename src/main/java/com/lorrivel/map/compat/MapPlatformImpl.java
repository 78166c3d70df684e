package com.lorrivel.map.compat;

import com.lorrivel.map.MapPlatform;
import com.lorrivel.map.MapState;
import com.lorrivel.map.MinimapRenderer;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

/**
 * MapPlatform implementation for this Minecraft version: HUD registration and the world map screen.
 */
public final class MapPlatformImpl implements MapPlatform {

    @Override
    public void registerMinimapHud() {
        // Draw the minimap into Minecraft's own HUD layer so it sits with the rest of the HUD.
        HudElementRegistry.addLast(
                Identifier.fromNamespaceAndPath("cipher_minimap", "minimap"),
                (extractor, deltaTracker) -> MinimapRenderer.render(new MapCanvasImpl(extractor)));
    }

    @Override
    public void openWorldMap() {
        Minecraft mc = Minecraft.getInstance();
        // Centred before the screen is shown, so its first frame already uses the player's
        // position.
        if (mc.player != null) MapState.worldView.ensureCentered(mc.player.getX(), mc.player.getZ());
        mc.setScreenAndShow(new WorldMapScreen());
    }
}
