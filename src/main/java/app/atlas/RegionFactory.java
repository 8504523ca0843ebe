package app.atlas;

import app.scale.ScaleMode;

import java.nio.ByteBuffer;

/**
 * Places decoded images: into a page of their atlas group where one is given, so that many small
 * images share a texture, else onto a texture of their own.
 */
public final class RegionFactory {
	private RegionFactory() {
	}

	/**
	 * @param packed whether the image goes into the group's atlas; false, or no group, gives it a
	 * texture of its own
	 */
	public static ManagedRegion createRegion(int width, int height, ByteBuffer pixels, ScaleMode mode, boolean packed,
			SoundGroup group) {
		if (group == null || !packed) {
			return TextureFactory.createSprite(width, height, pixels, mode, false);
		}
		// The pages of the group are tried in order; a page of another filter mode can't take it.
		for (int i = 0; i < group.active.size; i++) {
			PackedAtlas page = group.active.get(i);
			if (page.format == mode) {
				AtlasRegion region = page.addRegion(width, height, pixels);
				if (region != null) {
					return region;
				}
			}
		}
		// A new page starts at the size the group was made with (Platform.createAtlas: name, width,
		// height) and grows by powers of two as regions are added.
		PackedAtlas page = new PackedAtlas(new Border(group.name, group), mode, group.priority, group.limit);
		group.active.add(page);
		return page.addRegion(width, height, pixels);
	}
}
