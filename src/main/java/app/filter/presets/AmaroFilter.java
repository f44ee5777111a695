/*
 * Runs the FilterPreset.amaro fragment shader with three asset images as extra inputs. The images
 * are loaded into fresh textures on every call and deleted after the draw returns.
 */
package app.filter.presets;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.gallery.album.FilterPreset;
import app.gl.GlUtils;
import app.graphic.filter.ImageFilter;

import kotlin.Unit;

public final class AmaroFilter extends ImageFilter {
	@Override public void applyFilter(Bitmap bitmap, int textureId) {
		loadFragmentShader(FilterPreset.amaro);
		int[] textures = new int[3];
		GLES20.glGenTextures(3, textures, 0);
		GlUtils.helper.loadAssetTexture(textures[0], "brannan_blowout.png");
		GlUtils.helper.loadAssetTexture(textures[1], "overlay_map.png");
		GlUtils.helper.loadAssetTexture(textures[2], "amaro_map.png");
		setFloat("u_strength", 1f);
		// drawTexture receives the bindings as a callback, which puts the three images on texture
		// units 3, 4 and 5 for the shader's samplers.
		drawTexture(bitmap, textureId, () -> {
			bindTexture(textures[0], "u_mask_1", 3);
			bindTexture(textures[1], "u_mask_2", 4);
			bindTexture(textures[2], "u_mask_3", 5);
			return Unit.INSTANCE;
		});
		GLES20.glDeleteTextures(3, textures, 0);
	}
}
