/*
 * Picks an EGL config for GLSurfaceView by trying two attribute lists in turn. Both ask for RGB565
 * colour and a 16-bit depth buffer, the first with multisampling and the second without. It throws
 * when neither matches.
 */
package com.norsario.isoiso;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Asks for an OpenGL ES 2 config with 4x multisampling, and takes a plain one when the device has
 * none.
 */
public class MultisampleConfigChooser implements GLSurfaceView.EGLConfigChooser {
    /**
     * EGL10 has no constant for the ES 2 renderable type, so the bit is declared here.
     */
    private static final int EGL_OPENGL_ES2_BIT = 4;

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        // One sample buffer with 4 samples per pixel; EGL_NONE ends each list.
        int[] multisample = {
                EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5,
                EGL10.EGL_DEPTH_SIZE, 16,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_SAMPLE_BUFFERS, 1, EGL10.EGL_SAMPLES, 4,
                EGL10.EGL_NONE};
        int[] plain = {
                EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5,
                EGL10.EGL_DEPTH_SIZE, 16,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE};
        EGLConfig config = choose(egl, display, multisample);
        if (config == null)
            config = choose(egl, display, plain);
        if (config == null)
            throw new IllegalArgumentException("No OpenGL ES 2 config found");
        return config;
    }

    private EGLConfig choose(EGL10 egl, EGLDisplay display, int[] attributes) {
        int[] count = new int[1];
        EGLConfig[] configs = new EGLConfig[1];
        // Only the first matching config is asked for; a failed call or a count of 0 gives null,
        // so the caller can fall back.
        if (!egl.eglChooseConfig(display, attributes, configs, 1, count) || count[0] == 0)
            return null;
        return configs[0];
    }
}
