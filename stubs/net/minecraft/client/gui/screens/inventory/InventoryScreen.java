// Stand-in for Minecraft's InventoryScreen: the static entity-preview helper the mod calls (draws nothing).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;

public class InventoryScreen {
    /**
     * Draws nothing here; the game renders the entity.
     */
    public static void renderEntityInInventoryFollowsAngle(GuiGraphics graphics, int x, int y, int scale, float angleXComponent,
            float angleYComponent, LivingEntity entity) {
    }
}
