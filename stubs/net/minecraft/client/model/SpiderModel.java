// Stand-in for Minecraft's SpiderModel: a head, two body segments and eight legs; the head follows the look angles.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.Entity;

/**
 * Only the head turns here: the legs get no resting rotation and no swing, unlike Minecraft's
 * SpiderModel, which splays them and moves them with the walk cycle in setupAnim.
 */
public class SpiderModel<T extends Entity> extends EntityModel<T> {
    private final ModelPart root;
    private final ModelPart head;

    public SpiderModel(ModelPart root) {
        this.root = root;
        this.head = root.m_171324_("head");
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition r = mesh.m_171576_();
        CubeDeformation none = new CubeDeformation(0.0F);
        r.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(32, 4).m_171488_(-4, -4, -8, 8, 8, 8, none),
                PartPose.m_171419_(0, 15, -3));
        r.m_171599_("body0", CubeListBuilder.m_171558_().m_171488_(-3, -3, -3, 6, 6, 6, none), PartPose.m_171419_(0, 15, 0));
        r.m_171599_("body1", CubeListBuilder.m_171558_().m_171514_(0, 12).m_171488_(-5, -4, -6, 10, 8, 12, none),
                PartPose.m_171419_(0, 15, 9));
        for (int i = 0; i < 8; i++) {
            float side = i % 2 == 0 ? -1 : 1;
            r.m_171599_("leg" + i, CubeListBuilder.m_171558_().m_171514_(18, 0).m_171488_(side < 0 ? -15 : -1, -1, -1, 16, 2, 2, none),
                    PartPose.m_171419_(4 * side, 15, 2 - i / 2));
        }
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        head.f_104204_ = netHeadYaw * ((float) Math.PI / 180F);
        head.f_104203_ = headPitch * ((float) Math.PI / 180F);
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, float red, float green,
            float blue, float alpha) {
        root.m_104306_(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
