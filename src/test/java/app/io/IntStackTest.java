package app.io;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IntStackTest {

	/** With ends 2, 5, 10 the value 4 falls in bucket 1; values past the total, or below 0, clamp. */
	@Test
	public void bucketsFollowTheRunningEnds() {
		IntStack stack = new IntStack(2, 3, 5);
		assertEquals(0, stack.bucketFor(-7));
		assertEquals(0, stack.bucketFor(1));
		assertEquals(1, stack.bucketFor(4));
		assertEquals(2, stack.bucketFor(5));
		assertEquals(2, stack.bucketFor(1000));
	}
}
