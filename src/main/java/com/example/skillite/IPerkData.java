/*
 * Contract for a player's five perk levels, with getters and setters for each, plus writing them
 * to and reading them back from a CompoundTag.
 */
package com.example.skillite;

import net.minecraft.nbt.CompoundTag;

public interface IPerkData {
    // per-skill levels
    int getArmorLevel();
    void setArmorLevel(int v);

    int getHealthLevel();
    void setHealthLevel(int v);

    int getToughnessLevel();
    void setToughnessLevel(int v);

    int getCritLevel();
    void setCritLevel(int v);

    int getDurabilitySaveLevel();
    void setDurabilitySaveLevel(int v);

    // persistence
    CompoundTag save();
    void load(CompoundTag tag);
}
