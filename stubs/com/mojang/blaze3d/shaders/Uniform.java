// Stand-in for Blaze3D's Uniform: a named uniform that stores the values set on it.
package com.mojang.blaze3d.shaders;

public class Uniform {
    private final String name;
    private float[] values = new float[0];

    public Uniform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public float[] values() {
        return values.clone();
    }

    public void m_5985_(float x) {
        values = new float[]{x};
    }

    public void m_7971_(float x, float y) {
        values = new float[]{x, y};
    }

    public void m_5805_(float x, float y, float z, float w) {
        values = new float[]{x, y, z, w};
    }
}
