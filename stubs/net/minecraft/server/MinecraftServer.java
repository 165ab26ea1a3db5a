// Stand-in for Minecraft's MinecraftServer: a world folder, its advancements and its players.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.advancements.Advancement;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path worldFolder;
    private final ServerAdvancementManager advancements;
    private final PlayerList players = new PlayerList();

    public MinecraftServer(Path worldFolder, List<Advancement> advancements) {
        this.worldFolder = worldFolder;
        // The advancements are fixed at construction here, whereas Minecraft's server loads them
        // from data packs and replaces them on reload.
        this.advancements = new ServerAdvancementManager(advancements);
    }

    /** getAdvancements */
    public ServerAdvancementManager m_129889_() { return advancements; }

    /** getWorldPath */
    public Path m_129843_(LevelResource resource) { return worldFolder.resolve(resource.getId()).normalize(); }

    /** getPlayerList */
    public PlayerList m_6846_() { return players; }
}
