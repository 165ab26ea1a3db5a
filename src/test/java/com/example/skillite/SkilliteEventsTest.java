/*
 * Exercises the gameplay handlers by posting the Forge events a server would: login, awards,
 * respawn, clone, dimension change, critical hits, player ticks, logout and tool breaking. After
 * each, the tests check perk levels and attribute values. Levels follow how many advancements of
 * each perk line a player has completed, capped by that perk's max level. Each reapply replaces
 * the earlier bonus instead of adding to it. The durability tests use saver(), whose save chance
 * of 1 makes every save happen.
 */
package com.example.skillite;

import static com.example.skillite.SkilliteConfig.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.event.entity.player.PlayerDestroyItemEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.registries.ForgeRegistries;

/** The gameplay handlers, driven by the events the server posts. */
class SkilliteEventsTest {
    @TempDir Path world;

    @AfterEach void restore() { Host.restore(); }

    private static List<Integer> levels(ServerPlayer player) { return Host.levels(SkilliteCapabilities.get(player)); }

    @Test void loginCountsCompletedAdvancementsOfEachLineCapped() {
        Host.set(ARMOR_ADVANCEMENTS, List.of("test:a", "test:b", "test:c"));
        Host.set(HEALTH_ADVANCEMENTS, List.of("test:d", "test:e"));
        MinecraftServer server = Host.start(world);
        // Created without logging in, so the awards below come before any login handler runs.
        ServerPlayer player = new ServerPlayer(server, "Alex");
        Host.award(player, "a", "b", "c", "d");
        // Lowered after the awards, so the 3 completed armor advancements are capped to 2 at
        // login.
        Host.set(ARMOR_MAX_LEVEL, 2);

        server.m_6846_().login(player);
        assertEquals(List.of(2, 1, 0, 0, 0), levels(player));
        assertEquals(2.0, Host.value(player, Attributes.f_22284_));
        // Base 20 plus one health level of 1.0.
        assertEquals(21.0, Host.value(player, Attributes.f_22276_));
    }

    @Test void earningRaisesTheMatchingPerkCappedAndOthersNothing() {
        Host.set(ARMOR_ADVANCEMENTS, List.of("test:a", "test:b"));
        Host.set(ARMOR_MAX_LEVEL, 1);
        Host.set(TOUGHNESS_ADVANCEMENTS, List.of("test:c"));
        ServerPlayer player = Host.login(Host.start(world), "Alex");
        Host.award(player, "d");
        assertEquals(List.of(0, 0, 0, 0, 0), levels(player));

        // a and b are both armor, but a max of 1 keeps the level at 1; c raises toughness only.
        Host.award(player, "a", "b", "c");
        assertEquals(List.of(1, 0, 1, 0, 0), levels(player));
        assertEquals(1.0, Host.value(player, Attributes.f_22284_));
        assertEquals(1.0, Host.value(player, Attributes.f_22285_));
    }

    @Test void bonusesAreReplacedRemovedWhenDisabledAndHealthCutToTheNewMax() {
        Host.set(HEALTH_ADVANCEMENTS, List.of("test:b"));
        Host.set(HEALTH_PER_LEVEL, 4.0);
        ServerPlayer player = Host.login(Host.start(world), "Alex");
        Host.award(player, "b");
        player.m_21153_(24f);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        // One level of 4.0 gives 24, not 28, after the respawn reapplies: the bonus replaces the
        // one from the award rather than stacking.
        assertEquals(24.0, Host.value(player, Attributes.f_22276_));

        Host.set(HEALTH_ENABLED, false);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        // With health disabled the bonus is removed, back to base 20, and the current health of 24
        // is cut to the new max.
        assertEquals(20.0, Host.value(player, Attributes.f_22276_));
        assertEquals(20f, player.m_21223_());
    }

    @Test void levelsAndBonusesReachTheNewEntityAndFollowDimensionChange() {
        Host.set(ARMOR_ADVANCEMENTS, List.of("test:a"));
        MinecraftServer server = Host.start(world);
        ServerPlayer old = Host.login(server, "Alex");
        Host.award(old, "a");
        // The old entity's capabilities are invalidated before the Clone event, yet the new entity
        // still ends with its level and bonus.
        old.invalidateCaps();
        ServerPlayer back = new ServerPlayer(server, "Alex");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(back, old));
        assertEquals(List.of(1, 0, 0, 0, 0), levels(back));
        assertEquals(1.0, Host.value(back, Attributes.f_22284_));

        Host.set(ARMOR_PER_LEVEL, 3.0);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(back));
        // Only the per-level value changed, so 3.0 shows that the dimension-change handler
        // reapplied the bonus.
        assertEquals(3.0, Host.value(back, Attributes.f_22284_));
    }

    private static float crit(ServerPlayer player, boolean vanilla) {
        CriticalHitEvent hit = new CriticalHitEvent(player, 1.5f, vanilla);
        MinecraftForge.EVENT_BUS.post(hit);
        return hit.getDamageModifier();
    }

    @Test void onlyVanillaCritsOfPlayersWithCritLevelsAreScaled() {
        Host.set(CRIT_ADVANCEMENTS, List.of("test:d"));
        Host.set(CRIT_PER_LEVEL, 0.5);
        MinecraftServer server = Host.start(world);
        ServerPlayer critter = Host.login(server, "Alex");
        Host.award(critter, "d");
        // One level at 0.5 scales the 1.5 modifier by 1 + 0.5, giving 2.25.
        assertEquals(2.25f, crit(critter, true));
        // A hit that is not a vanilla critical keeps 1.5, as does a hit by a player without crit
        // levels.
        assertEquals(1.5f, crit(critter, false));
        assertEquals(1.5f, crit(Host.login(server, "Bea"), true));
    }

    /** A player who always saves durability: one level at a chance of 1. */
    private ServerPlayer saver() {
        Host.set(DURA_SAVE_ADVANCEMENTS, List.of("test:e"));
        Host.set(DURA_SAVE_CHANCE_PER_LEVEL, 1.0);
        ServerPlayer player = Host.login(Host.start(world), "Alex");
        Host.award(player, "e");
        return player;
    }

    private static ItemStack tool(String id, int damage) {
        ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.register(id, new Item(100)));
        stack.m_41721_(damage);
        return stack;
    }

    private static void tick(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
    }

    @Test void tickUndoesNewDamageTracksRepairsAndStartsFreshOnAnotherStackOrLogout() {
        ServerPlayer player = saver();
        ItemStack sword = tool("test:sword", 10);
        player.setItemSlot(EquipmentSlot.MAINHAND, sword);
        // The first tick records damage 10 as this stack's baseline.
        tick(player);
        sword.m_41721_(15);
        tick(player);
        // The rise from 10 to 15 was undone.
        assertEquals(10, sword.m_41773_());

        sword.m_41721_(3);
        tick(player);
        sword.m_41721_(4);
        tick(player);
        // A repair to 3 becomes the new baseline, so the later rise to 4 is undone back to 3.
        assertEquals(3, sword.m_41773_());

        // A copy is another stack, so its damage of 20 is taken as a fresh baseline instead of
        // being undone.
        ItemStack worn = sword.m_41777_();
        worn.m_41721_(20);
        player.setItemSlot(EquipmentSlot.MAINHAND, worn);
        tick(player);
        assertEquals(20, worn.m_41773_());

        ItemStack axe = tool("test:axe", 7);
        player.setItemSlot(EquipmentSlot.MAINHAND, axe);
        tick(player);
        assertEquals(7, axe.m_41773_());

        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        axe.m_41721_(9);
        tick(player);
        // After logout the tracked state is gone, so the rise from 7 to 9 is not undone.
        assertEquals(9, axe.m_41773_());
    }

    @Test void brokenToolComesBackWithOneUseOrIsDroppedWhenFull() {
        ServerPlayer player = saver();
        ItemStack broken = tool("test:pickaxe", 100);
        MinecraftForge.EVENT_BUS.post(new PlayerDestroyItemEvent(player, broken));
        // The broken tool at damage 100 comes back into the first slot at 99, with one use left.
        assertEquals(99, player.inventory.get(0).m_41773_());

        while (player.inventory.size() < 36) player.inventory.add(ItemStack.EMPTY);
        MinecraftForge.EVENT_BUS.post(new PlayerDestroyItemEvent(player, broken));
        assertEquals(99, player.dropped.get(0).m_41773_());
        // What comes back is a copy; the broken stack keeps its 100.
        assertEquals(100, broken.m_41773_());
    }
}
