// Stand-in for Minecraft's Player: armor (base 0), max health (base 20) and toughness (base 0), a 36-slot inventory.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

public abstract class Player extends LivingEntity {
    private final String name;
    /** host side: what the inventory holds, and what was dropped */
    public final List<ItemStack> inventory = new ArrayList<>();
    public final List<ItemStack> dropped = new ArrayList<>();

    /** The id is the offline-mode one, so every entity of one name is the same player. */
    protected Player(String name) {
        super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)),
                Attributes.f_22284_, Attributes.f_22276_, Attributes.f_22285_);
        this.name = name;
    }

    /** getScoreboardName */
    public String m_6302_() { return name; }

    /** addItem: false when all 36 slots are taken */
    public boolean m_36356_(ItemStack stack) {
        if (inventory.size() >= 36) return false;
        return inventory.add(stack);
    }

    /** drop */
    public void m_36176_(ItemStack stack, boolean includeThrowerName) { dropped.add(stack); }
}
