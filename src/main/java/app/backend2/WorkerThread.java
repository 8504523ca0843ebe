/*
 * Runs one of three background jobs chosen by kind. Kind 0, built by BillingListener, calls
 * GoogleCashier.handlePurchase on every purchase of a restored list. Kind 2 does the same for one
 * purchase, using the cashier held as the first item of the handler's target pair. Any other kind,
 * including the server constructor's 1, loops on accept until the ServerListener is closed and
 * hands each socket, wrapped in a ResourceHandle, to the EventHandler.
 */
package app.backend2;

import com.android.billingclient.api.Purchase;
import com.badlogic.gdx.net.ServerSocket;
import com.badlogic.gdx.net.Socket;
import com.badlogic.gdx.net.SocketHints;

import java.util.AbstractCollection;
import java.util.List;

import app.client.ResourceHandle;
import app.crash.Diagnostics;
import app.calendar.EventHandler;
import app.editor6.TaskCallbackHandler;
import app.ids.Pair;
import app.purchase.Event;

public final class
WorkerThread extends Thread
{
	/**
	 * 0 handles restored purchases, 1 runs the server accept loop, 2 finishes one purchase.
	 */
	public final int kind;
	
	/*----------------------------------------------------------------------*/
	
	public final Object owner;
	public final Object source;
	/** Kind 2: the record of the purchase being finished. */
	public Object record;
	
	/*----------------------------------------------------------------------*/

	public WorkerThread(final ServerListener owner, final EventHandler source)
	{
		super();
		
		/******************************/
		
		this.kind = 1;
		this.owner = owner;
		this.source = source;
	}
	
	/*----------------------------------------------------------------------*/
	
	@Override
	public final void
	run()
	{
		switch(this.kind)
		{
			case 0:
			{
				AbstractCollection x = (AbstractCollection)this.source;

				for(int i = 0; i < x.size(); i ++)
				{
					// Purchases are finished one at a time, in list order, on this thread.
					GoogleCashier.handlePurchase(((BillingListener)this.owner).cashier, (Purchase)((List)x).get(i));
				}
			} break;

			case 2:
			{
				// Finishes (consumes or acknowledges) a purchase that is not acknowledged yet.
				final GoogleCashier cashier = (GoogleCashier)((Pair)((TaskCallbackHandler)this.owner).target).first;
				GoogleCashier.handlePurchase(cashier, (Purchase)this.source);
			} break;

			default:
			{
				final SocketHints socketHints = new SocketHints();

				// These hints apply to each accepted socket; SocketHints reads connectTimeout in
				// milliseconds.
				socketHints.connectTimeout = 5000;

				socketHints.performancePrefConnectionTime = 0;
				// The performance preferences weight only latency.
				socketHints.performancePrefLatency = 1;
				socketHints.performancePrefBandwidth = 0;

				socketHints.trafficClass = 0x14;

				socketHints.keepAlive = true;
				socketHints.tcpNoDelay = true;

				socketHints.sendBufferSize = 4096;
				socketHints.receiveBufferSize = 4096;

				socketHints.linger = false;
				socketHints.lingerDuration = 0;
				
				// The loop ends only after close has set closed; an accept failure is handled in
				// the catch, and the loop moves on to the next accept.
				while(!((ServerListener)this.owner).closed)
				{
					final ServerSocket serverSocket = ((ServerListener)this.owner).serverSocket;
					
					if(serverSocket != null)
					{
						try
						{
							final Socket connection = serverSocket.accept(socketHints);
							
							final ResourceHandle handle = new ResourceHandle();
							
							// The same handle is passed as both arguments to onConnected.
							handle.connection = connection;
							((EventHandler)this.source).onConnected(handle, handle);
						}
						catch(Exception e)
						{
							if(!((ServerListener)this.owner).closed)
							{
								/* NOTE: don't spam console on closing. */ 

								Diagnostics.logSevere("Error during accept.", e);
							}
						}
					}
				}
			} break;
		}
	}
	
	/*----------------------------------------------------------------------*/

	public WorkerThread(final BillingListener o, final List list)
	{
		super();
		
		/******************************/
		
		this.kind = 0;
		this.owner = o;
		this.source = (AbstractCollection)list;
	}

	/*----------------------------------------------------------------------*/

	/** Kind 2: finishes the purchase for the handler whose target pairs the cashier first. */
	public WorkerThread(final TaskCallbackHandler handler, final Event record, final Purchase purchase, final int kind)
	{
		super();
		
		/******************************/
		
		this.kind = kind;
		this.owner = handler;
		this.source = purchase;
		this.record = record;
	}
}
