// Stand-in for Blaze3D's BufferBuilder: accepts vertices and counts them; nothing is uploaded.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class BufferBuilder implements VertexConsumer {
    private int vertices;

    /**
     * This and the following setters drop their values; Blaze3D writes them into its buffer.
     */
    public VertexConsumer m_5483_(double x, double y, double z) { return this; }

    public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) { return this; }

    public VertexConsumer m_85950_(float r, float g, float b, float a) { return this; }

    public VertexConsumer m_7421_(float u, float v) { return this; }

    public VertexConsumer m_86008_(int overlay) { return this; }

    public VertexConsumer m_85969_(int light) { return this; }

    public VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z) { return this; }

    public void m_5752_() {
        vertices++;
    }

    public int vertexCount() {
        return vertices;
    }
}
