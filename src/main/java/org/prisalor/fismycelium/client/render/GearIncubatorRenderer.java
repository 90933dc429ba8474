/*
 * Renders a GearIncubator with the verwahrung model and a fixed texture, then floats an item above
 * it. When the entity reports a non-empty repair item id, it shows that item spinning slowly with
 * the entity's repair damage applied. Otherwise it shows the reward stack, which spins faster and
 * grows from 40% to full size as progress goes from zero to total ticks.
 */
package org.prisalor.fismycelium.client.render;

import com.Harbinger.Spore.Client.Models.verwahrungModel;
import com.Harbinger.Spore.Client.Renderers.OrganoidMobRenderer;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

import org.prisalor.fismycelium.entity.GearIncubator;

public class GearIncubatorRenderer extends OrganoidMobRenderer<GearIncubator, verwahrungModel<GearIncubator>> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("spore", "textures/entity/verwahrung.png");

    private final ItemRenderer itemRenderer;

    public GearIncubatorRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new verwahrungModel<>(ctx.m_174023_(verwahrungModel.LAYER_LOCATION)), 1.0f);
        // The item renderer is taken from the context once and reused on every frame.
        this.itemRenderer = ctx.m_174025_();
    }

    @Override
    public ResourceLocation m_5478_(GearIncubator ent) {
        return TEXTURE;
    }

    @Override
    public void m_7392_(GearIncubator entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);

        // 修复模式：渲染正在修复的装备
        String repairItemId = entity.getRepairItemId();
        // A non-empty id selects repair mode. This branch always returns, so the reward item is
        // never drawn in repair mode, even when the id yields no drawable item.
        if (!repairItemId.isEmpty()) {
            Item repairItem = ForgeRegistries.ITEMS.getValue(new ResourceLocation(repairItemId));
            // A null or air item has nothing to show, so nothing is drawn above the entity.
            if (repairItem != null && repairItem != Items.f_41852_) {
                ItemStack repairStack = new ItemStack(repairItem);
                int damage = entity.getRepairDamage();
                int maxDamage = repairStack.m_41776_();
                // Damage is capped at maxDamage - 1, so the shown stack never reaches full damage;
                // for example, max 250 and damage 400 shows 249. Items without durability get 0.
                if (maxDamage > 0) {
                    repairStack.m_41721_(Math.min(damage, maxDamage - 1));
                }
                else {
                    repairStack.m_41721_(0);
                }
                poseStack.m_85836_();
                // The repair item sits at 45% of entity height, turns 2 degrees per tick about the
                // vertical axis, and is scaled to 0.55.
                poseStack.m_85837_(0, entity.m_20206_() * 0.45, 0);
                poseStack.m_252781_(Axis.f_252436_.m_252977_((entity.f_19797_ + partialTick) * 2.0F));
                poseStack.m_85841_(0.55F, 0.55F, 0.55F);
                itemRenderer.m_269128_(repairStack, ItemDisplayContext.FIXED,
                        15728880, OverlayTexture.f_118083_,
                        poseStack, buffer, entity.m_9236_(), entity.m_19879_());
                poseStack.m_85849_();
            }
            return;
        }

        // 正常生产模式：渲染合成进度指示
        ItemStack resultStack = entity.getRewardStack();
        if (resultStack.m_41619_()) return;

        // Progress is the share of total ticks done, clamped to 1; for example, 30 of 120 gives
        // 0.25. A zero total gives 0, which avoids dividing by zero.
        float progress = entity.getTotalTicks() > 0
                ? Math.min(1.0f, (float) entity.getProgress() / entity.getTotalTicks())
                : 0.0f;

        poseStack.m_85836_();
        poseStack.m_85837_(0, entity.m_20206_() * 0.5, 0);
        poseStack.m_252781_(Axis.f_252436_.m_252977_((entity.f_19797_ + partialTick) * 3.0F));
        // Scale grows linearly with progress: 0.25 gives 0.4 + 0.15 = 0.55, and full progress
        // gives 1.0.
        float scale = 0.4F + 0.6F * progress;
        poseStack.m_85841_(scale, scale, scale);
        itemRenderer.m_269128_(resultStack, ItemDisplayContext.FIXED,
                15728880, OverlayTexture.f_118083_,
                poseStack, buffer, entity.m_9236_(), entity.m_19879_());
        poseStack.m_85849_();
    }
}
