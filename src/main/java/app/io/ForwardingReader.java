/*
 * Subscribes to the inner source and hands this wrapper to the processor; without a processor it
 * closes the source.
 */
package app.io;

public final class ForwardingReader extends ForwardingByteSource {

	public ForwardingReader( ByteSource inner ) {
		super( inner );
	}

	@Override
	public void subscribe( final Consumer2<ByteSource> processor ) {
		inner.subscribe( (src) -> {
			if( processor != null ) {
				processor.accept2( this );
			}
			else {
				src.close();
			}
		});
	}

}
