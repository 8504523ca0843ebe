/*
 * A stream sink backed by a socket that is held in a ResourceHandle. close runs the parent close
 * first, then disposes the socket and rethrows any failure as an IoError. The handle's socket is
 * cleared either way, so a second close skips disposal.
 */
package app.backend2;

import com.badlogic.gdx.net.Socket;
import com.badlogic.gdx.utils.Disposable;

import app.client.ResourceHandle;
import app.error.IoError;
import app.net2.AsyncOutputStream;
import app.net2.StreamSink;

/**
 * <code>SocketConnection</code> is a <code>StreamSink</code> implementation using sockets.
 */
public final class SocketConnection extends StreamSink
{
	/*----------------------------------------------------------------------*/
	
	/** Handle holding the socket. */
	public final ResourceHandle connection;
	
	/*----------------------------------------------------------------------*/
	
	public
	SocketConnection(final ResourceHandle handle, final AsyncOutputStream output, final String s)
	{
		super(false, true, output, s, null);
		
		/******************************/
		
		this.connection = handle;
	}
		
	/*----------------------------------------------------------------------*/
	
	@Override
	public final void close()
	{
		super.close();
		
		final Disposable connection = (Socket)this.connection.connection;
		if(connection != null)
		{
			try
			{
				connection.dispose();
			}
			catch(final Exception e)
			{
				throw new IoError(e, "Error closing socket.", null);
			}
			finally
			{
				this.connection.connection = null;
			}
		}
	}
}
