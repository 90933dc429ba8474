// Stand-in for Minecraft's ModelPart: a pose, cubes and named children; rendering emits each cube's quads.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import net.minecraft.core.Direction;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * Baked cubes ignore their texture offset, texture size and mirror flag and give every vertex UV
 * 0,0, unlike Minecraft's ModelPart, whose cubes carry per-face texture coordinates.
 */
public final class ModelPart {
    public float f_104200_;
    public float f_104201_;
    public float f_104202_;
    public float f_104203_;
    public float f_104204_;
    public float f_104205_;
    public float f_233553_ = 1.0F;
    public float f_233554_ = 1.0F;
    public float f_233555_ = 1.0F;
    public boolean f_104207_ = true;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.ZERO;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public void m_104227_(float x, float y, float z) {
        f_104200_ = x;
        f_104201_ = y;
        f_104202_ = z;
    }

    public void loadPose(PartPose pose) {
        m_104227_(pose.x, pose.y, pose.z);
        f_104203_ = pose.xRot;
        f_104204_ = pose.yRot;
        f_104205_ = pose.zRot;
        f_233553_ = f_233554_ = f_233555_ = 1.0F;
    }

    public void m_233560_(PartPose pose) {
        initialPose = pose;
    }

    public void m_104315_(ModelPart other) {
        f_104200_ = other.f_104200_;
        f_104201_ = other.f_104201_;
        f_104202_ = other.f_104202_;
        f_104203_ = other.f_104203_;
        f_104204_ = other.f_104204_;
        f_104205_ = other.f_104205_;
        f_233553_ = other.f_233553_;
        f_233554_ = other.f_233554_;
        f_233555_ = other.f_233555_;
    }

    public void m_104299_(PoseStack poseStack) {
        poseStack.m_85837_(f_104200_ / 16.0F, f_104201_ / 16.0F, f_104202_ / 16.0F);
        if (f_104203_ != 0 || f_104204_ != 0 || f_104205_ != 0) {
            poseStack.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        }
        if (f_233553_ != 1 || f_233554_ != 1 || f_233555_ != 1) poseStack.m_85841_(f_233553_, f_233554_, f_233555_);
    }

    public void m_104306_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float r, float g, float b,
            float a) {
        if (!f_104207_ || (cubes.isEmpty() && children.isEmpty())) return;
        poseStack.m_85836_();
        m_104299_(poseStack);
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();
        for (Cube cube : cubes) cube.emit(pose, normal, consumer, light, overlay, r, g, b, a);
        for (ModelPart child : children.values()) child.m_104306_(poseStack, consumer, light, overlay, r, g, b, a);
        poseStack.m_85849_();
    }

    public static final class Cube {
        private final float[] min;
        private final float[] max;
        private final Set<Direction> faces;

        public Cube(int texU, int texV, float x, float y, float z, float width, float height, float depth, float growX,
                float growY, float growZ, boolean mirror, float texWidth, float texHeight, Set<Direction> faces) {
            this.min = new float[]{(x - growX) / 16.0F, (y - growY) / 16.0F, (z - growZ) / 16.0F};
            this.max = new float[]{(x + width + growX) / 16.0F, (y + height + growY) / 16.0F, (z + depth + growZ) / 16.0F};
            this.faces = faces;
        }

        void emit(Matrix4f pose, Matrix3f normal, VertexConsumer consumer, int light, int overlay, float r, float g, float b,
                float a) {
            for (Direction d : faces) {
                int axisBit = d.m_122429_() != 0 ? 1 : d.m_122430_() != 0 ? 2 : 4;
                boolean positive = d.m_122429_() + d.m_122430_() + d.m_122431_() > 0;
                for (int i = 0; i < 8; i++) {
                    if (((i & axisBit) != 0) != positive) continue;
                    consumer.m_252986_(pose, (i & 1) == 0 ? min[0] : max[0], (i & 2) == 0 ? min[1] : max[1],
                                    (i & 4) == 0 ? min[2] : max[2]).m_85950_(r, g, b, a).m_7421_(0, 0).m_86008_(overlay)
                            .m_85969_(light).m_252939_(normal, d.m_122429_(), d.m_122430_(), d.m_122431_()).m_5752_();
                }
            }
        }
    }
}
