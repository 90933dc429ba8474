// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays, registered as minecraft:<id> on class load.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class SoundEvents {
    public static final SoundEvent f_11679_ = register("item.armor.equip_generic");
    public static final SoundEvent f_11700_ = register("block.bell.use");
    public static final SoundEvent f_11772_ = register("block.brewing_stand.brew");
    public static final SoundEvent f_11778_ = register("item.bucket.empty");
    public static final SoundEvent f_11781_ = register("item.bucket.fill");
    public static final SoundEvent f_11871_ = register("entity.evoker.cast_spell");
    public static final SoundEvent f_11911_ = register("entity.generic.drink");
    public static final SoundEvent f_11936_ = register("block.fire.ambient");
    public static final SoundEvent f_11937_ = register("block.fire.extinguish");
    public static final SoundEvent f_11942_ = register("item.firecharge.use");
    public static final SoundEvent f_11976_ = register("entity.generic.eat");
    public static final SoundEvent f_12033_ = register("entity.fishing_bobber.throw");
    public static final SoundEvent f_12085_ = register("music.nether.basalt_deltas");
    public static final SoundEvent f_12090_ = register("event.raid.horn");
    public static final SoundEvent f_12145_ = register("music.nether.crimson_forest");
    public static final SoundEvent f_12149_ = register("music.nether.soul_sand_valley");
    public static final SoundEvent f_12275_ = register("entity.player.levelup");
    public static final SoundEvent f_12317_ = register("entity.player.hurt");
    public static final SoundEvent f_12323_ = register("entity.player.breath");
    public static final SoundEvent f_12363_ = register("entity.illusioner.cast_spell");
    public static final SoundEvent f_12388_ = register("entity.slime.squish");
    public static final SoundEvent f_12507_ = register("entity.wither.ambient");
    public static final SoundEvent f_12551_ = register("item.bottle.fill");
    public static final SoundEvent f_12609_ = register("entity.zombie.infect");
    public static final SoundEvent f_12616_ = register("entity.zombie_villager.converted");
    public static final SoundEvent f_12644_ = register("entity.zombie_villager.cure");
    public static final SoundEvent f_184218_ = register("music.nether.warped_forest");
    public static final SoundEvent f_215771_ = register("block.sculk_catalyst.bloom");
    /**
     * This is a direct holder that carries no registry key. Minecraft declares this field as a
     * reference holder bound to its registry entry.
     */
    public static final Holder<SoundEvent> f_12490_ = new Holder.Direct<>(register("block.note_block.bell"));
    private static SoundEvent register(String id) {
        SoundEvent e = SoundEvent.m_262824_(new ResourceLocation("minecraft", id));
        ForgeRegistries.SOUND_EVENTS.register(e.m_11660_(), e);
        return e;
    }
}
