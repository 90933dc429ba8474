/*
 * Holds the texture locations used by the mod's entity renderers as shared constants. Each
 * ResourceLocation is built once when the class loads, and the private constructor keeps the class
 * from being instantiated.
 */
package org.prisalor.fismycelium.client.render;

import net.minecraft.resources.ResourceLocation;

public final class RenderTextures {
	private RenderTextures() {}

	/**
	 * Namespace for every mod-owned texture below; the vanilla entries spell out "minecraft"
	 * instead.
	 */
	private static final String NS = "fismycelium";

	/**
	 * Frost-variant textures, all stored under textures/entity/frost_hunter in the mod namespace.
	 */
	public static final ResourceLocation FROST_ZOMBIE =
			new ResourceLocation(NS, "textures/entity/frost_hunter/zombie.png");
	public static final ResourceLocation FROST_SKELETON =
			new ResourceLocation(NS, "textures/entity/frost_hunter/skeleton.png");
	public static final ResourceLocation FROST_SPIDER =
			new ResourceLocation(NS, "textures/entity/frost_hunter/spider.png");
	public static final ResourceLocation FROST_STRAY =
			new ResourceLocation(NS, "textures/entity/frost_hunter/stray.png");
	public static final ResourceLocation FROST_HUSK =
			new ResourceLocation(NS, "textures/entity/frost_hunter/husk.png");

	/**
	 * Vanilla textures for the same five mob types as the frost group, kept here so renderers can
	 * choose between the two sets.
	 */
	public static final ResourceLocation VANILLA_ZOMBIE =
			new ResourceLocation("minecraft", "textures/entity/zombie/zombie.png");
	public static final ResourceLocation VANILLA_SKELETON =
			new ResourceLocation("minecraft", "textures/entity/skeleton/skeleton.png");
	public static final ResourceLocation VANILLA_SPIDER =
			new ResourceLocation("minecraft", "textures/entity/spider/spider.png");
	public static final ResourceLocation VANILLA_STRAY =
			new ResourceLocation("minecraft", "textures/entity/skeleton/stray.png");
	public static final ResourceLocation VANILLA_HUSK =
			new ResourceLocation("minecraft", "textures/entity/zombie/husk.png");

	/**
	 * Blaze-variant textures, all stored under textures/entity/blaze in the mod namespace, one
	 * file per variant.
	 */
	public static final ResourceLocation BLAZE_ZOMBIE =
			new ResourceLocation(NS, "textures/entity/blaze/blaze_zombie.png");
	public static final ResourceLocation BLAZE_PUPPET =
			new ResourceLocation(NS, "textures/entity/blaze/blaze_puppet.png");
	public static final ResourceLocation BLAZE_SKELETON =
			new ResourceLocation(NS, "textures/entity/blaze/blaze_skeleton.png");
	public static final ResourceLocation BLAZE_SPIDER =
			new ResourceLocation(NS, "textures/entity/blaze/blaze_spider.png");
	public static final ResourceLocation BLAZE_CREEPER =
			new ResourceLocation(NS, "textures/entity/blaze/blaze_creeper.png");
	public static final ResourceLocation BLAZE_EVOKER =
			new ResourceLocation(NS, "textures/entity/blaze/blaze_evoker.png");
	public static final ResourceLocation BLAZE_VEX =
			new ResourceLocation(NS, "textures/entity/blaze/blaze_vex.png");
	public static final ResourceLocation BLAZE_PILLAGER =
			new ResourceLocation(NS, "textures/entity/blaze/blaze_pillager.png");
	public static final ResourceLocation BLAZE_VINDICATOR =
			new ResourceLocation(NS, "textures/entity/blaze/blaze_vindicator.png");
	public static final ResourceLocation BLAZE_FANGS =
			new ResourceLocation(NS, "textures/entity/blaze/blaze_fangs.png");
	public static final ResourceLocation BLAZE_WARFORGE =
			new ResourceLocation(NS, "textures/entity/blaze/blaze_warforge.png");
	public static final ResourceLocation BLAZE_PHANTOM =
			new ResourceLocation(NS, "textures/entity/blaze/blaze_phantom.png");
	public static final ResourceLocation BLAZE_ENDERMAN =
			new ResourceLocation(NS, "textures/entity/blaze/blaze_enderman.png");
	/**
	 * A second texture for the blaze enderman, kept apart from its base texture and stored in the
	 * same folder.
	 */
	public static final ResourceLocation BLAZE_ENDERMAN_GLOW =
			new ResourceLocation(NS, "textures/entity/blaze/blaze_enderman_glow.png");

	/**
	 * The only vanilla texture outside the five-mob set, kept here beside the mod's own fangs
	 * texture.
	 */
	public static final ResourceLocation VANILLA_FANGS =
			new ResourceLocation("minecraft", "textures/entity/illager/evoker_fangs.png");
}
