/*
 * Abstract base that tracks award progress through its AchievementStore. Before progress changes,
 * an award key that the store knows and whose mark is still zero is queued in buffer. TIMESTAMPS
 * is also read by ClientTask to filter reminder entries by award.
 */
package app.client;

import app.achievements.AchievementStore;
import app.achievements.AwardKey;
import app.achievements.WorthKey;
import app.requests.Query;
import app.codec7.ModeLabelProvider;
import app.collect.ObjectList;
import app.save.EndeavorStats;
import app.stats.PlayStats;
import logging.ReleaseEntry;

public abstract class UsageTracker implements Border, ClientSession, Query, BaseClient, UsageSource, ExecutorSource, ProfileStore, client.RatingFilter {

	public static final WorthKey[] TIMESTAMPS = new WorthKey[] { WorthKey.ofWorth(1444181701000L), WorthKey.ofWorth(1444181702000L), WorthKey.ofWorth(1444181703000L), WorthKey.ofWorth(1444181704000L), WorthKey.ofWorth(1444181705000L), WorthKey.ofWorth(1444181761000L), WorthKey.ofWorth(1444181762000L), WorthKey.ofWorth(1444181763000L), WorthKey.ofWorth(1444183200000L), WorthKey.ofWorth(1444186800000L), WorthKey.ofWorth(1444186810000L), WorthKey.ofWorth(1444186820000L), WorthKey.ofWorth(1444186821000L), WorthKey.ofWorth(1444186822000L), WorthKey.ofWorth(1444186823000L), WorthKey.ofWorth(1444186830000L), WorthKey.ofWorth(1444186840000L), };

	public ModeLabelProvider listener;

	public PlayStats clock;

	public AchievementStore counts;

	public EndeavorStats view;

	/** The release that the app was updated to since its last start; null when none is newer. */
	public ReleaseEntry updateInfo;

	/**
	 * Holds the award keys recorded when their progress first moves from zero; they are added here
	 * and never removed in this class.
	 */
	public final ObjectList buffer = new ObjectList(8, true);

	/**
	 * A key is queued only for amounts of at least 1, zero or negative amounts still change the
	 * mark, and an unknown award is ignored. For example, mark 0 with amount 3 queues the key and
	 * sets progress to 3.
	 */
	public final void addAmount(AwardKey award, long amount) {
		if (amount >= 1L) {
			if (counts.getMark(award) == 0L && counts.findAward(award) != null) {
				buffer.add(award);
			}
		}
		final AchievementStore save = counts;
		if (save.findAward(award) != null) {
			save.setProgress(award, save.getMark(award) + amount);
		}
	}

	/**
	 * Sets progress to exactly 1 rather than adding to it, and queues the key only if its mark was
	 * zero and the store knows the award.
	 */
	public final void increment(AwardKey award) {
		if (counts.getMark(award) == 0L && counts.findAward(award) != null) {
			buffer.add(award);
		}
		counts.setProgress(award, 1L);
	}

	public final void incrementIf(AwardKey award, boolean increment) {
		if (increment) {
			increment(award);
		}
	}

}
