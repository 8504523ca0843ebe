package app.io;

import app.error.IoError;

/**
 * Reads its source whole into memory before the processor sees it: a subscribed processor is
 * called once, after the source has ended (or failed), with all its bytes in buffer.
 */
public final class MemoryReader extends BaseReader {
	public final ByteSource inner;

	public MemoryReader( final ByteSource inner ) {
		this.inner = inner;
	}

	@Override
	public void subscribe( final Consumer2 processor ) {
		inner.subscribe( (src) -> {
			final ByteSource source = inner;
			try {
				// Each delivery moves what has arrived so far into the buffer.
				final int available = source.size();
				if( available > 0 ) {
					buffer.write( source.bytesAt( available ) );
				}
			}
			catch( final Exception e ) {
				error = e instanceof IoError ? (IoError)e : new IoError( e, "Error reading " + source, null );
			}
			if( error != null || source.isClosed() ) {
				try {
					source.close();
				}
				catch( final Exception e ) {
					// the error is already kept; a failed source needs no closing
				}
				if( processor != null ) {
					processor.accept2( this );
				}
			}
		});
	}

	/**
	 * Reads the source whole, then hands the task a reader over it once for each part that the
	 * task reads, until the task closes it: the loaders' tasks (ScenarioLoadTask, WorldParseTask)
	 * read one part a call, in the order that their writers wrote the parts.
	 */
	public static void subscribeParts( final ByteSource source, final Consumer2 task ) {
		final MemoryReader whole = new MemoryReader( source );
		whole.subscribe( (src) -> {
			final DataInputReader reader = new DataInputReader( whole );
			while( !whole.isClosed() ) {
				task.accept2( reader );
			}
		});
	}

	/**
	 * As subscribeParts, for a source that BufferedSink wrote (the files of WorldSaveTask): each part
	 * is a block after its length, and the task reads one block a call, until it closes the block's
	 * reader or the blocks end. A failed source's error is thrown by the task's first read.
	 */
	public static void subscribeBlocks( final ByteSource source, final Consumer2 task ) {
		final MemoryReader whole = new MemoryReader( source );
		whole.subscribe( (src) -> {
			final DataInputReader blocks = new DataInputReader( whole );
			if( whole.error != null ) {
				task.accept2( blocks );
				return;
			}
			DataInputReader part = null;
			while( whole.size() >= 4 && (part == null || !part.isClosed()) ) {
				final MemoryReader block = new MemoryReader( source );
				block.buffer.write( blocks.readBytes() );
				part = new DataInputReader( block );
				task.accept2( part );
			}
		});
	}

	@Override
	public String toString() {
		return inner.toString();
	}
}
