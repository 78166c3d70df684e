// Stand-in for the Cipher client's addon API (not served by any registry): the context handed to
// an addon's build, and the client's part of running its modules.
package com.lorrivel.mod.addon;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

/** Holds the addon's categories; ticks their enabled modules and toggles them by key. */
public final class AddonContext {
    private final Map<String, AddonCategory> categories = new LinkedHashMap<>();

    public AddonContext() {
        // Module ticks run inside the client's end-of-tick event.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            for (AddonCategory c : categories.values()) {
                for (AddonModule m : c.modules()) {
                    if (m.isEnabled()) m.tick();
                }
            }
        });
    }

    /** The category with this id, created on first use. */
    public AddonCategory category(String id, String name) {
        return categories.computeIfAbsent(id, k -> new AddonCategory(name));
    }

    /** A key press: toggles every module bound to it. */
    public void pressKey(int key) {
        for (AddonCategory c : categories.values()) {
            for (AddonModule m : c.modules()) {
                if (m.keybind() == key) m.setEnabled(!m.isEnabled());
            }
        }
    }
}
