// Stand-in for Minecraft's InteractionResult: only the members this mod calls, with plain behaviour.
package net.minecraft.world;

public enum InteractionResult {
    /**
     * Lacks vanilla's CONSUME_PARTIAL.
     */
    SUCCESS, CONSUME, PASS, FAIL
}
