// Stand-in for Minecraft's CubeDeformation: how far a cube grows on each side.
package net.minecraft.client.model.geom.builders;

public class CubeDeformation {
    final float grow;

    /**
     * One value for all axes here; the game keeps a grow per axis.
     */
    public CubeDeformation(float grow) {
        this.grow = grow;
    }
}
