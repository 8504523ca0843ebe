package app.paint;

import audio.volume.AudioSource;

/**
 * The sound side of a control's style: what a panel, label or button plays when it is used. Styles
 * such as app.advice.LabelSpec and app.advice.ButtonStyle take it as their audio source.
 */
public interface Paint extends AudioSource {
}
