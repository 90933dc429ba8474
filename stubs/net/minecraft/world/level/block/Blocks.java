// Stand-in for Minecraft's Blocks: the vanilla blocks the mod names, registered as minecraft:<name> on class load.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    public static final Block f_50016_ = register("air", new AirBlock(Properties.m_284310_().m_60910_().m_222994_().m_60996_().m_280170_()));
    public static final Block f_50069_ = register("stone", new Block(Properties.m_284310_().m_60913_(1.5F, 6.0F)));
    public static final Block f_50752_ = register("bedrock", new Block(Properties.m_284310_().m_60913_(-1.0F, 3600000.0F)));
    /**
     * Grass is a plain block here, without the snowy property or spreading of Minecraft's grass
     * block.
     */
    public static final Block f_50440_ = register("grass_block", new Block(Properties.m_284310_().m_60978_(0.6F)));
    public static final Block f_50493_ = register("dirt", new Block(Properties.m_284310_().m_60978_(0.5F)));
    public static final Block f_50546_ = register("coarse_dirt", new Block(Properties.m_284310_().m_60978_(0.5F)));
    public static final Block f_50599_ = register("podzol", new Block(Properties.m_284310_().m_60978_(0.5F)));
    public static final Block f_50195_ = register("mycelium", new Block(Properties.m_284310_().m_60978_(0.6F)));
    public static final Block f_220864_ = register("mud", new Block(Properties.m_284310_().m_60978_(0.5F)));
    public static final Block f_50129_ = register("clay", new Block(Properties.m_284310_().m_60978_(0.6F)));
    public static final Block f_49992_ = register("sand", new Block(Properties.m_284310_().m_60978_(0.5F)));
    public static final Block f_49993_ = register("red_sand", new Block(Properties.m_284310_().m_60978_(0.5F)));
    public static final Block f_49994_ = register("gravel", new Block(Properties.m_284310_().m_60978_(0.6F)));
    public static final Block f_50080_ = register("obsidian", new Block(Properties.m_284310_().m_60913_(50.0F, 1200.0F)));
    public static final Block f_49990_ = register("water", new LiquidBlock(() -> Fluids.f_76193_, liquid()));
    public static final Block f_49991_ = register("lava", new LiquidBlock(() -> Fluids.f_76195_, liquid()));
    public static final Block f_50083_ = register("fire", new BaseFireBlock(fire()));
    public static final Block f_50084_ = register("soul_fire", new BaseFireBlock(fire()));
    public static final Block f_50125_ = register("snow", new SnowLayerBlock(Properties.m_284310_().m_280170_().m_60978_(0.1F)));
    /**
     * Ice is a plain block here, without Minecraft's melting in light or turning to water when
     * broken.
     */
    public static final Block f_50126_ = register("ice", new Block(Properties.m_284310_().m_60978_(0.5F).m_60955_()));
    public static final Block f_50127_ = register("snow_block", new Block(Properties.m_284310_().m_60978_(0.2F)));

    static {
        // Heat sources the winter reads by id.
        for (String name : new String[] {"campfire", "soul_campfire", "magma_block", "lantern"}) register(name, new Block(Properties.m_284310_().m_60978_(0.5F)));
        // These torches and the heat sources above are plain blocks with no properties, unlike
        // Minecraft's campfire, lantern and wall torch with their lit, hanging and facing states.
        for (String name : new String[] {"torch", "wall_torch"}) register(name, new Block(Properties.m_284310_().m_60910_().m_60966_()));
    }

    private static Properties liquid() {
        return Properties.m_284310_().m_280170_().m_60910_().m_60978_(100.0F).m_278166_(PushReaction.DESTROY).m_222994_().m_278788_();
    }
    private static Properties fire() { return Properties.m_284310_().m_280170_().m_60910_().m_60966_().m_278166_(PushReaction.DESTROY); }
    private static Block register(String name, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", name), block);
        return block;
    }
}
