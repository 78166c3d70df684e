/*
 * Full-screen map that renders each frame through WorldMapRenderer and routes right-clicks,
 * scrolling and dragging into the same MapState.worldView, so drawing and input share one view.
 */
package com.lorrivel.map.compat;

import com.lorrivel.map.MapState;
import com.lorrivel.map.WorldMapRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/** The full-screen world map. */
public final class WorldMapScreen extends Screen {

    public WorldMapScreen() {
        super(Minecraft.getInstance(), Minecraft.getInstance().font, Component.literal("World Map"));
    }

    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        WorldMapRenderer.render(new MapCanvasImpl(g), MapState.worldView);
    }

    /**
     * Only a right-click that handleRightClick consumes stops here; other buttons and clicks
     * outside the map fall through to Screen.
     */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Right-click (button 1): toggle a waypoint at the clicked column.
        if (event.button() == GLFW.GLFW_MOUSE_BUTTON_RIGHT
                && WorldMapRenderer.handleRightClick(MapState.worldView, width, height, event.x(), event.y())) {
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    /**
     * Only vertical scroll zooms, and the event is always consumed.
     */
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        MapState.worldView.zoom(scrollY);
        return true;
    }

    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        MapState.worldView.pan(dragX, dragY);
        return true;
    }

    /**
     * Returning false keeps the game from pausing while the map is open.
     */
    public boolean isPauseScreen() {
        return false;
    }
}
