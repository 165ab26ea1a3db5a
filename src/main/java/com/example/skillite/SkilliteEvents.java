/*
 * Server-side Forge event handlers turn earned advancements into perk levels and apply the crit
 * and durability perks at runtime. Earning an advancement raises each matching perk by one, up to
 * its config cap, and then SkilliteCapabilities.updateAttributes refreshes the player; login goes
 * through recomputeFromAdvancements, and respawn and dimension change refresh attributes again.
 * Crit hits scale the event's damage modifier. The durability save acts in two places: a per-tick
 * snapshot of six equipment slots that can undo a damage increase, and the break event, which can
 * hand back a worn copy. TRACK holds the snapshots, filled on tick and cleared on logout.
 */
package com.example.skillite;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AdvancementEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.event.entity.player.PlayerDestroyItemEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class SkilliteEvents {

    // === Durability snapshot with keys (so we know if item changed this slot) ===
    private static class DurTrack {
        // slotIndex: 0 main, 1 off, 2 head, 3 chest, 4 legs, 5 feet
        final String[] keys = new String[6];
        /**
         * Last damage value accepted for each slot, indexed like keys; a successful refund leaves
         * it unchanged, so later increases are still measured from the value before the hit.
         */
        final int[] dmg = new int[6];
    }
    /**
     * Keyed by the UUID from m_20148_; entries are created lazily in onPlayerTick and removed in
     * onLogout.
     */
    private static final Map<UUID, DurTrack> TRACK = new HashMap<>();

    @SubscribeEvent
    public void onLogin(PlayerEvent.PlayerLoggedInEvent e) {
        if (e.getEntity() instanceof ServerPlayer sp) {
            SkilliteCapabilities.recomputeFromAdvancements(sp);
        }
    }

    @SubscribeEvent
    public void onLogout(PlayerEvent.PlayerLoggedOutEvent e) {
        if (e.getEntity() instanceof ServerPlayer sp) {
            // Dropping the snapshot means a later login starts with null keys and records fresh
            // damage values instead of comparing against stale ones.
            TRACK.remove(sp.m_20148_());
        }
    }

    @SubscribeEvent
    public void onAdvEarn(AdvancementEvent.AdvancementEarnEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer sp)) return;

        // The advancement id as text, the form that the AdvancementPartition contains checks take.
        String idStr = e.getAdvancement().m_138327_().toString();
        IPerkData cap = SkilliteCapabilities.maybe(sp).orElse(null);
        if (cap == null) return;

        // The perk checks are independent, so one advancement can raise several perks, while
        // attributes are refreshed only once at the end.
        boolean changed = false;

        // Armor
        if (SkilliteConfig.ARMOR_ENABLED.get()
                && SkilliteConfig.ARMOR_MAX_LEVEL.get() > 0
                && AdvancementPartition.containsArmor(idStr)) {
            // The increment is clamped to the cap: at level 40 with maxLevels 40, Math.min(41, 40)
            // keeps 40, yet changed is still set to true.
            cap.setArmorLevel(Math.min(cap.getArmorLevel() + 1, SkilliteConfig.ARMOR_MAX_LEVEL.get()));
            changed = true;
        }
        // Health
        if (SkilliteConfig.HEALTH_ENABLED.get()
                && SkilliteConfig.HEALTH_MAX_LEVEL.get() > 0
                && AdvancementPartition.containsHealth(idStr)) {
            cap.setHealthLevel(Math.min(cap.getHealthLevel() + 1, SkilliteConfig.HEALTH_MAX_LEVEL.get()));
            changed = true;
        }
        // Toughness
        if (SkilliteConfig.TOUGHNESS_ENABLED.get()
                && SkilliteConfig.TOUGHNESS_MAX_LEVEL.get() > 0
                && AdvancementPartition.containsTough(idStr)) {
            cap.setToughnessLevel(Math.min(cap.getToughnessLevel() + 1, SkilliteConfig.TOUGHNESS_MAX_LEVEL.get()));
            changed = true;
        }
        // Crit Damage
        if (SkilliteConfig.CRIT_ENABLED.get()
                && SkilliteConfig.CRIT_MAX_LEVEL.get() > 0
                && AdvancementPartition.containsCrit(idStr)) {
            cap.setCritLevel(Math.min(cap.getCritLevel() + 1, SkilliteConfig.CRIT_MAX_LEVEL.get()));
            changed = true;
        }
        // Durability Save
        if (SkilliteConfig.DURA_SAVE_ENABLED.get()
                && SkilliteConfig.DURA_SAVE_MAX_LEVEL.get() > 0
                && AdvancementPartition.containsDura(idStr)) {
            cap.setDurabilitySaveLevel(Math.min(cap.getDurabilitySaveLevel() + 1, SkilliteConfig.DURA_SAVE_MAX_LEVEL.get()));
            changed = true;
        }

        if (changed) {
            // Runs only when at least one perk branch matched, so unrelated advancements leave
            // attributes untouched.
            SkilliteCapabilities.updateAttributes(sp);
        }
    }

    // --- Crit Damage: scale vanilla crit amount ---
    @SubscribeEvent
    public void onCrit(CriticalHitEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer sp)) return;
        if (!e.isVanillaCritical()) return;                 // only modify vanilla crits
        // A disabled perk or a cap of 0 stops here, even if the player still holds crit levels.
        if (!SkilliteConfig.CRIT_ENABLED.get() || SkilliteConfig.CRIT_MAX_LEVEL.get() <= 0) return;

        IPerkData cap = SkilliteCapabilities.maybe(sp).orElse(null);
        if (cap == null) return;
        int lvl = cap.getCritLevel();
        if (lvl <= 0) return;

        double bonus = SkilliteConfig.CRIT_PER_LEVEL.get() * lvl; // 0.01 => +1% per level
        // The modifier already on the event is multiplied, not replaced: vanilla 1.5 at level 10
        // with 0.01 per level gives 1.5 × 1.1 = 1.65.
        float mult = e.getDamageModifier();

        // Scale the vanilla crit multiplier by our bonus.
        e.setDamageModifier((float) (mult * (1.0 + bonus)));
    }

    // --- Durability Save: detect any damage to an item by damage-value increase ---
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent e) {
        // Handling only the END phase means each slot is compared once per tick.
        if (e.phase != TickEvent.Phase.END) return;
        if (!(e.player instanceof ServerPlayer sp)) return;
        if (!SkilliteConfig.DURA_SAVE_ENABLED.get() || SkilliteConfig.DURA_SAVE_MAX_LEVEL.get() <= 0) return;

        IPerkData cap = SkilliteCapabilities.maybe(sp).orElse(null);
        if (cap == null) return;

        int lvl = cap.getDurabilitySaveLevel();
        if (lvl <= 0) return;

        // perLevel × level is clamped to 1.0: 0.01 × 20 = 0.2, a one-in-five chance for each
        // damage increase.
        double chance = Math.min(1.0, SkilliteConfig.DURA_SAVE_CHANCE_PER_LEVEL.get() * lvl);

        // The snapshot is created on the first tick with a positive level; before that, no damage
        // is tracked.
        DurTrack t = TRACK.computeIfAbsent(sp.m_20148_(), u -> new DurTrack());

        // Check each slot independently
        maybeRefund(sp, t, 0, sp.m_21205_(),                        chance);
        maybeRefund(sp, t, 1, sp.m_21206_(),                        chance);
        maybeRefund(sp, t, 2, sp.m_6844_(EquipmentSlot.HEAD),       chance);
        maybeRefund(sp, t, 3, sp.m_6844_(EquipmentSlot.CHEST),      chance);
        maybeRefund(sp, t, 4, sp.m_6844_(EquipmentSlot.LEGS),       chance);
        maybeRefund(sp, t, 5, sp.m_6844_(EquipmentSlot.FEET),       chance);
    }

    private void maybeRefund(ServerPlayer sp, DurTrack t, int idx, ItemStack stack, double chance) {
        // The key is taken before the empty check, so an empty slot still records its key and the
        // next damageable item in that slot is seen as new.
        String k = key(stack);

        // Empty or non-damageable items: reset tracker
        if (stack.m_41619_() || !stack.m_41763_()) {
            t.keys[idx] = k;
            t.dmg[idx]  = 0;
            return;
        }

        // The code treats a higher value as more wear, as the cur > prev test below assumes.
        int cur   = stack.m_41773_();
        String prevKey = t.keys[idx];
        int    prev    = t.dmg[idx];

        // If same item as last tick, detect damage by damage-value increase
        if (prevKey != null && prevKey.equals(k)) {
            // One roll covers the whole increase: going from 10 to 13 in one tick, a success
            // resets it to 10 and a failure records 13.
            if (cur > prev) {
                // durability was actually lost; chance to undo that loss
                if (sp.m_217043_().m_188500_() < chance) {
                    stack.m_41721_(prev); // refund the durability point(s)
                } else {
                    t.dmg[idx] = cur; // failed save: keep the lost durability
                }
            } else if (cur != prev) {
                // repaired
                t.dmg[idx] = cur;
            }
            // Same key and no change leaves the snapshot as it is.
            return;
        }

        // First time seeing this item in the slot: start tracking
        t.keys[idx] = k;
        t.dmg[idx]  = cur;
    }

    private String key(ItemStack s) {
        if (s.m_41619_()) return "";
        // The key is the registry id and the stack itself, so another stack of the same item counts
        // as new; NBT and damage are not part of it.
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(s.m_41720_());
        return id == null ? "" : id + "@" + System.identityHashCode(s);
    }

    // Durability save chance
    @SubscribeEvent
    public void onItemBreak(PlayerDestroyItemEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer sp)) return;
        if (!SkilliteConfig.DURA_SAVE_ENABLED.get() || SkilliteConfig.DURA_SAVE_MAX_LEVEL.get() <= 0) return;

        IPerkData cap = SkilliteCapabilities.maybe(sp).orElse(null);
        if (cap == null) return;
        int lvl = cap.getDurabilitySaveLevel();
        if (lvl <= 0) return;

        double chance = Math.min(1.0, SkilliteConfig.DURA_SAVE_CHANCE_PER_LEVEL.get() * lvl);
        // Same roll rule as the tick path: a roll of 0.15 against chance 0.2 saves the item, while
        // 0.25 lets it break.
        if (sp.m_217043_().m_188500_() >= chance) return; // tool breaks

        // Re-add the broken stack with 1 durability left
        ItemStack original = e.getOriginal();
        // Nothing is restored when the event has no stack or the stack fails the m_41763_ check.
        if (original == null || original.m_41619_() || !original.m_41763_()) return;

        ItemStack restored = original.m_41777_();
        int minKeep = 1; // keep at least 1 use
        // For a stack whose m_41776_ is 250, damage becomes 249, leaving one use; Math.max keeps
        // the value non-negative when m_41776_ is 0.
        restored.m_41721_(Math.max(0, restored.m_41776_() - minKeep));

        // Try the inventory, else drop it
        if (!sp.m_36356_(restored)) {
            sp.m_36176_(restored, false);
        }
    }

    @SubscribeEvent
    public void onRespawn(PlayerEvent.PlayerRespawnEvent e) {
        if (e.getEntity() instanceof ServerPlayer sp) {
            // Reapplies attributes after respawn without recomputing levels.
            SkilliteCapabilities.updateAttributes(sp);
        }
    }

    @SubscribeEvent
    public void onChangedDim(PlayerEvent.PlayerChangedDimensionEvent e) {
        if (e.getEntity() instanceof ServerPlayer sp) {
            // Same attribute refresh on a dimension change.
            SkilliteCapabilities.updateAttributes(sp);
        }
    }
}
