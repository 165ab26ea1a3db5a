// Stand-in for Minecraft's CommandSourceStack: who runs a command, and the messages sent back to it.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permissionLevel;
    private final List<Component> messages = new ArrayList<>();

    /** host side: a player's source (permission 0), or with no player the console's (permission 4) */
    public CommandSourceStack(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
        this.permissionLevel = player == null ? 4 : 0;
    }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /** hasPermission */
    public boolean m_6761_(int level) { return permissionLevel >= level; }

    /** getServer */
    public MinecraftServer m_81377_() { return server; }

    /** sendSuccess */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) { sendMessage(message.get()); }

    /** host side: what this source was sent, each printed as it comes */
    public void sendMessage(Component message) {
        messages.add(message);
        System.out.println("[to " + (player == null ? "Server" : player.m_6302_()) + "] " + message.getString());
    }

    public List<Component> getMessages() { return messages; }
}
