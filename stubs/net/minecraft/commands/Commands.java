// Stand-in for Minecraft's Commands: the dispatcher with the few host commands a job needs, then RegisterCommandsEvent; runs typed lines.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class Commands {
    // An entity selector or player name: the text up to the next space.
    private static final ArgumentType<String> TARGETS = r -> {
        int start = r.getCursor();
        while (r.canRead() && r.peek() != ' ') r.skip();
        return r.getString().substring(start, r.getCursor());
    };
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        // No command here checks the permission level; Minecraft's summon, give, kill, setblock,
        // fill, effect and gamemode all require level 2.
        dispatcher.register(m_82127_("tick").then(m_82129_("n", IntegerArgumentType.integer(1, 1000000)).executes(c -> {
            int n = IntegerArgumentType.getInteger(c, "n");
            for (int i = 0; i < n; i++) c.getSource().m_81377_().m_5705_(() -> true);
            c.getSource().m_288197_(() -> Component.m_237113_("Ran " + n + " ticks"), false);
            return n;
        })));
        // Coordinates are plain numbers here; Minecraft's also accepts relative ~ and ^ forms and
        // an optional NBT compound.
        dispatcher.register(m_82127_("summon").then(m_82129_("entity", ResourceLocationArgument.m_106984_())
                .executes(c -> summon(c, c.getSource().m_81371_()))
                .then(m_82129_("x", DoubleArgumentType.doubleArg(-3.0E7, 3.0E7)).then(m_82129_("y", DoubleArgumentType.doubleArg(-3.0E7, 3.0E7)).then(m_82129_("z", DoubleArgumentType.doubleArg(-3.0E7, 3.0E7))
                        .executes(c -> summon(c, new Vec3(DoubleArgumentType.getDouble(c, "x"), DoubleArgumentType.getDouble(c, "y"), DoubleArgumentType.getDouble(c, "z")))))))));
        // Gives only to the source's own player; Minecraft's takes the receiving players as its
        // first argument.
        dispatcher.register(m_82127_("give").then(m_82129_("item", ResourceLocationArgument.m_106984_())
                .executes(c -> give(c, 1))
                .then(m_82129_("count", IntegerArgumentType.integer(1, 6400)).executes(c -> give(c, IntegerArgumentType.getInteger(c, "count"))))));
        dispatcher.register(m_82127_("kill").executes(c -> kill(c, "@s"))
                .then(m_82129_("targets", StringArgumentType.greedyString()).executes(c -> kill(c, StringArgumentType.getString(c, "targets")))));
        // Integer coordinates and a bare block id only; Minecraft's also takes relative
        // coordinates, block states, NBT and a placement mode.
        dispatcher.register(m_82127_("setblock").then(m_82129_("x", IntegerArgumentType.integer()).then(m_82129_("y", IntegerArgumentType.integer())
                .then(m_82129_("z", IntegerArgumentType.integer()).then(m_82129_("block", ResourceLocationArgument.m_106984_()).executes(Commands::setblock))))));
        ArgumentBuilder<CommandSourceStack, ?> fill = m_82129_("block", ResourceLocationArgument.m_106984_()).executes(c -> fill(c, null))
                .then(m_82127_("replace").then(m_82129_("filter", ResourceLocationArgument.m_106984_()).executes(c -> fill(c, ResourceLocationArgument.m_107011_(c, "filter")))));
        // Only plain fill and replace exist here; Minecraft's also has destroy, hollow, keep and
        // outline modes.
        for (String n : new String[] {"z2", "y2", "x2", "z1", "y1", "x1"}) fill = m_82129_(n, IntegerArgumentType.integer()).then(fill);
        dispatcher.register(m_82127_("fill").then(fill));
        dispatcher.register(m_82127_("effect")
                .then(m_82127_("give").then(m_82129_("targets", TARGETS).then(m_82129_("effect", ResourceLocationArgument.m_106984_()).executes(c -> effectGive(c, 30, 0))
                        .then(m_82129_("seconds", IntegerArgumentType.integer(1, 1000000)).executes(c -> effectGive(c, IntegerArgumentType.getInteger(c, "seconds"), 0))
                                .then(m_82129_("amplifier", IntegerArgumentType.integer(0, 255))
                                        .executes(c -> effectGive(c, IntegerArgumentType.getInteger(c, "seconds"), IntegerArgumentType.getInteger(c, "amplifier"))))))))
                .then(m_82127_("clear").then(m_82129_("targets", TARGETS).executes(c -> effectClear(c, false))
                        .then(m_82129_("effect", ResourceLocationArgument.m_106984_()).executes(c -> effectClear(c, true))))));
        // Only survival and creative, on the source itself; Minecraft's also has adventure and
        // spectator and takes targets.
        dispatcher.register(m_82127_("gamemode").then(m_82127_("survival").executes(c -> gameMode(c, false)))
                .then(m_82127_("creative").executes(c -> gameMode(c, true))));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return LiteralArgumentBuilder.literal(name); }
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); }

    // Runs a typed line (with or without the leading slash); a bad line or a failing command is reported in red to the source.
    public int m_230957_(CommandSourceStack source, String line) {
        String command = line.startsWith("/") ? line.substring(1) : line;
        try {
            return dispatcher.execute(dispatcher.parse(command, source));
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
        } catch (RuntimeException e) {
            source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command: " + e));
        }
        return 0;
    }

    private static int summon(CommandContext<CommandSourceStack> c, Vec3 pos) {
        ResourceLocation id = ResourceLocationArgument.m_107011_(c, "entity");
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.containsKey(id) ? ForgeRegistries.ENTITY_TYPES.getValue(id) : null;
        ServerLevel level = c.getSource().m_81372_();
        Entity entity = type == null ? null : type.m_20615_(level);
        if (entity == null) {
            c.getSource().m_81352_(Component.m_237113_("Unable to summon entity " + id));
            return 0;
        }
        entity.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, 0.0F, 0.0F);
        if (entity instanceof Mob mob) mob.m_6518_(level, level.m_6436_(entity.m_20183_()), MobSpawnType.COMMAND, null, null);
        if (!level.m_7967_(entity)) {
            c.getSource().m_81352_(Component.m_237113_("Unable to summon entity " + id));
            return 0;
        }
        c.getSource().m_288197_(() -> Component.m_237113_("Summoned new ").m_7220_(entity.m_5446_()), true);
        return 1;
    }

    private static int give(CommandContext<CommandSourceStack> c, int count) throws CommandSyntaxException {
        ResourceLocation id = ResourceLocationArgument.m_107011_(c, "item");
        Item item = ForgeRegistries.ITEMS.containsKey(id) ? ForgeRegistries.ITEMS.getValue(id) : null;
        if (item == null) {
            c.getSource().m_81352_(Component.m_237113_("Unknown item '" + id + "'"));
            return 0;
        }
        var player = c.getSource().m_81375_();
        ItemStack stack = new ItemStack(item, count);
        if (!player.m_36356_(stack)) player.m_36176_(stack, false);
        c.getSource().m_288197_(() -> Component.m_237113_("Gave " + count + " [" + id + "] to " + player.m_7755_().getString()), true);
        // Returns the item count; Minecraft's returns the number of players given to.
        return count;
    }

    // Targets: @s, @e, @e[type=<id>], or a player name.
    private static List<Entity> targets(CommandSourceStack source, String targets) {
        List<Entity> found = new ArrayList<>();
        String t = targets.trim();
        // Only @s, @e, @e[type=id] and exact player names work; Minecraft's selectors also offer
        // @p, @a, @r and many filters, and its @e searches every loaded level, not just the
        // source's.
        if (t.equals("@s")) {
            if (source.m_81373_() != null) found.add(source.m_81373_());
        } else if (t.startsWith("@e")) {
            String typeId = t.startsWith("@e[type=") && t.endsWith("]") ? t.substring(8, t.length() - 1) : null;
            for (Entity e : source.m_81372_().m_8583_())
                if (typeId == null || new ResourceLocation(typeId).equals(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()))) found.add(e);
        } else if (source.m_81377_().m_6846_().m_11255_(t) != null) found.add(source.m_81377_().m_6846_().m_11255_(t));
        if (found.isEmpty()) source.m_81352_(Component.m_237113_("No entity was found"));
        return found;
    }

    private static int kill(CommandContext<CommandSourceStack> c, String targets) {
        List<Entity> found = targets(c.getSource(), targets);
        for (Entity e : found) e.m_6074_();
        // Always the counted form; Minecraft's names the entity when only one is killed.
        if (!found.isEmpty()) c.getSource().m_288197_(() -> Component.m_237113_("Killed " + found.size() + " entities"), true);
        return found.size();
    }

    private static MobEffect effect(CommandContext<CommandSourceStack> c) {
        ResourceLocation id = ResourceLocationArgument.m_107011_(c, "effect");
        if (ForgeRegistries.MOB_EFFECTS.containsKey(id)) return ForgeRegistries.MOB_EFFECTS.getValue(id);
        c.getSource().m_81352_(Component.m_237113_("Unknown effect: " + id));
        return null;
    }

    // Reports on n of the targets: the failure when none, else the message naming the one target or counting them.
    private static int effectResult(CommandContext<CommandSourceStack> c, List<Entity> targets, int n, String failure, MutableComponent done) {
        if (n == 0) {
            if (!targets.isEmpty()) c.getSource().m_81352_(Component.m_237113_(failure));
            return 0;
        }
        c.getSource().m_288197_(() -> done.m_7220_(n == 1 ? targets.get(0).m_5446_() : Component.m_237113_(n + " targets")), true);
        return n;
    }

    private static int effectGive(CommandContext<CommandSourceStack> c, int seconds, int amplifier) {
        MobEffect effect = effect(c);
        if (effect == null) return 0;
        List<Entity> targets = targets(c.getSource(), StringArgumentType.getString(c, "targets"));
        int n = 0;
        for (Entity e : targets) if (e instanceof LivingEntity living && living.m_7292_(new MobEffectInstance(effect, seconds * 20, amplifier))) n++;
        return effectResult(c, targets, n, "Unable to apply this effect (target is either immune to effects, or has something stronger)",
                Component.m_237113_("Applied effect ").m_7220_(Component.m_237115_(effect.m_19481_())).m_7220_(Component.m_237113_(" to ")));
    }

    // Clears the named effect, or every effect, from each target.
    private static int effectClear(CommandContext<CommandSourceStack> c, boolean named) {
        MobEffect effect = named ? effect(c) : null;
        if (named && effect == null) return 0;
        List<Entity> targets = targets(c.getSource(), StringArgumentType.getString(c, "targets"));
        int n = 0;
        for (Entity e : targets) {
            if (!(e instanceof LivingEntity living)) continue;
            boolean removed = false;
            for (MobEffectInstance inst : new ArrayList<>(living.m_21220_()))
                if (effect == null || inst.m_19544_() == effect) removed |= living.m_21195_(inst.m_19544_());
            if (removed) n++;
        }
        return effect == null ? effectResult(c, targets, n, "Target has no effects to remove", Component.m_237113_("Removed every effect from "))
                : effectResult(c, targets, n, "Target doesn't have the requested effect",
                        Component.m_237113_("Removed effect ").m_7220_(Component.m_237115_(effect.m_19481_())).m_7220_(Component.m_237113_(" from ")));
    }

    // Sets every block of the box to the block (with replace, only those of the filter block), counting the changed ones.
    private static int fill(CommandContext<CommandSourceStack> c, ResourceLocation filterId) {
        Block block = ForgeRegistries.BLOCKS.getValue(ResourceLocationArgument.m_107011_(c, "block"));
        Block filter = filterId == null ? null : ForgeRegistries.BLOCKS.getValue(filterId);
        ServerLevel level = c.getSource().m_81372_();
        int n = 0;
        // No volume limit is checked; Minecraft's rejects a box larger than its block limit.
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(IntegerArgumentType.getInteger(c, "x1"), IntegerArgumentType.getInteger(c, "y1"), IntegerArgumentType.getInteger(c, "z1")),
                new BlockPos(IntegerArgumentType.getInteger(c, "x2"), IntegerArgumentType.getInteger(c, "y2"), IntegerArgumentType.getInteger(c, "z2"))))
            if ((filter == null || level.m_8055_(p).m_60713_(filter)) && level.m_7731_(p, block.m_49966_(), 3)) n++;
        int filled = n;
        if (filled == 0) c.getSource().m_81352_(Component.m_237113_("No blocks were filled"));
        else c.getSource().m_288197_(() -> Component.m_237113_("Successfully filled " + filled + " block(s)"), true);
        return filled;
    }

    private static int gameMode(CommandContext<CommandSourceStack> c, boolean creative) throws CommandSyntaxException {
        Abilities abilities = c.getSource().m_81375_().m_150110_();
        // Only sets two ability flags; Minecraft's sets the player's game type, which also updates
        // its abilities and tells the client.
        abilities.f_35937_ = abilities.f_35934_ = creative;
        c.getSource().m_288197_(() -> Component.m_237113_("Set own game mode to " + (creative ? "Creative" : "Survival") + " Mode"), false);
        return 1;
    }

    private static int setblock(CommandContext<CommandSourceStack> c) {
        BlockPos pos = new BlockPos(IntegerArgumentType.getInteger(c, "x"), IntegerArgumentType.getInteger(c, "y"), IntegerArgumentType.getInteger(c, "z"));
        ResourceLocation id = ResourceLocationArgument.m_107011_(c, "block");
        Block block = ForgeRegistries.BLOCKS.containsKey(id) ? ForgeRegistries.BLOCKS.getValue(id) : null;
        if (block == null || !c.getSource().m_81372_().m_7731_(pos, block.m_49966_(), 3)) {
            c.getSource().m_81352_(Component.m_237113_("Could not set the block"));
            return 0;
        }
        c.getSource().m_288197_(() -> Component.m_237113_("Changed the block at " + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_()), true);
        return 1;
    }
}
