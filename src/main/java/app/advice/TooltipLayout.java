/*
 * Renders a ToggleButton from a LabelSpec: a state-dependent background, then an optional image
 * and text laid out inside the frame insets. render reads the button's click state, toggled flag
 * and enabled state and remembers when any of them last changed, so timed drawing restarts from
 * that moment. It then picks the background, text value and offset from slot arrays filled in the
 * constructor. getMaxWidth and getMarginLeft size the button from its normal image and text, using
 * the same alignment cases as render and never going below the style's minimum. handleNode must
 * bind the target first, since render, test and the size queries all read it.
 */
package app.advice;

import app.callback5.PairPredicate;
import app.crash.Diagnostics;
import app.font.Alignment;
import app.font.FontMetrics;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import app.graphics.Batch;
import app.pixel.Canvas;
import app.ui.state.ButtonState;
import app.ui12.MultiCallback;
import app.ui8.ClickState;
import app.ui8.ToggleButton;
import audio.volume.AudioSource;
import widget.Widget;

public final class TooltipLayout implements PairPredicate
{
  public static final MultiCallback SLOT_KEY = new MultiCallback (26);

  /**
   * Bound by handleNode; the button's state, flag, enabledState, group, text, size and images are
   * read from it on every render.
   */
  public ToggleButton target;

  /**
   * heights holds the style's fontColor values and dims its offsets, both in the slot order
   * described in the constructor; render passes the chosen heights entry to drawAligned and adds
   * the chosen dims entry to every draw position.
   */
  public final int []heights = new int  [14];
  public final Size [] dims = new Size [14];

  /**
   * frame is the inset around the content area, and padding is the style's minimum size, used as
   * the floor in both size queries.
   */
  public final Insets frame;
  public final Size   padding;

  /**
   * Only its gap is read, as the space between image and text.
   */
  public final Gapping alignKind;

  public final AudioSource   renderer;
  public final FontMetrics textLayout;
  public final app.geometry.Alignment alignment;

  /**
   * normalIcons and hoverIcons are indexed by the combined index from render, with the plain
   * states in the first three slots and the toggled ones in the last three; disabledIcons is
   * indexed by the toggled flag alone.
   */
  public final Canvas[] normalIcons = new Canvas[6];
  public final Canvas[] hoverIcons = new Canvas[6];
  public final Canvas[] disabledIcons = new Canvas[2];

  // time of the last visual state change
  public long lastChange;
  /**
   * Values seen on the previous render; clickState and iconState start null, so a first render
   * sees a change and records its time.
   */
  public ClickState clickState;

  public boolean hasIcon;
  public ButtonState iconState;

  public TooltipLayout (LabelSpec style)
  {
    this.target = null;

    this.frame     = style.padding;
    this.padding     = style.minimum;
    this.alignKind = style.gapping;
    this.renderer  = style.theme;
    this.textLayout   = style.font;
    this.alignment = style.alignment;

    // Slots alternate: even slots hold a state's normal value and the next odd slot its
    // highlighted value. Slots 12 and 13 hold the disabled values without and with the toggled
    // flag. This must match the index * 2 and index * 2 + 1 reads in render.
    this.heights [ 0] = style.fontColorN;
    this.heights [ 1] = style.fontColorNf;
    this.heights [ 2] = style.fontColorR;
    this.heights [ 3] = style.fontColorRf;
    this.heights [ 4] = style.fontColorP;
    this.heights [ 5] = style.fontColorPf;
    this.heights [ 6] = style.fontColorToggledN;
    this.heights [ 7] = style.fontColorToggledNf;
    this.heights [ 8] = style.fontColorToggledR;
    this.heights [ 9] = style.fontColorToggledRf;
    this.heights [10] = style.fontColorToggledP;
    this.heights [11] = style.fontColorToggledPf;
    this.heights [12] = style.fontColorD;
    this.heights [13] = style.fontColorToggledD;

    this.dims [ 0] = style.offsetN;
    this.dims [ 1] = style.offsetNf;
    this.dims [ 2] = style.offsetR;
    this.dims [ 3] = style.offsetRf;
    this.dims [ 4] = style.offsetP;
    this.dims [ 5] = style.offsetPf;
    this.dims [ 6] = style.offsetToggledN;
    this.dims [ 7] = style.offsetToggledNf;
    this.dims [ 8] = style.offsetToggledR;
    this.dims [ 9] = style.offsetToggledRf;
    this.dims [10] = style.offsetToggledP;
    this.dims [11] = style.offsetToggledPf;
    this.dims [12] = style.offsetD;
    this.dims [13] = style.offsetToggledD;

    this.normalIcons [0] = style.viewN;
    this.normalIcons [1] = style.viewR;
    this.normalIcons [2] = style.viewP;
    this.normalIcons [3] = style.viewToggledN;
    this.normalIcons [4] = style.viewToggledR;
    this.normalIcons [5] = style.viewToggledP;

    this.hoverIcons [0] = style.viewNf;
    this.hoverIcons [1] = style.viewRf;
    this.hoverIcons [2] = style.viewPf;
    this.hoverIcons [3] = style.viewToggledNf;
    this.hoverIcons [4] = style.viewToggledRf;
    this.hoverIcons [5] = style.viewToggledPf;

    this.disabledIcons [0] = style.viewD;
    this.disabledIcons [1] = style.viewToggledD;
  }

  @Override
  public void handleNode (Widget widget)
  {
    this.target = (ToggleButton) widget;
  }

  @Override
  public void render (Batch batch)
  {
    // The three checks below are independent, so several changes in one frame all get the same
    // timestamp, and lastChange moves only when something differs.
    ClickState clickState = this.target.state;
    boolean hasIcon   = this.target.flag;
    ButtonState iconState = this.target.enabledState;

    if (clickState != this.clickState)
    {
      this.clickState  = clickState;
      this.lastChange = batch.getTime();
    }

    if (hasIcon != this.hasIcon)
    {
      this.hasIcon  = hasIcon;
      this.lastChange = batch.getTime();
    }

    if (iconState != this.iconState)
    {
      this.iconState  = iconState;
      this.lastChange = batch.getTime();
    }

    // Combines click state and toggled flag into one slot: the flag adds ClickState.VALUES.length,
    // so with the flag set the lookups land in the toggled half of normalIcons and hoverIcons. For
    // index 2 the text slots read are 4 normally and 5 when highlighted.
    final int index = clickState.ordinal () + (this.hasIcon ? ClickState.VALUES.length : 0);
    final int width  = this.target.width;
    final int height = this.target.height;
    // Time since the last visual change, handed to every timed draw so that timed drawing starts
    // over at each state change.
    final long  elapsed = batch.getTime () - this.lastChange;

    final int dt;
    final Size dl;

    // The disabled look is used when the button is disabled, or when it is in a group and toggled;
    // in the group case the flag is set, so slot 13 is always read, and the index-based slots
    // never are.
    if
    (
      this.iconState == ButtonState.DISABLED
      ||
      (
        this.target.group != null
        &&
        this.hasIcon
      )
    )
    {
      disabledIcons [this.hasIcon ? 1 : 0].drawRegionTimed
      (
        batch, 0, 0, width, height, elapsed
      );

      dt = this.heights [this.hasIcon ? 13 : 12];
      dl = this.dims [this.hasIcon ? 13 : 12];
    }
    else
    if (this.iconState == ButtonState.ENABLED_HIGHLIGHTED)
    {
      // Highlighted takes the odd slot after the state's pair, so index 3 reads heights[7] and
      // dims[7].
      this.hoverIcons [index].drawRegionTimed
      (
        batch, 0, 0, width, height, elapsed
      );

      dt = this.heights [index * 2 + 1];
      dl = this.dims [index * 2 + 1];
    }
    else
    {
      this.normalIcons [index].drawRegionTimed
      (
        batch, 0, 0, width, height, elapsed
      );

      dt = this.heights [index * 2];
      dl = this.dims [index * 2];
    }

    // Chooses the image with the same condition as the background: disabled, or grouped and
    // toggled, uses endImages by flag; otherwise the button supplies the image for its flag and
    // click state. In the grouped branch the flag is set, so endImages[1] is read.
    final Canvas image = this.iconState == ButtonState.DISABLED
                       ? this.target.endImages [this.hasIcon ? 1 : 0]
                       : this.target.group == null || !this.hasIcon
                       ? this.target.getImage (this.hasIcon, this.clickState)
                       : this.target.endImages [this.hasIcon ? 1 : 0];

    final CharSequence    text = this.target.text;
    final int             l  = frame.left;
    // w and h are the inner box left after the frame; with width 100, left 4 and right 6, w is 90.
    final int             w  = width - l - frame.right;
    final int             t   = frame.top;
    final int             h  = height - t - frame.bottom;
    final app.geometry.Alignment align = this.alignment;
    final int               bx = this.alignKind.gap;

    // With both parts present, ordinals 0 to 2 put the image on the left, 3 to 5 on the right, 6
    // above and 7 below; within each side group the three cases differ only in the text's
    // horizontal alignment.
    if (image != null && text != null)
    {
      switch (align.ordinal ())
      {
        // image on the left
        case 0 :

          // The image is centred vertically in the inner box: with h 30 and a 16 high image it
          // sits 7 below t, plus the offset.
          image.drawTimedAt
          (
            batch,
            dl.width + l,
            (h - image.getHeight()) / 2 + (dl.height + t),
            elapsed
          );
          // Text starts one image width plus the gap to the right and takes the rest of the width;
          // with l 4, a 16 wide image and gap 4, it starts at 24 plus the offset and is w minus 20
          // wide.
          this.textLayout.drawAligned
          (
            batch,
            text,
            dt,
            dl.width + l + image.getWidth () + bx,
            dl.height + t,
            w - image.getWidth () - bx,
            h,
            Alignment.POPULAR,
            Alignment.CENTRED
          );
          return;

        case 1 :

          image.drawTimedAt
          (
            batch,
            dl.width + l,
            (h - image.getHeight()) / 2 + (dl.height + t),
            elapsed
          );
          this.textLayout.drawAligned
          (
            batch,
            text,
            dt,
            dl.width + l + image.getWidth () + bx,
            dl.height + t,
            w - image.getWidth () - bx,
            h,
            Alignment.CENTRED,
            Alignment.CENTRED
          );
          return;

        case 2 :

          image.drawTimedAt
          (
            batch,
            dl.width + l,
            (h - image.getHeight()) / 2 + (dl.height + t),
            elapsed
          );
          this.textLayout.drawAligned
          (
            batch,
            text,
            dt,
            dl.width + l + image.getWidth () + bx,
            dl.height + t,
            w - image.getWidth () - bx,
            h,
            Alignment.POPULAR_OPPOSITE,
            Alignment.CENTRED
          );
          return;

        // image on the right
        case 3 :

          // Right-aligns the image in the inner box; the text keeps the left edge and gives up the
          // image width plus the gap on its right.
          image.drawTimedAt
          (
            batch,
            dl.width + l + w - image.getWidth (),
            (h - image.getHeight()) / 2 + (dl.height + t),
            elapsed
           );
          this.textLayout.drawAligned
          (
            batch,
            text,
            dt,
            dl.width + l,
            dl.height + t,
            w - image.getWidth () - bx,
            h,
            Alignment.POPULAR,
            Alignment.CENTRED
          );
          return;

        case 4 :

          image.drawTimedAt
          (
            batch,
            dl.width + l + w - image.getWidth (),
            (h - image.getHeight()) / 2 + (dl.height + t),
            elapsed
           );
          this.textLayout.drawAligned
          (
            batch,
            text,
            dt,
            dl.width + l,
            dl.height + t,
            w - image.getWidth () - bx,
            h,
            Alignment.CENTRED,
            Alignment.CENTRED
          );
          return;

        case 5 :

          image.drawTimedAt
          (
            batch,
            dl.width + l + w - image.getWidth (),
            (h - image.getHeight()) / 2 + (dl.height + t),
            elapsed
           );
          this.textLayout.drawAligned
          (
            batch,
            text,
            dt,
            dl.width + l,
            dl.height + t,
            w - image.getWidth () - bx,
            h,
            Alignment.POPULAR_OPPOSITE,
            Alignment.CENTRED
          );
          return;

        // image above the text
        case 6 :

          // The image is centred across the width at the top; the text starts below it and the
          // gap, with that much less height.
          image.drawTimedAt
          (
            batch,
            (w - image.getWidth ()) / 2 + (dl.width + l),
            dl.height + t,
            elapsed
          );
          this.textLayout.drawAligned
          (
            batch,
            text,
            dt,
            dl.width + l,
            dl.height + t + image.getHeight () + bx,
            w,
            h  - image.getHeight () - bx,
            Alignment.CENTRED,
            Alignment.CENTRED
          );
          return;

        // image below the text
        case 7 :

          // The image sits at the bottom of the inner box, and the text above it keeps the top
          // edge, with the image height and the gap removed.
          image.drawTimedAt
          (
            batch,
            (w - image.getWidth ()) / 2 + (dl.width + l),
            dl.height + t + h - image.getHeight (),
            elapsed
          );
          this.textLayout.drawAligned
          (
            batch,
            text,
            dt,
            dl.width + l,
            dl.height + t,
            w,
            h - image.getHeight () - bx,
            Alignment.CENTRED,
            Alignment.CENTRED
          );
          return;

        default :

          // Unknown ordinals log and return before the image-only and text-only paths, so neither
          // part is drawn.
          Diagnostics.logDebug ("Alignment not implemented: " + align);
          return;
      }
    }

    // An image alone is centred on both axes, whatever the alignment.
    if (image != null)
    {
      image.drawTimedAt
      (
        batch,
        (w - image.getWidth ()) / 2 + (dl.width + l),
        (h - image.getHeight()) / 2 + (dl.height + t),
        elapsed
      );

      return;
    }
    // Text alone fills the inner box, and only its horizontal alignment follows the ordinal: 0 and
    // 3 use POPULAR, 2 and 5 use POPULAR_OPPOSITE, and the rest use CENTRED. With neither part
    // present, only the background was drawn.
    if (text != null)
    {
      switch (align.ordinal ())
      {
        case 0 :

          this.textLayout.drawAligned
          (
            batch,
            text, dt, dl.width + l, dl.height + t, w, h,
            Alignment.POPULAR,
            Alignment.CENTRED
          );
          return;

        case 1 :

          this.textLayout.drawAligned
          (
            batch,
            text, dt, dl.width + l, dl.height + t, w, h,
            Alignment.CENTRED,
            Alignment.CENTRED
          );
          return;

        case 2 :

          this.textLayout.drawAligned
          (
            batch,
            text, dt, dl.width + l, dl.height + t, w, h,
            Alignment.POPULAR_OPPOSITE,
            Alignment.CENTRED
          );
          return;

        case 3 :

          this.textLayout.drawAligned
          (
            batch,
            text, dt, dl.width + l, dl.height + t, w, h,
            Alignment.POPULAR,
            Alignment.CENTRED
          );
          return;

        case 4 :

          this.textLayout.drawAligned
          (
            batch,
            text, dt, dl.width + l, dl.height + t, w, h,
            Alignment.CENTRED,
            Alignment.CENTRED
          );
          return;

        case 5 :

          this.textLayout.drawAligned
          (
            batch,
            text, dt, dl.width + l, dl.height + t, w, h,
            Alignment.POPULAR_OPPOSITE,
            Alignment.CENTRED
          );
          return;

        case 6 :

          this.textLayout.drawAligned
          (
            batch,
            text, dt, dl.width + l, dl.height + t, w, h,
            Alignment.CENTRED,
            Alignment.CENTRED
          );
          return;

        case 7 :

          this.textLayout.drawAligned
          (
            batch,
            text, dt, dl.width + l, dl.height + t, w, h,
            Alignment.CENTRED,
            Alignment.CENTRED
          );
          return;

        default :

          Diagnostics.logDebug ("Alignment not implemented: " + align);
          return;
      }
    }
  }

  @Override
  public void renderContent (Batch batch)
  {}

  @Override
  public int measurePreferredWidth (int i)
  {
    return getMaxWidth();
  }

  @Override
  public boolean test (final int width, final int height)
  {
    // Same half-open bounds test as KnobGroupLayout: a point is inside only when it is at least 0
    // and below the bound button's width and height.
    return  width  >= 0
         && height >= 0
         && width  < target.width
         && height < target.height;
  }

  @Override
  public int measurePreferredHeight (int i)
  {
    return getMarginLeft();
  }

  @Override
  public int getMaxWidth ()
  {
    // image: default always use normal

    int x = this.normalIcons [0].getWidth ();
    // Always asks for the image with flag false and ClickState.NORM, not the current state; the
    // width of normalIcons[0] is the starting floor.
    final Canvas image = this.target.getImage (false, ClickState.NORM);

    // left, right

    final CharSequence text = this.target.text;
    final int l  = this.frame.left;
    final int r = this.frame.right;

    if (image != null && text != null)
    {
      final int bx = this.alignKind.gap;

      switch (this.alignment.ordinal ())
      {
        // image beside the text
        case 0 :
        case 1 :
        case 2 :
        case 3 :
        case 4 :
        case 5 :
          {
            // Side by side the widths add: with l 4, a 16 wide image, gap 4, 50 wide text and r 4
            // this gives 78, which is kept only if wider than the floor.
            final int inner = l + image.getWidth () + bx + this.textLayout.measureText (text) + r;
            if (inner > x) x = inner;
            break;
          }
        // image above or below the text
        case 6 :
        case 7 :
          {
            final int image_ = image.getWidth ();
            final int text_  = this.textLayout.measureText (text);
            // Stacked parts share one column, so only the wider one counts, and the gap does not.
            final int inner  = l + (image_ > text_ ? image_ : text_) + r;
            if (inner > x) x = inner;
            break;
          }
        // An unknown alignment leaves x at the background width.
        default : Diagnostics.logDebug ("Alignment not implemented: " + this.alignment);
      }
    }
    else if (image != null)
    {
      final int inner = l + image.getWidth () + r;
      if (inner > x) x = inner;
    }
    else if (text != null)
    {
      final int inner = l + this.textLayout.measureText (text) + r;
      if (inner > x) x = inner;
    }

    // The style minimum wins when it is larger; a content width of 78 with a minimum of 100
    // returns 100.
    return this.padding.width > x ? this.padding.width : x;
  }

  /**
   * Preferred height mirrors getMaxWidth: side-by-side content takes the taller part, and stacked
   * content adds both heights plus the gap.
   */
  @Override
  public int getMarginLeft ()
  {
    // image: default always use normal

    int y = this.normalIcons [0].getHeight ();
    final Canvas image = this.target.getImage (false, ClickState.NORM);

    // top, bottom

    final CharSequence text = this.target.text;
    final int t  = this.frame.top;
    final int dy = this.frame.bottom;

    if (image != null && text != null)
    {
      final int by = this.alignKind.gap;

      switch (this.alignment.ordinal ())
      {
        // image beside the text
        case 0 :
        case 1 :
        case 2 :
        case 3 :
        case 4 :
        case 5 :
          {
            final int image_ = image.getHeight ();
            final int text_  = this.textLayout.measureAdvance (text);
            // Side by side only the taller of image and text counts, where the text height is the
            // measureAdvance of the text.
            final int inner  = t + (image_ > text_ ? image_ : text_) + dy;
            if (inner > y) y = inner;
            break;
          }
        // image above or below the text
        case 6 :
        case 7 :
          {
            // Stacked, the heights and the gap add: t 3, a 16 high image, gap 4, a text advance of
            // 12 and dy 3 give 38.
            final int inner = t + image.getHeight () + by + this.textLayout.measureAdvance (text) + dy;
            if (inner > y) y = inner;
            break;
          }
        default : Diagnostics.logDebug ("Alignment not implemented: " + this.alignment);
      }
    }
    else if (image != null)
    {
      final int inner = t + image.getHeight () + dy;
      if (inner > y) y = inner;
    }
    else if (text != null)
    {
      final int inner = t + this.textLayout.measureAdvance (text) + dy;
      if (inner > y) y = inner;
    }



    // Same floor as getMaxWidth, using the minimum's height.
    return this.padding.height > y ? this.padding.height : y;
  }
}
