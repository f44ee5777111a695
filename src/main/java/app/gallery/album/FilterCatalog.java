/*
 * Builds a fixed catalog of image filters once, when the class is first loaded: four titled
 * groups, each a mutable list of FilterItem pairs of a display title and a filter instance. The
 * groups go into filterGroups through Kotlin's mapOf, which keeps insertion order, so iteration
 * yields the untitled base group first, then the preset, painting and beauty groups. Each filter
 * object is created once and shared by every reader of the map.
 */
package app.gallery.album;

import kotlin.collections.CollectionsKt;
import app.graphic.filter.ImageFilter;
import app.graphic.filter.artistic.CrayonFilter;
import app.graphic.filter.artistic.SketchFilter;
import app.graphic.filter.beauty.BeautyFilter;
import app.gallery.album.filter.beauty.WhiteningFilter;
import app.filter.presets.AmaroFilter;
import app.gallery.album.filter.presets.CalmFilter;
import app.filter.presets.FairyTaleFilter;
import app.gallery.album.filter.presets.HealthyFilter;
import app.filter.presets.HudsonFilter;
import app.gallery.album.filter.presets.IcyFilter;
import app.gallery.album.filter.presets.IntimateFilter;
import app.filter.presets.N1977Filter;
import app.filter.presets.NashvilleFilter;
import app.gallery.album.filter.presets.NostalgiaFilter;
import app.gallery.album.filter.presets.RetroFilter;
import app.gallery.album.filter.presets.RomanticFilter;
import app.gallery.album.filter.presets.SunriseFilter;
import app.gallery.album.filter.presets.SunsetFilter;
import app.filter.presets.ToasterFilter;
import app.gallery.album.filter.presets.WarmFilter;


import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FilterCatalog {

	public static final Companion companion = new Companion(null);

	/**
	 * Public and not final, so assigning it replaces the catalog for every reader; the lists
	 * inside are mutable too.
	 */
	public static Map<String, ? extends List<FilterItem>> filterGroups;

	/**
	 * Equality and hashing use both the title and the filter, relying on the filter's own equals
	 * and hashCode.
	 */
	public static final class FilterItem {

		public String title;

		public ImageFilter filter;

		public int hashCode() {
			String title = this.title;
			int titleHash = (title != null ? title.hashCode() : 0) * 31;
			ImageFilter filter = this.filter;
			// The title hash times 31 plus the filter hash; a null title and a null filter give
			// 0*31 + 0 = 0.
			return titleHash + (filter != null ? filter.hashCode() : 0);
		}

		@Override
		public String toString() {
			return new StringBuilder("Item(title=")
					.append(title)
					.append(", filter=")
					.append(filter)
					.append(")")
					.toString();
		}

		public boolean equals(Object other) {
			// The same reference is equal at once; anything that is not a FilterItem, null
			// included, is unequal.
			if (this != other) {
				if ((other instanceof FilterItem)) {
					FilterItem item = (FilterItem)other;
					if (!Objects.equals(title, item.title) ||
							!Objects.equals(filter, item.filter)) {
						return false;
					}
				} else {
					return false;
				}
			}
			return true;
		}

		public FilterItem(String title, ImageFilter filter) {
			this.title = title;
			this.filter = filter;
		}

		public FilterItem() {
			this("", new ImageFilter());
		}
	}

	static {
		// One slot per group; slot order becomes the map's iteration order.
		Pair[] groups = new Pair[4];
		// The base group, under an empty key, holds one untitled item with a plain ImageFilter.
		List baseFilters = CollectionsKt.mutableListOf(new FilterItem[]{
				new FilterItem("", new ImageFilter())
		});
		groups[0] = new Pair<>("", baseFilters);
		// Sixteen preset filters, kept in the listed order.
		List presetFilters = CollectionsKt.mutableListOf(new FilterItem[]{
				new FilterItem("怀旧", new NostalgiaFilter()),
				new FilterItem("浪漫", new RomanticFilter()),
				new FilterItem("复古", new RetroFilter()),
				new FilterItem("童话", new FairyTaleFilter()),
				new FilterItem("健康", new HealthyFilter()),
				new FilterItem("亲切", new IntimateFilter()),
				new FilterItem("冰冷", new IcyFilter()),
				new FilterItem("平静", new CalmFilter()),
				new FilterItem("温暖", new WarmFilter()),
				new FilterItem("日出", new SunriseFilter()),
				new FilterItem("日落", new SunsetFilter()),
				new FilterItem("Amaro", new AmaroFilter()),
				new FilterItem("Hudson", new HudsonFilter()),
				new FilterItem("N1977", new N1977Filter()),
				new FilterItem("Nashville", new NashvilleFilter()),
				new FilterItem("Toaster", new ToasterFilter())
		});

		groups[1] = new Pair<>("滤镜", presetFilters);
		List paintingFilters = CollectionsKt.mutableListOf(new FilterItem[]{
				new FilterItem("素描", new SketchFilter()),
				new FilterItem("蜡笔", new CrayonFilter())
		});

		groups[2] = new Pair<>("绘画", paintingFilters);
		List beautyFilters = CollectionsKt.mutableListOf(new FilterItem[]{
				new FilterItem("美白", new WhiteningFilter()),
				new FilterItem("美肤", new BeautyFilter())
		});

		groups[3] = new Pair<>("美颜", beautyFilters);
		// A repeated key would keep the later pair's value, but the four keys here all differ.
		filterGroups = MapsKt.mapOf(groups);
	}

	public static final class Companion {

		/**
		 * The companion has no members and ignores its constructor argument.
		 */
		public Companion(DefaultConstructorMarker marker) {
		}
	}
}
