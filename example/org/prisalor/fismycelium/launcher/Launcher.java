package org.prisalor.fismycelium.launcher;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Plays a single-player game on the stand-in host: reads the player's input lines from standard input (see
 * {@link Host#input}: chat lines and '/' commands, the player's keys, mouse and screen input); the server ticks once
 * between lines. When the input ends the game ends and is saved in its folder, where the next start on that folder
 * finds it. Prints what the player is shown. With the arguments `data <folder>` it does the data run instead.
 */
public final class Launcher {
    private static List<String> onScreen = List.of();

    public static void main(String[] args) throws Exception {
        // "data" with no folder argument falls through and starts a game in a folder named data.
        if (args.length > 1 && args[0].equals("data")) {
            List<Path> written = Host.generateData(Path.of("run").toAbsolutePath(), Path.of(args[1]).toAbsolutePath());
            System.out.println("Wrote " + written.size() + " files to " + args[1]);
            return;
        }
        // With no argument the game folder is run in the working directory. The player is always
        // named Dev.
        Host host = Host.start(Path.of(args.length > 0 ? args[0] : "run").toAbsolutePath(), "Dev");
        print(host);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            // Blank lines neither reach the game nor tick it.
            if (line.isEmpty()) continue;
            System.out.println("> " + line);
            try {
                host.input(line);
            } catch (RuntimeException e) {
                System.out.println(e.getMessage());
            }
            host.tick();
            print(host);
        }
        // readLine returns null only at the end of input, and only then is the game ended and
        // saved.
        host.end();
    }

    private static void print(Host host) throws InterruptedException {
        for (String shown : host.shown()) System.out.println(shown);
        // What the screen shows: one frame, or, while a screen is open (screens move on the clock), the frames of
        // 0.6 s as the game draws them. Each text is printed once when it comes (in the order of the last frame),
        // and again only after it has left.
        long end = System.currentTimeMillis() + 600;
        List<String> come = new ArrayList<>();
        List<String> screen;
        do {
            screen = host.client.render(0.0F).drawnText;
            for (String text : screen) if (!onScreen.contains(text) && !come.contains(text)) come.add(text);
            // While a screen is open, frames come about every 16 ms, so roughly 37 frames in the
            // 0.6 s. Without a screen there is no wait and only one frame.
            Thread.sleep(host.client.f_91080_ != null ? 16 : 0);
        } while (host.client.f_91080_ != null && System.currentTimeMillis() < end);
        List<String> last = screen;
        // Texts missing from the last frame have index -1, so they print first.
        come.sort(Comparator.comparingInt(last::indexOf));
        for (String text : come) System.out.println("[screen] " + text);
        // The last frame becomes the baseline, so text still up at the next print is not repeated.
        onScreen = screen;
    }
}
