package org.prisalor.fismycelium.launcher;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.InteractionHand;

/**
 * Plays a single-player game on the stand-in host: reads the player's chat lines from standard input. A line
 * starting with '/' runs as the player's command, `use` uses the held item, `respawn` respawns a dead player;
 * the server ticks once between lines. When the input ends the game ends and is saved in its folder, where the next
 * start on that folder finds it. Prints what the player is shown.
 */
public final class Launcher {
    private static List<String> onScreen = List.of();

    public static void main(String[] args) throws Exception {
        Host host = Host.start(Path.of(args.length > 0 ? args[0] : "run").toAbsolutePath(), "Dev");
        print(host);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty()) continue;
            System.out.println("> " + line);
            switch (line) {
                case "use" -> host.player.useItem(InteractionHand.MAIN_HAND);
                case "respawn" -> host.player = host.server.m_6846_().m_11236_(host.player, false);
                default -> host.type(line);
            }
            host.tick();
            print(host);
        }
        host.end();
    }

    private static void print(Host host) {
        for (String shown : host.shown()) System.out.println(shown);
        // What the screen shows, drawn in one frame: each text once, while it stays on screen.
        List<String> screen = host.client.render(0.0F).drawnText;
        for (String text : screen) if (!onScreen.contains(text)) System.out.println("[screen] " + text);
        onScreen = screen;
    }
}
