/*
 * Shared OpenGL ES 2.0 helpers: a full-screen quad and its texture coordinates as direct float
 * buffers, shader compilation with built-in pass-through fallbacks, and texture upload from raw
 * bytes or app assets. Both upload paths call setTextureParams first, which binds the texture so
 * that the following glTexImage2D fills it. The methods that issue GL calls need a current GL
 * context on the calling thread.
 */
package app.gl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import app.localdb.AppContext;

import kotlin.text.StringsKt;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class GlUtils {
	public static final GlUtils.Helper helper = new Helper();
	public static FloatBuffer vertexBuffer = helper.createFloatBuffer(new float[]{-1f, 1f, 1f, 1f, -1f, -1f, 1f, -1f});
	/**
	 * Pairs with vertexBuffer corner for corner. The top-left vertex samples t=0, the row
	 * GLUtils.texImage2D fills from the bitmap's top, so images appear upright on screen.
	 */
	public static FloatBuffer texCoordBuffer = helper.createFloatBuffer(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});

	public static final class Helper {
		private Helper() {
		}

		public final FloatBuffer createFloatBuffer(float[] data) {
			// Four bytes per float, so 8 floats take 32 bytes. Direct native-order memory is what
			// GL vertex pointers read.
			FloatBuffer buf = ByteBuffer.allocateDirect(data.length * 4)
					.order(ByteOrder.nativeOrder())
					.asFloatBuffer();
			buf.put(data).position(0);
			return buf;
		}

		public final int compileShader(int type, String source) {
			int shader = GLES20.glCreateShader(type);
			// Blank means empty or whitespace only. Any type other than vertex gets the fragment
			// fallback.
			if(!StringsKt.isBlank(source)) {
				GLES20.glShaderSource(shader, source);
			} else if(type == GLES20.GL_VERTEX_SHADER) {
				// Blank source: fall back to a pass-through vertex shader
				GLES20.glShaderSource(shader, "attribute vec4 a_position;"
						+ "attribute vec4 a_texture_coord;"
						+ "varying vec2 v_texture_coord;"
						+ "void main() {"
						+ "  gl_Position = a_position;"
						+ "  v_texture_coord = a_texture_coord.xy;"
						+ "}");
			} else {
				// Blank source: fall back to a pass-through fragment shader
				GLES20.glShaderSource(shader, "precision highp float;"
						+ "uniform sampler2D u_sampler;"
						+ "varying vec2 v_texture_coord;"
						+ "void main() {"
						+ "  gl_FragColor = texture2D(u_sampler, vec2(v_texture_coord.s, v_texture_coord.t));"
						+ "}");
			}
			GLES20.glCompileShader(shader);
			return shader;
		}

		public final void setTextureParams(int textureId) {
			// Leaves the texture bound on the active unit, and the callers' upload that follows
			// depends on that.
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			// Using no mipmaps and clamping to the edge keeps non-power-of-two images complete
			// under OpenGL ES 2.0.
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		}

		public final void uploadTextureBytes(int textureId, int widthPx, int heightPx, byte[] rgbaBytes) {
			setTextureParams(textureId);
			// Null allocates widthPx by heightPx of RGBA storage with undefined contents, as a
			// render target needs. Otherwise the array must hold widthPx*heightPx*4 bytes.
			if(rgbaBytes == null) {
				GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, widthPx, heightPx, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
			} else {
				GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, widthPx, heightPx, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(rgbaBytes));
			}
		}

		public final void loadAssetTexture(int textureId, String asset) {
			try {
				setTextureParams(textureId);
				InputStream is = AppContext.instance.getContext().getResources().getAssets().open(asset);
				Bitmap image = BitmapFactory.decodeStream(is);
				is.close();
				GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, image, 0);
			} catch(Throwable t) {
				// Any failure, such as a missing asset, is rethrown as the same unwrapped
				// exception, although the method declares none.
				throw sneakyThrow(t);
			}
		}

		// Rethrows any exception unchanged without declaring it
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}
}
