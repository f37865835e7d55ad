/*
 * Turns vertex and fragment shader source into a linked GL program id. Each source is compiled on
 * its own and both results are checked; only then is a program created, both shaders attached and
 * the program linked. Any failure along the way gives 0.
 */
package com.norsario.gameframework.android.util;

import static android.opengl.GLES20.*;

import android.util.Log;

public class ShaderHelper {
    private static final String TAG = "ShaderHelper";

    /**
     * Compiles both shaders and links them. Failures are logged when LoggerConfig.ON is set, and
     * give 0.
     */
    public static int buildProgram(String vertexShaderSource, String fragmentShaderSource) {
        int vertexShader = compileShader(GL_VERTEX_SHADER, vertexShaderSource);
        int fragmentShader = compileShader(GL_FRAGMENT_SHADER, fragmentShaderSource);
        // Both shaders are compiled before either result is checked, so a vertex error is still
        // followed by a fragment compile.
        if (vertexShader == 0 || fragmentShader == 0) {
            return 0;
        }
        int program = glCreateProgram();
        if (program == 0) {
            if (LoggerConfig.ON) Log.w(TAG, "Could not create new program");
            return 0;
        }
        glAttachShader(program, vertexShader);
        glAttachShader(program, fragmentShader);
        glLinkProgram(program);
        // GL reports the link status through a one-element int array; a zero entry means the link
        // did not succeed.
        final int[] linkStatus = new int[1];
        glGetProgramiv(program, GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] == 0) {
            if (LoggerConfig.ON) Log.w(TAG, "Linking of program failed:\n" + glGetProgramInfoLog(program));
            // The failed program is deleted, so its id is neither returned nor kept.
            glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int compileShader(int type, String shaderCode) {
        final int shaderObjectId = glCreateShader(type);
        if (shaderObjectId == 0) {
            if (LoggerConfig.ON) Log.w(TAG, "Could not create new shader.");
            return 0;
        }
        glShaderSource(shaderObjectId, shaderCode);
        glCompileShader(shaderObjectId);
        final int[] compileStatus = new int[1];
        glGetShaderiv(shaderObjectId, GL_COMPILE_STATUS, compileStatus, 0);
        if (compileStatus[0] == 0) {
            if (LoggerConfig.ON) Log.w(TAG, "Compilation of shader failed:\n" + glGetShaderInfoLog(shaderObjectId));
            // The failed shader object is deleted and 0 is returned, which buildProgram treats as
            // failure.
            glDeleteShader(shaderObjectId);
            return 0;
        }
        return shaderObjectId;
    }
}
