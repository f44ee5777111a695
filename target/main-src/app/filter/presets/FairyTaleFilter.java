package app.filter.presets;

import app.graphic.filter.LookupFilter;

/**
 * All drawing comes from LookupFilter; only the asset name passed here differs.
 */
public final class FairyTaleFilter extends LookupFilter {
	public FairyTaleFilter() {
		super("fairy_tale.png");
	}
}
