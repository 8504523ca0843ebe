package app.campaigns;

import app.collect.ObjectList;
import app.film.Picture;
import game.assets.Info;
import game.mission.Mission;
import game2.AiDifficulty;

/**
 * A campaign that is played: its title, the series it belongs to (null when none), its story,
 * the protagonist that it follows, its missions in order and the difficulty they are played at.
 */
public final class Campaign {
    public String title;
    public String series;
    public String description;
    public Protagonist protagonist;
    /** The missions, each a {@link Mission}, in the order they are played. */
    public final ObjectList missions = new ObjectList(16, true);
    public AiDifficulty difficulty;

    /** How many of the missions are complete. */
    public final int completedMissions() {
        int count = 0;
        for (int i = 0; i < this.missions.size; i++) {
            if (((Mission) this.missions.get(i)).isComplete()) {
                count++;
            }
        }
        return count;
    }

    /**
     * The hero of a campaign: the character's info, whose name is shown, and its portrait.
     */
    public static final class Protagonist {
        public final Info info;
        public final Picture portrait;

        public Protagonist(Info info, Picture portrait) {
            this.info = info;
            this.portrait = portrait;
        }
    }
}
