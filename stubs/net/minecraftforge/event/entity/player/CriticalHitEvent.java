// Stand-in for Forge's CriticalHitEvent: a player's hit and its damage modifier.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

/**
 * Forge's also gives the target and a result deciding the critical.
 */
public class CriticalHitEvent extends PlayerEvent {
    private final boolean vanillaCritical;
    private float damageModifier;

    public CriticalHitEvent(Player player, float damageModifier, boolean vanillaCritical) {
        super(player);
        this.damageModifier = damageModifier;
        this.vanillaCritical = vanillaCritical;
    }

    public boolean isVanillaCritical() { return vanillaCritical; }

    public float getDamageModifier() { return damageModifier; }

    public void setDamageModifier(float damageModifier) { this.damageModifier = damageModifier; }
}
