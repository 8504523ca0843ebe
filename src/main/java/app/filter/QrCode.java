package app.filter;

import app.qr.Ecc;

/**
 * A QR code symbol (model 2) built from its data codewords: error correction codewords are added
 * per block, the blocks interleaved and placed, and the mask with the lowest penalty is kept.
 * modules[y][x] is true for a dark module. The error correction level is an ordinal of
 * {@link Ecc}.
 */
public final class QrCode {

	/** Error correction codewords per block, by level and version (index 0 unused). */
	private static final int[][] ECC_PER_BLOCK = {
			{ -1, 7, 10, 15, 20, 26, 18, 20, 24, 30, 18, 20, 24, 26, 30, 22, 24, 28, 30, 28, 28, 28, 28, 30, 30, 26, 28, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30 },
			{ -1, 10, 16, 26, 18, 24, 16, 18, 22, 22, 26, 30, 22, 22, 24, 24, 28, 28, 26, 26, 26, 26, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28 },
			{ -1, 13, 22, 18, 26, 18, 24, 18, 22, 20, 24, 28, 26, 24, 20, 30, 24, 28, 28, 26, 30, 28, 30, 30, 30, 30, 28, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30 },
			{ -1, 17, 28, 22, 16, 22, 28, 26, 26, 24, 28, 24, 28, 22, 24, 24, 30, 28, 28, 26, 28, 30, 24, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30 } };

	/** Error correction blocks, by level and version (index 0 unused). */
	private static final int[][] BLOCKS = {
			{ -1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 4, 4, 4, 4, 4, 6, 6, 6, 6, 7, 8, 8, 9, 9, 10, 12, 12, 12, 13, 14, 15, 16, 17, 18, 19, 19, 20, 21, 22, 24, 25 },
			{ -1, 1, 1, 1, 2, 2, 4, 4, 4, 5, 5, 5, 8, 9, 9, 10, 10, 11, 13, 14, 16, 17, 17, 18, 20, 21, 23, 25, 26, 28, 29, 31, 33, 35, 37, 38, 40, 43, 45, 47, 49 },
			{ -1, 1, 1, 2, 2, 4, 4, 6, 6, 8, 8, 8, 10, 12, 16, 12, 17, 16, 18, 21, 20, 23, 23, 25, 27, 29, 34, 34, 35, 38, 40, 43, 45, 48, 51, 53, 56, 59, 62, 65, 68 },
			{ -1, 1, 1, 2, 4, 4, 4, 5, 6, 8, 8, 11, 11, 16, 16, 18, 16, 19, 21, 25, 25, 25, 34, 30, 32, 35, 37, 40, 42, 45, 48, 51, 54, 57, 60, 63, 66, 70, 74, 77, 81 } };

	/** Dark and light modules of a finder pattern's row. */
	private static final boolean[] FINDER_RUN = { true, false, true, true, true, false, true };

	/** Modules left for codewords once the function patterns are placed, by version. */
	private static final int[] DATA_MODULES = new int[41];

	static {
		for (int v = 1; v <= 40; v++) {
			QrCode grid = new QrCode(v);
			int free = 0;
			for (boolean[] row : grid.reserved) {
				for (boolean used : row) {
					if (!used) {
						free++;
					}
				}
			}
			DATA_MODULES[v] = free;
		}
	}

	public final int version;
	public final int size;
	public final int ecc;
	public final int mask;
	public final boolean[][] modules;
	/** Modules of the function patterns and the format and version information. */
	private final boolean[][] reserved;

	/**
	 * The number of data codewords that a symbol of the version holds at the level.
	 */
	public static int getNumDataCodewords(int version, int ecc) {
		if (version < 1 || version > 40 || ecc < 0 || ecc > 3) {
			throw new IllegalArgumentException("Version or level out of range");
		}
		return DATA_MODULES[version] / 8 - ECC_PER_BLOCK[ecc][version] * BLOCKS[ecc][version];
	}

	/** The function patterns of a version alone. */
	private QrCode(int version) {
		this.version = version;
		this.size = version * 4 + 17;
		this.ecc = 0;
		this.mask = 0;
		this.modules = new boolean[size][size];
		this.reserved = new boolean[size][size];
		placeFunctionPatterns();
	}

	public QrCode(byte[] dataCodewords, int version, int ecc) {
		if (dataCodewords.length != getNumDataCodewords(version, ecc)) {
			throw new IllegalArgumentException("Wrong number of data codewords");
		}
		this.version = version;
		this.size = version * 4 + 17;
		this.ecc = ecc;
		this.modules = new boolean[size][size];
		this.reserved = new boolean[size][size];
		placeFunctionPatterns();
		placeCodewords(addErrorCorrection(dataCodewords));
		int best = 0;
		long bestPenalty = Long.MAX_VALUE;
		for (int m = 0; m < 8; m++) {
			applyMask(m);
			placeFormat(m);
			long penalty = penalty();
			if (penalty < bestPenalty) {
				best = m;
				bestPenalty = penalty;
			}
			// XOR again to undo the mask
			applyMask(m);
		}
		this.mask = best;
		applyMask(best);
		placeFormat(best);
	}

	private void set(int x, int y, boolean dark) {
		modules[y][x] = dark;
		reserved[y][x] = true;
	}

	private void placeFunctionPatterns() {
		// timing patterns on row 6 and column 6
		for (int i = 0; i < size; i++) {
			set(6, i, i % 2 == 0);
			set(i, 6, i % 2 == 0);
		}
		// finder patterns with their light separators, at three corners
		int[][] corners = { { 3, 3 }, { size - 4, 3 }, { 3, size - 4 } };
		for (int[] c : corners) {
			for (int dy = -4; dy <= 4; dy++) {
				for (int dx = -4; dx <= 4; dx++) {
					int x = c[0] + dx, y = c[1] + dy;
					if (x >= 0 && x < size && y >= 0 && y < size) {
						int ring = Math.max(Math.abs(dx), Math.abs(dy));
						set(x, y, ring != 2 && ring != 4);
					}
				}
			}
		}
		// alignment patterns, except where they would overlap a finder
		int[] centres = alignmentCentres();
		int last = centres.length - 1;
		for (int i = 0; i <= last; i++) {
			for (int j = 0; j <= last; j++) {
				if ((i == 0 && j == 0) || (i == 0 && j == last) || (i == last && j == 0)) {
					continue;
				}
				for (int dy = -2; dy <= 2; dy++) {
					for (int dx = -2; dx <= 2; dx++) {
						set(centres[i] + dx, centres[j] + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
					}
				}
			}
		}
		// the format area is reserved now and written once the mask is known
		placeFormat(0);
		if (version >= 7) {
			// 6 data bits and a BCH(18,6) remainder
			int rem = version;
			for (int i = 0; i < 12; i++) {
				rem = (rem << 1) ^ ((rem >>> 11) * 0x1F25);
			}
			int bits = version << 12 | rem;
			for (int i = 0; i < 18; i++) {
				boolean dark = ((bits >>> i) & 1) != 0;
				int a = size - 11 + i % 3;
				int b = i / 3;
				set(a, b, dark);
				set(b, a, dark);
			}
		}
	}

	/** Row and column positions of the alignment pattern centres. */
	private int[] alignmentCentres() {
		if (version == 1) {
			return new int[0];
		}
		int count = version / 7 + 2;
		int step = version == 32 ? 26 : (version * 4 + count * 2 + 1) / (count * 2 - 2) * 2;
		int[] centres = new int[count];
		centres[0] = 6;
		for (int i = count - 1, pos = size - 7; i >= 1; i--, pos -= step) {
			centres[i] = pos;
		}
		return centres;
	}

	/** Both copies of the level and mask, with a BCH(15,5) remainder, and the dark module. */
	private void placeFormat(int mask) {
		int data = Ecc.values()[ecc].formatBits << 3 | mask;
		int rem = data;
		for (int i = 0; i < 10; i++) {
			rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
		}
		int bits = (data << 10 | rem) ^ 0x5412;
		for (int i = 0; i <= 5; i++) {
			set(8, i, bit(bits, i));
		}
		set(8, 7, bit(bits, 6));
		set(8, 8, bit(bits, 7));
		set(7, 8, bit(bits, 8));
		for (int i = 9; i < 15; i++) {
			set(14 - i, 8, bit(bits, i));
		}
		for (int i = 0; i < 8; i++) {
			set(size - 1 - i, 8, bit(bits, i));
		}
		for (int i = 8; i < 15; i++) {
			set(8, size - 15 + i, bit(bits, i));
		}
		set(8, size - 8, true);
	}

	private static boolean bit(int value, int index) {
		return ((value >>> index) & 1) != 0;
	}

	/** Splits the data into blocks, appends each block's Reed-Solomon codewords and interleaves. */
	private byte[] addErrorCorrection(byte[] data) {
		int blocks = BLOCKS[ecc][version];
		int eccLen = ECC_PER_BLOCK[ecc][version];
		int total = DATA_MODULES[version] / 8;
		int shortBlocks = blocks - total % blocks;
		int shortLen = total / blocks;
		int[] generator = generator(eccLen);
		byte[][] split = new byte[blocks][];
		for (int i = 0, offset = 0; i < blocks; i++) {
			int dataLen = shortLen - eccLen + (i < shortBlocks ? 0 : 1);
			byte[] block = new byte[shortLen + 1];
			System.arraycopy(data, offset, block, 0, dataLen);
			offset += dataLen;
			int[] rem = new int[eccLen];
			for (int k = 0; k < dataLen; k++) {
				int factor = (block[k] & 0xFF) ^ rem[0];
				System.arraycopy(rem, 1, rem, 0, eccLen - 1);
				rem[eccLen - 1] = 0;
				for (int r = 0; r < eccLen; r++) {
					rem[r] ^= multiply(generator[r + 1], factor);
				}
			}
			for (int r = 0; r < eccLen; r++) {
				block[shortLen + 1 - eccLen + r] = (byte) rem[r];
			}
			split[i] = block;
		}
		byte[] out = new byte[total];
		int n = 0;
		for (int k = 0; k <= shortLen; k++) {
			for (int i = 0; i < blocks; i++) {
				// short blocks have no codeword at the last data position
				if (k != shortLen - eccLen || i >= shortBlocks) {
					out[n++] = split[i][k];
				}
			}
		}
		return out;
	}

	/** Coefficients, highest first, of the product of (x - 2^k) for k below degree. */
	private static int[] generator(int degree) {
		int[] g = new int[degree + 1];
		g[0] = 1;
		int root = 1;
		for (int k = 0; k < degree; k++) {
			for (int i = k + 1; i >= 1; i--) {
				g[i] = g[i] ^ multiply(g[i - 1], root);
			}
			root = multiply(root, 2);
		}
		return g;
	}

	/** Product in GF(256) modulo x^8 + x^4 + x^3 + x^2 + 1. */
	private static int multiply(int a, int b) {
		int product = 0;
		while (b != 0) {
			if ((b & 1) != 0) {
				product ^= a;
			}
			a <<= 1;
			if ((a & 0x100) != 0) {
				a ^= 0x11D;
			}
			b >>>= 1;
		}
		return product;
	}

	/** Places the bits in two-column strips from the right, alternately upwards and downwards. */
	private void placeCodewords(byte[] codewords) {
		int bits = codewords.length * 8;
		int i = 0;
		for (int right = size - 1; right >= 1; right -= 2) {
			if (right == 6) {
				// the vertical timing pattern takes column 6
				right = 5;
			}
			boolean upward = ((right + 1) & 2) == 0;
			for (int step = 0; step < size; step++) {
				int y = upward ? size - 1 - step : step;
				for (int j = 0; j < 2; j++) {
					int x = right - j;
					if (!reserved[y][x] && i < bits) {
						modules[y][x] = bit(codewords[i >>> 3], 7 - (i & 7));
						i++;
					}
				}
			}
		}
	}

	/** XORs the mask pattern onto every module outside the function patterns. */
	private void applyMask(int mask) {
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				boolean flip;
				switch (mask) {
					case 0: flip = (x + y) % 2 == 0; break;
					case 1: flip = y % 2 == 0; break;
					case 2: flip = x % 3 == 0; break;
					case 3: flip = (x + y) % 3 == 0; break;
					case 4: flip = (x / 3 + y / 2) % 2 == 0; break;
					case 5: flip = x * y % 2 + x * y % 3 == 0; break;
					case 6: flip = (x * y % 2 + x * y % 3) % 2 == 0; break;
					default: flip = ((x + y) % 2 + x * y % 3) % 2 == 0; break;
				}
				if (flip && !reserved[y][x]) {
					modules[y][x] = !modules[y][x];
				}
			}
		}
	}

	private boolean dark(int x, int y, boolean transposed) {
		return transposed ? modules[x][y] : modules[y][x];
	}

	/** Penalty of the current modules: long runs, 2x2 blocks, finder-like runs and imbalance. */
	private long penalty() {
		long penalty = 0;
		for (int pass = 0; pass < 2; pass++) {
			boolean transposed = pass == 1;
			for (int y = 0; y < size; y++) {
				int run = 1;
				for (int x = 1; x <= size; x++) {
					if (x < size && dark(x, y, transposed) == dark(x - 1, y, transposed)) {
						run++;
					} else {
						if (run >= 5) {
							penalty += run - 2;
						}
						run = 1;
					}
				}
				// dark-light-dark-dark-dark-light-dark beside four light modules; outside is light
				for (int x = -4; x + 10 < size + 4; x++) {
					if (finderLike(x, y, transposed, false) || finderLike(x, y, transposed, true)) {
						penalty += 40;
					}
				}
			}
		}
		int darkCount = 0;
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				boolean d = modules[y][x];
				if (d) {
					darkCount++;
				}
				if (x + 1 < size && y + 1 < size && d == modules[y][x + 1] && d == modules[y + 1][x]
						&& d == modules[y + 1][x + 1]) {
					penalty += 3;
				}
			}
		}
		int total = size * size;
		penalty += 10L * (Math.abs(darkCount * 20 - total * 10) / total);
		return penalty;
	}

	private boolean finderLike(int start, int y, boolean transposed, boolean lightFirst) {
		for (int k = 0; k < 11; k++) {
			int x = start + k;
			boolean d = x >= 0 && x < size && dark(x, y, transposed);
			int inRun = lightFirst ? k - 4 : k;
			boolean want = inRun >= 0 && inRun < 7 && FINDER_RUN[inRun];
			if (d != want) {
				return false;
			}
		}
		return true;
	}
}
