// Stand-in for Spore's OrganoidMobRenderer, plain: the mob renderer Spore's organoids share.
package com.Harbinger.Spore.Client.Renderers;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.world.entity.Mob;

public abstract class OrganoidMobRenderer<T extends Mob, M extends EntityModel<T>> extends MobRenderer<T, M> {
    public OrganoidMobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context, model, shadowRadius);
    }
}
