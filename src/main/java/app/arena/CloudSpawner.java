package app.arena;

import app.codec.ActionType;
import app.codec.Movement;
import app.codec.RouteState;
import app.codec.Vec3i;
import app.collect.Buffer2;
import app.collect.ObjectList;
import app.combat.PositionSpec;
import app.combat.UnitOrders;
import app.crash.Diagnostics;
import app.math2.SeededRandom;
import app.model5.Model;
import app.model5.Piece;
import app.model5.PieceKind;
import app.palette.SyncState;
import app.pixel.ObjectSerializer;
import app.time.DateFormat;
import app.ui13.GameBase;
import app.math.MathUtil;
import game.AlertRecord;
import game.AlertLevel;
import game.EventKind;
import game.GameState;
import game.Scenario;
import game.mission.World;

/**
 * Timers of the arena's environment cycle, solar flares and cloud spawning
 */
public final class CloudSpawner {

	public static final ObjectSerializer DEFAULT_TABLE;

	public long timerFirst;
	public long timerSecond;
	public byte percentFirst;
	public byte percentSecond;
	public long timerLow;
	public long timerHigh;
	public byte percentLow;
	public byte percentHigh;
	public long baseAmount;
	public long intervalPercent;
	public byte amountPercent;

	public long progress;
	public long total;
	public int cyclePercent;
	public boolean flagSecond;
	public boolean flareAltActive;
	public byte currentLevel;
	public byte targetLevel;
	public long nextToggleTime;
	public long elapsedInterval;
	public long flareNextTime;
	public long flareInterval;
	public long spawnTimer;
	public long spawnDeadline;
	public long nextSpawnTime;
	public long nextSpawnTimer;

	/** Grounded fire burning on the map, and its elapsed and whole duration. */
	public boolean fireActive;
	public long fireElapsed;
	public long fireDuration;

	/** Wind drifting the clouds: its direction while it blows, the one it falls back to after, and its timer. */
	public byte windDirection;
	public byte windBaseDirection;
	public long windElapsed;
	public long windDuration;

	// The map's conditions, as the map's settings give them

	/** Crafting speed on this map in percent (100 normal, 0 halts crafts with a speed penalty). */
	public int speedRate = 100;
	/** Crafting yield on this map in percent (100 normal, 0 none for crafts with a yield penalty). */
	public int yieldRate = 100;
	/** Rain and snow mix into crafting. */
	public boolean hasWeather;
	/** Rain and snow slow the pieces that aren't made for them. */
	public boolean hasPrecipitation;
	/** The map is frozen over; pieces move at their frozen speed. */
	public boolean frozen;
	/** Fog lies on the map; its loop plays. */
	public boolean hasFog;
	/** How dark it is, 0..100; above 80 the wind loop fades in. */
	public int dusk;
	/** Weapons keep to their indoor or outdoor use by the zone of the cell. */
	public boolean zoned;
	/** Weapons without restricted use can't fire. */
	public boolean restricted;
	/** The power on the map, 0..100. */
	public int powerLevel;
	/** Cells are lit or dark. */
	public boolean hasGrid;
	/** Drops are on for this map. */
	public boolean drops;
	/** The budget that the map allows, 0 for none. */
	public int budget;

	public SeededRandom rng;
	public Model[] spawnTypes = null;
	public Buffer2 spawnPoints = null;

	static {
		DEFAULT_TABLE  = new ObjectSerializer(7);
	}

	public void updateSpawnPercent() {
		// progress is scaled to 0..100000 per cycle. For example, progress 30000 of total 100000
		// gives 30000. total must be non-zero.
		int position = (int) (100000L *progress/total); // 0..100000 within the cycle
		if (position < 25000) {
			cyclePercent = 100;
			return;
		}
		if (position < 35000) {
			// The percent ramps down across 25000..35000, where 30000 gives 100 - 50 = 50. It
			// ramps back up across 65000..75000.
			cyclePercent = 100 - (position - 25000) / 100;
			return;
		}
		if (position < 65000) {
			cyclePercent = 0;
			return;
		}
		if (position < 75000) {
			cyclePercent = (position - 65000) / 100;
			return;
		}
		cyclePercent = 100;
	}

	public void spawnCloud(
			World world,
			SeededRandom random,
			boolean initial) {
		MapGrid grid = world.grid;
		Model type = spawnTypes[
				random.nextIntBelow(spawnTypes.length)];

		// Determines the spawner-limits: initial clouds spread over the map,
		// later ones enter at a fixed x left of it
		int minX = initial ? 0 : -24576;
		// Later clouds all start at x = -24576, which is 24 tiles of 1024 units left of the map.
		// Only y is random.
		int maxX = initial ? grid.width << 10 : minX;
		int maxY = grid.height << 10;

		// Removes dead cloud-spawns
		for (int i = spawnPoints.size-1; i >= 0; i--) {
			// Ids whose piece no longer exists are dropped before the distance check, because that
			// check dereferences findPiece without a null test.
			if (world.findPiece(spawnPoints.get(i)) == null) {
				spawnPoints.removeAt(i);
			}
		}

		// Determine the location of the cloud
		int tries = 8;
		boolean free;
		int x;
		int y;
		do {
			tries--;
			x = random.nextIntBelow(maxX - minX + 1) + minX;
			y = random.nextIntBelow(maxY + 1);
			free = true;
			// Compares the cloud-location against the previous ones
			for (int i = spawnPoints.size-1; i >= 0; i--) {
				Piece other = world.findPiece(
						spawnPoints.get(i));
				if (other.placed.position.planarDistSq(x, y)
						< Vec3i.maxDistSq) {
					free = false;
					break;
				}
			}
		} while(!free && tries>0);

		if (free) {
			PositionSpec spec = type.position;
			int heading = spec.dirBegin;
			int minZ = spec.alt.height;
			// z is at least 1, raised to the layer's minimum height when that is higher.
			int z = 1 >= minZ ? 1 : minZ;
			if (spec.checkTile(world, null, x, y, z, heading, false, null) == null) {
				// Spawns the cloud
				Piece cloud = world.newPiece(
						type,
						world.idSource.next());
				cloud.placed.forcePlace(
						world,
						x,
						y,
						z,
						heading);
				cloud.placed.layer = (byte) 0;
				UnitOrders orders = cloud.orders;
				RouteState route = world.orderPool.obtainOverlay();
				route.setModusAtPosition(
						ActionType.MOV,
						cloud.placed.position);
				orders.prependOrder(world, route);
				spawnPoints.add(cloud.id);
				return;
			}
			Diagnostics.logErrorArgs(
					Vec3i.of(x, y, z),
					"Cloud Spawning: invalid location [{0}] for \"{1}\".",
					type);
		}
	}

	public void resetTimers(World world) {
		SyncState sync  = world.state.route;
		if (sync.muted) {
			progress = 0;
		} else{
			// A muted route starts the cycle at 0, which is full spawn. Otherwise it starts at the
			// half point, where cyclePercent is 0.
			progress = total /2;
		}
		updateSpawnPercent();
		flagSecond = !sync.visible;
		flareAltActive = !sync.checked;
		currentLevel = 0x0;
	}

	public void tick(World world) {
		GameState state =  world.state;
		SeededRandom rng = state.leftStyle;
		SyncState syncState = state.route;
		long time;
		// From turn 9 on, the spawner's own rng replaces the state's rng.
		if (state.turn >= 9) {
			rng = this.rng;
		}
		if (syncState.ready) {
			progress += 1000L;
			// This is a loop rather than a single subtraction, so progress stays below total even
			// if it exceeds it by several cycles.
			while((progress >= total)) {
				progress -= total;
			}
		}
		updateSpawnPercent();
		if (syncState.active) {
			time = nextToggleTime;
			if (time == 0x0) {
				if (flagSecond) {
					// The interval is the timer shortened by a random 0..percent-1 percent. For
					// example, a timer of 60000 at 20 percent gives 48200..60000.
					nextToggleTime = timerSecond - rng.nextLongBelow(percentSecond) *timerSecond/100L;
				}else{
					nextToggleTime = timerFirst - rng.nextLongBelow(percentFirst) *timerFirst/100L;
				}
			}else{
				elapsedInterval += 1000L;
				if (elapsedInterval >= time) {
					if (flagSecond) {
						flagSecond = false;
						nextToggleTime = timerFirst - rng.nextLongBelow(percentFirst) *timerFirst/100L;
					}else{
						flagSecond = true;
						nextToggleTime = timerSecond - rng.nextLongBelow(percentSecond) *timerSecond/100L;
					}
					elapsedInterval = 0L;
				}
			}
		}

		if (syncState.paused) {
			flares: {
				time = flareNextTime;
				if (time == 0x0) {
					if (flareAltActive) {
						flareNextTime = timerLow - rng.nextLongBelow(percentLow) *timerLow/100L;
					}else{
						flareNextTime = timerHigh - rng.nextLongBelow(percentHigh) *timerHigh/100L;
					}
				}else{
					flareInterval += 1000L;
					if (flareInterval < time) {
						break flares;
					}
					if (flareAltActive) {
						flareAltActive = false;
						flareNextTime = timerHigh - rng.nextLongBelow(percentHigh) *timerHigh/100L;
					}else{
						flareAltActive = true;
						flareNextTime = timerLow - rng.nextLongBelow(percentLow) *timerLow/100L;
					}
					flareInterval = 0L;
				}
				// The flare message is posted on every tick while flares are active, not only when
				// they switch on.
				if (flareAltActive) {
					AlertRecord record = AlertRecord.createDefault();
					AlertLevel level = AlertLevel.HIGH_LARGE;
					String text = GameBase.formatTranslated(
							"SolarFlaresXMin[i18n]: Solar Flares: {0}",
							DateFormat.toDurationString(
									flareNextTime,
									true));
					record.level = level;
					record.text = text;
					record.kind = EventKind.BURN;
					world.addMessage(record);
				}
			}
		}

		if (fireActive) {
			fireElapsed += 1000L;
			if (fireElapsed >= fireDuration) {
				fireActive = false;
			}
		}
		if (windDuration > 0) {
			windElapsed += 1000L;
			if (windElapsed >= windDuration) {
				windDirection = windBaseDirection;
				windDuration = 0L;
			}
		}

		if (currentLevel != targetLevel) {
			// The level moves one step per tick toward the target.
			currentLevel += (targetLevel > currentLevel) ? +1 : -1;
		}

		spawnTimer += 1000L;
		if (spawnTimer >spawnDeadline) {
			// The target is in -20..120, clamped to 0..100, so 0 and 100 are each about 15%
			// likely.
			targetLevel = (byte) (MathUtil.clamp((rng.nextIntBelow(140 +1)) - 20, 0, 100));
			spawnDeadline = rng.nextLongBelow(intervalPercent);
			spawnTimer = 0x0;
		}

		if (syncState.reverse) {

			// Prepares the regular cloud-spawning
			if (spawnTypes == null) {
				ObjectList typeList = new ObjectList(
						0x10,
						true);
				Scenario scenario = world.board;
				for (int i = scenario.count() -1; i>= 0; i--) {
					Model model = scenario.get(i);
					if ((!model.isMov)
							|| model.mountData.gig !=
								Movement.CAST) continue;
					typeList.add(model);
				}
				Model[] types = new Model[typeList.size];
				typeList.toArray(types);
				spawnTypes = types;
				spawnPoints = new Buffer2(64);
				ObjectList pieces = world.getPieceList(PieceKind.MOV_GIG);
				for (int i = pieces.size -1; i>= 0; i--) {
					Piece piece = (Piece) pieces.get(i);
					if (piece.movement.gig !=
							Movement.CAST) continue;
					spawnPoints.add(piece.id);
				}
			}

			// This returns before the spawn timers when the scenario has no cast-moving types.
			// Since spawnTypes is then non-null, the list is not rebuilt.
			if (spawnTypes.length <=0) return;
			MapGrid grid = world.grid;
			// The spawn interval scales with map area. For example, baseAmount 1000 on a 40 by 50
			// map gives 1000000 ms.
			time = baseAmount * grid.width * grid.height / 2000L;

			if (nextSpawnTime == 0x0) {
				nextSpawnTime = time - rng.nextLongBelow(amountPercent) * time /100L;

				// Fills the map with clouds for the time one needs to cross it
				long speedSum = 0L;
				for (int i = 0; i < spawnTypes.length; i++) {
					speedSum += (long) spawnTypes[i].mountData.waySpeed;
				}
				int averageSpeed = (int) (speedSum / spawnTypes.length);
				// This is the time for an average cloud to cross the map width, where speed is in
				// units per second and a tile is 1024 units. averageSpeed must be non-zero.
				long crossTime = (((long) grid.width) << 10) * 1000L / averageSpeed;
				// All initial clouds are placed in one order-pool batch.
				ObjectList lastTrim = world.orderPool.obtainArray();
				int count = (int) (crossTime / time);
				for (int i = 0; i < count; i++) {
					spawnCloud(world, this.rng, true);
				}
				world.orderPool.releaseArray(lastTrim);
			}else{
				nextSpawnTimer += 1000L;
				if (nextSpawnTimer >= nextSpawnTime) {
					nextSpawnTime = time - rng.nextLongBelow(amountPercent) * time /100L;
					nextSpawnTimer = 0x0;
					spawnCloud(world, this.rng, false);
				}
			}
		}
	}
}
