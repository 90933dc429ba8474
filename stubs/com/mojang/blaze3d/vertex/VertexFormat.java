// Stand-in for Blaze3D's VertexFormat: a vertex format and the primitive mode the mod names.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode { QUADS }
}
