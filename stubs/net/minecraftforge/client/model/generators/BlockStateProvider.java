// Stand-in for Forge's BlockStateProvider: the mod's registerStatesAndModels fills blockstates plus block and item models.
package net.minecraftforge.client.model.generators;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class BlockStateProvider implements DataProvider {
    private final PackOutput output;
    private final String modid;
    private final ModelProvider<BlockModelBuilder> blockModels;
    private final ModelProvider<ItemModelBuilder> itemModels;
    private final Map<ResourceLocation, VariantBlockStateBuilder> states = new LinkedHashMap<>();

    public BlockStateProvider(PackOutput output, String modid, ExistingFileHelper efh) {
        this.output = output;
        this.modid = modid;
        blockModels = new ModelProvider<>(output, modid, "block", BlockModelBuilder::new, efh);
        itemModels = new ModelProvider<>(output, modid, "item", ItemModelBuilder::new, efh);
    }

    protected abstract void registerStatesAndModels();

    public ModelProvider<BlockModelBuilder> models() {
        return blockModels;
    }

    public ResourceLocation modLoc(String path) {
        return new ResourceLocation(modid, path);
    }

    public VariantBlockStateBuilder getVariantBuilder(Block block) {
        return states.computeIfAbsent(ForgeRegistries.BLOCKS.getKey(block), k -> new VariantBlockStateBuilder());
    }

    public void simpleBlockWithItem(Block block, ModelFile model) {
        getVariantBuilder(block).partialState().setModels(new ConfiguredModel(model));
        itemModels.getBuilder(ForgeRegistries.BLOCKS.getKey(block).m_135815_()).parent(model);
    }

    @Override
    public void run(CachedOutput cache) throws IOException {
        registerStatesAndModels();
        for (Map.Entry<ResourceLocation, VariantBlockStateBuilder> e : states.entrySet()) {
            cache.writeJson(output.json("assets", e.getKey(), "blockstates"), e.getValue().toJson());
        }
        blockModels.write(cache);
        itemModels.write(cache);
    }
}
