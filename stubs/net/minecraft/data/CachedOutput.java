// Stand-in for Minecraft's CachedOutput: writes generated JSON files (pretty-printed) and remembers their paths.
package net.minecraft.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class CachedOutput {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private final List<Path> written = new ArrayList<>();

    /**
     * Every call writes the file again, unlike Minecraft's cached output, which skips a file whose
     * content hash is unchanged.
     */
    public void writeJson(Path path, JsonElement json) throws IOException {
        if (written.contains(path)) throw new IllegalStateException("Duplicate file " + path);
        Files.createDirectories(path.getParent());
        Files.writeString(path, GSON.toJson(json) + "\n", StandardCharsets.UTF_8);
        written.add(path);
    }

    public List<Path> written() {
        return written;
    }
}
