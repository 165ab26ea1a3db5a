// Stand-in for Minecraft's LivingEntity: attributes, health, equipment and a random source.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final RandomSource random = new RandomSource();
    /**
     * Holds any value passed to setHealth here, whereas Minecraft's setHealth clamps health
     * between 0 and the max health.
     */
    private float health;

    /** Starts at full health; MAX_HEALTH must be among the attributes. */
    protected LivingEntity(UUID uuid, Attribute... attributes) {
        super(uuid);
        // Only the attributes the subclass passes exist here, whereas Minecraft builds them from
        // the entity type's attribute supplier.
        for (Attribute attribute : attributes) this.attributes.put(attribute, new AttributeInstance(attribute));
        health = (float) m_21051_(Attributes.f_22276_).m_22135_();
    }

    /** getRandom */
    public RandomSource m_217043_() { return random; }
    /** getAttribute */
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }
    /** getHealth */
    public float m_21223_() { return health; }
    /** setHealth */
    public void m_21153_(float health) { this.health = health; }
    /** getMainHandItem */
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    /** getOffhandItem */
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }
    /** getItemBySlot */
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

    /** host side */
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
}
