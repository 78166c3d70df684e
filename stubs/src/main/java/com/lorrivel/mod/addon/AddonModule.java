// Stand-in for the Cipher client's addon API (not served by any registry): a toggleable module
// with settings, a default key and enable/disable/tick callbacks.
package com.lorrivel.mod.addon;

import java.util.function.Consumer;

public final class AddonModule {
    private final String id;
    private final String name;
    private final int keybind;
    private final AddonSettings settings = new AddonSettings();
    private final Consumer<AddonModule> onEnable;
    private final Consumer<AddonModule> onDisable;
    private final Consumer<AddonModule> onClientTick;
    private boolean enabled;

    private AddonModule(Builder b) {
        id = b.id;
        name = b.name;
        keybind = b.keybind;
        b.settings.accept(settings);
        onEnable = b.onEnable;
        onDisable = b.onDisable;
        onClientTick = b.onClientTick;
    }

    public static Builder builder(String id, String name) {
        return new Builder(id, name);
    }

    public String id() {
        return id;
    }

    public String name() {
        return name;
    }

    /** GLFW key code, or -1 when unbound. */
    public int keybind() {
        return keybind;
    }

    public AddonSettings settings() {
        return settings;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Runs onEnable when switched on and onDisable when switched off. */
    public void setEnabled(boolean on) {
        if (on == enabled) return;
        enabled = on;
        (on ? onEnable : onDisable).accept(this);
    }

    void tick() {
        onClientTick.accept(this);
    }

    public static final class Builder {
        private final String id;
        private final String name;
        private boolean defaultEnabled;
        private int keybind = -1;
        private Consumer<AddonSettings> settings = s -> {};
        private Consumer<AddonModule> onEnable = m -> {};
        private Consumer<AddonModule> onDisable = m -> {};
        private Consumer<AddonModule> onClientTick = m -> {};

        private Builder(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public Builder description(String description) {
            return this;
        }

        public Builder defaultEnabled(boolean on) {
            defaultEnabled = on;
            return this;
        }

        public Builder defaultKeybind(int key) {
            keybind = key;
            return this;
        }

        public Builder settings(Consumer<AddonSettings> declare) {
            settings = declare;
            return this;
        }

        public Builder onEnable(Consumer<AddonModule> f) {
            onEnable = f;
            return this;
        }

        public Builder onDisable(Consumer<AddonModule> f) {
            onDisable = f;
            return this;
        }

        public Builder onClientTick(Consumer<AddonModule> f) {
            onClientTick = f;
            return this;
        }

        public AddonModule build() {
            AddonModule m = new AddonModule(this);
            m.setEnabled(defaultEnabled);
            return m;
        }
    }
}
