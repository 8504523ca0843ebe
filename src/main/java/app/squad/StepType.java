/*
 * Kinds of route step; toString prints each as its short label instead of the constant name.
 */
package app.squad;

import locale.AppLocale;

public enum StepType
{
    GOAL("G"), MOVE("M"), MOVE_OUT("MO"), PORT("P"), LOAD("L"), LOAD_OUT("LO"), WAIT("W");

    public final String label;

    static
    {
        values();
    }

    private StepType(String label)
    {
        this.label = label;
    }

    public String toString()
    {
        AppLocale.getCurrent();
        return this.label;
    }
}
