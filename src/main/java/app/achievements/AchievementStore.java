/*
 * Keeps each award's local progress mark, saves the marks to a file guarded by a checksum, and
 * reconciles them with the Google Play Games provider. load2 either builds the store at once or
 * queues a LoadCallback on the provider and starts its achievements load. The constructor reads
 * marks from a Config, wipes them when the checksum fails, then syncs; setProgress clamps, saves
 * and pushes a new mark. toStore and the constructor must sum the checksum the same way, or each
 * reload resets progress.
 */
package app.achievements;

import app.collect.Config;
import app.collect.OrderedStore;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.PlayGames;

import app.ids.Suid;
import app.ids.Revision;

import app.editor6.TaskCallbackHandler;

import app.vfs.VfsFile;

import app.error.IoError;

import app.error2.ArenaException;

import app.crash.Diagnostics;

import app.config.ConfigReport;

import app.backend2.GoogleSignInProvider;

import app.callbacks.BaseCallback;

import app.render2.CallbackDispatcher;

import app.asset.ProgressCallback;
import app.asset.Holder;

import app.checksum.Checksum;

public final class AchievementStore {
	
	public final Award[] awards;
	
	public final OrderedStore marks;
	
	public final VfsFile file;
	
	public long time;
	
	
	public AchievementStore(final Config config, final Award[] award, final VfsFile adapter) {
		this.awards = award;
		this.marks = new OrderedStore(this.awards.length);
		
		try {
			
			boolean flag;
			Config f1;
			
			// A null config means nothing is stored: an empty Config is read, marks default to 0,
			// and the checksum check is skipped.
			if (config != null) {
				flag = false;
		            f1 = config;
			} else {
				f1 = new Config();
				flag = true;
			}
			
			long time = 0l;
			
			for (Award entry : award) {
				AwardKey key = entry.id;
				long mark = f1.getLong("mark_" + (String)key.value, 0l);
				this.marks.put(key, mark);
				// Checksum input is each mark plus a hash of its key text; marks 1 and 5 with key
				// hashes h1 and h2 give 6 + h1 + h2 before the stored time is added.
				time += mark + Checksum.hash((CharSequence)key.value);
			}
			
			this.time = f1.getLong("time", 0l);
			
			long k = time + this.time;
			
			// a stored file must carry a matching checksum, otherwise its marks are discarded
			if (!flag) {
				String lock = f1.getString("lock", null);
				final int hash = Checksum.hash("lock:" + k);
				
				// The lock must decode to a Revision whose version equals the hash of "lock:" plus
				// the sum; an absent or undecodable lock counts as a mismatch.
				Revision decoded = lock != null ? Diagnostics.decodeBase32(lock) : null;
				if (decoded == null || hash != decoded.version) {
					Diagnostics.logDebug("Achievements: key doesn't match --> resetting awards.");
					
					// Every mark is reset to 0, while the stored time is kept.
					for (Award entry : award) {
						this.marks.put(entry.id, 0l);
					}
				}
			}
			
		} catch (Exception th) {
			Diagnostics.logSevere("Error parsing achievements.", th);
		}
		// The file is set before syncing because syncToProvider may call save(), which skips
		// writing while the file is null.
		this.file = adapter;
		try {
			syncToProvider();
		} catch (Exception th2) {
			Diagnostics.logTrace("Error syncing to provider (maybe not logged in yet).");
		}
	}
	
	/**
	 * Without a provider the store is built at once. Otherwise a kind 1 LoadCallback is made: with
	 * a signed-in user it becomes or joins the provider's pending callback, and only the first
	 * waiting caller starts a load; without a user it fails at once, which still builds the store
	 * from config.
	 */
	public static void load2(final ProgressCallback callback, final Holder result, final Config config, final Award[] award, final VfsFile stats) {
		boolean flag = true;
		final GoogleSignInProvider provider = ConfigReport.getApp().input;
		if (provider != null) {
			final LoadCallback loader = new LoadCallback(callback, result, config, award, stats, 1);
			if (provider.userId != null) {
				synchronized (provider.callbackLock) {
					final BaseCallback pending = provider.pendingCallback;
					if (pending == null) {
						provider.pendingCallback = loader;
					}
					else {
						final BaseCallback[] callbacks = {pending, loader};
						provider.pendingCallback = new CallbackDispatcher(callbacks, 3);
						flag = false;
					}
					
				}
				
				// only the first waiting caller starts the load
				if (flag) {
					try {
						final AchievementsClient achievementsClient = PlayGames.getAchievementsClient(provider.execContext);
						achievementsClient.load(false).addOnCompleteListener(new TaskCallbackHandler(provider, 8));
					}
					catch (Exception ex) {
						Diagnostics.logSevere("AndroidProviderGoogle: error creating achievements client.", ex);
						provider.deliverToken(new StringBuilder().append(ex).toString());
					}
				}
				return;
			}
			loader.onFailure(new IoError("AndroidProviderGoogle: cannot load stats (not initialized).", null));
			return;
		}
		final AchievementStore store = new AchievementStore(config, award, stats);
		result.value = store;
		callback.onResult(store);
	}
	
	public final Award findAward(final AwardKey id) {
		if (id != null) {
			for (int i = 0; i < this.awards.length; ++i) {
				if (id.equals(this.awards[i].id)) {
					return this.awards[i];
				}
			}
		}
		return null;
	}
	
	public final long getMark(final AwardKey id) {
		return (this.findAward(id) != null) ? ((Long)this.marks.order.get(id)) : 0l;
	}
	
	/**
	 * Rebuilds the constructor's sum of marks, key hashes and time, so a file written here passes
	 * the lock check on the next load.
	 */
	public final Config toStore() {
		final Config config2 = new Config(this.awards.length + 8);
		long time = 0l;
		
		for (int i = 0; i < this.awards.length; i ++) {
			final Award award = this.awards[i];
			
			final long mark = this.getMark(award.id);
			
			final AwardKey id = award.id;
			
			config2.setLong("mark_" + (String)id.value, mark);
			
			time = time + mark
					+ Checksum.hash((CharSequence) id.value);
		}
		config2.setLong("time", this.time);
		time += this.time;
		config2.setString("lock",
				Diagnostics.encodeBase32(new Revision(Suid.generateDefault(), Checksum.hash("lock:" + time))));
		return config2;
	}
	
	public final void save() {
		if (this.file != null) {
			try {
				this.toStore().save(this.file);
			} catch (Exception t) {

				Diagnostics.logSevere("Cannot save \"" + this.file + "\".", t);
			}
		}
	}
	
	/**
	 * Unknown keys and unchanged values are ignored. The value is floored at 0, then clamped by
	 * type ordinal: AWARD to 1, QUOTA to its limit, and WORTH left unclamped. For example, QUOTA
	 * with 2,500,000 stores 1,000,000.
	 */
	public final void setProgress(final AwardKey id, long n) {
		if (this.findAward(id) != null) {
			if (n != this.getMark(id)) {
				final Award award = this.findAward(id);
				if (n < 0L) {
					n = 0L;
				}
				switch (award.type.ordinal()) {
					case 0: {
						if (n > 1L) {
							n = 1L;
							break;
						}
						break;
					}
					case 1: {
						break;
					}
					case 2: {
						final long limit = award.type.limit;
						if (n > limit) {
							n = limit;
							break;
						}
						break;
					}
					default: {
						throw new ArenaException("Award type not implemented: " + award.type, 0);
					}
				}
				// Saving comes before the provider call, so a provider failure is only logged and
				// local progress stays.
				this.marks.put(award.id, n);
				this.save();
				final GoogleSignInProvider provider = ConfigReport.getApp().input;
				if (provider != null) {
					try {
						provider.updateAchievement(award, n);
					}
					catch (Exception th) {
						Diagnostics.logWarnException("Error syncing to provider (maybe not logged in yet).", th);
					}
				}
			}
		}
	}
	
	/**
	 * A local mark above the provider's is pushed up; a higher provider value is copied down and
	 * triggers one save after the loop. Any failure becomes an IoError.
	 */
	public final void syncToProvider() throws IoError {
		final GoogleSignInProvider provider = ConfigReport.getApp().input;
		if (provider == null) {
			Diagnostics.logTrace("No provider available to sync achievements/awards.");
			return;
		}
		boolean flag = false;
		try {
			// the higher mark wins on either side
			for (int i = 0; i < this.awards.length; ++i) {
				final Award award = this.awards[i];
				final long mark = ((Long)this.marks.order.get(award.id));
				final long computeAward;
				if (mark != (computeAward = provider.computeAward(award))) {
					if (mark > computeAward) {
						provider.updateAchievement(award, mark);
					}
					else {
						this.marks.put(award.id, computeAward);
						flag = true;
					}
				}
			}
			if (flag) {
				this.save();
			}
		}
		catch (Exception t) {
			throw new IoError(t, "Error syncing achievements with provider.", null);
		}
	}
}
