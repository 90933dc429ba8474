/*
 * Defines an entity model as a tree of boxed parts and animates one joint of it. createBodyLayer
 * builds and bakes the tree once; the constructor then resolves the named parts from the baked
 * root, records the rest pose of wei and draws random wave parameters. m_6973_ overwrites wei's
 * pose on each call with that rest pose plus a sum of sines in ageInTicks and a lean that grows
 * with limbSwingAmount. The rest of the chain hangs below wei through zhen_tial, group40, wei2,
 * group42 and wei3, ending in group46, group44 and knife, so moving wei carries all of it. m_7695_
 * draws only the root spine part, which carries every other part.
 */
package org.prisalor.fismycelium.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Random;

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

public class spine<T extends Entity> extends EntityModel<T> {
	/**
	 * Static key that pairs the spine resource location with the main layer name, so the baked
	 * layer can be looked up without a model instance.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("modid", "spine"), "main");
	/**
	 * Each reference mirrors a node of the same name in createBodyLayer. Only wei is changed after
	 * construction, and spine is the only part drawn directly.
	 */
	private final ModelPart spine;
	private final ModelPart ribs2;
	private final ModelPart wei;
	private final ModelPart zhen_tial;
	private final ModelPart group40;
	private final ModelPart wei2;
	private final ModelPart group42;
	private final ModelPart wei3;
	private final ModelPart group46;
	private final ModelPart group48;
	private final ModelPart group44;
	private final ModelPart group45;
	private final ModelPart g12;
	private final ModelPart g13;
	private final ModelPart knife;
	private final ModelPart group49;
	private final ModelPart group56;
	private final ModelPart ribs3;
	/**
	 * Rest values of wei's three pose fields, captured once. Each animation call rebuilds the pose
	 * from them rather than adding to the last call's result, so the sway cannot drift away from
	 * the rest pose over time.
	 */
	private final float baseWeiX;
	private final float baseWeiY;
	private final float baseWeiZ;
	/**
	 * Wave parameters for wei's first pose field. F multiplies time, P is the starting phase and A
	 * the amplitude. The 1 set draws from higher frequency and amplitude ranges than the 2 set,
	 * though the ranges overlap.
	 */
	private final float wxF1;
	private final float wxP1;
	private final float wxA1;
	private final float wxF2;
	private final float wxP2;
	private final float wxA2;
	/**
	 * Same ranges as the x set but drawn separately, so the x and z waves do not stay in step.
	 */
	private final float wzF1;
	private final float wzP1;
	private final float wzA1;
	private final float wzF2;
	private final float wzP2;
	private final float wzA2;
	/**
	 * A single wave for the middle pose field, with the smallest amplitude range of the three
	 * sets.
	 */
	private final float wyF1;
	private final float wyP1;
	private final float wyA1;

	/**
	 * Each lookup uses the part found just before it as its parent, so the order of these lines
	 * follows the tree and cannot be shuffled. Every name passed here must match a name registered
	 * under the same parent in createBodyLayer.
	 */
	public spine(ModelPart root) {
		this.spine = root.m_171324_("spine");
		this.ribs2 = this.spine.m_171324_("ribs2");
		this.wei = this.spine.m_171324_("wei");
		this.zhen_tial = this.wei.m_171324_("zhen_tial");
		this.group40 = this.zhen_tial.m_171324_("group40");
		this.wei2 = this.group40.m_171324_("wei2");
		this.group42 = this.wei2.m_171324_("group42");
		this.wei3 = this.group42.m_171324_("wei3");
		this.group46 = this.wei3.m_171324_("group46");
		this.group48 = this.group46.m_171324_("group48");
		this.group44 = this.wei3.m_171324_("group44");
		this.group45 = this.group44.m_171324_("group45");
		this.g12 = this.group45.m_171324_("g12");
		this.g13 = this.group45.m_171324_("g13");
		this.knife = this.wei3.m_171324_("knife");
		this.group49 = this.knife.m_171324_("group49");
		this.group56 = this.knife.m_171324_("group56");
		this.ribs3 = this.spine.m_171324_("ribs3");
		// Read straight after the lookups and before any m_6973_ call can change wei, so these
		// hold the pose baked from createBodyLayer.
		this.baseWeiX = this.wei.f_104203_;
		this.baseWeiY = this.wei.f_104204_;
		this.baseWeiZ = this.wei.f_104205_;
		// Per-instance frequencies, phases and amplitudes so each model sways differently
		Random random = new Random();
		// nextFloat lies in [0, 1), so wxF1 falls in [0.6, 2.0), wxP1 in [0, 6.2832) and wxA1 in
		// [0.08, 0.18). For example, a draw of 0.5 in each gives F 1.3, P 3.1416 and A 0.13.
		this.wxF1 = 0.6F + random.nextFloat() * 1.4F;
		this.wxP1 = random.nextFloat() * 6.2832F;
		this.wxA1 = 0.08F + random.nextFloat() * 0.1F;
		// wxF2 falls in [0.2, 0.9) and wxA2 in [0.05, 0.12), so the two x waves together stay
		// below 0.18 + 0.12 = 0.30 away from the rest value.
		this.wxF2 = 0.2F + random.nextFloat() * 0.7F;
		this.wxP2 = random.nextFloat() * 6.2832F;
		this.wxA2 = 0.05F + random.nextFloat() * 0.07F;
		this.wzF1 = 0.6F + random.nextFloat() * 1.4F;
		this.wzP1 = random.nextFloat() * 6.2832F;
		this.wzA1 = 0.08F + random.nextFloat() * 0.1F;
		this.wzF2 = 0.2F + random.nextFloat() * 0.7F;
		this.wzP2 = random.nextFloat() * 6.2832F;
		this.wzA2 = 0.05F + random.nextFloat() * 0.07F;
		// wyF1 falls in [0.3, 1.1) and wyA1 in [0.03, 0.09), so the middle field never moves more
		// than 0.09 from its rest value.
		this.wyF1 = 0.3F + random.nextFloat() * 0.8F;
		this.wyP1 = random.nextFloat() * 6.2832F;
		this.wyA1 = 0.03F + random.nextFloat() * 0.06F;
	}

	/**
	 * Builds the mesh as a tree rooted at spine. Parts created with an empty box list, such as
	 * spine, wei, zhen_tial, g12, g13, group49 and group56, add no geometry of their own. They
	 * serve only as pivots whose offset and rotation carry their children. The CubeDeformation
	 * values are mostly negative, which shrinks each box inward from its stated size.
	 */
	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.m_171576_();
		PartDefinition spine2 = partdefinition.m_171599_("spine", CubeListBuilder.m_171558_(), PartPose.m_171419_(-1.0F, 0.0F, 3.0F));
		spine2.m_171599_("cube_r1", CubeListBuilder.m_171558_().m_171514_(24, 61).m_171488_(-1.5F, -5.4825F, -2.3032F, 3.0F, 6.0F, 3.0F, new CubeDeformation(-0.8F)), PartPose.m_171423_(0.0625F, 7.712F, 0.1428F, -0.1309F, 0.0F, -3.1416F));
		spine2.m_171599_("cube_r2", CubeListBuilder.m_171558_().m_171514_(60, 61).m_171488_(-1.5F, -4.4825F, -2.3032F, 3.0F, 5.0F, 3.0F, new CubeDeformation(-0.65F)), PartPose.m_171423_(0.0F, 4.1875F, 0.5F, 0.0873F, 0.0F, -3.1416F));
		spine2.m_171599_("cube_r3", CubeListBuilder.m_171558_().m_171514_(36, 70).m_171488_(-1.5F, -3.0F, -2.0F, 2.0F, 5.0F, 3.0F, new CubeDeformation(-0.6F)), PartPose.m_171423_(-0.5F, 5.0691F, 0.8729F, 0.0873F, 0.0F, -3.1416F));
		spine2.m_171599_("cube_r4", CubeListBuilder.m_171558_().m_171514_(66, 20).m_171488_(-1.5F, -5.0F, -2.0F, 2.0F, 6.0F, 3.0F, new CubeDeformation(-0.6F)), PartPose.m_171423_(-0.5F, 7.8906F, 0.6719F, -0.1309F, 0.0F, -3.1416F));
		spine2.m_171599_("cube_r5", CubeListBuilder.m_171558_().m_171514_(64, 44).m_171488_(-1.5F, -5.0F, -2.0F, 2.0F, 6.0F, 3.0F, new CubeDeformation(-0.5F)), PartPose.m_171423_(-0.5F, 0.0F, 0.8125F, -0.0436F, 0.0F, -3.1416F));
		spine2.m_171599_("cube_r6", CubeListBuilder.m_171558_().m_171514_(66, 38).m_171488_(-1.5F, -2.0F, -1.5F, 3.0F, 3.0F, 3.0F, new CubeDeformation(-0.6F)), PartPose.m_171423_(0.0F, 11.1771F, -0.2528F, -0.1309F, 0.0F, -3.1416F));
		spine2.m_171599_("cube_r7", CubeListBuilder.m_171558_().m_171514_(76, 28).m_171488_(-1.5F, -1.0F, -1.5F, 3.0F, 2.0F, 3.0F, new CubeDeformation(-0.5F)), PartPose.m_171423_(0.0F, 9.349F, -0.4559F, -0.1309F, 0.0F, -3.1416F));
		spine2.m_171599_("cube_r8", CubeListBuilder.m_171558_().m_171514_(76, 23).m_171488_(-1.5F, -1.0F, -1.5F, 3.0F, 2.0F, 3.0F, new CubeDeformation(-0.4F)), PartPose.m_171423_(0.0F, 6.0209F, -0.4559F, 0.1309F, 0.0F, -3.1416F));
		spine2.m_171599_("cube_r9", CubeListBuilder.m_171558_().m_171514_(76, 18).m_171488_(-1.5F, -2.0F, -2.0F, 3.0F, 2.0F, 3.0F, new CubeDeformation(-0.4F)), PartPose.m_171423_(0.0F, 2.0F, 0.0F, -0.0436F, 0.0F, -3.1416F));
		spine2.m_171599_("cube_r10", CubeListBuilder.m_171558_().m_171514_(74, 44).m_171488_(-1.5F, -2.0F, -2.0F, 3.0F, 2.0F, 3.0F, new CubeDeformation(-0.35F)).m_171514_(58, 0).m_171488_(-1.5F, -5.0F, -2.0F, 3.0F, 6.0F, 3.0F, new CubeDeformation(-0.6F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.0436F, 0.0F, -3.1416F));
		// ribs2 and ribs3 hang directly from spine as siblings of wei, so the sway applied to wei
		// leaves them fixed.
		PartDefinition ribs2 = spine2.m_171599_("ribs2", CubeListBuilder.m_171558_(), PartPose.m_171423_(0.5781F, 7.3594F, -0.6719F, 2.8362F, 1.3526F, 3.1416F));
		ribs2.m_171599_("cube_r11", CubeListBuilder.m_171558_().m_171514_(46, 70).m_171488_(-1.0F, -2.0F, -2.0F, 2.0F, 2.0F, 4.0F, new CubeDeformation(-0.5F)), PartPose.m_171423_(-0.3382F, 0.8594F, 1.5255F, 0.1745F, 0.0F, 0.0F));
		// wei is the only animated joint. Its pose here becomes baseWeiX, baseWeiY and baseWeiZ,
		// and the waves in m_6973_ move around these values.
		PartDefinition wei = spine2.m_171599_("wei", CubeListBuilder.m_171558_(), PartPose.m_171423_(0.0F, 12.0781F, -0.125F, 0.2559F, 0.056F, -0.211F));
		wei.m_171599_("cube_r12", CubeListBuilder.m_171558_().m_171514_(12, 63).m_171488_(-1.5F, -4.4825F, -2.3032F, 3.0F, 5.0F, 3.0F, new CubeDeformation(-1.1F)), PartPose.m_171423_(0.0625F, -0.4694F, 0.7909F, 0.0F, 0.0F, -3.1416F));
		wei.m_171599_("cube_r13", CubeListBuilder.m_171558_().m_171514_(64, 53).m_171488_(-1.5F, -3.4825F, -2.3032F, 3.0F, 4.0F, 3.0F, new CubeDeformation(-1.1F)), PartPose.m_171423_(0.2344F, -0.5301F, 0.5645F, 0.0F, 0.0F, -3.1416F));
		// zhen_tial has a zero offset, so it pivots at wei's origin with only an extra rotation.
		// Each later link, group40, wei2, group42 and wei3, is offset further along its parent's
		// second axis (3.59, 5.0, 3.6563 and 4.0469), which strings the chain out below wei.
		PartDefinition zhen_tial = wei.m_171599_("zhen_tial", CubeListBuilder.m_171558_(), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.1309F, 0.0F, 0.0F));
		zhen_tial.m_171599_("cube_r14", CubeListBuilder.m_171558_().m_171514_(0, 64).m_171488_(-2.0F, -2.0F, -1.0F, 3.0F, 5.0F, 3.0F, new CubeDeformation(-0.7F)), PartPose.m_171423_(-0.4853F, 2.4645F, -0.5647F, 0.0338F, 0.0367F, 3.1139F));
		zhen_tial.m_171599_("cube_r15", CubeListBuilder.m_171558_().m_171514_(78, 7).m_171488_(-2.0F, -2.0F, -1.0F, 2.0F, 4.0F, 3.0F, new CubeDeformation(-0.6F)), PartPose.m_171423_(-0.9853F, 2.0583F, 0.6228F, 0.0338F, 0.0367F, 3.1139F));
		PartDefinition group40 = zhen_tial.m_171599_("group40", CubeListBuilder.m_171558_().m_171514_(76, 33).m_171488_(-1.5F, -1.0156F, -1.5F, 3.0F, 2.0F, 3.0F, new CubeDeformation(-0.4F)).m_171514_(0, 54).m_171488_(-1.5F, -1.0156F, -1.5F, 3.0F, 7.0F, 3.0F, new CubeDeformation(-0.75F)), PartPose.m_171423_(0.0F, 3.59F, -0.1547F, 0.4291F, 0.056F, -0.474F));
		group40.m_171599_("cube_r16", CubeListBuilder.m_171558_().m_171514_(66, 29).m_171488_(-2.0F, -3.0F, -1.0F, 2.0F, 6.0F, 3.0F, new CubeDeformation(-0.6F)), PartPose.m_171423_(-0.9853F, 2.4683F, 0.5432F, 0.0338F, 0.0367F, 3.1139F));
		group40.m_171599_("cube_r17", CubeListBuilder.m_171558_().m_171514_(76, 49).m_171488_(-1.5F, -1.0F, -1.5F, 3.0F, 2.0F, 3.0F, new CubeDeformation(-0.6F)), PartPose.m_171423_(0.0F, 4.2031F, 0.0F, 0.1745F, 0.0F, 0.0F));
		group40.m_171599_("cube_r18", CubeListBuilder.m_171558_().m_171514_(46, 76).m_171488_(-1.5F, -1.0F, -1.5F, 3.0F, 2.0F, 3.0F, new CubeDeformation(-0.5F)), PartPose.m_171423_(0.0F, 1.9844F, 0.0F, 0.1745F, 0.0F, 0.0F));
		// wei2 carries its own box plus three children, and the next link, group42, is attached
		// under it, so its rotation also bends everything further down.
		PartDefinition wei2 = group40.m_171599_("wei2", CubeListBuilder.m_171558_().m_171514_(36, 61).m_171488_(-1.5F, -1.2813F, -1.5F, 3.0F, 6.0F, 3.0F, new CubeDeformation(-0.95F)), PartPose.m_171423_(0.0F, 5.0F, 0.0F, 0.0F, 0.0F, -0.9163F));
		wei2.m_171599_("cube_r19", CubeListBuilder.m_171558_().m_171514_(12, 71).m_171488_(-1.0F, -2.5F, -1.5F, 2.0F, 5.0F, 3.0F, new CubeDeformation(-0.7F)), PartPose.m_171423_(-0.0187F, 1.8961F, 1.0961F, 0.0354F, 0.0352F, -3.1256F));
		wei2.m_171599_("cube_r20", CubeListBuilder.m_171558_().m_171514_(58, 76).m_171488_(-1.5F, -1.0F, -1.5F, 3.0F, 2.0F, 3.0F, new CubeDeformation(-0.7F)), PartPose.m_171423_(0.0F, 2.7188F, 0.0F, -0.2618F, 0.0F, 0.0F));
		wei2.m_171599_("cube_r21", CubeListBuilder.m_171558_().m_171514_(76, 54).m_171488_(-1.5F, -1.0F, -1.5F, 3.0F, 2.0F, 3.0F, new CubeDeformation(-0.7F)), PartPose.m_171423_(0.0F, 0.7188F, 0.0F, -0.3054F, 0.0F, 0.0F));
		PartDefinition group42 = wei2.m_171599_("group42", CubeListBuilder.m_171558_().m_171514_(12, 54).m_171488_(-1.5F, -0.9375F, -1.5F, 3.0F, 6.0F, 3.0F, new CubeDeformation(-0.8F)).m_171514_(22, 77).m_171488_(-1.5F, 3.0625F, -1.5F, 3.0F, 2.0F, 3.0F, new CubeDeformation(-0.5F)), PartPose.m_171423_(0.0F, 3.6563F, 0.0F, 0.0F, 0.0F, -0.6109F));
		group42.m_171599_("cube_r22", CubeListBuilder.m_171558_().m_171514_(0, 72).m_171488_(-1.0F, -2.5F, -1.5F, 2.0F, 5.0F, 3.0F, new CubeDeformation(-0.7F)), PartPose.m_171423_(-0.0187F, 1.8648F, 1.0961F, 0.0354F, 0.0352F, -3.1256F));
		// wei3 is where the chain branches into group46, group44 and knife. All three inherit the
		// sway applied at wei.
		PartDefinition wei3 = group42.m_171599_("wei3", CubeListBuilder.m_171558_().m_171514_(48, 61).m_171488_(-1.5F, -0.9844F, -1.5F, 3.0F, 6.0F, 3.0F, new CubeDeformation(-0.65F)).m_171514_(60, 69).m_171488_(-1.5F, 1.0156F, -1.5F, 3.0F, 4.0F, 3.0F, new CubeDeformation(-0.5F)), PartPose.m_171423_(0.0F, 4.0469F, 0.0F, -0.3644F, -0.0011F, -0.4376F));
		wei3.m_171599_("cube_r23", CubeListBuilder.m_171558_().m_171514_(68, 9).m_171488_(-2.0F, -3.0F, -1.0F, 2.0F, 6.0F, 3.0F, new CubeDeformation(-0.6F)), PartPose.m_171423_(-0.9853F, 2.1402F, 0.5432F, 0.0338F, 0.0367F, 3.1139F));
		PartDefinition group46 = wei3.m_171599_("group46", CubeListBuilder.m_171558_().m_171514_(70, 0).m_171488_(-1.2656F, -2.2656F, -1.5F, 3.0F, 4.0F, 3.0F, new CubeDeformation(-1.0F)), PartPose.m_171423_(1.0F, 0.9531F, 0.0F, -3.1416F, 0.0F, 2.9234F));
		group46.m_171599_("cube_r24", CubeListBuilder.m_171558_().m_171514_(34, 78).m_171488_(-1.5F, -2.0F, -1.5F, 3.0F, 3.0F, 2.0F, new CubeDeformation(-0.8F)), PartPose.m_171423_(0.1875F, 1.0469F, 0.375F, 0.0F, 0.0F, 0.1745F));
		// group48 gets no boxes and no children here, so drawing it adds no geometry.
		group46.m_171599_("group48", CubeListBuilder.m_171558_(), PartPose.m_171423_(0.1875F, 1.0469F, 0.375F, 0.0F, 0.0F, 0.2618F));
		PartDefinition group44 = wei3.m_171599_("group44", CubeListBuilder.m_171558_().m_171514_(72, 60).m_171488_(-1.5F, 1.4844F, -1.5F, 3.0F, 3.7188F, 3.0F, new CubeDeformation(0.2F)).m_171514_(72, 66).m_171488_(-1.5F, -0.5156F, -1.5F, 3.0F, 3.7188F, 3.0F, new CubeDeformation(-0.2F)), PartPose.m_171423_(0.0F, 4.2969F, 0.0F, -0.3927F, 0.0F, -0.48F));
		// group45 sits 5 units below group44's origin. It holds the largest of the chain's compact
		// boxes, 6 by 6.7187 by 6, and the two clusters g12 and g13.
		PartDefinition group45 = group44.m_171599_("group45", CubeListBuilder.m_171558_().m_171514_(34, 0).m_171488_(-3.3594F, -1.0F, -2.875F, 6.0F, 6.7187F, 6.0F, new CubeDeformation(-1.0F)), PartPose.m_171419_(0.0F, 5.0F, 0.0F));
		group45.m_171599_("cube_r25", CubeListBuilder.m_171558_().m_171514_(34, 20).m_171488_(-2.2198F, -1.6088F, -2.0693F, 4.0F, 5.7188F, 4.0F, new CubeDeformation(-0.3F)), PartPose.m_171423_(0.7969F, -0.2969F, -0.1719F, -0.0681F, 0.298F, -0.3593F));
		group45.m_171599_("cube_r26", CubeListBuilder.m_171558_().m_171514_(34, 29).m_171488_(-2.0F, -2.3594F, -2.0F, 4.0F, 4.7188F, 4.0F, new CubeDeformation(-0.3F)), PartPose.m_171423_(-0.8906F, 1.0313F, 1.1094F, 0.1309F, 0.0F, 0.1309F));
		group45.m_171599_("cube_r27", CubeListBuilder.m_171558_().m_171514_(34, 12).m_171488_(-3.0F, -2.3594F, -1.5F, 5.0F, 4.7188F, 4.0F, new CubeDeformation(-0.3F)), PartPose.m_171423_(-0.0938F, 1.8438F, -1.1562F, -0.1493F, -0.2053F, 0.0603F));
		// g12 and g13 share the same first two offset values and differ in the third (0.8682
		// against -1.4443) and in rotation. Each gathers several 4 by 4 by 4 boxes, with
		// deformations from -0.2 to -1.0.
		PartDefinition g12 = group45.m_171599_("g12", CubeListBuilder.m_171558_(), PartPose.m_171423_(-0.7833F, -0.9884F, 0.8682F, -0.5622F, 1.0497F, 0.8443F));
		g12.m_171599_("g_r1", CubeListBuilder.m_171558_().m_171514_(0, 46).m_171488_(-2.0F, -2.0F, -2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-1.0F)), PartPose.m_171423_(-0.4751F, 1.362F, -0.3178F, 2.3224F, -1.1227F, -1.1332F));
		g12.m_171599_("g_r2", CubeListBuilder.m_171558_().m_171514_(32, 45).m_171488_(-1.0F, -4.0F, -3.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-0.6F)), PartPose.m_171423_(-2.4729F, -0.2516F, 0.649F, 0.5266F, -0.3443F, 0.1354F));
		g12.m_171599_("g_r3", CubeListBuilder.m_171558_().m_171514_(16, 38).m_171488_(-2.0F, -2.0F, -2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-0.2F)), PartPose.m_171423_(0.1881F, 1.7455F, 3.7109F, 1.1488F, 0.2405F, 1.078F));
		g12.m_171599_("g_r4", CubeListBuilder.m_171558_().m_171514_(0, 38).m_171488_(-2.0F, -2.0F, -2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-0.4F)), PartPose.m_171423_(0.3109F, -1.1173F, 2.3982F, -1.8871F, -1.4291F, -1.4234F));
		g12.m_171599_("g_r5", CubeListBuilder.m_171558_().m_171514_(34, 37).m_171488_(-1.0F, -4.0F, -3.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-0.6F)), PartPose.m_171423_(-2.3136F, -1.0484F, 2.674F, 0.9309F, -0.4728F, 0.8277F));
		PartDefinition g13 = group45.m_171599_("g13", CubeListBuilder.m_171558_(), PartPose.m_171423_(-0.7833F, -0.9884F, -1.4443F, -2.4486F, -1.2461F, 0.9027F));
		g13.m_171599_("g_r6", CubeListBuilder.m_171558_().m_171514_(48, 53).m_171488_(-1.0F, -4.0F, -3.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-1.0F)), PartPose.m_171423_(-1.3448F, -0.3297F, -2.3885F, 0.307F, -0.9792F, 1.7068F));
		g13.m_171599_("g_r7", CubeListBuilder.m_171558_().m_171514_(32, 53).m_171488_(-1.0F, -4.0F, -3.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-0.6F)), PartPose.m_171423_(-1.7385F, -0.2516F, 5.5396F, 0.5266F, -0.3443F, 0.1354F));
		g13.m_171599_("g_r8", CubeListBuilder.m_171558_().m_171514_(52, 12).m_171488_(-2.0F, -2.0F, -2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-0.5F)), PartPose.m_171423_(1.2193F, 2.0892F, 3.8046F, 0.9366F, 0.2488F, 0.938F));
		g13.m_171599_("g_r9", CubeListBuilder.m_171558_().m_171514_(50, 36).m_171488_(-2.0F, -2.0F, -2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-0.5F)), PartPose.m_171423_(0.8444F, 1.7455F, 2.9921F, 0.7561F, 0.2405F, 1.078F));
		g13.m_171599_("g_r10", CubeListBuilder.m_171558_().m_171514_(50, 28).m_171488_(-1.0F, -4.0F, -3.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-0.3F)), PartPose.m_171423_(2.6103F, -3.5938F, 2.1109F, 0.964F, -0.959F, 2.4724F));
		g13.m_171599_("g_r11", CubeListBuilder.m_171558_().m_171514_(50, 20).m_171488_(-1.0F, -4.0F, -3.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-1.0F)), PartPose.m_171423_(2.288F, -0.2632F, -2.5221F, -0.9015F, -0.8809F, -0.9464F));
		g13.m_171599_("g_r12", CubeListBuilder.m_171558_().m_171514_(48, 45).m_171488_(-1.0F, -4.0F, -3.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-0.6F)), PartPose.m_171423_(-1.6261F, -0.4391F, 2.674F, 0.9309F, -0.4728F, 0.8277F));
		g13.m_171599_("g_r13", CubeListBuilder.m_171558_().m_171514_(16, 46).m_171488_(-2.0F, -2.0F, -2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-0.7F)), PartPose.m_171423_(-0.182F, 0.5102F, -0.5001F, -1.5613F, -0.0083F, -0.935F));
		// knife's own box repeats group46's box exactly: same start corner, same 3 by 4 by 3 size
		// and the same -1.0 deformation. knife is offset at -1 where group46 is offset at 1, and
		// its cube_r28 repeats cube_r24's pose.
		PartDefinition knife = wei3.m_171599_("knife", CubeListBuilder.m_171558_().m_171514_(24, 70).m_171488_(-1.2656F, -2.2656F, -1.5F, 3.0F, 4.0F, 3.0F, new CubeDeformation(-1.0F)), PartPose.m_171423_(-1.0F, 3.0F, 0.0F, 0.0F, 0.0F, 0.2182F));
		knife.m_171599_("cube_r28", CubeListBuilder.m_171558_().m_171514_(78, 38).m_171488_(-1.5F, -2.0F, -1.5F, 3.0F, 3.0F, 2.0F, new CubeDeformation(-0.8F)), PartPose.m_171423_(0.1875F, 1.0469F, 0.375F, 0.0F, 0.0F, 0.1745F));
		PartDefinition group49 = knife.m_171599_("group49", CubeListBuilder.m_171558_(), PartPose.m_171423_(0.1875F, 2.0469F, 0.7344F, -0.0873F, 0.0F, 0.1309F));
		// cube_r29 and cube_r30, on group49 and group56, are the largest boxes in the model at 15
		// by 17 by 2. Combining part offset and box start gives near-equal left edges before
		// rotation: 3.0 - 8.5 = -5.5 here and 7.8125 - 13.5 = -5.6875 for cube_r30. The two differ
		// mainly in group49 and group56's third offset value and their rotations.
		group49.m_171599_("cube_r29", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-8.5F, -4.0F, -1.5F, 15.0F, 17.0F, 2.0F, new CubeDeformation(-1.0F)), PartPose.m_171423_(3.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.1745F));
		PartDefinition group56 = knife.m_171599_("group56", CubeListBuilder.m_171558_(), PartPose.m_171423_(0.1875F, 2.0469F, -0.6094F, -0.3996F, 0.2079F, 0.0643F));
		group56.m_171599_("cube_r30", CubeListBuilder.m_171558_().m_171514_(0, 19).m_171488_(-13.5F, -4.0F, -1.5F, 15.0F, 17.0F, 2.0F, new CubeDeformation(-1.0F)), PartPose.m_171423_(7.8125F, 0.0F, 0.0F, 0.0F, 0.0F, 0.1745F));
		// ribs3 is built the same way as ribs2: an empty pivot with one 2 by 2 by 4 box, rotated
		// on its middle axis instead.
		PartDefinition ribs3 = spine2.m_171599_("ribs3", CubeListBuilder.m_171558_(), PartPose.m_171423_(2.1406F, 7.0F, -0.5781F, 0.0F, 1.789F, 0.0F));
		ribs3.m_171599_("cube_r31", CubeListBuilder.m_171558_().m_171514_(72, 72).m_171488_(-1.0F, -2.0F, -2.0F, 2.0F, 2.0F, 4.0F, new CubeDeformation(-0.5F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.1745F, 0.0F, 0.0F));
		// Bakes the tree with the two 128 values. Every UV offset used above lies inside that
		// range, the largest being 78 on each axis.
		return LayerDefinition.m_171565_(meshdefinition, 128, 128);
	}

	/**
	 * Each call assigns wei's three pose fields outright from the stored base values. Repeated
	 * calls with the same ageInTicks and limbSwingAmount therefore give the same pose.
	 */
	public void m_6973_(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// Slows the age counter. For example, 100 ticks give a time of 9, and a wave with F 1.0
		// completes one cycle about every 70 ticks (6.2832 / 0.09).
		float time = ageInTicks * 0.09F;
		float swing = limbSwingAmount;
		// Tail sway: sum of sine waves around the rest pose, plus a lean from movement
		this.wei.f_104203_ = this.baseWeiX + (float)(Math.sin(time * this.wxF1 + this.wxP1) * this.wxA1 + Math.sin(time * this.wxF2 + this.wxP2) * this.wxA2) + swing * 0.35F;
		// The middle field has no movement term, so only the first and third fields lean with
		// limbSwingAmount.
		this.wei.f_104204_ = this.baseWeiY + (float)(Math.sin(time * this.wyF1 + this.wyP1) * this.wyA1);
		// Same form as the first field, but the lean is 0.22 per unit of swing instead of 0.35. At
		// a swing of 1, the third field shifts by 0.22 beyond its waves, while the first shifts by
		// 0.35.
		this.wei.f_104205_ = this.baseWeiZ + (float)(Math.sin(time * this.wzF1 + this.wzP1) * this.wzA1 + Math.sin(time * this.wzF2 + this.wzP2) * this.wzA2) + swing * 0.22F;
	}

	/**
	 * Drawing the root part carries the whole tree, since every other part was attached under
	 * spine in createBodyLayer. Light, overlay and colour values pass through unchanged.
	 */
	public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		this.spine.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
	}
}
