package app.graphic.filter.artistic;

import android.graphics.Bitmap;

import app.gallery.album.R;
import app.graphic.filter.ImageFilter;

import java.nio.FloatBuffer;

public final class SketchFilter extends ImageFilter {
    @Override
    public void applyFilter(Bitmap src, int textureId) {
        loadFragmentShader(R.raw.sketch);
        // The shader must be loaded before this, because uniforms go to the current program.
        setFloat("u_strength", 0.5f);
        // Steps span one texel: a bitmap 640 high gives 1/640 ≈ 0.00156 in y.
        FloatBuffer stepOffset = FloatBuffer.wrap(new float[]{1.0f / (float) src.getWidth(), 1.0f / (float) src.getHeight()});
        setFloatBuffer("u_single_step_offset", stepOffset);
        drawTexture(src, textureId, null);
    }
}
