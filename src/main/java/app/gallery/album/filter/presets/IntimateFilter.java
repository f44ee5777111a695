package app.gallery.album.filter.presets;

import app.graphic.filter.LookupFilter;

/**
 * All drawing comes from LookupFilter; only the asset name passed here differs.
 */
public final class IntimateFilter extends LookupFilter {
	public IntimateFilter() {
		super("intimate.png");
	}
}
