package app.codec5;

import app.timecontrol.ClockSettings;

/** How a play was set up; its clock is null for a play without time control. */
public final class PlaySetup {
    public ClockSettings clock;
}
