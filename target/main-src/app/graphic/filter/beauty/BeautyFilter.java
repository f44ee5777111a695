package app.graphic.filter.beauty;

import android.graphics.Bitmap;

import app.gallery.album.R;
import app.graphic.filter.ImageFilter;

import java.nio.FloatBuffer;

public final class BeautyFilter extends ImageFilter {
    @Override
    public void applyFilter(Bitmap src, int textureId) {
        // Loading first makes the new program current, so the uniforms below go to it.
        loadFragmentShader(R.raw.beauty);
        setFloat("u_params", 0.33f);
        // Steps span two texels: a bitmap 1024 wide gives 2/1024 ≈ 0.00195 in x.
        FloatBuffer stepOffset = FloatBuffer.wrap(new float[]{2.0f / (float) src.getWidth(), 2.0f / (float) src.getHeight()});
        setFloatBuffer("u_single_step_offset", stepOffset);
        drawTexture(src, textureId, null);
    }
}
