// Stand-in for Blaze3D's Uniform: a shader uniform; setting its values does nothing (no GL here).
package com.mojang.blaze3d.shaders;

public class Uniform {
    public void m_5985_(float x) {
    }

    public void m_7971_(float x, float y) {
    }

    public void m_5805_(float x, float y, float z, float w) {
    }
}
