package digest;

import app.crash.DigestBase;

/**
 * Names one of the SHA-2 algorithm variants (SHA-224, SHA-256, SHA-384 or SHA-512)
 * and provides the message padding for them.
 */
public final class Sha2Algorithm extends DigestBase {

    /** SHA-256 algorithm instance. */
    public static final Sha2Algorithm SHA256;

    static {
        // The instances not stored in a field are constructed only for the name check in the
        // constructor; SHA256 is the only one kept.
        new Sha2Algorithm("SHA-224");
        SHA256 = new Sha2Algorithm("SHA-256");
        new Sha2Algorithm("SHA-384");
        new Sha2Algorithm("SHA-512");
    }

    public final String name;
	
	/**
	 * Constructor for an algorithm instance. 
	 * @param algorithm Common name of the algorithm as a {@link String}.
	 */
	public Sha2Algorithm(final String algorithm) {
		super();
		// Any name other than these four throws, so a null algorithm also throws rather than
		// leaving name unset.
		if ("SHA-224".equals(algorithm)) {
		    name = algorithm;
		} else if ("SHA-256".equals(algorithm)) {
            name = algorithm;
		} else if ("SHA-384".equals(algorithm)) {
            name = algorithm;
		} else if ("SHA-512".equals(algorithm)) {
            name = algorithm;
		} else {
		    throw new IllegalArgumentException(
		            "algorithm must be one of SHA-256, SHA-384, or SHA-512");
		}
	}

	@Override
    public final String toString() {
        return name;
    }
    
    /**
     * This is a helper method to do the padding for SHA-256 and SHA-224.
     * @param input The byte array to be padded.
     * @return The padded array
     */
    public static byte[] padTo64(final byte[] input) {
        final int inputSize = input.length;
        int padLength = inputSize % 64;
        // Room is needed for the marker byte and the 8-byte message size
        padLength = 64 - padLength < 9 ? 128 - padLength : 64 - padLength;
        final byte[] padding = new byte[padLength];
        padding[0] = (byte) 0x80;                   // Marker bit
        // inputSize is widened to long before multiplying by Byte.SIZE, so inputs of 256 MiB
        // or more still give the right bit count.
        final long messageSize = (long) inputSize * Byte.SIZE;
        for (int i = 0; i < 8; i++) {               // Last 8 bytes are size...
            // The bit count is written big-endian: shift 0 goes to the last byte of the padding.
            padding[padLength - 1 - i] = (byte) ((messageSize >>> i * 8) & 0xFF);
        }
        // Concatenate...
        final byte[] padded = new byte[inputSize + padLength];
        System.arraycopy(input, 0, padded, 0, inputSize);
        System.arraycopy(padding, 0, padded, inputSize, padLength);
        return padded;
    }

    /**
     * This is a helper method to do the padding for SHA-384 and SHA-512.
     * @param input The byte array to be padded.
     * @return The padded array
     */
    public static byte[] padTo128(final byte[] input) {
        final int inputSize = input.length;
        // This is always between 1 and 128, so a 128-byte multiple still gets a full 128-byte
        // block.
        int padded = 128 - inputSize % 128;
        // Room is needed for the marker byte and the 16-byte message size
        if (padded < 17) {
            padded += 128;
        }
        final byte[] padding = new byte[padded];
        padding[0] = (byte) 0x80;            // Marker bit
        // Only 8 size bytes are written, so the upper half of a 16-byte length field stays zero.
        final long messageSize = (long) inputSize * Byte.SIZE;
        for (int i = 0; i < 8; i++) {        // Last 8 bytes are the size...
            padding[padding.length - 1 - i] = (byte) ((messageSize >> i * 8) & 0xFF);
        }
        // Concatenate...
        final byte[] working = new byte[inputSize + padding.length];
        System.arraycopy(input, 0, working, 0, inputSize);
        System.arraycopy(padding, 0, working, inputSize, padding.length);
        return working;
    }
}
