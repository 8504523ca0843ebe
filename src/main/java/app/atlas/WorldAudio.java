/*
 * Sets sound volumes from what the view shows. The constructor taking a SceneView and GameOptions
 * reads the EffectManager, folds cues that share a clip into one handle, and registers turf
 * bundles in sources and cue handles in entries with a count of zero. Counts grow through
 * playEvents until setBounds zeroes them, so a frame calls setBounds, then playEvents once per
 * piece, then update, which turns the counts into volumes and drives the weather loops and the
 * ticker. The no-argument constructor fills the same fields with GL driver strings and limits
 * instead.
 */
package app.atlas;

import app.arena.MapGrid;
import app.arena.Turf;
import app.codec.UnitAction;
import app.collect.ByteBuffer2;
import app.collect.ObjectList;
import app.collect.RankedList;
import app.crash.Diagnostics;
import app.game.model.FxModel;
import app.math.MathUtil;
import app.model5.Piece;
import app.scene.SceneView;
import app.setup.GameOptions;
import app.ui12.MultiCallback;
import arena.ArenaTurf;
import arena.FxArena;
import actor.ActorCamera;
import game.GameState;
import game.assets.EffectManager;
import game.mission.World;
import game.sfx.SfxHandle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

public final class WorldAudio {
	public static WorldAudio instance;
	public final Object game; // SceneView
	public final Object state; // EffectManager
	public final Object assets;
	public final Object soundMap;
	public final Object sources;
	/**
	 * In the no-argument constructor these int fields hold GL limits; setBounds reuses them for
	 * the view box, its centre and its half extents, in the same units as piece positions.
	 */
	public int startX;
	public int startY;
	public final Object entries;
	public int endX, endY, centerX, centerY, halfWidth;
	public int halfHeight, quality;

	/** return : (baseVolume - 50%) * scale * 200% */
	public static float toPan(final float baseVolume, final float scale) {
		// Example: baseVolume 0.75 and scale 0.8 give 0.25 * 0.8 * 2 = 0.4; baseVolume 0.5 gives 0
		// for any scale, and values below 0.5 give negative results.
		return (baseVolume - 0.5f) * scale * 2;
	}

	public WorldAudio() {
		game = Gdx.gl20.glGetString(GL20.GL_VENDOR);
		state = Gdx.gl20.glGetString(GL20.GL_RENDERER);
		assets = Gdx.gl20.glGetString(GL20.GL_VERSION);
		soundMap = Gdx.gl20.glGetString(GL20.GL_SHADING_LANGUAGE_VERSION);
		// The extension string is split on single spaces into a String array.
		sources = Gdx.gl20.glGetString(GL20.GL_EXTENSIONS).split(" ");
		// Sixteen ints leave room for queries that return several values, such as
		// GL_MAX_VIEWPORT_DIMS with two; clear before each query resets the position so the result
		// is read from index 0.
		final IntBuffer buffer = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
		buffer.clear();
		MultiCallback.getIntegerValue(GL20.GL_MAX_TEXTURE_SIZE, buffer);
		startX = buffer.get(0);
		buffer.clear();
		MultiCallback.getIntegerValue(GL20.GL_MAX_CUBE_MAP_TEXTURE_SIZE, buffer);
		startY = buffer.get(0);
		buffer.clear();
		MultiCallback.getIntegerValue(GL20.GL_MAX_VIEWPORT_DIMS, buffer);
		entries = new int[]{buffer.get(0), buffer.get(1)};
		buffer.clear();
		MultiCallback.getIntegerValue(GL20.GL_SAMPLE_BUFFERS, buffer);
		endX = buffer.get(0);
		buffer.clear();
		MultiCallback.getIntegerValue(GL20.GL_SAMPLES, buffer);
		endY = buffer.get(0);
		buffer.clear();
		MultiCallback.getIntegerValue(GL20.GL_NUM_COMPRESSED_TEXTURE_FORMATS, buffer);
		centerX = buffer.get(0);
		buffer.clear();
		MultiCallback.getIntegerValue(GL20.GL_MAX_VERTEX_ATTRIBS, buffer);
		centerY = buffer.get(0);
		buffer.clear();
		MultiCallback.getIntegerValue(GL20.GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS, buffer);
		halfWidth = buffer.get(0);
		buffer.clear();
		MultiCallback.getIntegerValue(GL20.GL_MAX_VERTEX_TEXTURE_IMAGE_UNITS, buffer);
		halfHeight = buffer.get(0);
		buffer.clear();
		MultiCallback.getIntegerValue(GL20.GL_MAX_TEXTURE_IMAGE_UNITS, buffer);
		quality = buffer.get(0);
	}

	public WorldAudio(final SceneView sceneView, final GameOptions gameOptions) {
		game = sceneView;
		state = sceneView.getTileSource();
		assets = gameOptions;
		// tileSounds maps a clip to the first handle seen with it, and soundMap maps each cue's
		// val to that handle, so cues sharing a clip share one handle and one count. Example: if
		// spawnCue (layer 0) and fireCue (layer 7) use the same clip, both vals map to the
		// spawnCue handle.
		final ByteBuffer2 tileSounds = new ByteBuffer2(512);
		soundMap = new ByteBuffer2(512);
		final int formCount = ((EffectManager) state).pieceFormFx.list.size;
		for (int i = 0; i < formCount; i++) {
			FxModel fxModel = (FxModel) ((EffectManager) state).pieceFormFx.get(i);
			// Layers 0 to 9 visit the ten cue fields of each FxModel in a fixed order, skipping
			// null cues.
			for (int layer = 0; layer < 10; layer++) {
				SfxHandle soundFX;
				switch (layer) {
					case 0:
						soundFX = fxModel.spawnCue;
						break;
					case 1:
						soundFX = fxModel.despawnCue;
						break;
					case 2:
						soundFX = fxModel.upgradeCue;
						break;
					case 3:
						soundFX = fxModel.captureCue;
						break;
					case 4:
						soundFX = fxModel.lossCue;
						break;
					case 5:
						soundFX = fxModel.alertCue;
						break;
					case 6:
						soundFX = fxModel.readyCue;
						break;
					case 7:
						soundFX = fxModel.fireCue;
						break;
					case 8:
						soundFX = fxModel.impactCue;
						break;
					case 9:
						soundFX = fxModel.ambientCue;
						break;
					default:
						Diagnostics.logDebug("Sound FX not mapped: " + layer);
						soundFX = null;
				}
				if (soundFX != null) {
					SfxHandle mappedSound = (SfxHandle) tileSounds.get(soundFX.getClip());
					if (mappedSound == null) {
						tileSounds.put(soundFX.getClip(), soundFX);
						mappedSound = soundFX;
					}
					((ByteBuffer2) soundMap).put(soundFX.val, mappedSound);
				}
			}
		}
		// Each turf bundle is registered with count 0, so it is in the list that update walks even
		// before any cell adds to it.
		sources = new RankedList(((EffectManager) state).arenaTurfFx.list.size);
		final int turfCount = ((EffectManager) state).arenaTurfFx.list.size;
		for (int i = 0; i < turfCount; i++) {
			ArenaTurf arenaTurfFX = (ArenaTurf) ((EffectManager) state).arenaTurfFx.get(i);
			if (arenaTurfFX.getBundle() != null) {
				((RankedList) sources).setCount(arenaTurfFX.getBundle(), 0);
			}
		}
		// entries is keyed by the shared handle from soundMap rather than the raw cue, so a clip
		// used by several cues is registered once.
		entries = new RankedList(((EffectManager) state).pieceFormFx.list.size);
		final int entryCount = ((EffectManager) state).pieceFormFx.list.size;
		for (int i = 0; i < entryCount; i++) {
			FxModel fxModel = (FxModel) ((EffectManager) state).pieceFormFx.get(i);
			if (fxModel.spawnCue != null) {
				((RankedList) entries).setCount(
						(SfxHandle) ((ByteBuffer2) soundMap).get(fxModel.spawnCue.val), 0);
			}
			if (fxModel.despawnCue != null) {
				((RankedList) entries).setCount(
						(SfxHandle) ((ByteBuffer2) soundMap).get(fxModel.despawnCue.val), 0);
			}
			if (fxModel.upgradeCue != null) {
				((RankedList) entries).setCount(
						(SfxHandle) ((ByteBuffer2) soundMap).get(fxModel.upgradeCue.val), 0);
			}
			if (fxModel.captureCue != null) {
				((RankedList) entries).setCount(
						(SfxHandle) ((ByteBuffer2) soundMap).get(fxModel.captureCue.val), 0);
			}
			if (fxModel.lossCue != null) {
				((RankedList) entries).setCount(
						(SfxHandle) ((ByteBuffer2) soundMap).get(fxModel.lossCue.val), 0);
			}
			if (fxModel.alertCue != null) {
				((RankedList) entries).setCount(
						(SfxHandle) ((ByteBuffer2) soundMap).get(fxModel.alertCue.val), 0);
			}
			if (fxModel.readyCue != null) {
				((RankedList) entries).setCount(
						(SfxHandle) ((ByteBuffer2) soundMap).get(fxModel.readyCue.val), 0);
			}
			if (fxModel.fireCue != null) {
				((RankedList) entries).setCount(
						(SfxHandle) ((ByteBuffer2) soundMap).get(fxModel.fireCue.val), 0);
			}
			if (fxModel.impactCue != null) {
				((RankedList) entries).setCount(
						(SfxHandle) ((ByteBuffer2) soundMap).get(fxModel.impactCue.val), 0);
			}
			if (fxModel.ambientCue != null) {
				((RankedList) entries).setCount(
						(SfxHandle) ((ByteBuffer2) soundMap).get(fxModel.ambientCue.val), 0);
			}
		}
	}

	public void setBounds(final int startX, final int startY, final int endX, final int endY) {
		// quality is re-read from the options on each call; at 0, playEvents stops after the spawn
		// and despawn cues and update skips the turf and weather part.
		quality = ((GameOptions) assets).renderCandy.index;
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
		centerX = (endX + startX) / 2;
		centerY = (endY + startY) / 2;
		// Half extents are floored at 1 so computeVolume never divides by zero. Example: startX 0
		// and endX 2048 give centerX 1024 and halfWidth 1024; startX equal to endX gives halfWidth
		// 1.
		halfWidth = Math.max(centerX - startX, 1);
		halfHeight = Math.max(centerY - startY, 1);
		// Reset all counts to zero
		final RankedList sourceList = (RankedList) sources;
		final ObjectList sourceItems = sourceList.list;
		for (int i = sourceItems.size - 1; i >= 0; i--) {
			final Object item = sourceItems.get(i);
			// Counts are zeroed through the index map; the list itself is not touched, so
			// registered items stay in place.
			sourceList.index.put(item, 0);
		}
		final RankedList entryList = (RankedList) entries;
		final ObjectList entryItems = entryList.list;
		for (int i = entryItems.size - 1; i >= 0; i--) {
			final Object item = entryItems.get(i);
			entryList.index.put(item, 0);
		}
	}

	public void updateSound(final float volume, final Piece piece) {
		// Scaled pieces use computeVolume with a floor of 40, giving a scale from 0.4 to 1.0;
		// other pieces use 100, a scale of 1.0.
		final float distFromCenter = ((((piece.props.scaled) ? computeVolume(piece, 40) : 100) * 0.01f));
		final FxModel entryFx = ((EffectManager) state).findPieceFormByRef(piece);
		final float pan = toPan(volume, distFromCenter);
		// padFx plays only when present, non-empty, already playing and holding a handle; its own
		// volume multiplies pan and its pitch is passed as is.
		if (entryFx.padFx != null && !entryFx.padFx.isEmpty() && entryFx.padFx.isPlaying()) {
			if ((entryFx.padFx.handle != null)) {
				entryFx.padFx.handle.playWithParams(pan * entryFx.padFx.volume, 1.0f * entryFx.padFx.pitch);
			}
		}
	}

	public void playEvents(final Piece piece) {
		final FxModel entryFx = ((EffectManager) state).findPieceFormByRef(piece);
		// A flipped piece may add the despawn cue, only while mountState is below 1 and either its
		// order has progressed or zPos is positive and it is not both busy and loaded; an
		// unflipped piece adds the spawn cue.
		if (piece.flipped) {
			if (entryFx.despawnCue != null && piece.orders.mountState < 1 &&
					(piece.orders.progressed || (piece.placed.position.zPos > 0 && (!piece.status.busy || !piece.rally.loaded)))) {
				// Each cue adds computeVolume(piece, 0), from 0 to 100 by nearness to the view
				// centre, to its shared handle, so several pieces using one clip sum into one
				// count.
				final SfxHandle audioClip = (SfxHandle) ((ByteBuffer2) soundMap)
						.get(entryFx.despawnCue.val);
				((RankedList) entries).addCount(computeVolume(piece, 0), audioClip);
			}
		} else {
			if (entryFx.spawnCue != null) {
				final SfxHandle audioClip = (SfxHandle) ((ByteBuffer2) soundMap)
						.get(entryFx.spawnCue.val);
				((RankedList) entries).addCount(computeVolume(piece, 0), audioClip);
			}
		}
		// At quality 0 only the spawn or despawn cue is counted.
		if (quality == 0) {
			return;
		}

		final World world = (World) ((SceneView) game).getGameData();
		// The upgrade, capture and loss cues need a job whose action kind is MAKE_INI, MAKE_MOD or
		// MAKE_DEL respectively and that canApplyTo accepts for the current world.
		if (entryFx.upgradeCue != null && piece.hasJob) {
			boolean allowed;
			if (piece.actionTask.action.kind != UnitAction.MAKE_INI)
				allowed = false;
			else
				allowed = piece.actionTask.canApplyTo(world);
			if (allowed) {
				final SfxHandle audioClip = (SfxHandle) ((ByteBuffer2) soundMap)
						.get(entryFx.upgradeCue.val);
				((RankedList) entries).addCount(computeVolume(piece, 0), audioClip);
			}
		}
		if (entryFx.captureCue != null && piece.hasJob) {
			boolean allowed;
			if (piece.actionTask.action.kind != UnitAction.MAKE_MOD)
				allowed = false;
			else
				allowed = piece.actionTask.canApplyTo(world);
			if (allowed) {
				final SfxHandle audioClip = (SfxHandle) ((ByteBuffer2) soundMap)
						.get(entryFx.captureCue.val);
				((RankedList) entries).addCount(computeVolume(piece, 0), audioClip);
			}
		}
		if (entryFx.lossCue != null && piece.hasJob) {
			boolean allowed;
			if (piece.actionTask.action.kind != UnitAction.MAKE_DEL)
				allowed = false;
			else
				allowed = piece.actionTask.canApplyTo(world);
			if (allowed) {
				final SfxHandle audioClip = (SfxHandle) ((ByteBuffer2) soundMap)
						.get(entryFx.lossCue.val);
				((RankedList) entries).addCount(computeVolume(piece, 0), audioClip);
			}
		}
		// The next four cues each need a job and the matching actionTask check; the ambient cue
		// instead needs an active piece whose spawner can spawn in the world.
		if (entryFx.alertCue != null && piece.hasJob && piece.actionTask.canFuel(world)) {
			final SfxHandle audioClip = (SfxHandle) ((ByteBuffer2) soundMap)
					.get(entryFx.alertCue.val);
			((RankedList) entries).addCount(computeVolume(piece, 0), audioClip);
		}
		if (entryFx.readyCue != null && piece.hasJob && piece.actionTask.canHeal(world)) {
			final SfxHandle audioClip = (SfxHandle) ((ByteBuffer2) soundMap)
					.get(entryFx.readyCue.val);
			((RankedList) entries).addCount(computeVolume(piece, 0), audioClip);
		}
		if (entryFx.fireCue != null && piece.hasJob && piece.actionTask.canTake(world)) {
			final SfxHandle audioClip = (SfxHandle) ((ByteBuffer2) soundMap)
					.get(entryFx.fireCue.val);
			((RankedList) entries).addCount(computeVolume(piece, 0), audioClip);
		}
		if (entryFx.impactCue != null && piece.hasJob && piece.actionTask.canGive(world)) {
			final SfxHandle audioClip = (SfxHandle) ((ByteBuffer2) soundMap)
					.get(entryFx.impactCue.val);
			((RankedList) entries).addCount(computeVolume(piece, 0), audioClip);
		}
		if (entryFx.ambientCue != null && piece.active && piece.spawner.canSpawnAt(world)) {
			final SfxHandle audioClip = (SfxHandle) ((ByteBuffer2) soundMap)
					.get(entryFx.ambientCue.val);
			((RankedList) entries).addCount(computeVolume(piece, 0), audioClip);
		}
	}

	public void update(final float volume) {
		final FxArena arenaFXs = ((EffectManager) state).arena;
		final World world = (World) ((SceneView) game).getGameData();
		final MapGrid grid = world.grid;
		final GameState gameState = world.state;
		final ActorCamera camera = ((SceneView) game).getCamera();
		// Each cue handle's volume uses its rankOf value times 0.01 as the scale, so a value of
		// 100 gives toPan(volume, 1).
		for (int i = 0; i < ((RankedList) entries).list.size; i++) {
			final SfxHandle audioClip = (SfxHandle) ((RankedList) entries).list.get(i);
			audioClip
					.setVolume(toPan(volume, ((RankedList) entries).rankOf(audioClip) * 0.01f));
		}
		if (quality != 0) {
			// Visible cell range in grid coordinates
			final int facingDirX = Math.max(startX >> 10, 0);
			final int facingDirY = Math.max(startY >> 10, 0);
			final int turfAtX = Math.min(endX >> 10, grid.width - 1);
			final int turfAtY = Math.min(endY >> 10, grid.height - 1);
			int restrictions = 0;
			// sqrCount is the number of cells in range, at least 1 so the divisions below never
			// divide by zero, even when the clamped range is empty.
			final int sqrCount = Math.max((turfAtX - facingDirX + 1) * (turfAtY - facingDirY + 1), 1);
			for (int scatY = facingDirY; scatY <= turfAtY; scatY++) {
				for (int scatX = facingDirX; scatX <= turfAtX; scatX++) {

					// Restrictions
					final Turf turf = grid.getCell(scatX, scatY).turf;
					// Restricted cells are counted over the whole range, whether the camera sees
					// them or not.
					if (turf.restrictedC) {
						restrictions++;
					}

					// Turfs
					if (camera.isVisible(scatX, scatY)) {
						final ArenaTurf terrainFX = ((EffectManager) state).findArenaTurfFx(turf);
						if (terrainFX.getBundle() != null) {
							((RankedList) sources).addCount(1, terrainFX.getBundle());
						}
					}
				}
			}
			for (int i = 0; i < ((RankedList) sources).list.size; i++) {
				final SfxHandle audioClip = (SfxHandle) ((RankedList) sources).list.get(i);
				// A bundle's rank loses a tenth of the cell count, and its share of the cells,
				// capped at 1, scales the ambient volume. Example: 100 cells and rank 40 give 40 -
				// 10 = 30, a factor of 0.3.
				final int turfRank = Math.max(((RankedList) sources).rankOf(audioClip) - sqrCount / 10,
						0);
				audioClip.setVolume(
						toPan(volume, Math.min((float) turfRank / sqrCount, 1f)
								* ((GameOptions) assets).ambientVolume.volume));
			}
			if (grid.mapData.hasFog) {
				// Example: 25 restricted cells out of 100 scale volume by 0.75 before it is used
				// for the rain loop.
				final float rating = restrictions > 0
						? volume * MathUtil.clampf(1.0f - (float) restrictions / sqrCount, 0f, 1f)
						: volume;
				final float panFog = toPan(rating, ((GameOptions) assets).ambientVolume.volume);
				if (arenaFXs.loopSeasonRain != null && arenaFXs.loopSeasonRain.isPlaying()) {
					arenaFXs.loopSeasonRain.setVolume(panFog);
				}
			} else {
				// Each loop is only changed while it is already playing; when its condition is off
				// its volume is set to 0 rather than stopped.
				if (arenaFXs.loopSeasonRain != null && arenaFXs.loopSeasonRain.isPlaying()) {
					arenaFXs.loopSeasonRain.setVolume(0f);
				}
			}
			if (grid.mapData.dusk > 80) {
				// Wind fades in above dusk 80. Example: dusk 90 gives half the ambient volume, dusk
				// 100 the full scale.
				final float panDusk = toPan(volume, ((GameOptions) assets).ambientVolume.volume
						* ((float) (grid.mapData.dusk - 80) / 20.0f));
				if (arenaFXs.loopSeasonWind != null && arenaFXs.loopSeasonWind.isPlaying()) {
					arenaFXs.loopSeasonWind.setVolume(panDusk);
				}
			} else {
				if (arenaFXs.loopSeasonWind != null && arenaFXs.loopSeasonWind.isPlaying()) {
					arenaFXs.loopSeasonWind.setVolume(0f);
				}
			}
			if (grid.mapData.flareAltActive) {
				final float panRain = toPan(volume, ((GameOptions) assets).ambientVolume.volume);
				if (arenaFXs.loopSeasonBurn != null && arenaFXs.loopSeasonBurn.isPlaying()) {
					arenaFXs.loopSeasonBurn.setVolume(panRain);
				}
			} else {
				if (arenaFXs.loopSeasonBurn != null && arenaFXs.loopSeasonBurn.isPlaying()) {
					arenaFXs.loopSeasonBurn.setVolume(0.0f);
				}
			}
		}
		// Fires on the tick that is 30000 divided by interval ticks before the goal's time limit; with
		// interval 100 that is 300 ticks before.
		if (!gameState.snapshot.getDurationLimit().isUnlimited() &&
				gameState.owner.turns == gameState.snapshot.getDurationLimit().value
				- 30000L / gameState.ownerInfo.span) {
			// The ticker is restarted only if it is already playing; the condition above needs
			// ownerInfo.span to be non-zero, since it divides 30000L.
			if (arenaFXs.playTicker != null && arenaFXs.playTicker.isPlaying()) {
				arenaFXs.playTicker.play();
			}
		}
	}

	public int computeVolume(final Piece piece, int minValue) {
		// Each axis scores 130 at the centre, 0 at the view edge and below 0 beyond it, in integer
		// math; the smaller axis is clamped to minValue..100, so the inner 30/130 of each half
		// extent scores 100. Example: halfWidth 1024 and a piece 512 off centre give (1024 - 512)
		// * 130 / 1024 = 65.
		final int horizontal = ((halfWidth - Math.abs(centerX - piece.placed.position.xPos))
				* 130) / halfWidth;
		final int vertical = ((halfHeight - Math.abs(centerY - piece.placed.position.yPos))
				* 130) / halfHeight;
		return MathUtil.clamp(Math.min(horizontal, vertical), minValue, 100);
	}
}
