/*
 * Runs the FilterPreset.nashville fragment shader with one asset image as a second input, sampled
 * through u_map on texture unit 3.
 */
package app.filter.presets;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.gallery.album.FilterPreset;
import app.gl.GlUtils;
import app.graphic.filter.ImageFilter;

import kotlin.Unit;

public final class NashvilleFilter extends ImageFilter {
	@Override public void applyFilter(Bitmap bitmap, int textureId) {
		loadFragmentShader(FilterPreset.nashville);
		int[] textures = new int[1];
		GLES20.glGenTextures(1, textures, 0);
		GlUtils.helper.loadAssetTexture(textures[0], "nashville_map.png");
		drawTexture(bitmap, textureId, () -> {
			bindTexture(textures[0], "u_map", 3);
			return Unit.INSTANCE;
		});
		// The map texture lives only for this call, so every apply reloads the asset.
		GLES20.glDeleteTextures(1, textures, 0);
	}
}
