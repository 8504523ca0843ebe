/*
 * Routes billing results into the purchase flow. Method a takes the waiting ActionCallback out of
 * the cashier under lock4. It then starts a PurchaseHandler for each purchase in state 1, hands a
 * PendingPurchaseTask to the app state for pending or cancelled purchases, or posts a failure
 * whose message depends on the response code. Method c turns a restored purchase list into Event
 * transactions, passes them all to cashier.handlePurchases, and then starts a WorkerThread that
 * runs GoogleCashier.handlePurchase on each purchase. When no callback is registered, a path that
 * would notify it only logs instead.
 */
package app.backend2;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.error.ConfigError;
import app.error.FatalError;
import app.inventory.PendingPurchaseTask;
import app.purchase.Event;
import app.ui12.ActionCallback;
import app.util.ArrayUtils;

public final class
BillingListener
implements com.android.billingclient.api.k
{
	/*----------------------------------------------------------------------*/
	
	/** Cashier. */
	public final GoogleCashier cashier;
	
	/*----------------------------------------------------------------------*/
	
	public BillingListener(final GoogleCashier cashier)
	{
		super();
		
		/******************************/
		
		this.cashier = cashier;
	}

	/*----------------------------------------------------------------------*/
	
	public void 
	a(final BillingResult result, final List list)
	{
		final ActionCallback listener;
		
		// Reading and clearing the callback in one locked step means a result reaches a registered
		// callback at most once; a later result finds null and only logs.
		synchronized(this.cashier.lock4)
		{
			listener = this.cashier.purchaseListener;
			this.cashier.purchaseListener = null;
		}
		
		// Any exception thrown below, from toTransaction or from starting a handler, is reported
		// to the captured callback as a ConfigError by the catch at the end.
		try
		{
			if(result == null)
			{
				Diagnostics.logDebug("AndroidCashierGoogle: billing result was 'null'.");
				
				if(listener != null)
				{
					listener.postFailure(new ConfigError("Billing result was 'null'.", null));
				}
				else
				{
					Diagnostics.logDebug("AndroidCashierGoogle: no listener registered to respond!");
				}
			}
			else
			{
				final String message;
				
				// Codes 0 and 1 return from their own cases; every other code only sets message
				// and falls through to the single log and FatalError after the switch.
				switch(result.getResponseCode())
				{
					case 0:
						if(list == null)
						{
							Diagnostics.logDebug("AndroidCashierGoogle: purchase list was 'null'.");
							
							if(listener != null)
							{
								listener.postFailure(new ConfigError("Purchase list was 'null'.", null));
							}
							else
							{
								Diagnostics.logDebug("AndroidCashierGoogle: no listener registered to respond!");
							}
							
							return;
						}
						
						// Each purchase is handled on its own, so a list holding one purchased and
						// one pending item both starts a handler and sets a pending task, all with
						// the same callback.
						for(int i = 0; i < list.size(); i ++)
						{
							final Purchase purchase = (Purchase)list.get(i);
							
							if(purchase.getPurchaseState() == 1)
							{
								final app.purchase.Event transaction = this.cashier.toTransaction(purchase);
								
								// The handler runs on a new thread, so this method returns without
								// waiting for the inventory update or for
								// GoogleCashier.handlePurchase.
								new PurchaseHandler(this, listener, transaction, purchase).start();
							}
							else if(purchase.getPurchaseState() == 2)
							{
								Diagnostics.logInfo("AndroidCashierGoogle: purchase pending.");
								
								if(listener != null)
								{
									// A pending purchase is not posted as a failure; a
									// PendingPurchaseTask with 1 becomes the app state, while the
									// cancel case below uses 0.
									ConfigReport.getApp().setState(new PendingPurchaseTask(listener, 1));
								}
								else
								{
									Diagnostics.logDebug("AndroidCashierGoogle: no listener registered to respond!");
								}
							}
							else
							{
								Diagnostics.logDebug("AndroidCashierGoogle: unspecified error '" + purchase.getPurchaseState() + "'.");
								
								if(listener != null)
								{
									listener.postFailure(new FatalError("PurchaseUnspecifiedStateETC[i18n]: Purchase is in unspecified state.", null, 0));
								}
								else
								{
									Diagnostics.logDebug("AndroidCashierGoogle: no listener registered to respond!");
								}
							}
						}
						
						return;
						
					case 7:
						message = "ItemAlreadyOwnedETC[i18n]: Item already owned. NOTE: if you believe this is a mistake, please clear the 'Cache' for \"Google Play\" to resolve the error.";
						
						break;
						
					case 12:
						message = "NetworkErrorETC[i18n]: Network error.";
						
						break;
						
					case 8:
						message = "ItemNotOwnedETC[i18n]: Item not owned.";
						
						break;
						
					case 3:
						message = "BillingUnavailableETC[i18n]: Billing unavailable.";
						
						break;
						
					case 2:
						message = "ServiceUnavailableETC[i18n]: Service unavailable.";
						
						break;
						
					case 5:
						message = "DeveloperErrorETC[i18n]: Developer error.";
						
						break;
						
					case 4:
						message = "ItemUnavailableETC[i18n]: Item unavailable.";
						
						break;
						
					case -2:
						message = "FeatureNotSupportedETC[i18n]: Feature not supported.";
						
						break;
						
					case -1:
						message = "ServiceDisconnectedETC[i18n]: Service disconnected.";
						
						break;
						
					case 1:
						Diagnostics.logTrace("AndroidCashierGoogle: purchase request was cancelled.");
						
						if(listener != null)
						{
							ConfigReport.getApp().setState(new PendingPurchaseTask(listener, 0));
						}
						else
						{
							Diagnostics.logDebug("AndroidCashierGoogle: no listener registered to respond!");
						}
						
						return;
						
					// An unknown code still fails, with the number put in the text; code 6 gives
					// "Google Billing Error '6'.".
					default:
						message = "Google Billing Error '" + result.getResponseCode() + "'.";
				}
				
				Diagnostics.logDebug("AndroidCashierGoogle: " + message);
				
				if(listener != null)
				{
					listener.postFailure(new FatalError(message, null, 0));
				}
				else
				{
					Diagnostics.logDebug("AndroidCashierGoogle: no listener registered to respond!");
				}
			}
		}
		catch(Exception e)
		{
			// The callback captured before the try still gets the error, even if handlers for
			// earlier purchases in the list were already started and keep running.
			Diagnostics.logSevere("AndroidCashierGoogle: exception encountered.", e);
			
			if(listener != null)
			{
				listener.postFailure(new ConfigError(e, "Error while purchasing.", null));
			}
			else
			{
				Diagnostics.logDebug("AndroidCashierGoogle: no listener registered to respond!");
			}
		}
	}
	
	/*----------------------------------------------------------------------*/
	
	/**
	 * Handles the purchases queried for restoring.
	 */
	@Override 
	public
	void
	c(final BillingResult result, final List list)
	{
		// Restores only on code 0 with a list; anything else goes to the observers as an error.
		if((result.getResponseCode() == 0) && (list != null))
		{
			try
			{
				// The buffer starts at list.size(), so the growth branch is normally not reached;
				// when it is, capacity becomes max(8, count * 1.75), so count 4 gives 8 and count
				// 16 gives 28.
				Object[] transactions = new Object[list.size()];
				int count = 0;

				for(int i = 0; i < list.size(); i ++)
				{
					final app.purchase.Event transaction = this.cashier.toTransaction((Purchase)list.get(i));
					
					/******************************/

					if(count == transactions.length)
					{
						final int capacity = Math.max(8, (int)(count * 1.75F));
						
						final Object[] grown = new Object[capacity];
						System.arraycopy(transactions, 0, grown, 0, Math.min(count, capacity));
						transactions = grown;
					}

					transactions[count ++] = transaction;
				}

				Diagnostics.logInfo("AndroidCashierGoogle: " + count + " purchases to restore!");

				// Trims the buffer to the count and gives it the element type handlePurchases
				// expects.
				final app.purchase.Event[] restored = (app.purchase.Event[])ArrayUtils.copyOfRange(transactions, 0, count, app.purchase.Event.class);
				
				/******************************/
				
				this.cashier.handlePurchases(restored);
				
				/* NOTE: the purchases are handled in the background. */

				(new WorkerThread(this, list)).start();
				
				// The WorkerThread started above finishes each purchase after handlePurchases has
				// applied the transactions; returning here skips the observer error below.
				return;
			}
			catch(Exception e)
			{
				// A failure here only logs; the observers get no error.
				Diagnostics.logSevere("AndroidCashierGoogle: error handling purchase[s] (not applied).", e);
				
				return;
			}
		}
		
		// Reached for a non-zero code or a null list; the result's string form goes into both the
		// log line and the error sent to the observers.
		Diagnostics.logDebug("AndroidCashierGoogle: failed to restore items /w error " + result + ".");

		this.cashier.notifyError(new ConfigError("Failed to restore items /w error " + result + ".", null));
	}
}
