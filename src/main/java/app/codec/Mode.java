package app.codec;

/**
 * The task that follows a save: the save screen hands it to the saving task together with the
 * quests to save.
 */
public interface Mode
{
}
