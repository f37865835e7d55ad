/*
 * Creates a GL texture from a drawable resource. A texture name is generated first, and the bitmap
 * is decoded, uploaded and mipmapped while the texture is bound. The binding is cleared before the
 * id is returned.
 */
package com.norsario.gameframework.android.util;

import static android.opengl.GLES20.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

public class TextureHelper {
    private static final String TAG = "TextureHelper";

    /**
     * Decodes the drawable unscaled into a new mipmapped GL texture and returns its id, or 0 when
     * either step fails.
     */
    public static int loadTexture(Context context, int resourceId) {
        final int[] textureObjectIds = new int[1];
        glGenTextures(1, textureObjectIds, 0);
        if (textureObjectIds[0] == 0) {
            if (LoggerConfig.ON) Log.w(TAG, "Could not generate a new OpenGL texture object.");
            return 0;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With density scaling off, the texture keeps the image's own pixel size on every screen.
        options.inScaled = false;
        final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);
        if (bitmap == null) {
            if (LoggerConfig.ON) Log.w(TAG, "Resource ID " + resourceId + " could not be decoded.");
            // The texture name generated above is freed, since no image will fill it.
            glDeleteTextures(1, textureObjectIds, 0);
            return 0;
        }
        glBindTexture(GL_TEXTURE_2D, textureObjectIds[0]);
        // The minifying filter samples mipmaps, so glGenerateMipmap after the upload is needed, or
        // the texture would be incomplete.
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR_MIPMAP_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);
        glGenerateMipmap(GL_TEXTURE_2D);
        // GL now holds its own copy of the pixels, so the bitmap's memory is released at once.
        bitmap.recycle();
        glBindTexture(GL_TEXTURE_2D, 0);
        return textureObjectIds[0];
    }
}
