// Stand-in for Fabric API (not served by any registry): an event that listeners register on.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }

    /** The listeners in registration order, for the host to fire. */
    public List<T> listeners() {
        // Real Fabric events fire through invoker(), not this list.
        return listeners;
    }
}
