// Stand-in for the Minecraft client (not served by any registry): a player.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;

public class Player extends Entity {
}
