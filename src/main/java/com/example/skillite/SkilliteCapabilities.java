/*
 * Attaches a perk-level store to every player, keeps it across player cloning, and turns earned
 * advancements into perk levels and attribute bonuses. recomputeFromAdvancements counts, per
 * enabled perk, how many ids from that perk's AdvancementPartition list the player has completed.
 * It caps each count at the perk's max level, stores the levels, then calls updateAttributes.
 * updateAttributes turns the armor, health and toughness levels into flat ADDITION modifiers under
 * fixed UUIDs, while crit and durability-save levels are only stored. Provider keeps each player's
 * PerkData and serializes it through save and load.
 */
package com.example.skillite;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class SkilliteCapabilities {
    // players have an IPerkData attached
    public static final Capability<IPerkData> PERK_CAP = CapabilityManager.get(new CapabilityToken<>() {});

    /**
     * Key under which the provider is attached to each player entity.
     */
    private static final ResourceLocation ID = ResourceLocation.parse("skillite:perks");

    @SubscribeEvent
    public void attachCaps(AttachCapabilitiesEvent<Entity> e) {
        // Only Player entities get the store; get and maybe return nothing useful for other
        // entities.
        if (e.getObject() instanceof Player) {
            e.addCapability(ID, new Provider());
        }
    }

    @SubscribeEvent
    public void clone(PlayerEvent.Clone e) {
        // Forge invalidates the old player's capabilities when it is replaced, so they are revived
        // here to be readable and invalidated again once the copy is done.
        e.getOriginal().reviveCaps();
        e.getEntity().getCapability(PERK_CAP).ifPresent(dst -> {
            e.getOriginal().getCapability(PERK_CAP).ifPresent(src -> {
                dst.load(src.save());
            });
        });
        e.getOriginal().invalidateCaps();

        // Recomputing rebuilds levels and attribute modifiers on the new entity from its
        // advancements.
        if (e.getEntity() instanceof ServerPlayer sp) {
            recomputeFromAdvancements(sp);
        }
    }

    public static IPerkData get(Player p) {
        // Throws IllegalStateException when the capability is absent, e.g. on a non-player; use
        // maybe where absence is expected.
        return p.getCapability(PERK_CAP).orElseThrow(() -> new IllegalStateException("Perk cap missing"));
    }

    public static LazyOptional<IPerkData> maybe(Player p) {
        return p.getCapability(PERK_CAP);
    }

    // ---------- Advancement -> perk level mapping ----------

    public static void recomputeFromAdvancements(ServerPlayer sp) {
        // Returns silently when the player has no perk store.
        IPerkData cap = maybe(sp).orElse(null);
        if (cap == null) return;

        // Each level is 0 for a disabled perk or one with a non-positive max; otherwise it is the
        // completed count from that perk's list, capped at the max.
        int armor  = SkilliteConfig.ARMOR_ENABLED.get()      && SkilliteConfig.ARMOR_MAX_LEVEL.get()      > 0 ? countFromList(sp, AdvancementPartition.listArmor(),  SkilliteConfig.ARMOR_MAX_LEVEL.get())      : 0;
        int health = SkilliteConfig.HEALTH_ENABLED.get()     && SkilliteConfig.HEALTH_MAX_LEVEL.get()     > 0 ? countFromList(sp, AdvancementPartition.listHealth(), SkilliteConfig.HEALTH_MAX_LEVEL.get())     : 0;
        int tough  = SkilliteConfig.TOUGHNESS_ENABLED.get()  && SkilliteConfig.TOUGHNESS_MAX_LEVEL.get()  > 0 ? countFromList(sp, AdvancementPartition.listTough(),  SkilliteConfig.TOUGHNESS_MAX_LEVEL.get())  : 0;
        int crit   = SkilliteConfig.CRIT_ENABLED.get()       && SkilliteConfig.CRIT_MAX_LEVEL.get()       > 0 ? countFromList(sp, AdvancementPartition.listCrit(),   SkilliteConfig.CRIT_MAX_LEVEL.get())       : 0;
        int dura   = SkilliteConfig.DURA_SAVE_ENABLED.get()  && SkilliteConfig.DURA_SAVE_MAX_LEVEL.get()  > 0 ? countFromList(sp, AdvancementPartition.listDura(),   SkilliteConfig.DURA_SAVE_MAX_LEVEL.get())  : 0;

        cap.setArmorLevel(armor);
        cap.setHealthLevel(health);
        cap.setToughnessLevel(tough);
        cap.setCritLevel(crit);
        cap.setDurabilitySaveLevel(dura);

        // Runs after all five setters so the attribute bonuses use the new levels.
        updateAttributes(sp);
    }

    /**
     * Counts ids that convert without a null result, resolve to a non-null Advancement, and pass
     * the chained check on the player; ids that fail any step are skipped.
     */
    private static int countFromList(ServerPlayer sp, List<String> ids, int cap) {
        int c = 0;
        for (String idStr : ids) {
            ResourceLocation id = ResourceLocation.m_135820_(idStr);
            if (id == null) continue;
            Advancement adv = sp.f_8924_.m_129889_().m_136041_(id);
            if (adv != null && sp.m_8960_().m_135996_(adv).m_8193_()) c++;
        }
        // Caps the count at the perk max; e.g. 4 matched ids with a max of 3 gives level 3.
        return Math.min(c, cap);
    }

    // ---------- Attributes & runtime effects ----------

    private static final UUID ARMOR_UUID  = UUID.fromString("7a4f3b4f-9c3e-4f7c-9d73-1d9a0cfdab01");
    /**
     * Each bonus has its own fixed UUID, so one modifier per attribute can be found and replaced
     * on every update.
     */
    private static final UUID HEALTH_UUID = UUID.fromString("a6d6c8e1-1b1d-4a61-8b0d-3ffb089fdb02");
    private static final UUID TOUGH_UUID  = UUID.fromString("4b1d0e4f-2fd3-47d6-90e3-1a5b8f12ab03");

    /**
     * Bonus is level times per-level amount, e.g. armor level 3 at 0.5 per level gives 1.5;
     * returns silently when the player has no perk store.
     */
    public static void updateAttributes(ServerPlayer sp) {
        IPerkData data = maybe(sp).orElse(null);
        if (data == null) return;

        // Armor (0 when disabled)
        double armorBonus = SkilliteConfig.ARMOR_ENABLED.get()
                ? data.getArmorLevel() * SkilliteConfig.ARMOR_PER_LEVEL.get()
                : 0.0;
        applyAttr(sp, Attributes.f_22284_, ARMOR_UUID, "skillite_armor", armorBonus);

        // Max HP (0 when disabled) + clamp current
        double hpBonus = SkilliteConfig.HEALTH_ENABLED.get()
                ? data.getHealthLevel() * SkilliteConfig.HEALTH_PER_LEVEL.get()
                : 0.0;
        applyAttr(sp, Attributes.f_22276_, HEALTH_UUID, "skillite_health", hpBonus);
        // This reads the attribute just updated above, so the clamp compares current health
        // against the new total including the bonus.
        float newMax = (float)sp.m_21051_(Attributes.f_22276_).m_22135_();
        if (sp.m_21223_() > newMax) sp.m_21153_(newMax);

        // Armor Toughness (0 when disabled)
        double toughBonus = SkilliteConfig.TOUGHNESS_ENABLED.get()
                ? data.getToughnessLevel() * SkilliteConfig.TOUGHNESS_PER_LEVEL.get()
                : 0.0;
        applyAttr(sp, Attributes.f_22285_, TOUGH_UUID, "skillite_toughness", toughBonus);
    }

    /**
     * Returns without change if the player lacks this attribute instance.
     */
    private static void applyAttr(ServerPlayer sp, Attribute attr, UUID id, String name, double value) {
        AttributeInstance inst = sp.m_21051_(attr);
        if (inst == null) return;
        // Removing the modifier under this UUID first makes repeated updates replace the bonus
        // instead of stacking it.
        AttributeModifier existing = inst.m_22111_(id);
        if (existing != null) inst.m_22130_(existing);
        // A zero bonus leaves no modifier, so disabling a perk or dropping to level 0 removes it
        // entirely.
        if (value != 0.0) {
            inst.m_22125_(new AttributeModifier(id, name, value, AttributeModifier.Operation.ADDITION));
        }
    }

    // ---------- Capability Provider ----------

    static class Provider implements ICapabilitySerializable<CompoundTag> {
        /**
         * One PerkData per attached player, shared by the capability view and serialization.
         */
        private final PerkData data = new PerkData();
        private final LazyOptional<IPerkData> opt = LazyOptional.of(() -> data);

        @Override public @Nonnull <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
            // Only PERK_CAP is served; any other capability request gets an empty optional.
            return cap == PERK_CAP ? opt.cast() : LazyOptional.empty();
        }
        /**
         * Persistence goes through PerkData save and load, so it uses the same keys.
         */
        @Override public CompoundTag serializeNBT() { return data.save(); }
        @Override public void deserializeNBT(CompoundTag nbt) { data.load(nbt); }
    }
}
