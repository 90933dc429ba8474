/*
 * Recognises entities from another mod, found by reflection, so flesh logic can treat them as kin.
 * The class initialiser looks up FleshMobs.isFleshEntity once; if it cannot be found, the
 * reflective call is skipped. isNativeFlesh first asks that method and uses its Boolean answer. It
 * falls back to name checks when the lookup failed, the call throws, or the result is not a
 * Boolean. The name checks accept a living entity whose class sits in the entity package, or any
 * class in the chain that directly declares an IFleshMob interface from that mod. nativeMobType
 * walks the class chain by name alone, independent of the reflected method.
 */
package org.prisalor.fismycelium.flesh;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Method;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * 桥接「憎恶血肉 / The Flesh That Hates」模组（运行时反射，软依赖，该模组不在则原样容错）。
 * 判定优先用其 FleshMobs.isFleshEntity，否则按 {@code net.mcreator.thefleshthathates.entity}
 * 包前缀与其 IFleshMob 接口判定。
 */
public final class HatedFleshBridge {
    /** 憎恶血肉的 mod id。 */
    public static final String HATED_MODID = "the_flesh_that_hates";
    private static final String HATED_PACKAGE = "net.mcreator.thefleshthathates.entity";
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * {@code FleshMobs.isFleshEntity(Entity)}；找不到时为 null，
     * {@link #isNativeFlesh} 退回类名判定。
     */
    @Nullable
    private static final Method IS_FLESH_ENTITY;

    static {
        // Any Throwable, including linkage errors from the missing classes, leaves the method null
        // rather than failing class loading.
        Method m = null;
        try {
            Class<?> fleshMobs = Class.forName(HATED_PACKAGE + ".FleshMobs");
            m = fleshMobs.getMethod("isFleshEntity", net.minecraft.world.entity.Entity.class);
            LOGGER.info("[fismycelium] 已桥接憎恶血肉 FleshMobs.isFleshEntity，原生血肉生物将被识别为同族");
        } catch (Throwable ignored) {
            // 未安装该模组，原生血肉桥接不生效（兜底走类名包前缀判定）。
        }
        IS_FLESH_ENTITY = m;
    }

    private HatedFleshBridge() {}

    /** 是否找到了憎恶血肉的 FleshMobs.isFleshEntity。 */
    public static boolean present() {
        return IS_FLESH_ENTITY != null;
    }

    /**
     * 沿实体的类继承链查找憎恶血肉的基类，返回对应的 native 变种；
     * 离开该模组的包或不认识的基类时返回 {@link FleshMobType#COMMON}。
     */
    public static FleshMobType nativeMobType(@Nullable net.minecraft.world.entity.Entity entity) {
        if (entity == null) return FleshMobType.COMMON;
        // The nearest class in the chain wins; the walk returns as soon as a class is outside the
        // mod's root package, so an entity whose own class is outside it is always COMMON.
        for (Class<?> c = entity.getClass(); c != null; c = c.getSuperclass()) {
            String name = c.getName();
            if (!name.startsWith("net.mcreator.thefleshthathates")) return FleshMobType.COMMON;
            if (name.endsWith(".mobtypes.GermMob")) return FleshMobType.GERM;
            if (name.endsWith(".mobtypes.AwarenessMob")) return FleshMobType.AWARENESS;
            if (name.endsWith(".FleshAIs.Incubators")) return FleshMobType.INCUBATOR;
            if (name.endsWith(".FleshAIs.FleshAI")) return FleshMobType.COMMON;
        }
        return FleshMobType.COMMON;
    }

    /** 是否为憎恶血肉模组的原生血肉生命（用于融合判定接纳同族）。 */
    public static boolean isNativeFlesh(@Nullable net.minecraft.world.entity.Entity entity) {
        if (entity == null) return false;

        if (IS_FLESH_ENTITY != null) {
            try {
                // Invoked with a null receiver, so it is called as a static method.
                Object r = IS_FLESH_ENTITY.invoke(null, entity);
                if (r instanceof Boolean b) return b;
            } catch (Throwable ignored) {
                // 调用受阻则退回类名包判定。
            }
        }

        Class<?> c = entity.getClass();
        // Any living entity whose class name starts with the entity package counts, even without
        // the interface.
        if (c.getName().startsWith(HATED_PACKAGE + ".") && entity instanceof LivingEntity) return true;

        // The walk stops before the root class and reads only the interfaces each class declares
        // directly; interfaces inherited by other interfaces are not examined.
        for (Class<?> it = c; it != null && it.getSuperclass() != null; it = it.getSuperclass()) {
            for (Class<?> face : it.getInterfaces()) {
                if (face.getName().equals(HATED_PACKAGE + ".IFleshMob")) return true;
                // Also accepts an IFleshMob from any package whose name contains the mod's name.
                if (face.getSimpleName().equals("IFleshMob") && face.getName().contains("thefleshthathates"))
                    return true;
            }
        }
        return false;
    }
}
