// Stand-in for FML's FMLPaths: the config directory under the game directory; the launcher sets the root with loadAbsolutePaths.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR("config");

    private final String relative;
    private Path path;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public static void loadAbsolutePaths(Path root) {
        for (FMLPaths p : values()) {
            p.path = root.toAbsolutePath().normalize().resolve(p.relative);
            try {
                Files.createDirectories(p.path);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public Path get() {
        if (path == null) loadAbsolutePaths(Path.of("."));
        return path;
    }
}
