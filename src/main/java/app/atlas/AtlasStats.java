package app.atlas;

/**
 * Image memory in use, for the configuration report.
 */
public final class AtlasStats {

	private AtlasStats() {
	}

	/**
	 * The number of textures alive and the memory they take, four bytes a texel of their GL
	 * size; for example "3 texture(s), 1280 KB".
	 */
	public static String describe() {
		long bytes = 0;
		int count = GlTexture.allTextures.size;
		for (int i = 0; i < count; i++) {
			GlTexture texture = (GlTexture) GlTexture.allTextures.get(i);
			bytes += 4L * texture.glWidth * texture.glHeight;
		}
		return count + " texture(s), " + (bytes / 1024) + " KB";
	}
}
