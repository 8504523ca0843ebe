/*
 * Holds one InputQueueActions reference in a final field for sharing.
 */
package app.editor3;

public final class ActionsHolder
{
    public final InputQueueActions actions;


    public ActionsHolder(InputQueueActions actions)
    {
        this.actions = actions;
    }
}
