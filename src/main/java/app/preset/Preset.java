package app.preset;

/**
 * A ready-made choice of map size and climate for a generated map; a preset selector lists them
 * after its first slot, which stands for a custom map. A preset without a climate leaves the map
 * without one.
 */
public enum Preset {
	SMALL(Size.SMALL, Climate.TEMPERATE),
	MEDIUM(Size.MEDIUM, Climate.TEMPERATE),
	LARGE(Size.LARGE, Climate.TEMPERATE),
	DESERT(Size.MEDIUM, Climate.ARID),
	JUNGLE(Size.MEDIUM, Climate.TROPICAL),
	GLACIER(Size.MEDIUM, Climate.ARCTIC),
	OPEN(Size.LARGE, null);

	/** Every preset, in selector order. */
	public static final Preset[] VALUES = values();

	public final Size size;
	public final Climate climate;

	Preset(Size size, Climate climate) {
		this.size = size;
		this.climate = climate;
	}

	/**
	 * The size of a map; value is its edge in cells, as the size slider shows it.
	 */
	public enum Size {
		SMALL(32),
		MEDIUM(64),
		LARGE(128);

		public final int value;

		Size(int value) {
			this.value = value;
		}
	}
}
