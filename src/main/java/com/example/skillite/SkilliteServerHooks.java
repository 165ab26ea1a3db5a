/*
 * Collects the ids of the loaded advancements that have display data once the server has started,
 * sorts them and passes them to AdvancementPartition.setServerPool, then writes the same list to a
 * text file in the world folder. rebuildPool is public and static, so it can run again outside the
 * start event; each run builds a fresh list and truncates the file before writing.
 */
package com.example.skillite;

import com.mojang.logging.LogUtils;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.slf4j.Logger;

public class SkilliteServerHooks {
    private static final Logger LOGGER = LogUtils.getLogger();

    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent e) {
        rebuildPool(e.getServer());
    }

    public static void rebuildPool(MinecraftServer server) {
        try {
            ServerAdvancementManager mgr = server.m_129889_();
            boolean excludeRoots = SkilliteConfig.EXCLUDE_ROOTS.get();

            List<String> ids = new ArrayList<>();
            for (Advancement advancement : mgr.m_136028_()) {
                if (advancement.m_138320_() == null) continue; // no display
                if (excludeRoots && advancement.m_138319_() == null) continue; // skip roots

                ResourceLocation id = advancement.m_138327_();
                if (id != null) ids.add(id.toString());
            }
            // Sorting makes the pool order and the file contents stable regardless of the
            // manager's iteration order.
            Collections.sort(ids);

            // feed the pool
            AdvancementPartition.setServerPool(ids);

            // dump file
            try {
                Path out = server.m_129843_(LevelResource.f_78182_)
                        .resolve("skillite_advancements_with_display.txt");
                // Creates the parent directories first, so the write does not fail when they are
                // missing.
                Files.createDirectories(out.getParent());
                Files.write(out, ids, StandardCharsets.UTF_8,
                        StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE);
                LOGGER.info("[skillite] collected {} advancements with display (excludeRoots={}): {}",
                        ids.size(), excludeRoots, out.toAbsolutePath());
            } catch (Exception io) {
                // A failed dump only logs a warning; the pool was already set above, so it does
                // not depend on the file.
                LOGGER.warn("[skillite] collected {} advancements (dump write failed, excludeRoots={}): {}",
                        ids.size(), excludeRoots, io.getMessage());
            }
        } catch (Exception ex) {
            // Any failure while collecting is logged and swallowed, so server start is not
            // aborted.
            LOGGER.error("[skillite] failed to collect advancements", ex);
        }
    }
}
