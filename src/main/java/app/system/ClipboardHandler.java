package app.system;

import com.badlogic.gdx.Gdx;

import app.calendar.EventHandler;
import app.crash.ContentHolder;
import app.crash.Diagnostics;
import app.model.TaggedValue;
import app.pixel.Bitmap;

/**
 * A clipboard in two modes. Mode 0 keeps a Transferable in memory; any other mode uses the
 * platform clipboard through libGDX, and mode 1 also keeps a mode-0 holder as its content.
 * Platform text comes back wrapped with tag 13. A successful platform write also stores the value
 * in the holder, so a failed later read can return it. Platform errors are logged, not thrown.
 */
public final class ClipboardHandler extends ContentHolder {
  public final int mode;
  public Object content;

  public ClipboardHandler(int mode) {
    super();
    this.mode = mode;
    switch (mode) {
      case 1: {
        // the system clipboard keeps a local holder as fallback when reading fails
        this.content = new ClipboardHandler(0);
        break;
      }
      default: this.content = null;
    }
  }

  @Override
  public final Transferable getContents() {
    switch (mode) {
      default: {
        try {
          final String out = Gdx.app.getClipboard().getContents();
          // A null platform string gives null rather than an empty value.
          if (out != null)
            return new TaggedValue(out, 13);
        } catch (final Throwable e) {
          Diagnostics.logSevere("Error obtaining clipboard content.", e);
          // Returns the last value this handler wrote successfully, which may differ from what
          // another program put on the clipboard since.
          return (Transferable) ((ClipboardHandler) content).content;
        }
        return null;
      }
      case 0: return (Transferable) content;
    }
  }

  @Override
  public final boolean supports(final DataFlavor flavor) {
    switch (mode) {
      default: {
        // In platform modes only text is reported; the HTML flavor and any other flavor give
        // false.
        if (flavor == DataFlavor.TEXT_FLAVOR) {
          try {
            return Gdx.app.getClipboard().hasContents();
          } catch (Exception e) {
            Diagnostics.logSevere("Error obtaining clipboard contents.", e);
            return false;
          }
        }
        return false;
      }
      case 0: {
        final Transferable t = (Transferable) this.content;
        // The flavor is compared by identity with the held value's flavor.
        return t != null && t.getFlavor() == flavor;
      }
    }
  }

  /**
   * Puts plain text on the clipboard, wrapped with tag 13 as getContents returns text.
   */
  public final void setText(final String text) {
    setContents(new TaggedValue(text, 13));
  }

  /**
   * Puts an image on the clipboard, carried under the image flavor as a paste reads it back.
   */
  public final void setImage(final Bitmap image) {
    setContents(new EventHandler(image, 0));
  }

  @Override
  public final void setContents(final Transferable contents) {
    switch (mode) {
      default: {
        try {
          // The text flavor's data must be a String for this cast; the holder is updated only
          // after the platform write succeeds.
          Gdx.app.getClipboard().setContents((String) contents.getTransferData(DataFlavor.TEXT_FLAVOR));
          ((ClipboardHandler) this.content).content = contents;
        } catch (final Throwable e) {
          Diagnostics.logSevere("Error setting clipboard content.", e);
        }
        return;
      }
      case 0: content = contents; return;
    }
  }
}
