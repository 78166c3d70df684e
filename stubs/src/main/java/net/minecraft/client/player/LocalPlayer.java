// Stand-in for the Minecraft client (not served by any registry): the client's own player, with its health.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;

public final class LocalPlayer extends Player {
    private float health = 20;

    public void setHealth(float health) {
        // The real setHealth clamps to between 0 and max health; this does not.
        this.health = health;
    }

    public boolean isDeadOrDying() {
        return health <= 0;
    }
}
