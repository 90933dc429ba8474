// Stand-in for Minecraft's RenderType: a named vertex format, mode and composite render state.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class RenderType extends RenderStateShard {
    private static final Map<ResourceLocation, RenderType> CUTOUT = new HashMap<>();
    private static final Map<ResourceLocation, RenderType> TRANSLUCENT = new HashMap<>();
    private static final Map<ResourceLocation, RenderType> EYES = new HashMap<>();
    private RenderType(String name, CompositeState state) {
        super(name, () -> state.shards.forEach(RenderStateShard::setup), () -> state.shards.forEach(RenderStateShard::clear));
    }

    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        // This stub drops the format, mode, buffer size and the crumbling and sorting flags, and
        // keeps only the name and the shards.
        return new RenderType(name, state);
    }

    public static RenderType m_110458_(ResourceLocation texture) {
        return CUTOUT.computeIfAbsent(texture, t -> entity("entity_cutout", t));
    }

    public static RenderType m_110473_(ResourceLocation texture) {
        return TRANSLUCENT.computeIfAbsent(texture, t -> entity("entity_translucent", t));
    }

    public static RenderType m_110488_(ResourceLocation texture) {
        return EYES.computeIfAbsent(texture, t -> entity("eyes", t));
    }

    private static RenderType entity(String name, ResourceLocation texture) {
        // This stub gives all three types the same shards, with no shader, translucent blending
        // and no culling; in Minecraft, entity_cutout does not blend, and eyes blends additively
        // and writes no depth.
        return new RenderType(name, CompositeState.m_110628_().m_173290_(new TextureStateShard(texture, false, false)).m_110685_(f_110139_)
                        .m_110661_(f_110110_).m_110671_(f_110153_).m_110677_(f_110155_).m_110691_(true));
    }

    public static final class CompositeState {
        private final List<RenderStateShard> shards;

        private CompositeState(List<RenderStateShard> shards) {
            this.shards = shards;
        }

        public static Builder m_110628_() {
            return new Builder();
        }

        public static final class Builder {
            private final List<RenderStateShard> shards = new ArrayList<>();

            private Builder add(RenderStateShard shard) {
                // This stub appends shards in call order, so setting the same kind twice keeps
                // both; Minecraft's builder holds one slot per kind and fills any unset slot with
                // a default.
                shards.add(shard);
                return this;
            }

            public Builder m_173292_(ShaderStateShard shader) {
                return add(shader);
            }

            public Builder m_173290_(EmptyTextureStateShard texture) {
                return add(texture);
            }

            public Builder m_110685_(RenderStateShard transparency) {
                return add(transparency);
            }

            public Builder m_110663_(DepthTestStateShard depthTest) {
                return add(depthTest);
            }

            public Builder m_110661_(RenderStateShard cull) {
                return add(cull);
            }

            public Builder m_110675_(RenderStateShard output) {
                return add(output);
            }

            public Builder m_110687_(RenderStateShard writeMask) {
                return add(writeMask);
            }

            public Builder m_110671_(RenderStateShard lightmap) {
                return add(lightmap);
            }

            public Builder m_110677_(RenderStateShard overlay) {
                return add(overlay);
            }

            public CompositeState m_110691_(boolean outline) {
                // This stub ignores the outline flag, whereas Minecraft's composite state records
                // whether the type takes part in the outline pass.
                return new CompositeState(List.copyOf(shards));
            }
        }
    }
}
