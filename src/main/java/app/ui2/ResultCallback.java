/*
 * Receives the result of an asynchronous request in one of two modes fixed by the constructor.
 * Mode 0 holds a spinner label and a PeerLevel: it hides the spinner either way, then shows an
 * error or opens the matching tab of the community panel. Mode 1 holds a campaign and a completion
 * callback: it applies the received Builder update to the campaign, optionally bumps its version,
 * and reports the outcome to the callback.
 */
package app.ui2;

import app.ui12.CampaignPanel;
import app.async.Callback;
import app.async.CompletionCallback;
import game.assets.Builder;
import game.assets.Campaign;
import app.parse.ScenarioLoader;
import app.crash.Snapshots;
import widget.AbstractContainer;
import app.editor.AbstractFontRenderer;
import app.gameui.Label;
import app.screens.ScreenLauncher;
import app.mail.SyncManager;
import app.ui13.GameBase;
import app.version.SemanticVersion;

public final class ResultCallback extends Callback
{
	public final int mode;
	public final Object callback;
	
	public final Object holder;
	public final boolean flag;

	public ResultCallback(final Label holder, final PeerLevel callback, final boolean flag)
	{
		this.mode = 0;
		this.holder = holder;
		this.callback = callback;
		this.flag = flag;
	}

	public ResultCallback(final Campaign holder, final boolean flag, final CompletionCallback callback)
	{
		this.mode = 1;
		this.holder = holder;
		this.flag = flag;
		this.callback = callback;
	}

	@Override
	public final void onFailure(final Exception e) {
		switch (this.mode) {
			case 0: {
				((Label) this.holder).hide();
				AbstractFontRenderer.showThrowablePopup(e, null);
			}
			break;
			default: {
				((CompletionCallback) this.callback).onFailure(e);
			}
			break;
		}
		
	}

	@Override
	public final void onSuccess(Object result)
	{
		final Object holder = this.holder;
		final Object callback = this.callback;
		final boolean flag = this.flag;

		switch (this.mode) {
			case 0: {
				final SyncManager result1 = (SyncManager) result;
				final Label spinner = (Label) holder;
		
				// remove spinner now
				spinner.hide();
		
				final CommunityPanel listener = (CommunityPanel) ScreenLauncher.instance.delegate;
				listener.selectTab((PeerLevel) callback, result1.request, flag);
		
				GameBase.screens.handlePress(ScreenLauncher.instance);
			}
			break;
			default: {
				final Builder pack2 = (Builder) result;
				final Campaign campaign = (Campaign) holder;
				final CompletionCallback imp1 = (CompletionCallback) callback;
		
				// try to activate it
				try {
					final AbstractContainer display = GameBase.display;
					// Applies the update first to a copy parsed from the campaign's snapshot, so
					// an update that fails throws before the live campaign is changed.
					final byte[] allCodeUpdate = Snapshots.toBytes(campaign);
		
					ScenarioLoader.getInstance().parse(allCodeUpdate).applyUpdate(pack2);
		
					pack2.table.level.sortEntries();
		
					// Map state is reset before the update and its display flags are refreshed
					// after it. Default settings and owner links are updated last.
					campaign.mapState.reset();
		
					campaign.applyUpdate(pack2);
		
					campaign.mapState.refreshDisplayFlags(campaign.mapState.level);
		
					campaign.defaultSettings.setToCurrent();
		
					campaign.relinkOwners();
		
					// bump the version if requested
					if (flag) {
						// Adds each of PATCH_ONE's three parts to the matching part of the current
						// version, with no carry between parts.
						campaign.version = new SemanticVersion(
								campaign.version.parts[0] + SemanticVersion.PATCH_ONE.parts[0],
								campaign.version.parts[1] + SemanticVersion.PATCH_ONE.parts[1],
								campaign.version.parts[2] + SemanticVersion.PATCH_ONE.parts[2]);
					}

					// done apply
					imp1.onComplete();
				} catch (final Exception ex) {
					// Any failure in the steps above goes to the callback; steps already applied
					// to the campaign are not undone.
					imp1.onFailure(ex);
				}
			}
			break;
		}

	}
}
