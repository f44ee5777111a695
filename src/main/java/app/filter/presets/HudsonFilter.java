/*
 * Runs the FilterPreset.hudson fragment shader with three asset images as extra inputs. Their
 * textures are created and filled on every call and deleted once the draw has returned.
 */
package app.filter.presets;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.gallery.album.FilterPreset;
import app.gl.GlUtils;
import app.graphic.filter.ImageFilter;

import kotlin.Unit;

public final class HudsonFilter extends ImageFilter {
	@Override public void applyFilter(Bitmap bitmap, int textureId) {
		loadFragmentShader(FilterPreset.hudson);
		int[] textures = new int[3];
		GLES20.glGenTextures(3, textures, 0);
		GlUtils.helper.loadAssetTexture(textures[0], "hudson_background.png");
		GlUtils.helper.loadAssetTexture(textures[1], "overlay_map.png");
		GlUtils.helper.loadAssetTexture(textures[2], "hudson_map.png");
		// Strength is fixed at 1.0 for this preset.
		setFloat("u_strength", 1f);
		// The bindings go to drawTexture as a callback, which places the three images on units 3
		// to 5 for the shader.
		drawTexture(bitmap, textureId, () -> {
			bindTexture(textures[0], "u_blowout", 3);
			bindTexture(textures[1], "u_overlay", 4);
			bindTexture(textures[2], "u_map", 5);
			return Unit.INSTANCE;
		});
		GLES20.glDeleteTextures(3, textures, 0);
	}
}
