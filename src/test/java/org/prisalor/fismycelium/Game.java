package org.prisalor.fismycelium;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.prisalor.fismycelium.launcher.Host;

/** The game every test plays in, started through the launcher's own loading code (again, when a test quits it). */
public final class Game {
    /**
     * One game serves the whole test run, so world, player data and the static Config carry over
     * from one test to the next.
     */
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

    /** After {@code host().end()}: the next game on its folder, which every later test plays. */
    public static synchronized Host startAgain() {
        // Needs host() to have run first; reusing its gameDir keeps the same world.
        host = Host.start(host.gameDir, "Dev");
        return host;
    }
}
