/*
 * Turns decoded frames into GL draws: the decoder writes into surface, the SurfaceTexture behind
 * it latches each frame into an external OES texture, and draw samples that texture onto a quad
 * turned by the rotation. Each frame needs awaitFrame then draw, and frameAvailable, the only
 * state the listener thread touches, is read and written only under the object's monitor.
 */
package app.localdb.video;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.Surface;

import app.gl.GlUtils;

import java.nio.FloatBuffer;

/**
 * The decoder's output: a Surface on a SurfaceTexture whose frames are drawn, turned by the video's
 * rotation, into the current EGL surface. Must be made on the thread whose EGL context is current.
 */
public final class FrameRenderer implements SurfaceTexture.OnFrameAvailableListener {
    /**
     * Position goes through u_mvp, the fixed rotation; the texture coordinate goes through u_st,
     * the per-frame SurfaceTexture transform.
     */
    private static final String VERTEX_SHADER = "uniform mat4 u_mvp;"
            + "uniform mat4 u_st;"
            + "attribute vec4 a_position;"
            + "attribute vec4 a_texture_coord;"
            + "varying vec2 v_texture_coord;"
            + "void main() {"
            + "  gl_Position = u_mvp * a_position;"
            + "  v_texture_coord = (u_st * a_texture_coord).xy;"
            + "}";
    /**
     * The extension directive is a preprocessor line and needs its newline; the other lines may
     * run together because each statement ends in a semicolon.
     */
    private static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;"
            + "uniform samplerExternalOES u_sampler;"
            + "varying vec2 v_texture_coord;"
            + "void main() {"
            + "  gl_FragColor = texture2D(u_sampler, v_texture_coord);"
            + "}";

    public SurfaceTexture surfaceTexture;
    public Surface surface;
    public int program;
    public int textureId;
    public boolean frameAvailable;
    private final float[] mvpMatrix = new float[16];
    private final float[] stMatrix = new float[16];
    // corner (-1, 1) takes texture coordinate (0, 1): the texture transform has the origin at the bottom
    private final FloatBuffer vertexBuffer = GlUtils.helper.createFloatBuffer(new float[]{-1f, 1f, 1f, 1f, -1f, -1f, 1f, -1f});
    /**
     * a_texture_coord is a vec4 fed two components, so GL fills z with 0 and w with 1, and the
     * translation in u_st still applies.
     */
    private final FloatBuffer texCoordBuffer = GlUtils.helper.createFloatBuffer(new float[]{0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f});

    /** rotation is the clockwise turn in degrees the frames need to show upright. */
    public FrameRenderer(int rotation) {
        // Minus rotation about z turns the quad clockwise: for 90 the matrix maps (x, y) to (y,
        // -x), so corner (-1, 1), with texture coordinate (0, 1), lands at (1, 1).
        Matrix.setRotateM(mvpMatrix, 0, -rotation, 0f, 0f, 1f);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, GlUtils.helper.compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, GlUtils.helper.compileShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        surfaceTexture = new SurfaceTexture(textureId);
        // without a Looper on this thread the callback comes on the main thread
        surfaceTexture.setOnFrameAvailableListener(this);
        surface = new Surface(surfaceTexture);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        // Runs on the listener's thread; the flag stays set until awaitFrame clears it, so a frame
        // that arrives before anyone waits is not lost.
        synchronized (this) {
            frameAvailable = true;
            notifyAll();
        }
    }

    /** Waits up to a second for the frame the decoder just released and latches it into the texture. */
    public void awaitFrame() throws InterruptedException {
        synchronized (this) {
            // One timed wait, not a loop: if the flag is still false when wait returns for any
            // reason, the frame counts as missing.
            if (!frameAvailable) {
                wait(1000);
                if (!frameAvailable) {
                    throw new RuntimeException("decoded frame did not arrive");
                }
            }
            // Cleared before latching, so a callback for the next frame during updateTexImage sets
            // it again for the next call.
            frameAvailable = false;
        }
        surfaceTexture.updateTexImage();
    }

    /** Draws the latched frame over the whole current surface. */
    public void draw() {
        surfaceTexture.getTransformMatrix(stMatrix);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        int position = GLES20.glGetAttribLocation(program, "a_position");
        GLES20.glEnableVertexAttribArray(position);
        // Stride 8 is two 4-byte floats, one pair per vertex in both buffers.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        int texCoord = GLES20.glGetAttribLocation(program, "a_texture_coord");
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 8, texCoordBuffer);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "u_mvp"), 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "u_st"), 1, false, stMatrix, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    public void release() {
        GLES20.glDeleteProgram(program);
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        surface.release();
        surfaceTexture.release();
    }
}
