// Stand-in for Minecraft's FoodProperties: nutrition, saturation and eating flags of a food item.
package net.minecraft.world.food;

public class FoodProperties {
    private final int nutrition;
    private final float saturationModifier;
    private final boolean isMeat, canAlwaysEat, fastFood;
    FoodProperties(int nutrition, float saturationModifier, boolean isMeat, boolean canAlwaysEat, boolean fastFood) {
        this.nutrition = nutrition; this.saturationModifier = saturationModifier; this.isMeat = isMeat; this.canAlwaysEat = canAlwaysEat; this.fastFood = fastFood;
    }
    public int m_38744_() { return nutrition; }
    public float m_38745_() { return saturationModifier; }
    public boolean m_38747_() { return canAlwaysEat; }
    public boolean m_38748_() { return fastFood; }
    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        private boolean isMeat, canAlwaysEat, fastFood;
        public Builder m_38760_(int nutrition) { this.nutrition = nutrition; return this; }
        public Builder m_38758_(float saturationModifier) { this.saturationModifier = saturationModifier; return this; }
        public Builder m_38757_() { isMeat = true; return this; }
        public Builder m_38765_() { canAlwaysEat = true; return this; }
        /**
         * This builder has no fast-food or effect step, unlike Minecraft's, so built foods are
         * never fast and carry no effects.
         */
        public FoodProperties m_38767_() { return new FoodProperties(nutrition, saturationModifier, isMeat, canAlwaysEat, fastFood); }
    }
}
