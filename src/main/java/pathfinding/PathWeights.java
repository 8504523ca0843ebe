/*
 * Keeps byte grids of scores and visit counts per altitude layer, one cell per tile, which spread
 * stamps with a piece's influence. spread converts a world position to a tile. For strength 8 or
 * more it adds deltas at the centre and its eight neighbours through precomputed flat-index
 * offsets; weaker pieces touch only the centre. addWeight routes each delta to one or two layers
 * by altitude. Cells are bytes, so sums past 127 or below -128 wrap as Java narrowing does.
 */
package pathfinding;

import app.arena.MapGrid;
import app.codec.Altitude;
import app.model5.Piece;

public final class PathWeights {
	public final int width;
	public final int height;
	public final byte[][] layerVisits;
	public final byte[][] layerScores;
	public final int[] neighbourOffsets;
	public final int size;

	public PathWeights(MapGrid area) {
		this.width = area.width;
		this.height = area.height;
		this.layerVisits = new byte[Altitude.ALL.length][];
		this.layerScores = new byte[Altitude.ALL.length][];

		int n;
		for (n = 0; n < Altitude.ALL.length; ++n) {
			this.layerVisits[n] = new byte[this.width * this.height];
			this.layerScores[n] = new byte[this.width * this.height];
		}

		// Offsets in row order NW, N, NE, W, E, SW, S, SE, added to a flat index; on a width of
		// 10, -11 is the tile up and to the left.
		this.neighbourOffsets = new int[8];
		this.neighbourOffsets[0] = -this.width - 1;
		this.neighbourOffsets[1] = -this.width;
		this.neighbourOffsets[2] = -this.width + 1;
		this.neighbourOffsets[3] = -1;
		this.neighbourOffsets[4] = 1;
		this.neighbourOffsets[5] = this.width - 1;
		this.neighbourOffsets[6] = this.width;
		this.neighbourOffsets[7] = this.width + 1;
		this.size = this.width * this.height;
	}

	/**
	 * A piece takes part only with stats present, active, an enabled profile and a delay under 1.
	 */
	public static boolean isSearchable(Piece area) {
		return area.stats != null && area.active && area.profile.enabled && area.state.delay < 1;
	}

	public void addWeight(int index, int altitude, int scoreDelta, int visitDelta) {
		byte[][] visits = this.layerVisits;
		byte[][] scores = this.layerScores;
		// Altitude 0 goes to layer 1, SUB level and below to layer 0, and other negative levels to
		// layers 0 and 1. AIR level and above go to layer 2, and other positive levels to layers 2
		// and 1.
		if (altitude == 0) {
			scores[1][index] += scoreDelta;
			visits[1][index] += visitDelta;
		} else if (altitude < 0) {
			if (altitude <= Altitude.SUB.level) {
				scores[0][index] += scoreDelta;
				visits[0][index] += visitDelta;
			} else {
				scores[0][index] += scoreDelta;
				visits[0][index] += visitDelta;
				scores[1][index] += scoreDelta;
				visits[1][index] += visitDelta;
			}
		} else if (altitude >= Altitude.AIR.level) {
			scores[2][index] += scoreDelta;
			visits[2][index] += visitDelta;
		} else {
			scores[2][index] += scoreDelta;
			visits[2][index] += visitDelta;
			scores[1][index] += scoreDelta;
			visits[1][index] += visitDelta;
		}

	}

	public void spread(Piece area, int x, int y, int altitude, boolean targetAlly) {
		int tileX = x >> 10;
		int tileY = y >> 10;
		if (tileX >= 0 && tileY >= 0 && tileX < this.width && tileY < this.height) {
			int center = tileY * this.width + tileX;
			int strength = area.stats.strength;
			int scoreDelta = 16;

			// Strong pieces mark the centre and all eight neighbours. With targetAlly, visits rise
			// by 8 and 2 and scores by 16; otherwise both are subtracted. A piece with a target
			// adds no score.
			if (strength >= 8) {
				int neighbourScore;
				int neighbourVisit;
				int centerVisit;

				if (targetAlly) {
					if (area.state.target != null) {
						neighbourScore = 0;
						scoreDelta = 0;
					} else {
						neighbourScore = 16;
					}

					neighbourVisit = 2;
					centerVisit = 8;
				} else {
					if (area.state.target != null) {
						neighbourScore = 0;
						scoreDelta = 0;
					} else {
						neighbourScore = -16;
						scoreDelta = -16;
					}

					centerVisit = -8;
					neighbourVisit = -2;
				}

				this.addWeight(center, altitude, scoreDelta, centerVisit);

				for (int i = 0; i < 8; ++i) {
					int neighbour = this.neighbourOffsets[i] + center;
					// Column shift for neighbour i is -1 for 0, 3 and 5, 0 for 1 and 6, and +1 for
					// 2, 4 and 7.
					int neighbourX = tileX + (i == 3 || i % 5 == 0 ? -1 : (i == 1 || i == 6 ? 0 : 1));
					// The neighbour column is checked against the map edges, so offsets of -1 or
					// +1 on edge columns are skipped rather than landing on an adjacent row.
					if (neighbour >= 0 && neighbour < this.size && neighbourX >= 0 && neighbourX < this.width) {
						this.addWeight(neighbour, altitude, neighbourScore, neighbourVisit);
					}
				}
			} else {
				// Weaker pieces touch only the centre, using the strength itself as the visit
				// delta, negated when targetAlly is false; strength 5 then adds -5 visits.
				if (targetAlly) {
					if (area.state.target != null) {
						scoreDelta = 0;
					}
				} else {
					scoreDelta = area.state.target != null ? 0 : -16;
					strength = -strength;
				}

				this.addWeight(center, altitude, scoreDelta, strength);
			}

		}
	}
}
