// Stand-in for Minecraft's ServerPlayer: a player on a server, with its advancements.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /** server */
    public final MinecraftServer f_8924_;
    private final PlayerAdvancements advancements;

    public ServerPlayer(MinecraftServer server, String name) {
        super(name);
        this.f_8924_ = server;
        this.advancements = server.m_6846_().getPlayerAdvancements(this);
    }

    /** getAdvancements */
    public PlayerAdvancements m_8960_() { return advancements; }
}
