package com.norsario.gameframework.android.programs;

import static android.opengl.GLES20.*;

import android.content.Context;

import com.norsario.isoiso.R;

public class ColoredTextureShaderProgram extends ShaderProgram {

    /**
     * These locations are static, so every instance shares the values set by the most recently
     * constructed one.
     */
    public static int mirrorLocation;
    public static int cpositionLocation;
    public static int redLocation;
    public static int greenLocation;
    public static int blueLocation;
    public static int lightLocation;
    /**
     * Cached values sent again on every setUniforms call, so they survive a switch to another
     * program.
     */
    int projType = 0;
    float r = 1.0f, g = 1.0f, b = 1.0f;
    float opacity = 1.0f;
    // Uniform locations
    private final int uMatrixLocation;
    private final int uRotationLocation;
    private final int uTextureUnitLocation;
    private final int opacityLocation;
    private final int projTypeLocation;
    // Attribute locations
    private final int aPositionLocation;
    private final int aColorLocation;
    private final int isColorLocation;
    private final int aNormalLocation;

    private final int aTextureCoordinatesLocation;

    public ColoredTextureShaderProgram(Context context) {
        super(context, R.raw.simple_vertex_shader,
                R.raw.simple_fragment_shader);
        // Retrieve uniform locations for the shader program.
        uMatrixLocation = glGetUniformLocation(program, U_MATRIX);
        uRotationLocation = glGetUniformLocation(program, U_ROTATION);
        uTextureUnitLocation = glGetUniformLocation(program, U_TEXTURE_UNIT);
        opacityLocation = glGetUniformLocation(program, OPACITY);
        projTypeLocation = glGetUniformLocation(program, PROJTYPE);
        mirrorLocation = glGetUniformLocation(program, MIRROR);
        isColorLocation = glGetUniformLocation(program, ISCOLOR);

        // Retrieve attribute locations for the shader program.
        aColorLocation = glGetAttribLocation(program, A_COLOR);
        aPositionLocation = glGetAttribLocation(program, A_POSITION);
        aNormalLocation = glGetAttribLocation(program, A_NORMAL);
        // Uniform names that are absent or unused in the shader give location -1, and GL silently
        // ignores uploads to -1.
        cpositionLocation = glGetUniformLocation(program, CENTER);
        redLocation = glGetUniformLocation(program, RED);
        greenLocation = glGetUniformLocation(program, GREEN);
        blueLocation = glGetUniformLocation(program, BLUE);
        lightLocation = glGetUniformLocation(program, LIGHT);

        aTextureCoordinatesLocation = glGetAttribLocation(program,
                A_TEXTURE_COORDINATES);

    }

    /**
     * Uploads immediately, so this program must already be current; glUniform always targets the
     * program in use.
     */
    public void setColor(float r, float g, float b) {
        this.r = r;
        this.g = g;
        this.b = b;
        glUniform1f(redLocation, r);
        glUniform1f(greenLocation, g);
        glUniform1f(blueLocation, b);

    }

    /**
     * Sent now and again on each setUniforms, so the value sticks between draws.
     */
    public void setOpacity(float opacity) {
        this.opacity = opacity;
        glUniform1f(opacityLocation, opacity);

    }

    /**
     * Only stored; it reaches the shader on the next setUniforms call.
     */
    public void setProjType(int projType) {
        this.projType = projType;
    }

    /**
     * Sets u_Matrix, binds the texture to unit 0 and re-sends opacity, projType and colour.
     */
    public void setUniforms(float[] matrix, int textureId) {
        // Pass the matrix into the shader program.
        glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);

        // Set the active texture unit to texture unit 0.
        glActiveTexture(GL_TEXTURE0);

        // Bind the texture to this unit.
        glBindTexture(GL_TEXTURE_2D, textureId);

        // Tell the texture uniform sampler to use this texture in the shader by
        // binding to texture unit 0.
        glUniform1i(uTextureUnitLocation, 0);
        glUniform1f(opacityLocation, opacity);
        glUniform1i(projTypeLocation, projType);
        glUniform1f(redLocation, r);
        glUniform1f(greenLocation, g);
        glUniform1f(blueLocation, b);

    }

    /**
     * Pass 0 or 1; it is sent as an int uniform.
     */
    public void setIsColor(int zeroOrOne) {
        glUniform1i(isColorLocation, zeroOrOne);
    }

    public void setIsLight(int zeroOrOne) {
        glUniform1i(lightLocation, zeroOrOne);

    }

    public void setTexture(int textureId) {
        // Set the active texture unit to texture unit 0.
        glActiveTexture(GL_TEXTURE0);

        // Bind the texture to this unit.
        glBindTexture(GL_TEXTURE_2D, textureId);

    }

    /**
     * Only selects unit 0; whatever texture is bound there stays bound.
     */
    public void resetTexture() {
        glActiveTexture(GL_TEXTURE0);
    }

    /**
     * Sets u_Matrix and u_Rotation, binds the texture to unit 0 and re-sends opacity, projType and
     * colour.
     */
    public void setUniforms(float[] matrix, float[] rotation, int textureId) {
        // Pass the matrix and the rotation into the shader program.
        glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
        glUniformMatrix4fv(uRotationLocation, 1, false, rotation, 0);

        // Set the active texture unit to texture unit 0.
        glActiveTexture(GL_TEXTURE0);

        // Bind the texture to this unit.
        glBindTexture(GL_TEXTURE_2D, textureId);

        // Tell the texture uniform sampler to use this texture in the shader by
        // binding to texture unit 0.
        glUniform1i(uTextureUnitLocation, 0);
        glUniform1f(opacityLocation, opacity);
        glUniform1i(projTypeLocation, projType);
        glUniform1f(redLocation, r);
        glUniform1f(greenLocation, g);
        glUniform1f(blueLocation, b);

    }

    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }

    public int getTextureCoordinatesAttributeLocation() {
        return aTextureCoordinatesLocation;
    }

    public int getColorAttributeLocation() {
        return aColorLocation;
    }

    public int getNormalAttributeLocation() {
        return aNormalLocation;
    }

    public int getMirrorLocation() {
        return mirrorLocation;
    }

    public int getCpositionLocation() {
        return cpositionLocation;
    }

}
