/*
 * Registers the /skillite command tree and carries out its two actions. Stats reads a player's
 * five perk levels from their perk data, multiplies each by its per-level config value, and sends
 * a header plus one coloured line per shown perk. Reload rebuilds the advancement pool, re-cuts
 * the partition and then recomputes every online player. Config values, ui ones included, are read
 * at each call, so a change shows on the next command.
 */
package com.example.skillite;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * /skillite stats [player] shows perk bonuses with the ui section of the config; /skillite reload
 * (permission 2) rebuilds the pool and partition and recomputes every online player.
 */
public class SkilliteCommands {

    /**
     * The plain stats form needs a player source. Reload is hidden from sources below permission
     * level 2, so for them it is an unknown command.
     */
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent e) {
        e.getDispatcher().register(Commands.m_82127_("skillite")
                .then(Commands.m_82127_("stats")
                        .executes(ctx -> showStats(ctx.getSource(), ctx.getSource().m_81375_(), SkilliteConfig.UI_HEADER_SELF.get()))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(ctx -> {
                                    // A name that matches no online player ends the command here
                                    // with "No player was found", before any stats are read.
                                    ServerPlayer target = EntityArgument.m_91474_(ctx, "player");
                                    // Every {player} in the header is replaced by the target's
                                    // name; with the test config, target Bea gives "Bea's stats:".
                                    String header = SkilliteConfig.UI_HEADER_OTHER.get().replace("{player}", target.m_6302_());
                                    return showStats(ctx.getSource(), target, header);
                                })))
                .then(Commands.m_82127_("reload")
                        .requires(src -> src.m_6761_(2))
                        .executes(ctx -> reload(ctx.getSource()))));
    }

    // ---------- /skillite stats ----------

    private static int showStats(CommandSourceStack src, ServerPlayer sp, String header) {
        IPerkData data = SkilliteCapabilities.get(sp);
        src.m_288197_(() -> Component.m_237113_(header).m_130940_(color(SkilliteConfig.UI_COLOR_HEADER)), false);

        // Same order as the partition; bonuses as the handlers apply them.
        statLine(src, SkilliteConfig.ARMOR_ENABLED, SkilliteConfig.ARMOR_MAX_LEVEL, SkilliteConfig.UI_LABEL_ARMOR, SkilliteConfig.UI_COLOR_ARMOR,
                data.getArmorLevel() * SkilliteConfig.ARMOR_PER_LEVEL.get(), "");
        // Units get a leading space: one health level at the default 1.0 shows "Max Health: 1 HP".
        statLine(src, SkilliteConfig.HEALTH_ENABLED, SkilliteConfig.HEALTH_MAX_LEVEL, SkilliteConfig.UI_LABEL_HEALTH, SkilliteConfig.UI_COLOR_HEALTH,
                data.getHealthLevel() * SkilliteConfig.HEALTH_PER_LEVEL.get(), " " + SkilliteConfig.UI_UNIT_HEALTH.get());
        // Toughness has no unit. A max level of 0 hides the line even when levels are stored.
        statLine(src, SkilliteConfig.TOUGHNESS_ENABLED, SkilliteConfig.TOUGHNESS_MAX_LEVEL, SkilliteConfig.UI_LABEL_TOUGH, SkilliteConfig.UI_COLOR_TOUGH,
                data.getToughnessLevel() * SkilliteConfig.TOUGHNESS_PER_LEVEL.get(), "");
        // The per-level value is a fraction, so it is scaled to a percent: level 1 at 0.125 gives
        // 12.5, shown as "12.5 %".
        statLine(src, SkilliteConfig.CRIT_ENABLED, SkilliteConfig.CRIT_MAX_LEVEL, SkilliteConfig.UI_LABEL_CRIT, SkilliteConfig.UI_COLOR_CRIT,
                data.getCritLevel() * SkilliteConfig.CRIT_PER_LEVEL.get() * 100, " " + SkilliteConfig.UI_UNIT_CRIT.get());
        // The save chance is capped at 1.0, as in the durability handlers.
        statLine(src, SkilliteConfig.DURA_SAVE_ENABLED, SkilliteConfig.DURA_SAVE_MAX_LEVEL, SkilliteConfig.UI_LABEL_DURA, SkilliteConfig.UI_COLOR_DURA,
                Math.min(1.0, data.getDurabilitySaveLevel() * SkilliteConfig.DURA_SAVE_CHANCE_PER_LEVEL.get()) * 100, " " + SkilliteConfig.UI_UNIT_DURA.get());
        return 1;
    }

    /**
     * "label: bonus unit", with the separator in its own colour. A perk that is disabled, or has a
     * max level of 0 or less, gets no line.
     */
    private static void statLine(CommandSourceStack src, ForgeConfigSpec.BooleanValue enabled, ForgeConfigSpec.IntValue maxLevels,
                                 ForgeConfigSpec.ConfigValue<String> label, ForgeConfigSpec.ConfigValue<String> colorName,
                                 double bonus, String unit) {
        if (!enabled.get() || maxLevels.get() <= 0) return;
        // Looked up once for both label and value. Only the ": " separator takes UI_COLOR_SEP, so
        // the label is the root text and the separator and value are its two siblings.
        ChatFormatting perkColor = color(colorName);
        src.m_288197_(() -> Component.m_237113_(label.get()).m_130940_(perkColor)
                .m_7220_(Component.m_237113_(": ").m_130940_(color(SkilliteConfig.UI_COLOR_SEP)))
                .m_7220_(Component.m_237113_(number(bonus) + unit).m_130940_(perkColor)), false);
    }

    /** An unknown colour name falls back to white. */
    private static ChatFormatting color(ForgeConfigSpec.ConfigValue<String> name) {
        ChatFormatting c = ChatFormatting.m_126657_(name.get());
        return c == null ? ChatFormatting.WHITE : c;
    }

    /** At most two decimals, no trailing zeros: 0.2 × 100 gives "20", 1.255 gives "1.26". */
    private static String number(double v) {
        // BigDecimal.valueOf starts from the double's shortest decimal text, so 1.255 is rounded
        // as written. stripTrailingZeros turns 20.00 into 2E+1, and toPlainString prints that back
        // as "20".
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    // ---------- /skillite reload ----------

    private static int reload(CommandSourceStack src) {
        MinecraftServer server = src.m_81377_();
        SkilliteServerHooks.rebuildPool(server);
        AdvancementPartition.reload();

        // Only players online now are recomputed; the others are recounted at their next login, as
        // the login test shows.
        List<ServerPlayer> players = server.m_6846_().m_11314_();
        for (ServerPlayer sp : players) {
            SkilliteCapabilities.recomputeFromAdvancements(sp);
        }
        // Both the message and the command result give this count, e.g. 1 with the single
        // logged-in player in the reload test.
        int updated = players.size();
        src.m_288197_(() -> Component.m_237113_("[skillite] reloaded; updated " + updated + " player(s)"), true);
        return updated;
    }
}
