// Stand-in for the Cipher client's addon API (not served by any registry): a module's settings,
// declared through the builder and set by the user.
package com.lorrivel.mod.addon;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AddonSettings {
    private final Map<String, Object> values = new HashMap<>();

    public AddonSettings bool(String id, String label, boolean defaultValue) {
        values.put(id, defaultValue);
        return this;
    }

    public AddonSettings choice(String id, String label, List<String> options, String defaultValue) {
        values.put(id, defaultValue);
        return this;
    }

    public boolean getBool(String id) {
        return (Boolean) values.get(id);
    }

    public String getString(String id) {
        return (String) values.get(id);
    }

    /** The user sets a value. */
    public void set(String id, Object value) {
        values.put(id, value);
    }
}
