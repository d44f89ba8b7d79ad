/*
 * Stand-in for the platform's com.google.android.gles_jni.EGLContextImpl, which EGL10 builds for
 * EGL_NO_CONTEXT. The platform's builds the native GL binding (GLImpl), missing on the host, so
 * EGL10 could not load; this copy comes first on the test class path and has no GL binding.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EGLContextImpl && ((EGLContextImpl) o).mEGLContext == mEGLContext;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(mEGLContext);
    }
}
