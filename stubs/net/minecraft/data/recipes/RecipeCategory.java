// Stand-in for Minecraft's RecipeCategory: the recipe book category a generated recipe is filed under.
package net.minecraft.data.recipes;

/**
 * Fewer categories than Minecraft's.
 */
public enum RecipeCategory {
    MISC, TOOLS, COMBAT, FOOD
}
