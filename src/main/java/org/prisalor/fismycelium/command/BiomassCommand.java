/*
 * Registers the /biomass command tree. Its add, remove and set branches take a non-negative double
 * and pass it to BiomassEvents, while get only reads the value through ModCapabilities.getBiomass.
 * Each branch takes the player from the command source, makes at most one change, and replies with
 * a translatable message whose numbers go through format. Changes go through BiomassEvents rather
 * than straight to the capability, so the stored value is whatever those helpers produce, and the
 * add and remove replies read it back afterwards.
 */
package org.prisalor.fismycelium.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;

import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.event.BiomassEvents;
import org.prisalor.fismycelium.registry.ModCapabilities;

/**
 * /biomass 命令注册类，提供add/remove/set/get四个子命令。
 * <p>类职责：注册生物质操作命令，供手动操控Capability值。</p>
 * <p>输入：RegisterCommandsEvent，注册命令到Brigadier分发器。</p>
 * <p>输出：/biomass add/remove/set/get子命令，操作当前玩家的BiomassData。</p>
 * <p>边界条件：amount参数不低于0。</p>
 */
@Mod.EventBusSubscriber(modid = "fismycelium")
public class BiomassCommand {

    /**
     * Runs when the command registration event fires, and attaches every branch below to the one
     * dispatcher under the root literal biomass.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        // doubleArg(0.0) makes the parser reject negative amounts before executes runs, so add,
        // remove and set never see a value below zero. The three changing branches also require
        // src.m_6761_(2), while get has no such check.
        dispatcher.register(Commands.m_82127_("biomass")
                .then(Commands.m_82127_("add")
                        .requires(src -> src.m_6761_(2))
                        .then(Commands.m_82129_("amount", DoubleArgumentType.doubleArg(0.0))
                                .executes(ctx -> {
                                    ServerPlayer player = ctx.getSource().m_81375_();
                                    double amount = DoubleArgumentType.getDouble(ctx, "amount");
                                    // The total in the reply is read from the capability inside
                                    // the supplier after this call, so it shows what
                                    // BiomassEvents.add stored, not a sum worked out here.
                                    BiomassEvents.add(player, amount);
                                    ctx.getSource().m_288197_(
                                            () -> Component.m_237110_("message.fismycelium.biomass_added",
                                                    format(amount),
                                                    format(ModCapabilities.getBiomass(player).getBiomass())),
                                            false
                                    );
                                    // Returning 1 reports one successful run to Brigadier.
                                    return 1;
                                })
                        )
                )
                .then(Commands.m_82127_("remove")
                        .requires(src -> src.m_6761_(2))
                        .then(Commands.m_82129_("amount", DoubleArgumentType.doubleArg(0.0))
                                .executes(ctx -> {
                                    ServerPlayer player = ctx.getSource().m_81375_();
                                    double amount = DoubleArgumentType.getDouble(ctx, "amount");
                                    // As with add, the reply shows the requested amount and then
                                    // the stored total read back after remove has run, so any
                                    // limit that remove applies appears only in the second number.
                                    BiomassEvents.remove(player, amount);
                                    ctx.getSource().m_288197_(
                                            () -> Component.m_237110_("message.fismycelium.biomass_removed",
                                                    format(amount),
                                                    format(ModCapabilities.getBiomass(player).getBiomass())),
                                            false
                                    );
                                    return 1;
                                })
                        )
                )
                .then(Commands.m_82127_("set")
                        .requires(src -> src.m_6761_(2))
                        .then(Commands.m_82129_("amount", DoubleArgumentType.doubleArg(0.0))
                                .executes(ctx -> {
                                    ServerPlayer player = ctx.getSource().m_81375_();
                                    double amount = DoubleArgumentType.getDouble(ctx, "amount");
                                    // Unlike add and remove, the set reply echoes the requested
                                    // amount and does not read the stored value back.
                                    BiomassEvents.set(player, amount);
                                    ctx.getSource().m_288197_(
                                            () -> Component.m_237110_("message.fismycelium.biomass_set",
                                                    format(amount)),
                                            false
                                    );
                                    return 1;
                                })
                        )
                )
                .then(Commands.m_82127_("get")
                        .executes(ctx -> {
                            // get only reads the stored value and changes nothing.
                            ServerPlayer player = ctx.getSource().m_81375_();
                            ctx.getSource().m_288197_(
                                    () -> Component.m_237110_("message.fismycelium.biomass_current",
                                            format(ModCapabilities.getBiomass(player).getBiomass())),
                                    false
                            );
                            return 1;
                        })
                )
        );
    }

    /**
     * Locale.ROOT keeps a dot as the decimal separator whatever the server's default locale is,
     * and %.1f rounds to one place, so 12.34 becomes "12.3" and 0 becomes "0.0".
     */
    private static String format(double value) {
        return String.format(Locale.ROOT, "%.1f", value);
    }
}
