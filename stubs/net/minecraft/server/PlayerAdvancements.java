// Stand-in for Minecraft's PlayerAdvancements: one player's progress; awarding posts AdvancementEarnEvent.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AdvancementEvent;

public class PlayerAdvancements {
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();
    private ServerPlayer player;

    /** host side: the entity that now stands for this player */
    public void setPlayer(ServerPlayer player) { this.player = player; }

    /** getOrStartProgress */
    public AdvancementProgress m_135996_(Advancement advancement) {
        return progress.computeIfAbsent(advancement, a -> new AdvancementProgress());
    }

    /** host side: completes the advancement; false when it was done already */
    public boolean award(Advancement advancement) {
        AdvancementProgress p = m_135996_(advancement);
        if (p.m_8193_()) return false;
        p.grant();
        MinecraftForge.EVENT_BUS.post(new AdvancementEvent.AdvancementEarnEvent(player, advancement));
        return true;
    }
}
