// Stand-in for the Minecraft client (not served by any registry): the client itself, reduced to
// what the addon reads, plus the host's tick and frame. Its tick and frame also run what Fabric
// hooks into them: the client tick event and the HUD elements.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public ClientLevel level;
    public final Font font = new Font();
    /** The shown screen, or null in game. */
    public Screen screen;
    /** Null in singleplayer. */
    public ServerData currentServer;
    private final Window window = new Window(854, 480);
    private final TextureManager textureManager = new TextureManager();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Window getWindow() {
        return window;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public ServerData getCurrentServer() {
        return currentServer;
    }

    /** Shows the screen at the window's GUI-scaled size. */
    public void setScreenAndShow(Screen s) {
        s.width = window.getGuiScaledWidth();
        s.height = window.getGuiScaledHeight();
        screen = s;
    }

    /** One client tick: fires the end-of-tick listeners. */
    public void tick() {
        // Only the listeners run here; the real client fires them after the rest of its tick's
        // game update.
        for (ClientTickEvents.EndTick l : ClientTickEvents.END_CLIENT_TICK.listeners()) l.onEndTick(this);
    }

    /** One frame: the HUD elements, then the shown screen; returns what was drawn. */
    public GuiGraphicsExtractor renderFrame() {
        GuiGraphicsExtractor g = new GuiGraphicsExtractor();
        HudElementRegistry.renderAll(g, DeltaTracker.ZERO);
        // Mouse position and partial tick are fixed at 0 here, not the cursor and the frame's
        // timing.
        if (screen != null) screen.extractRenderState(g, 0, 0, 0f);
        return g;
    }
}
