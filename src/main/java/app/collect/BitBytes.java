/*
 * Packed bit store in a growable byte array, with bit i in byte i/8 at position i%8 counted from
 * the least significant end. Reads past the end return false and writes past the end grow the
 * array, so trailing zero bytes carry no meaning, and equals and hashCode both ignore them.
 */
package app.collect;

import codec.HexUpperCodec;
import java.util.Arrays;

public final class BitBytes {
	public byte[] bytes;
	public BitBytes(int len, boolean bit) {
		this(new byte[(len + 7) >> 3]);
		// Whole bytes are filled first, then leftover bits are set one by one: len 11 gives byte 0
		// = 0xFF, then bits 8..10 set, so byte 1 = 0x07.
		if (bit) {
			final int len2 = (len) >> 3;
			bytes = ensureLength(bytes, len);
			Arrays.fill(bytes, 0, len2, bit ? (byte) 255 : (byte) 0);
			int di = len2<<3;
			if(di < len) {
				for(; di < len; ++di) { set(di, bit); }
			}
		}
			
	}
	public BitBytes(byte[] bytes) { this.bytes = bytes; }
	public final boolean get(int bitIndex) {
		int i = bitIndex >> 3; if (i >= bytes.length) { return false; }
		byte b = bytes[i]; byte mask = (byte) (1 << (bitIndex & 7));
		return (b & mask) != 0;
	}
	public final void set(int bitIndex, boolean bit) {
		final int i = bitIndex >> 3;
		if (i >= bytes.length) { bytes = ensureLength(bytes, (i + 1) << 3); }
		final byte mask = (byte) (1 << (bitIndex & 7));
		if (bit) { bytes[i] |= mask; } else { bytes[i] &= ~mask;}
	}
	@Override public final boolean equals(Object o) {
		if (this == o) { return true; }
		if (o instanceof BitBytes) {
			BitBytes d = (BitBytes) o; BitBytes s, l;
			if(d.bytes.length > bytes.length) { l = d; s = this; }
			else { l = this; s = d; }
			// Any extra bytes in the longer array must be zero, so [1] equals [1, 0].
			for(int k = l.bytes.length-1; k >= s.bytes.length; k-- ) { if(l.bytes[k] != 0) { return false; } }
			for(int k = s.bytes.length-1; k >= 0; k-- ) { if(l.bytes[k] != s.bytes[k]) { return false; } }
			return true;
		}
		return false;
	}
	@Override public final int hashCode() { int h = 9; int n = bytes.length; while (n > 0 && bytes[n-1] == 0) { n--; }
		for(int k = 0; k < n; k++ ) { h = h * 13 + bytes[k];} return h;
	}
	@Override public final String toString() {
		// bit length up to and including the highest set bit
		int i = bytes.length-1; int len = 0;
		for(; i>=0; i--) {
			int b = (bytes[i]) & 0xFF;
			if(b != 0) { for(; b != 0; b >>= 1) { len++; } len += i << 3; break; }
		}
		return toBinaryString(len);
	}
	public final String toBinaryString(final int shortfall) {
		int len = ((shortfall + 7) >> 3);
		if(len > bytes.length) { len = bytes.length; }
		String s = "";
		int p = 0;
		for(int i = 0; i< len; i++){
			int b = (bytes[i]) & 0xFF; p += 8;
			// Masks off bits at or past shortfall: with shortfall 11 the second byte keeps 0xFF >>
			// 5 = 0x07, giving "07FF" for two 0xFF bytes.
			if(p > shortfall) { b &= 0xFF >> (p-shortfall);}
			// The low nibble is prepended first and the high nibble then goes before it;
			// prepending each byte puts the highest byte leftmost.
			s = HexUpperCodec.HEX_DIGITS_UPPER[((b)) & 0xF] + s;
			s = HexUpperCodec.HEX_DIGITS_UPPER[((b) & 0xFF) >>> 4] + s;
		}
		// Bytes the array lacks are printed as "00" so the width always matches shortfall.
		while (len < ((shortfall + 7) >> 3)) { s = "00" + s; len++; }
		return s;
	}
	
	private static byte[] ensureLength(byte[] bytes, int bits) {
		int l = ((bits + 7) >> 3);
		if (l > bytes.length) {
			byte[] c = new byte[l]; System.arraycopy(bytes, 0, c, 0, bytes.length);
			return c;
		} else { return bytes; }
	}
}
