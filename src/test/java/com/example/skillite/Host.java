/*
 * Sets up the server side the tests share. The static block creates the mod and posts the
 * capability and command registration events once per JVM, filling the shared COMMANDS dispatcher.
 * Tests then start a server over a temporary world, log players in, award advancements, run
 * command strings and read messages and attribute values. Config changes go through set(), which
 * keeps each value's first old value so that restore(), called after every test, puts them all
 * back.
 */
package com.example.skillite;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.common.ForgeConfigSpec.ConfigValue;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/** The server's part in the tests: the mod loaded once per run, worlds, players, commands and config. */
final class Host {
    static final CommandDispatcher<CommandSourceStack> COMMANDS = new CommandDispatcher<>();
    /**
     * Maps each changed value to what it held before its first set() since the last restore().
     */
    private static final Map<ConfigValue<Object>, Object> CHANGED = new HashMap<>();

    static {
        new Skillite();
        FMLJavaModLoadingContext.get().getModEventBus().post(new RegisterCapabilitiesEvent());
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(COMMANDS));
    }

    static Advancement advancement(String path, Advancement parent, boolean shown) {
        // Without display info the advancement counts as hidden, and the pool leaves it out.
        return new Advancement(ResourceLocation.parse("test:" + path), parent, shown ? new DisplayInfo() : null);
    }

    /** A started server whose advancements are test:root, test:a to test:e (shown) and test:hidden. */
    static MinecraftServer start(Path world) {
        Advancement root = advancement("root", null, true);
        List<Advancement> all = new ArrayList<>(List.of(root, advancement("hidden", root, false)));
        // These are added out of order; the pool test expects the dump as a to e, so the sorting
        // comes from the mod.
        for (String path : List.of("e", "c", "a", "d", "b")) all.add(advancement(path, root, true));
        MinecraftServer server = new MinecraftServer(world, all);
        // Posting ServerStartedEvent builds the pool and partition, so config must be set before
        // start() for the lines to use it.
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        return server;
    }

    static ServerPlayer login(MinecraftServer server, String name) {
        ServerPlayer player = new ServerPlayer(server, name);
        // Logging in through the player list runs the login handlers that count levels.
        server.m_6846_().login(player);
        return player;
    }

    static void award(ServerPlayer player, String... paths) {
        for (String path : paths) {
            player.m_8960_().award(player.f_8924_.m_129889_().m_136041_(ResourceLocation.parse("test:" + path)));
        }
    }

    static List<Integer> levels(IPerkData d) {
        return List.of(d.getArmorLevel(), d.getHealthLevel(), d.getToughnessLevel(), d.getCritLevel(), d.getDurabilitySaveLevel());
    }

    static double value(ServerPlayer player, Attribute attribute) { return player.m_21051_(attribute).m_22135_(); }

    static List<Component> run(CommandSourceStack source, String command) {
        Commands.perform(COMMANDS, source, command);
        return source.getMessages();
    }

    static List<String> texts(List<Component> messages) { return messages.stream().map(Component::getString).toList(); }

    /** Sets a config value; restore() puts every changed one back. */
    @SuppressWarnings("unchecked")
    static <T> void set(ConfigValue<T> value, T v) {
        // putIfAbsent keeps the oldest value when a test sets a key twice, as the reload test does
        // with ARMOR_ADVANCEMENTS, so restore() returns it to its default.
        CHANGED.putIfAbsent((ConfigValue<Object>) value, value.get());
        value.set(v);
    }

    static void restore() {
        CHANGED.forEach(ConfigValue::set);
        CHANGED.clear();
    }
}
