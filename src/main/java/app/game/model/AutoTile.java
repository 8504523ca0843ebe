/*
 * Maps a piece's current state to one picture in a fixed table of overlay pictures. The table pics
 * is a flattened mixed-radix array. create sizes it to the product of the aspects' costs, setPicAt
 * stores a picture under one digit per aspect, and createPic rebuilds the same index from live
 * world and piece state, using the same place values in the same aspect order. The one
 * neighbour-driven aspect (activeAspect) gets its digit from pickForTile or pickWithNeighbors,
 * which pass that digit on to createPic as idx. applyLayers, collectAssets, containsInput,
 * updateGuiStates and validate walk the filled slots of that same table.
 */
package app.game.model;

import actor.Actor;
import app.error2.ArenaException;
import app.codec.ActionType;
import app.codec.FogMode;
import app.codec.RouteState;
import app.codec.Vec3i;
import app.codec2.FXSetup;
import app.collect.AssetList;
import app.collect.Builder;
import app.config.ConfigReport;
import app.error.FatalError;
import app.math.CoordHash;
import app.math.MathUtil;
import app.model5.Model;
import app.model5.Piece;
import app.model5.PieceKind;
import app.profile.Gender;
import app.scale.ScaleConfig;
import app.scene.SceneView;
import app.showcase.MessageUtil;
import app.ui13.GameBase;
import app.util.ArrayUtils;
import galvorio.VectorPath;
import game.assets.AssetBank;
import game.mission.World;
import game.sfx.GfxBase;
import game.sfx.GfxSprite;
import game.sfx.RenderMode;

/**
 * Set up through create, which fills aspects, activeAspect and pics together; the other methods
 * read all three without null checks.
 */
public final class AutoTile {
	public static final TileCodec defaults = new TileCodec(0);

	/**
	 * Offsets that the rotation aspects in createPic add to angles. Each is half of one bucket for
	 * the matching aspect's cost, computed once when the class loads.
	 */
	public static final int rotStep = stepFor(ActionKind.ROT.cost);
	public static final int d1qStep = stepFor(ActionKind.D1Q.cost);
	public static final int d2qStep = stepFor(ActionKind.D2Q.cost);
	public static final int d3qStep = stepFor(ActionKind.D3Q.cost);
	public static final int dirStep = stepFor(ActionKind.DIR.cost);
	public static final int d2xStep = stepFor(ActionKind.D2X.cost);
	public static final int d4xStep = stepFor(ActionKind.D4X.cost);

	/**
	 * Aspects in digit order: the first has place value 1, and each later one has the product of
	 * the costs before it.
	 */
	public ActionKind[] aspects;
	/**
	 * The single aspect among indices 3..33 whose digit comes from the neighbour pickers, or null
	 * when none was given. Both pickers return null while it is null.
	 */
	public ActionKind activeAspect;
	/**
	 * One slot per combination of aspect digits, sized by create. Slots stay null until setPicAt
	 * fills them, and createPic can return such a null.
	 */
	public TileOverlay[] pics;
	/** The images the pictures were rendered into by applyLayers; null until then. */
	public Builder image;

	/**
	 * Multiplies the costs into the table size and rejects a second neighbour aspect with a
	 * FatalError. Example: costs 2, 16 and 4 give 128 slots. An empty array gives one slot and no
	 * active aspect. The array itself is stored, not copied, so later changes to it change the
	 * digit layout.
	 */
	public static AutoTile create(final ActionKind[] aspects) throws FatalError {
		final AutoTile f = new AutoTile();
		int outputSize = 1;
		ActionKind activeSet = null;
		for(var i = 0; i < aspects.length; i++) {
			var a = aspects[i];
			outputSize *= a.cost;
			// Indices 3..33 are the Set*/Lnk*/Ln9* aspects
			if(a.index >= 3 && a.index <= 33) {
				if(activeSet!=null) throw new FatalError("Only 1 of the Set*/Lnk*/Ln9* types can be used.", null, 0);
				activeSet = a;
			}
		}

		f.aspects = aspects;
		f.activeAspect = activeSet;
		f.pics = new TileOverlay[outputSize];

		return f;
	}

	/**
	 * Half the width of one of p equal buckets of the full circle, using integer division: p of 8
	 * gives 360/8 = 45, then 22. createPic adds it to an angle and wraps once past 360, so 350
	 * becomes 372, then 12. A p of 0 throws ArithmeticException.
	 */
	public static int stepFor(int p) {
		return 360/p/2;
	}

	/**
	 * True as soon as one aspect's ordinal is in the listed set, and the loop stops at the first
	 * hit. It tests ordinal(), while createPic switches on the index field.
	 */
	public final boolean usesAngle() {
		boolean uA = false;
		for(var i = 0; i < aspects.length; i++) {
			switch(aspects[i].ordinal()) {
				case 59 :
				case 60 :
				case 61 :
				case 63 :
				case 65 :
				case 67 :
				case 69 :
				case 71 :
				case 72 :
					uA = true;
					break;
				default :
					break;
			}
			if(uA) break;
		}

		return uA;
	}

	/**
	 * Gives each filled picture offn as its rotationSteps while that is still 0, and clears
	 * rotates when the argument is false. A picture whose rotates is already false stays false, so
	 * the result is the AND of both flags. validate reports a rotationSteps of 0 or less.
	 */
	public final void initPics(int offn, boolean rotates) {
		for(var iP = 0; iP < pics.length; iP++) {
			var p = pics[iP];
			if(p!=null) {
				if(p.rotationSteps == 0) p.rotationSteps = (short)offn;
				if(p.rotates) p.rotates = rotates;
			}
		}
	}

	/**
	 * Computes the neighbour digit for activeAspect indices 25..33 from the four orthogonal tiles
	 * around tilePos, then hands it to createPic as idx. Returns null when there is no active
	 * aspect, when the index is outside 25..33, or when a case's own gate fails (inactive piece,
	 * or an open or closed tile). A digit of 0 is still passed on, unlike in pickWithNeighbors.
	 */
	public final TileOverlay pickForTile(World world, Actor actor, Vec3i tilePos, Piece pc) {
		var menu = activeAspect;
		if(menu==null) return null;
		int idx;
		switch(menu.index) {
			case 25 : {
				// Neighbours count only when they are the very same Piece object (==). A piece
				// that also fills the tiles to the right and below yields 2 + 4 = 6.
				if(!pc.active) return null;
				var tiles = world.grid;
				// Shifting by 10 turns a position into a tile coordinate, so each tile covers 1024
				// position units.
				int x = tilePos.xPos >> 10;
				int y = tilePos.yPos >> 10;
				Piece pU;
				Piece pR;
				Piece pD;
				Piece pL;
				// The piece kind's index picks which grid lookup supplies the neighbours; any
				// index other than 0, 1 or 2 throws.
				int kind = pc.modelSpec.kind.index;
				if(kind==0) {
					pU = tiles.getUnitSlotAt(x,y-1);
					pR = tiles.getUnitSlotAt(x+1,y);
					pD = tiles.getUnitSlotAt(x,y+1);
					pL = tiles.getUnitSlotAt(x-1,y);
				} else if(kind==1) {
					pU = tiles.getTargetAt(x,y-1);
					pR = tiles.getTargetAt(x+1,y);
					pD = tiles.getTargetAt(x,y+1);
					pL = tiles.getTargetAt(x-1,y);
				} else if(kind==2) {
					pU = tiles.getUnitAt(x,y-1);
					pR = tiles.getUnitAt(x+1,y);
					pD = tiles.getUnitAt(x,y+1);
					pL = tiles.getUnitAt(x-1,y);
				} else throw new ArenaException("Invalid enum: "+pc.modelSpec.kind, 0);
				// Bit mask of matching neighbours: up 1, right 2, down 4, left 8
				idx = (pc==pU ? 1 : 0) + (pc==pR ? 2 : 0) + (pc==pD ? 4 : 0) + (pc==pL ? 8 : 0);
				break;
			}
			case 26 : {
				if(!pc.active) return null;
				var tiles = world.grid;
				int x = tilePos.xPos >> 10;
				int y = tilePos.yPos >> 10;
				// Only open tiles get a picture here, and a neighbour bit also needs that
				// neighbour tile to be open.
				if(!tiles.getTile(x, y).open) return null;
				Piece pU;
				Piece pR;
				Piece pD;
				Piece pL;
				int kind = pc.modelSpec.kind.index;
				if(kind==0) {
					pU = tiles.getUnitSlotAt(x,y-1);
					pR = tiles.getUnitSlotAt(x+1,y);
					pD = tiles.getUnitSlotAt(x,y+1);
					pL = tiles.getUnitSlotAt(x-1,y);
				} else if(kind==1) {
					pU = tiles.getTargetAt(x,y-1);
					pR = tiles.getTargetAt(x+1,y);
					pD = tiles.getTargetAt(x,y+1);
					pL = tiles.getTargetAt(x-1,y);
				} else if(kind==2) {
					pU = tiles.getUnitAt(x,y-1);
					pR = tiles.getUnitAt(x+1,y);
					pD = tiles.getUnitAt(x,y+1);
					pL = tiles.getUnitAt(x-1,y);
				} else throw new ArenaException("Invalid enum: "+pc.modelSpec.kind, 0);
				idx = (pc==pU && tiles.getTile(x, y-1).open ? 1 : 0)
						+ (pc==pR && tiles.getTile(x+1, y).open ? 2 : 0)
						+ (pc==pD && tiles.getTile(x, y+1).open ? 4 : 0)
						+ (pc==pL && tiles.getTile(x-1, y).open ? 8 : 0);
				break;
			}
			case 27 : {
				if(!pc.active) return null;
				var tiles = world.grid;
				int x = tilePos.xPos >> 10;
				int y = tilePos.yPos >> 10;
				// Mirror image of case 26: the tile and each counted neighbour must not be open.
				if(tiles.getTile(x, y).open) return null;
				Piece pU;
				Piece pR;
				Piece pD;
				Piece pL;
				int kind = pc.modelSpec.kind.index;
				if(kind==0) {
					pU = tiles.getUnitSlotAt(x,y-1);
					pR = tiles.getUnitSlotAt(x+1,y);
					pD = tiles.getUnitSlotAt(x,y+1);
					pL = tiles.getUnitSlotAt(x-1,y);
				} else if(kind==1) {
					pU = tiles.getTargetAt(x,y-1);
					pR = tiles.getTargetAt(x+1,y);
					pD = tiles.getTargetAt(x,y+1);
					pL = tiles.getTargetAt(x-1,y);
				} else if(kind==2) {
					pU = tiles.getUnitAt(x,y-1);
					pR = tiles.getUnitAt(x+1,y);
					pD = tiles.getUnitAt(x,y+1);
					pL = tiles.getUnitAt(x-1,y);
				} else throw new ArenaException("Invalid enum: "+pc.modelSpec.kind, 0);
				idx = (pc==pU && !tiles.getTile(x, y-1).open ? 1 : 0)
						+ (pc==pR && !tiles.getTile(x+1, y).open ? 2 : 0)
						+ (pc==pD && !tiles.getTile(x, y+1).open ? 4 : 0)
						+ (pc==pL && !tiles.getTile(x-1, y).open ? 8 : 0);
				break;
			}
			case 28 : {
				if(!pc.active) return null;
				var tiles = world.grid;
				int x = tilePos.xPos >> 10;
				int y = tilePos.yPos >> 10;
				Piece pU;
				Piece pR;
				Piece pD;
				Piece pL;
				int kind = pc.modelSpec.kind.index;
				if(kind==0) {
					pU = tiles.getUnitSlotAt(x,y-1);
					pR = tiles.getUnitSlotAt(x+1,y);
					pD = tiles.getUnitSlotAt(x,y+1);
					pL = tiles.getUnitSlotAt(x-1,y);
				} else if(kind==1) {
					pU = tiles.getTargetAt(x,y-1);
					pR = tiles.getTargetAt(x+1,y);
					pD = tiles.getTargetAt(x,y+1);
					pL = tiles.getTargetAt(x-1,y);
				} else if(kind==2) {
					pU = tiles.getUnitAt(x,y-1);
					pR = tiles.getUnitAt(x+1,y);
					pD = tiles.getUnitAt(x,y+1);
					pL = tiles.getUnitAt(x-1,y);
				} else throw new ArenaException("Invalid enum: "+pc.modelSpec.kind, 0);
				// Neighbours match by model key value rather than by identity, so separate pieces
				// of the same model join up; a null neighbour never matches.
				int md = pc.model.key.value;
				idx = (pU!=null && pU.model.key.value == md ? 1 : 0)
						+ (pR!=null && pR.model.key.value == md ? 2 : 0)
						+ (pD!=null && pD.model.key.value == md ? 4 : 0)
						+ (pL!=null && pL.model.key.value == md ? 8 : 0);
				break;
			}
			case 29 : {
				if(!pc.active) return null;
				var tiles = world.grid;
				int x = tilePos.xPos >> 10;
				int y = tilePos.yPos >> 10;
				Piece pU;
				Piece pR;
				Piece pD;
				Piece pL;
				int kind = pc.modelSpec.kind.index;
				if(kind==0) {
					pU = tiles.getUnitSlotAt(x,y-1);
					pR = tiles.getUnitSlotAt(x+1,y);
					pD = tiles.getUnitSlotAt(x,y+1);
					pL = tiles.getUnitSlotAt(x-1,y);
				} else if(kind==1) {
					pU = tiles.getTargetAt(x,y-1);
					pR = tiles.getTargetAt(x+1,y);
					pD = tiles.getTargetAt(x,y+1);
					pL = tiles.getTargetAt(x-1,y);
				} else if(kind==2) {
					pU = tiles.getUnitAt(x,y-1);
					pR = tiles.getUnitAt(x+1,y);
					pD = tiles.getUnitAt(x,y+1);
					pL = tiles.getUnitAt(x-1,y);
				} else throw new ArenaException("Invalid enum: "+pc.modelSpec.kind, 0);
				// Same scheme, keyed on tagId.
				int md = pc.tag.tagId();
				idx = (pU!=null && pU.tag.tagId() == md ? 1 : 0)
						+ (pR!=null && pR.tag.tagId() == md ? 2 : 0)
						+ (pD!=null && pD.tag.tagId() == md ? 4 : 0)
						+ (pL!=null && pL.tag.tagId() == md ? 8 : 0);
				break;
			}
			// Cases 30..32 skip the active check and always use getUnitAt, whatever the piece
			// kind.
			case 30 : {
				var tiles = world.grid;
				int x = tilePos.xPos >> 10;
				int y = tilePos.yPos >> 10;
				Piece pU = tiles.getUnitAt(x,y-1);
				Piece pR = tiles.getUnitAt(x+1,y);
				Piece pD = tiles.getUnitAt(x,y+1);
				Piece pL = tiles.getUnitAt(x-1,y);
				boolean up = pc==pU;
				boolean right = pc==pR;
				boolean down = pc==pD;
				boolean left = pc==pL;
				// Shape index 1..9 for the supported neighbour combinations, 0 otherwise
				if(up) {
					// Worked values: up, down and right without left give 4; up and right alone
					// give 7; a lone up or a lone down gives 0.
					if(down) {
						if(right) idx = left ? 5 : 4;
						else idx = left ? 6 : 0;
					} else if(right) idx = left ? 8 : 7;
					else idx = left ? 9 : 0;
				} else if(down) {
					if(right) idx = left ? 2 : 1;
					else idx = left ? 3 : 0;
				} else idx = 0;
				break;
			}
			case 31 : {
				var tiles = world.grid;
				int x = tilePos.xPos >> 10;
				int y = tilePos.yPos >> 10;
				// Same gate as case 26, combined with the 1..9 shape table.
				if(!tiles.getTile(x, y).open) return null;
				Piece pU = tiles.getUnitAt(x,y-1);
				Piece pR = tiles.getUnitAt(x+1,y);
				Piece pD = tiles.getUnitAt(x,y+1);
				Piece pL = tiles.getUnitAt(x-1,y);
				boolean up = pc==pU && tiles.getTile(x, y-1).open;
				boolean right = pc==pR && tiles.getTile(x+1, y).open;
				boolean down = pc==pD && tiles.getTile(x, y+1).open;
				boolean left = pc==pL && tiles.getTile(x-1, y).open;
				if(up) {
					if(down) {
						if(right) idx = left ? 5 : 4;
						else idx = left ? 6 : 0;
					} else if(right) idx = left ? 8 : 7;
					else idx = left ? 9 : 0;
				} else if(down) {
					if(right) idx = left ? 2 : 1;
					else idx = left ? 3 : 0;
				} else idx = 0;
				break;
			}
			case 32 : {
				var tiles = world.grid;
				int x = tilePos.xPos >> 10;
				int y = tilePos.yPos >> 10;
				// Same gate as case 27, combined with the shape table.
				if(tiles.getTile(x, y).open) return null;
				Piece pU = tiles.getUnitAt(x,y-1);
				Piece pR = tiles.getUnitAt(x+1,y);
				Piece pD = tiles.getUnitAt(x,y+1);
				Piece pL = tiles.getUnitAt(x-1,y);
				boolean up = pc==pU && !tiles.getTile(x, y-1).open;
				boolean right = pc==pR && !tiles.getTile(x+1, y).open;
				boolean down = pc==pD && !tiles.getTile(x, y+1).open;
				boolean left = pc==pL && !tiles.getTile(x-1, y).open;
				if(up) {
					if(down) {
						if(right) idx = left ? 5 : 4;
						else idx = left ? 6 : 0;
					} else if(right) idx = left ? 8 : 7;
					else idx = left ? 9 : 0;
				} else if(down) {
					if(right) idx = left ? 2 : 1;
					else idx = left ? 3 : 0;
				} else idx = 0;
				break;
			}
			case 33 : {
				if(!pc.active) return null;
				var tiles = world.grid;
				int x = tilePos.xPos >> 10;
				int y = tilePos.yPos >> 10;
				Piece pU;
				Piece pR;
				Piece pD;
				Piece pL;
				int kind = pc.modelSpec.kind.index;
				if(kind==0) {
					pU = tiles.getUnitSlotAt(x,y-1);
					pR = tiles.getUnitSlotAt(x+1,y);
					pD = tiles.getUnitSlotAt(x,y+1);
					pL = tiles.getUnitSlotAt(x-1,y);
				} else if(kind==1) {
					pU = tiles.getTargetAt(x,y-1);
					pR = tiles.getTargetAt(x+1,y);
					pD = tiles.getTargetAt(x,y+1);
					pL = tiles.getTargetAt(x-1,y);
				} else if(kind==2) {
					pU = tiles.getUnitAt(x,y-1);
					pR = tiles.getUnitAt(x+1,y);
					pD = tiles.getUnitAt(x,y+1);
					pL = tiles.getUnitAt(x-1,y);
				} else throw new ArenaException("Invalid enum: "+pc.modelSpec.kind, 0);
				// Matches with Model.equals instead of comparing key values.
				var md = pc.model;
				idx = (pU!=null && pU.model.equals(md) ? 1 : 0)
						+ (pR!=null && pR.model.equals(md) ? 2 : 0)
						+ (pD!=null && pD.model.equals(md) ? 4 : 0)
						+ (pL!=null && pL.model.equals(md) ? 8 : 0);
				break;
			}
			default : return null;
		}

		return createPic(null,world,actor,pc,idx);
	}

	/**
	 * Computes the digit for activeAspect indices 3..24 from four neighbour pieces the caller has
	 * already looked up, and selectorType can veto the tile. Unlike pickForTile, a final digit of
	 * 0 returns null instead of a picture. A full mask of 15 can be replaced by a variant number
	 * from 15 upward.
	 */
	public final TileOverlay pickWithNeighbors(World world, Actor actor, Vec3i tilePos, Piece pc, int selectorType, Piece pU, Piece pR, Piece pD, Piece pL) {
		var menu = activeAspect;
		if(menu==null) return null;
		int idx;
		// Neighbour cells: pU at (x,y-1), pR at (x,y), pD at (x-1,y), pL at (x-1,y-1)
		switch(menu.index) {
			case 3 :
				// Identity comparison, as in pickForTile case 25.
				idx = (pc==pU ? 1 : 0) + (pc==pR ? 2 : 0) + (pc==pD ? 4 : 0) + (pc==pL ? 8 : 0);
				break;
			case 4 : {
				var tiles = world.grid;
				int x = tilePos.xPos >> 10;
				int y = tilePos.yPos >> 10;
				// A bit is set only when the piece itself is that neighbour and the cell's turf
				// has restrictedB. Cases 5..7 test restrictedA, open and not open in the same way.
				idx = (pc==pU && tiles.getCell(x,y-1).turf.restrictedB ? 1 : 0)
						+ (pc==pR && tiles.getCell(x,y).turf.restrictedB ? 2 : 0)
						+ (pc==pD && tiles.getCell(x-1,y).turf.restrictedB ? 4 : 0)
						+ (pc==pL && tiles.getCell(x-1,y-1).turf.restrictedB ? 8 : 0);
				break;
			}
			case 5 : {
				var tiles = world.grid;
				int x = tilePos.xPos >> 10;
				int y = tilePos.yPos >> 10;
				idx = (pc==pU && tiles.getCell(x,y-1).turf.restrictedA ? 1 : 0)
						+ (pc==pR && tiles.getCell(x,y).turf.restrictedA ? 2 : 0)
						+ (pc==pD && tiles.getCell(x-1,y).turf.restrictedA ? 4 : 0)
						+ (pc==pL && tiles.getCell(x-1,y-1).turf.restrictedA ? 8 : 0);
				break;
			}
			case 6 : {
				var tiles = world.grid;
				int x = tilePos.xPos >> 10;
				int y = tilePos.yPos >> 10;
				idx = (pc==pU && tiles.getTile(x,y-1).open ? 1 : 0)
						+ (pc==pR && tiles.getTile(x,y).open ? 2 : 0)
						+ (pc==pD && tiles.getTile(x-1,y).open ? 4 : 0)
						+ (pc==pL && tiles.getTile(x-1,y-1).open ? 8 : 0);
				break;
			}
			case 7 : {
				var tiles = world.grid;
				int x = tilePos.xPos >> 10;
				int y = tilePos.yPos >> 10;
				idx = (pc==pU && !tiles.getTile(x,y-1).open ? 1 : 0)
						+ (pc==pR && !tiles.getTile(x,y).open ? 2 : 0)
						+ (pc==pD && !tiles.getTile(x-1,y).open ? 4 : 0)
						+ (pc==pL && !tiles.getTile(x-1,y-1).open ? 8 : 0);
				break;
			}
			case 8 :
			case 13 :
			case 16 : {
				// Model key values decide matches here, so null neighbours count as non-matching.
				int md = pc.model.key.value;
				boolean matchU = pU!=null && pU.model.key.value == md;
				boolean matchR = pR!=null && pR.model.key.value == md;
				boolean matchD = pD!=null && pD.model.key.value == md;
				boolean matchL = pL!=null && pL.model.key.value == md;
				// The selector rejects tiles whose selected neighbours already match
				if(selectorType==1 ? matchU : selectorType==2 ? matchR || matchU : selectorType==3 && (matchD || matchR || matchU)) return null;
				// selectorType 1 vetoes a match above, 2 vetoes a match above or at (x,y), and 3
				// vetoes either of those or a match at (x-1,y). Any other value vetoes nothing.
				// With type 2 and only matchR true, the method returns null.
				idx = (matchU ? 1 : 0) + (matchR ? 2 : 0) + (matchD ? 4 : 0) + (matchL ? 8 : 0);
				break;
			}
			case 9 : {
				var tiles = world.grid;
				int x = tilePos.xPos >> 10;
				int y = tilePos.yPos >> 10;
				var cU = tiles.getCell(x,y-1);
				var cR = tiles.getCell(x,y);
				var cD = tiles.getCell(x-1,y);
				var cL = tiles.getCell(x-1,y-1);
				// All four cells must exist and hold a leftObject; otherwise there is no picture
				// at all.
				if(cU==null || cU.leftObject==null || cR==null || cR.leftObject==null
						|| cD==null || cD.leftObject==null || cL==null || cL.leftObject==null) return null;
				int md = pc.model.key.value;
				boolean matchU = pU!=null && pU.model.key.value == md;
				boolean matchR = pR!=null && pR.model.key.value == md;
				boolean matchD = pD!=null && pD.model.key.value == md;
				boolean matchL = pL!=null && pL.model.key.value == md;
				if(selectorType==1 ? matchU : selectorType==2 ? matchR || matchU : selectorType==3 && (matchD || matchR || matchU)) return null;
				// A matching neighbour sets its bit only when the grid flags that piece's own
				// position, not the cell being drawn.
				idx = (matchU && tiles.isFlagged(pU.placed.position) ? 1 : 0)
						+ (matchR && tiles.isFlagged(pR.placed.position) ? 2 : 0)
						+ (matchD && tiles.isFlagged(pD.placed.position) ? 4 : 0)
						+ (matchL && tiles.isFlagged(pL.placed.position) ? 8 : 0);
				break;
			}
			case 10 : {
				int md = pc.model.key.value;
				boolean matchU = pU!=null && pU.model.key.value == md;
				boolean matchR = pR!=null && pR.model.key.value == md;
				boolean matchD = pD!=null && pD.model.key.value == md;
				boolean matchL = pL!=null && pL.model.key.value == md;
				// All four neighbours must match first. With selectorType 1, 2 or 3 the veto then
				// always fires because matchU is true, so only other selector values reach the
				// digit.
				if(!(matchU && matchR && matchD && matchL)
						|| (selectorType==1 ? matchU : selectorType==2 ? matchR || matchU : selectorType==3 && (matchD || matchR || matchU))) return null;
				var tiles = world.grid;
				int x = tilePos.xPos >> 10;
				int y = tilePos.yPos >> 10;
				// Here the bits come from restrictedA alone, since every neighbour is known to
				// match; a full mask of 15 returns null.
				idx = (tiles.getCell(x,y-1).turf.restrictedA ? 1 : 0)
						+ (tiles.getCell(x,y).turf.restrictedA ? 2 : 0)
						+ (tiles.getCell(x-1,y).turf.restrictedA ? 4 : 0)
						+ (tiles.getCell(x-1,y-1).turf.restrictedA ? 8 : 0);
				if(idx==15) return null;
				break;
			}
			case 11 :
			case 14 :
			case 17 : {
				int md = pc.model.key.value;
				boolean matchU = pU!=null && pU.model.key.value == md;
				boolean matchR = pR!=null && pR.model.key.value == md;
				boolean matchD = pD!=null && pD.model.key.value == md;
				boolean matchL = pL!=null && pL.model.key.value == md;
				if(selectorType==1 ? matchU : selectorType==2 ? matchR || matchU : selectorType==3 && (matchD || matchR || matchU)) return null;
				var tiles = world.grid;
				int x = tilePos.xPos >> 10;
				int y = tilePos.yPos >> 10;
				// Groups 11/14/17 and 12/15/18 share their bit rules, testing restrictedB and
				// restrictedA respectively. Members within a group differ only in the variant step
				// applied to a digit of 15.
				idx = (matchU && tiles.getCell(x,y-1).turf.restrictedB ? 1 : 0)
						+ (matchR && tiles.getCell(x,y).turf.restrictedB ? 2 : 0)
						+ (matchD && tiles.getCell(x-1,y).turf.restrictedB ? 4 : 0)
						+ (matchL && tiles.getCell(x-1,y-1).turf.restrictedB ? 8 : 0);
				break;
			}
			case 12 :
			case 15 :
			case 18 : {
				int md = pc.model.key.value;
				boolean matchU = pU!=null && pU.model.key.value == md;
				boolean matchR = pR!=null && pR.model.key.value == md;
				boolean matchD = pD!=null && pD.model.key.value == md;
				boolean matchL = pL!=null && pL.model.key.value == md;
				if(selectorType==1 ? matchU : selectorType==2 ? matchR || matchU : selectorType==3 && (matchD || matchR || matchU)) return null;
				var tiles = world.grid;
				int x = tilePos.xPos >> 10;
				int y = tilePos.yPos >> 10;
				idx = (matchU && tiles.getCell(x,y-1).turf.restrictedA ? 1 : 0)
						+ (matchR && tiles.getCell(x,y).turf.restrictedA ? 2 : 0)
						+ (matchD && tiles.getCell(x-1,y).turf.restrictedA ? 4 : 0)
						+ (matchL && tiles.getCell(x-1,y-1).turf.restrictedA ? 8 : 0);
				break;
			}
			case 19 :
			case 21 :
			case 22 : {
				// Tag-based groups require an active piece before anything else.
				if(!pc.active) return null;
				int md = pc.tag.tagId();
				boolean matchU = pU!=null && pU.tag.tagId() == md;
				boolean matchR = pR!=null && pR.tag.tagId() == md;
				boolean matchD = pD!=null && pD.tag.tagId() == md;
				boolean matchL = pL!=null && pL.tag.tagId() == md;
				if(selectorType==1 ? matchU : selectorType==2 ? matchR || matchU : selectorType==3 && (matchD || matchR || matchU)) return null;
				idx = (matchU ? 1 : 0) + (matchR ? 2 : 0) + (matchD ? 4 : 0) + (matchL ? 8 : 0);
				break;
			}
			case 20 : {
				var tiles = world.grid;
				int x = tilePos.xPos >> 10;
				int y = tilePos.yPos >> 10;
				var cU = tiles.getCell(x,y-1);
				var cR = tiles.getCell(x,y);
				var cD = tiles.getCell(x-1,y);
				var cL = tiles.getCell(x-1,y-1);
				if(cU==null || cU.leftObject==null || cR==null || cR.leftObject==null
						|| cD==null || cD.leftObject==null || cL==null || cL.leftObject==null) return null;
				int md = pc.tag.tagId();
				boolean matchU = pU!=null && pU.tag.tagId() == md;
				boolean matchR = pR!=null && pR.tag.tagId() == md;
				boolean matchD = pD!=null && pD.tag.tagId() == md;
				boolean matchL = pL!=null && pL.tag.tagId() == md;
				if(selectorType==1 ? matchU : selectorType==2 ? matchR || matchU : selectorType==3 && (matchD || matchR || matchU)) return null;
				idx = (matchU && tiles.isFlagged(pU.placed.position) ? 1 : 0)
						+ (matchR && tiles.isFlagged(pR.placed.position) ? 2 : 0)
						+ (matchD && tiles.isFlagged(pD.placed.position) ? 4 : 0)
						+ (matchL && tiles.isFlagged(pL.placed.position) ? 8 : 0);
				break;
			}
			case 23 :
			case 24 : {
				if(!pc.active) return null;
				int md = pc.tag.tagId();
				boolean matchU = pU!=null && pU.tag.tagId() == md;
				boolean matchR = pR!=null && pR.tag.tagId() == md;
				boolean matchD = pD!=null && pD.tag.tagId() == md;
				boolean matchL = pL!=null && pL.tag.tagId() == md;
				if(selectorType==1 ? matchU : selectorType==2 ? matchR || matchU : selectorType==3 && (matchD || matchR || matchU)) return null;
				var tiles = world.grid;
				int x = tilePos.xPos >> 10;
				int y = tilePos.yPos >> 10;
				// A bit needs both a matching tag and a lit turf in that cell.
				idx = (matchU && tiles.getCell(x,y-1).turf.lit ? 1 : 0)
						+ (matchR && tiles.getCell(x,y).turf.lit ? 2 : 0)
						+ (matchD && tiles.getCell(x-1,y).turf.lit ? 4 : 0)
						+ (matchL && tiles.getCell(x-1,y-1).turf.lit ? 8 : 0);
				break;
			}
			default : return null;
		}

		// Variant digits start at 15. For the hash groups, hash & 7 gives 15..22, so such an
		// aspect needs a cost of at least 23 for the digit to stay inside its own place. All other
		// group indices keep 15.
		if(idx==15) {
			// Fully surrounded tiles pick one of several variants
			switch(activeAspect.index) {
				case 13 :
				case 14 :
				case 15 :
				case 21 :
				case 23 :
					// The hash is keyed on tile coordinates, so a given tile always gets the same
					// variant.
					idx = (CoordHash.hash(tilePos.xPos >> 10, tilePos.yPos >> 10) & 7) + 15;
					break;
				case 16 :
				case 17 :
				case 18 :
				case 22 :
				case 24 :
					// The bucketFor result is also offset by 15; its range depends on the curve.
					idx = FXSetup.longCurve.bucketFor(CoordHash.mix(tilePos.yTile() ^ (tilePos.xTile() << 16))) + 15;
					break;
				default :
					break;
			}
		}

		if(idx!=0) {
			return createPic(null,world,actor,pc,idx);
		} else return null;
	}

	/**
	 * Picture for the piece with the neighbour digit forced to 0. main is read only by aspect 38.
	 */
	public final TileOverlay pickDefault(SceneView main, World world, Actor actor, Piece pc) {
		return createPic(main, world, actor, pc, 0);
	}

	/**
	 * Builds the pics index digit by digit: for each aspect in order, it adds digit × ml, then
	 * multiplies ml by that aspect's cost. Example with costs 2 and 16, a non-blocked world for
	 * aspect 2, and idx 6: p = 1×1 + 6×2 = 13. Each digit must stay below its aspect's cost, or it
	 * spills into the next aspect's digit. An aspect index with no case throws ArenaException.
	 */
	public final TileOverlay createPic(SceneView main, final World world, final Actor actor, final Piece pc, int idx) {
		var aspects = this.aspects;
		int ml = 1;
		int p = 0;
		for(var iA = 0; iA < aspects.length; iA++) {
			var a = aspects[iA];
			var aType = a.index;
			// The static steps are copied to locals for the angle cases.
			var rotStep = AutoTile.rotStep;
			var d1qStep = AutoTile.d1qStep;
			var d2qStep = AutoTile.d2qStep;
			var d3qStep = AutoTile.d3qStep;
			var dirStep = AutoTile.dirStep;
			var d2xStep = AutoTile.d2xStep;
			var d4xStep = AutoTile.d4xStep;
			var mAS = a.cost;
			switch(aType) {
				case 0 :
				case 1 :
					break;
				case 2 :
					if(!world.getState().isBlocked()) p += ml;
					break;
				case 3 : case 4 : case 5 : case 6 : case 7 : case 8 : case 9 : case 10 :
				case 11 : case 12 : case 13 : case 14 : case 15 : case 16 : case 17 : case 18 :
				case 19 : case 20 : case 21 : case 22 : case 23 : case 24 : case 25 : case 26 :
				case 27 : case 28 : case 29 : case 30 : case 31 : case 32 : case 33 :
					// The neighbour digit computed by the pickers enters the index here.
					p += ml * idx;
					break;
				case 34 : {
					var mapCell = world.getMap().getCellAt(pc.placed.position);
					if(mapCell!=null && mapCell.leftObject!=null) p += ml;
					break;
				}
				case 35 : {
					var tilePos = pc.placed.position;
					int x = tilePos.xPos >> 10;
					int y = tilePos.yPos >> 10;
					var tiles = world.getMap();
					var cU = tiles.getCell(x,y-1);
					var cR = tiles.getCell(x+1,y);
					var cD = tiles.getCell(x,y+1);
					var cL = tiles.getCell(x-1,y);
					// Four-bit mask of orthogonal cells holding a leftObject: objects above and to
					// the left give 1 + 8 = 9.
					p += ((cU!=null && cU.leftObject!=null ? 1 : 0)+(cR!=null && cR.leftObject!=null ? 2 : 0)+(cD!=null && cD.leftObject!=null ? 4 : 0)+(cL!=null && cL.leftObject!=null ? 8 : 0))*ml;
					break;
				}
				// Skipped when GameBase.modsDisabled is set. With an actor, the region's remaining
				// time becomes a digit via toRatio × mAS / 501, counted down instead of up when
				// the region is watched. Without an actor, a blocked world state gives the top
				// digit mAS - 1.
				case 36 : {
					if(!GameBase.modsDisabled) {
						if(actor!=null) {
							if(pc.active && pc.hasMovement) {
								var occupiedArea = world.getMap().getRegionAt(pc.placed.position);
								if(occupiedArea!=null) {
									var ea2 = actor.renderer;
									int percent = (int)(MathUtil.toRatio(ea2.getRemainingTime(occupiedArea))*mAS/501L);
									if(ea2.isWatched(occupiedArea)) {
										// mAS - percent - 1 reverses the scale: with mAS 4,
										// percent 0 gives 3.
										p += (mAS-percent-1)*ml;
									} else {
										p += percent*ml;
									}
								}
							}
						} else if(world.getState().isBlocked()) {
							p += (mAS-1)*ml;
						}
					}
					break;
				}
				case 37 : {
					if(pc.hasValidator && pc.flag.enabled) {
						var goal = world.getState().getSnapshot();
						// The first unexpired flag of the same owner whose area contains the piece
						// is enough, and the loop stops there.
						for(int i = 0; i < goal.getFlagCount(); i++) {
							var f = goal.getFlagAt(i);
							if(!f.tickTimer.isExpired() && ArrayUtils.equalsNullSafe(f.getUnit(), pc.ownership.owner) && f.tickTimer.area.contains(pc.placed.position)) {
								p += ml;
								break;
							}
						}
					}
					break;
				}
				case 38 : {
					if(pc.hasValidator) {
						var owner = pc.ownership.owner;
						if(owner!=null) {
							var account = owner.getModel(main);
							// Reads the owner's model through main, the only use of that
							// parameter.
							if(account!=null && account.getStats()==Gender.F) {
								p += ml;
							}
						}
					}
					break;
				}
				case 39 :
					// Cases 39..42 set the digit to 1 unless an actor is given and is denied
					// access (39, 40) or reach (41, 42). Cases 40 and 42 also leave it 0 for an
					// empty limit. With no actor, the digit is 1 unless 40 or 42 sees an empty
					// limit.
					if(!(actor!=null && pc.hasValidator && !pc.ownership.canAccess(actor))) p += ml;
					break;
				case 40 :
					if(!((actor!=null && pc.hasValidator && !pc.ownership.canAccess(actor)) ||
						(pc.hasLimit && pc.limit.isEmpty()))) p += ml;
					break;
				case 41 :
					if(!(actor!=null && pc.hasValidator && !pc.ownership.canReach(actor))) p += ml;
					break;
				case 42 :
					if(!((actor!=null && pc.hasValidator && !pc.ownership.canReach(actor)) ||
						(pc.hasLimit && pc.limit.isEmpty()))) p += ml;
					break;
				case 43 :
					if(pc.hasValidator && pc.ownership.matchesOwner(actor)) p += ml;
					break;
				case 44 :
					if(pc.hasValidator && pc.ownership.matchesOwner(actor) && (!pc.hasLimit || !pc.limit.isEmpty())) p += ml;
					break;
				case 45 : {
					if(actor!=null) {
						var fog = actor.renderer.getVisibilityState(pc);
						// FogMode.NON adds nothing; any other state adds its index.
						if(fog!=FogMode.NON) {
							p += fog.index * ml;
						}
					}
					break;
				}
				case 46 :
					if(world.getMap().getCellAt(pc.placed.position).turf.restrictedB) p += ml;
					break;
				case 47 : {
					// A z of 0 gives 1, any positive z gives 2, and a negative z gives 0.
					var z = pc.placed.position.zPos;
					if(z==0) {
						p += ml;
					} else if(z>=1) {
						p += ml+ml;
					}
					break;
				}
				case 48 : {
					var c = world.getMap().getCellAt(pc.placed.position);
					if(c!=null && c.active) p += ml;
					break;
				}
				case 49 :
					if(world.getMap().getCellAt(pc.placed.position).turf.lit) p += ml;
					break;
				case 50 : {
					var vec = pc.placed.position;
					// Per-position hash masks give 8, 2 and 4 variants for aspects 50, 51 and 52;
					// the same position always yields the same digit.
					p += (CoordHash.hash(vec.xPos, vec.yPos) & 7)*ml;
					break;
				}
				case 51 : {
					var vec = pc.placed.position;
					p += (CoordHash.hash(vec.xPos, vec.yPos) & 1)*ml;
					break;
				}
				case 52 : {
					var vec = pc.placed.position;
					p += (CoordHash.hash(vec.xPos, vec.yPos) & 3)*ml;
					break;
				}
				case 53 : {
					var vec = pc.placed.position;
					// y is shifted down by 4 before mixing, so positions that differ only in the
					// low four bits of y feed the same value to bucketFor.
					p += FXSetup.longCurve.bucketFor(CoordHash.mix((vec.yPos >> 4) ^ (vec.xPos << 16)))*ml;
					break;
				}
				case 54 : {
					var vec = pc.placed.position;
					p += FXSetup.shortCurve.bucketFor(CoordHash.mix((vec.yPos >> 4) ^ (vec.xPos << 16)))*ml;
					break;
				}
				case 55 : {
					var vec = pc.placed.position;
					p += FXSetup.mediumCurve.bucketFor(CoordHash.mix((vec.yPos >> 4) ^ (vec.xPos << 16)))*ml;
					break;
				}
				case 56 :
					// Keyed on the piece object's hashCode instead of its position, so the variant
					// stays with the piece as it moves.
					p += (pc.hashCode() & 7)*ml;
					break;
				case 57 :
					p += (pc.hashCode() & 1)*ml;
					break;
				case 58 :
					p += (pc.hashCode() & 3)*ml;
					break;
				case 59 : {
					// Half a bucket is added and one wrap applied, so an angle of 350 with a step
					// of 22 becomes 12 before compute places it.
					int ax = pc.placed.angle + rotStep;
					if(ax>=360) ax-=360;
					p = MessageUtil.compute(mAS, ax, 360, ml, p);
					break;
				}
				case 60 : {
					short angle = pc.placed.angle;
					// Angles from 90 up to 269 set the digit to 1; the rest of the circle leaves
					// it 0.
					if(angle>=90 && angle<270) p += ml;
					break;
				}
				case 61 :
				case 63 :
				case 65 :
				case 67 :
				case 69 :
				case 71 : {
					// Each odd case uses the step of the aspect with the same name, then wraps
					// like case 59.
					int angle = pc.placed.angle + (
							(aType==61) ? d1qStep :
							(aType==63) ? d2qStep :
							(aType==65) ? d3qStep :
							(aType==67) ? dirStep :
							(aType==69) ? d2xStep :
							d4xStep
							);
					if(angle>=360) angle-=360;
					p = MessageUtil.compute(mAS, angle, 360, ml, p);
					break;
				}
				case 62 :
				case 64 :
				case 66 :
				case 68 :
				case 70 :
				case 72 :
					// Same scheme applied to the gunner's aim heading, for armed pieces only.
					if(pc.hasArmament) {
						int mt = pc.gunner.getAimHeading() + (
								(aType==62) ? d1qStep :
								(aType==64) ? d2qStep :
								(aType==66) ? d3qStep :
								(aType==68) ? dirStep :
								(aType==70) ? d2xStep :
								d4xStep
								);
						if(mt>=360) mt-=360;
						p = MessageUtil.compute(mAS, mt, 360, ml, p);
					}
					break;
				case 73 :
				case 76 :
				case 79 :
				case 82 :
				case 85 :
				case 88 :
					// For elevations in -90..90, maps 90 down to -90 onto 0 up to mAS - 1. With
					// mAS 4: elevation 90 gives 0, 0 gives 360/181 = 1, and -90 gives 720/181 = 3.
					p += ((90-pc.placed.elevation)*mAS/181)*ml;
					break;
				case 74 :
				case 77 :
				case 80 :
				case 83 :
				case 86 :
				case 89 :
					if(pc.hasArmament) {
						p += ((90-pc.gunner.pitch)*mAS/181)*ml;
					}
					break;
				case 75 :
				case 78 :
				case 81 :
				case 84 :
				case 87 :
				case 90 :
					if(pc.hasArmament) {
						p += ((90-MathUtil.clampLow(0,pc.gunner.pitch))*mAS/91)*ml;
					}
					break;
				case 91 :
					if(pc.active) {
						byte level = pc.tag.level;
						// A negative level is made positive first. compute receives level and mAS
						// in the reverse order from the angle cases.
						if(level<0) level = (byte)-level;
						p = MessageUtil.compute(level, mAS, 101, ml, p);
					}
					break;
				case 92 :
					if(pc.active) {
						// Percent 0 leaves 0, exactly 100 gives 2, any other non-negative value
						// gives 3, and a negative one gives 1.
						int percent = pc.tag.percent();
						if(percent!=0) {
							if(percent==100) {
								p += ml*2;
							} else if(percent>=0) {
								p += ml*3;
							} else {
								p += ml;
							}
						}
					}
					break;
				case 93 :
					if(pc.hasDefinition) {
						var progress = pc.progress;
						if(progress.position<0) {
							// The +1 keeps digit 0 for pieces that skip this branch.
							p += (progress.computeRatio(mAS-1)+1)*ml;
						}
					}
					break;
				case 94 :
					// Considers only the first rally point, and only when the ammo condition
					// holds: no ammo, an ammo amount of 0 or less, or enough charge.
					if(pc.hasMountBay && pc.rally.rallyPoints.size>=1 && (!pc.hasAmmo || pc.ammo.type.amount<=0 || pc.charge.hasEnough())) {
						var r = pc.rally.rallyPoints.get(0);
						if(r.hasDefinition && r.progress.position<0) {
							p += ml;
						}
					}
					break;
				case 95 :
					if(pc.hasDefinition && pc.progress.isInRange()) {
						p += (pc.progress.computeRatio(mAS-1)+1)*ml;
					}
					break;
				case 96 :
					if(pc.hasMountBay && pc.rally.rallyPoints.size>=1 && (!pc.hasAmmo || pc.ammo.type.amount<=0 || pc.charge.hasEnough())) {
						var r = pc.rally.rallyPoints.get(0);
						if(r.hasDefinition && r.progress.isInRange()) {
							p += ml;
						}
					}
					break;
				case 97 :
					if(pc.hasDefinition && pc.progress.isAtMax()) {
						p += (pc.progress.computeRatio(mAS-1)+1)*ml;
					}
					break;
				case 98 :
					if(pc.hasMountBay && pc.rally.rallyPoints.size>=1 && (!pc.hasAmmo || pc.ammo.type.amount<=0 || pc.charge.hasEnough())) {
						var r = pc.rally.rallyPoints.get(0);
						if(r.hasDefinition && r.progress.isAtMax()) {
							p += ml;
						}
					}
					break;
				case 99 :
					if(pc.hasDefinition) {
						var progress = pc.progress;
						if(progress.position!=0) {
							p += (progress.computeRatio(mAS-1)+1)*ml;
						}
					}
					break;
				case 100 :
					if(pc.hasMountBay && pc.rallyTrigger.isReady() && (!pc.hasAmmo || pc.ammo.type.amount<=0 || pc.charge.hasEnough())) {
						p += ml;
					}
					break;
				case 101 :
					if(pc.hasLimit) {
						p += pc.limit.bonus.value*ml;
					}
					break;
				case 102 :
					if(pc.hasMountBay && pc.rally.countReadyRallies()>0
							&& (!pc.hasAmmo || pc.ammo.type.limit<=0 || pc.charge.hasEnough())) {
						p += ml;
					}
					break;
				case 103 :
					if(pc.hasMountBay && pc.rallyTrigger.isReady() && (!pc.hasAmmo || pc.ammo.type.amount<=0 || pc.charge.hasEnough())
							|| pc.hasMountBay && pc.rally.countReadyRallies()>0
							&& (!pc.hasAmmo || pc.ammo.type.limit<=0 || pc.charge.hasEnough())) {
						p += ml;
					}
					break;
				case 104 :
				case 105 :
					if(pc.hasTimer) {
						// Scales elapsed by mAS / (stages + 1) in long arithmetic, so the product
						// cannot overflow int before the division. Example: mAS 4, elapsed 2 and 3
						// stages give 8/4 = 2.
						p = (int)((long)mAS*pc.timer.elapsed/(pc.timerSpec.stages.size+1L)*ml+p);
					}
					break;
				case 106 :
					if(pc.hasTimer && !pc.timer.isStarted()) p += ml;
					break;
				case 107 :
					if(pc.hasTimer && pc.timer.isFinished()) p += ml;
					break;
				case 108 :
					if(pc.hasGate && pc.gate.state!=0) p += ml;
					break;
				case 109 :
					if(pc.hasGate && (!pc.hasAmmo || pc.ammo.type.threshold<=0 || pc.charge.hasEnough()) && pc.gate.canPass(world, false)>0) {
						p += ml;
					}
					break;
				case 110 :
					if(pc.hasAmmo) {
						var count = pc.charge.getPercent();
						// 100 percent gives 2, 1..99 gives 1, and below 1 gives 0.
						if(count==100) {
							p += ml+ml;
						} else if(count>=1) {
							p += ml;
						}
					}
					break;
				case 111 :
					if(pc.hasAmmo && pc.charge.getPercent()>=1) p += ml;
					break;
				case 112 :
					if(pc.hasAmmo && pc.charge.getPercent()==100) p += ml;
					break;
				case 113 :
					if(pc.hasMovement && pc.orders.currentOrder!=null) p += ml;
					break;
				case 114 :
					if(pc.hasMovement) {
						var orders = pc.orders;
						var currentOrder = orders.currentOrder;
						if(currentOrder!=null && !currentOrder.position.equalsXY(orders.emptyPos)) p += ml;
					}
					break;
				case 115 :
					if(pc.hasMovement && pc.orders.progressed) p += ml;
					break;
				case 116 :
					if(pc.hasMovement) {
						var orders = pc.orders;
						var mou = orders.mountedUnit;
						if(mou!=null && orders.mountState<1) {
							// A travel time below the draw layer value goes through compute; at or
							// beyond it, the top digit mAS - 1 is used.
							int ttime = mou.rally.getTravelTime(world, pc);
							int maxTime = FxModel.getDrawLayer(pc);
							if(ttime<maxTime) {
								p = MessageUtil.compute(mAS, ttime, maxTime, ml, p);
							} else {
								p = (mAS - 1) * ml + p;
							}
						}
					}
					break;
				case 117 :
					if(pc.hasMovement && pc.orders.currentOrder==null) {
						var tilePos = pc.placed.position;
						if(world.getMap().isInBoundsAt(tilePos)) {
							var cell = world.getMap().getCell(tilePos.xTile(), tilePos.yTile());
							if(cell!=null ? cell.isDeleted() : false) p += ml;
						}
					}
					break;
				case 118 :
					if(pc.hasMovement) {
						var currentOrder = pc.orders.currentOrder;
						if(currentOrder==null) {
							var tilePos = pc.placed.position;
							if(world.getMap().isInBoundsAt(tilePos)) {
								var cell = world.getMap().getCell(tilePos.xTile(), tilePos.yTile());
								if(cell!=null ? cell.isDeleted() : false) {
									p = (mAS - 1) * ml + p;
								}
							}
						} else if(currentOrder.previous==null) {
							var modus = currentOrder.modus;
							if(modus==ActionType.MOV || modus==ActionType.PUT || modus.transfer) {
								var target = currentOrder.position;
								if(world.getMap().isInBoundsAt(target)) {
									var cell = world.getMap().getCell(target.xTile(), target.yTile());
									if(cell!=null ? cell.isDeleted() : false) {
										// Applies only within one Vec3i.scale of the target.
										// Distance 0 gives (scale - 1) × mAS / scale, the highest
										// value, which falls toward 0 as the distance grows.
										int dist = pc.placed.position.distance3D(target);
										final int offn = Vec3i.scale;
										if(dist<offn) {
											p += (offn-dist-1)*mAS/offn*ml;
										}
									}
								}
							}
						}
					}
					break;
				case 119 :
				case 120 :
				case 121 :
				case 122 :
					if(pc.hasMovement) {
						int maxProgress = pc.zone.depth-Vec3i.scale;
						int realProgress = pc.orders.progress;
						// Clamped to maxProgress - 1, so a finished move never reaches mAS.
						if(realProgress>=maxProgress) realProgress = maxProgress-1;
						p = MessageUtil.compute(mAS, realProgress, maxProgress, ml, p);
					}
					break;
				case 123 :
					if(pc.placed.position.zPos>0 && (!pc.hasMovement || pc.orders.mountState<1)) p += ml;
					break;
				case 124 :
					if(pc.hasMovement && pc.orders.mountState>=1) p += ml;
					break;
				case 125 :
					if(pc.hasMountBay && pc.rally.capacity>0) p += ml;
					break;
				case 126 :
				case 127 :
				case 128 :
				case 129 :
				case 130 :
				case 131 :
				case 132 :
					if(pc.hasMountBay) {
						var rally = pc.rally;
						// Fill level: capacity 3 holding 3 rally points with mAS 4 gives 12/4 = 3;
						// an empty bay gives 0.
						p += (rally.rallyPoints.size*mAS/(rally.capacity+1))*ml;
					}
					break;
				case 133 :
					if(pc.hasMountBay) {
						// Searches rally points from the last one. A mounted rally point ends the
						// search with ttime 0, which adds nothing; otherwise the shortest travel
						// time and its draw layer are kept. With no rally points, ttime stays
						// Integer.MAX_VALUE and maxTime stays 0, so the top digit mAS - 1 is
						// added.
						int ttime = Integer.MAX_VALUE;
						int maxTime = 0;
						for(int i = pc.rally.rallyPoints.size-1; i >= 0; i--) {
							var rallyPiece = pc.rally.rallyPoints.get(i);
							if(rallyPiece.orders.mountState>=1) {
								maxTime = FxModel.getDrawLayer(rallyPiece);
								ttime = 0;
								break;
							}
							int pTTime = pc.rally.getTravelTime(world, rallyPiece);
							if(pTTime<ttime) {
								maxTime = FxModel.getDrawLayer(rallyPiece);
								ttime = pTTime;
							}
						}
						if(ttime>0) {
							if(ttime<maxTime) {
								p = MessageUtil.compute(mAS, ttime, maxTime, ml, p);
							} else {
								p = (mAS - 1) * ml + p;
							}
						}
					}
					break;
				case 134 :
					if(pc.hasMountBay && (!pc.hasDefinition || pc.progress.position==0) && pc.rally.isRallyInRange(world)) {
						var target = pc.rally.rallyTarget.resolve(world);
						if(!target.hasDefinition || target.progress.position==0) p += ml;
					}
					break;
				case 135 :
					if(pc.hasMountBay && (!pc.hasDefinition || pc.progress.position==0)) {
						var pieces = world.getPieceList(PieceKind.TEL);
						for(var i = pieces.size-1; i>=0; i--) {
							// tryAddRally is called on each active teleport in turn until one
							// succeeds and also has no definition or zero progress; that teleport
							// sets the digit.
							var teleport = (Piece)pieces.items[i];
							if(teleport.trait.isActiveTrait() && teleport.rally.tryAddRally(pc)
									&& (!teleport.hasDefinition || teleport.progress.position==0)) {
								p += ml;
								break;
							}
						}
					}
					break;
				case 136 :
					if(pc.hasJob) {
						var task = pc.actionTask;
						if(task.action.kind==app.codec.UnitAction.IDLE ? task.canApplyTo(world) : false) p += ml;
					}
					break;
				case 137 :
					if(pc.hasJob && pc.actionTask.canUseAction(world)) p += ml;
					break;
				case 138 :
					if(pc.hasJob) {
						var task = pc.actionTask;
						if(task.action.kind==app.codec.UnitAction.MAKE_INI ? task.canApplyTo(world) : false) p += ml;
					}
					break;
				case 139 :
					if(pc.hasJob) {
						var task = pc.actionTask;
						if(task.action.kind==app.codec.UnitAction.MAKE_MOD ? task.canApplyTo(world) : false) p += ml;
					}
					break;
				case 140 :
					if(pc.hasJob) {
						var task = pc.actionTask;
						if(task.action.kind==app.codec.UnitAction.MAKE_DEL ? task.canApplyTo(world) : false) p += ml;
					}
					break;
				case 141 :
					if(pc.hasMovement && pc.actionTask.canHeal(world)) p += ml;
					break;
				case 142 :
					if(pc.hasJob && pc.actionTask.canTake(world)) p += ml;
					break;
				case 143 :
					if(pc.hasJob && pc.actionTask.canGive(world)) p += ml;
					break;
				case 144 :
					if(pc.hasArmament && pc.gunner.hasFireableTarget(world)) p += ml;
					break;
				case 145 :
					if(pc.hasArmament && pc.gunner.isReloading(world)) p += ml;
					break;
				case 146 :
					if(pc.hasArmament) {
						int st = pc.gunner.slots[0].retries;
						if(st<0) {
							int max = pc.mountSpec.slots[0].capacity;
							// Retries below 0 count as a value. Its negation is clamped into
							// 0..max - 1 before compute.
							int val = -MathUtil.clampLow(-Integer.MAX_VALUE, st);
							if(val<0) val = 0;
							else if(val>=max) val = max-1;
							p = MessageUtil.compute(mAS, val, max, ml, p);
						}
					}
					break;
				case 147 :
					if(pc.hasArmament) {
						int st = pc.gunner.slots[0].retries;
						if(st<0) {
							int max = pc.mountSpec.slots[0].capacity;
							// Gives 1 only when that count has reached the slot capacity.
							if(-MathUtil.clampLow(-Integer.MAX_VALUE, st)>=max) p += ml;
						}
					}
					break;
				case 148 :
					if(pc.hasValidator) {
						for(var i = world.getUnitCount()-1; i>=0; i--) {
							var player = world.getUnit(i);
							if(player.isIdleAi() && player.canTarget(pc.ownership.owner)) {
								p += ml;
								break;
							}
						}
					}
					break;
				case 149 :
					if(pc.hasLimit) {
						int cap = pc.capacity.amount;
						// Free space in the limit: capacity 10 with amount 4 and mAS 4 gives 24/11
						// = 2.
						p += ((cap-pc.limit.amount)*mAS/(cap+1))*ml;
					}
					break;
				case 150 :
					if(pc.hasLimit && pc.limit.amount<pc.capacity.amount) p += ml;
					break;
				case 151 :
					if(pc.hasLimit && pc.limit.incoming>0) p += ml;
					break;
				case 152 :
					if(pc.hasLimit && pc.limit.outgoing>0) p += ml;
					break;
				case 153 :
					if(pc.hasValidator && !pc.ownership.canAttack(world.getMap().mapData)) p += ml;
					break;
				case 154 :
				case 155 :
					if(pc.hasCounter) {
						// counter.value × mAS / (max + 1): value 5, max 9 and mAS 2 give 10/10 =
						// 1.
						p += (pc.counter.value*mAS/(pc.counterSpec.max+1))*ml;
					}
					break;
				case 156 : {
					int pw = world.getMap().mapData.powerLevel;
					if(pw>0) {
						// 0 for no power, 1 for 1..99, and 2 from 100 up.
						if(pw<100) {
							p += ml;
						} else {
							p += ml+ml;
						}
					}
					break;
				}
				case 157 :
					if(world.getMap().mapData.hasGrid) {
						var cp = world.getMap().getCellAt(pc.placed.position);
						if(cp!=null && !cp.turf.lit) p += ml;
					}
					break;
				case 158 :
					if(world.getMap().mapData.hasGrid) {
						var cp = world.getMap().getCellAt(pc.placed.position);
						if(cp!=null && cp.turf.lit) p += ml;
					}
					break;
				case 159 :
					if(world.getMap().mapData.drops) p += ml;
					break;
				case 160 : {
					int budget = world.getMap().mapData.budget;
					if(budget>0) {
						// One step per started 25: budget 25 gives 1, 26 gives 2, and 60 gives 3.
						p += ((budget-1)/25+1)*ml;
					}
					break;
				}
				case 161 :
					if(world.getMap().mapData.budget>0) p += ml;
					break;
				case 162 :
					if(world.isSkipped(pc)) p += ml;
					break;
				case 163 :
					if(world.isIgnored(pc)) p += ml;
					break;
				case 164 : {
					int pw = world.getMap().mapData.powerLevel;
					if(pw>0) {
						p = MessageUtil.compute(pw, 15, 100, ml, p);
					}
					break;
				}
				case 165 : {
					var vec = pc.placed.position;
					// Remainders by 12 and 24 give 12 and 24 variants; masks 15 and 31 give 16 and
					// 32.
					p += MathUtil.hashAbs(CoordHash.hash(vec.xPos, vec.yPos))%12*ml;
					break;
				}
				case 166 : {
					var vec = pc.placed.position;
					p += (CoordHash.hash(vec.xPos, vec.yPos) & 15)*ml;
					break;
				}
				case 167 : {
					var vec = pc.placed.position;
					p += MathUtil.hashAbs(CoordHash.hash(vec.xPos, vec.yPos))%24*ml;
					break;
				}
				case 168 : {
					var vec = pc.placed.position;
					p += (CoordHash.hash(vec.xPos, vec.yPos) & 31)*ml;
					break;
				}
				case 169 : {
					var vec = pc.placed.position;
					p += FXSetup.longerCurve.bucketFor(CoordHash.mix((vec.yPos >> 4) ^ (vec.xPos << 16)))*ml;
					break;
				}
				case 170 : {
					var vec = pc.placed.position;
					p += FXSetup.longestCurve.bucketFor(CoordHash.mix((vec.yPos >> 4) ^ (vec.xPos << 16)))*ml;
					break;
				}
				case 171 :
					if(pc.hasMountBay && pc.rally.hasRallyTarget(world)) p += ml;
					break;
				case 172 :
					if(pc.hasDefense && pc.defense.isDefender(world)) p += ml;
					break;
				// Every aspect index needs a case; an unhandled one aborts the whole lookup.
				default : throw new ArenaException("Aspect not implemented: "+a+".");
			}
			// Place value for the next aspect.
			ml *= mAS;
		}

		// Null when the slot for this combination was never filled.
		return pics[p];
	}

	/**
	 * Renders both shapes of each filled picture into new buffers sized to their absolute width
	 * and height. Each buffer is stored in bldr under the shape's key value, and zero-sized shapes
	 * are skipped. bldr is kept in image before drawing starts.
	 */
	public final void applyLayers(final Builder bldr) {
		this.image = bldr;
		for(var iP = 0; iP < pics.length; iP++) {
			var p2 = pics[iP];
			if(p2!=null) {
				for(var iC = 0; iC < 2; iC++) {
					GfxBase pic = iC==0 ? p2.shape : p2.altShape;
					if(pic!=null) {
						var x = pic.originX;
						var y = pic.originY;
						var w = pic.getWidth();
						var h = pic.getHeight();
						if(w==0 || h==0) continue;
						// Negative sizes are used with their absolute value for the buffer.
						if(w<0) w = -w;
						if(h<0) h = -h;

						var scaleMode = ScaleConfig.DEFAULT_MODE;
						var rt = ConfigReport.getApp().createBuffer(w,h,scaleMode);
						// Drawn at the shape's own origin, with time 0.
						pic.drawPositioned(rt,x,y,0L);
						bldr.insertAt(pic.key.value, rt);
					}
				}
			}
		}
	}

	/**
	 * Adds the shape and the alternative shape of every picture to the assets to load; empty
	 * slots and missing shapes are skipped.
	 */
	public final void collectAssets(AssetList assets) {
		for(var iP = 0; iP < pics.length; iP++) {
			var p = pics[iP];
			if(p!=null) {
				if(p.shape!=null) assets.add(p.shape);
				if(p.altShape!=null) assets.add(p.altShape);
			}
		}
	}

	/**
	 * True if job equals the shape or alternative shape of any filled picture. job itself must not
	 * be null, since equals is called on it.
	 */
	public final boolean containsInput(GfxSprite job) {
		for(var iP = 0; iP < pics.length; iP++) {
			var p = pics[iP];
			if(p!=null && (job.equals(p.shape) || job.equals(p.altShape))) return true;
		}

		return false;
	}

	/**
	 * Sprites whose registered render mode is still GUI take the mode derived from their picture's
	 * level. Sprites with any other mode, and shapes that are not GfxSprite, are left alone.
	 */
	public final void updateGuiStates(AssetBank assets) {
		for(var iP = 0; iP < pics.length; iP++) {
			var p = pics[iP];
			if(p!=null) {
				if(p.shape instanceof GfxSprite) {
					var pF = p.shape;
					var mF = assets.gfxs.order.get(pF.key);
					if(mF!=null && mF.retainMode==RenderMode.GUI) {
						mF.setRetainMode(RenderMode.fromLevel(p.level));
					}
				}
				if(p.altShape instanceof GfxSprite) {
					var pF = p.altShape;
					var mF = assets.gfxs.order.get(pF.key);
					if(mF!=null && mF.retainMode==RenderMode.GUI) {
						mF.setRetainMode(RenderMode.fromLevel(p.level));
					}
				}
			}
		}
	}

	/**
	 * Encodes one digit per aspect into a pics index using createPic's place values, then stores p
	 * there. Example: costs 2, 16, 4 and digits {1, 5, 3} give 1 + 5×2 + 3×32 = 107. A length
	 * mismatch or a digit at or above its cost throws ArenaException. A later call with the same
	 * digits replaces the earlier picture.
	 */
	public final void setPicAt(int[] aidx, TileOverlay p) {
		if(aspects.length!=aidx.length) throw new ArenaException("Aspect sizes do not match: "+aspects.length+"=/="+aidx.length, 0);
		int idx = 0;
		int ml = 1;
		for(var iA = 0; iA < aspects.length; iA++) {
			int aidx2 = aidx[iA];
			int mf = aspects[iA].cost;
			if(aidx2>=mf) {
				throw new ArenaException("Aspect index invalid: "+aidx[iA]+">="+aspects[iA].cost, 0);
			}
			idx += aidx2*ml;
			ml *= mf;
		}
		pics[idx] = p;
	}

	/**
	 * Collects problems without throwing. It builds one sub-log per filled picture from its field
	 * checks, then adds a message for each pair of equal aspects, then one message when no slot is
	 * filled at all.
	 */
	public final VectorPath validate(Model m) {
		VectorPath log = new VectorPath('\0', 2);
		for(var i = 0; i < pics.length; i++) {
			var fcb = pics[i];
			if(fcb!=null) {
				VectorPath sublg = new VectorPath('\0', 2);
				if(fcb.level==null) sublg.addFormatted("FXModel/Pic.type for \""+m+"\" is 'null'.", null);
				if(fcb.period<0) sublg.addFormatted("FXModel/Pic.timeRandom needs to be greater or equal to 0.", null);
				if(fcb.speedPercent<0) sublg.addFormatted("FXModel/Pic.anim needs to be greater or equal to 0.", null);
				if(fcb.fadeStart==0) sublg.addFormatted("FXModel/Pic.fade cannot be 0.", null);
				if(fcb.fadeEnd<0) sublg.addFormatted("FXModel/Pic.fadeLaunch needs to be greater or equal to 0.", null);
				if(fcb.rotationSteps<=0) sublg.addFormatted("FXModel/Pic.offn is not initialized.", null);
				if(fcb.opacity<=0 || fcb.opacity>10000) sublg.addFormatted("FXModel/Pic.size needs to within [1, 10000]%.", null);
				if(fcb.shape==null && fcb.altShape==null) sublg.addFormatted("FXModel/Pic.rend and FXModel/Pic.rendCC for \""+m+"\" are both 'null'.", null);
				if(fcb.shape==null && fcb.effectIndex!=0) sublg.addFormatted("FXModel/Pic.hint should not be set for \""+m+"\" if FXModel/Pic.rend is 'null'.", null);
				if(fcb.altShape!=null && fcb.effectIndex!=0) sublg.addFormatted("FXModel/Pic.hint should not be set for \""+m+"\" if FXModel/Pic.rendCC is not 'null'.", null);
				if(fcb.colorIndex==0 || fcb.altIndex==0) sublg.addFormatted("FXModel/Pic.tint and FXModel/Pic.tintCC for \""+m+"\" cannot be 0x00000000.", null);
				// Movable models with a non-static mount accept only these six layer levels.
				if(m.isMov && !m.mountData.isStatic()) {
					if(fcb.level!=LayerLevel.UNDER && fcb.level!=LayerLevel.LEVEL &&
							fcb.level!=LayerLevel.LEVEL_FACADE &&
							fcb.level!=LayerLevel.LEVEL_RAISED && fcb.level!=LayerLevel.UPPER
							&& fcb.level!=LayerLevel.SHADE) sublg.addFormatted("FXModel/Pic.type for \""+m+"\" needs to be one of UNDER, LEVEL, LEVEL_RAISED, UPPER or SHADE for movables.", null);
				}
				log.addPath(sublg);
			}
		}
		for(var idx = 0; idx < this.aspects.length; idx++) {
			// Every pair is checked, so three copies of one aspect are reported three times.
			for(var j = idx+1; j < this.aspects.length; j++) if(aspects[idx]==aspects[j]) {
				log.addFormatted("ModdingDuplicateAspectXYErrorETC[i18n]: Duplicate aspect for {0}: {1}.", m, aspects[idx]);
			}
		}

		// Any filled slot returns the log as it stands.
		for(var i = 0; i < pics.length; i++) {
			if(pics[i]!=null) return log;
		}
		log.addFormatted("ModdingNoPicturesForXErrorETC[i18n]: No pictures defined for {0}.", m);
		return log;
	}

}
