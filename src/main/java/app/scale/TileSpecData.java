/*
 * The same numeric fields as TileSpec, but without a factory or QuantSettings entry.
 */
package app.scale;

public final class TileSpecData {

	public long deadline;
	public int mode;
	
	public int width;
	public int depth;
	public int height;
	public long area;

}
