// Stand-in for Forge's ModelProvider: builds models by name under models/<folder>/ and writes them as JSON.
package net.minecraftforge.client.model.generators;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.data.ExistingFileHelper;

public class ModelProvider<T extends ModelBuilder<T>> implements DataProvider {
    protected final PackOutput output;
    protected final String modid;
    private final String folder;
    private final BiFunction<ResourceLocation, ExistingFileHelper, T> factory;
    private final ExistingFileHelper efh;
    private final Map<ResourceLocation, T> generated = new LinkedHashMap<>();

    public ModelProvider(PackOutput output, String modid, String folder,
            BiFunction<ResourceLocation, ExistingFileHelper, T> factory, ExistingFileHelper efh) {
        this.output = output;
        this.modid = modid;
        this.folder = folder;
        this.factory = factory;
        this.efh = efh;
    }

    protected void registerModels() {
    }

    public T getBuilder(String path) {
        ResourceLocation loc = path.contains(":") ? new ResourceLocation(path) : new ResourceLocation(modid, path);
        if (!loc.m_135815_().contains("/")) loc = new ResourceLocation(loc.m_135827_(), folder + "/" + loc.m_135815_());
        // Forge also records this location as generated in the file helper, which this stub does
        // not do.
        return generated.computeIfAbsent(loc, l -> factory.apply(l, efh));
    }

    public T cubeAll(String name, ResourceLocation texture) {
        return getBuilder(name).parent(new ModelFile.UncheckedModelFile("minecraft:block/cube_all")).texture("all", texture);
    }

    @Override
    public void run(CachedOutput cache) throws IOException {
        // Forge clears models left from earlier runs before this step; here earlier builders stay
        // and are reused.
        registerModels();
        write(cache);
    }

    void write(CachedOutput cache) throws IOException {
        for (T model : generated.values()) cache.writeJson(output.json("assets", model.getLocation(), "models"), model.toJson());
    }
}
