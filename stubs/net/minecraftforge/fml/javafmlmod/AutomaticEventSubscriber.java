// Stand-in for FML's AutomaticEventSubscriber: registers the mod's @Mod.EventBusSubscriber classes (found on the classpath under the @Mod class's package) on their buses.
package net.minecraftforge.fml.javafmlmod;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.common.Mod;

public class AutomaticEventSubscriber {
    public static void inject(ModContainer container, Class<?> modClass, Dist dist) {
        ClassLoader loader = modClass.getClassLoader();
        for (String name : classNames(modClass)) {
            Class<?> c;
            try {
                c = Class.forName(name, false, loader);
            } catch (ClassNotFoundException | LinkageError e) {
                continue;
            }
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !sub.modid().isEmpty() && !sub.modid().equals(container.getModId())) continue;
            if (!Arrays.asList(sub.value()).contains(dist)) continue;
            try {
                c = Class.forName(name, true, loader);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            sub.bus().bus().get().register(c);
        }
    }

    private static List<String> classNames(Class<?> modClass) {
        // Only classes under the @Mod class's package are found here; FML reads the annotations
        // from its scan of the whole mod file.
        String pkg = modClass.getPackageName().replace('.', '/');
        try {
            Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (Files.isDirectory(root)) return scan(root, root.resolve(pkg));
            try (FileSystem fs = FileSystems.newFileSystem(root, Map.of())) {
                return scan(fs.getPath("/"), fs.getPath("/" + pkg));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<String> scan(Path root, Path dir) throws IOException {
        try (Stream<Path> files = Files.walk(dir)) {
            return files.map(p -> root.relativize(p).toString().replace('\\', '/'))
                    .filter(s -> s.endsWith(".class") && !s.contains("module-info"))
                    .map(s -> s.substring(0, s.length() - 6).replace('/', '.')).sorted().toList();
        }
    }
}
