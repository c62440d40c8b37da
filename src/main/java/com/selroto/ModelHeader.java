/*
 * Mutable holder for a byte array plus counts and offsets into it, with no behaviour of its own;
 * whatever code fills it decides what each offset points at.
 */
package com.selroto;

public final class ModelHeader {
    public byte[] data;
    public int vertexCount;
    public int triangleCount;
    public int texturedTriangleCount;
    public int vertexDirectionOffset;
    public int vertexSkinOffset;
    public int triangleDataOffset;
    public int triangleTypeOffset;
    public int trianglePriorityOffset;
    public int triangleAlphaOffset;
    public int triangleSkinOffset;
    public int texturePointerOffset;
    public int texturedTriangleOffset;
    public int colourDataOffset;
    public int dataOffsetX;
    public int dataOffsetY;
    public int dataOffsetZ;
}
