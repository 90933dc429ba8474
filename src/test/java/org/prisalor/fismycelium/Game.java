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
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return host;
    }
}
