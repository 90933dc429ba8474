// Stand-in for The Flesh That Hates, the mod of flesh mobs loaded beside this one: its entity types that mobs are turned into, each a FleshMob with attributes.
package net.mcreator.thefleshthathates;

import net.mcreator.thefleshthathates.entity.FleshMob;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod("the_flesh_that_hates")
public class TheFleshThatHatesMod {
    public TheFleshThatHatesMod() {
        for (String human : new String[] {"flesh_human", "flesh_villager", "flesh_pillager", "flesh_vindicator"}) register(human, 0.6F, 1.95F, 30.0, 5.0);
        for (String animal : new String[] {"flesh_cow", "flesh_pig", "flesh_sheep", "flesh_dog"}) register(animal, 0.9F, 1.3F, 20.0, 4.0);
        register("plaquecontaminator", 1.0F, 1.5F, 40.0, 6.0);
    }

    private static void register(String name, float width, float height, double health, double damage) {
        EntityType<FleshMob> type = EntityType.Builder.m_20704_(FleshMob::new, MobCategory.MONSTER).m_20699_(width, height).m_20712_(name);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("the_flesh_that_hates", name), type);
        DefaultAttributes.put(type, FleshMob.attributes(health, damage).m_22265_());
    }
}
