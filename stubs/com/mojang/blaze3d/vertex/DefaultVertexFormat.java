// Stand-in for Blaze3D's DefaultVertexFormat: the vertex formats the mod names.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat f_85815_ = new VertexFormat();
    public static final VertexFormat f_85817_ = new VertexFormat();
    public static final VertexFormat f_85818_ = new VertexFormat();
}
