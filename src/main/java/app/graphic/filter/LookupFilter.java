/*
 * Recolours an image through a lookup-table image loaded from an asset, using a texture that
 * exists only for the duration of one applyFilter call. The shader reads the table as an 8×8 grid
 * of tiles on a 512-pixel texture. Blue picks the tile, while red and green pick the position
 * inside it.
 */
package app.graphic.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.gl.GlUtils;

import kotlin.Unit;

/**
 * Color lookup table filter.
 */
public class LookupFilter extends ImageFilter {
    /**
     * Asset name handed to loadAssetTexture on every applyFilter call.
     */
    public String lookupImage;

    /**
     * Blue times 63 spans tiles 0 to 63, and the two nearest tiles are blended. For example, blue
     * 0.5 gives 31.5, so tile 31 (row 3, column 7) and tile 32 (row 4, column 0) are mixed half
     * and half. The 0.5/512 inset keeps samples off tile edges, and alpha comes from the source.
     */
    public final String fragmentShader =
	"varying highp vec2 v_texture_coord; uniform sampler2D u_sampler; uniform sampler2D u_lookup; void main() { " +
	"    lowp vec4 textureColor = texture2D(u_sampler, v_texture_coord); " +
	"    mediump float blueColor = textureColor.b * 63.0; " +
	"    mediump vec2 quad1; " +
	"    quad1.y = floor(floor(blueColor) / 8.0); " +
	"    quad1.x = floor(blueColor) - (quad1.y * 8.0); " +
	"    mediump vec2 quad2; " +
	"    quad2.y = floor(ceil(blueColor) / 8.0); " +
	"    quad2.x = ceil(blueColor) - (quad2.y * 8.0); " +
	"    highp vec2 texPos1; " +
	"    texPos1.x = (quad1.x * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * textureColor.r); " +
	"    texPos1.y = (quad1.y * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * textureColor.g); " +
	"    highp vec2 texPos2; " +
	"    texPos2.x = (quad2.x * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * textureColor.r); " +
	"    texPos2.y = (quad2.y * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * textureColor.g); " +
	"    lowp vec4 newColor1 = texture2D(u_lookup, texPos1); " +
	"    lowp vec4 newColor2 = texture2D(u_lookup, texPos2); " +
	"    lowp vec4 newColor = mix(newColor1, newColor2, fract(blueColor)); " +
	"    gl_FragColor = vec4(newColor.rgb, textureColor.w); " +
	"}";

    public LookupFilter(String map) {
		lookupImage = map;
	}
    
    @Override
    public void applyFilter(Bitmap src, int textureId) {
        initProgram(fragmentShader);
        // The table texture is created here and deleted after the draw, so nothing is kept between
        // calls.
        final int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GlUtils.helper.loadAssetTexture(textures[0], lookupImage);

		// the lookup table is bound to texture unit 3
		drawTexture(src, textureId, () -> {
            bindTexture(textures[0], "u_lookup", 3);
            return Unit.INSTANCE;
        });
        GLES20.glDeleteTextures(1, textures, 0);
    }
}
