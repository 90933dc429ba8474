// Stand-in for Minecraft's IoSupplier: opens a stream, may fail with IOException.
package net.minecraft.server.packs.resources;

import java.io.IOException;

@FunctionalInterface
public interface IoSupplier<T> {
    T get() throws IOException;
}
