package app.backend;

/**
 * An AES cipher key (FIPS-197) and the tables its rounds use: TaskHolder expands a key into the
 * round keys here and encrypts blocks with them. The state is kept column by column, byte i in
 * row i % 4.
 */
public final class Aes {
	/** How far each row is rotated left by ShiftRows, row 0 to 3. */
	public static final int[] SHIFTS = { 0, 1, 2, 3 };
	/** The substitution box. */
	public static final byte[] SBOX = new byte[256];
	/** The round constants of the key expansion; word i of a key of n words uses RCON[i / n]. */
	public static final byte[] RCON = new byte[11];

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
		// Powers of 2 in GF(2^8): 0x01, 0x02, 0x04, ... 0x36 from index 1; index 0 is unused.
		RCON[0] = (byte) 0x8d;
		for (int i = 1; i < RCON.length; i++) {
			RCON[i] = (byte) gfMul(2, RCON[i - 1]);
		}
	}

	/** The number of rounds: 10, 12 or 14 for a 16, 24 or 32 byte key. */
	public int rounds;
	/** rounds + 1 keys of 16 bytes; key 0 is added before the first round. */
	public byte[][] roundKeys;
	/** The round keys in reverse order, as decryption uses them. */
	public byte[][] decryptKeys;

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
