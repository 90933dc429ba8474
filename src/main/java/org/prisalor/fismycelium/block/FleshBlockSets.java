package org.prisalor.fismycelium.block;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.registries.RegistryObject;

import org.prisalor.fismycelium.FismyceliumMod;

/**
 * Central query point for "does the flesh system recognize this block".
 * Mod flesh blocks are registered via {@link #add}; everything else is defined by the block tags below.
 */
public final class FleshBlockSets {

    /** Terrain that counts as flesh. */
    public static final TagKey<Block> FLESH_TERRAIN =
            TagKey.m_203882_(Registries.f_256747_, FismyceliumMod.rl("flesh_terrain"));

    /** Blocks that the spread may convert into flesh. */
    public static final TagKey<Block> FLESH_CONVERTIBLE =
            TagKey.m_203882_(Registries.f_256747_, FismyceliumMod.rl("flesh_convertible"));

    /** Registered mod flesh blocks. */
    private static final List<RegistryObject<? extends Block>> MOD_FLESH_BLOCKS = new ArrayList<>();

    private FleshBlockSets() {
    }

    public static void add(RegistryObject<? extends Block> block) {
        // Duplicates are kept; allFlesh collapses them, isModBlock just matches earlier.
        MOD_FLESH_BLOCKS.add(block);
    }

    /**
     * Returns a fresh set in registration order; get() must only be called after registration has
     * run.
     */
    public static Set<Block> allFlesh() {
        Set<Block> out = new LinkedHashSet<>();
        for (RegistryObject<? extends Block> block : MOD_FLESH_BLOCKS) {
            out.add(block.get());
        }
        return out;
    }

    /**
     * Linear scan over all registered entries on every call.
     */
    public static boolean isModBlock(Block block) {
        for (RegistryObject<? extends Block> reg : MOD_FLESH_BLOCKS) {
            if (reg.get() == block) {
                return true;
            }
        }
        return false;
    }

    public static boolean isFleshTerrain(BlockState state) {
        // The tag check runs first, so tagged blocks skip the list scan.
        return state.m_204336_(FLESH_TERRAIN) || isModBlock(state.m_60734_());
    }

    /**
     * Flowing (non-source) fluids are always convertible; anything else only if it carries the
     * {@link #FLESH_CONVERTIBLE} tag.
     */
    public static boolean isConvertible(BlockState state) {
        FluidState fluid = state.m_60819_();
        // Non-empty and not a source: flowing fluid. Source blocks fall through to the tag check.
        if (!fluid.m_76178_() && !fluid.m_76170_()) {
            return true;
        }
        return state.m_204336_(FLESH_CONVERTIBLE);
    }

    public static boolean isFleshTerrainAt(LevelReader level, BlockPos pos) {
        return isFleshTerrain(level.m_8055_(pos));
    }
}
