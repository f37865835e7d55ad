/*
 * Copies vertex floats once into a buffer GL can read, then points one shader attribute per call
 * at a float offset in it and enables that attribute.
 */
package com.norsario.gameframework.android.data;

import static android.opengl.GLES20.GL_FLOAT;
import static android.opengl.GLES20.glEnableVertexAttribArray;
import static android.opengl.GLES20.glVertexAttribPointer;
import static com.norsario.android.util.Constants.BYTES_PER_FLOAT;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Vertex data copied into native memory, where GL can read it.
 */
public class VertexArray {
    private final FloatBuffer floatBuffer;

    public VertexArray(float[] vertexData) {
        // glVertexAttribPointer can read a direct buffer in native byte order in place; put leaves
        // the position at the end of the data.
        floatBuffer = ByteBuffer
                .allocateDirect(vertexData.length * BYTES_PER_FLOAT)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(vertexData);
    }

    /**
     * dataOffset is counted in floats, stride in bytes.
     */
    public void setVertexAttribPointer(int dataOffset, int attributeLocation,
                                       int componentCount, int stride) {
        // GL reads from the buffer's current position, so the offset must be set before the call;
        // resetting it to 0 afterwards keeps each call independent of the last.
        floatBuffer.position(dataOffset);
        glVertexAttribPointer(attributeLocation, componentCount, GL_FLOAT,
                false, stride, floatBuffer);
        glEnableVertexAttribArray(attributeLocation);
        floatBuffer.position(0);
    }
}
