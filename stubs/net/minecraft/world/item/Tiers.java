// Stand-in for Minecraft's Tiers: the tool tiers the mod names.
package net.minecraft.world.item;

public enum Tiers implements Tier {
    IRON(250, 2.0f);

    private final int uses;
    private final float damage;

    Tiers(int uses, float damage) {
        this.uses = uses;
        this.damage = damage;
    }

    @Override
    public int getUses() {
        return uses;
    }

    @Override
    public float getAttackDamageBonus() {
        return damage;
    }
}
