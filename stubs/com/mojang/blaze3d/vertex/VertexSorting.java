// Stand-in for Blaze3D's VertexSorting: the sorting constant the mod passes with a projection.
package com.mojang.blaze3d.vertex;

public interface VertexSorting {
    VertexSorting f_276450_ = new VertexSorting() {};
}
