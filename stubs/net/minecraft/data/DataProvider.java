// Stand-in for Minecraft's DataProvider: something the data generator runs to write files.
package net.minecraft.data;

import java.io.IOException;

public interface DataProvider {
    /**
     * Synchronous, unlike Minecraft's, which returns a CompletableFuture.
     */
    void run(CachedOutput output) throws IOException;
}
