/*
 * Covers mod start-up and config registration, the perk-data capability and its NBT round trip,
 * and how server start builds the advancement pool and splits it into five perk lines. The pool
 * holds shown advancements, sorted, with roots left out unless EXCLUDE_ROOTS is false, and is
 * dumped to a text file in the world folder. Lines are cut in order from a seeded shuffle of that
 * pool. Once any perk has an explicit list, lines are taken from the explicit lists alone.
 */
package com.example.skillite;

import static com.example.skillite.SkilliteConfig.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

/** Start, config, perk data, the pool at server start and its partition. */
class SkilliteTest {
    @TempDir Path world;

    @AfterEach void restore() { Host.restore(); }

    private static List<List<String>> lines() {
        return List.of(AdvancementPartition.listArmor(), AdvancementPartition.listHealth(), AdvancementPartition.listTough(),
                AdvancementPartition.listCrit(), AdvancementPartition.listDura());
    }

    @Test void startRegistersServerConfigAndPlayersCarryPerkData() {
        assertSame(SPEC, ModLoadingContext.get().getConfig(ModConfig.Type.SERVER));
        assertTrue(SkilliteCapabilities.maybe(Host.login(Host.start(world), "Alex")).isPresent());
    }

    @Test void configDefaultsAndInvalidIdsRefused() {
        // Seed 1337 and excluded roots are what the pool tests below expect.
        assertEquals(List.of(true, 1337L, true), List.of(RANDOMIZE_FROM_GLOBAL.get(), RANDOM_SEED.get(), EXCLUDE_ROOTS.get()));
        assertEquals(List.of(40, 200, 20, 100, 20), List.of(ARMOR_MAX_LEVEL.get(), HEALTH_MAX_LEVEL.get(),
                TOUGHNESS_MAX_LEVEL.get(), CRIT_MAX_LEVEL.get(), DURA_SAVE_MAX_LEVEL.get()));
        assertEquals(List.of(1.0, 1.0, 1.0, 0.01, 0.01), List.of(ARMOR_PER_LEVEL.get(), HEALTH_PER_LEVEL.get(),
                TOUGHNESS_PER_LEVEL.get(), CRIT_PER_LEVEL.get(), DURA_SAVE_CHANCE_PER_LEVEL.get()));

        // One invalid id makes the whole list refused, so the value reads as empty rather than
        // keeping the valid entry.
        Host.set(GLOBAL_ADVANCEMENTS, List.of("minecraft:story/root", "Not An Id"));
        assertEquals(List.of(), GLOBAL_ADVANCEMENTS.get());
    }

    @Test void perkDataSavedThroughProviderComesBackUnderItsKeys() {
        SkilliteCapabilities.Provider saved = new SkilliteCapabilities.Provider(), fresh = new SkilliteCapabilities.Provider();
        IPerkData data = saved.getCapability(SkilliteCapabilities.PERK_CAP, null).orElse(null);
        data.setArmorLevel(1); data.setHealthLevel(2); data.setToughnessLevel(3); data.setCritLevel(4); data.setDurabilitySaveLevel(5);
        CompoundTag tag = saved.serializeNBT();
        // Each level is stored as an int under its own key.
        assertEquals(List.of(1, 2, 3, 4, 5), Stream.of("armor", "health", "tough", "crit", "dura").map(tag::m_128451_).toList());

        fresh.deserializeNBT(tag);
        IPerkData loaded = fresh.getCapability(SkilliteCapabilities.PERK_CAP, null).orElse(null);
        assertEquals(List.of(1, 2, 3, 4, 5), Host.levels(loaded));
        // The setters clamp negative levels to 0.
        loaded.setArmorLevel(-1); loaded.setHealthLevel(-1); loaded.setToughnessLevel(-1); loaded.setCritLevel(-1); loaded.setDurabilitySaveLevel(-1);
        assertEquals(List.of(0, 0, 0, 0, 0), Host.levels(loaded));
    }

    @Test void poolIsShownAdvancementsSortedAndDumped() throws IOException {
        Host.start(world);
        Path dump = world.resolve("skillite_advancements_with_display.txt");
        // test:hidden has no display and test:root is a root, so both are left out; the rest are
        // sorted even though they were added as e, c, a, d, b.
        assertEquals(List.of("test:a", "test:b", "test:c", "test:d", "test:e"), Files.readAllLines(dump));

        Host.set(EXCLUDE_ROOTS, false);
        Host.start(world);
        // A second start rewrites the dump; with roots kept, test:root sorts last.
        assertEquals(List.of("test:a", "test:b", "test:c", "test:d", "test:e", "test:root"), Files.readAllLines(dump));
    }

    @Test void poolIsSetWhenTheDumpCannotBeWritten() throws IOException {
        // A file where the world folder should be stops the dump from being written, yet the pool
        // is still set.
        Path notAFolder = Files.createFile(world.resolve("world"));
        Host.set(EXCLUDE_ROOTS, false);
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(
                new MinecraftServer(notAFolder, List.of(Host.advancement("only", null, true)))));
        // With one advancement, the first enabled line, armor, takes it.
        assertEquals(List.of("test:only"), AdvancementPartition.listArmor());
    }

    @Test void globalPoolIsSeededShuffleCutInOrderSkippingDisabledLines() {
        for (var max : List.of(ARMOR_MAX_LEVEL, HEALTH_MAX_LEVEL, TOUGHNESS_MAX_LEVEL, CRIT_MAX_LEVEL, DURA_SAVE_MAX_LEVEL)) Host.set(max, 2);
        Host.start(world);
        List<String> pool = new ArrayList<>(List.of("test:a", "test:b", "test:c", "test:d", "test:e"));
        Collections.shuffle(pool, new Random(1337));
        // With max 2 each, the five shuffled ids fill armor 2, health 2 and toughness 1, leaving
        // crit and durability empty.
        assertEquals(List.of(pool.subList(0, 2), pool.subList(2, 4), pool.subList(4, 5), List.of(), List.of()), lines());

        Host.set(HEALTH_ENABLED, false);
        AdvancementPartition.reload();
        // Disabled health takes nothing and its share moves on, so toughness gets the third and
        // fourth shuffled ids and crit the fifth.
        assertEquals(List.of(pool.subList(0, 2), List.of(), pool.subList(2, 4), pool.subList(4, 5), List.of()), lines());
    }

    @Test void oneExplicitListSwitchesEveryLineAndAnEmptyPoolIsRetried() {
        Host.set(CRIT_ADVANCEMENTS, List.of("test:a"));
        Host.start(world);
        // An explicit crit list switches every line to explicit lists, so the others stay empty
        // rather than drawing from the pool.
        assertEquals(List.of(List.of(), List.of(), List.of(), List.of("test:a"), List.of()), lines());

        Host.set(CRIT_ADVANCEMENTS, List.of());
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(new MinecraftServer(world, List.of())));
        Host.set(GLOBAL_ADVANCEMENTS, List.of("test:g"));
        // The empty pool from a server without advancements is not final: listing again reads
        // GLOBAL_ADVANCEMENTS, set afterwards, and returns test:g.
        assertEquals(List.of("test:g"), AdvancementPartition.listArmor());
    }
}
