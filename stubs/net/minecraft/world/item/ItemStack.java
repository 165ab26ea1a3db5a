// Stand-in for Minecraft's ItemStack: an item with its damage value.
package net.minecraft.world.item;

public class ItemStack {
    /**
     * These stacks have no count, so only a null item is empty, whereas Minecraft also treats air
     * or a count of 0 as empty.
     */
    public static final ItemStack EMPTY = new ItemStack(null);

    private final Item item;
    private int damage;

    public ItemStack(Item item) { this.item = item; }

    /** isEmpty */
    public boolean m_41619_() { return item == null; }
    /** isDamageableItem */
    public boolean m_41763_() { return item != null && item.maxDamage > 0; }
    /** getDamageValue */
    public int m_41773_() { return damage; }
    /** setDamageValue */
    public void m_41721_(int damage) { this.damage = Math.max(0, damage); }
    /** getMaxDamage */
    public int m_41776_() { return item == null ? 0 : item.maxDamage; }
    /** getItem */
    public Item m_41720_() { return item; }

    /** copy */
    public ItemStack m_41777_() {
        ItemStack copy = new ItemStack(item);
        copy.damage = damage;
        return copy;
    }
}
