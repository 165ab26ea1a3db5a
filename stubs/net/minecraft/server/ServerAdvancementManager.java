// Stand-in for Minecraft's ServerAdvancementManager: the server's advancements by id.
package net.minecraft.server;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> byId = new LinkedHashMap<>();

    /**
     * Filled once from the given list, whereas the game's manager reads advancements from data
     * packs on each reload.
     */
    ServerAdvancementManager(List<Advancement> advancements) {
        for (Advancement advancement : advancements) byId.put(advancement.m_138327_(), advancement);
    }

    /** getAllAdvancements */
    public Collection<Advancement> m_136028_() { return byId.values(); }

    /** getAdvancement: null when unknown */
    public Advancement m_136041_(ResourceLocation id) { return byId.get(id); }
}
