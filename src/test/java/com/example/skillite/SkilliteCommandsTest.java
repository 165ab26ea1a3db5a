/*
 * Runs /skillite stats and /skillite reload through Host's dispatcher, with sources built around a
 * player or around none, and checks the sent text and colours.
 */
package com.example.skillite;

import static com.example.skillite.SkilliteConfig.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** /skillite stats and /skillite reload, typed as on a server. */
class SkilliteCommandsTest {
    @TempDir Path world;

    @AfterEach void restore() { Host.restore(); }

    @Test void statsShowsTheCallersBonuses() {
        Host.set(ARMOR_ADVANCEMENTS, List.of("test:a"));
        // One level times 2.5 shows as "Armor: 2.5".
        Host.set(ARMOR_PER_LEVEL, 2.5);
        Host.set(HEALTH_ADVANCEMENTS, List.of("test:b"));
        // A max level of 0 leaves toughness out of the output.
        Host.set(TOUGHNESS_MAX_LEVEL, 0);
        Host.set(CRIT_ADVANCEMENTS, List.of("test:c"));
        Host.set(CRIT_PER_LEVEL, 0.125);
        Host.set(DURA_SAVE_ADVANCEMENTS, List.of("test:d", "test:e"));
        // Two levels at 0.6 give 1.2, which is capped to 1.0 and shown as 100 %.
        Host.set(DURA_SAVE_CHANCE_PER_LEVEL, 0.6);
        MinecraftServer server = Host.start(world);
        ServerPlayer player = Host.login(server, "Alex");
        Host.award(player, "a", "b", "c", "d", "e");

        List<Component> sent = Host.run(new CommandSourceStack(server, player), "skillite stats");
        assertEquals(List.of("Your stats:", "Armor: 2.5", "Max Health: 1 HP", "Crit Damage (Melee): 12.5 %",
                "Durability Save Chance: 100 %"), Host.texts(sent));
        assertEquals(ChatFormatting.GOLD, sent.get(0).getColor());
        // Index 3 is the crit line; its siblings are the white separator and the value in the crit
        // colour.
        assertEquals(List.of(ChatFormatting.WHITE, ChatFormatting.LIGHT_PURPLE),
                sent.get(3).getSiblings().stream().map(Component::getColor).toList());
    }

    @Test void statsOfAnotherPlayerUseTheOtherHeader() {
        Host.set(ARMOR_ADVANCEMENTS, List.of("test:a"));
        MinecraftServer server = Host.start(world);
        Host.award(Host.login(server, "Bea"), "a");

        List<String> sent = Host.texts(Host.run(new CommandSourceStack(server, Host.login(server, "Alex")), "skillite stats Bea"));
        assertEquals(List.of("Bea's stats:", "Armor: 1"), sent.subList(0, 2));
    }

    @Test void reloadRecomputesOnlinePlayersFromChangedConfig() {
        Host.set(ARMOR_ADVANCEMENTS, List.of("test:a"));
        MinecraftServer server = Host.start(world);
        ServerPlayer player = Host.login(server, "Alex");
        // b is not yet an armor advancement, so Alex starts at armor level 1; only reload counts
        // it after the config adds test:b.
        Host.award(player, "a", "b");
        Host.set(ARMOR_ADVANCEMENTS, List.of("test:a", "test:b"));

        // A source without a player, which reload accepts.
        List<String> sent = Host.texts(Host.run(new CommandSourceStack(server, null), "skillite reload"));
        assertEquals(List.of("[skillite] reloaded; updated 1 player(s)"), sent);
        // Two levels at the default 1.0 per level.
        assertEquals(2.0, Host.value(player, Attributes.f_22284_));
    }

    @Test void failuresAndAnUnknownColour() {
        MinecraftServer server = Host.start(world);
        ServerPlayer player = Host.login(server, "Alex");
        // The name fails in argument resolution, so showStats never runs.
        assertEquals(List.of("No player was found"),
                Host.texts(Host.run(new CommandSourceStack(server, player), "skillite stats Nobody")));
        assertEquals(List.of("A player is required to run this command here"),
                Host.texts(Host.run(new CommandSourceStack(server, null), "skillite stats")));
        // The player source falls short of permission level 2, so the reload node is skipped and
        // the word is unknown.
        assertEquals(List.of("Unknown or incomplete command"),
                Host.texts(Host.run(new CommandSourceStack(server, player), "skillite reload")));

        // This is set after start() yet still applies, since colours are read at each command; an
        // unknown name gives white.
        Host.set(UI_COLOR_HEADER, "no_such_colour");
        assertEquals(ChatFormatting.WHITE, Host.run(new CommandSourceStack(server, player), "skillite stats").get(0).getColor());
    }
}
