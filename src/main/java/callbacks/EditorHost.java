package callbacks;

import app.codec3.Objective;
import app.codec3.Quest;
import avatardata.Avatar;
import award.AwardData;

/**
 * An editor that hosts the pickers of a scenario: a dialog that created or chose an entry hands it
 * back here to be selected, with the entry's row and column in its list where it has one.
 */
public interface EditorHost {

    void selectAvatar(Avatar avatar, Object slot);

    void selectQuest(Quest quest, int row, int column);

    void selectObjective(Objective objective, int row, int column);

    void selectAward(AwardData award);
}
