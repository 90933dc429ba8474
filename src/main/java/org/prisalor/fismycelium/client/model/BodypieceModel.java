/*
 * Describes a fixed, unanimated entity model made of two separate part trees, awaheart and
 * awalung, each a nest of pivots carrying boxes and flat planes. createBodyLayer builds the whole
 * tree once as data on a 128 by 128 texture. The constructor then walks the baked root and keeps a
 * field for each named group, using the same string names as createBodyLayer, so the two methods
 * must always be changed together. The pose hook is empty, so every part keeps the pose it was
 * given at build time. Rendering passes only the two roots, and their children are drawn through
 * them.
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

/**
 * The type parameter only satisfies the superclass; no method here reads any entity state, so the
 * model looks the same for every entity it is used with.
 */
public class BodypieceModel<T extends Entity> extends EntityModel<T> {

	/**
	 * Public static key for this model's layer, built from a resource location plus the layer name
	 * main.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("modid", "bodypiecemodel"), "main");
	/**
	 * Root of the first tree and the first part drawn by the render method; every field from here
	 * down to g11 sits somewhere beneath it.
	 */
	private final ModelPart awaheart;
	private final ModelPart upperflower2;
	/**
	 * Pivot with no cubes of its own, placed at zero offset; it groups the four clusters group28,
	 * group25, group12 and group24.
	 */
	private final ModelPart heart;
	private final ModelPart group28;
	private final ModelPart group29;
	private final ModelPart group30;
	private final ModelPart group31;
	private final ModelPart group25;
	private final ModelPart group26;
	private final ModelPart group27;
	private final ModelPart group12;
	private final ModelPart group18;
	private final ModelPart group19;
	private final ModelPart group15;
	private final ModelPart group16;
	private final ModelPart group17;
	private final ModelPart group20;
	private final ModelPart group21;
	private final ModelPart group24;
	private final ModelPart group13;
	private final ModelPart group22;
	private final ModelPart group14;
	private final ModelPart group23;
	/**
	 * Pivot for the two flat rib planes and the two stalk chains group32 and group35; the tilt it
	 * gets at build time carries into all of them.
	 */
	private final ModelPart ribs;
	private final ModelPart group32;
	private final ModelPart group33;
	private final ModelPart group34;
	private final ModelPart g9;
	private final ModelPart group35;
	private final ModelPart group36;
	private final ModelPart group37;
	private final ModelPart UpperTorsoGrowthFungus2;
	private final ModelPart g11;
	/**
	 * Root of the second tree, a sibling of awaheart rather than a child; lungh, g10 and group38
	 * sit beneath it.
	 */
	private final ModelPart awalung;
	private final ModelPart lungh;
	private final ModelPart g10;
	private final ModelPart group38;

	/**
	 * Rebuilds the field tree top-down from the baked root. Each field is fetched from its parent
	 * by the exact name that createBodyLayer gave it. If a part is renamed or moved to another
	 * parent there, this lookup must be changed to match.
	 */
	public BodypieceModel(ModelPart root) {
		this.awaheart = root.m_171324_("awaheart");
		this.upperflower2 = awaheart.m_171324_("upperflower2");
		this.heart = awaheart.m_171324_("heart");
		// Child lookups go through the field that was just assigned, so each parent's line must
		// stay above the lines of its children; otherwise the child would be read from a field
		// that is still null.
		this.group28 = heart.m_171324_("group28");
		this.group29 = group28.m_171324_("group29");
		this.group30 = group28.m_171324_("group30");
		this.group31 = group28.m_171324_("group31");
		this.group25 = heart.m_171324_("group25");
		this.group26 = group25.m_171324_("group26");
		this.group27 = group25.m_171324_("group27");
		this.group12 = heart.m_171324_("group12");
		this.group18 = group12.m_171324_("group18");
		this.group19 = group18.m_171324_("group19");
		this.group15 = group12.m_171324_("group15");
		this.group16 = group15.m_171324_("group16");
		this.group17 = group16.m_171324_("group17");
		this.group20 = group12.m_171324_("group20");
		this.group21 = group20.m_171324_("group21");
		this.group24 = heart.m_171324_("group24");
		this.group13 = group24.m_171324_("group13");
		this.group22 = group13.m_171324_("group22");
		this.group14 = group24.m_171324_("group14");
		this.group23 = group14.m_171324_("group23");
		// ribs hangs directly off awaheart, next to heart, not inside it.
		this.ribs = awaheart.m_171324_("ribs");
		this.group32 = ribs.m_171324_("group32");
		this.group33 = group32.m_171324_("group33");
		this.group34 = group33.m_171324_("group34");
		this.g9 = group33.m_171324_("g9");
		this.group35 = ribs.m_171324_("group35");
		this.group36 = group35.m_171324_("group36");
		// group37 is fetched from group36 even though createBodyLayer never keeps its definition
		// in a local variable; it is still registered under that name.
		this.group37 = group36.m_171324_("group37");
		// The field name keeps the mixed case of the part name, because the lookup string and the
		// build string must be identical.
		this.UpperTorsoGrowthFungus2 = awaheart.m_171324_("UpperTorsoGrowthFungus2");
		this.g11 = awaheart.m_171324_("g11");
		// The second root is read from the top-level root, not from awaheart, matching where
		// createBodyLayer attaches it.
		this.awalung = root.m_171324_("awalung");
		this.lungh = awalung.m_171324_("lungh");
		this.g10 = lungh.m_171324_("g10");
		this.group38 = lungh.m_171324_("group38");
	}

	/**
	 * Builds the part tree as plain data. Each named child is added to its parent with a pose
	 * relative to that parent, so offsets and rotations add up down the tree. The cube_r, g_r and
	 * FungalPlanes leaves carry most of the boxes, while most group nodes are empty pivots. The
	 * result is bound to a 128 by 128 texture.
	 */
	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.m_171576_();

		// awaheart combines an offset with a rotation about z, and every descendant is placed in
		// this rotated frame. Changing this one rotation therefore turns the whole first tree.
		PartDefinition awaheart = partdefinition.m_171599_("awaheart", CubeListBuilder.m_171558_(), PartPose.m_171423_(-0.3438F, 4.7031F, -3.5469F, 0.0F, 0.0F, 2.9234F));

		// A positive deformation grows each face outward, so this 8 by 12 by 4 box at 0.1 renders
		// as 8.2 by 12.2 by 4.2.
		awaheart.m_171599_("cube_r1", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-3.0F, -5.0F, -5.0F, 8.0F, 12.0F, 4.0F, new CubeDeformation(0.1F)), PartPose.m_171423_(0.1615F, -2.3168F, 6.5469F, 0.0F, 0.0F, 0.2182F));

		// cube_r1, cube_r2 and cube_r3 share the same z rotation, so the three body boxes stay
		// tilted together.
		awaheart.m_171599_("cube_r2", CubeListBuilder.m_171558_().m_171514_(28, 35).m_171488_(-4.0F, -4.0F, -1.0F, 7.0F, 5.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.5F, -0.1875F, 2.2969F, 0.0F, 0.0F, 0.2182F));

		awaheart.m_171599_("cube_r3", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171488_(-5.0F, -4.0F, -1.0F, 9.0F, 5.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.0625F, 3.8125F, 2.0469F, 0.0F, 0.0F, 0.2182F));

		// upperflower2 is an empty pivot. Its three children each have a zero-height size, so each
		// is a flat 7 by 7 sheet rather than a solid box.
		PartDefinition upperflower2 = awaheart.m_171599_("upperflower2", CubeListBuilder.m_171558_(), PartPose.m_171423_(-1.5323F, -1.4034F, 0.7053F, -0.3267F, 0.3143F, 2.9673F));

		upperflower2.m_171599_("cube_r4", CubeListBuilder.m_171558_().m_171514_(0, 26).m_171488_(-3.5F, 0.0F, -3.5F, 7.0F, 0.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.2208F, -0.9049F, -0.592F, 0.288F, -0.0234F, 0.4351F));

		upperflower2.m_171599_("cube_r5", CubeListBuilder.m_171558_().m_171514_(24, 7).m_171488_(-3.5F, 0.0F, -3.5F, 7.0F, 0.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.2854F, -4.0746F, -1.5116F, 0.405F, 0.2885F, 0.4347F));

		upperflower2.m_171599_("cube_r6", CubeListBuilder.m_171558_().m_171514_(24, 0).m_171488_(-3.5F, 0.0F, -3.5F, 7.0F, 0.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.2208F, 0.9049F, 0.592F, 0.3927F, 0.3054F, 0.3927F));

		// A three-value pose carries an offset only; here it is all zero, so heart adds no
		// transform and only groups its children.
		PartDefinition heart = awaheart.m_171599_("heart", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		PartDefinition group28 = heart.m_171599_("group28", CubeListBuilder.m_171558_(), PartPose.m_171419_(-0.141F, -1.6F, 0.8576F));

		PartDefinition group29 = group28.m_171599_("group29", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 1.375F, 0.0F));

		// A negative deformation shrinks each face inward. This 4-unit cube at -0.5 renders 3
		// units per side.
		group29.m_171599_("cube_r7", CubeListBuilder.m_171558_().m_171514_(64, 43).m_171488_(-2.0F, -2.0F, -2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-0.5F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.5236F, -0.6981F, -0.1745F));

		PartDefinition group30 = group28.m_171599_("group30", CubeListBuilder.m_171558_(), PartPose.m_171419_(-1.125F, 0.7656F, 0.0F));

		// Each leaf in this cluster sits at its group's origin with its own rotation, so only the
		// group offsets separate the overlapping shrunken cubes.
		group30.m_171599_("cube_r8", CubeListBuilder.m_171558_().m_171514_(16, 67).m_171488_(-2.0F, -2.0F, -2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-0.6F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.1104F, 0.5547F, 0.0559F));

		group30.m_171599_("cube_r9", CubeListBuilder.m_171558_().m_171514_(72, 18).m_171488_(-1.5F, -1.5F, -1.5F, 3.0F, 3.0F, 3.0F, new CubeDeformation(-0.6F)), PartPose.m_171423_(-0.5025F, 1.6609F, 0.1561F, -0.3018F, 0.8098F, -1.2677F));

		// group31 uses a zero pose, so its cubes share group28's frame directly.
		PartDefinition group31 = group28.m_171599_("group31", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		group31.m_171599_("cube_r10", CubeListBuilder.m_171558_().m_171514_(0, 68).m_171488_(-2.0F, -2.0F, -2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-0.7F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.0008F, -0.3065F, -0.4474F));

		group31.m_171599_("cube_r11", CubeListBuilder.m_171558_().m_171514_(54, 69).m_171488_(-1.5F, -1.5F, -1.5F, 3.0F, 3.0F, 3.0F, new CubeDeformation(-0.6F)), PartPose.m_171423_(-0.5197F, 0.7109F, -0.7865F, 0.0098F, -0.2577F, -0.5467F));

		// group25 holds one cube of its own plus two offset sub-groups, each with a single small
		// cube.
		PartDefinition group25 = heart.m_171599_("group25", CubeListBuilder.m_171558_(), PartPose.m_171419_(-0.5785F, 1.6188F, 0.5295F));

		group25.m_171599_("cube_r12", CubeListBuilder.m_171558_().m_171514_(42, 69).m_171488_(-1.0F, -2.0F, -1.0F, 3.0F, 4.0F, 3.0F, new CubeDeformation(-0.7F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.2051F, -0.0055F, -0.2506F));

		PartDefinition group26 = group25.m_171599_("group26", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.8438F, 2.1719F, 0.9844F));

		group26.m_171599_("cube_r13", CubeListBuilder.m_171558_().m_171514_(16, 52).m_171488_(0.0F, -2.0F, -1.0F, 2.0F, 3.0F, 3.0F, new CubeDeformation(-0.5F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.3632F, 0.0812F, -0.6787F));

		PartDefinition group27 = group25.m_171599_("group27", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0767F, 1.9186F, 0.8432F));

		group27.m_171599_("cube_r14", CubeListBuilder.m_171558_().m_171514_(72, 28).m_171488_(-2.0F, -1.0F, -1.0F, 3.0F, 2.0F, 2.0F, new CubeDeformation(-0.8F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.1747F, -0.4759F, 2.1011F));

		// Unlike the other heart clusters, group12 carries a rotation, so every branch beneath it
		// (group18, group15, group20) is tilted with it.
		PartDefinition group12 = heart.m_171599_("group12", CubeListBuilder.m_171558_(), PartPose.m_171423_(-0.2331F, -2.7806F, 1.5867F, 0.2661F, 0.0729F, 0.0649F));

		PartDefinition group18 = group12.m_171599_("group18", CubeListBuilder.m_171558_(), PartPose.m_171419_(-1.7446F, -2.3123F, 0.3619F));

		group18.m_171599_("cube_r15", CubeListBuilder.m_171558_().m_171514_(72, 50).m_171488_(-2.0F, -1.0F, -1.0F, 3.0F, 2.0F, 2.0F, new CubeDeformation(-0.5F)), PartPose.m_171423_(0.4478F, 1.4061F, -0.9087F, 0.2621F, -0.5119F, -2.2735F));

		// group19 tilts about x relative to group18, giving its cube an extra bend on top of
		// group18's.
		PartDefinition group19 = group18.m_171599_("group19", CubeListBuilder.m_171558_(), PartPose.m_171423_(0.0F, 0.3125F, 0.0938F, -0.2182F, 0.0F, 0.0F));

		group19.m_171599_("cube_r16", CubeListBuilder.m_171558_().m_171514_(72, 54).m_171488_(-2.0F, -1.0F, -1.0F, 3.0F, 2.0F, 2.0F, new CubeDeformation(-0.6F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.0027F, -0.5698F, -1.7674F));

		PartDefinition group15 = group12.m_171599_("group15", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.2559F, -2.1287F, -0.148F));

		group15.m_171599_("cube_r17", CubeListBuilder.m_171558_().m_171514_(66, 69).m_171488_(-1.0F, -1.0F, -2.0F, 3.0F, 3.0F, 3.0F, new CubeDeformation(-0.7F)), PartPose.m_171423_(-0.6951F, 2.2156F, -0.378F, 0.2895F, -0.2962F, -1.6501F));

		// group16 has a zero pose, and cube_r18 below uses the same offset as cube_r17 in group15.
		// The two cubes therefore share a centre and differ only in size, rotation and shrink.
		PartDefinition group16 = group15.m_171599_("group16", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		group16.m_171599_("cube_r18", CubeListBuilder.m_171558_().m_171514_(68, 0).m_171488_(-1.0F, -1.0F, -2.0F, 4.0F, 3.0F, 3.0F, new CubeDeformation(-0.9F)), PartPose.m_171423_(-0.6951F, 2.2156F, -0.378F, 0.1944F, -0.4639F, -1.5066F));

		// group17 adds only an x tilt, so cube_r19 and cube_r20 bend as a pair relative to
		// cube_r18.
		PartDefinition group17 = group16.m_171599_("group17", CubeListBuilder.m_171558_(), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.1309F, 0.0F, 0.0F));

		group17.m_171599_("cube_r19", CubeListBuilder.m_171558_().m_171514_(14, 74).m_171488_(-2.0F, -1.0F, -1.0F, 3.0F, 2.0F, 2.0F, new CubeDeformation(-0.8F)), PartPose.m_171423_(0.0F, 0.0F, 0.3125F, -0.2753F, 0.5808F, 1.1587F));

		group17.m_171599_("cube_r20", CubeListBuilder.m_171558_().m_171514_(72, 10).m_171488_(-2.0F, -0.5625F, -0.5F, 4.0F, 2.0F, 2.0F, new CubeDeformation(-0.6F)), PartPose.m_171423_(0.6207F, -0.8025F, 0.1914F, -0.2153F, -0.4662F, -0.7778F));

		PartDefinition group20 = group12.m_171599_("group20", CubeListBuilder.m_171558_(), PartPose.m_171419_(2.3191F, -1.4184F, 0.1844F));

		group20.m_171599_("cube_r21", CubeListBuilder.m_171558_().m_171514_(0, 75).m_171488_(-2.0F, -1.0F, -1.0F, 3.0F, 2.0F, 2.0F, new CubeDeformation(-0.8F)), PartPose.m_171423_(-1.0847F, 0.5122F, -0.4813F, 0.1041F, -0.3832F, -0.8581F));

		// group21 has a zero pose, so cube_r22 is placed in group20's frame beside cube_r21.
		PartDefinition group21 = group20.m_171599_("group21", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		group21.m_171599_("cube_r22", CubeListBuilder.m_171558_().m_171514_(54, 75).m_171488_(-1.0F, -1.0F, -1.0F, 3.0F, 2.0F, 2.0F, new CubeDeformation(-0.8F)), PartPose.m_171423_(-0.9216F, 0.3787F, -0.3448F, -0.0889F, -0.6503F, -0.3616F));

		// group24 carries its own cube, cube_r23, plus two rotated sub-groups.
		PartDefinition group24 = heart.m_171599_("group24", CubeListBuilder.m_171558_(), PartPose.m_171419_(-1.53F, 3.1569F, 1.0554F));

		group24.m_171599_("cube_r23", CubeListBuilder.m_171558_().m_171514_(64, 50).m_171488_(-2.0F, -1.0F, -1.0F, 2.0F, 2.0F, 2.0F, new CubeDeformation(-0.6F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.2236F, 0.0599F, 1.433F));

		// group13 and group14 share this same offset and differ only in their z rotation. Their
		// cube children use the negation of that offset, given in each group's rotated frame, and
		// the same rotation as cube_r23.
		PartDefinition group13 = group24.m_171599_("group13", CubeListBuilder.m_171558_(), PartPose.m_171423_(0.0438F, -0.6976F, 0.0517F, 0.0F, 0.0F, -0.5236F));

		group13.m_171599_("cube_r24", CubeListBuilder.m_171558_().m_171514_(56, 32).m_171488_(-2.0F, -1.0F, -1.0F, 3.0F, 2.0F, 2.0F, new CubeDeformation(-0.8F)), PartPose.m_171423_(-0.0438F, 0.6976F, -0.0517F, -0.2236F, 0.0599F, 1.433F));

		PartDefinition group22 = group13.m_171599_("group22", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.5938F, 1.8281F, 0.0F));

		group22.m_171599_("cube_r25", CubeListBuilder.m_171558_().m_171514_(64, 75).m_171488_(-2.0F, -1.0F, -1.0F, 3.0F, 2.0F, 2.0F, new CubeDeformation(-0.8F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.2281F, -0.0393F, 1.0079F));

		PartDefinition group14 = group24.m_171599_("group14", CubeListBuilder.m_171558_(), PartPose.m_171423_(0.0438F, -0.6976F, 0.0517F, 0.0F, 0.0F, 0.4363F));

		// cube_r26 has a fractional width and a matching fractional start, so its far edge still
		// ends at 1.0, like the 3-wide cubes that start at -2.
		group14.m_171599_("cube_r26", CubeListBuilder.m_171558_().m_171514_(68, 40).m_171488_(-1.4844F, -1.0F, -1.0F, 2.4844F, 2.0F, 2.0F, new CubeDeformation(-0.7F)), PartPose.m_171423_(-0.0438F, 0.6976F, -0.0517F, -0.2236F, 0.0599F, 1.433F));

		PartDefinition group23 = group14.m_171599_("group23", CubeListBuilder.m_171558_(), PartPose.m_171419_(-0.2567F, 1.9908F, -0.2153F));

		group23.m_171599_("cube_r27", CubeListBuilder.m_171558_().m_171514_(74, 75).m_171488_(-2.0F, -1.0F, -1.0F, 3.0F, 2.0F, 2.0F, new CubeDeformation(-0.8F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.1903F, 0.1324F, 1.7761F));

		// The ribs pivot reuses the 0.2182 z rotation of the body boxes, so the ribs stay aligned
		// with them.
		PartDefinition ribs = awaheart.m_171599_("ribs", CubeListBuilder.m_171558_(), PartPose.m_171423_(-3.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.2182F));

		// Both rib pieces have zero depth, so they are flat sheets, turned about y by different
		// amounts.
		ribs.m_171599_("cube_r28", CubeListBuilder.m_171558_().m_171514_(16, 78).m_171488_(-1.0F, -3.0F, 0.0F, 3.0F, 4.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.8303F, 0.0F, 0.746F, 0.0F, 1.0472F, 0.0F));

		ribs.m_171599_("cube_r29", CubeListBuilder.m_171558_().m_171514_(10, 78).m_171488_(-1.0F, -3.0F, 0.0F, 3.0F, 4.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(1.1094F, 0.0F, -1.3281F, 0.0F, 0.3491F, 0.0F));

		// Unlike most groups, group32 carries a box of its own, a 3 by 5 by 3 stalk shrunk by 0.7
		// to about 1.6 by 3.6 by 1.6.
		PartDefinition group32 = ribs.m_171599_("group32", CubeListBuilder.m_171558_().m_171514_(68, 32).m_171488_(-1.5F, -5.0F, -1.5F, 3.0F, 5.0F, 3.0F, new CubeDeformation(-0.7F)), PartPose.m_171423_(0.2813F, 1.7656F, 3.3438F, 1.3524F, 0.0426F, -0.0094F));

		// group33 sits near the far end of the stalk at y -4.4219, so the chain group33 then
		// group34 continues from there, each link adding the same z rotation.
		PartDefinition group33 = group32.m_171599_("group33", CubeListBuilder.m_171558_().m_171514_(24, 77).m_171488_(-1.0F, -1.0F, -1.0F, 2.0F, 2.0F, 2.0F, new CubeDeformation(-0.3F)), PartPose.m_171423_(0.25F, -4.4219F, 0.0F, 0.0F, 0.0F, 0.6545F));

		PartDefinition group34 = group33.m_171599_("group34", CubeListBuilder.m_171558_().m_171514_(42, 76).m_171488_(-1.0F, -2.4063F, -1.0F, 2.0F, 3.0F, 2.0F, new CubeDeformation(-0.35F)), PartPose.m_171423_(0.0F, -0.5313F, 0.0F, 0.0F, 0.0F, 0.6545F));

		group34.m_171599_("cube_r30", CubeListBuilder.m_171558_().m_171514_(32, 77).m_171488_(-1.0F, -0.5F, -1.0F, 2.0F, 2.0F, 2.0F, new CubeDeformation(-0.5F)), PartPose.m_171423_(0.0625F, -2.9063F, 0.0781F, 0.0F, 0.0F, 0.1745F));

		PartDefinition g9 = group33.m_171599_("g9", CubeListBuilder.m_171558_(), PartPose.m_171423_(-0.203F, 0.0838F, -0.3001F, -1.1158F, 0.1586F, -0.3123F));

		// g9's three leaves are 4-unit cubes with heavy negative deformation; the larger the
		// shrink, the smaller the blob.
		g9.m_171599_("g_r1", CubeListBuilder.m_171558_().m_171514_(0, 52).m_171488_(-2.0F, -2.0F, -2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-1.2F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 1.6415F, 0.4681F, -1.9814F));

		g9.m_171599_("g_r2", CubeListBuilder.m_171558_().m_171514_(24, 51).m_171488_(-2.0F, -2.0F, -2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-1.3F)), PartPose.m_171423_(0.446F, -0.3523F, -0.5261F, -2.2979F, -0.8929F, -1.4799F));

		// At -1.7 a 4-unit cube shrinks to 4 - 2 × 1.7 = 0.6 units per side, the smallest blob in
		// the model.
		g9.m_171599_("g_r3", CubeListBuilder.m_171558_().m_171514_(48, 45).m_171488_(-2.0F, -2.0F, -2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-1.7F)), PartPose.m_171423_(2.3366F, -0.9148F, -1.1511F, -2.3452F, -1.0778F, -2.4924F));

		// group35 repeats the stalk shape of group32 but shrinks it more (-0.9 gives 1.2 by 3.2 by
		// 1.2) and uses its own pose.
		PartDefinition group35 = ribs.m_171599_("group35", CubeListBuilder.m_171558_().m_171514_(30, 69).m_171488_(-1.5F, -5.0F, -1.5F, 3.0F, 5.0F, 3.0F, new CubeDeformation(-0.9F)), PartPose.m_171423_(1.0469F, -3.125F, 4.2344F, 1.5919F, 0.3381F, -0.1026F));

		// g_r4 uses the same rotation as g_r1, g_r6 and g_r10, so those four blobs share one
		// orientation within their own parents.
		group35.m_171599_("g_r4", CubeListBuilder.m_171558_().m_171514_(52, 0).m_171488_(-2.0F, -2.0F, -2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-1.2F)), PartPose.m_171423_(-0.4218F, -3.2131F, 0.2467F, 1.6415F, 0.4681F, -1.9814F));

		PartDefinition group36 = group35.m_171599_("group36", CubeListBuilder.m_171558_().m_171514_(76, 58).m_171488_(-1.0F, -2.0F, -1.0F, 2.0F, 3.0F, 2.0F, new CubeDeformation(-0.4F)), PartPose.m_171423_(0.2969F, -4.0781F, 0.0F, 0.0179F, 0.1318F, 0.8233F));

		// The result of this add is not kept, and group37 has no children; the constructor still
		// reaches it through group36.
		group36.m_171599_("group37", CubeListBuilder.m_171558_().m_171514_(76, 63).m_171488_(-1.0F, -2.4063F, -1.0F, 2.0F, 3.0F, 2.0F, new CubeDeformation(-0.5F)), PartPose.m_171423_(0.0F, -1.4844F, 0.0F, 0.0F, 0.0F, 0.6545F));

		// UpperTorsoGrowthFungus2 carries a box of its own, plus one more box and four flat 7 by 7
		// sheets at different angles.
		PartDefinition UpperTorsoGrowthFungus2 = awaheart.m_171599_("UpperTorsoGrowthFungus2", CubeListBuilder.m_171558_().m_171514_(72, 14).m_171488_(-3.0F, 4.0F, 2.0F, 4.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(1.1275F, -1.6727F, 2.5702F, 0.0F, 0.0F, 0.4363F));

		UpperTorsoGrowthFungus2.m_171599_("cube_r31", CubeListBuilder.m_171558_().m_171514_(72, 6).m_171488_(-4.0F, -2.0F, -1.0F, 5.0F, 2.0F, 2.0F, new CubeDeformation(-0.2F)), PartPose.m_171423_(0.0F, 3.625F, 3.375F, 0.0F, 0.0F, -0.3491F));

		UpperTorsoGrowthFungus2.m_171599_("FungalPlanes_r1", CubeListBuilder.m_171558_().m_171514_(0, 33).m_171488_(-3.5F, 0.0F, -3.5F, 7.0F, 0.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-2.2591F, 1.6953F, 3.8204F, 0.0F, 0.0F, 2.9234F));

		UpperTorsoGrowthFungus2.m_171599_("FungalPlanes_r2", CubeListBuilder.m_171558_().m_171514_(28, 28).m_171488_(-3.5F, 0.0F, -3.5F, 7.0F, 0.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-2.2505F, -0.2816F, 3.3934F, -0.0161F, 0.0829F, 2.9755F));

		// FungalPlanes_r3 and FungalPlanes_r4 start their sheets off centre (-3.0 and -2.75
		// instead of -3.5), which shifts each sheet within its own frame.
		UpperTorsoGrowthFungus2.m_171599_("FungalPlanes_r3", CubeListBuilder.m_171558_().m_171514_(28, 21).m_171488_(-3.5F, 0.0F, -3.0F, 7.0F, 0.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.2762F, 3.712F, 2.9309F, -0.0568F, -0.5209F, 3.0794F));

		UpperTorsoGrowthFungus2.m_171599_("FungalPlanes_r4", CubeListBuilder.m_171558_().m_171514_(28, 14).m_171488_(-2.75F, 0.0F, -3.0F, 7.0F, 0.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.8401F, 5.6636F, 1.9611F, 3.1416F, -0.7854F, -0.2182F));

		// g11 is a pivot for four blobs. Its g_r5 has the same offset and rotation as g_r9 under
		// g10, and g_r7 and g_r8 share rotations with g_r12 and g_r13, so the same blob cluster
		// appears under both roots.
		PartDefinition g11 = awaheart.m_171599_("g11", CubeListBuilder.m_171558_(), PartPose.m_171423_(-3.3749F, 2.6151F, 1.1374F, -0.3908F, -0.5432F, -2.0069F));

		g11.m_171599_("g_r5", CubeListBuilder.m_171558_().m_171514_(56, 16).m_171488_(-2.0F, -2.0F, -2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-1.2F)), PartPose.m_171423_(1.2031F, 0.2656F, -1.375F, 3.0036F, -0.6638F, -2.0628F));

		g11.m_171599_("g_r6", CubeListBuilder.m_171558_().m_171514_(56, 8).m_171488_(-2.0F, -2.0F, -2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-1.2F)), PartPose.m_171423_(-0.3437F, 0.0F, 0.1875F, 1.6415F, 0.4681F, -1.9814F));

		g11.m_171599_("g_r7", CubeListBuilder.m_171558_().m_171514_(40, 53).m_171488_(-2.0F, -2.0F, -2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-0.7F)), PartPose.m_171423_(2.196F, 1.2414F, -1.0574F, -2.413F, 0.537F, -2.2512F));

		g11.m_171599_("g_r8", CubeListBuilder.m_171558_().m_171514_(52, 35).m_171488_(-2.0F, -2.0F, -2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-1.0F)), PartPose.m_171423_(0.446F, -0.3523F, -0.5261F, -2.9087F, -0.8929F, -1.4799F));

		// awalung is added to the top-level part, not to awaheart, so awaheart's rotation does not
		// reach the second tree.
		PartDefinition awalung = partdefinition.m_171599_("awalung", CubeListBuilder.m_171558_(), PartPose.m_171419_(-3.0F, 5.0F, 3.0F));

		// lungh adds only a y rotation, which turns its three boxes, g10 and group38 as one unit.
		PartDefinition lungh = awalung.m_171599_("lungh", CubeListBuilder.m_171558_(), PartPose.m_171423_(0.3125F, 0.0F, -0.8594F, 0.0F, -0.1745F, 0.0F));

		// At +0.4 this 3 by 4 by 4 box renders as 3.8 by 4.8 by 4.8. cube_r33 has the same size at
		// zero deformation and is mirrored in y offset and z rotation.
		lungh.m_171599_("cube_r32", CubeListBuilder.m_171558_().m_171514_(62, 61).m_171488_(-2.0F, -2.0F, -2.0F, 3.0F, 4.0F, 4.0F, new CubeDeformation(0.4F)), PartPose.m_171423_(0.1094F, 2.2188F, -0.625F, 0.0F, 0.0F, -0.1745F));

		lungh.m_171599_("cube_r33", CubeListBuilder.m_171558_().m_171514_(48, 61).m_171488_(-2.0F, -2.0F, -2.0F, 3.0F, 4.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.1094F, -1.2188F, -0.625F, 0.0F, 0.0F, 0.1745F));

		lungh.m_171599_("cube_r34", CubeListBuilder.m_171558_().m_171514_(72, 23).m_171488_(-2.0F, -2.0F, -2.0F, 2.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.6563F, -2.5781F, 0.0F, 0.0F, 0.0F, 0.4363F));

		// g10 mirrors g11's blob layout with five blobs instead of four; several leaves reuse
		// g11's shrink values and rotations.
		PartDefinition g10 = lungh.m_171599_("g10", CubeListBuilder.m_171558_(), PartPose.m_171423_(-1.0311F, 1.9432F, 2.5592F, -0.4351F, -0.2216F, -1.801F));

		g10.m_171599_("g_r9", CubeListBuilder.m_171558_().m_171514_(32, 61).m_171488_(-2.0F, -2.0F, -2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-1.2F)), PartPose.m_171423_(1.2031F, 0.2656F, -1.375F, 3.0036F, -0.6638F, -2.0628F));

		g10.m_171599_("g_r10", CubeListBuilder.m_171558_().m_171514_(0, 60).m_171488_(-2.0F, -2.0F, -2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-1.2F)), PartPose.m_171423_(-0.75F, 2.875F, -0.5469F, 1.6415F, 0.4681F, -1.9814F));

		g10.m_171599_("g_r11", CubeListBuilder.m_171558_().m_171514_(16, 59).m_171488_(-2.0F, -2.0F, -2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-0.7F)), PartPose.m_171423_(-3.304F, 1.9914F, -1.823F, -0.5215F, 1.2708F, -0.3601F));

		g10.m_171599_("g_r12", CubeListBuilder.m_171558_().m_171514_(56, 53).m_171488_(-2.0F, -2.0F, -2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-0.7F)), PartPose.m_171423_(2.196F, 1.2414F, -1.823F, -2.413F, 0.537F, -2.2512F));

		g10.m_171599_("g_r13", CubeListBuilder.m_171558_().m_171514_(56, 24).m_171488_(-2.0F, -2.0F, -2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-1.0F)), PartPose.m_171423_(0.9929F, 3.2414F, -0.9793F, -2.9087F, -0.8929F, -1.4799F));

		// group38 is a flat 6 by 6 sheet of its own, with two more 6 by 6 sheets as children at
		// large rotations.
		PartDefinition group38 = lungh.m_171599_("group38", CubeListBuilder.m_171558_().m_171514_(0, 40).m_171488_(-4.0F, -2.0F, -1.3437F, 6.0F, 0.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		group38.m_171599_("cube_r35", CubeListBuilder.m_171558_().m_171514_(0, 46).m_171488_(-3.0F, 0.0F, -3.0F, 6.0F, 0.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.3438F, 5.0625F, 0.7969F, 2.9453F, -1.0656F, -3.0409F));

		group38.m_171599_("cube_r36", CubeListBuilder.m_171558_().m_171514_(24, 45).m_171488_(-3.0F, 0.0F, -3.0F, 6.0F, 0.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.4375F, 0.7969F, 1.6563F, -3.0213F, 1.1416F, 2.8614F));

		// Every box's texture offset must fit in this 128 by 128 sheet. For example, cube_r27
		// starts at 74, 75, and a 3 by 2 by 2 box spans 2 × (2 + 3) = 10 by 2 + 2 = 4 pixels,
		// ending at 84 by 79.
		return LayerDefinition.m_171565_(meshdefinition, 128, 128);
	}

	/**
	 * The pose hook is empty: none of the movement, age or head values is read, so every part
	 * keeps its build-time pose on every frame.
	 */
	@Override
	public void m_6973_(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}

	/**
	 * Only the two roots are passed along, each with the same pose stack, consumer, light, overlay
	 * and colour; every named group is reached through its root.
	 */
	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		// awaheart goes first with its whole subtree, then awalung; any new top-level part added
		// in createBodyLayer would need its own call here to be drawn.
		awaheart.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
		awalung.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
	}
}
