// Stand-in for Minecraft's DataGenerator: collects providers and runs them, in order, into one pack output.
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class DataGenerator {
    private final PackOutput output;
    private final List<DataProvider> providers = new ArrayList<>();

    public DataGenerator(Path outputFolder) {
        output = new PackOutput(outputFolder);
    }

    public PackOutput getPackOutput() {
        return output;
    }

    public <T extends DataProvider> T addProvider(boolean run, T provider) {
        if (run) providers.add(provider);
        return provider;
    }

    public CachedOutput run() throws IOException {
        CachedOutput cache = new CachedOutput();
        for (DataProvider provider : providers) provider.run(cache);
        return cache;
    }
}
