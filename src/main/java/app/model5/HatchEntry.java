/*
 * Parses hatch definitions from a scenario list string, filters them against spawn entries, and
 * places pieces of the target model into the world. parseList turns each comma- or
 * newline-separated entry into a HatchEntry and adds a placeholder Model to the scenario when the
 * id is new. spawn checks the spawn entry's typeId against the shore bounds and a noise sample
 * against the noise bounds. It then asks pickSpawnPoints for positions and places a piece at each
 * point that passes the ratio roll and the tile check. validate reports fields outside their
 * allowed ranges.
 */
package app.model5;

import app.arena.SpawnEntry;
import app.codec.Altitude;
import app.codec.Vec3i;
import app.codec4.TypeCodec;
import app.collect.Config;
import app.collect.ObjectList;
import app.error2.ArenaException;
import app.geometry2.Point;
import app.ids.IntCode;
import app.math.MathUtil;
import app.math2.NoiseField;
import app.parse.DefinitionParser;
import app.util.ArrayUtils;
import galvorio.VectorPath;
import game.Scenario;
import game.mission.World;
import text.markup.StringUtils;

public final class HatchEntry
{
	public static final TypeCodec hatchKey = new TypeCodec(25);

	public Model target;

	/**
	 * Chance in percent, 1 to 100 per validate, that each picked point receives a piece.
	 */
	public int objRatio;

	/**
	 * Divisor applied to tile coordinates before sampling noise, so a larger len samples the field
	 * at a coarser scale; validate requires it to be positive.
	 */
	public int len;

	/**
	 * Noise bounds in whole percent, compared with the sample scaled by 0.01; a minNoise of 20
	 * rejects samples below 0.2.
	 */
	public int minNoise;

	public int maxNoise;

	/**
	 * Inclusive bounds on the spawn entry's typeId; parseList defaults them to the full short
	 * range, so by default every value passes.
	 */
	public short minShore;

	public short maxShore;

	//--------------------------------------------------------
	// Static Methods
	//--------------------------------------------------------

	public static HatchEntry[] withoutTarget(HatchEntry[] hatches, Model target)
	{
		// Null input gives null; otherwise a new array keeps the input order and drops each entry
		// whose target equals the given model.
		if (hatches == null) return null;

		ObjectList hlist = new ObjectList(hatches.length, true);

		for (int i = 0; i < hatches.length; i++)
		{
			if (hatches[i].target.equals(target)) continue;

			hlist.add(hatches[i]);
		}

		HatchEntry[] ret = new HatchEntry[hlist.size];
		hlist.copyInto(ret);
		return ret;
	}

	public static Point[] pickSpawnPoints(SpawnEntry entry, Model hatchedModel)
	{
		// Lay ordinals 0 to 2 place one piece at the entry's exact position, 3 and 4 scatter
		// several spaced pieces across the entry's tile, and any other lay throws.
		switch (hatchedModel.position.lay2.ordinal())
		{
			case 0:
			case 1:
			case 2:
				return new Point[]{Point.of(entry.position.xPos, entry.position.yPos)};

			case 3:
			case 4:
				int unit = Vec3i.scale, quantity;
				int rad = hatchedModel.position.effectiveRad;
				// Clamping the radius bounds the count: quantity is the unit area divided by one
				// piece's circle area, rounded up, so smaller pieces give more points.
				if (rad < unit / 5) rad = unit / 5;
				else if (rad > Vec3i.scale3Of4) rad = Vec3i.scale3Of4;
				quantity = MathUtil.ceilInt(Vec3i.unitSq / ((float)Math.PI * rad * rad));
				if (quantity < 1) quantity = 1;

				// Candidates are drawn from rad up to rad + offset past the tile origin, with
				// offset = unit - 2 * rad kept at least 1 for the random draw.
				int offset = unit - rad - rad;
				if (offset < 1) offset = 1;

				ObjectList list = new ObjectList(quantity, true);

				for (int i = 0; i < quantity; i++)
				{
					int px = Integer.MIN_VALUE;
					int py = Integer.MIN_VALUE;

					int tries = 20;

					// Each point gets up to 20 tries. A candidate closer than 2 * rad to an
					// accepted point sets px to -1 so the loop draws again, and a point still
					// rejected after the last try is dropped, so the result may hold fewer than
					// quantity points.
					while (px < 0 && tries > 0)
					{
						px = (entry.position.xTile() << 10) + rad + MathUtil.nextInt(offset);
						py = (entry.position.yTile() << 10) + rad + MathUtil.nextInt(offset);

						for (int j = 0; j < list.size; j++)
						{
							Point point = (Point)list.get(j);
							int cx = px - point.x, cy = py - point.y;
							int dist = MathUtil.isqrt(cx * cx + cy * cy);

							if (dist < 2 * rad)
							{
								px = -1;
								py = -1;
								break;
							}
						}

						tries--;
					}

					if (px >= 0) list.add(Point.of(px, py));
				}

				return (Point[])list.toArray(Point.class);

			default:
				throw new ArenaException("Lay not implemented: " + hatchedModel.position.lay2, 0);
		}
	}

	public static HatchEntry[] parseList(Scenario scenario, String listStr)
	{
		// Blank input yields an empty array rather than null.
		if (DefinitionParser.isBlankValue(listStr)) return new HatchEntry[0];

		// Newlines also count as separators, so entries may be given one per line or comma-joined.
		listStr = StringUtils.replaceAll(listStr, "\n", ",");
		String[] entries = StringUtils.splitLiteral(listStr, ",");
		ObjectList hatches = new ObjectList(entries.length, true);

		for (int i = 0; i < entries.length; i++)
		{
			Config entry = Config.parse(StringUtils.toLowerString(entries[i]));
			String objStr = entry.getString("obj", null);
			// Entries with no obj key, or one that normalizes to null, are skipped without error.
			if ((objStr = DefinitionParser.normalizeId(objStr)) == null) continue;
			IntCode objId = IntCode.parse(objStr);
			// Percent strings become whole numbers. Unset keys default to a 100% ratio, a 0% to
			// 100% noise band and the full short range for shore, and a shore value that isn't a
			// valid short makes Short.parseShort throw NumberFormatException.
			int objRatio = ArrayUtils.parsePercent(entry.getString("objratio", "100%"));
			int len = entry.getInt(1, "len");
			int minNoise = ArrayUtils.parsePercent(entry.getString("minnoise", "0%"));
			int maxNoise = ArrayUtils.parsePercent(entry.getString("maxnoise", "100%"));
			short minShore = Short.parseShort(entry.getString("minshore", "" + Short.MIN_VALUE));
			short maxShore = Short.parseShort(entry.getString("maxshore", "" + Short.MAX_VALUE));

			// Get or create Model
			if (scenario.getModelById(objId) == null)
			{
				Model newModel = new Model(objId);

				newModel.isDen = false;
				newModel.name = null;
				newModel.displayName = null;
				newModel.info = null;
				newModel.displayInfo = null;
				newModel.tint = 0;
				newModel.type = null;
				newModel.rank = 0;

				scenario.upsertModel(newModel);
			}
			// Looking the model up again returns the instance the scenario holds, whether it
			// already existed or was just inserted with blank fields.
			Model target = scenario.getModelById(objId);

			HatchEntry hEntry = new HatchEntry();
			hEntry.target = target;
			hEntry.objRatio = objRatio;
			hEntry.len = len;
			hEntry.minNoise = minNoise;
			hEntry.maxNoise = maxNoise;
			hEntry.minShore = minShore;
			hEntry.maxShore = maxShore;

			hatches.add(hEntry);
		}

		HatchEntry[] ret = new HatchEntry[hatches.size];
		hatches.copyInto(ret);
		return ret;
	}

	//--------------------------------------------------------
	// API
	//--------------------------------------------------------

	public void spawn(World world, SpawnEntry spawn)
	{
		// Hatch actor
		float invLen = 1.0f / this.len;
		// Tile coordinates are divided by len before sampling, so neighbouring tiles read close
		// noise values when len is large.
		float xTile = spawn.position.xTile() * invLen;
		float yTile = spawn.position.yTile() * invLen;

		NoiseField nf = NoiseField.INSTANCE;

		// The entry is rejected outright when its typeId falls outside the shore bounds or the
		// noise sample lies outside minNoise/100 to maxNoise/100.
		if (spawn.typeId < minShore || spawn.typeId > maxShore) return;
		else if (nf.sample(xTile, yTile) < minNoise * 0.01f) return;
		else if (nf.sample(xTile, yTile) > maxNoise * 0.01f) return;

		// One random direction and the level altitude are shared by every piece placed in this
		// call.
		int spawnDir = MathUtil.nextInt(360);
		int spawnAlt = Altitude.LVL.value;

		Point[] spawnPoints = pickSpawnPoints(spawn, this.target);

		for (int i = 0; i < spawnPoints.length; i++)
		{
			final Point sp = spawnPoints[i];

			// Each point is rolled separately against objRatio: with objRatio 30, a roll of 29
			// places a piece and a roll of 30 skips it.
			if (MathUtil.nextInt(100) >= this.objRatio) continue;

			// A piece is force-placed only where checkTile returns null; any other result skips
			// the point.
			if (this.target.position.checkTile(world, null, sp.x, sp.y, spawnAlt, spawnDir, false, null) != null) continue;

			world.newPiece(this.target, world.idSource.next()).placed.forcePlace(world, sp.x, sp.y, spawnAlt, spawnDir);
		}
	}

	public VectorPath validate(String keyName)
	{
		// Every failed check adds its own message, so one call reports all problems at once, and
		// an empty result means the entry passed.
		VectorPath errors = new VectorPath((char)0, 2);

		if (target == null) errors.addFormatted(keyName + ": hatch object is 'null.", null);
		if (target != null && target.isOwn) errors.addFormatted(keyName + ": hatch object cannot have OWN.", null);
		if (objRatio <= 0 || objRatio > 100) errors.addFormatted(keyName + ": hatch object has invalid 'objRatio'.", null);
		if (len <= 0) errors.addFormatted(keyName + ": hatch object has invalid 'len'.", null);
		if (minNoise < -100 || minNoise > 100 || maxNoise < -100 || maxNoise > 100 || maxNoise < minNoise) errors.addFormatted(keyName + ": hatch object has invalid 'minNoise'/'maxNoise'.", null);

		return errors;
	}
}
