package app.core;

import app.style.LabelStyle;
import app.advice.TextLabelRenderer;
import app.font.FontMetrics;
import app.layout.HeaderSection;
import audio.volume.AudioSource;

/**
 * The styles that the dashboard and host screens take from the services of the running game.
 */
public interface GameServices {

    /** The key under which the game's services keep their configuration. */
    String CONFIG = "services";

    HeaderSection createHeader();

    AudioSource getAnimation();

    FontMetrics getTextSizeNormal();

    TextLabelRenderer createPushButtonStyle();

    LabelStyle createLabelStyle();
}
