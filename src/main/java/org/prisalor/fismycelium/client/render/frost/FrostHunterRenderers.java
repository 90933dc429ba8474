/*
 * Keeps in one place the set of five entity types that take a frost hunter skin, and builds each
 * skin's texture location from a short name under the fismycelium namespace.
 */
package org.prisalor.fismycelium.client.render.frost;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

/**
 * 寒霜猎手在普通生物渲染器上的共享判定与贴图入口。
 * <p>类职责：把“是否需要走寒霜皮肤”的原版生物类型范围收口在一处。</p>
 * <p>输入输出：渲染器传入自己的实体类型，本类返回是否接管以及对应贴图位置。</p>
 * <p>边界条件：这里只处理原版猎手类型。</p>
 */
public final class FrostHunterRenderers {
    public static final Set<EntityType<?>> OVERRIDE_TYPES = Set.of(
            EntityType.f_20524_,
            EntityType.f_20481_,
            EntityType.f_20501_,
            EntityType.f_20458_,
            EntityType.f_20479_
    );

    private FrostHunterRenderers() {
    }

    /**
     * OVERRIDE_TYPES comes from Set.of, so it cannot be changed, and contains throws
     * NullPointerException when type is null.
     */
    public static boolean isOverrideType(EntityType<?> type) {
        return OVERRIDE_TYPES.contains(type);
    }

    /**
     * The name becomes the file stem, so "husk" yields
     * fismycelium:textures/entity/frost_hunter/husk.png.
     */
    public static ResourceLocation frostTexture(String name) {
        return new ResourceLocation("fismycelium", "textures/entity/frost_hunter/" + name + ".png");
    }
}
