/*
 * Mod entry point that registers the server config, adds the perk capability type on the mod bus,
 * and puts the four handler objects for server hooks, events, capability attachment and commands
 * on the Forge bus.
 */
package com.example.skillite;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(Skillite.MODID)
public class Skillite {
    public static final String MODID = "skillite";

    public Skillite() {
        // Register config
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, SkilliteConfig.SPEC);

        // Mod bus: capability registration
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Capability registration is a mod-bus event, so it is wired here rather than on the Forge
        // bus used below.
        modBus.addListener(this::registerCaps);

        // Forge bus: features
        MinecraftForge.EVENT_BUS.register(new SkilliteServerHooks());
        MinecraftForge.EVENT_BUS.register(new SkilliteEvents());
        MinecraftForge.EVENT_BUS.register(new SkilliteCapabilities());
        MinecraftForge.EVENT_BUS.register(new SkilliteCommands());
    }

    private void registerCaps(RegisterCapabilitiesEvent e) {
        // Registers IPerkData as a capability type so the PERK_CAP token in SkilliteCapabilities
        // can resolve.
        e.register(IPerkData.class);
    }
}
