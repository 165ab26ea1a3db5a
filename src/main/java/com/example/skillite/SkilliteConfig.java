/*
 * Declares every setting of the mod and builds them into one Forge config spec inside the static
 * block. The spec has a global pool table, five perk tables (armor, health, toughness, critDamage,
 * durabilitySave) that share the keys enabled, perLevel, maxLevels and advancements, and a ui
 * table with colors, labels and units sub-tables. Each push/pop pair opens and closes a table, so
 * a key's full path is its table chain plus its name, for example armor.perLevel or
 * ui.colors.header. Other classes read the live values through get() on these handles, as
 * SkilliteEvents does before raising or applying a perk.
 */
package com.example.skillite;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;

public class SkilliteConfig {
    /**
     * Assigned last in the static block, after every handle below has been defined through the
     * same builder.
     */
    public static final ForgeConfigSpec SPEC;

    // ===== Advancements =====
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> GLOBAL_ADVANCEMENTS;

    public static final ForgeConfigSpec.BooleanValue RANDOMIZE_FROM_GLOBAL;
    /**
     * Accepts the full long range, so any seed passes validation; the default is 1337.
     */
    public static final ForgeConfigSpec.LongValue RANDOM_SEED;
    /**
     * Read by SkilliteServerHooks.rebuildPool, where true drops advancements whose parent is null
     * from the collected pool.
     */
    public static final ForgeConfigSpec.BooleanValue EXCLUDE_ROOTS;

    // ===== Armor =====
    public static final ForgeConfigSpec.BooleanValue ARMOR_ENABLED;
    /**
     * Limited to 0..100 with a default of 1.0.
     */
    public static final ForgeConfigSpec.DoubleValue ARMOR_PER_LEVEL;
    /**
     * Cap on the armor level: onAdvEarn clamps each increment against it with Math.min and skips
     * the perk entirely when it is 0.
     */
    public static final ForgeConfigSpec.IntValue ARMOR_MAX_LEVEL;
    /**
     * Each entry must be a String that passes the ResourceLocation check in the validator; the
     * default is an empty list.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> ARMOR_ADVANCEMENTS;

    // ===== Health =====
    public static final ForgeConfigSpec.BooleanValue HEALTH_ENABLED;
    public static final ForgeConfigSpec.DoubleValue HEALTH_PER_LEVEL;
    public static final ForgeConfigSpec.IntValue HEALTH_MAX_LEVEL;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> HEALTH_ADVANCEMENTS;

    // ===== Toughness =====
    public static final ForgeConfigSpec.BooleanValue TOUGHNESS_ENABLED;
    public static final ForgeConfigSpec.DoubleValue TOUGHNESS_PER_LEVEL;
    public static final ForgeConfigSpec.IntValue TOUGHNESS_MAX_LEVEL;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> TOUGHNESS_ADVANCEMENTS;

    // ===== Crit Damage =====
    public static final ForgeConfigSpec.BooleanValue CRIT_ENABLED;
    public static final ForgeConfigSpec.DoubleValue CRIT_PER_LEVEL; // e.g. 0.01 = +1% per level
    public static final ForgeConfigSpec.IntValue CRIT_MAX_LEVEL;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> CRIT_ADVANCEMENTS;

    // ===== Durability Save Chance =====
    public static final ForgeConfigSpec.BooleanValue DURA_SAVE_ENABLED;
    public static final ForgeConfigSpec.DoubleValue DURA_SAVE_CHANCE_PER_LEVEL; // 0..1 per level
    public static final ForgeConfigSpec.IntValue DURA_SAVE_MAX_LEVEL;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> DURA_SAVE_ADVANCEMENTS;

    // ===== UI =====
    public static final ForgeConfigSpec.ConfigValue<String> UI_HEADER_SELF;
    /**
     * The default text carries a {player} token, which is stored here as plain text.
     */
    public static final ForgeConfigSpec.ConfigValue<String> UI_HEADER_OTHER;

    /**
     * Colors are free strings with no validator, so any text is accepted at load; the defaults are
     * names such as gold and aqua.
     */
    public static final ForgeConfigSpec.ConfigValue<String> UI_COLOR_HEADER;
    public static final ForgeConfigSpec.ConfigValue<String> UI_COLOR_SEP;
    public static final ForgeConfigSpec.ConfigValue<String> UI_COLOR_ARMOR;
    public static final ForgeConfigSpec.ConfigValue<String> UI_COLOR_HEALTH;
    public static final ForgeConfigSpec.ConfigValue<String> UI_COLOR_TOUGH;
    public static final ForgeConfigSpec.ConfigValue<String> UI_COLOR_CRIT;
    public static final ForgeConfigSpec.ConfigValue<String> UI_COLOR_DURA;

    public static final ForgeConfigSpec.ConfigValue<String> UI_LABEL_ARMOR;
    public static final ForgeConfigSpec.ConfigValue<String> UI_LABEL_HEALTH;
    public static final ForgeConfigSpec.ConfigValue<String> UI_LABEL_TOUGH;
    public static final ForgeConfigSpec.ConfigValue<String> UI_LABEL_CRIT;
    public static final ForgeConfigSpec.ConfigValue<String> UI_LABEL_DURA;

    /**
     * Only health, crit and durability have a unit; no unit is defined for armor or toughness.
     */
    public static final ForgeConfigSpec.ConfigValue<String> UI_UNIT_HEALTH;
    public static final ForgeConfigSpec.ConfigValue<String> UI_UNIT_CRIT;
    public static final ForgeConfigSpec.ConfigValue<String> UI_UNIT_DURA;

    static {
        // One builder for the whole spec; every push below is matched by a pop, including the
        // nested ui tables.
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        // --- General / Pool ---
        b.push("global");
        // The validator rejects any element that is not a String or that fails
        // ResourceLocation.m_135830_; each perk list reuses the same predicate.
        GLOBAL_ADVANCEMENTS = b
                .defineList("advancements", List.of(), s -> s instanceof String str && ResourceLocation.m_135830_(str));

        RANDOMIZE_FROM_GLOBAL = b.define("randomizeFromGlobal", true);
        RANDOM_SEED = b.defineInRange("randomSeed", 1337L, Long.MIN_VALUE, Long.MAX_VALUE);
        EXCLUDE_ROOTS = b
                .comment("If true, auto-collected pool excludes root advancements (no parent).")
                .define("excludeRoots", true);
        // Closes global so the next push puts armor at the top level instead of inside global.
        b.pop();

        // --- Armor ---
        b.push("armor");
        // The same key names repeat in each perk table; they stay distinct because the table is
        // part of the path, e.g. armor.enabled and health.enabled.
        ARMOR_ENABLED = b.define("enabled", true);
        ARMOR_PER_LEVEL = b.defineInRange("perLevel", 1.0, 0.0, 100.0);
        // The range is 0..10000; a value of 0 turns leveling off, because onAdvEarn requires
        // maxLevels > 0.
        ARMOR_MAX_LEVEL = b.defineInRange("maxLevels", 40, 0, 10000);
        ARMOR_ADVANCEMENTS = b
                .defineList("advancements", List.of(), s -> s instanceof String str && ResourceLocation.m_135830_(str));
        b.pop();

        // --- Health ---
        b.push("health");
        HEALTH_ENABLED = b.define("enabled", true);
        HEALTH_PER_LEVEL = b.defineInRange("perLevel", 1.0, 0.0, 100.0);
        HEALTH_MAX_LEVEL = b.defineInRange("maxLevels", 200, 0, 10000);
        HEALTH_ADVANCEMENTS = b
                .defineList("advancements", List.of(), s -> s instanceof String str && ResourceLocation.m_135830_(str));
        b.pop();

        // --- Toughness ---
        b.push("toughness");
        TOUGHNESS_ENABLED = b.define("enabled", true);
        TOUGHNESS_PER_LEVEL = b.defineInRange("perLevel", 1.0, 0.0, 100.0);
        TOUGHNESS_MAX_LEVEL = b.defineInRange("maxLevels", 20, 0, 10000);
        TOUGHNESS_ADVANCEMENTS = b
                .defineList("advancements", List.of(), s -> s instanceof String str && ResourceLocation.m_135830_(str));
        b.pop();

        // --- Crit Damage ---
        b.push("critDamage");
        CRIT_ENABLED = b.define("enabled", true);
        // The range tops out at 10.0 per level; with the default 0.01 and the default cap of 100
        // levels, onCrit multiplies the vanilla modifier by at most 1 + 0.01 × 100 = 2, so 1.5
        // becomes 3.0.
        CRIT_PER_LEVEL = b.defineInRange("perLevel", 0.01, 0.0, 10.0); // 1% per level default
        CRIT_MAX_LEVEL = b.defineInRange("maxLevels", 100, 0, 10000);
        CRIT_ADVANCEMENTS = b
                .defineList("advancements", List.of(), s -> s instanceof String str && ResourceLocation.m_135830_(str));
        b.pop();

        // --- Durability Save Chance ---
        b.push("durabilitySave");
        DURA_SAVE_ENABLED = b.define("enabled", true);
        // onPlayerTick and onItemBreak clamp perLevel × level to 1.0, so a large perLevel with
        // many levels still means at most a certain save.
        DURA_SAVE_CHANCE_PER_LEVEL = b.defineInRange("perLevel", 0.01, 0.0, 1.0); // 1% per level
        DURA_SAVE_MAX_LEVEL = b.defineInRange("maxLevels", 20, 0, 10000); // cap at 20% max
        DURA_SAVE_ADVANCEMENTS = b
                .defineList("advancements", List.of(), s -> s instanceof String str && ResourceLocation.m_135830_(str));
        b.pop();

        // --- UI ---
        b.push("ui");
        UI_HEADER_SELF = b.define("headerSelf", "Your stats:");
        UI_HEADER_OTHER = b.define("headerOther", "{player}'s stats:");

        // A nested table, so these keys live under ui.colors; it is popped before labels, so
        // labels is its sibling and not its child.
        b.push("colors");
        UI_COLOR_HEADER = b.define("header", "gold");
        UI_COLOR_SEP = b.define("separators", "white");
        UI_COLOR_ARMOR = b.define("armor", "aqua");
        UI_COLOR_HEALTH = b.define("health", "red");
        UI_COLOR_TOUGH = b.define("toughness", "blue");
        UI_COLOR_CRIT = b.define("crit", "light_purple");
        UI_COLOR_DURA = b.define("durability", "yellow");
        b.pop();

        b.push("labels");
        UI_LABEL_ARMOR = b.define("armor", "Armor");
        UI_LABEL_HEALTH = b.define("health", "Max Health");
        UI_LABEL_TOUGH = b.define("toughness", "Toughness");
        UI_LABEL_CRIT = b.define("crit", "Crit Damage (Melee)");
        UI_LABEL_DURA = b.define("durability", "Durability Save Chance");
        b.pop();

        b.push("units");
        UI_UNIT_HEALTH = b.define("health", "HP");
        UI_UNIT_CRIT = b.define("crit", "%");
        UI_UNIT_DURA = b.define("durability", "%");
        b.pop();

        b.pop(); // ui

        // Built after the final pop, so every table opened above is closed when the spec is
        // created.
        SPEC = b.build();
    }
}
