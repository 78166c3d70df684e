// Stand-in for Fabric API (not served by any registry): HUD elements, drawn in order by the
// stand-in Minecraft once a frame.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private static final Map<Identifier, HudElement> ELEMENTS = new LinkedHashMap<>();

    private HudElementRegistry() {}

    public static void addLast(Identifier id, HudElement element) {
        ELEMENTS.put(id, element);
    }

    /** Draws every registered element, in order. */
    public static void renderAll(GuiGraphicsExtractor g, DeltaTracker delta) {
        for (HudElement e : ELEMENTS.values()) e.render(g, delta);
    }

    /** The registered ids, in order. */
    public static Set<Identifier> ids() {
        return ELEMENTS.keySet();
    }

    @FunctionalInterface
    public interface HudElement {
        void render(GuiGraphicsExtractor g, DeltaTracker delta);
    }
}
