/*
 * Registers the /winter command tree. It reads and edits the WinterSavedData fetched for the
 * command's level, and calls into WinterEvents for the larger actions. progress get, set and add
 * work on the stored progress percentage. finale forces progress to 100 and starts the finale only
 * if it has not yet been triggered. permafrost and biome convert write flags to the saved data,
 * and spawnhunter asks WinterEvents to spawn a frost hunter for the calling player. Only progress
 * get has no requires check, and progress values are shown to one decimal with a percent sign
 * appended.
 */
package org.prisalor.fismycelium.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;

import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.event.WinterEvents;
import org.prisalor.fismycelium.winter.WinterSavedData;

/**
 * `/winter` 管理命令，可查询与调整进度，并允许 OP 直接触发降临、切换永冻、转换生物群系或追加寒霜猎手。
 * <p>类职责：作为冬季系统的调试与运营入口，收口所有运维命令。</p>
 * <p>输入输出：输入指令，输出对 WinterSavedData/WinterEvents 的直接操作。</p>
 * <p>边界条件：寒霜猎手 spawn 命令仅在配置允许时生效。</p>
 */
@Mod.EventBusSubscriber(modid = "fismycelium")
public class WinterCommand {

    /**
     * Runs on the command registration event and registers the whole winter tree in one dispatcher
     * call.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        dispatcher.register(Commands.m_82127_("winter")
                .then(Commands.m_82127_("progress")
                        .then(Commands.m_82127_("get")
                                .executes(ctx -> {
                                    // The saved data is fetched with the level taken from the
                                    // command source through m_81372_().
                                    ServerLevel level = ctx.getSource().m_81372_();
                                    WinterSavedData data = WinterSavedData.get(level);
                                    // The second argument is a fixed label chosen by isPermafrost
                                    // rather than a translation key, so it reaches the message as
                                    // plain text.
                                    ctx.getSource().m_288197_(
                                            () -> Component.m_237110_("message.fismycelium.winter_progress_current",
                                                    format(data.getProgress()) + "%",
                                                    data.isPermafrost() ? "永冻" : "进行中"),
                                            false
                                    );
                                    return 1;
                                })
                        )
                        .then(Commands.m_82127_("set")
                                .requires(src -> src.m_6761_(2))
                                .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(0.0D, 100.0D))
                                        .executes(ctx -> {
                                            ServerLevel level = ctx.getSource().m_81372_();
                                            // doubleArg(0.0D, 100.0D) makes the parser reject
                                            // values outside 0 to 100, so setProgress never
                                            // receives an out-of-range value from this command.
                                            double value = DoubleArgumentType.getDouble(ctx, "value");
                                            WinterSavedData.get(level).setProgress(value);
                                            ctx.getSource().m_288197_(
                                                    () -> Component.m_237110_("message.fismycelium.winter_progress_set",
                                                            format(value) + "%"),
                                                    false
                                            );
                                            return 1;
                                        })
                                )
                        )
                        .then(Commands.m_82127_("add")
                                .requires(src -> src.m_6761_(2))
                                .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(-100.0D, 100.0D))
                                        .executes(ctx -> {
                                            ServerLevel level = ctx.getSource().m_81372_();
                                            // add accepts deltas from -100 to 100, and whether the
                                            // sum stays within 0 to 100 is up to addProgress. The
                                            // reply echoes the delta, not the new total, so adding
                                            // -12.5 reports "-12.5%".
                                            double value = DoubleArgumentType.getDouble(ctx, "value");
                                            WinterSavedData.get(level).addProgress(value);
                                            ctx.getSource().m_288197_(
                                                    () -> Component.m_237110_("message.fismycelium.winter_progress_add",
                                                            format(value) + "%"),
                                                    false
                                            );
                                            return 1;
                                        })
                                )
                        )
                )
                .then(Commands.m_82127_("finale")
                        .requires(src -> src.m_6761_(2))
                        .executes(ctx -> {
                            ServerLevel level = ctx.getSource().m_81372_();
                            WinterSavedData data = WinterSavedData.get(level);
                            // Progress is forced to 100 before the trigger check, so the data
                            // already holds its maximum when triggerFinale runs.
                            data.setProgress(100.0D);
                            // The isFinaleTriggered guard keeps a repeated command from starting
                            // the finale again, while the progress write and the reply still
                            // happen every time.
                            if (!data.isFinaleTriggered()) {
                                WinterEvents.triggerFinale(level, data);
                            }
                            ctx.getSource().m_288197_(() -> Component.m_237115_("message.fismycelium.winter_finale_forced"), false);
                            return 1;
                        })
                )
                .then(Commands.m_82127_("permafrost")
                        .requires(src -> src.m_6761_(2))
                        .then(Commands.m_82129_("value", BoolArgumentType.bool())
                                .executes(ctx -> {
                                    ServerLevel level = ctx.getSource().m_81372_();
                                    boolean value = BoolArgumentType.getBool(ctx, "value");
                                    // The flag is written exactly as given, so true and false are
                                    // both accepted, and the reply echoes the boolean.
                                    WinterSavedData.get(level).setPermafrost(value);
                                    ctx.getSource().m_288197_(
                                            () -> Component.m_237110_("message.fismycelium.winter_permafrost_set", value),
                                            false
                                    );
                                    return 1;
                                })
                        )
                )
                .then(Commands.m_82127_("biome")
                        .requires(src -> src.m_6761_(2))
                        .then(Commands.m_82127_("convert")
                                .executes(ctx -> {
                                    ServerLevel level = ctx.getSource().m_81372_();
                                    // The replacement flag is set before the immediate conversion,
                                    // replaceChunksAround is called with 3, and its int result is
                                    // the count the reply shows.
                                    WinterSavedData.get(level).setBiomeReplacementActive(true);
                                    int converted = WinterEvents.replaceChunksAround(level, 3);
                                    ctx.getSource().m_288197_(
                                            () -> Component.m_237110_("message.fismycelium.winter_biome_converted", converted),
                                            false
                                    );
                                    return 1;
                                })
                        )
                )
                .then(Commands.m_82127_("spawnhunter")
                        .requires(src -> src.m_6761_(2))
                        .executes(ctx -> {
                            // The config check comes before the player is resolved, so when the
                            // config is off the command reports an error and returns 0 without
                            // trying to spawn.
                            if (!Config.winterFrostHunterEnabled) {
                                ctx.getSource().m_81352_(Component.m_237115_("message.fismycelium.winter_hunter_disabled"));
                                return 0;
                            }
                            ServerPlayer player = ctx.getSource().m_81375_();
                            // Here the level comes from player.m_284548_() rather than the
                            // source's m_81372_(), so the spawn uses the calling player's level.
                            ServerLevel level = player.m_284548_();
                            Mob hunter = WinterEvents.spawnFrostHunter(level, player);
                            // A null from spawnFrostHunter means no hunter was produced, so the
                            // command reports an error and returns 0, which Brigadier counts as no
                            // success.
                            if (hunter == null) {
                                ctx.getSource().m_81352_(Component.m_237115_("message.fismycelium.winter_hunter_failed"));
                                return 0;
                            }
                            ctx.getSource().m_288197_(() -> Component.m_237115_("message.fismycelium.winter_hunter_spawned"), false);
                            return 1;
                        })
                )
        );
    }

    /**
     * Rounds with Locale.ROOT to one decimal, so 37.46 becomes "37.5", and the callers append the
     * percent sign.
     */
    private static String format(double value) {
        return String.format(Locale.ROOT, "%.1f", value);
    }
}
