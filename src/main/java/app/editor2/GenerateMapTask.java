/*
 * Regenerates the editor's map from the first TerrainSettings element. onToggleOff either opens a
 * MapGeneratorDialog (any mode but 0) or, in mode 0, runs generateTerrain at once, first asking
 * through an inquiry dialog when the world holds a custom piece. generateTerrain removes every
 * piece, picks turfs and feature models from the Scenario, and blends a height-field kernel with
 * octave noise into the turf grid while placing mountains and rocks cell by cell. It then adds
 * debris clusters, extra mountains, volcanoes, thermal pits and ponds, rebuilds the MapGrid's
 * derived data and unit vision, and marks the palette modified.
 */
package app.editor2;

import app.codec.PlacementError;
import app.error2.ArenaException;
import app.arena.MapGrid;
import app.arena.SpawnEntry;
import app.arena.Turf;
import app.behavior.ForwardingHandle;
import app.codec.CardinalDirection;
import app.codec.CompassPoint;
import app.codec.Order;
import app.codec.Vec3i;
import app.collect.ObjectList;
import app.combat.ModelSpec;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.mapgen.BlobKernel;
import app.mapgen.CraterKernel;
import app.mapgen.FullKernel;
import app.mapgen.GatedKernel;
import app.crash.Kernel;
import app.mapgen.TransformKernel;
import app.math2.OctaveNoise;
import app.math2.SeededRandom;
import app.model5.HatchEntry;
import app.model5.Model;
import app.model5.Piece;
import app.ui.state.MessageType;
import app.ui12.MultiCallback;
import app.ui13.GameBase;
import app.ui8.StateListenerAdapter;
import app.math.MathUtil;
import actor.Actor;
import ai.TerrainSettings;
import game.Scenario;
import game.mission.World;
import app.editor7.MapValidatedBundle;
import text.markup.StringUtils;

/**
 * Replaces the existing map with a procedurally generated one according to the
 * parameters chosen in the {@link MapGeneratorDialog}.
 * <p>
 * A height-field kernel is combined with coherent noise to form the turf, and
 * mountains, rocks, volcanoes, ponds and other models are then scattered over the terrain.
 */
public final class GenerateMapTask extends StateListenerAdapter {
	
	/**
	 * Editor whose palette supplies the World that is wiped and refilled.
	 */
	private final MapEditor context;
	public final TerrainSettings[] settings;
	/**
	 * Zero means generate now, with an overwrite prompt if needed; any other value opens the
	 * generator dialog instead.
	 */
	private final int mode;
	
	/** @param settings settings holder; only the first element is used */
	public GenerateMapTask(MapEditor context, TerrainSettings[] settings, int mode) {
		super();
		this.mode = mode;
		this.context = context;
		this.settings = settings;
	}
	
	/**
	 * Mode 0 scans pieces from the last index down and stops at the first custom one; only then is
	 * the overwrite inquiry shown, with a Dispatcher tagged 1 as its callback, otherwise
	 * generation runs directly. Other modes pass settings[0] and a Dispatcher tagged 2 to the
	 * dialog.
	 */
	@Override
	public void onToggleOff() {
		switch (this.mode) {
		case 0 : {
			boolean hasCustomSetup = false;
			MapValidatedBundle state = this.context.getPalette();
			World world = state.getGameData();
			for (int i=world.getPieceSetSize()-1;i>=0;--i) {
				Piece next = world.getPiece(i);
				if (next.custom) {
					hasCustomSetup = true;
					break;
				}
			}
			
			if (hasCustomSetup) {
				AbstractFontRenderer.showDialogNoResult(MessageType.INQUIRY,
					GameBase.translate("OverwriteExisting[i18n]: Overwrite Existing"),
					GameBase.translate("OverwriteExistingScenarioETC[i18n]: Custom setup detected. Do you really want to overwrite the existing map?"),
					new Dispatcher(this, 1), new CharSequence[] {
							GameBase.translate("Overwrite[i18n]: Overwrite"),
							GameBase.translate("Cancel[i18n]: Cancel")
					});
			} else {
				generateTerrain();
			}
			
			break;
		}
		default :
			GameBase.dialogs.show(new MapGeneratorDialog(this.context.getPalette(), this.settings[0], new Dispatcher(this, 2)));
		}
	}
	
	/**
	 * Runs the actual terrain generation. Clears the world, fills the turf grid from the
	 * selected height-field kernel and noise, scatters models and finally rebuilds the
	 * grid's derived data before committing.
	 */
	public void generateTerrain() {
		TerrainSettings terrainSettings = this.settings[0];
		final MapValidatedBundle state = this.context.getPalette();
		final World world = state.getGameData();
		// getClass() throws NullPointerException when settings[0] is null, so generation fails
		// before any piece is destroyed.
		terrainSettings.getClass();
		// always remove the last piece until none are left
		while (world.getPieceSetSize() > 0) {
			Piece next = world.getPiece(world.getPieceSetSize()-1);
			world.destroyPiece(next, false);
		}
		
		// Restarts the sequence that world.idSource.next() draws from for every piece created
		// below.
		world.idSource.reset(); // reset ID sequence
		final MapGrid mapGrid = world.grid;
		final int width = mapGrid.width;
		final int height = mapGrid.height;
		
		final Scenario board = world.board;
		// Drives the crater focus points and all three noise fields; the MathUtil calls used later
		// do not draw from this object.
		final SeededRandom random = SeededRandom.newRandom();
		
		// --- stage 0: resolve the terrain types to be used ---
		final Turf shallow = board.getTurfCount() > 3 ? board.getTurfAt(3) : null;
		// Turf index 3 becomes the shallow turf and index 4 the cliff turf; either stays null when
		// the board has too few turfs, which disables its branch in stage 3.
		final Turf cliff = board.getTurfCount() > 4 ? board.getTurfAt(4) : null;
		Turf lowTurf = null; // first unrestricted terrain
		Turf highTurf = null; // second unrestricted terrain
		Turf voidTurf = null; // first restricted terrain
		// Non-restrictedA turfs fill lowTurf then highTurf in board order, and the first
		// restrictedA turf becomes voidTurf; any of them stays null if the board lacks such a
		// turf.
		for (int i=0;i<board.getTurfCount();++i) {
			Turf next = board.getTurfAt(i);
			if (next.restrictedA) {
				if (voidTurf == null) voidTurf = next;
			} else {
				if (lowTurf == null) lowTurf = next;
				else if (highTurf == null) highTurf = next;
			}
		}
		
		// --- stage 0: find the models to spawn as features ---
		/* map objects */ Model debris = null;
		/* mountains */ Model mountain = null;
		/* rocks */ Model hillStone = null;
		/* sea rocks */ Model seaRock = null;
		/* thermal pits */ Model thermal = null;
		/* plain volcano */ Model alienFort = null;
		// Set only to a model whose layout anchor equals the chosen mountain model.
		Model mountainRegular = null;
		/* other volcanoes */ Model mountainVolcano = null;
		
		// Kept apart from the main scan because that scan skips every isVol model, while a thermal
		// pit must be isVol, lie on the PIT layer and have a translated name starting with
		// "thermal".
		for (int i=0;i<board.getModelCount();++i) {
			final Model next = board.getModelAt(i);
			if (next.position.lay2 == Order.PIT && next.isVol && StringUtils.toLowerString(GameBase.translateNoContext(next.name)).startsWith("thermal") && thermal == null) {
				thermal = next;
			}
		}
		
		/* ponds */ ObjectList< Model > ponds = new ObjectList<>(4, true);
		
		// Generator, forge, owned, job and volcanic models and models without a layout are never
		// used as features; the first map-object model becomes debris.
		for (int i=0;i<board.getModelCount();++i) {
			final Model next = board.getModelAt(i);
			if (next.isGen || next.isGenForge || next.isOwn || next.isJob || next.isVol || next.isVolCraft || !next.hasLayout) continue;
			else {
				if (next.layout.mapObject) {
					/* map object */
					if (debris == null) debris = next;
					continue;
				} else {
					String modelName = StringUtils.toLowerString(GameBase.translateNoContext(next.name));
					
					// strip the faction prefix
					if (modelName.startsWith("alien ") || modelName.startsWith("human ")) {
						// 32 is the space character, so everything up to the first space is
						// dropped, e.g. "alien mountain" becomes "mountain".
						modelName = modelName.substring(modelName.indexOf(32)+1);
					}
					if ((modelName.startsWith("plateau") || modelName.startsWith("mountain")) && next.position.locEarth) {
						if (mountain == null) {
							mountain = next;
						}
					}
					// Because mountain is set earlier in this same pass, only models listed after
					// it, or the mountain itself, can qualify here.
					if (mountain != null && mountain.equals(next.layout.anchor) && next.position.locEarth) {
						if (mountainRegular == null) {
							mountainRegular = next;
						}
					}
					if (modelName.startsWith("rock") && next.position.locEarth) {
						if (hillStone == null) {
							hillStone = next;
						}
					}
					if (modelName.startsWith("sea rock") && next.position.locWater) {
						if (seaRock == null) {
							seaRock = next;
						}
					}
					// The exact name "volcano" selects alienFort; any other name containing
					// "volcano" selects mountainVolcano; neither check requires earth placement.
					if (modelName.contains("volcano")) {
						if ("volcano".equals(modelName)) {
							if (alienFort == null) {
								alienFort = next;
							}
						} else {
							if (mountainVolcano == null) {
								mountainVolcano = next;
							}
						}
					}
					// Every matching pond model is collected, so a random one is drawn per pond
					// later.
					if (modelName.startsWith("pond") && next.position.locEarth) {
						ponds.add(next);
					}
				}
			}
		}
		
		if (mountain != null) {
			Diagnostics.logTrace("Generator: found \""+mountain+"\" as mountain type.");
		} else {
			Diagnostics.logWarnMessage("Generator: no mountain type model found!");
		}
		
		// --- stage 1: pick a height-field kernel from the map type ---
		float fill = 0.8F; // cutoff; above=land, below=void
		// Cases 2 and 8 keep some defaults: case 2 keeps this frequency, and case 1 keeps the 0.8
		// cutoff.
		float fall = 0.021F; // noise frequency
		float edge; // noise persistence
		final Kernel kernel;
		switch (terrainSettings.mapType.ordinal()) {
			// Each draw is squared, biasing toward the low end: fall lands in [0.021, 0.05), fill
			// in (0.50, 0.80] and persistence in [0.20, 0.45).
			case 0 :
				kernel = new FullKernel(0);
				edge = MathUtil.nextFloat();
				fall = 0.021F+edge*edge*0.029F;
				edge = MathUtil.nextFloat();
				fill = 0.80F-edge*edge*0.30F;
				edge = MathUtil.nextFloat();
				edge = 0.20F+edge*edge*0.25F;
				break;
			case 1 :
				kernel = new FullKernel(1);
				edge = 0.35F;
				fall = 0.019F;
				break;
			case 2 :
				kernel = new GatedKernel(width, height, world);
				edge = 0.45F;
				fill = 0.75F;
				break;
			case 3 :
				kernel = new FullKernel(2);
				edge = 0.20F;
				fall = 0.05F;
				fill = 0.60F;
				break;
			case 4 :
				kernel = new TransformKernel(height, width, 0);
				edge = 0.25F;
				// Scaling by width keeps the noise span fixed: for width 128 fall is 0.04, and
				// x*fall runs up to 5.12 across the map at any size.
				fall = 5.12F/width;
				fill = 0.45F;
				break;
			case 5 : {
				// off-center focus within the middle quarter of the map
				final float offX = (width /4F)*random.nextFloat()+width *0.375F;
				final float offY = (height/4F)*random.nextFloat()+0.375F*height;
				// The focus lies in [3/8, 5/8) of each dimension, e.g. x in [48, 80) for width
				// 128.
				kernel = new CraterKernel(width, height, offX, offY, 0);
				edge = 0.25F;
				fall = 5.12F/width;
				fill = 0.45F;
				break;
			}
			case 6 :
				kernel = new TransformKernel(height, width, 1);
				edge = 0.25F;
				fall = 3.84F/width;
				fill = 0.50F;
				break;
			case 7 : {
				final float offX, offY;
				if (width > height) {
					// Keeps the focus inside the centred square of the shorter side; for width 200
					// and height 100, offX is in [50, 150) and offY in [25, 75).
					offX = (width-height)/2F+height*random.nextFloat();
				} else {
					offX = (width/4F)+(width/2F)*random.nextFloat();
				}
				if (height > width) {
					offY = (height-width)/2F+width*random.nextFloat();
				} else {
					offY = (height/4F)+(height/2F)*random.nextFloat();
				}
				kernel = new CraterKernel(width, height, offX, offY, 1);
				edge = 0.25F;
				fall = 3.84F/width;
				fill = 0.50F;
				break;
			}
			case 8 :
				kernel = new BlobKernel(height, width);
				edge = 0.25F;
				fall = 3.84F/width;
				fill = 0.50F;
				break;
			default : {
				// Any mapType ordinal above 8 aborts generation after all pieces have already been
				// removed.
				throw new ArenaException("Terrain generation not implemented for: "+terrainSettings.mapType, 0);
			}
		}
		
		// --- stage 2: noise sources ---
		final OctaveNoise noise = OctaveNoise.create(MultiCallback.VALUE_COHERENT, 5, random, 2F, edge);
		// One field sampled at two scales decides shallow patches (1/47) and cliff patches (1/23)
		// independently of the land shape.
		final OctaveNoise cliffNoise = OctaveNoise.create(MultiCallback.VALUE_COHERENT, 5, random, 2F, 0.20F);
		// Ordinal 2 gives 0.7-0.08 = 0.62, so shallow needs noise below -0.62; a none setting
		// gives 1, which needs noise below -1; plate works the same with 0.08 per step.
		final float beach = terrainSettings.terrain.isNone() ? 1 : 0.7F-(terrainSettings.terrain.ordinal()*0.04F);
		final float plate = terrainSettings.tile.isNone() ? 1 : 0.7F-(terrainSettings.tile.ordinal()*0.08F);
		final OctaveNoise propNoise = OctaveNoise.create(new app.math2.NoiseField(27), 9, random, 1.25F, 0.3F);
		// Ordinal 0 gives -0.04 and ordinal 4 gives 0.04; the features below compare noise with
		// this plus 0.13 or 0.07, so higher ordinals place more; a none setting gives 1.
		final float propThresh = terrainSettings.mountains.isNone() ? 1 : (terrainSettings.mountains.ordinal()-2)*0.02F;
		
		// --- stage 3: turf grid ---
		for (int y=0;y<height;++y) {
			for (int x=0;x<width;++x) {
				// The noise is shifted by one and halved, averaged with the kernel, then the
				// cutoff is subtracted: noise 0.2, kernel 0.9 and fill 0.8 give (0.6+0.9)/2-0.8 =
				// -0.05, so the cell becomes void.
				final float f = ((noise.apply(fall*x, fall*y)+1F)/2F+kernel.sample(x, y))/2F-fill;
				final SpawnEntry spawnEntry;
				spawnEntry = mapGrid.getCell(x, y);
				// The order sets priority: void first, then shallow, then cliff, then low near the
				// coast (f under 0.025) or when no second land turf exists, else high.
				if (f < 0) {
					spawnEntry.setTurf(world, voidTurf);
				} else if (shallow != null && cliffNoise.apply(x/47F, y/47F) < -beach) {
					spawnEntry.setTurf(world, shallow);
				} else if (cliff != null && cliffNoise.apply(x/23F, y/23F) > plate) {
					spawnEntry.setTurf(world, cliff);
				} else if (f < 0.025F || highTurf == null) {
					spawnEntry.setTurf(world, lowTurf);
				} else {
					spawnEntry.setTurf(world, highTurf);
				}

				// place mountains on land and sea rocks elsewhere where the noise is low enough
				float highNoise = propNoise.apply(x/47F, y/47F);
				// Mountains go on restrictedB turf and sea rocks elsewhere; both read the same
				// propNoise sample.
				if (spawnEntry.turf.restrictedB) {
					if (mountain != null && highNoise < propThresh+0.13F) {
						Piece mtn = world.newPiece(mountain, world.idSource.next());
						mtn.placed.placeAt(world, spawnEntry.position, 0);
						// reshape turf to match the model, if applicable
						for (int i=0;i<board.getTurfCount();++i) {
							Turf nextTurf = board.getTurfAt(i);
							if (nextTurf.contains(mtn)) {
								if (spawnEntry.centerObject == mtn && spawnEntry.turf != nextTurf) {
									spawnEntry.setTurf(world, nextTurf);
								}
							}
						}
					}
				} else {
					if (seaRock != null && highNoise < propThresh+0.07F) {
						boolean landedNearest = true;
						// All nine cells of the 3x3 block must exist and be non-restrictedB, so
						// sea rocks stay off the map edge and away from land.
						for (int yy=-1;yy<=1;++yy) {
							for (int xx=-1;xx<=1;++xx) {
								SpawnEntry mapCell = mapGrid.getCell(x+xx, y+yy);
								if (mapCell == null || mapCell.turf.restrictedB) {
									landedNearest = false;
									break;
								}
							}
						}
						if (landedNearest) {
							boolean nearRocks = false;
							// No other sea rock may be a centre object in the 5x5 block, which
							// spaces rocks at least three cells apart.
							for (int yy=-2;yy<=2;++yy) {
								for (int xx=-2;xx<=2;++xx) {
									SpawnEntry mapCell = mapGrid.getCell(x+xx, y+yy);
									if (mapCell != null && mapCell.hasCenterObject()) {
										if (mapCell.centerObject.model.equals(seaRock)) {
											nearRocks = true;
										}
									}
								}
							}
							if (!nearRocks) {
								Piece rock = world.newPiece(seaRock, world.idSource.next());
								rock.placed.placeAt(world, spawnEntry.position, 0);
								// reshape turf to match the model, if applicable
								for (int i=0;i<board.getTurfCount();++i) {
									Turf nextTurf = board.getTurfAt(i);
									if (nextTurf.contains(rock)) {
										if (spawnEntry.centerObject == rock && spawnEntry.turf != nextTurf) {
											spawnEntry.setTurf(world, nextTurf);
										}
									}
								}
							}
						}
					}
				}
				// add some rocks on land (not on a mountain)
				highNoise = propNoise.apply((x+1374F)/43F, (y+8347F)/43F);
				// The sample is offset by 1374 and 8347 so rock placement does not follow the
				// mountain pattern of the same field.
				if (spawnEntry.turf.restrictedB && hillStone != null) {
					if (!spawnEntry.hasCenterObject() || !spawnEntry.centerObject.model.equals(mountain)) {
						if (highNoise < propThresh+0.07F) {
							boolean nearRocks = false;
							for (int yy=-2;yy<=2;++yy) {
								for (int xx=-2;xx<=2;++xx) {
									SpawnEntry mapCell = mapGrid.getCell(x+xx, y+yy);
									if (mapCell != null && mapCell.hasCenterObject()) {
										if (mapCell.centerObject.model.equals(hillStone)) {
											nearRocks = true;
										}
									}
								}
							}
							if (!nearRocks) {
								Piece rock = world.newPiece(hillStone, world.idSource.next());
								rock.placed.placeAt(world, spawnEntry.position, 0);
								// reshape turf to match the model, if applicable
								for (int i=0;i<board.getTurfCount();++i) {
									Turf nextTurf = board.getTurfAt(i);
									if (nextTurf.contains(rock)) {
										if (spawnEntry.centerObject == rock && spawnEntry.turf != nextTurf) {
											spawnEntry.setTurf(world, nextTurf);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// --- stage 3b: high turf bordering shallow turf becomes low turf ---
		for (int y=0;y<height;++y) {
			for (int x=0;x<width;++x) {
				SpawnEntry cell = mapGrid.getCell(x, y);
				// Only high-turf cells are checked; one shallow compass neighbour turns the cell
				// to low turf, so shallow areas border low land.
				if (!cell.turf.equals(highTurf)) continue;
				for (int i=0;i<CompassPoint.ALL.length;++i) {
					SpawnEntry next = mapGrid.getCell(CompassPoint.ALL[i].getDx()+x, CompassPoint.ALL[i].getDy()+y);
					if (next == null) continue;
					if (next.turf.equals(shallow)) {
						cell.setTurf(world, lowTurf); break;
					}
				}
			}
		}
		// Refreshes cell states after every turf change, before the turfs' edit entries spawn.
		mapGrid.initCellStates();
		
		// --- stage 4: let each cell's turf place its entries ---
		for (int y=0;y<height;++y) {
			for (int x=0;x<width;++x) {
				SpawnEntry cell = mapGrid.getCell(x, y);
				// Each cell's turf spawns all of its editPlaces entries into that cell.
				for (int i=0,n=cell.turf.editPlaces.length;i<n;++i) {
					HatchEntry p = cell.turf.editPlaces[i];
					p.spawn(world, cell);
				}
			}
		}

		// map objects are placed in clusters by random walks
		if (debris != null && !terrainSettings.cliffs.isNone()) {
			// For a 128x128 map at 50 percent: 16384*50/625 = 1310, then /100 gives 13 walks.
			int count = width*height*terrainSettings.cliffs.percent/625/100;
			ObjectList< Piece > cluster = new ObjectList<>(45, true);
			SpawnEntry spawnEntry;
			for (int j=0;j<count;++j) {
				spawnEntry = null;
				
				// Up to 100 random cells are tried as a start; checkAt returning null means debris
				// fits there, and after 100 failures the walk is skipped.
				int tries = 0;
				while (tries < 100) {
					// find a free starting cell
					int placeDir = ModelSpec.DEFAULT_KIND.angle;
					
					int x = MathUtil.nextInt(width);
					int y = MathUtil.nextInt(height);
					
					SpawnEntry firstOpen = mapGrid.getCell(x, y);
					PlacementError placePos = debris.position.checkAt(world, null, firstOpen.position, placeDir);
					if (placePos == null) {
						spawnEntry = firstOpen;
						break;
					}
					tries++;
				}
				if (spawnEntry != null) {
					// random walks of various length
					int steps = 10+MathUtil.nextInt(35);
					
					// inSequence counts consecutive steps in previousDir and shapes the scores
					// below.
					CardinalDirection previousDir = null;
					int inSequence = 0; // count steps in sequence
					
					int maximumScan;
					int currentRandomness;
					SpawnEntry scanCell;
					while (steps > 0) {
						SpawnEntry bestCell = null;
						currentRandomness = Integer.MIN_VALUE;
						
						for (int i=0;i<CardinalDirection.ALL.length;++i) {
							CardinalDirection dir = CardinalDirection.ALL[i];
							scanCell = mapGrid.getCellOffsetAt(spawnEntry.position, dir);
							// Cliff cells and cells where debris does not fit are never entered.
							if (scanCell == null || scanCell.turf == cliff) continue;
							
							PlacementError placePos = debris.position.checkAt(world, null, scanCell.position, 0);
							if (placePos != null) continue;
							
							// Starts at 1 on the first step so any debris neighbour rejects the
							// cell; later, the single neighbour allowed is the cell the walk just
							// left, which keeps the cluster one cell wide.
							maximumScan = previousDir == null ? 1 : 0;
							// test tightness of group being formed
							for (int k=0;k<CardinalDirection.ALL.length;++k) {
								SpawnEntry neighbour = mapGrid.getCellOffsetAt(scanCell.position, CardinalDirection.ALL[k]);
								if (neighbour == null || !neighbour.hasCenterObject()) continue;
								if (!neighbour.centerObject.model.equals(debris)) continue;
								
								// is in grouping
								maximumScan++;
							}
							if (maximumScan > 1) continue;
							
							// Continuing straight scores a random value from
							// MathUtil.nextInt(100); turning scores from (inSequence+1)*10, e.g.
							// 20 after one straight step, so walks favour straight runs.
							maximumScan = MathUtil.nextInt(CardinalDirection.directionBetween(spawnEntry, scanCell) == previousDir ? 100 : (inSequence+1)*10);
							if (maximumScan > currentRandomness) {
								currentRandomness = maximumScan;
								bestCell = scanCell;
							}
						}
						
						// Each step places debris on the best cell and moves there; steps start at
						// 10 plus MathUtil.nextInt(35).
						if (bestCell != null) {
							Piece piece = world.newPiece(debris, world.idSource.next());
							piece.placed.placeAt(world, bestCell.position, 0);
							cluster.add(piece);
							
							// update direction seen
							scanCell = spawnEntry;
							spawnEntry = bestCell;
							
							// A repeat of previousDir extends the run; a new direction restarts it
							// at 1.
							CardinalDirection stepDir = CardinalDirection.directionBetween(scanCell, spawnEntry);
							if (previousDir != null && previousDir == stepDir) {
								inSequence++;
							} else {
								previousDir = stepDir;
								inSequence = 1;
							}
							
							steps--;
						} else {
							// With no cell left the walk ends early, which can leave the cluster
							// short.
							break; // cancel walk
						}
					}
					// discard clusters that didn't reach the minimum size
					if (cluster.size < 10) {
						for (int i=0;i<cluster.size;++i) {
							world.destroyPiece(cluster.get(i), false);
						}
					}
				}
				// Emptied every iteration so one walk's pieces are never counted or destroyed by
				// the next.
				cluster.clear();
			}
		}
		if (mountain != null && mountainRegular != null && !terrainSettings.mountains.isNone()) {
			// Equals the mountain model, since mountainRegular was only chosen when its anchor
			// matched mountain.
			Model over = mountainRegular.layout.anchor;
			// For a 128x128 map at 50 percent: 16384*50/324 = 2528, /100 gives 25 placements, each
			// with up to 100 random tries.
			int count = width*height*terrainSettings.mountains.percent/324/100;
			for (int j=0;j<count;++j) {
				int tries = 100;
				while (tries > 0) {
					tries--;
					int x = MathUtil.nextInt(width);
					int y = MathUtil.nextInt(height);
					
					SpawnEntry firstOpen = mapGrid.getCell(x, y);
					PlacementError placePos = mountainRegular.position.checkAt(world, null, firstOpen.position, 0);
					if (placePos == null) {
						// Counts the four cardinal neighbours holding the anchor model.
						int nearest = 0;
						for (int i=0;i<CardinalDirection.ALL.length;++i) {
							CardinalDirection dir = CardinalDirection.ALL[i];
							SpawnEntry scanCell = mapGrid.getCellOffsetAt(firstOpen.position, dir);
							if (scanCell == null || !scanCell.hasCenterObject()) continue;
							if (!scanCell.centerObject.model.equals(over)) continue;
							
							nearest++;
						}
						if (nearest == 1) {
							// exactly one neighbouring mountain required, and no adjacent one of the same model
							int maximumScan = 0;
							// All compass neighbours are checked, so no two mountainRegular pieces
							// touch, even diagonally.
							for (int k=0;k<CompassPoint.ALL.length;++k) {
								CompassPoint dir = CompassPoint.ALL[k];
								SpawnEntry scanCell = mapGrid.getCell(x+dir.getDx(), y+dir.getDy());
								if (scanCell == null || !scanCell.hasCenterObject()) continue;
								if (scanCell.centerObject.model.equals(mountainRegular)) {
									maximumScan++;
								}
							}
							if (maximumScan <= 0) {
								Piece piece = world.newPiece(mountainRegular, world.idSource.next());
								piece.placed.placeAt(world, firstOpen.position, 0);
								// Leaves the try loop after one placement, so each count iteration
								// adds at most one piece.
								break; // done with loop
							}
						}
					}
				}
			}
		}
		if ((alienFort != null || mountainVolcano != null) && !terrainSettings.volcanoes.isNone()) {
			// Divided by 3600, e.g. 16384*50/3600 = 227, /100 gives 2 volcanoes on a 128x128 map
			// at 50 percent.
			int count = width*height*terrainSettings.volcanoes.percent/3600/100;
			for (int j=0;j<count;++j) {
				// Two of three picks prefer the plain volcano. The other picks, or a missing plain
				// volcano, fall back to mountainVolcano, or to the plain volcano when no other
				// volcano model exists.
				Model place = MathUtil.nextInt(3) != 0 ? alienFort : null;
				if (place == null) place = mountainVolcano != null ? mountainVolcano : alienFort;
			
				int passes = 40;
				
				// Reference point for the distance penalty, so volcanoes lean toward the map
				// centre.
				Vec3i placePos = mapGrid.getPositionAt(width/2, height/2); // center of generated map
				Vec3i bestFit = null;
				int fitValue = Integer.MIN_VALUE;
				
				while (passes > 0) {
					SpawnEntry next = mapGrid.getCell(MathUtil.nextInt(width), MathUtil.nextInt(height));
					
					// All 40 passes are spent whether a sample is rejected or scored; the
					// best-scoring valid sample wins.
					if (next.turf == cliff) {
						passes--;
						continue;
					}
					
					final PlacementError canPos = place.position.checkAt(world, null, next.position, 0);
					if (canPos != null) {
						passes--;
						continue;
					}
					
					// The distance is shifted right by ten, divided by five and negated, then a
					// random bonus from MathUtil.nextInt(12) lets nearby candidates beat slightly
					// closer ones.
					int dist = -((next.position.distanceTo(placePos) >> 10)/5); // distance penalty
					dist += MathUtil.nextInt(12);
					if (dist > fitValue) {
						fitValue = dist;
						bestFit = next.position;
					}
					
					passes--;
				}
				
				// When all 40 samples fail, no volcano is placed for this pick.
				if (bestFit != null) {
					Piece piece = world.newPiece(place, world.idSource.next());
					piece.placed.placeAt(world, bestFit, 0);
				}
			}
		}
		if (thermal != null) {
			// The count uses the mountains setting, divided by 625 like the debris count.
			int count = width*height*terrainSettings.mountains.percent/625/100;
			for (int j=0;j<count;++j) {
				int passes = 100;
				
				while (passes > 0) {
					SpawnEntry next = mapGrid.getCell(MathUtil.nextInt(width), MathUtil.nextInt(height));
					
					if (next.turf != cliff) {
						passes--;
						continue;
					}
					
					final PlacementError canPos = thermal.position.checkAt(world, null, next.position, 0);
					if (canPos != null) {
						passes--;
						continue;
					}
					
					// break f skips placement and falls through to the pass decrement; the inner
					// break exits the while after placing one pit.
					f: {
						for (int k=0;k<CompassPoint.ALL.length;++k) {
							final SpawnEntry nextSubGround = mapGrid.getCell(CompassPoint.ALL[k].getDx()+next.position.xTile(), CompassPoint.ALL[k].getDy()+next.position.yTile());
							// every neighbour must be an empty cliff cell
							if (nextSubGround == null) { // reject
								break f;
							} else if (nextSubGround.hasCenterObject() || nextSubGround.turf != cliff) {
								break f;
							}
						}
						// all required conditions have been met to spawn an object
						Piece piece = world.newPiece(thermal, world.idSource.next());
						piece.placed.placeAt(world, next.position, 0);
						break;
					}
					
					passes--;
				}
			}
		}
		if (ponds.size > 0) {
			// Each pond gets one random try, succeeding only on a high-turf cell whose compass
			// neighbours are all empty high turf.
			int count = width*height*terrainSettings.mountains.percent/324/100;
			for (int j=0;j<count;++j) {
				Model pond = ponds.get(MathUtil.nextInt(ponds.size));
				// single pass
				int passes = 1;
				
				while (passes > 0) {
					SpawnEntry next = mapGrid.getCell(MathUtil.nextInt(width), MathUtil.nextInt(height));
					
					if (next.turf != highTurf) {
						passes--;
						continue;
					}
					
					final PlacementError canPos = pond.position.checkAt(world, null, next.position, 0);
					if (canPos != null) {
						passes--;
						continue;
					}
					
					f: {
						for (int k=0;k<CompassPoint.ALL.length;++k) {
							final SpawnEntry nextSubGround = mapGrid.getCell(CompassPoint.ALL[k].getDx()+next.position.xTile(), CompassPoint.ALL[k].getDy()+next.position.yTile());
							// every neighbour must be an empty high turf cell
							if (nextSubGround == null) { // reject
								break f;
							} else if (nextSubGround.hasCenterObject() || nextSubGround.turf != highTurf) {
								break f;
							}
						}
						// all required conditions have been met to spawn an object
						Piece piece = world.newPiece(pond, world.idSource.next());
						piece.placed.placeAt(world, next.position, 0);
						break;
					}
					
					passes--;
				}
			}
		}
		
		// Cell states are refreshed again because every feature above was placed after the first
		// refresh; the derived grids are then rebuilt from them.
		mapGrid.initCellStates();
		
		// --- stage 5: rebuild the derived grids ---
		mapGrid.initPowerGrid();
		mapGrid.initHarm();
		mapGrid.initLayers();
		mapGrid.initLayerPaths();
		mapGrid.initVisibility();
		mapGrid.initFog();
		mapGrid.initPowerMap();
		
		// Three separate loops make every unit renderer initialise before any vision refresh, and
		// every refresh happen before any vision reset.
		for (int i=0;i<world.getUnitCount();++i) {
			Actor next = world.getUnit(i);
			next.renderer.init(world, next, true);
		}
		for (int i=0;i<world.getUnitCount();++i) {
			Actor next = world.getUnit(i);
			next.renderer.refreshVision();
		}
		for (int i=0;i<world.getUnitCount();++i) {
			Actor next = world.getUnit(i);
			next.vision.reset(world, next);
		}
		
		// Marks the palette modified only after the whole rebuild has finished.
		this.context.getPalette().markModified();
	}
}
