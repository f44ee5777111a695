package app.gallery.album.filter.beauty;

import android.graphics.Bitmap;

import app.gallery.album.R;
import app.graphic.filter.ImageFilter;

public final class WhiteningFilter extends ImageFilter {
    @Override
    public void applyFilter(Bitmap src, int textureId) {
        // Loading first makes the new program current, so the uniform below goes to it.
        loadFragmentShader(R.raw.whitening);
        setFloat("u_strength", 0.5f);
        drawTexture(src, textureId, null);
    }
}
