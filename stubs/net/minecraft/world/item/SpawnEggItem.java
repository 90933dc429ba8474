// Stand-in for Minecraft's SpawnEggItem: two tint colours and spawning its entity type where it is used.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public abstract class SpawnEggItem extends Item {
    private final int background;
    private final int highlight;

    protected SpawnEggItem(int background, int highlight, Properties properties) {
        super(properties);
        this.background = background;
        this.highlight = highlight;
    }

    public abstract EntityType<?> getType();

    public int m_43211_(int layer) {
        return layer == 0 ? background : highlight;
    }

    /**
     * Clicking a mob spawner does not set its mob in this stub, unlike Minecraft's spawn egg.
     */
    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        BlockPos pos = ctx.getClickedPos();
        if (!ctx.getLevel().m_8055_(pos).m_247087_()) pos = pos.m_121945_(ctx.getClickedFace());
        return spawn(ctx.getLevel(), ctx.getPlayer(), ctx.getItemInHand(), pos) ? InteractionResult.SUCCESS : InteractionResult.FAIL;
    }

    /**
     * This stub spawns one block ahead of the player's feet, while Minecraft spawns only at a
     * targeted fluid source block and otherwise passes.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        BlockPos pos = player.m_20183_().m_121945_(player.m_6350_());
        return spawn(level, player, stack, pos) ? InteractionResultHolder.m_19090_(stack) : InteractionResultHolder.m_19098_(stack);
    }

    private boolean spawn(Level level, Player player, ItemStack stack, BlockPos pos) {
        if (!(level instanceof ServerLevel server)) return true;
        Entity entity = getType().m_20615_(server);
        if (entity == null) return false;
        entity.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, level.f_46441_.m_188501_() * 360f, 0f);
        if (entity instanceof Mob mob) {
            mob.m_6518_(server, server.m_6436_(pos), MobSpawnType.SPAWN_EGG, null, null);
        }
        if (!server.m_7967_(entity)) return false;
        if (player == null || !player.m_7500_()) stack.m_41774_(1);
        return true;
    }
}
