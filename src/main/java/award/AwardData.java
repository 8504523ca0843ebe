package award;

/**
 * An award of a scenario as its editor's award dialog hands it back to be selected
 * ({@link app.achievements.AchievementData} is one).
 */
public interface AwardData {
}
