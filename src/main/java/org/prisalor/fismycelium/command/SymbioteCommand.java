/*
 * Registers the /symbiote command tree with two branches: phase, which reads or changes the
 * integer phase on the ISymbiote capability, and contribution, which reads or changes the double
 * contribution. Phase changes are made on the capability object directly and are then sent with
 * SymbioteEvents.syncToClient. Contribution changes are handed to SymbioteEvents.addContribution
 * and setContribution instead. Every reply reports the phase against ISymbiote.MAX_PHASE, and
 * contribution values go through format. The get subcommands of both branches have no requires
 * check, while each add and set requires source.m_6761_(2).
 */
package org.prisalor.fismycelium.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.api.ISymbiote;
import org.prisalor.fismycelium.event.SymbioteEvents;
import org.prisalor.fismycelium.registry.ModCapabilities;

/**
 * /symbiote 命令注册类，提供phase/contribution子命令。
 * <p>类职责：注册阶段与贡献度命令，供手动调整共生体数据。</p>
 * <p>输入：RegisterCommandsEvent，注册命令到Brigadier分发器。</p>
 * <p>输出：/symbiote phase操作阶段，/symbiote contribution操作贡献度。</p>
 * <p>边界条件：phase set范围0~10；contribution任意非负double；phase add/set执行后调用syncToClient。</p>
 */
@Mod.EventBusSubscriber(modid = "fismycelium")
public class SymbioteCommand {

    /**
     * Called on the command registration event, and hangs every subcommand under the root literal
     * symbiote in a single dispatcher registration.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        dispatcher.register(Commands.m_82127_("symbiote")
                .then(Commands.m_82127_("phase")
                        .then(Commands.m_82127_("get")
                                .executes(ctx -> {
                                    ServerPlayer player = ctx.getSource().m_81375_();
                                    // The reply carries two values, the current phase and the
                                    // ceiling MAX_PHASE, so the translation can show progress as
                                    // one out of the other.
                                    ctx.getSource().m_288197_(
                                            () -> Component.m_237110_("message.fismycelium.symbiote_phase_current",
                                                    ModCapabilities.getSymbiote(player).getPhase(),
                                                    ISymbiote.MAX_PHASE),
                                            false
                                    );
                                    return 1;
                                })
                        )
                        .then(Commands.m_82127_("add")
                                .requires(source -> source.m_6761_(2))
                                .then(Commands.m_82129_("amount", IntegerArgumentType.integer())
                                        .executes(ctx -> {
                                            ServerPlayer player = ctx.getSource().m_81375_();
                                            // IntegerArgumentType.integer() leaves add unbounded,
                                            // so negative amounts are accepted and reach addPhase.
                                            // Keeping the result within 0 to MAX_PHASE rests on
                                            // addPhase, unlike set, where the parser enforces that
                                            // range.
                                            int amount = IntegerArgumentType.getInteger(ctx, "amount");
                                            ISymbiote symbiote = ModCapabilities.getSymbiote(player);
                                            symbiote.addPhase(amount);
                                            // The sync comes after the change, so what it sends is
                                            // the updated phase.
                                            SymbioteEvents.syncToClient(player);
                                            // The phase shown is read back with getPhase after the
                                            // change, so it is the stored result, not amount. add
                                            // and set share the symbiote_phase_set message key.
                                            ctx.getSource().m_288197_(
                                                    () -> Component.m_237110_("message.fismycelium.symbiote_phase_set",
                                                            symbiote.getPhase(),
                                                            ISymbiote.MAX_PHASE),
                                                    false
                                            );
                                            return 1;
                                        })
                                )
                        )
                        .then(Commands.m_82127_("set")
                                .requires(source -> source.m_6761_(2))
                                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(0, ISymbiote.MAX_PHASE))
                                        .executes(ctx -> {
                                            ServerPlayer player = ctx.getSource().m_81375_();
                                            // integer(0, MAX_PHASE) makes the parser reject
                                            // anything outside that range, so setPhase only
                                            // receives values from 0 to MAX_PHASE inclusive.
                                            int amount = IntegerArgumentType.getInteger(ctx, "amount");
                                            ISymbiote symbiote = ModCapabilities.getSymbiote(player);
                                            symbiote.setPhase(amount);
                                            // Same order as add: change the phase, sync it, then
                                            // reply with the phase read back.
                                            SymbioteEvents.syncToClient(player);
                                            ctx.getSource().m_288197_(
                                                    () -> Component.m_237110_("message.fismycelium.symbiote_phase_set",
                                                            symbiote.getPhase(),
                                                            ISymbiote.MAX_PHASE),
                                                    false
                                            );
                                            return 1;
                                        })
                                )
                        )
                )
                .then(Commands.m_82127_("contribution")
                        .then(Commands.m_82127_("get")
                                .executes(ctx -> {
                                    ServerPlayer player = ctx.getSource().m_81375_();
                                    ISymbiote symbiote = ModCapabilities.getSymbiote(player);
                                    // Contribution is rounded to one decimal and shown together
                                    // with the phase and MAX_PHASE, so the reply reports the
                                    // holder's whole state.
                                    ctx.getSource().m_288197_(
                                            () -> Component.m_237110_("message.fismycelium.symbiote_contribution_current",
                                                    format(symbiote.getContribution()),
                                                    symbiote.getPhase(),
                                                    ISymbiote.MAX_PHASE),
                                            false
                                    );
                                    return 1;
                                })
                        )
                        .then(Commands.m_82127_("add")
                                .requires(source -> source.m_6761_(2))
                                .then(Commands.m_82129_("amount", DoubleArgumentType.doubleArg(0.0))
                                        .executes(ctx -> {
                                            ServerPlayer player = ctx.getSource().m_81375_();
                                            // doubleArg(0.0) rejects negative amounts at parse
                                            // time, so this branch can only add contribution.
                                            double amount = DoubleArgumentType.getDouble(ctx, "amount");
                                            // The capability is fetched before addContribution
                                            // runs and read inside the reply supplier, so the
                                            // contribution and phase in the reply are whatever the
                                            // capability holds after the call.
                                            ISymbiote symbiote = ModCapabilities.getSymbiote(player);
                                            // The change goes through SymbioteEvents with the
                                            // player rather than straight to the capability, and
                                            // this branch makes no syncToClient call of its own.
                                            SymbioteEvents.addContribution(player, amount);
                                            // The phase is in this reply because it is read after
                                            // the contribution change, so the reply shows the
                                            // phase as it stands at that point.
                                            ctx.getSource().m_288197_(
                                                    () -> Component.m_237110_("message.fismycelium.symbiote_contribution_added",
                                                            format(amount),
                                                            format(symbiote.getContribution()),
                                                            symbiote.getPhase(),
                                                            ISymbiote.MAX_PHASE),
                                                    false
                                            );
                                            return 1;
                                        })
                                )
                        )
                        .then(Commands.m_82127_("set")
                                .requires(source -> source.m_6761_(2))
                                .then(Commands.m_82129_("amount", DoubleArgumentType.doubleArg(0.0))
                                        .executes(ctx -> {
                                            ServerPlayer player = ctx.getSource().m_81375_();
                                            // Parse-time bounds are the same as for add: zero and
                                            // above, with no upper limit.
                                            double amount = DoubleArgumentType.getDouble(ctx, "amount");
                                            ISymbiote symbiote = ModCapabilities.getSymbiote(player);
                                            // The reply below reads the stored value back instead
                                            // of echoing amount. If 7.25 is stored, format shows
                                            // "7.3".
                                            SymbioteEvents.setContribution(player, amount);
                                            ctx.getSource().m_288197_(
                                                    () -> Component.m_237110_("message.fismycelium.symbiote_contribution_set",
                                                            format(symbiote.getContribution()),
                                                            symbiote.getPhase(),
                                                            ISymbiote.MAX_PHASE),
                                                    false
                                            );
                                            return 1;
                                        })
                                )
                        )
                )
        );
    }

    /**
     * Same one-decimal Locale.ROOT formatting as in the other commands, for example 12.34 becomes
     * "12.3".
     */
    private static String format(double value) {
        return String.format(Locale.ROOT, "%.1f", value);
    }
}
