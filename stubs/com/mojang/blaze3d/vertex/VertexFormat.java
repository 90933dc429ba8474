// Stand-in for Blaze3D's VertexFormat: a named list of vertex elements and the primitive modes.
package com.mojang.blaze3d.vertex;

import java.util.List;

public class VertexFormat {
    public enum Mode { LINES, TRIANGLES, TRIANGLE_STRIP, QUADS }

    private final List<String> elements;

    public VertexFormat(List<String> elements) {
        this.elements = elements;
    }

    public List<String> elements() {
        return elements;
    }

    @Override
    public String toString() {
        return "VertexFormat" + elements;
    }
}
