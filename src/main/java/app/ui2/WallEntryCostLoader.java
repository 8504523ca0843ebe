/*
 * Number label showing one per-clan figure for the owning clan screen, re-read on each update
 * after the parent update. Mode 0 shows the wall cache generation and mode 1 the team's rate
 * limit, both skipped for peer ids; other modes show a folder count. Zero clears the text, and
 * with no clan set the previous text stays.
 */
package app.ui2;

import app.account.AccountProfile;
import app.account.UserId;
import app.account.UserType;
import app.advice.CaptionPainter;
import app.flags.AccessPolicy;
import app.graphics.Clock;
import app.mail.FolderSync;
import app.network.NetworkManager;
import app.ui8.NumericLabel;
import app.wall.CacheEntry;
import chat.ChatSession;
import chat.UserManager;

public final class WallEntryCostLoader extends NumericLabel {
	public final int mode;
	public final ClanScreen owner;

	public WallEntryCostLoader(ClanScreen owner,CaptionPainter painter,int mode){
		super(painter,null);
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public final void update(Clock clock){
		switch(this.mode) {
		case 0:
			{
				super.update(clock);
				ClanScreen screen = this.owner;
				UserId clan = screen.clan;
				if(clan != null && clan.getType() != UserType.PEER) {
					UserManager session = ((NetworkManager) screen.viewTheme.contextProvider).session;
					CacheEntry entry = session.wallCache.entryFor(screen.clan);
					entry.refresh(false);
					long generation = entry.generation;
					if(generation != 0L) {
						this.setValue(generation);
					} else {
						this.clearText();
					}
				}
				return;
			}
		case 1:
			{
				super.update(clock);
				ClanScreen screen = this.owner;
				UserId clan = screen.clan;
				if(clan != null && clan.getType() != UserType.PEER) {
					ChatSession team = ((NetworkManager) screen.viewTheme.contextProvider).session.getTeam(screen.clan);
					// maybeRefresh(false) comes before the rate limit is read, as refresh(false)
					// comes before generation in mode 0.
					team.maybeRefresh(false);
					long rateLimit = team.getRateLimit();
					if(rateLimit != 0L) {
						this.setValue(rateLimit);
					} else {
						this.clearText();
					}
				}
				return;
			}
		default:
			{
				super.update(clock);
				ClanScreen screen = this.owner;
				UserId clan = screen.clan;
				// Unlike the other modes, peer ids are not excluded here.
				if(clan != null) {
					FolderSync sync = ((NetworkManager) screen.viewTheme.contextProvider).keyStore.getFolderSync(clan);
					sync.requestSyncIfDue(false);
					long count;
					// For the two crew ids in AccessPolicy the plain count is used; for other ids
					// it is used only when a profile exists with avatar bit 10 set, otherwise the
					// total size is shown.
					if(!AccessPolicy.CREW_LEAVE.equals(screen.clan) && !AccessPolicy.CREW_CUTOFF.equals(screen.clan)) {
						AccountProfile profile = sync.service.session.currentDetails;
						if(profile != null && profile.avatar.get(10)) {
							count = sync.getCount();
						} else {
							count = sync.getTotalSize();
						}
					} else {
						count = sync.getCount();
					}
					if(count != 0L) {
						this.setValue(count);
					} else {
						this.clearText();
					}
				}
				return;
			}
		}
	}
}
