// Stand-in for Minecraft's ShaderInstance: reads the core shader's program JSON and keeps its uniforms by name.
package net.minecraft.client.renderer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceProvider;

public class ShaderInstance {
    private final String name;
    private final Map<String, Uniform> uniforms = new LinkedHashMap<>();

    public ShaderInstance(ResourceProvider provider, ResourceLocation id, VertexFormat format) throws IOException {
        this.name = id.toString();
        ResourceLocation json = new ResourceLocation(id.m_135827_(), "shaders/core/" + id.m_135815_() + ".json");
        Resource resource = provider.getResource(json).orElseThrow(() -> new FileNotFoundException(json.toString()));
        try (Reader reader = new InputStreamReader(resource.m_215507_(), StandardCharsets.UTF_8)) {
            JsonObject program = JsonParser.parseReader(reader).getAsJsonObject();
            if (program.has("uniforms")) {
                for (JsonElement u : program.getAsJsonArray("uniforms")) {
                    String uniformName = u.getAsJsonObject().get("name").getAsString();
                    // This stub reads only the uniform names and leaves each Uniform blank;
                    // Minecraft also reads each uniform's type, count and default values, and
                    // compiles the shader programs.
                    uniforms.put(uniformName, new Uniform());
                }
            }
        } catch (RuntimeException e) {
            throw new IOException("Invalid shader program " + json + ": " + e.getMessage(), e);
        }
    }

    public String getName() {
        return name;
    }

    public Uniform m_173348_(String uniformName) {
        return uniforms.get(uniformName);
    }
}
