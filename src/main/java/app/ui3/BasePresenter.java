package app.ui3;

import app.callbacks.SettingsPanel;
import app.color.ColorStop;
import app.editor.AbstractFontRenderer;
import app.editor.BaseNode;
import app.editor6.PaletteGraph;
import app.effects.FlaggedWrapper;
import app.effects.IndexedWrapper;
import app.pixel.Canvas;
import app.ui.state.ButtonState;
import app.ui8.ClickState;
import app.ui8.ToggleButton;
import icons.ForwardingView;
import icons.ViewBase;

/**
 * Presenter over a ScalableView or a PaletteGraph; each method casts target to the type it needs,
 * so a presenter bound to the wrong view fails with ClassCastException.
 */
abstract public class BasePresenter extends ForwardingView {

    public Object binder;

    /** The action run when the presented value changes; the view reads it back on each change. */
    public Object onChange;

    /** Whether the control is shown in its small form, as in a row of several selectors. */
    public boolean compact;

    /** Whether a fully transparent value may be chosen; off until allowTransparent. */
    public boolean transparentAllowed;

    public void setCompact(boolean compact) {

        this.compact = compact;
    }

    public void allowTransparent() {

        transparentAllowed = true;
    }


    /** Sets the image on every click state of the toggle button, once as is and once wrapped. */
    public void applyTheme(Canvas image) {

        ToggleButton button = ((PaletteGraph) target).graph;
        BaseNode node = (BaseNode) image;

        // The true set gets the plain node for every click state; the false set below gets a
        // wrapped copy, so both sets always cover all states.
        for (int i = 0; i < ClickState.VALUES.length; i++) {

            button.setImage(true, ClickState.VALUES[i], node);
        }
        IndexedWrapper wrapped = AbstractFontRenderer.wrapAsIndexed(new FlaggedWrapper(image));

        for (int i = 0; i < ClickState.VALUES.length; i++) {

            button.setImage(false, ClickState.VALUES[i], wrapped);
        }
    }

    public void applyPadding(ColorStop p) {

        ScalableView v = ((ScalableView) target);
        SettingsPanel yslider = v.heightSlider;
        SettingsPanel xslider = v.widthSlider;

        // A null padding resets both sliders and the zoom to zero rather than leaving stale
        // values.
        if (p != null) {

            xslider.setScale(p.from);
            yslider.setScale(p.to);
            v.setZoom(p.spread);
        }

        else {

            xslider.setScale(0);
            yslider.setScale(0);
            v.setZoom(0);
        }
    }

    /**
     * The locked flag is not read; both sliders are always made visible.
     */
    public void setLocked(boolean locked) {

        ScalableView v = ((ScalableView) target);

        v.widthSlider.setVisible(true);
        v.heightSlider.setVisible(true);
    }


    public BasePresenter(ViewBase view) {

        super(view);
    }



    /**
     * Clears auto scale, re-enables the rotation panel unless children are disabled, and turns a
     * zoom of -1 into 0.
     */
    public void resetState() {

        ScalableView v = ((ScalableView) target);

        v.autoScale = false;

        // Update button availability.
        if (v.children.enabledState != ButtonState.DISABLED)

            v.rotationPanel.onStateChanged(ButtonState.ENABLED);

        if (v.zoom == -1)

            v.setZoom(0);
    }
}
