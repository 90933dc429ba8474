// Stand-in for Minecraft's ReloadableResourceManager: the classpath as the only pack ("data" or "assets" root); reload runs listeners in place.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

public class ReloadableResourceManager implements ResourceManager {
    private final String root;

    public ReloadableResourceManager(String root) {
        this.root = root;
    }

    // Every file under <root>/<namespace>/<path>/ on the classpath, keyed namespace:path/relative.
    @Override
    public Map<ResourceLocation, Resource> m_214159_(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> out = new TreeMap<>();
        ClassLoader loader = ReloadableResourceManager.class.getClassLoader();
        try {
            for (URL url : Collections.list(loader.getResources(root + "/"))) {
                Path base = toPath(url);
                List<Path> namespaces;
                try (Stream<Path> s = Files.list(base)) {
                    namespaces = s.filter(Files::isDirectory).toList();
                }
                for (Path nsDir : namespaces) {
                    String ns = nsDir.getFileName().toString().replace("/", "");
                    Path dir = nsDir.resolve(path);
                    if (!Files.isDirectory(dir)) continue;
                    List<Path> files;
                    try (Stream<Path> s = Files.walk(dir)) {
                        files = s.filter(Files::isRegularFile).toList();
                    }
                    for (Path f : files) {
                        String rel = path + "/" + dir.relativize(f).toString().replace('\\', '/');
                        ResourceLocation id = ResourceLocation.m_135820_(ns + ":" + rel);
                        if (id != null && filter.test(id)) out.put(id, new Resource(() -> Files.newInputStream(f)));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out;
    }

    private static Path toPath(URL url) throws IOException {
        try {
            URI uri = url.toURI();
            if (!uri.getScheme().equals("jar")) return Path.of(uri);
            FileSystem fs;
            try {
                fs = FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException e) {
                fs = FileSystems.getFileSystem(uri);
            }
            return fs.provider().getPath(uri);
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    public void reload(List<? extends PreparableReloadListener> listeners) {
        ProfilerFiller profiler = new ProfilerFiller() {
        };
        // The barrier completes at once, so each listener applies before the next one prepares;
        // Minecraft's barrier holds every apply until all listeners have prepared.
        PreparableReloadListener.PreparationBarrier barrier = CompletableFuture::completedFuture;
        List<CompletableFuture<Void>> futures = new ArrayList<>();
        // Both executors run inline on the caller's thread, where Minecraft prepares on a
        // background executor.
        for (PreparableReloadListener l : listeners) futures.add(l.m_5540_(barrier, this, profiler, profiler, Runnable::run, Runnable::run));
        // Blocks until every listener finishes; Minecraft's reload instead returns an instance to
        // wait on.
        CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new)).join();
    }
}
