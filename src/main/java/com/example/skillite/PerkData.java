/*
 * Plain holder for a player's five perk levels; setters keep each level at zero or above, and save
 * and load move all five through a CompoundTag.
 */
package com.example.skillite;

import net.minecraft.nbt.CompoundTag;

public class PerkData implements IPerkData {
    private int armor, health, toughness, crit, duraSave;

    @Override public int getArmorLevel() { return armor; }
    /**
     * Negative input is stored as 0; the other setters below follow the same rule.
     */
    @Override public void setArmorLevel(int v) { armor = Math.max(0, v); }

    @Override public int getHealthLevel() { return health; }
    @Override public void setHealthLevel(int v) { health = Math.max(0, v); }

    @Override public int getToughnessLevel() { return toughness; }
    @Override public void setToughnessLevel(int v) { toughness = Math.max(0, v); }

    @Override public int getCritLevel() { return crit; }
    @Override public void setCritLevel(int v) { crit = Math.max(0, v); }

    @Override public int getDurabilitySaveLevel() { return duraSave; }
    @Override public void setDurabilitySaveLevel(int v) { duraSave = Math.max(0, v); }

    @Override
    public CompoundTag save() {
        CompoundTag t = new CompoundTag();
        // The keys written here must match those read in load; note "tough" and "dura" differ from
        // the field names.
        t.m_128405_("armor", armor);
        t.m_128405_("health", health);
        t.m_128405_("tough", toughness);
        t.m_128405_("crit", crit);
        t.m_128405_("dura", duraSave);
        return t;
    }

    @Override
    public void load(CompoundTag t) {
        // Fields are assigned directly here, so the setters' clamp to zero is not applied to
        // loaded values.
        armor = t.m_128451_("armor");
        health = t.m_128451_("health");
        toughness = t.m_128451_("tough");
        crit = t.m_128451_("crit");
        duraSave = t.m_128451_("dura");
    }
}
