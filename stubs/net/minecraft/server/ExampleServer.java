// Stands in for the dedicated server's start: loads the mod and drives it through the stand-in host, as a Forge server would.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.List;

import com.example.skillite.Skillite;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class ExampleServer {
    public static void main(String[] args) {
        // Mod loading
        new Skillite();
        FMLJavaModLoadingContext.get().getModEventBus().post(new RegisterCapabilitiesEvent());

        // A world with a root, children with display and one without
        Advancement root = advancement("story/root", null, true);
        List<Advancement> all = List.of(root,
                advancement("story/mine_stone", root, true),
                advancement("story/upgrade_tools", root, true),
                advancement("story/smelt_iron", root, true),
                advancement("story/obtain_armor", root, true),
                advancement("recipes/misc/charcoal", root, false));
        MinecraftServer server = new MinecraftServer(Path.of("target", "example-world"), all);
        CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));

        // A player joins and earns a few advancements
        ServerPlayer steve = new ServerPlayer(server, "Steve");
        server.m_6846_().login(steve);
        // Each advancement is completed outright here, whereas in the game an advancement is
        // earned through its criteria being granted one by one.
        for (Advancement advancement : all.subList(0, 4)) steve.m_8960_().award(advancement);
        printAttributes(steve);

        Commands.perform(commands, new CommandSourceStack(server, steve), "skillite stats");
        CommandSourceStack console = new CommandSourceStack(server, null);
        Commands.perform(commands, console, "skillite stats Steve");
        Commands.perform(commands, console, "skillite reload");
        printAttributes(steve);
    }

    private static Advancement advancement(String path, Advancement parent, boolean shown) {
        return new Advancement(ResourceLocation.parse("minecraft:" + path), parent, shown ? new DisplayInfo() : null);
    }

    private static void printAttributes(ServerPlayer player) {
        System.out.println(player.m_6302_() + ": armor " + player.m_21051_(Attributes.f_22284_).m_22135_()
                + ", max health " + player.m_21051_(Attributes.f_22276_).m_22135_());
    }
}
