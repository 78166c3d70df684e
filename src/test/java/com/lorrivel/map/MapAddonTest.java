package com.lorrivel.map;

import static com.lorrivel.map.Host.MC;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorrivel.mod.addon.AddonModule;

import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInfo;

/** Each job of the addon, through MapAddon.build and the stand-in client. */
class MapAddonTest {

    @BeforeEach
    void reset(TestInfo info) {
        Host.reset(info.getTestMethod().orElseThrow().getName());
    }

    @Test
    void addonLoads() {
        assertTrue(HudElementRegistry.ids().contains(Identifier.fromNamespaceAndPath("cipher_minimap", "minimap")));
        // The client's module ticks and the addon's cache and waypoint tick.
        assertEquals(2, ClientTickEvents.END_CLIENT_TICK.listeners().size());
        assertEquals(List.of("minimap", "world_map", "waypoints", "add_waypoint", "entity_radar"),
                Host.MAP.modules().stream().map(AddonModule::id).toList());
    }
}
