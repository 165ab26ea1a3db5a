// Stand-in for Minecraft's PlayerList: the players online and each player's advancements.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, PlayerAdvancements> advancements = new HashMap<>();

    /** getPlayers */
    public List<ServerPlayer> m_11314_() { return players; }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : players) {
            if (player.m_6302_().equalsIgnoreCase(name)) return player;
        }
        return null;
    }

    /** Kept per player id, so a new entity of the same player has the same progress. */
    public PlayerAdvancements getPlayerAdvancements(ServerPlayer player) {
        PlayerAdvancements found = advancements.computeIfAbsent(player.m_20148_(), id -> new PlayerAdvancements());
        found.setPlayer(player);
        return found;
    }

    /** host side: the player joins and PlayerLoggedInEvent is posted */
    public void login(ServerPlayer player) {
        players.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }
}
