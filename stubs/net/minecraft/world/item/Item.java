// Stand-in for Minecraft's Item: a kind of item with its max damage (0 when it takes no damage).
package net.minecraft.world.item;

public class Item {
    final int maxDamage;

    public Item(int maxDamage) { this.maxDamage = maxDamage; }
}
