// Stand-in for Minecraft's CubeListBuilder: cubes with texture offsets, baked into ModelPart cubes.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.core.Direction;

/**
 * Cubes are never mirrored and grow the same on every axis, unlike Minecraft's builder, which can
 * mirror cubes and grow each axis differently.
 */
public class CubeListBuilder {
    private final List<float[]> cubes = new ArrayList<>();
    private int texU;
    private int texV;

    public static CubeListBuilder m_171558_() {
        return new CubeListBuilder();
    }

    public CubeListBuilder m_171514_(int u, int v) {
        texU = u;
        texV = v;
        return this;
    }

    public CubeListBuilder m_171488_(float x, float y, float z, float width, float height, float depth, CubeDeformation grow) {
        cubes.add(new float[]{texU, texV, x, y, z, width, height, depth, grow.grow});
        return this;
    }

    List<ModelPart.Cube> bake(int texWidth, int texHeight) {
        List<ModelPart.Cube> out = new ArrayList<>();
        for (float[] c : cubes) {
            out.add(new ModelPart.Cube((int) c[0], (int) c[1], c[2], c[3], c[4], c[5], c[6], c[7], c[8], c[8], c[8], false,
                    texWidth, texHeight, EnumSet.allOf(Direction.class)));
        }
        return out;
    }
}
