package v4;

import app.collect.BitArray;

/**
 * Five bit arrays that an objective keeps together; its codec writes and reads them in this order
 * as one optional block.
 */
public final class BitArrayGroup {
	public BitArray first;
	public BitArray second;
	public BitArray third;
	public BitArray fourth;
	public BitArray fifth;
}
