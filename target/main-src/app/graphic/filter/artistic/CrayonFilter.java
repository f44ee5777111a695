package app.graphic.filter.artistic;

import android.graphics.Bitmap;

import app.gallery.album.R;
import app.graphic.filter.ImageFilter;

import java.nio.FloatBuffer;

public final class CrayonFilter extends ImageFilter {
    @Override
    public void applyFilter(Bitmap src, int textureId) {
        loadFragmentShader(R.raw.crayon);
        // The shader must be loaded before this, because uniforms go to the current program.
        setFloat("u_strength", 0.5f);
        // Steps span one texel: a bitmap 800 wide gives 1/800 = 0.00125 in x.
        FloatBuffer stepOffset = FloatBuffer.wrap(new float[]{1.0f / (float) src.getWidth(), 1.0f / (float) src.getHeight()});
        setFloatBuffer("u_single_step_offset", stepOffset);

        drawTexture(src, textureId, null);
    }
}
