// Stand-in for Minecraft's BossEvent: a boss bar's name and progress, and the colour and style kinds the mod names (not drawn).
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    private Component name;
    private float progress = 1.0F;
    public BossEvent(Component name) { this.name = name; }
    public Component m_18861_() { return name; }
    public void m_6456_(Component name) { this.name = name; }
    public float m_142717_() { return progress; }
    public void m_142711_(float progress) { this.progress = progress; }
    public enum BossBarColor { RED }
    public enum BossBarOverlay { NOTCHED_10 }
}
