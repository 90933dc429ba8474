// Stand-in for Forge's LogicalSide: the client or server half of a game.
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT, SERVER
}
