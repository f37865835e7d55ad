/*
 * Builds box-like shapes as four-vertex faces in one shared float array and draws them with OpenGL
 * ES 2.0. It also draws ready-made meshes (spheres, doors, bridges and the like) straight from
 * their own arrays. A shape writer places origin-centred vertices, sends the shape's centre and
 * its angle in quarter turns to the shader as uniforms through setValues, and advances the
 * bufferIndex cursor and the numSprites face count; an end method then wraps the array, points the
 * shader's attributes at it, issues one glDrawArrays per face and resets both counters. Two
 * layouts share the array: eight floats per vertex (position, texture, normal) from the 3D
 * writers, ended by endBatch, endBatchStr or endBatchx, and five floats per vertex (position,
 * texture) from drawSprite and drawHalfSprite, ended by endBatch2 or endBatch3. Every GLES20 call
 * needs a current GL context, and uniforms go to the program in use.
 */
package com.norsario.android.util;

import android.opengl.GLES20;

import com.norsario.gameframework.android.data.VertexArray;
import com.norsario.gameframework.android.programs.ColoredTextureShaderProgram;
import com.norsario.isoiso.Bouton;
import com.norsario.isoiso.Bridge;
import com.norsario.isoiso.Door;
import com.norsario.isoiso.DoorF;
import com.norsario.isoiso.GColor;
import com.norsario.isoiso.Glisse;
import com.norsario.isoiso.HalfCircle;
import com.norsario.isoiso.Hole;
import com.norsario.isoiso.Sphere;
import com.norsario.isoiso.Window;

public class GL2SpriteBatcher {

    /**
     * Index of the next float to write in VERTEX_DATA. Each vertex moves it by 5 in drawSprite and
     * drawHalfSprite and by 8 in every other writer. The end and batch methods set it back to 0,
     * so the next shape overwrites the array from the start; floats left past it by an older,
     * longer batch stay in place but are never drawn.
     */
    private int bufferIndex;
    /**
     * Static, so every instance writes into the same array, and each constructor call replaces it
     * for all of them. No writer checks the length: a face that runs past the end throws
     * ArrayIndexOutOfBoundsException, and bufferIndex has already been advanced by the
     * post-increment of the failing write.
     */
    private static float[] VERTEX_DATA;

    /**
     * Number of faces written since the last reset. draw, drawStr, drawO and draw(textures) step
     * through it at four vertices per face, and draw2 at three. Only the endBatch methods reset
     * it; the batch methods leave it unchanged.
     */
    private int numSprites;

    // number of rotation steps applied to the side textures in drawO
    int a;
    /**
     * When true, endBatchx hands the faces to drawO instead of draw(textures). drawO sets it back
     * to false, so it must be set again before each batch that wants the rotated side textures.
     */
    boolean ordered;
    /**
     * In the batch path it wraps the whole VERTEX_DATA array, with positions, texture coordinates
     * and normals interleaved. In the mesh path it wraps one mesh part's positions only, and
     * bindData302 reads it together with texArray and norArray.
     */
    private VertexArray vertexArray;
    /**
     * Texture coordinates of the current mesh part, two floats per vertex, read only by bindData3,
     * bindData301 and bindData302. Some mesh draws leave it unchanged between two parts, so those
     * parts share the same coordinates.
     */
    private VertexArray texArray;
    /**
     * Normals of the current mesh part, three floats per vertex, read only by bindData302. Like
     * texArray, it keeps its last value when a draw method does not reassign it.
     */
    private VertexArray norArray;
    private int[] order;
    /**
     * Also the component count of normals. It is also the divisor that turns a position array's
     * length into a vertex count in the mesh draws: 36 floats give 12 vertices.
     */
    private static final int POSITION_COMPONENT_COUNT = 3;
    private static final int TEXTURE_COORDINATES_COMPONENT_COUNT = 2;
    /**
     * 8 floats of 4 bytes, one vertex as bindData reads it.
     */
    private static final int STRIDE = 32;

    /**
     * Allocates maxSprites * 48 floats. An eight-float face takes 32 floats and a drawSprite quad
     * takes 20, so maxSprites = 10 gives 480 floats, room for 15 box faces or 24 sprite quads. A
     * full six-face drawParallelogram needs 192 floats, which takes a maxSprites of at least 4.
     */
    public GL2SpriteBatcher(int maxSprites) {
        VERTEX_DATA = new float[maxSprites * (3 * 4) * 4];
    }

    /**
     * Writes one rectangle in absolute coordinates, centred on (x, y) at depth z, as four
     * five-float vertices (x, y, z, u, v) in corner order (x1,y1), (x2,y1), (x2,y2), (x1,y2);
     * setValues is not called. For x = 10 and width = 4, x1 = 8 and x2 = 12. Only endBatch2, whose
     * 20-byte stride matches this layout, reads it with the right offsets; putting it in one batch
     * with eight-float writers shifts every later vertex.
     */
    public void drawSprite(float x, float y, float z, float width, float height, float u1, float u2, float v1,
                           float v2) {
        final float halfWidth = width / 2;
        final float halfHeight = height / 2;

        final float x1 = x - halfWidth;
        final float y1 = y - halfHeight;
        final float x2 = x + halfWidth;
        final float y2 = y + halfHeight;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = z;
        VERTEX_DATA[bufferIndex++] = u1;
        VERTEX_DATA[bufferIndex++] = v1;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = z;
        VERTEX_DATA[bufferIndex++] = u2;
        VERTEX_DATA[bufferIndex++] = v1;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = z;
        VERTEX_DATA[bufferIndex++] = u2;
        VERTEX_DATA[bufferIndex++] = v2;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = z;
        VERTEX_DATA[bufferIndex++] = u1;
        VERTEX_DATA[bufferIndex++] = v2;

        // The quad counts as one face of 20 floats; endBatch2's draw takes four vertices per face,
        // starting at vertex i * 4.
        numSprites += 1;
    }

    /**
     * Writes one triangle from three given corners at depth z, five floats per vertex, with
     * texture coordinates (u1,v1), (u2,v1) and (u2,v2). Each face adds only three vertices, so the
     * batch must be ended with endBatch3, whose draw2 steps three vertices at a time. A drawSprite
     * quad in the same batch would shift every later triangle by one vertex.
     */
    public void drawHalfSprite(float x1, float y1, float x2, float y2, float x3, float y3, float z,
                               float u1, float u2, float v1, float v2) {

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = z;
        VERTEX_DATA[bufferIndex++] = u1;
        VERTEX_DATA[bufferIndex++] = v1;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = z;
        VERTEX_DATA[bufferIndex++] = u2;
        VERTEX_DATA[bufferIndex++] = v1;

        VERTEX_DATA[bufferIndex++] = x3;
        VERTEX_DATA[bufferIndex++] = y3;
        VERTEX_DATA[bufferIndex++] = z;
        VERTEX_DATA[bufferIndex++] = u2;
        VERTEX_DATA[bufferIndex++] = v2;

        // The triangle counts as one face of 15 floats, the unit draw2 steps by.
        numSprites += 1;
    }

    /**
     * Writes a wedge: the right triangle with corners (x1,Z1), (x2,Z1) and (x1,Z2) in the x-z
     * plane, extruded over the full height. Its five faces go in the order back, slope, left,
     * bottom, top, so draw(textures) gives them textures[0] to textures[4].
     */
    public void drawHalfPar(float X, float Y, float Z, float width, float height, float girth,
                            float angle) {
        // The centre and mirror uniforms are uploaded now, not at endBatch, so a batch holding
        // several shapes is drawn with the values of the last setValues call. The centre goes to
        // the shader as a uniform and is not added into the vertices here.
        setValues(X, Y, Z, (int) angle);

        final float halfGirth = girth / 2;
        final float halfWidth = width / 2;
        final float halfHeight = height / 2;

        // slopeNormal supplies the x and z of the slope's normal; its y is 0. The slope runs from
        // x2 at Z1 to x1 at Z2, so the direction (1, 1) is perpendicular to it only when width
        // equals girth.
        Vector2 slopeNormal = new Vector2(1, 1).nor();

        // Corners around the origin: width 2, height 4 and girth 6 give x from -1 to 1, y from -2
        // to 2 and z from -3 to 3.
        final float x1 = -halfWidth;
        final float y1 = -halfHeight;
        final float x2 = halfWidth;
        final float y2 = halfHeight;

        // Girth runs along z. Every vertex below is eight floats: x, y, z, then u, v, then the
        // normal nx, ny, nz, which matches bindData's offsets 0, 3 and 5.
        final float Z1 = -halfGirth;
        final float Z2 = halfGirth;

        //back
        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;

        // Closes the back face, in the Z1 plane with normal (0,0,-1). numSprites goes up after
        // every four vertices, and draw depends on that because it starts face i at vertex i * 4.
        numSprites += 1;

        //slope
        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = slopeNormal.x;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = slopeNormal.y;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = slopeNormal.x;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = slopeNormal.y;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = slopeNormal.x;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = slopeNormal.y;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = slopeNormal.x;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = slopeNormal.y;

        // Closes the slope, the quad that joins the edge at (x2, Z1) to the edge at (x1, Z2) over
        // the full height. All four of its vertices share the normal built from slopeNormal, with
        // no y part.
        numSprites += 1;

        //left
        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        // Closes the left face, in the x1 plane with normal (-1,0,0), covering Z1 to Z2 and y1 to
        // y2.
        numSprites += 1;

        //bottom

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        // Closes the bottom, which repeats the corner (x2, y1, Z1). A fan of v0..v3 draws
        // (v0,v1,v2) and (v0,v2,v3). With v1 equal to v2 the first triangle is empty and the
        // second is (x1,Z1), (x2,Z1), (x1,Z2), so the face still has the four vertices draw
        // expects.
        numSprites += 1;

        //top
        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        // Closes the top, in the y2 plane with normal (0,1,0), built like the bottom with (x2, y2,
        // Z1) repeated so that only the wedge's triangle is filled.
        numSprites += 1;
    }

    /**
     * Writes a single face, the full rectangle in the Z1 plane, with normal (0,0,1) and u along x,
     * v along y.
     */
    public void drawBase(float X, float Y, float Z, float width, float height, float girth,
                         float angle) {
        setValues(X, Y, Z, (int) angle);

        final float halfGirth = girth / 2;
        final float halfWidth = width / 2;
        final float halfHeight = height / 2;

        final float x1 = -halfWidth;
        final float y1 = -halfHeight;
        final float x2 = halfWidth;
        final float y2 = halfHeight;

        final float Z1 = -halfGirth;

        //back
        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;

        // One face, so this shape adds 32 floats and one to numSprites.
        numSprites += 1;
    }

    /**
     * Writes a full box centred on the origin as six faces in the order back, front, left, right,
     * bottom, top, each with its axis normal, so draw(textures) gives them textures[0] to
     * textures[5] in that order. The box takes 192 floats of VERTEX_DATA.
     */
    public void drawParallelogram(float X, float Y, float Z, float width, float height, float girth,
                                  float angle) {
        setValues(X, Y, Z, (int) angle);

        final float halfGirth = girth / 2;
        final float halfWidth = width / 2;
        final float halfHeight = height / 2;

        final float x1 = -halfWidth;
        final float y1 = -halfHeight;
        final float x2 = halfWidth;
        final float y2 = halfHeight;

        final float Z1 = -halfGirth;
        final float Z2 = halfGirth;

        //3d faces
        //back
        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;

        // Closes the back face. It and the front face below map u along x and v along y, from
        // (0,0) at (x1,y1) to (1,1) at (x2,y2).
        numSprites += 1;

        //front
        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;

        numSprites += 1;

        //left
        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        // Closes the left face. Its u runs from 1 at y1 to 0 at y2 and its v from 0 at Z1 to 1 at
        // Z2, so v follows the z axis on this side.
        numSprites += 1;

        //right
        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        // Closes the right face, whose u runs the other way, from 0 at y1 to 1 at y2, with v again
        // 0 at Z1 and 1 at Z2.
        numSprites += 1;

        //bottom
        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        // Closes the bottom face: u goes from 0 at x1 to 1 at x2, and v from 0 at Z1 to 1 at Z2.
        numSprites += 1;

        //top
        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        // Closes the top face, where u instead falls from 1 at x1 to 0 at x2; v still rises from 0
        // at Z1 to 1 at Z2.
        numSprites += 1;
    }

    /**
     * Writes three faces of the box, front (Z2), right (x2) and bottom (y1), in that order, with
     * the same corners, normals and texture coordinates as drawParallelogram's matching faces.
     * draw(textures) gives them textures[0] to textures[2].
     */
    public void drawParallelogramSide(float X, float Y, float Z, float width, float height, float girth,
                                      float angle) {
        setValues(X, Y, Z, (int) angle);

        final float halfGirth = girth / 2;
        final float halfWidth = width / 2;
        final float halfHeight = height / 2;

        final float x1 = -halfWidth;
        final float y1 = -halfHeight;
        final float x2 = halfWidth;
        final float y2 = halfHeight;

        final float Z1 = -halfGirth;
        final float Z2 = halfGirth;


        //3d faces
        //front
        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;

        numSprites += 1;

        //right
        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        numSprites += 1;
        //bottom
        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        numSprites += 1;
    }

    /**
     * Writes three faces of the box, front (Z2), right (x2) and top (y2), in that order, with the
     * same corners, normals and texture coordinates as in drawParallelogram. draw(textures) gives
     * them textures[0] to textures[2].
     */
    public void drawParallelogramBase(float X, float Y, float Z, float width, float height, float girth,
                                      float angle) {
        setValues(X, Y, Z, (int) angle);

        final float halfGirth = girth / 2;
        final float halfWidth = width / 2;
        final float halfHeight = height / 2;

        final float x1 = -halfWidth;
        final float y1 = -halfHeight;
        final float x2 = halfWidth;
        final float y2 = halfHeight;

        final float Z1 = -halfGirth;
        final float Z2 = halfGirth;

        //3d faces

        //front
        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;

        numSprites += 1;

        // Right face in the x2 plane with normal (1,0,0); u runs from 0 at y1 to 1 at y2.
        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        numSprites += 1;

        // Top face in the y2 plane with normal (0,1,0); u falls from 1 at x1 to 0 at x2.
        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        numSprites += 1;
    }

    /**
     * Writes the same box as drawParallelogram, with the same texture coordinates per face, but in
     * the order back, bottom, left, right, top, front. Under drawO the back takes textures[0], the
     * front takes textures[5], and the four faces between take the rotated side textures.
     */
    public void drawParallelogramO(float X, float Y, float Z, float width, float height, float girth,
                                   float angle) {
        setValues(X, Y, Z, (int) angle);

        final float halfGirth = girth / 2;
        final float halfWidth = width / 2;
        final float halfHeight = height / 2;

        final float x1 = -halfWidth;
        final float y1 = -halfHeight;
        final float x2 = halfWidth;
        final float y2 = halfHeight;

        final float Z1 = -halfGirth;
        final float Z2 = halfGirth;

        //3d faces
        //back
        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;

        numSprites += 1;

        // Bottom face, normal (0,-1,0). In drawO it takes texor[0], which is textures[1] when a is
        // 0 and textures[4] when a is 1.
        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        numSprites += 1;

        // Left face, normal (-1,0,0). In drawO it takes texor[1], which is textures[2] when a is
        // 0.
        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        numSprites += 1;

        // Right face, normal (1,0,0). In drawO it takes texor[2], which is textures[3] when a is
        // 0.
        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        numSprites += 1;

        // Top face, normal (0,1,0). In drawO it takes texor[3], which is textures[4] when a is 0.
        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        numSprites += 1;

        // Front face at Z2, normal (0,0,1), the sixth face. drawO gives it textures[5] whatever a
        // is.
        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;

        numSprites += 1;
    }

    /**
     * Writes three faces, right (x2), front (Z2) and left (x1), in that order, and leaves the
     * back, top and bottom open. draw(textures) gives them textures[0] to textures[2].
     */
    public void drawCadre(float X, float Y, float Z, float width, float height, float girth,
                          float angle) {
        setValues(X, Y, Z, (int) angle);

        final float halfGirth = girth / 2;
        final float halfWidth = width / 2;
        final float halfHeight = height / 2;

        final float x1 = -halfWidth;
        final float y1 = -halfHeight;
        final float x2 = halfWidth;
        final float y2 = halfHeight;

        final float Z1 = -halfGirth;
        final float Z2 = halfGirth;
        //right
        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        numSprites += 1;

        //front
        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;

        numSprites += 1;
        //left
        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        numSprites += 1;
    }

    /**
     * Writes one face in the y = halfHeight plane with normal (0,1,0), spanning x1 to x2 and Z1 to
     * Z2. Since no vertex lies at the bottom, y1 is never computed.
     */
    public void drawFront(float X, float Y, float Z, float width, float height, float girth,
                          float angle) {
        setValues(X, Y, Z, (int) angle);

        final float halfGirth = girth / 2;
        final float halfWidth = width / 2;
        final float halfHeight = height / 2;

        final float x1 = -halfWidth;
        final float x2 = halfWidth;
        final float y2 = halfHeight;

        final float Z1 = -halfGirth;
        final float Z2 = halfGirth;


        // u falls from 1 at x1 to 0 at x2, and v rises from 0 at Z1 to 1 at Z2, the same mapping
        // as drawParallelogram's top face.
        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        numSprites += 1;
    }

    /**
     * Writes three faces in the x1 plane, all with normal (-1,0,0), that split that side into a
     * middle, a lower and an upper band. With height 8, quarterHeight is 2 and halfHeight is 4, so
     * the bands cover y from -2 to 2, from -2 down to -4 and from 4 down to 2. setValues is not
     * called, so the centre and mirror come from earlier calls or, under endBatchStr, from drawStr
     * for each face.
     */
    public void drawStripe(float width, float height, float girth) {

        final float halfGirth = girth / 2;
        final float halfWidth = width / 2;
        final float quarterHeight = height / 4;
        final float halfHeight = height / 2;

        final float x1 = -halfWidth;
        final float y1 = -quarterHeight;
        final float y3 = halfHeight;
        final float y4 = -halfHeight;
        final float y2 = quarterHeight;

        final float Z1 = -halfGirth;
        final float Z2 = halfGirth;

        //left
        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        // Closes the middle band, whose u runs from 1 at y1 to 0 at y2 and whose v runs from 0 at
        // Z1 to 1 at Z2.
        numSprites += 1;

        // Lower band: every vertex has u = 1, so it shows only the texture's u = 1 column
        // stretched over the band, with v from 0 at Z1 to 1 at Z2.
        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y4;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y4;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        numSprites += 1;

        // Upper band: every vertex has u = 0, so it shows only the u = 0 column, with v again from
        // 0 at Z1 to 1 at Z2.
        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y3;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y3;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        numSprites += 1;
    }

    /**
     * Writes 13 faces. The first has all four vertices at the point (x1, y1, Z2), so it has no
     * area and draws nothing; four stripes of three faces follow. The empty face keeps the stripes
     * at face indexes 1 to 12, so under drawStr each middle band lands on an index with i % 3 == 1
     * and gets colour one, and the outer bands get colour two.
     */
    public void drawSlidH(float width, float height, float girth) {

        final float halfGirth = girth / 2;
        final float halfWidth = width / 2;
        final float halfHeight = height / 2;

        final float x1 = -halfWidth;
        final float y1 = -halfHeight;

        final float Z2 = halfGirth;

        //front
        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;

        // The empty face still counts, so it takes slot 0 and moves every stripe face up by one
        // index.
        numSprites += 1;

        // The four calls write identical geometry; under drawStr they differ only in the mirror
        // uniform, which face i gets as (i - 1) % 4. The bands of the first stripe (i = 1, 2, 3)
        // get 0, 1 and 2, and those of the second (i = 4, 5, 6) get 3, 0 and 1.
        drawStripe(width, height, girth);
        drawStripe(width, height, girth);
        drawStripe(width, height, girth);
        drawStripe(width, height, girth);
    }

    /**
     * Same as drawSlidH except that face 0 is a real rectangle in the Z2 plane with normal (0,0,1)
     * and u along x, v along y. Under drawStr that face, i = 0, gets colour two and angle -90,
     * which setValues turns into mirror -1.
     */
    public void drawSlid(float width, float height, float girth) {

        final float halfGirth = girth / 2;
        final float halfWidth = width / 2;
        final float halfHeight = height / 2;

        final float x1 = -halfWidth;
        final float y1 = -halfHeight;
        final float x2 = halfWidth;
        final float y2 = halfHeight;

        final float Z2 = halfGirth;

        //front

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;

        // The front counts as face 0, so the stripe faces again start at index 1.
        numSprites += 1;

        // Twelve stripe faces follow the front, 13 faces in all, which take 416 floats of
        // VERTEX_DATA, so maxSprites must be at least 9; drawSlidH needs the same.
        drawStripe(width, height, girth);
        drawStripe(width, height, girth);
        drawStripe(width, height, girth);
        drawStripe(width, height, girth);
    }

    /**
     * Writes four faces, back (Z1), front (Z2), down (y1) and top (y2), in that order, with no
     * face at x1 or x2, so the shape is open along x. The back face's texture is the front's
     * turned half a turn: (1,1) at (x1,y1) and (0,0) at (x2,y2).
     */
    public void drawTunnel(float X, float Y, float Z, float width, float height, float girth,
                           float angle) {
        setValues(X, Y, Z, (int) angle);


        final float halfGirth = girth / 2;
        final float halfWidth = width / 2;
        final float halfHeight = height / 2;

        final float x1 = -halfWidth;
        final float y1 = -halfHeight;
        final float x2 = halfWidth;
        final float y2 = halfHeight;

        final float Z1 = -halfGirth;
        final float Z2 = halfGirth;

        //back
        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;

        numSprites += 1;
        //front
        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        // Closes the front face at Z2, normal (0,0,1), with u along x and v along y from (0,0) at
        // (x1,y1).
        numSprites += 1;

        //down
        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        // Closes the down face in the y1 plane, written with normal (0,1,0), u from 0 at x1 to 1
        // at x2 and v from 0 at Z1 to 1 at Z2.
        numSprites += 1;
        //top
        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        // Closes the top face, normal (0,1,0), where u falls from 1 at x1 to 0 at x2 and v rises
        // from Z1 to Z2; the shape ends with four faces, 128 floats.
        numSprites += 1;

    }

    /**
     * Writes three faces, back (Z1), left (x1) and bottom (y1), with the same corners, normals and
     * texture coordinates as drawParallelogram's matching faces. draw(textures) gives them
     * textures[0] to textures[2].
     */
    public void drawWall(float X, float Y, float Z, float width, float height, float girth,
                         float angle) {
        setValues(X, Y, Z, (int) angle);

        final float halfGirth = girth / 2;
        final float halfWidth = width / 2;
        final float halfHeight = height / 2;

        final float x1 = -halfWidth;
        final float y1 = -halfHeight;
        final float x2 = halfWidth;
        final float y2 = halfHeight;

        final float Z1 = -halfGirth;
        final float Z2 = halfGirth;

        //back
        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;

        // Closes the back face, normal (0,0,-1), with u along x and v along y.
        numSprites += 1;

        //left
        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        numSprites += 1;

        //bottom
        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        numSprites += 1;

    }

    /**
     * Writes the box faces back, front, left, right, down, top, but h can drop one: h == 0 leaves
     * out the front, h == 1 leaves out the top, and any other value writes all six. The face
     * count, and so the index each texture in draw(textures) lands on, depends on h: with h == 0
     * the left face takes textures[1] instead of textures[2].
     */
    public void drawParallelogramHoled(float X, float Y, float Z, float width, float height, float girth,
                                       float angle, int h) {
        setValues(X, Y, Z, (int) angle);

        final float halfGirth = girth / 2;
        final float halfWidth = width / 2;
        final float halfHeight = height / 2;

        final float x1 = -halfWidth;
        final float y1 = -halfHeight;
        final float x2 = halfWidth;
        final float y2 = halfHeight;

        final float Z1 = -halfGirth;
        final float Z2 = halfGirth;

        //back
        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;

        numSprites += 1;

        //front
        if (h != 0) {
            VERTEX_DATA[bufferIndex++] = x1;
            VERTEX_DATA[bufferIndex++] = y1;
            VERTEX_DATA[bufferIndex++] = Z2;
            VERTEX_DATA[bufferIndex++] = 0f;
            VERTEX_DATA[bufferIndex++] = 0f;
            VERTEX_DATA[bufferIndex++] = 0f;
            VERTEX_DATA[bufferIndex++] = 0f;
            VERTEX_DATA[bufferIndex++] = 1f;

            VERTEX_DATA[bufferIndex++] = x2;
            VERTEX_DATA[bufferIndex++] = y1;
            VERTEX_DATA[bufferIndex++] = Z2;
            VERTEX_DATA[bufferIndex++] = 1f;
            VERTEX_DATA[bufferIndex++] = 0f;
            VERTEX_DATA[bufferIndex++] = 0f;
            VERTEX_DATA[bufferIndex++] = 0f;
            VERTEX_DATA[bufferIndex++] = 1f;

            VERTEX_DATA[bufferIndex++] = x2;
            VERTEX_DATA[bufferIndex++] = y2;
            VERTEX_DATA[bufferIndex++] = Z2;
            VERTEX_DATA[bufferIndex++] = 1f;
            VERTEX_DATA[bufferIndex++] = 1f;
            VERTEX_DATA[bufferIndex++] = 0f;
            VERTEX_DATA[bufferIndex++] = 0f;
            VERTEX_DATA[bufferIndex++] = 1f;

            VERTEX_DATA[bufferIndex++] = x1;
            VERTEX_DATA[bufferIndex++] = y2;
            VERTEX_DATA[bufferIndex++] = Z2;
            VERTEX_DATA[bufferIndex++] = 0f;
            VERTEX_DATA[bufferIndex++] = 1f;
            VERTEX_DATA[bufferIndex++] = 0f;
            VERTEX_DATA[bufferIndex++] = 0f;
            VERTEX_DATA[bufferIndex++] = 1f;

            // numSprites goes up only inside the branch, so it stays equal to the number of faces
            // actually in the buffer.
            numSprites += 1;
        }

        //left
        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        numSprites += 1;

        //right
        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        numSprites += 1;

        //down
        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        numSprites += 1;
        //top
        if (h != 1) {
            VERTEX_DATA[bufferIndex++] = x1;
            VERTEX_DATA[bufferIndex++] = y2;
            VERTEX_DATA[bufferIndex++] = Z1;
            VERTEX_DATA[bufferIndex++] = 1f;
            VERTEX_DATA[bufferIndex++] = 0f;
            VERTEX_DATA[bufferIndex++] = 0f;
            VERTEX_DATA[bufferIndex++] = 1f;
            VERTEX_DATA[bufferIndex++] = 0f;

            VERTEX_DATA[bufferIndex++] = x2;
            VERTEX_DATA[bufferIndex++] = y2;
            VERTEX_DATA[bufferIndex++] = Z1;
            VERTEX_DATA[bufferIndex++] = 0f;
            VERTEX_DATA[bufferIndex++] = 0f;
            VERTEX_DATA[bufferIndex++] = 0f;
            VERTEX_DATA[bufferIndex++] = 1f;
            VERTEX_DATA[bufferIndex++] = 0f;

            VERTEX_DATA[bufferIndex++] = x2;
            VERTEX_DATA[bufferIndex++] = y2;
            VERTEX_DATA[bufferIndex++] = Z2;
            VERTEX_DATA[bufferIndex++] = 0f;
            VERTEX_DATA[bufferIndex++] = 1f;
            VERTEX_DATA[bufferIndex++] = 0f;
            VERTEX_DATA[bufferIndex++] = 1f;
            VERTEX_DATA[bufferIndex++] = 0f;

            VERTEX_DATA[bufferIndex++] = x1;
            VERTEX_DATA[bufferIndex++] = y2;
            VERTEX_DATA[bufferIndex++] = Z2;
            VERTEX_DATA[bufferIndex++] = 1f;
            VERTEX_DATA[bufferIndex++] = 1f;
            VERTEX_DATA[bufferIndex++] = 0f;
            VERTEX_DATA[bufferIndex++] = 1f;
            VERTEX_DATA[bufferIndex++] = 0f;

            // With h == 1 the shape ends after the down face, five faces in all; with h == 0 the
            // top is the fifth face, at index 4.
            numSprites += 1;
        }
    }

    /**
     * Writes five faces, front (Z2), left, right, bottom and top, in that order, leaving the back
     * open. draw(textures) gives them textures[0] to textures[4].
     */
    public void drawBridge(float X, float Y, float Z, float width, float height, float girth,
                           float angle) {
        setValues(X, Y, Z, (int) angle);

        final float halfGirth = girth / 2;
        final float halfWidth = width / 2;
        final float halfHeight = height / 2;

        final float x1 = -halfWidth;
        final float y1 = -halfHeight;
        final float x2 = halfWidth;
        final float y2 = halfHeight;

        final float Z1 = -halfGirth;
        final float Z2 = halfGirth;

        //front
        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        // Closes the front face, whose v is flipped: 1 along y1 and 0 along y2, with u from 0 at
        // x1 to 1 at x2.
        numSprites += 1;
        //left
        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0.9f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0.9f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        // Closes the left face, where u runs from 1 at y1 to 0 at y2. Its Z1 edge takes v = 0.9
        // and its Z2 edge v = 0, so across the girth it samples v from 0 to 0.9 only; the right,
        // bottom and top faces below use the same v values on the same edges.
        numSprites += 1;
        //right
        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0.9f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0.9f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;

        // Closes the right face, where u runs from 0 at y1 to 1 at y2 and v again goes from 0.9 at
        // Z1 to 0 at Z2.
        numSprites += 1;
        //bottom
        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0.9f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0.9f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y1;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = -1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        // Closes the bottom face: u from 0 at x1 to 1 at x2, v from 0.9 at Z1 to 0 at Z2.
        numSprites += 1;
        //top
        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0.9f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z1;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0.9f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x2;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;

        VERTEX_DATA[bufferIndex++] = x1;
        VERTEX_DATA[bufferIndex++] = y2;
        VERTEX_DATA[bufferIndex++] = Z2;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 0f;
        VERTEX_DATA[bufferIndex++] = 1f;
        VERTEX_DATA[bufferIndex++] = 0f;
        // Closes the top face, whose u falls from 1 at x1 to 0 at x2. The shape holds five faces,
        // 160 floats.
        numSprites += 1;

    }

    /**
     * Uploads the centre (cx, cy, cz) and the mirror value to the uniforms whose locations
     * ColoredTextureShaderProgram keeps in static fields. They act on the program in use and on
     * every later draw, until the next call. An angle that is not a multiple of 90 is cut down by
     * the integer division: 135 gives mirror 1, and 360 gives 0.
     */
    public void setValues(float cx, float cy, float cz, int angle) {

        // angle / 90 is integer division. Examples: 270 gives 3, 450 gives 1, 89 gives 0. -90
        // gives -1, because Java's % keeps the sign of the left operand.
        int mirror = angle / 90 % 4;
        // With a count of 1, glUniform3fv reads three floats from offset 0 of the new array.
        GLES20.glUniform3fv(ColoredTextureShaderProgram.cpositionLocation, 1, new float[]{cx, cy, cz}, 0);
        GLES20.glUniform1i(ColoredTextureShaderProgram.mirrorLocation, mirror);

    }

    /**
     * Sets the red, green and blue uniforms from the colour's r, g and b, with one glUniform1f
     * each. Like setValues, it affects every later draw until the next call, and drawStr calls it
     * again before each face.
     */
    public void setColor(GColor color) {
        GLES20.glUniform1f(ColoredTextureShaderProgram.redLocation, color.r);
        GLES20.glUniform1f(ColoredTextureShaderProgram.greenLocation, color.g);
        GLES20.glUniform1f(ColoredTextureShaderProgram.blueLocation, color.b);

    }

    /**
     * Draws an eight-float batch: it wraps VERTEX_DATA, points the position, texture and normal
     * attributes into it with bindData, draws every face as a four-vertex fan, then resets the
     * counters. draw sets no texture, so every face uses the texture already selected.
     */
    public void endBatch(ColoredTextureShaderProgram textureProgram) {
        // The whole array is wrapped, not just the first bufferIndex floats; draw reads only the
        // first numSprites * 4 vertices.
        vertexArray = new VertexArray(VERTEX_DATA);
        bindData(textureProgram);
        draw();
        // The counters are reset after the draw; resetting them before it would make draw loop
        // zero times.
        numSprites = 0;
        bufferIndex = 0;
        // Dropping the reference leaves bindData with nothing to bind until the next end method
        // wraps VERTEX_DATA again.
        vertexArray = null;

    }

    /**
     * Ends a batch with drawStr, which sets its own colour and mirror for each face from one, two
     * and the centre (X, Y, Z). It fits the thirteen-face layout of drawSlid and drawSlidH, whose
     * middle bands sit at indexes of the form 3k + 1.
     */
    public void endBatchStr(ColoredTextureShaderProgram textureProgram, GColor one, GColor two, float X, float Y, float Z) {
        vertexArray = new VertexArray(VERTEX_DATA);

        bindData(textureProgram);
        drawStr(one, two, X, Y, Z);
        numSprites = 0;
        bufferIndex = 0;
        vertexArray = null;

    }

    /**
     * Ends an eight-float batch with one texture per face: drawO when ordered is set, otherwise
     * draw(textures). textures needs at least numSprites entries, and drawO reads six whatever the
     * face count.
     */
    public void endBatchx(ColoredTextureShaderProgram textureProgram, int[] textures) {
        vertexArray = new VertexArray(VERTEX_DATA);
        bindData(textureProgram);
        if (ordered) {
            drawO(textureProgram, textures);
        } else {
            draw(textureProgram, textures);
        }
        numSprites = 0;
        bufferIndex = 0;
        vertexArray = null;
    }

    /**
     * Ends a batch of drawSprite quads: bindData2 reads five-float vertices with a 20-byte stride
     * and no normals, and draw takes four vertices per face.
     */
    public void endBatch2(ColoredTextureShaderProgram textureProgram) {
        vertexArray = new VertexArray(VERTEX_DATA);
        bindData2(textureProgram);
        draw();
        numSprites = 0;
        bufferIndex = 0;
        vertexArray = null;

    }

    /**
     * Ends a batch of drawHalfSprite triangles with the same five-float binding, but draw2 takes
     * three vertices per face.
     */
    public void endBatch3(ColoredTextureShaderProgram textureProgram) {
        vertexArray = new VertexArray(VERTEX_DATA);
        bindData2(textureProgram);
        draw2();
        numSprites = 0;
        bufferIndex = 0;
        vertexArray = null;

    }

    /**
     * Draws a sphere at once from its own arrays, whole or as pieces. It calls neither setValues
     * nor setTexture, so the last uploaded centre, mirror and texture apply. The bufferIndex reset
     * moves the write cursor back to the start while numSprites keeps its value.
     */
    public void batchSphere(ColoredTextureShaderProgram textureProgram, Sphere s, boolean pieces) {
        if (pieces) {
            drawpieces(s, textureProgram);
        } else {
            draw(s, textureProgram);
        }
        bufferIndex = 0;
        vertexArray = null;

    }

    /**
     * Sets the centre and mirror for the door, then draws its frame with texture tf and the door
     * itself with texture id, both straight from the Door's arrays.
     */
    public void batchDoor(ColoredTextureShaderProgram textureProgram, Door d, float X, float Y, float Z, int angle, int tf, int id) {
        setValues(X, Y, Z, angle);
        draw(d, textureProgram, tf, id);
        bufferIndex = 0;
        vertexArray = null;

    }

    /**
     * Draws the bridge four times around (X, Y), each copy moved by half of b.L and turned by its
     * own angle: +Y with 180 (mirror 2), -Y with 0, +X with 90 (mirror 1) and -X with 270 (mirror
     * 3). With b.L = 4 at the origin, the centres are (0, 2), (0, -2), (2, 0) and (-2, 0).
     */
    public void batchBridge(ColoredTextureShaderProgram textureProgram, Bridge b, float X, float Y, float Z, int angle, int tf) {
        setValues(X, b.L / 2f + Y, Z, 180);
        draw(b, textureProgram, tf);
        setValues(X, Y - b.L / 2f, Z, 0);
        draw(b, textureProgram, tf);
        setValues(b.L / 2f + X, Y, Z, 90);
        draw(b, textureProgram, tf);
        setValues(X - b.L / 2f, Y, Z, 270);
        draw(b, textureProgram, tf);
        bufferIndex = 0;
        vertexArray = null;
    }

    /**
     * Draws the half circle twice, at Y + d/2 with angle 0 and at Y - d/2 with angle 180 (mirror
     * 2), both with texture tf. With d = 2 and Y = 5, the two copies sit at Y = 6 and Y = 4.
     */
    public void batchGate(ColoredTextureShaderProgram textureProgram, HalfCircle hc, float X, float Y, float Z, float d, int tf) {
        setValues(X, d / 2 + Y, Z, 0);
        draw(hc, textureProgram, tf);
        setValues(X, Y - d / 2, Z, 180);
        draw(hc, textureProgram, tf);
        bufferIndex = 0;
        vertexArray = null;
    }

    /**
     * Sets the centre and mirror, then draws only the DoorF frame plane with texture tf.
     */
    public void batchDoorF(ColoredTextureShaderProgram textureProgram, DoorF df, float X, float Y, float Z, int angle, int tf, int id) {
        setValues(X, Y, Z, angle);
        draw(df, textureProgram, tf);
        bufferIndex = 0;
        vertexArray = null;

    }

    /**
     * Same body as batchDoorF: centre and mirror, then the DoorF frame plane with texture tf.
     */
    public void batchDoorFace(ColoredTextureShaderProgram textureProgram, DoorF d, float X, float Y, float Z, int angle, int tf, int id) {
        setValues(X, Y, Z, angle);
        draw(d, textureProgram, tf);
        bufferIndex = 0;
        vertexArray = null;

    }

    /**
     * Sets the centre and mirror, then draws the window mesh as one strip with texture tf.
     */
    public void batchWindowFace(ColoredTextureShaderProgram textureProgram, Window w, float X, float Y, float Z, int angle, int tf, int id) {
        setValues(X, Y, Z, angle);
        draw(w, textureProgram, tf);
        bufferIndex = 0;
        vertexArray = null;

    }

    /**
     * Sets the centre and mirror, then passes the Glisse and its texture arguments to
     * draw(Glisse), which switches between hc, id and frontg part by part.
     */
    public void batchGlisse(ColoredTextureShaderProgram textureProgram, Glisse g, float X, float Y, float Z, int angle, int tf, int id, int hc, int frontg) {
        setValues(X, Y, Z, angle);
        draw(g, textureProgram, tf, id, hc, frontg);
        bufferIndex = 0;
        vertexArray = null;

    }

    /**
     * Sets the centre and mirror, then draws the hole. id goes into draw(Hole)'s texture
     * parameter, so every part of the hole uses texture id, and top decides whether the two
     * half-circle parts are drawn too.
     */
    public void batchHole(ColoredTextureShaderProgram textureProgram, Hole h, float X, float Y, float Z, int angle, int tf, int id, boolean top) {
        setValues(X, Y, Z, angle);
        draw(h, textureProgram, id, top);
        bufferIndex = 0;
        vertexArray = null;

    }

    /**
     * Sets the centre and mirror, then draws the button's end circles with texture tf and its
     * cylinder with texture id.
     */
    public void batchBouton(ColoredTextureShaderProgram textureProgram, Bouton g, float X, float Y, float Z, int angle, int tf, int id) {
        setValues(X, Y, Z, angle);
        draw(g, textureProgram, tf, id);
        bufferIndex = 0;
        vertexArray = null;

    }

    /**
     * Binds the eight-float layout of VERTEX_DATA: position at float 0, texture at float 3 and
     * normal at float 5 of each vertex, all with the 32-byte stride, so the three attributes of
     * one vertex come from the same eight-float record.
     */
    public void bindData(ColoredTextureShaderProgram textureProgram) {
        vertexArray.setVertexAttribPointer(0
                , textureProgram.getPositionAttributeLocation(), POSITION_COMPONENT_COUNT, STRIDE);
        vertexArray.setVertexAttribPointer(3
                , textureProgram.getTextureCoordinatesAttributeLocation()
                , TEXTURE_COORDINATES_COMPONENT_COUNT, STRIDE);
        vertexArray.setVertexAttribPointer(5
                , textureProgram.getNormalAttributeLocation()
                , POSITION_COMPONENT_COUNT, STRIDE);
    }

    /**
     * Binds the five-float layout of drawSprite and drawHalfSprite: position at float 0 and
     * texture at float 3, with a 20-byte stride. No normal attribute is set here.
     */
    public void bindData2(ColoredTextureShaderProgram textureProgram) {
        vertexArray.setVertexAttribPointer(0
                , textureProgram.getPositionAttributeLocation(), POSITION_COMPONENT_COUNT, 20);
        vertexArray.setVertexAttribPointer(3
                , textureProgram.getTextureCoordinatesAttributeLocation()
                , TEXTURE_COORDINATES_COMPONENT_COUNT, 20);
    }

    /**
     * Binds separate, tightly packed arrays from their first float: three-float positions from
     * vertexArray with a 12-byte stride, and two-float texture coordinates from texArray with an
     * 8-byte stride.
     */
    public void bindData3(ColoredTextureShaderProgram textureProgram) {
        vertexArray.setVertexAttribPointer(0
                , textureProgram.getPositionAttributeLocation(), POSITION_COMPONENT_COUNT, 12);
        texArray.setVertexAttribPointer(0
                , textureProgram.getTextureCoordinatesAttributeLocation()
                , TEXTURE_COORDINATES_COMPONENT_COUNT, 8);
    }

    /**
     * Same bindings as bindData3: positions from vertexArray, texture coordinates from texArray.
     */
    public void bindData301(ColoredTextureShaderProgram textureProgram) {
        vertexArray.setVertexAttribPointer(0
                , textureProgram.getPositionAttributeLocation(), POSITION_COMPONENT_COUNT, 12);
        texArray.setVertexAttribPointer(0
                , textureProgram.getTextureCoordinatesAttributeLocation()
                , TEXTURE_COORDINATES_COMPONENT_COUNT, 8);
    }

    /**
     * Like bindData3, plus three-float normals from norArray with a 12-byte stride. Every mesh
     * draw below uses it, so vertexArray, texArray and norArray must all be set before the call,
     * each with at least as many vertices as the next draw reads.
     */
    public void bindData302(ColoredTextureShaderProgram textureProgram) {
        vertexArray.setVertexAttribPointer(0
                , textureProgram.getPositionAttributeLocation(), POSITION_COMPONENT_COUNT, 12);
        texArray.setVertexAttribPointer(0
                , textureProgram.getTextureCoordinatesAttributeLocation()
                , TEXTURE_COORDINATES_COMPONENT_COUNT, 8);
        norArray.setVertexAttribPointer(0
                , textureProgram.getNormalAttributeLocation()
                , POSITION_COMPONENT_COUNT, 12);

    }

    /**
     * Binds positions only, three floats with a 12-byte stride, from vertexArray.
     */
    public void bindData30(ColoredTextureShaderProgram textureProgram) {
        vertexArray.setVertexAttribPointer(0
                , textureProgram.getPositionAttributeLocation(), POSITION_COMPONENT_COUNT, 12);

    }


    /**
     * For each of the sphere's mTotalNumStrips strips, wraps its positions, texture coordinates
     * and normals, binds them and draws a triangle strip. glFrontFace(GL_CW) makes clockwise-wound
     * triangles front-facing and stays in GL state after the method returns, so it also applies to
     * later batches.
     */
    public void draw(Sphere s, ColoredTextureShaderProgram textureProgram) {
        //draws the spheres

        GLES20.glFrontFace(GLES20.GL_CW);

        for (int i = 0; i < s.mTotalNumStrips; i++) {
            vertexArray = new VertexArray(s.mVertices.get(i));
            texArray = new VertexArray(s.mTexture.get(i));
            norArray = new VertexArray(s.mNormals.get(i));
            bindData302(textureProgram);
            // The vertex count is the position array's float count divided by three: a 90-float
            // strip gives 30 vertices.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, s.mVertices.get(i).length / POSITION_COMPONENT_COUNT);
        }
    }

    /**
     * Same steps as draw(Sphere), but walks s.pieces and draws each piece's pieceV, pieceT and
     * pieceN as one triangle strip.
     */
    public void drawpieces(Sphere s, ColoredTextureShaderProgram textureProgram) {

        GLES20.glFrontFace(GLES20.GL_CW);

        for (int i = 0; i < s.pieces.size(); i++) {
            vertexArray = new VertexArray(s.pieces.get(i).pieceV);
            texArray = new VertexArray(s.pieces.get(i).pieceT);
            norArray = new VertexArray(s.pieces.get(i).pieceN);
            bindData302(textureProgram);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, s.pieces.get(i).pieceV.length / POSITION_COMPONENT_COUNT);
        }
    }
    /**
     * Draws two strips, the frame plane fplane with texture tf and the door with texture id.
     * setTexture comes before each glDrawArrays, so each part is drawn with its own texture.
     */
    public void draw(Door d, ColoredTextureShaderProgram textureProgram, int tf, int id) {
        //draws the doors

        GLES20.glFrontFace(GLES20.GL_CW);
        textureProgram.setTexture(tf);
        vertexArray = new VertexArray(d.fplane);
        texArray = new VertexArray(d.Tfdoor);
        norArray = new VertexArray(d.Nfplane);
        bindData302(textureProgram);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, d.fplane.length / POSITION_COMPONENT_COUNT);
        textureProgram.setTexture(id);
        vertexArray = new VertexArray(d.door);
        texArray = new VertexArray(d.Tdoor);
        norArray = new VertexArray(d.Ndoor);
        bindData302(textureProgram);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, d.door.length / POSITION_COMPONENT_COUNT);
    }

    /**
     * Draws only the frame plane of a DoorF with texture tf, as one triangle strip of
     * fplane.length / 3 vertices.
     */
    public void draw(DoorF d, ColoredTextureShaderProgram textureProgram, int tf) {

        GLES20.glFrontFace(GLES20.GL_CW);
        textureProgram.setTexture(tf);
        vertexArray = new VertexArray(d.fplane);
        texArray = new VertexArray(d.Tfdoor);
        norArray = new VertexArray(d.Nfplane);
        bindData302(textureProgram);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, d.fplane.length / POSITION_COMPONENT_COUNT);

    }

    /**
     * Draws the half-circle mesh as one triangle strip with texture tf; batchGate calls it once
     * for each side.
     */
    public void draw(HalfCircle hc, ColoredTextureShaderProgram textureProgram, int tf) {

        GLES20.glFrontFace(GLES20.GL_CW);
        textureProgram.setTexture(tf);
        vertexArray = new VertexArray(hc.halfCircle);
        texArray = new VertexArray(hc.ThalfCircle);
        norArray = new VertexArray(hc.Normals);
        bindData302(textureProgram);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, hc.halfCircle.length / POSITION_COMPONENT_COUNT);
    }

    /**
     * Draws one bridge copy as a triangle strip with texture tf; batchBridge calls it four times,
     * each with a new centre and mirror.
     */
    public void draw(Bridge b, ColoredTextureShaderProgram textureProgram, int tf) {

        GLES20.glFrontFace(GLES20.GL_CW);
        textureProgram.setTexture(tf);
        vertexArray = new VertexArray(b.bridge);
        texArray = new VertexArray(b.Tbridge);
        norArray = new VertexArray(b.Nbridge);
        bindData302(textureProgram);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, b.bridge.length / POSITION_COMPONENT_COUNT);
    }

    /**
     * Draws only the frame plane of a Door with texture tf, the same steps as draw(DoorF).
     */
    public void drawf(Door d, ColoredTextureShaderProgram textureProgram, int tf) {

        GLES20.glFrontFace(GLES20.GL_CW);
        textureProgram.setTexture(tf);
        vertexArray = new VertexArray(d.fplane);
        texArray = new VertexArray(d.Tfdoor);
        norArray = new VertexArray(d.Nfplane);
        bindData302(textureProgram);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, d.fplane.length / POSITION_COMPONENT_COUNT);
    }

    /**
     * Draws the window mesh as one triangle strip with texture tf.
     */
    public void draw(Window w, ColoredTextureShaderProgram textureProgram, int tf) {

        GLES20.glFrontFace(GLES20.GL_CW);
        textureProgram.setTexture(tf);
        vertexArray = new VertexArray(w.window);
        texArray = new VertexArray(w.Twindow);
        norArray = new VertexArray(w.Nwindow);
        bindData302(textureProgram);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, w.window.length / POSITION_COMPONENT_COUNT);
    }

    /**
     * Draws the upper plane and the cylinder and, when top is true, the two half circles hc1 and
     * hc2 as well. Every part uses texture tf and is drawn as its own strip.
     */
    public void draw(Hole h, ColoredTextureShaderProgram textureProgram, int tf, boolean top) {

        GLES20.glFrontFace(GLES20.GL_CW);
        textureProgram.setTexture(tf);
        vertexArray = new VertexArray(h.planeup);
        texArray = new VertexArray(h.Tplaneup);
        norArray = new VertexArray(h.Nplaneup);
        bindData302(textureProgram);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, h.planeup.length / POSITION_COMPONENT_COUNT);
        vertexArray = new VertexArray(h.cylinder);
        texArray = new VertexArray(h.Tcylinder);
        norArray = new VertexArray(h.Ncylinder);
        bindData302(textureProgram);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, h.cylinder.length / POSITION_COMPONENT_COUNT);
        if (top) {
            vertexArray = new VertexArray(h.hc1);
            texArray = new VertexArray(h.Thc1);
            norArray = new VertexArray(h.Nhc1);
            bindData302(textureProgram);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, h.hc1.length / POSITION_COMPONENT_COUNT);
            vertexArray = new VertexArray(h.hc2);
            texArray = new VertexArray(h.Thc2);
            norArray = new VertexArray(h.Nhc2);
            bindData302(textureProgram);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, h.hc2.length / POSITION_COMPONENT_COUNT);
        }
    }

    /**
     * Draws the parts of a Glisse in three texture groups: the four circles with hc, the two
     * cylinders and the up and down planes with id, and the front and back planes with frontg. A
     * part that shares another part's texture coordinates or normals gets them because texArray or
     * norArray is left unchanged before bindData302.
     */
    public void draw(Glisse g, ColoredTextureShaderProgram textureProgram, int tf, int id, int hc, int frontg) {

        GLES20.glFrontFace(GLES20.GL_CW);
        textureProgram.setTexture(hc);

        vertexArray = new VertexArray(g.circlerf);
        texArray = new VertexArray(g.Tcirclerf);
        norArray = new VertexArray(g.Ncf);
        bindData302(textureProgram);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, g.circlerf.length / POSITION_COMPONENT_COUNT);
        // norArray is not reassigned, so circlelf is drawn with Ncf, the normals of circlerf; all
        // four circles use Tcirclerf.
        vertexArray = new VertexArray(g.circlelf);
        texArray = new VertexArray(g.Tcirclerf);
        bindData302(textureProgram);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, g.circlelf.length / POSITION_COMPONENT_COUNT);
        // circlelb gets Ncb, and circlerb below keeps it.
        vertexArray = new VertexArray(g.circlelb);
        texArray = new VertexArray(g.Tcirclerf);
        norArray = new VertexArray(g.Ncb);
        bindData302(textureProgram);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, g.circlelb.length / POSITION_COMPONENT_COUNT);
        vertexArray = new VertexArray(g.circlerb);
        texArray = new VertexArray(g.Tcirclerf);
        bindData302(textureProgram);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, g.circlerb.length / POSITION_COMPONENT_COUNT);
        // The cylinders use texture id; lcylinder shares rcylinder's coordinates Trcylinder but
        // takes its own normals, Ncylinder2.
        textureProgram.setTexture(id);
        vertexArray = new VertexArray(g.rcylinder);
        texArray = new VertexArray(g.Trcylinder);
        norArray = new VertexArray(g.Ncylinder);
        bindData302(textureProgram);
        textureProgram.setTexture(id);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, g.rcylinder.length / POSITION_COMPONENT_COUNT);
        vertexArray = new VertexArray(g.lcylinder);
        texArray = new VertexArray(g.Trcylinder);
        norArray = new VertexArray(g.Ncylinder2);
        bindData302(textureProgram);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, g.lcylinder.length / POSITION_COMPONENT_COUNT);
        // The front and back planes use frontg; planeb keeps texArray at TF and only swaps in the
        // NB normals.
        textureProgram.setTexture(frontg);
        vertexArray = new VertexArray(g.planef);
        texArray = new VertexArray(g.TF);
        norArray = new VertexArray(g.NF);
        bindData302(textureProgram);
        // The plane draws use a fixed count of 4 vertices, so each plane array must hold at least
        // 12 floats, and only its first four vertices are drawn.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        vertexArray = new VertexArray(g.planeb);
        norArray = new VertexArray(g.NB);
        bindData302(textureProgram);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // The up and down planes go back to texture id, each with its own coordinates and normals.
        textureProgram.setTexture(id);
        vertexArray = new VertexArray(g.planeu);
        texArray = new VertexArray(g.TU);
        norArray = new VertexArray(g.NU);
        bindData302(textureProgram);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        vertexArray = new VertexArray(g.planed);
        texArray = new VertexArray(g.TD);
        norArray = new VertexArray(g.ND);
        bindData302(textureProgram);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Adds d to every even-index entry of tex, in place; for interleaved u, v pairs that shifts
     * only u. {0, 0, 1, 0} with d = 0.25 becomes {0.25, 0, 1.25, 0}.
     */
    public void slideTex(float[] tex, float d) {

        for (int i = 0; i < tex.length; i = i + 2) {
            tex[i] = tex[i] + d;
        }
    }

    /**
     * Draws the button's two end circles with texture tf and its cylinder with texture id.
     * circledown uses circleup's texture coordinates Tcircleup and normals Ncu, because texArray
     * and norArray are left unchanged between the two draws.
     */
    public void draw(Bouton g, ColoredTextureShaderProgram textureProgram, int tf, int id) {

        GLES20.glFrontFace(GLES20.GL_CW);
        textureProgram.setTexture(tf);
        vertexArray = new VertexArray(g.circleup);
        texArray = new VertexArray(g.Tcircleup);
        norArray = new VertexArray(g.Ncu);
        bindData302(textureProgram);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, g.circleup.length / POSITION_COMPONENT_COUNT);
        vertexArray = new VertexArray(g.circledown);
        bindData302(textureProgram);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, g.circledown.length / POSITION_COMPONENT_COUNT);
        textureProgram.setTexture(id);
        vertexArray = new VertexArray(g.cylinder);
        texArray = new VertexArray(g.Tcylinder);
        norArray = new VertexArray(g.Ncylinder);
        bindData302(textureProgram);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, g.cylinder.length / POSITION_COMPONENT_COUNT);
    }

    /**
     * Draws each face as a four-vertex triangle fan starting at vertex i * 4, one call per face;
     * with 3 faces it starts at vertices 0, 4 and 8. A fan of four vertices gives the triangles
     * (v0,v1,v2) and (v0,v2,v3).
     */
    public void draw() {
        for (int i = 0; i < numSprites; i += 1) {
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, i * 4, 4);
        }
    }

    /**
     * For face i, picks colour two when i % 3 is 0 or 2 and colour one when it is 1, then sets the
     * centre and mirror from the angle (i - 1) * 90 before drawing it. Faces 0 to 5 get colours
     * two, one, two, two, one, two and mirror values -1, 0, 1, 2, 3, 0.
     */
    public void drawStr(GColor one, GColor two, float X, float Y, float Z) {
        for (int i = 0; i < numSprites; i++) {
            if (i % 3 == 0 || i % 3 == 2) {
                setColor(two);
            } else {
                setColor(one);
            }
            // The uniforms are uploaded face by face, just before each face's own draw call, which
            // is how faces in one batch get different mirrors.
            setValues(X, Y, Z, (i - 1) * 90);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, i * 4, 4);
        }
    }

    /**
     * Sets textures[i] for face i before drawing it, so the array needs at least numSprites
     * entries; entries past numSprites are ignored.
     */
    public void draw(ColoredTextureShaderProgram textureProgram, int[] textures) {
        for (int i = 0; i < numSprites; i++) {
            textureProgram.setTexture(textures[i]);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, i * 4, 4);
        }
    }

    /**
     * Reads textures[0] to textures[5], so an array of fewer than 6 entries throws. tex has 6
     * entries, so a batch of more than 6 faces throws at tex[6]. Face 0 always takes textures[0]
     * and face 5 takes textures[5]; faces 1 to 4 take texor after the loop, which turns the four
     * side textures a quarter turn for each unit of a: a = 1 gives textures[4], [1], [2], [3]. When
     * a is 0, faces 1 to 4 take textures[1] to textures[4].
     */
    public void drawO(ColoredTextureShaderProgram textureProgram, int[] textures) {
        // Only a's count of turns matters: a = 4 brings the side textures back to textures[1] to
        // textures[4], a = 5 acts like a = 1, and a of 0 or less leaves them unrotated.
        int[] texor = {textures[1], textures[2], textures[3], textures[4]};
        int first;
        for (int i = 0; i < a; i++) {
            first = texor[0];
            texor[0] = texor[3];
            texor[3] = texor[2];
            texor[2] = texor[1];
            texor[1] = first;

        }
        int[] tex = {textures[0], texor[0], texor[1], texor[2], texor[3], textures[5]};
        // Only the first numSprites entries of tex are used; a batch of four faces draws
        // textures[0] and the first three entries of texor.
        for (int i = 0; i < numSprites; i++) {
            textureProgram.setTexture(tex[i]);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, i * 4, 4);
        }
        // Clearing the flag makes the next endBatchx use draw(textures) unless ordered is set
        // again.
        ordered = false;
    }

    /**
     * Draws each face as three vertices with GL_TRIANGLES starting at vertex i * 3, one call per
     * face, the three-vertex faces that drawHalfSprite writes.
     */
    public void draw2() {
        for (int i = 0; i < numSprites; i += 1) {
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, i * 3, 3);
        }
    }
}
