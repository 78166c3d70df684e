// Stand-in for the Cipher client's addon API (not served by any registry): a group of modules.
package com.lorrivel.mod.addon;

import java.util.ArrayList;
import java.util.List;

public final class AddonCategory {
    private final String name;
    private final List<AddonModule> modules = new ArrayList<>();

    AddonCategory(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    public void addModule(AddonModule module) {
        modules.add(module);
    }

    public List<AddonModule> modules() {
        return modules;
    }

    /** The module with this id, or null. */
    public AddonModule module(String id) {
        for (AddonModule m : modules) if (m.id().equals(id)) return m;
        return null;
    }
}
