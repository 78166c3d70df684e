// Stand-in for the Cipher client's addon API (not served by any registry): the addon entry point.
package com.lorrivel.mod.addon;

/** An addon loaded by the client; {@link #build} registers its categories and modules. */
public interface CipherAddon {
    String id();

    String name();

    String description();

    String version();

    void build(AddonContext context);
}
