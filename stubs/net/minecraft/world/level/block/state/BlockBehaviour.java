// Stand-in for Minecraft's BlockBehaviour: block properties, the overridable block hooks and the state base.
package net.minecraft.world.level.block.state;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class BlockBehaviour {
    protected final Properties f_60439_;
    protected BlockBehaviour(Properties properties) { this.f_60439_ = properties; }
    public float m_7325_() { return f_60439_.explosionResistance; }
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {}
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {}
    public FluidState m_5888_(BlockState state) { return Fluids.f_76191_.m_76145_(); }
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return Shapes.m_83144_(); }
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return f_60439_.hasCollision ? m_5940_(state, level, pos, ctx) : Shapes.m_83040_();
    }

    public static class Properties {
        MapColor mapColor = MapColor.f_283808_;
        boolean hasCollision = true, canOcclude = true, isRandomlyTicking, replaceable, liquid, noLootTable, air;
        float destroyTime, explosionResistance;
        SoundType soundType = SoundType.f_56742_;
        PushReaction pushReaction = PushReaction.NORMAL;
        public static Properties m_284310_() { return new Properties(); }
        public Properties m_284180_(MapColor c) { mapColor = c; return this; }
        public Properties m_60910_() { hasCollision = false; canOcclude = false; return this; }
        public Properties m_60955_() { canOcclude = false; return this; }
        public Properties m_60966_() { return m_60913_(0, 0); }
        public Properties m_60978_(float s) { return m_60913_(s, s); }
        public Properties m_60913_(float destroy, float resistance) { destroyTime = destroy; explosionResistance = Math.max(0, resistance); return this; }
        public Properties m_60977_() { isRandomlyTicking = true; return this; }
        public Properties m_222994_() { noLootTable = true; return this; }
        public Properties m_278788_() { liquid = true; return this; }
        public Properties m_280170_() { replaceable = true; return this; }
        public Properties m_60996_() { air = true; return this; }
        public Properties m_278166_(PushReaction r) { pushReaction = r; return this; }
        public Properties m_60918_(SoundType s) { soundType = s; return this; }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) { super(owner, values); }
        protected abstract BlockState m_7160_();
        private Properties props() { return f_61112_.f_60439_; }
        public Block m_60734_() { return f_61112_; }
        public boolean m_60713_(Block block) { return f_61112_ == block; }
        public boolean m_204336_(TagKey<Block> tag) { return ForgeRegistries.BLOCKS.tags().getTag(tag).contains(f_61112_); }
        public boolean m_60795_() { return props().air; }
        public boolean m_247087_() { return props().replaceable; }
        public boolean m_60823_() { return props().isRandomlyTicking; }
        public float m_60800_(BlockGetter level, BlockPos pos) { return props().destroyTime; }
        public FluidState m_60819_() { return f_61112_.m_5888_(m_7160_()); }
        public VoxelShape m_60651_(BlockGetter level, BlockPos pos, CollisionContext ctx) { return f_61112_.m_5940_(m_7160_(), level, pos, ctx); }
        public VoxelShape m_60742_(BlockGetter level, BlockPos pos, CollisionContext ctx) { return f_61112_.m_5939_(m_7160_(), level, pos, ctx); }
        public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return m_60742_(level, pos, CollisionContext.m_82749_()); }
        private boolean fullCollision(BlockGetter level, BlockPos pos) { return m_60812_(level, pos) == Shapes.m_83144_(); }
        /**
         * The face argument is ignored here: a state counts as sturdy on every side only when its
         * whole collision shape is the full cube, while Minecraft checks the given face alone.
         */
        public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) { return fullCollision(level, pos); }
        public boolean m_60796_(BlockGetter level, BlockPos pos) { return props().canOcclude && fullCollision(level, pos); }
        public boolean m_60804_(BlockGetter level, BlockPos pos) { return props().canOcclude && fullCollision(level, pos); }
        public boolean m_60838_(BlockGetter level, BlockPos pos) { return props().canOcclude && m_60651_(level, pos, CollisionContext.m_82749_()) == Shapes.m_83144_(); }
        public boolean m_280296_() { return !props().liquid && props().hasCollision && !props().replaceable; }
        public void m_222972_(ServerLevel level, BlockPos pos, RandomSource random) { f_61112_.m_213898_(m_7160_(), level, pos, random); }
        public void m_60696_(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) { f_61112_.m_6807_(m_7160_(), level, pos, oldState, movedByPiston); }
        public void m_60682_(Level level, BlockPos pos, Entity entity) { f_61112_.m_7892_(m_7160_(), level, pos, entity); }
    }
}
