/*
 * Base for shader programs: the constructor reads vertex and fragment shader sources from raw
 * resource ids, ShaderHelper.buildProgram links them, and the returned handle is kept in program.
 * Subclasses look up locations with the protected name strings, and useProgram makes the handle
 * current.
 */
package com.norsario.gameframework.android.programs;

import android.content.Context;
import android.opengl.GLES20;

import com.norsario.gameframework.android.util.ShaderHelper;
import com.norsario.gameframework.android.util.TextResourceReader;

abstract class ShaderProgram {
	// Uniform constants
	protected static final String U_MATRIX = "u_Matrix";
	/**
	 * Each name must match the shader source exactly, because glGetUniformLocation returns -1 for
	 * a name it cannot find.
	 */
	protected static final String U_ROTATION = "u_Rotation";
	protected static final String U_TEXTURE_UNIT = "u_TextureUnit";
	protected static final String OPACITY = "Opacity";
	protected static final String PROJTYPE = "projType";
	protected static final String MIRROR = "mir";
	protected static final String ISCOLOR = "isColor";
	protected static final String CENTER = "cposition";
	protected static final String RED = "red";
	protected static final String GREEN = "green";
	protected static final String BLUE = "blue";
	protected static final String LIGHT = "light";

	// Attribute constants
	protected static final String A_COLOR = "v_Color";
	/**
	 * Attribute names follow the same rule: glGetAttribLocation returns -1 when no attribute
	 * matches.
	 */
	protected static final String A_POSITION = "a_Position";
	protected static final String A_NORMAL = "a_normal";
	protected static final String A_TEXTURE_COORDINATES = "a_TextureCoordinates";

	// Shader program
	protected final int program;

	protected ShaderProgram(Context context, int vertexShaderResourceId,
			int fragmentShaderResourceId) {
		// Compile the shaders and link the program.
		program = ShaderHelper.buildProgram(TextResourceReader
				.readTextFileFromResource(context, vertexShaderResourceId),
				TextResourceReader.readTextFileFromResource(context,
						fragmentShaderResourceId));
	}

	/**
	 * Call this before setting this program's uniforms, since glUniform calls write to the program
	 * currently in use.
	 */
	public void useProgram() {
		// Set the current OpenGL shader program to this program.
		GLES20.glUseProgram(program);
	}
}
