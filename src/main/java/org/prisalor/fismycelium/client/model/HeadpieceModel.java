/*
 * Defines and animates a head-worn model made of layered boxes with swaying tentacle chains.
 * createBodyLayer builds the part tree and its texture layout. The constructor then takes a built
 * root, finds eight tentacle parts by the names that tree gives them, and stores each part's rest
 * rotation along with randomly drawn sway settings. m_6973_ turns the entity's age into sine
 * offsets that it adds to those rest rotations, and m_7695_ draws the whole tree from the head_ifd
 * part down. The three lists are filled in one loop and read by the same index, so they must stay
 * the same length and order.
 */
package org.prisalor.fismycelium.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.Entity;

/**
 * Generic over any Entity type, but no shown method reads the entity, so the pose depends only on
 * the age value and each instance's random settings.
 */
public class HeadpieceModel<T extends Entity> extends EntityModel<T> {
	/**
	 * Top of the drawn hierarchy; the constructor's lookups reach every other part through it, and
	 * drawing starts from it.
	 */
	private final ModelPart head_ifd;
	/**
	 * Parts that sway, in a fixed order. Several of them are children of others in this list, so a
	 * parent's sway carries its child before the child adds its own.
	 */
	private final List<ModelPart> tentacles = new ArrayList<>();
	/**
	 * Rest rotation of each tentacle as {x, y, z}, copied once at construction. Each animation
	 * call starts from this modeled pose instead of building on the previous call's offset.
	 */
	private final List<float[]> baseRot = new ArrayList<>();
	/**
	 * Six sway values per tentacle, matched by index to tentacles and baseRot.
	 */
	private final List<float[]> animParams = new ArrayList<>();

	/**
	 * Expects the root of a tree built from createBodyLayer. Each lookup below names a part
	 * registered there, so renaming or re-parenting a part in createBodyLayer without changing it
	 * here breaks these lookups.
	 */
	public HeadpieceModel(ModelPart root) {
		this.head_ifd = root.m_171324_("head_ifd");
		// The intermediate groups are fetched only to reach the tentacles nested inside them.
		ModelPart g = this.head_ifd.m_171324_("g");
		ModelPart g2 = this.head_ifd.m_171324_("g2");
		ModelPart LT16 = g2.m_171324_("LT16");
		ModelPart tentacle3 = g.m_171324_("tentacle3");
		ModelPart tentacle = LT16.m_171324_("tentacle");
		ModelPart tentacle2 = LT16.m_171324_("tentacle2");
		// tentacle4 hangs directly off head_ifd, and tentacle5 sits two levels under it through
		// g4.
		ModelPart tentacle4 = this.head_ifd.m_171324_("tentacle4");
		ModelPart g4 = tentacle4.m_171324_("g4");
		ModelPart tentacle5 = g4.m_171324_("tentacle5");
		// The order here fixes the index that baseRot and animParams use. Each segment is added
		// right after the part it is attached to.
		tentacles.add(tentacle3);
		tentacles.add(tentacle3.m_171324_("LT2Seg2"));
		tentacles.add(tentacle);
		tentacles.add(tentacle.m_171324_("LT2Seg3"));
		tentacles.add(tentacle2);
		tentacles.add(tentacle2.m_171324_("LT1Seg3"));
		tentacles.add(tentacle4);
		tentacles.add(tentacle5);
		// Unseeded, so every new instance gets different sway, and the tentacles within one
		// instance move out of step with each other.
		Random random = new Random();
		// Runs once per tentacle, so after the loop all three lists hold eight entries at matching
		// indexes.
		for (ModelPart tentaclePart : this.tentacles) {
			// Captures the rotation the built tree gave the part. This must happen before any
			// animation call changes that rotation.
			this.baseRot.add(new float[]{tentaclePart.f_104203_, tentaclePart.f_104204_, tentaclePart.f_104205_});
			// Per-tentacle sway: speed, phase and amplitude for the x rotation, then the same for z
			this.animParams.add(new float[]{
					0.6F + random.nextFloat() * 0.9F,
					random.nextFloat() * 6.2832F,
					0.05F + random.nextFloat() * 0.18F,
					0.6F + random.nextFloat() * 0.9F,
					random.nextFloat() * 6.2832F,
					0.05F + random.nextFloat() * 0.18F
			});
		}
	}

	/**
	 * Static and independent of any instance. Each part is added to its parent with a name, a list
	 * of textured boxes and a pose. An empty box list makes a pure pivot group whose pose only
	 * places its children. The names given here must match the constructor's lookups.
	 */
	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		// Parts attached to this root form the model's top level, and head_ifd is the only one.
		PartDefinition partdefinition = meshdefinition.m_171576_();

		// Three boxes share one part, and each texture offset applies to the box added right after
		// it. The first box has zero depth, so it renders as a flat 5 by 7 sheet.
		PartDefinition head_ifd = partdefinition.m_171599_("head_ifd", CubeListBuilder.m_171558_().m_171514_(20, 18).m_171488_(-1.2656F, 1.1094F, 7.1406F, 5.0F, 7.0F, 0.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 16).m_171488_(-1.2656F, 1.1094F, -1.1719F, 5.0F, 7.0F, 8.0F, new CubeDeformation(0.0F))
		.m_171514_(28, 37).m_171488_(-1.2656F, -0.0781F, -0.1719F, 6.0F, 3.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(-3.9F, -8.0F, -3.0F));

		// cube_r1 to cube_r4 all attach to head_ifd with fixed poses and are never animated.
		PartDefinition cube_r1 = head_ifd.m_171599_("cube_r1", CubeListBuilder.m_171558_().m_171514_(0, 44).m_171488_(-1.0F, -3.0F, -4.0F, 4.0F, 5.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.9219F, 5.2656F, 4.3594F, -0.3414F, 0.0741F, -0.1437F));

		PartDefinition cube_r2 = head_ifd.m_171599_("cube_r2", CubeListBuilder.m_171558_().m_171514_(48, 70).m_171488_(-2.0F, -3.0F, -1.0F, 3.0F, 4.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.9219F, 5.2656F, 4.3594F, -0.013F, 0.2107F, 0.0972F));

		PartDefinition cube_r3 = head_ifd.m_171599_("cube_r3", CubeListBuilder.m_171558_().m_171514_(18, 46).m_171488_(-1.0F, -2.0F, -4.0F, 4.0F, 4.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.3438F, 1.5156F, 2.5313F, 0.1309F, 0.0F, 0.0F));

		PartDefinition cube_r4 = head_ifd.m_171599_("cube_r4", CubeListBuilder.m_171558_().m_171514_(0, 54).m_171488_(-1.0F, -2.0F, 0.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.6875F, 1.5156F, 3.6875F, -0.3848F, -0.0522F, -0.3011F));

		// g has no boxes of its own. Its rotation orients the cluster of small boxes below it and
		// the tentacle3 chain together.
		PartDefinition g = head_ifd.m_171599_("g", CubeListBuilder.m_171558_(), PartPose.m_171423_(-1.4404F, 1.0305F, 2.585F, 1.2563F, -1.2952F, -1.2448F));

		// A negative deformation shrinks a box evenly on every side; -0.9 on a 4-unit cube leaves
		// about 2.2 units per edge.
		PartDefinition g_r1 = g.m_171599_("g_r1", CubeListBuilder.m_171558_().m_171514_(54, 54).m_171488_(-2.0F, -2.0F, -2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-0.9F)), PartPose.m_171423_(-1.1916F, -1.3458F, -0.5988F, -2.793F, 0.2183F, 0.7201F));

		PartDefinition g_r2 = g.m_171599_("g_r2", CubeListBuilder.m_171558_().m_171514_(54, 46).m_171488_(-1.0F, -4.0F, -3.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-0.9F)), PartPose.m_171423_(-3.5795F, -0.5343F, 0.4316F, 2.7533F, 0.7354F, -0.2463F));

		PartDefinition g_r3 = g.m_171599_("g_r3", CubeListBuilder.m_171558_().m_171514_(54, 22).m_171488_(-1.0F, -4.0F, -3.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-0.6F)), PartPose.m_171423_(-2.2764F, -1.0312F, 0.091F, 2.8647F, 0.8328F, -0.6617F));

		PartDefinition g_r4 = g.m_171599_("g_r4", CubeListBuilder.m_171558_().m_171514_(54, 14).m_171488_(-2.0F, -2.0F, -2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-0.8F)), PartPose.m_171423_(3.3136F, 0.8706F, -1.2036F, -1.4156F, -1.4976F, -3.0219F));

		PartDefinition g_r5 = g.m_171599_("g_r5", CubeListBuilder.m_171558_().m_171514_(54, 14).m_171488_(-1.0F, -4.0F, -3.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-0.8F)), PartPose.m_171423_(-0.2764F, -1.0781F, -1.5027F, -3.0632F, -0.1234F, -0.7572F));

		// tentacle3 is the first entry in the constructor's tentacle list, and its pose here
		// becomes the rest rotation that its sway moves around.
		PartDefinition tentacle3 = g.m_171599_("tentacle3", CubeListBuilder.m_171558_().m_171514_(16, 71).m_171488_(-1.0F, -4.0F, -1.0F, 2.0F, 5.0F, 2.0F, new CubeDeformation(-0.5F)), PartPose.m_171423_(0.7127F, -0.5709F, 0.3956F, -2.2727F, 0.3742F, -2.7783F));

		// LT2Seg2 is posed relative to tentacle3, with its pivot about 3.27 units along the parent
		// inside the parent's box, so it bends as a second segment.
		PartDefinition LT2Seg2 = tentacle3.m_171599_("LT2Seg2", CubeListBuilder.m_171558_().m_171514_(24, 71).m_171488_(-1.0F, -4.15F, -1.0F, 2.0F, 5.0F, 2.0F, new CubeDeformation(-0.65F)), PartPose.m_171423_(-0.0389F, -3.2663F, 0.0449F, -0.5236F, -0.2618F, 0.0873F));

		// brains and its subgroups are static; none of them is in the animated list.
		PartDefinition brains = head_ifd.m_171599_("brains", CubeListBuilder.m_171558_(), PartPose.m_171423_(-1.7864F, 3.5228F, 3.3073F, 0.4311F, -0.1595F, -0.3924F));

		PartDefinition group11 = brains.m_171599_("group11", CubeListBuilder.m_171558_(), PartPose.m_171419_(-0.2713F, 1.2569F, 2.1798F));

		PartDefinition cube_r5 = group11.m_171599_("cube_r5", CubeListBuilder.m_171558_().m_171514_(70, 46).m_171488_(0.0F, -1.0F, -0.7F, 4.0F, 3.0F, 3.0F, new CubeDeformation(-0.7F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.8897F, -0.1671F, -1.1938F));

		PartDefinition cube_r6 = group11.m_171599_("cube_r6", CubeListBuilder.m_171558_().m_171514_(54, 30).m_171488_(0.0F, -1.0F, -2.0F, 4.0F, 3.0F, 3.7F, new CubeDeformation(-0.8F)), PartPose.m_171423_(-0.1923F, -0.1078F, -0.1746F, -0.8897F, -0.1671F, -1.1938F));

		PartDefinition cube_r7 = group11.m_171599_("cube_r7", CubeListBuilder.m_171558_().m_171514_(0, 31).m_171488_(0.0F, -1.0F, -2.0F, 4.0F, 3.0F, 3.0F, new CubeDeformation(-0.7F)), PartPose.m_171423_(-0.4701F, -0.2636F, -0.4268F, -0.8897F, -0.1671F, -1.1938F));

		PartDefinition group10 = brains.m_171599_("group10", CubeListBuilder.m_171558_(), PartPose.m_171419_(-0.2605F, 1.4772F, 0.5208F));

		PartDefinition cube_r8 = group10.m_171599_("cube_r8", CubeListBuilder.m_171558_().m_171514_(70, 23).m_171488_(-1.0F, -2.0F, -2.0F, 5.0F, 4.0F, 3.0F, new CubeDeformation(-0.9F))
		.m_171514_(70, 16).m_171488_(-1.0F, -2.0F, -3.0625F, 5.0F, 4.0F, 3.0F, new CubeDeformation(-0.7F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, -1.3963F));

		PartDefinition cube_r9 = group10.m_171599_("cube_r9", CubeListBuilder.m_171558_().m_171514_(52, 37).m_171488_(-0.5F, -2.0F, -1.5F, 3.0F, 4.0F, 5.0F, new CubeDeformation(-0.7F)), PartPose.m_171423_(0.2605F, -2.4772F, -0.5F, 0.0F, -1.5708F, -1.3963F));

		// g2 holds the LT16 pivot, whose two tentacle chains are animated.
		PartDefinition g2 = head_ifd.m_171599_("g2", CubeListBuilder.m_171558_(), PartPose.m_171423_(1.6534F, 3.218F, 7.4912F, 0.2875F, 0.4205F, 0.1201F));

		PartDefinition g_r6 = g2.m_171599_("g_r6", CubeListBuilder.m_171558_().m_171514_(14, 31).m_171488_(-1.0F, -1.0F, -2.0F, 3.0F, 3.0F, 3.0F, new CubeDeformation(-0.7F)), PartPose.m_171423_(-2.2697F, 1.3573F, -2.4269F, -2.9644F, -0.361F, 0.0197F));

		PartDefinition g_r7 = g2.m_171599_("g_r7", CubeListBuilder.m_171558_().m_171514_(0, 62).m_171488_(-2.0F, -2.0F, -2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-0.9F)), PartPose.m_171423_(-0.0978F, -0.4396F, -0.5988F, -2.793F, 0.2183F, 0.7201F));

		PartDefinition g_r8 = g2.m_171599_("g_r8", CubeListBuilder.m_171558_().m_171514_(60, 0).m_171488_(-1.0F, -4.0F, -3.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-0.9F)), PartPose.m_171423_(-1.7201F, -0.9093F, -0.3809F, 2.7533F, 0.7354F, -0.2463F));

		PartDefinition g_r9 = g2.m_171599_("g_r9", CubeListBuilder.m_171558_().m_171514_(32, 55).m_171488_(-1.0F, -4.0F, -3.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-0.8F)), PartPose.m_171423_(-0.8077F, 0.2344F, -0.0496F, 2.8647F, 0.8328F, -0.6617F));

		PartDefinition g_r10 = g2.m_171599_("g_r10", CubeListBuilder.m_171558_().m_171514_(16, 55).m_171488_(-1.0F, -4.0F, -3.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-0.8F)), PartPose.m_171423_(-0.2764F, -1.0781F, -1.5027F, -3.0632F, -0.1234F, -0.7572F));

		// LT16 itself is not animated. Only its children tentacle and tentacle2 sway, each around
		// a pivot set relative to it.
		PartDefinition LT16 = g2.m_171599_("LT16", CubeListBuilder.m_171558_(), PartPose.m_171423_(0.7421F, 0.437F, -0.2409F, -1.8157F, -0.4677F, 0.1122F));

		PartDefinition tentacle = LT16.m_171599_("tentacle", CubeListBuilder.m_171558_().m_171514_(32, 71).m_171488_(-1.0F, -4.0F, -1.0F, 2.0F, 5.0F, 2.0F, new CubeDeformation(-0.5F)), PartPose.m_171423_(0.33F, 0.4921F, -0.2072F, 2.9791F, 0.6557F, -3.0953F));

		// Uses exactly the same offset and rotation as LT2Seg2, so both chains bend the same way
		// at rest.
		PartDefinition LT2Seg3 = tentacle.m_171599_("LT2Seg3", CubeListBuilder.m_171558_().m_171514_(40, 71).m_171488_(-1.0F, -4.15F, -1.0F, 2.0F, 5.0F, 2.0F, new CubeDeformation(-0.65F)), PartPose.m_171423_(-0.0389F, -3.2663F, 0.0449F, -0.5236F, -0.2618F, 0.0873F));

		PartDefinition tentacle2 = LT16.m_171599_("tentacle2", CubeListBuilder.m_171558_().m_171514_(76, 0).m_171488_(-1.0F, -3.5F, -1.0F, 2.0F, 5.0F, 2.0F, new CubeDeformation(-0.5F)), PartPose.m_171423_(-2.9444F, 0.7292F, -0.311F, -2.9F, -1.2204F, 2.6113F));

		// LT1Seg3 has no boxes but is the animated part. The box in LT1Seg2_r1 below follows
		// whatever rotation the sway gives it.
		PartDefinition LT1Seg3 = tentacle2.m_171599_("LT1Seg3", CubeListBuilder.m_171558_(), PartPose.m_171423_(-0.0522F, -2.9848F, 0.1656F, 0.3054F, -0.3054F, 0.0F));

		// The extra 0.3927 z rotation tilts the box inside the swaying frame without moving the
		// pivot it swings around.
		PartDefinition LT1Seg2_r1 = LT1Seg3.m_171599_("LT1Seg2_r1", CubeListBuilder.m_171558_().m_171514_(76, 70).m_171488_(-1.0F, -4.2F, -1.0F, 2.0F, 5.0F, 2.0F, new CubeDeformation(-0.65F)), PartPose.m_171423_(0.0F, 0.0F, -0.1406F, 0.0F, 0.0F, 0.3927F));

		// The six children of upperflower1 are zero-height 7 by 7 sheets set at different tilts,
		// and none of them is animated.
		PartDefinition upperflower1 = head_ifd.m_171599_("upperflower1", CubeListBuilder.m_171558_(), PartPose.m_171423_(1.9331F, 4.0657F, 4.2004F, -0.3874F, -0.3484F, -0.2593F));

		PartDefinition cube_r10 = upperflower1.m_171599_("cube_r10", CubeListBuilder.m_171558_().m_171514_(0, 37).m_171488_(-2.86F, 0.0F, 0.0F, 7.0F, 0.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.3927F, 0.0F, 0.0F));

		PartDefinition cube_r11 = upperflower1.m_171599_("cube_r11", CubeListBuilder.m_171558_().m_171514_(32, 7).m_171488_(1.28F, 0.0F, -4.14F, 7.0F, 0.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-2.7213F, -2.2656F, 0.0F, 0.0F, 0.0F, -0.3927F));

		PartDefinition cube_r12 = upperflower1.m_171599_("cube_r12", CubeListBuilder.m_171558_().m_171514_(32, 0).m_171488_(-2.86F, 0.0F, -8.28F, 7.0F, 0.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.3594F, -1.4844F, 1.3281F, -0.3927F, 0.0F, 0.0F));

		PartDefinition cube_r13 = upperflower1.m_171599_("cube_r13", CubeListBuilder.m_171558_().m_171514_(26, 30).m_171488_(-7.0F, 0.0F, -4.14F, 7.0F, 0.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(1.8881F, -1.625F, 0.0F, 0.7672F, 0.682F, 0.6849F));

		PartDefinition cube_r14 = upperflower1.m_171599_("cube_r14", CubeListBuilder.m_171558_().m_171514_(26, 23).m_171488_(-7.0F, 0.0F, -4.14F, 7.0F, 0.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.2369F, -1.625F, 0.0F, 0.288F, -0.0234F, 0.4351F));

		PartDefinition cube_r15 = upperflower1.m_171599_("cube_r15", CubeListBuilder.m_171558_().m_171514_(26, 16).m_171488_(-7.0F, 0.0F, -4.14F, 7.0F, 0.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.69F, 0.0F, 0.0F, 0.3927F, 0.3054F, 0.3927F));

		// g3 and its three boxes are static.
		PartDefinition g3 = head_ifd.m_171599_("g3", CubeListBuilder.m_171558_(), PartPose.m_171423_(-0.206F, 2.4836F, -0.6338F, -0.1761F, 0.0772F, 0.1858F));

		PartDefinition g_r11 = g3.m_171599_("g_r11", CubeListBuilder.m_171558_().m_171514_(32, 63).m_171488_(-2.0F, -2.0F, -2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-0.9F)), PartPose.m_171423_(1.9959F, -0.5177F, -0.5988F, -2.793F, 0.2183F, 0.7201F));

		PartDefinition g_r12 = g3.m_171599_("g_r12", CubeListBuilder.m_171558_().m_171514_(16, 63).m_171488_(-2.0F, -2.0F, -2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-1.0F)), PartPose.m_171423_(-0.3479F, 1.951F, 0.0419F, -1.6642F, -0.6759F, -1.5121F));

		PartDefinition g_r13 = g3.m_171599_("g_r13", CubeListBuilder.m_171558_().m_171514_(48, 62).m_171488_(-2.0F, -2.0F, -2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-1.2F)), PartPose.m_171423_(0.3936F, 1.8658F, -0.2914F, 1.6415F, 0.4681F, -1.9814F));

		// tentacle4 is animated and carries everything under it, including g4 and the tentacle5
		// chain. Its sway moves that whole chain before tentacle5 adds its own.
		PartDefinition tentacle4 = head_ifd.m_171599_("tentacle4", CubeListBuilder.m_171558_().m_171514_(60, 70).m_171488_(-1.0F, -6.0F, -1.0F, 2.0F, 7.0F, 2.0F, new CubeDeformation(-0.4F)), PartPose.m_171423_(0.0F, 2.3281F, -0.8125F, 2.3368F, 0.3291F, 0.0615F));

		PartDefinition g_r14 = tentacle4.m_171599_("g_r14", CubeListBuilder.m_171558_().m_171514_(70, 8).m_171488_(-2.0F, -2.0F, -2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-1.0F)), PartPose.m_171423_(-0.3039F, -0.6122F, 0.3925F, -2.793F, 0.2183F, 0.7201F));

		PartDefinition cube_r16 = tentacle4.m_171599_("cube_r16", CubeListBuilder.m_171558_().m_171514_(0, 78).m_171488_(-1.0F, -3.0F, -1.0F, 2.0F, 3.0F, 2.0F, new CubeDeformation(-0.4F)), PartPose.m_171423_(-0.8906F, 0.2344F, 0.2188F, 0.0F, 0.0F, 0.3491F));

		PartDefinition cube_r17 = tentacle4.m_171599_("cube_r17", CubeListBuilder.m_171558_().m_171514_(48, 77).m_171488_(-1.0F, -4.0F, -1.0F, 2.0F, 5.0F, 2.0F, new CubeDeformation(-0.4F)), PartPose.m_171423_(1.2656F, 0.1719F, -0.0625F, 0.0F, 0.0F, -0.3491F));

		// g4 sits at y -6.84, just beyond the end of tentacle4's box, which spans y -6 to 1 before
		// deformation.
		PartDefinition g4 = tentacle4.m_171599_("g4", CubeListBuilder.m_171558_(), PartPose.m_171423_(-0.206F, -6.8445F, 0.1787F, -0.1761F, 0.0772F, 0.1858F));

		PartDefinition g5 = g4.m_171599_("g5", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.2843F, 1.7096F, 0.2399F));

		PartDefinition g_r15 = g5.m_171599_("g_r15", CubeListBuilder.m_171558_().m_171514_(68, 30).m_171488_(-2.0F, -2.0F, -2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-1.2F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 1.6415F, 0.4681F, -1.9814F));

		PartDefinition g_r16 = g5.m_171599_("g_r16", CubeListBuilder.m_171558_().m_171514_(64, 62).m_171488_(-2.0F, -2.0F, -2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-1.1F)), PartPose.m_171423_(0.446F, -0.3523F, -0.5261F, -2.2979F, -0.8929F, -1.4799F));

		// tentacle5 is the last list entry. Its box starts at y -0.51 and runs 8 units, so
		// children placed at y 7 sit near its far end.
		PartDefinition tentacle5 = g4.m_171599_("tentacle5", CubeListBuilder.m_171558_().m_171514_(70, 52).m_171488_(-0.9815F, -0.5148F, -1.1162F, 2.0F, 8.0F, 2.0F, new CubeDeformation(-0.4F)), PartPose.m_171423_(0.5469F, 1.125F, -0.0313F, 1.6056F, -0.2605F, -0.1335F));

		// awaeye4 and everything under it follow tentacle5's sway but have no sway of their own.
		PartDefinition awaeye4 = tentacle5.m_171599_("awaeye4", CubeListBuilder.m_171558_().m_171514_(60, 8).m_171488_(-0.9815F, -0.5148F, -1.1162F, 2.0F, 4.0F, 2.0F, new CubeDeformation(-0.4F)), PartPose.m_171423_(0.0F, 7.0F, 0.0F, 0.938F, 0.1947F, -0.3242F));

		PartDefinition cube_r18 = awaeye4.m_171599_("cube_r18", CubeListBuilder.m_171558_().m_171514_(68, 70).m_171488_(-1.0F, -1.0F, -1.0F, 2.0F, 6.0F, 2.0F, new CubeDeformation(-0.6F)), PartPose.m_171423_(-0.0418F, -0.3439F, -0.0958F, 0.3357F, -0.0129F, 0.2552F));

		PartDefinition cube_r19 = awaeye4.m_171599_("cube_r19", CubeListBuilder.m_171558_().m_171514_(76, 77).m_171488_(-1.0F, -3.0F, -1.0F, 2.0F, 5.0F, 2.0F, new CubeDeformation(-0.4F)), PartPose.m_171423_(0.956F, 2.4852F, -0.8662F, -0.2936F, -0.122F, -0.3612F));

		// awaeye3 is a pure offset 3 units along awaeye4. Its two children both use a quarter-turn
		// x rotation of 1.5708 radians.
		PartDefinition awaeye3 = awaeye4.m_171599_("awaeye3", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 3.0F, 0.0F));

		// A deformation of -2.0 shrinks the 8-unit cube to 4 units per edge.
		PartDefinition cube_r20 = awaeye3.m_171599_("cube_r20", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4.0F, -4.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(-2.0F)), PartPose.m_171423_(0.2188F, 1.8594F, -0.1719F, 1.5708F, 0.0F, 0.0F));

		PartDefinition pupil2 = awaeye3.m_171599_("pupil2", CubeListBuilder.m_171558_().m_171514_(36, 46).m_171488_(-2.5F, -2.5F, -2.5F, 5.0F, 5.0F, 4.0F, new CubeDeformation(-1.4F)), PartPose.m_171423_(0.1556F, 3.3519F, -0.0947F, 1.5708F, 0.0F, 0.0F));

		// g6 is a static group near tentacle5's far end, at y 7.05.
		PartDefinition g6 = tentacle5.m_171599_("g6", CubeListBuilder.m_171558_(), PartPose.m_171419_(-0.2626F, 7.0533F, 0.2711F));

		PartDefinition g_r17 = g6.m_171599_("g_r17", CubeListBuilder.m_171558_().m_171514_(0, 70).m_171488_(-2.0F, -2.0F, -2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-1.2F)), PartPose.m_171423_(0.2188F, 0.0F, 0.0F, 1.6415F, 0.4681F, -1.9814F));

		PartDefinition g_r18 = g6.m_171599_("g_r18", CubeListBuilder.m_171558_().m_171514_(68, 38).m_171488_(-2.0F, -2.0F, -2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-1.3F)), PartPose.m_171423_(0.446F, -0.1961F, -0.698F, -2.2979F, -0.8929F, -1.4799F));

		return LayerDefinition.m_171565_(meshdefinition, 128, 128);
	}

	/**
	 * Each call rebuilds every tentacle's rotation from its stored rest values, so the result
	 * depends only on ageInTicks and the per-instance parameters, not on earlier calls. The
	 * entity, limb and head arguments are ignored.
	 */
	@Override
	public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// 0.12 turns ticks into the sine's angle. With speed 1.0 a full sway cycle takes 2π /
		// 0.12, about 52 ticks, and the speed range of 0.6 to 1.5 spreads that from about 87 down
		// to about 35 ticks.
		float time = ageInTicks * 0.12F;
		// The loop bound comes from tentacles, so baseRot and animParams must hold at least as
		// many entries.
		for (int i = 0; i < this.tentacles.size(); i++) {
			ModelPart tentacle = this.tentacles.get(i);
			float[] base = this.baseRot.get(i);
			float[] p = this.animParams.get(i);
			// Example: rest x 0.5, speed 1.0, phase 0 and amplitude 0.1 at ageInTicks 50 give time
			// 6, and sin(6) is about -0.279, so x becomes about 0.472. Offsets stay within plus or
			// minus the amplitude, which is at most 0.23 radians.
			tentacle.f_104203_ = base[0] + (float) (Math.sin(time * p[0] + p[1]) * p[2]);
			// y never sways. Assigning it keeps it at the rest value even if something else
			// changed it between calls.
			tentacle.f_104204_ = base[1];
			// z uses its own speed and phase, so the x and z swings drift in and out of step
			// rather than moving together.
			tentacle.f_104205_ = base[2] + (float) (Math.sin(time * p[3] + p[4]) * p[5]);
		}
	}

	/**
	 * Drawing starts at head_ifd, and its children, including the animated tentacles, are drawn
	 * through it with each parent's transform applied. The light, overlay, color and alpha
	 * arguments are passed through unchanged.
	 */
	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		head_ifd.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
	}
}
