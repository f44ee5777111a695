package app.gallery.album;

/**
 * Fragment shaders (res/raw) of the preset filters in app.filter.presets, passed to
 * ImageFilter.loadFragmentShader.
 */
public final class FilterPreset {
	public static final int amaro = R.raw.amaro;
	public static final int hudson = R.raw.hudson;
	public static final int n1977 = R.raw.n1977;
	public static final int nashville = R.raw.nashville;
	public static final int toaster = R.raw.toaster;
}
