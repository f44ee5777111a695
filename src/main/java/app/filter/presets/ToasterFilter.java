/*
 * Runs the FilterPreset.toaster fragment shader with five asset images as extra inputs. All five
 * textures are created and filled on every call and deleted after the draw returns, so repeated
 * applies reread every asset.
 */
package app.filter.presets;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.gallery.album.FilterPreset;
import app.gl.GlUtils;
import app.graphic.filter.ImageFilter;

import kotlin.Unit;

public final class ToasterFilter extends ImageFilter {
	@Override public void applyFilter(Bitmap bitmap, int textureId) {
		loadFragmentShader(FilterPreset.toaster);
		int[] textures = new int[5];
		GLES20.glGenTextures(5, textures, 0);
		GlUtils.helper.loadAssetTexture(textures[0], "toaster_metal.png");
		GlUtils.helper.loadAssetTexture(textures[1], "toaster_soft_light.png");
		GlUtils.helper.loadAssetTexture(textures[2], "toaster_curves.png");
		GlUtils.helper.loadAssetTexture(textures[3], "toaster_overlay_map.png");
		GlUtils.helper.loadAssetTexture(textures[4], "toaster_color_shift.png");
		// drawTexture receives the bindings as a callback, which puts the five images on
		// consecutive units 3 to 7 under the sampler names the shader reads.
		drawTexture(bitmap, textureId, () -> {
			bindTexture(textures[0], "u_metal", 3);
			bindTexture(textures[1], "u_soft_light", 4);
			bindTexture(textures[2], "u_curves", 5);
			bindTexture(textures[3], "u_overlay_map_warm", 6);
			bindTexture(textures[4], "u_color_shift", 7);
			return Unit.INSTANCE;
		});
		GLES20.glDeleteTextures(5, textures, 0);
	}
}
