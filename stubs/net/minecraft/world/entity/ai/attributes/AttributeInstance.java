// Stand-in for Minecraft's AttributeInstance: a base value plus its modifiers, one per id.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AttributeInstance {
    private final double base;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(Attribute attribute) { this.base = attribute.defaultValue; }

    /** getValue: base plus the ADDITION modifiers */
    public double m_22135_() {
        double value = base;
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation == AttributeModifier.Operation.ADDITION) value += m.amount;
        }
        return value;
    }

    /** getModifier */
    public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }

    /** removeModifier */
    public void m_22130_(AttributeModifier modifier) { modifiers.remove(modifier.id); }

    /** addTransientModifier: as in the game, a second modifier with the same id is refused */
    public void m_22125_(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.id, modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }
}
