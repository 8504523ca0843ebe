package app.backend;

/**
 * An AES cipher key (FIPS-197): the round keys expanded from a 16, 24 or 32 byte key, and the
 * tables a block encryption steps through. The state is kept column by column, byte i in row
 * i % 4.
 */
public final class Aes {
	/** How far each row is rotated left by ShiftRows, row 0 to 3. */
	public static final int[] SHIFTS = { 0, 1, 2, 3 };
	/** The substitution box. */
	public static final byte[] SBOX = new byte[256];

	static {
		// Each entry is the multiplicative inverse in GF(2^8), then the affine transform.
		for (int i = 0; i < 256; i++) {
			int inverse = 0;
			if (i != 0) {
				for (int j = 1; j < 256; j++) {
					if (gfMul(i, (byte) j) == 1) {
						inverse = j;
						break;
					}
				}
			}
			int s = inverse;
			for (int k = 1; k <= 4; k++) {
				s ^= ((inverse << k) | (inverse >>> (8 - k))) & 0xff;
			}
			SBOX[i] = (byte) (s ^ 0x63);
		}
	}

	/** The number of rounds: 10, 12 or 14 for a 16, 24 or 32 byte key. */
	public final int rounds;
	/** rounds + 1 keys of 16 bytes; key 0 is added before the first round. */
	public final byte[][] roundKeys;

	public Aes(byte[] key) {
		int words = key.length / 4;
		this.rounds = words + 6;
		byte[] expanded = new byte[16 * (rounds + 1)];
		System.arraycopy(key, 0, expanded, 0, key.length);
		int rcon = 1;
		for (int i = words; i < 4 * (rounds + 1); i++) {
			byte[] word = new byte[4];
			System.arraycopy(expanded, (i - 1) * 4, word, 0, 4);
			if (i % words == 0) {
				// RotWord, SubWord, then the round constant on the first byte.
				byte first = word[0];
				word[0] = (byte) (SBOX[word[1] & 0xff] ^ rcon);
				word[1] = SBOX[word[2] & 0xff];
				word[2] = SBOX[word[3] & 0xff];
				word[3] = SBOX[first & 0xff];
				rcon = gfMul(2, (byte) rcon);
			} else if (words > 6 && i % words == 4) {
				for (int b = 0; b < 4; b++) {
					word[b] = SBOX[word[b] & 0xff];
				}
			}
			for (int b = 0; b < 4; b++) {
				expanded[i * 4 + b] = (byte) (expanded[(i - words) * 4 + b] ^ word[b]);
			}
		}
		this.roundKeys = new byte[rounds + 1][16];
		for (int r = 0; r <= rounds; r++) {
			System.arraycopy(expanded, r * 16, roundKeys[r], 0, 16);
		}
	}

	/**
	 * The product of factor and value in GF(2^8) with the AES polynomial, 0 to 255; for example
	 * gfMul(2, 0x80) is 0x1b.
	 */
	public static int gfMul(int factor, byte value) {
		int a = factor & 0xff;
		int b = value & 0xff;
		int product = 0;
		while (a != 0) {
			if ((a & 1) != 0) {
				product ^= b;
			}
			b <<= 1;
			if ((b & 0x100) != 0) {
				b ^= 0x11b;
			}
			a >>>= 1;
		}
		return product;
	}
}
