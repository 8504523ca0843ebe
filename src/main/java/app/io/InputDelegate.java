package app.io;

/**
 * Reads a source of the file system (app.vfs.ByteSource) through the readers of this package:
 * every call passes to a ChunkedReader over the source, which keeps the source's chunks once a
 * processor has subscribed.
 */
public final class InputDelegate extends ForwardingByteSource {

	public InputDelegate( final app.vfs.ByteSource source ) {
		super( new ChunkedReader( source ) );
	}

	@Override
	public void subscribe( final Consumer2 processor ) {
		// The processor gets this delegate, so it reads on through the same calls.
		inner.subscribe( (src) -> {
			if( processor != null ) {
				processor.accept2( this );
			}
			else {
				close();
			}
		});
	}
}
