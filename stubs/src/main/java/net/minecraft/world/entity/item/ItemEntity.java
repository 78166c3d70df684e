// Stand-in for the Minecraft client (not served by any registry): a dropped item.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;

public final class ItemEntity extends Entity {
}
