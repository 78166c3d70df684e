// Stand-in for the Minecraft client (not served by any registry): the entry of the server the client is on.
package net.minecraft.client.multiplayer;

public final class ServerData {
    public final String ip;

    public ServerData(String ip) {
        this.ip = ip;
    }
}
