/*
 * Zombies render exactly as the parent renderer does, except that the texture becomes a frost
 * zombie skin for entities whose m_19879_() value ClientFrostHunter marks as frost hunters.
 */
package org.prisalor.fismycelium.client.render.frost;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ZombieRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Zombie;

import org.prisalor.fismycelium.client.ClientFrostHunter;

/**
 * 寒霜猎手僵尸渲染器，仅对 FrostHunter 标签个体覆盖为寒霜僵尸贴图。
 * <p>类职责：为标签僵尸提供更明显的冬季猎手视觉，同时不影响普通僵尸。</p>
 * <p>输入输出：输入僵尸实体，输出当前应使用的贴图 ResourceLocation，其余渲染交给父类。</p>
 * <p>边界条件：只有命中的个体会切换贴图，其余个体显示原版僵尸皮肤。</p>
 */
public class FrostZombieRenderer extends ZombieRenderer {

    /**
     * Resolved once at class load to frost_hunter/zombie.png.
     */
    private static final ResourceLocation FROST_TEXTURE = FrostHunterRenderers.frostTexture("zombie");

    public FrostZombieRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * The lookup is repeated on every call, and an unmarked zombie receives the parent's texture
     * unchanged.
     */
    @Override
    public ResourceLocation m_5478_(Zombie entity) {
        return ClientFrostHunter.isFrostHunter(entity.m_19879_())
                ? FROST_TEXTURE
                : super.m_5478_(entity);
    }
}
