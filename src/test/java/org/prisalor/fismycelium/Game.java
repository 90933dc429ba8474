package org.prisalor.fismycelium;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.prisalor.fismycelium.launcher.Host;

/** The one game every test plays in, started once through the launcher's own loading code. */
public final class Game {
    private static Host host;

    private Game() {
    }

    public static synchronized Host host() {
        if (host == null) {
            try {
                host = Host.start(Files.createTempDirectory("fismycelium-game"), "Dev");
                // The flesh patches of the generated world would spawn germs into every test's area; the test of that turns it on.
                Config.MAT_GERM_SPAWN.set(false);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return host;
    }
}
