// Stand-in for Blaze3D's DefaultVertexFormat: the vertex formats the mod names.
package com.mojang.blaze3d.vertex;

import java.util.List;

public class DefaultVertexFormat {
    public static final VertexFormat f_85815_ = new VertexFormat(List.of("Position", "Color"));
    public static final VertexFormat f_85817_ = new VertexFormat(List.of("Position", "UV0"));
    public static final VertexFormat f_85818_ = new VertexFormat(List.of("Position", "Color", "UV0"));
}
