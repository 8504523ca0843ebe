package app.io;

import app.collect.ObjectList;

/**
 * Buffers written data in internal byte arrays and writes it, prefixed with its total
 * length, to the inner sink when {@link #finish()} is called.
 */
public final class BufferedSink extends FilterSink {

	public final ObjectList chunks;
	public final int maxChunks;
	public int chunkIndex;
	public int chunkPos;
	public int totalBytes;
	public final int chunkSize;

	public BufferedSink( final ByteSink inner ) {
		this( inner, 1024, Integer.MAX_VALUE );
	}

	/**
	 * @param memoryByteLimit A quarter of it (at least 8) is used as chunk size.
	 * @param streamByteLimit Number of bytes whose chunks are kept after finishing.
	 */
	public BufferedSink( final ByteSink inner, final int memoryByteLimit,
	final int streamByteLimit ) {
		super( inner );
		// A limit of 1024 gives chunks of 256 bytes; any limit below 32 gives 8-byte chunks.
		int size = memoryByteLimit / 4;
		if( size < 8 ) size = 8;
		chunkSize = size;
		// Ceiling division: a stream limit of 1000 with 256-byte chunks keeps 4 chunks; at least 4
		// are always kept.
		final int count = (streamByteLimit - 1) / chunkSize + 1;
		maxChunks = 4 < count ? count : 4;
		chunkIndex = 0;
		chunkPos = 0;
		totalBytes = 0;
		chunks = new ObjectList( 8 > maxChunks ? maxChunks : 8, true );
	}

	@Override
	public void putByte( final byte value ) {
		// Chunks are allocated lazily and reused after finish, so only new ones are appended.
		if( chunkIndex >= chunks.size ) {
			chunks.append( new byte[chunkSize] );
		}
		final byte[] chunk = (byte[])chunks.get( chunkIndex );
		chunk[chunkPos ++] = value;
		totalBytes ++;
		if( chunkPos >= chunkSize ) {
			chunkIndex ++;
			chunkPos = 0;
		}
	}

	@Override
	public void write( final byte[] buffer ) {
		write( buffer, 0, buffer.length );
	}

	@Override
	public void finish() {
		// First write the total size as big-endian 32-bit integer.
		super.putByte( (byte)(totalBytes >>> 24) );
		super.putByte( (byte)(totalBytes >>> 16) );
		super.putByte( (byte)(totalBytes >>> 8) );
		super.putByte( (byte)totalBytes );
		// Flush out the buffer.
		int left = totalBytes;
		// Example: 600 bytes in 256-byte chunks gives 3 chunks, the last written with 88 bytes.
		int chunkCount = (left + chunkSize - 1) / chunkSize;
		for( int t = 0; t < chunkCount; t ++ ) {
			if( left > chunkSize ) {
				super.write( (byte[])chunks.get(t) );
				left -= chunkSize;
			}
			else {
				super.write( (byte[])chunks.get(t), 0, left );
			}
		}

		chunkIndex = 0;
		chunkPos = 0;
		totalBytes = 0;
		// Chunks beyond the kept count are released; the rest stay for the next block.
		for( int t = chunks.size; t > maxChunks; t -- ) {
			chunks.remove( t - 1 );
		}
	}

	@Override
	public void write( final byte[] buffer, int offset, final int length ) {
		for( int t = 0; t < length; t ++ ) {
			// Every byte goes through putByte so chunk boundaries and the total stay correct.
			putByte( buffer[offset ++] );
		}
	}

}
