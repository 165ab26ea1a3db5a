/*
 * Builds the five lists of advancement ids that feed the armor, health, toughness, crit and
 * durability-save perks, and caches them in static fields until a reset. When randomizing is on
 * and every per-perk config list is empty, it shuffles one pool (the server pool, else the global
 * config list) with the configured seed and cuts it into consecutive, non-overlapping slices sized
 * by each enabled perk's max level. Otherwise it copies the five config lists as they are.
 * setServerPool and reload clear the cache and rebuild at once, while the list and contains
 * accessors build lazily on first use.
 */
package com.example.skillite;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/** Splits a shuffled pool across perk lines so they stay disjoint. */
class AdvancementPartition {
    /**
     * Set only after a successful build; while false, every accessor call retries the build.
     */
    private static boolean initialized = false;
    /**
     * Start empty, so accessors return empty lists until a build succeeds, and keep their previous
     * contents when a randomized build finds no pool.
     */
    private static List<String> armor = List.of(), health = List.of(), tough = List.of(), crit = List.of(), dura = List.of();

    // pool provided by the server; falls back to the global config list when empty
    private static volatile List<String> serverPool = List.of();

    /**
     * A null pool becomes an empty list, which makes the randomized build fall back to the global
     * config list; the copy keeps later changes to the caller's list out of the cache.
     */
    static synchronized void setServerPool(List<String> pool) {
        serverPool = (pool == null) ? List.of() : List.copyOf(pool);
        initialized = false;
        initIfNeeded();
    }

    /** Clear cache and re-run partition. */
    static synchronized void reload() {
        initialized = false;
        initIfNeeded();
    }

    /**
     * Called from every accessor; returns immediately once the cache is built.
     */
    static void initIfNeeded() {
        if (initialized) return;

        // Randomizing only applies when all five explicit lists are empty; a single non-empty one
        // switches every perk to the fixed lists below.
        boolean allExplicitEmpty =
                SkilliteConfig.ARMOR_ADVANCEMENTS.get().isEmpty()
                        && SkilliteConfig.HEALTH_ADVANCEMENTS.get().isEmpty()
                        && SkilliteConfig.TOUGHNESS_ADVANCEMENTS.get().isEmpty()
                        && SkilliteConfig.CRIT_ADVANCEMENTS.get().isEmpty()
                        && SkilliteConfig.DURA_SAVE_ADVANCEMENTS.get().isEmpty();

        if (SkilliteConfig.RANDOMIZE_FROM_GLOBAL.get() && allExplicitEmpty) {
            List<String> pool = serverPool;
            // The server pool takes precedence, and the global list is used only when no non-empty
            // server pool is set.
            if (pool == null || pool.isEmpty())
                pool = new ArrayList<>(SkilliteConfig.GLOBAL_ADVANCEMENTS.get());
            // With no pool at all, initialized stays false, so the next accessor call tries again.
            if (pool == null || pool.isEmpty()) return;

            doPartition(pool);
            initialized = true;
            return;
        }

        // fixed lists
        armor  = List.copyOf(SkilliteConfig.ARMOR_ADVANCEMENTS.get());
        health = List.copyOf(SkilliteConfig.HEALTH_ADVANCEMENTS.get());
        tough  = List.copyOf(SkilliteConfig.TOUGHNESS_ADVANCEMENTS.get());
        crit   = List.copyOf(SkilliteConfig.CRIT_ADVANCEMENTS.get());
        dura   = List.copyOf(SkilliteConfig.DURA_SAVE_ADVANCEMENTS.get());

        // Reached only in fixed-list mode; here the per-perk enabled flags and max levels are not
        // consulted, so a list is kept even for a disabled perk.
        initialized = true;
    }

    /**
     * The input may be immutable (serverPool comes from List.copyOf), and shuffling it in place
     * would throw. So shuffle a copy instead.
     */
    private static void doPartition(List<String> poolRaw) {
        List<String> pool = new ArrayList<>(poolRaw);
        // A fixed seed gives the same order for the same pool contents and order, so slices stay
        // stable across rebuilds.
        Collections.shuffle(pool, new Random(SkilliteConfig.RANDOM_SEED.get()));

        // A perk that is disabled or has a max level of zero or less asks for 0 ids and gets an
        // empty slice.
        int needArmor  = SkilliteConfig.ARMOR_ENABLED.get()      && SkilliteConfig.ARMOR_MAX_LEVEL.get()      > 0 ? SkilliteConfig.ARMOR_MAX_LEVEL.get()      : 0;
        int needHealth = SkilliteConfig.HEALTH_ENABLED.get()     && SkilliteConfig.HEALTH_MAX_LEVEL.get()     > 0 ? SkilliteConfig.HEALTH_MAX_LEVEL.get()     : 0;
        int needTough  = SkilliteConfig.TOUGHNESS_ENABLED.get()  && SkilliteConfig.TOUGHNESS_MAX_LEVEL.get()  > 0 ? SkilliteConfig.TOUGHNESS_MAX_LEVEL.get()  : 0;
        int needCrit   = SkilliteConfig.CRIT_ENABLED.get()       && SkilliteConfig.CRIT_MAX_LEVEL.get()       > 0 ? SkilliteConfig.CRIT_MAX_LEVEL.get()       : 0;
        int needDura   = SkilliteConfig.DURA_SAVE_ENABLED.get()  && SkilliteConfig.DURA_SAVE_MAX_LEVEL.get()  > 0 ? SkilliteConfig.DURA_SAVE_MAX_LEVEL.get()  : 0;

        // i is the running start index, so each slice begins where the previous one ended, which
        // keeps the lists disjoint; e.g. a pool of 10 with needs 3, 0, 5, 4, 2 yields armor 0–2,
        // health empty, toughness 3–7, crit 8–9 (only 2), and durability empty.
        int i = 0;
        armor  = slice(pool, i, needArmor);  i += armor.size();
        health = slice(pool, i, needHealth); i += health.size();
        tough  = slice(pool, i, needTough);  i += tough.size();
        crit   = slice(pool, i, needCrit);   i += crit.size();
        // Advancing i after the last slice is unneeded; perks later in this order are the ones
        // shortened when the pool runs out.
        dura   = slice(pool, i, needDura);
    }

    /**
     * Returns an empty list when start is past the end or count is not positive, clips the end to
     * the pool size, and copies the sublist so the result does not view the shuffled working list.
     */
    private static List<String> slice(List<String> pool, int start, int count) {
        if (start >= pool.size() || count <= 0) return List.of();
        int end = Math.min(pool.size(), start + count);
        return List.copyOf(pool.subList(start, end));
    }

    /**
     * Each accessor triggers the lazy build before returning the cached list.
     */
    static List<String> listArmor()  { initIfNeeded(); return armor;  }
    static List<String> listHealth() { initIfNeeded(); return health; }
    static List<String> listTough()  { initIfNeeded(); return tough;  }
    static List<String> listCrit()   { initIfNeeded(); return crit;   }
    static List<String> listDura()   { initIfNeeded(); return dura;   }

    /**
     * Membership tests go through the accessors, so they also build the cache on first use.
     */
    static boolean containsArmor(String id)  { return listArmor().contains(id); }
    static boolean containsHealth(String id) { return listHealth().contains(id); }
    static boolean containsTough(String id)  { return listTough().contains(id); }
    static boolean containsCrit(String id)   { return listCrit().contains(id); }
    static boolean containsDura(String id)   { return listDura().contains(id); }
}
