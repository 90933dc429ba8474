// Stand-in for Minecraft's RenderStateShard: a named piece of render state with setup/clear actions, and the stock shards (whose actions do nothing: no GL here).
package net.minecraft.client.renderer;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public class RenderStateShard {
    protected static final ShaderStateShard f_173101_ = new ShaderStateShard(() -> null);
    protected static final ShaderStateShard f_173104_ = new ShaderStateShard(() -> null);
    protected static final EmptyTextureStateShard f_110147_ = new EmptyTextureStateShard("no_texture", () -> {});
    protected static final RenderStateShard f_110139_ = new RenderStateShard("translucent_transparency", () -> {}, () -> {});
    protected static final DepthTestStateShard f_110111_ = new DepthTestStateShard("always", 519);
    protected static final DepthTestStateShard f_110113_ = new DepthTestStateShard("lequal", 515);
    protected static final RenderStateShard f_110110_ = new RenderStateShard("no_cull", () -> {}, () -> {});
    protected static final RenderStateShard f_110123_ = new RenderStateShard("output", () -> {}, () -> {});
    protected static final RenderStateShard f_110115_ = new RenderStateShard("color_write", () -> {}, () -> {});
    protected static final RenderStateShard f_110153_ = new RenderStateShard("lightmap", () -> {}, () -> {});
    protected static final RenderStateShard f_110155_ = new RenderStateShard("overlay", () -> {}, () -> {});
    protected final String name;
    private final Runnable setupState;
    private final Runnable clearState;

    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    public String name() {
        return name;
    }

    public void setup() {
        setupState.run();
    }

    public void clear() {
        clearState.run();
    }

    public static class ShaderStateShard extends RenderStateShard {
        /**
         * This stub drops the shader supplier, whereas Minecraft's shard makes that shader the
         * active one on setup.
         */
        public ShaderStateShard(Supplier<ShaderInstance> shader) {
            super("shader", () -> {}, () -> {});
        }
    }

    public static class EmptyTextureStateShard extends RenderStateShard {
        public EmptyTextureStateShard(String name, Runnable setupState) {
            super(name, setupState, () -> {});
        }
    }

    public static class TextureStateShard extends EmptyTextureStateShard {
        /**
         * This stub ignores the texture, blur and mipmap arguments, whereas Minecraft binds that
         * texture with those filter settings on setup.
         */
        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super("texture", () -> {});
        }
    }

    public static class DepthTestStateShard extends RenderStateShard {
        public DepthTestStateShard(String name, int function) {
            // This stub ignores the depth function, whereas Minecraft applies it to the depth test
            // on setup.
            super("depth_test_" + name, () -> {}, () -> {});
        }
    }
}
