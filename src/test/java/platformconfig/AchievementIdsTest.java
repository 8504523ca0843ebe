package platformconfig;

import static org.junit.Assert.assertEquals;

import app.codec7.ModeLabelProvider;
import app.pair.RatingSource;
import app.team.Team;
import org.junit.Test;

public class AchievementIdsTest {

	/** The statistics' store is a rating source holding one category per game mode, in mode order. */
	@Test
	public void sessionStoreRatesEachMode() {
		RatingSource modes = (RatingSource) AchievementIds.sessionStore.delegate;
		assertEquals(4, modes.levelCount());
		assertEquals(ModeLabelProvider.SETTING_ICON_C, modes.levelAt(2));
		assertEquals(Team.GANG_LABEL, modes.labelOf(ModeLabelProvider.SETTING_ICON_D));
	}
}
