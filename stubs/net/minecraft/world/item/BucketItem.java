// Stand-in for Minecraft's BucketItem: a filled bucket pours its fluid on the block face the player looks at; the empty one takes up a source.
package net.minecraft.world.item;

import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class BucketItem extends Item {
    private final Supplier<? extends Fluid> fluid;

    public BucketItem(Supplier<? extends Fluid> fluid, Properties properties) {
        super(properties);
        this.fluid = fluid;
    }

    public Fluid getFluid() {
        return fluid.get();
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        boolean empty = getFluid() == Fluids.f_76191_;
        Vec3 eye = player.m_20299_(1.0f);
        BlockHitResult hit = level.m_45547_(new ClipContext(eye, eye.m_82549_(player.m_20252_(1.0f).m_82490_(5.0)),
                ClipContext.Block.OUTLINE, empty ? ClipContext.Fluid.SOURCE_ONLY : ClipContext.Fluid.NONE, player));
        if (hit.m_6662_() != HitResult.Type.BLOCK) return InteractionResultHolder.m_19098_(stack);
        BlockPos pos = hit.m_82425_();
        if (empty) {
            // The empty bucket takes up a source through its block, as that fluid's bucket.
            BlockState state = level.m_8055_(pos);
            // Only liquid blocks are drained here, so a waterlogged block gives nothing, unlike
            // Minecraft.
            ItemStack filled = state.m_60734_() instanceof LiquidBlock liquid ? liquid.pickupBlock(level, pos, state) : ItemStack.f_41583_;
            if (filled.m_41619_()) return InteractionResultHolder.m_19100_(stack);
            if (!player.m_7500_()) stack.m_41774_(1);
            if (stack.m_41619_()) return InteractionResultHolder.m_19090_(filled);
            if (!player.m_36356_(filled)) player.m_36176_(filled, false);
            return InteractionResultHolder.m_19090_(stack);
        }
        if (!level.m_8055_(pos).m_247087_()) pos = pos.m_121945_(hit.m_82434_());
        if (!level.m_8055_(pos).m_247087_()) return InteractionResultHolder.m_19100_(stack);
        // Water is placed even in the Nether, with no evaporation or sound, unlike Minecraft.
        level.m_46597_(pos, getFluid().placedBlockState());
        ItemStack result = player.m_7500_() ? stack : new ItemStack(Items.f_42446_);
        return InteractionResultHolder.m_19090_(result);
    }
}
