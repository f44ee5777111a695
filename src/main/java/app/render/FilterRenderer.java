/*
 * Draws the input bitmap through the filter that filterName and filterIndex select from
 * FilterCatalog. It draws either to the surface each frame, fitted to the view's aspect ratio, or
 * offscreen at full bitmap size into a new Bitmap. onSurfaceCreated must run before frames draw,
 * and onSurfaceChanged supplies the size used for fitting.
 */
package app.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import app.gallery.album.FilterCatalog;
import app.gl.GlUtils;
import app.graphic.filter.ImageFilter;
import app.localdb.AppContext;

import java.nio.IntBuffer;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class FilterRenderer implements GLSurfaceView.Renderer {
	public Bitmap inputBitmap;
	public int viewWidth;
	public int viewHeight;
	public int filterIndex;
	public String filterName;
	public int textureId;

	public final Bitmap renderToBitmap() {
		GLES20.glClearColor(1f, 1f, 1f, 1f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		// Assumes the name and index select an existing filter; unlike onDrawFrame, nothing here
		// is checked.
		ImageFilter filter = FilterCatalog.filterGroups
				.get(filterName)
				.get(filterIndex).filter;
		Bitmap bitmap = this.inputBitmap;
		GLES20.glViewport(0, 0, bitmap.getWidth(), bitmap.getHeight());
		int[] framebufferId = new int[1];
		GLES20.glGenFramebuffers(1, framebufferId, 0);
		int[] renderTexture = new int[2];
		GLES20.glGenTextures(2, renderTexture, 0);
		// Texture 0 gets empty storage of bitmap size and becomes the framebuffer's color target.
		// Texture 1 is handed to the filter for the input.
		GlUtils.helper.uploadTextureBytes(renderTexture[0], bitmap.getWidth(), bitmap.getHeight(), null);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId[0]);
		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, renderTexture[0], 0);
		// These buffers stay on the shared filter. onDrawFrame resets both each frame, so the
		// flipped coordinates do not reach the screen.
		filter.vertexBuffer = GlUtils.vertexBuffer;
		// Vertically flipped texture coordinates for offscreen rendering
		filter.coordBuffer = GlUtils.helper.createFloatBuffer(new float[]{0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f});
		filter.applyFilter(bitmap, renderTexture[1]);
		// glReadPixels returns rows bottom-up, which the flipped coordinates cancel. One int holds
		// a pixel's four RGBA bytes, so a 100x50 bitmap needs 5000.
		IntBuffer buffer = IntBuffer.allocate(bitmap.getWidth() * bitmap.getHeight());
		GLES20.glReadPixels(0, 0, bitmap.getWidth(), bitmap.getHeight(), GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		result.copyPixelsFromBuffer(buffer);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		GLES20.glDeleteTextures(2, renderTexture, 0);
		GLES20.glDeleteFramebuffers(1, framebufferId, 0);
		return result;
	}

	@Override public void onDrawFrame(GL10 gl) {
		GLES20.glClearColor(1f, 1f, 1f, 1f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		List<FilterCatalog.FilterItem> group = FilterCatalog.filterGroups.get(filterName);
		// A missing group, item or filter leaves the frame cleared to white.
		if(group == null) return;
		FilterCatalog.FilterItem item = group.get(filterIndex);
		if(item == null) return;
		ImageFilter filter = item.filter;
		if(filter == null) return;

		Bitmap bitmap = this.inputBitmap;
		int texId = this.textureId;
		int width = this.viewWidth;
		int height = this.viewHeight;
		if(texId == -1) return;

		int bmpW = (int) (bitmap.getWidth() / AppContext.density);
		int bmpH = (int) (bitmap.getHeight() / AppContext.density);
		// Cross-multiplying compares aspect ratios without division. A smaller drawHeight means
		// the bitmap is wider than the view.
		int drawHeight = width * bmpH;
		int drawWidth = height * bmpW;

		// Letterbox/pillarbox the input bitmap so its aspect ratio is right
		if(drawHeight < drawWidth) {
			// Example: view 1080x1920 and bitmap 400x300 give 324000 < 768000, so h = 810 and the
			// viewport starts at y = 555.
			int h = drawHeight / bmpW;
			GLES20.glViewport(0, (height - h) / 2, width, h);
		} else {
			int w = drawWidth / bmpH;
			GLES20.glViewport((width - w) / 2, 0, w, height);
		}

		filter.vertexBuffer = GlUtils.vertexBuffer;
		filter.coordBuffer = GlUtils.texCoordBuffer;
		filter.applyFilter(bitmap, texId);
	}

	@Override public void onSurfaceChanged(GL10 gl, int width, int height) {
		this.viewWidth = width;
		this.viewHeight = height;
	}

	@Override public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		int[] textureIdHolder = new int[1];
		GLES20.glGenTextures(1, textureIdHolder, 0);
		textureId = textureIdHolder[0];
	}

	public FilterRenderer(Bitmap bitmap) {
		this.inputBitmap = bitmap;
		textureId = -1;
		filterName = "";
	}
}
