// Stand-in for Minecraft's BlockPlaceContext: a use-on context whose position is where a block would go.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        super(player.m_9236_(), player, hand, stack, hit);
    }

    public BlockPlaceContext(UseOnContext ctx) {
        super(ctx.getLevel(), ctx.getPlayer(), ctx.getHand(), ctx.getItemInHand(), ctx.getHitResult());
    }

    @Override
    public BlockPos getClickedPos() {
        BlockPos hitPos = super.getClickedPos();
        return getLevel().m_8055_(hitPos).m_247087_() ? hitPos : hitPos.m_121945_(getClickedFace());
    }
}
