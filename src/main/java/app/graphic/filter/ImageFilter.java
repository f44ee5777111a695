/*
 * Draws a bitmap through a GLES2 shader program as a four-vertex triangle strip, and serves as the
 * base that each filter subclass builds on. A subclass's applyFilter first builds the program with
 * initProgram or loadFragmentShader, then sets uniforms, then calls drawTexture. Order matters:
 * setFloat, setFloatBuffer and bindTexture look up locations in the current program field, so they
 * only reach the new program after initProgram has run. The program handle and attribute locations
 * written by initProgram are read by drawTexture, together with the vertexBuffer and coordBuffer
 * fields.
 */
package app.graphic.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import app.gl.GlUtils;
import app.localdb.AppContext;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.Charsets;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.FloatBuffer;

public class ImageFilter {
    /**
     * Read by drawTexture as tightly packed (x, y) pairs; four vertices are drawn, so it needs at
     * least eight floats.
     */
    public FloatBuffer vertexBuffer;
    /**
     * Same layout as vertexBuffer: one (s, t) texture coordinate pair per vertex, in the same
     * vertex order.
     */
    public FloatBuffer coordBuffer;

    /**
     * -1 means no program has been created yet, which initProgram checks before deleting.
     */
    public int program = -1;
    /**
     * glGetAttribLocation gives -1 when the linked program has no attribute of that name.
     */
    public int positionLocation = -1;
    public int texCoordLocation = -1;

    /**
     * Apply filter for texture.
     *
     * @param src the bitmap wrapped source texture
     * @see #drawTexture
     */
    public void applyFilter(Bitmap src, int textureId) {
        initProgram("");
        drawTexture(src, textureId, null);
    }
    
    /**
     * Uploads the bitmap's pixels into whatever texture is bound to GL_TEXTURE_2D at that point,
     * binds currentTexture to unit 0 as u_sampler, runs init for extra bindings and then draws
     * with the current program.
     */
    public final void drawTexture(Bitmap src, int currentTexture, Function0<Unit> init) {
        int positionLocation = this.positionLocation;
        FloatBuffer vertexBuffer = this.vertexBuffer;
        // Size 2 with stride 0 means two floats per vertex with no gap between vertices.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.positionLocation);
        int texCoordLocation = this.texCoordLocation;
        FloatBuffer coordBuffer = this.coordBuffer;
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, coordBuffer);
        GLES20.glEnableVertexAttribArray(this.texCoordLocation);
        
        GlUtils.helper.setTextureParams(currentTexture);
        // Level 0 with border 0; the texture takes the bitmap's width, height and format.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, src, 0);
        bindTexture(currentTexture, "u_sampler", 0);
        // lets a subclass bind its own uniforms or textures before drawing
        if (init != null) init.invoke();

        // Four vertices in a strip form two triangles that together cover one quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(this.positionLocation);
        GLES20.glDisableVertexAttribArray(this.texCoordLocation);
    }

    /**
     * Builds the source by appending a newline after every line, so the lines "a" and "b" give
     * "a\nb\n". An id of -1 skips reading and passes an empty source to initProgram.
     */
    public final void loadFragmentShader(int id) {
        try {
            String fs;
            if(id != -1) {
                InputStream inputStream = AppContext.instance.getContext().getResources().openRawResource(id);
                Reader reader = new InputStreamReader(inputStream, Charsets.UTF_8);
                // An InputStreamReader is never a BufferedReader, so this always wraps it with an
                // 8192-character buffer.
                BufferedReader bufferedReader = reader instanceof BufferedReader ? (BufferedReader)reader : new BufferedReader(reader, 8192);
                StringBuilder stringBuilder;
                String text;
                for(stringBuilder = new StringBuilder(); (text = bufferedReader.readLine()) != null; stringBuilder.append('\n')) {
                    stringBuilder.append(text);
                }
                bufferedReader.close();
                fs = stringBuilder.toString();
            } else {
                fs = "";
            }
            initProgram(fs);
        } catch (IOException e) {
            // sneakyThrow never returns; the throw only satisfies the compiler, and the
            // IOException reaches callers unchanged and undeclared.
            throw ImageFilter.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * Every call creates a new program and makes it current, so uniforms set afterwards go to it.
     * The previous program is deleted, and the shaders go with the program that they are linked in.
     */
    public final void initProgram(String fs) {
        if (program != -1) {
            GLES20.glDeleteProgram(program);
        }
        program = GLES20.glCreateProgram();
        int vertexShader = GlUtils.helper.compileShader(GLES20.GL_VERTEX_SHADER, "");
        int fragmentShader = GlUtils.helper.compileShader(GLES20.GL_FRAGMENT_SHADER, fs);
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        GLES20.glUseProgram(program);
        // Locations are looked up again for each new program because they can differ between
        // linked programs.
        positionLocation = GLES20.glGetAttribLocation(program, "a_position");
        texCoordLocation = GLES20.glGetAttribLocation(program, "a_texture_coord");
    }

    public final void setFloat(String name, float value) {
        // A name that is not an active uniform yields location -1, and GL ignores the upload.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, name), value);
    }

    public final void setFloatBuffer(String name, FloatBuffer value) {
        // Uploads one vec2, so value must hold two floats, for example 1/width and 1/height.
        GLES20.glUniform2fv(GLES20.glGetUniformLocation(program, name), 1, value);
    }

    /**
     * Leaves texture unit bindIndex active after the call; the sampler uniform receives the unit
     * number, not the texture handle.
     */
    public final void bindTexture(int texture, String name, int bindIndex) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + bindIndex);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, name), bindIndex);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked because of erasure, so the original exception object is thrown as
        // is.
        throw (T) thrown;
    }
}
