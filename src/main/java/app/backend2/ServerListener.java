/*
 * Holds a server socket and a closed flag that the WorkerThread accept loop checks on each pass.
 * close sets the flag before disposing, so the accept error caused by closing is not logged. The
 * socket field is cleared even when disposal fails.
 */
package app.backend2;

import com.badlogic.gdx.net.ServerSocket;

import app.crash.Diagnostics;
import net.address.PortAddress;
import app.net2.EndpointBase;

public final class
ServerListener extends EndpointBase {
	public ServerSocket serverSocket;
	public boolean closed;
	
	@Override 
	public final void
	close()
	{
		try
		{
			this.closed = true;
			this.serverSocket.dispose();
		}
		catch(final Exception e)
		{
			Diagnostics.logSevere("Error closing server.", e);
		}
		finally
		{
			this.serverSocket = null;
		}
		
		Diagnostics.logInfo("Server Socket Shutdown (was at: " + this + ")");
	}

	public
	ServerListener(final PortAddress endPoint)
	{
		super(endPoint);
	}
}
