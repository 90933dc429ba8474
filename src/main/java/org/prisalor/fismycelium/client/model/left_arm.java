/*
 * Builds a fixed mesh of nested boxes for a left arm and draws it. createBodyLayer builds a
 * three-level tree (awaheart, then group67, then group47) with box children on a 64 by 64 texture.
 * The constructor takes the same three parts back from the root by those names. m_7695_ draws
 * starting at awaheart, so the parts attached beneath it are drawn along with it. m_6973_ is
 * empty, so nothing here changes any pose from frame to frame.
 */
package org.prisalor.fismycelium.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class left_arm<T extends Entity> extends EntityModel<T> {

    /**
     * Pairs the resource path with the "main" name to form the key for the layer that
     * createBodyLayer defines.
     */
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(new ResourceLocation("modid", "left_arm"), "main");

    private final ModelPart awaheart;

    private final ModelPart group67;
    
    private final ModelPart group47;

    /**
     * Each lookup goes one level down the tree built in createBodyLayer, so these strings must
     * match those names exactly. The order is also fixed: group67 is read from awaheart, and
     * group47 from group67.
     */
    public left_arm(ModelPart root) {
        this.awaheart = root.m_171324_("awaheart");
        this.group67 = awaheart.m_171324_("group67");
        this.group47 = group67.m_171324_("group47");
    }
    

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();
        
        // awaheart has no boxes of its own and only places the whole arm. Its sixth pose value,
        // 2.9234, is just under pi, so it turns the arm nearly half a revolution.
        PartDefinition awaheart = partdefinition.m_171599_("awaheart",
                CubeListBuilder.m_171558_(), 
                PartPose.m_171423_(-0.3438F, 4.7031F, -3.5469F, 0.0F, 0.0F, 2.9234F));

        // Only three values are given here, so group67 is shifted from awaheart but not turned.
        PartDefinition group67 = awaheart.m_171599_("group67",
                CubeListBuilder.m_171558_(), 
                PartPose.m_171419_(-3.1875F, 3.8281F, 1.4844F));
        
        group67.m_171599_("cube_r1", CubeListBuilder.m_171558_()
                .m_171514_(20, 11) 
                .m_171488_(-6.0F, -4.0F, 0.0F,
                        5.0F, 4.0F, 5.0F,   
                        new CubeDeformation(-0.2F)), 
                PartPose.m_171423_(0.3281F, 1.1719F,-0.4688F,0.0F, 0.0F, 0.2182F)); 

        group67.m_171599_("cube_r2", CubeListBuilder.m_171558_()
                .m_171514_(0, 21) 
                .m_171488_(-8.0F, 0.0F, 1.0F,
                        4.0F, 3.0F, 4.0F,   
                        new CubeDeformation(-0.2F)), 
                PartPose.m_171423_(3.3573F, 1.5594F,-1.1909F,0.6545F, 0.0F, 0.2182F)); 

        // The third size value of cube_r3 and cube_r4 is 0, which makes each a flat 8 by 9 panel.
        // Both use texture spot 26,37 and differ only in placement and in their 0.5672 and 0.9599
        // turns.
        group67.m_171599_("cube_r3", CubeListBuilder.m_171558_()
                .m_171514_(26, 37) 
                .m_171488_(-4.0F, -3.5F, 0.0F,
                        8.0F, 9.0F, 0.0F,   
                        new CubeDeformation(0.0F)), 
                PartPose.m_171423_(-4.225F, 2.2300F,1.4531F,0.0F, 0.0F, 0.5672F)); 

        group67.m_171599_("cube_r4", CubeListBuilder.m_171558_()
                .m_171514_(26, 37) 
                .m_171488_(-4.0F, -3.5F, 0.0F,
                        8.0F, 9.0F, 0.0F,   
                        new CubeDeformation(0.0F)), 
                PartPose.m_171423_(-5.85F, 2.5425F,2.8281F,0.0F, 0.0F, 0.9599F)); 

        group67.m_171599_("cube_r5", CubeListBuilder.m_171558_()
                .m_171514_(20, 20) 
                .m_171488_(-1.5F, -0.5F, -2.0F,
                        5.0F, 3.0F, 4.0F,   
                        new CubeDeformation(-0.2F)), 
                PartPose.m_171423_(-4.0351F, -1.7590F,2.8281F,0.0F, 0.0F, 1.1781F)); 

        // group47 sits at 0.3281, 1.1719, -0.4688, which is the same offset as cube_r1's pose.
        PartDefinition group47 = group67.m_171599_("group47",
                CubeListBuilder.m_171558_(), 
                PartPose.m_171419_(0.3281F, 1.1719F, -0.4688F));

        // cube_r6 repeats cube_r1's texture spot, box and 0.2182 turn. Together with group47's
        // offset, this places it on cube_r1's spot.
        group47.m_171599_("cube_r6", CubeListBuilder.m_171558_()
                .m_171514_(20, 11) 
                .m_171488_(-6.0F, -4.0F, 0.0F,
                        5.0F, 4.0F, 5.0F,   
                        new CubeDeformation(-0.2F)), 
                PartPose.m_171423_(0.0F, 0.0F, 0.0F,0.0F, 0.0F, 0.2182F)); 



        // The 64 by 64 size bounds every texture spot used above, for example 26,37 with an 8-wide
        // panel.
        return LayerDefinition.m_171565_(meshdefinition, 64, 64);
    }

    /**
     * Left empty, so movement, age and head angles have no effect on this model.
     */
    @Override
    public void m_6973_(T entity,
                        float limbSwing,
                        float limbSwingAmount,
                        float ageInTicks,
                        float netHeadYaw,
                        float headPitch) {
    }

    @Override
    public void m_7695_(PoseStack pose,
                        VertexConsumer vertex,
                        int packedLight,
                        int packedOverlay,
                        float r, float g, float b, float a) {
        // Only awaheart is drawn directly; its children come with it because they were attached
        // under it. The light, overlay and colour arguments are passed on unchanged.
        awaheart.m_104306_(pose, vertex, packedLight, packedOverlay, r, g, b, a);
    }
}
