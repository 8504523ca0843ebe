/*
 * A two-state button with images for each press state. It either flips its own flag or, when it
 * has a group, asks the group to select it. Key, motion and hover input share the click state: a
 * press sets PUSH and calls the listener with true. A completed release selects or flips, plays
 * the layout's renderer and calls the listener with false. Stored images run or pause together as
 * the button's active state changes. The owner is treated as a TooltipLayout.
 */
package app.ui8;

import app.advice.TooltipLayout;
import app.callback5.PairPredicate;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.editor.BaseNode;
import app.effects.ColoredImage;
import widget.EventSink;
import app.events2.Listener;
import app.input.PointerTracker;
import app.model2.DispatchCallback;
import app.pixel.Canvas;
import app.shortcuts.KeyCode;
import app.skin.AbstractStyleParser;
import app.ui.state.ButtonState;
import app.ui3.MultiListener;
import ui.widget.Widget;

public class ToggleButton extends Widget implements widget.Widget {
    public BoolListener listener;
    public CharSequence text;
    public ClickState state = ClickState.NORM;
    /**
     * The selected state. While a group is set, this class never writes it; changes go through
     * group.selectItem.
     */
    public boolean flag = false;
    public DispatchCallback group = null;
    /**
     * With n click states, slots 0..n-1 hold the images for end false and slots n..2n-1 hold those
     * for end true, indexed by ordinal. For example, a state with ordinal 1 and end true sits at 1
     * + n.
     */
    public final Canvas[] images = new Canvas[ClickState.VALUES.length * 2];
    /**
     * Both slots receive the same "on" image from the constructor.
     */
    public final Canvas[] endImages = new Canvas[2];
    public boolean active = false;

    public ToggleButton(ColoredImage off, ColoredImage on) {
        // Builds the layout from Diagnostics.currentGame with no label.
        this(((AbstractStyleParser) Diagnostics.currentGame).createTooltipLayout(), null, off, on);
    }

    @Override
    public final void attachTo(EventSink parser) {
        setContent(((AbstractStyleParser) parser).createTooltipLayout());
    }

    /**
     * A label sets text, an "off" image fills every images slot through setImages, and an "on"
     * image fills both endImages. Each of these requests layout.
     */
    public ToggleButton(TooltipLayout layout, String label, ColoredImage off, ColoredImage on) {
        super(layout);
        if (label != null) {
            this.text = label;
            this.requestLayout();
        }
        if (off != null) {
            this.setImages(off);
        }
        if (on != null) {
            this.endImages[0] = on;
            this.endImages[1] = on;
            requestLayout();
        }
    }

    @Override
    public final void detach() {
        state = ClickState.NORM;
    }

    @Override
    public final boolean isFocusable() {
        return enabledState != ButtonState.DISABLED;
    }

    @Override
    public final PairPredicate getContent() {
        return(TooltipLayout) this.owner;
    }

    public final Canvas getImage(boolean end, ClickState btnMode) {
        // The second half of the array holds the images used when end is true.
        int offset = end ? ClickState.VALUES.length : 0;
        int index = btnMode.ordinal() + offset;
        return images[index];
    }

    /**
     * With a group, only a real change is routed: it selects this button, or passes null to clear
     * the selection. Without a group the flag is written directly.
     */
    public final void setSelected(boolean value) {
        if (group != null) {
            if (value != flag) {
                group.selectItem(value ? this : null);
            }
        } else {
            flag = value;
        }
    }

    @Override
    public final boolean dispatchEvent(MultiListener input, KeyCode event, boolean rawPressed) {
        // A grouped button only asks to be selected when it is not already set, so clicking it
        // again never deselects it; an ungrouped button flips.
        if (this.focused && enabledState.isEnabled() && KeyCode.isPress(event)) {
            if (rawPressed) {
                state = ClickState.PUSH;
                if (listener != null) {
                    listener.onToggle(true);
                }
                return true;
            } else {
                state = ClickState.NORM;
                if (this.group != null) {
                    if (!flag) {
                        group.selectItem(this);
                    }
                } else {
                    flag = !flag;
                }
                ((TooltipLayout) this.owner).renderer.play();
                if (this.listener != null) {
                    this.listener.onToggle(false);
                }
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public final Listener getSpec() {
        return(TooltipLayout) this.owner;
    }

    @Override
    public final void setActiveRecursive(boolean active) {
        this.active = active;
        // Runs or pauses every non-null image in both arrays according to the new active value.
        for(int i = 0; i < images.length; i++) {
            if(images[i] != null) {
                if(active) {
                    images[i].run();
                } else {
                    images[i].pause();
                }
            }
        }
        if(endImages[0] != null) {
            if(active) {
                endImages[0].run();
            } else {
                endImages[0].pause();
            }
        }
        if(endImages[1] != null) {
            if(active) {
                endImages[1].run();
            } else {
                endImages[1].pause();
            }
        }
    }

    @Override
    public final boolean dispatchMotion(int pointerId, boolean rawPressed, float pressure, int mouseX, int mouseY, PointerTracker pressedKeys) {
        // Follows the same press-then-release pattern as dispatchEvent, driven by the tracker's
        // pointer count. When PUSH is armed and no listener is set, control falls through to the
        // final return true.
        if (this.enabledState != ButtonState.DISABLED) {
            if (containsPoint(mouseX, mouseY)) {
                if (this.state != ClickState.PUSH) {
                    if (pressedKeys.pointerCount > 0) {
                        this.state = ClickState.PUSH;
                        if (this.listener != null) {
                            this.listener.onToggle(true);
                            return true;
                        }
                    } else {
                        this.state = ClickState.NORM;
                        return true;
                    }
                } else if (pressedKeys.pointerCount == 0) {
                    this.state = ClickState.NORM;
                    if (this.group != null) {
                        if (!flag) {
                            this.group.selectItem(this);
                        }
                    } else {
                        flag = !flag;
                    }
                    ((TooltipLayout) this.owner).renderer.play();
                    if (this.listener != null) {
                        this.listener.onToggle(false);
                    }
                    return true;
                }
            } else if (this.state != ClickState.NORM) {
                // Leaving the bounds cancels the press: there is no selection, no sound and no
                // onToggle(false).
                this.state = ClickState.NORM;
                return true;
            }
        } else {
            state = ClickState.NORM;
            return false;
        }
        return true;
    }

    /**
     * Puts the same image in both the end and non-end slots for each click state; the image must
     * be a BaseNode, or the cast throws.
     */
    public final void setImages(Canvas image) {
        for (int i = 0; i < ClickState.VALUES.length; i++) {
            ClickState clickState = ClickState.VALUES[i];
            BaseNode node = (BaseNode) image;
            setImage(true, clickState, node);
            setImage(false, clickState, node);
        }
    }

    @Override
    public final boolean dispatchHover(boolean rawPressed, boolean rawRightPressed, int mouseX, int mouseY, PointerTracker pressedKeys) {
        if (this.enabledState != ButtonState.DISABLED) {
            if (containsPoint(mouseX, mouseY)) {
                if (this.state != ClickState.PUSH) {
                    if (!rawPressed && !rawRightPressed) {
                        this.state = ClickState.ROLL;
                        return true;
                    } else {
                        // Only a left-button press captures the active screen's event bus, and
                        // only when it is not already captured. A right-button press arms PUSH
                        // without capturing.
                        MultiListener input = AbstractFontRenderer.getActiveScreen().eventBus;
                        this.state = ClickState.PUSH;
                        if (rawPressed && !input.isCaptured()) {
                            input.capture();
                        }
                        if (this.listener != null) {
                            this.listener.onToggle(true);
                            return true;
                        }
                    }
                } else if (!rawPressed && !rawRightPressed) {
                    // After a hover release the pointer is still over the button, so the state
                    // goes to ROLL rather than NORM.
                    this.state = ClickState.ROLL;
                    if (this.group != null) {
                        if (!flag) {
                            this.group.selectItem(this);
                        }
                    } else {
                        flag = !flag;
                    }
                    ((TooltipLayout) this.owner).renderer.play();
                    if (this.listener != null) {
                        this.listener.onToggle(false);
                    }
                    return true;
                }
            } else if (this.state != ClickState.NORM) {
                this.state = ClickState.NORM;
                return true;
            }
        } else {
            state = ClickState.NORM;
            return false;
        }
        return true;
    }

    /**
     * While active, pauses the image being replaced and runs the new one, keeping the run state
     * consistent with setActiveRecursive. Then it stores the image and requests layout. A null
     * image clears the slot.
     */
    public final void setImage(boolean end, ClickState btnMode, BaseNode image) {
        if (this.active) {
            int offset = end ? ClickState.VALUES.length : 0;
            if (this.images[btnMode.ordinal() + offset] != null) {
                offset = end ? ClickState.VALUES.length : 0;
                this.images[btnMode.ordinal() + offset].pause();
            }

            if (image != null) {
                image.run();
            }
        }

        int offset = end ? ClickState.VALUES.length : 0;
        this.images[btnMode.ordinal() + offset] = image;
        this.requestLayout();
    }
}
