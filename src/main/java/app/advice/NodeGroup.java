/*
 * Lays out, measures, draws and hit-tests a page of markup blocks held by the attached LinkWidget,
 * and recolours the link spans inside them. Each walker over the page (the four measure methods,
 * render, hitTest and updateLinkStatus) visits page children in order and keeps a running text
 * index: one per non-list node and one per list item. Because of this, all of them address the
 * same slot in four parallel cache lists filled by getLayoutText. Block heights are stacked top to
 * bottom from the per-kind inset boxes and font layouts given at construction. render also applies
 * and pops a mouse cursor as the widget's link state changes, and getTextAt memoises the last
 * hit-test point.
 */
package app.advice;

import app.android.AnimatedCursor;
import app.android.MouseHandler;
import app.callback5.PairPredicate;
import app.collect.ObjectList;
import app.color.ColorUtils;
import app.crash.Diagnostics;
import app.error2.ArenaException;
import app.font.Alignment;
import app.font.FontMetrics;
import app.graphics.Batch;
import app.input.MouseDevice;
import app.geometry.Insets;
import app.geometry2.Size;
import app.markup.TextFormatter;
import app.text.markup.FormattedText;
import app.text.markup.Formatter;
import app.text.markup.HeadingBlock;
import app.text.markup.ListBlock;
import app.text.markup.ListItem;
import app.text.markup.ParagraphBlock;
import app.text.markup.QuoteBlock;
import app.text.markup.StyledBlock;
import app.text.markup.TextSpan;
import app.text.markup.WrapperBlock;
import app.ui12.MultiCallback;
import app.ui8.ButtonLook;
import app.ui8.LinkWidget;
import app.ui8.ToggleState;
import text.markup2.ChainedStyle;
import widget.AbstractContainer;
import widget.Widget;

/**
 * handleNode must run before any other method, since each of them reads context without a null
 * check.
 */
public final class NodeGroup implements PairPredicate {
  public static final MultiCallback DEFAULT_CAPACITY = new MultiCallback(26);
  /**
   * Outer padding around the whole page: each measure method adds its sides once, and render and
   * hitTest start their origin inside it.
   */
  public final Insets leadBox;
  /**
   * Its width is the floor of both width measures and its height is the starting value of both
   * height sums.
   */
  public final Size lineMetrics;
  public final AnimatedCursor httpLinkStyle;
  public final AnimatedCursor linkStyle;
  /**
   * These three arrays are indexed by heading level minus one, so only levels 1 to 3 have a slot;
   * any other level fails on the array access.
   */
  public final Insets[] spanBoxes = new Insets[3];
  public final FontMetrics[] spanLayouts = new FontMetrics[3];
  /**
   * render reads the entry for a heading's level into a local named color and passes it where the
   * other block kinds pass their flags fields.
   */
  public final int[] spanWidths = new int[3];
  public final Insets imageBox;
  public final FontMetrics imageLayout;
  public final int imageFlags;
  public final Insets chartBox;
  public final FontMetrics chartLayout;
  public final int chartFlags;
  /**
   * Passed as the last argument of fillRect for the band that render paints behind quote blocks.
   */
  public final int chartSpacing;
  public final Insets pictureBox;
  public final FontMetrics pictureLayout;
  public final int pictureFlags;
  public final Insets captionBox;
  public final Insets tableBox;
  public final Insets trailBox;
  public final FontMetrics tableLayout;
  public final int tableFlags;
  /**
   * applyLinkStatus uses tableSpacing, tableCaptionFlags and tableCaptionSpacing as span colours
   * for the first, second and third link status of spans that are not active local links;
   * tableSpacing is skipped for a local span.
   */
  public final int tableSpacing;
  public final int tableCaptionFlags;
  public final int tableCaptionSpacing;
  public final int[] lineHeights = new int[1];
  /**
   * Widget whose page is laid out; handleNode sets it.
   */
  public LinkWidget context;
  /**
   * textCaches, spanStates, spanLinks and spanTexts are parallel lists indexed by the running text
   * index: the node last bound to the slot, its StyledText, its TextFormatter and the formatted
   * text handed to layouts. getLayoutText creates and grows all four together.
   */
  public ObjectList textCaches;
  public ObjectList spanStates;
  public ObjectList spanLinks;
  public ObjectList spanTexts;
  /**
   * Memo for getTextAt. The MIN_VALUE coordinates make the first call recompute unless it asks for
   * exactly that point.
   */
  public String cachedText = null;
  public int cachedX = Integer.MIN_VALUE;
  public int cachedY = Integer.MIN_VALUE;
  /**
   * render sets this when it enters a non-normal link state, even if the URL is null and no cursor
   * was applied, and clears it when the state returns to NORM.
   */
  public MouseDevice linkHandle = null;
  public String lastLinkUrl;
  /**
   * Cursor style last applied, handed back to popCursor; null when the pending URL was null.
   */
  public AnimatedCursor linkTarget = null;
  /**
   * lastLinkStatus and lastLinkUrl hold the widget state seen by the previous render, so cursor
   * work happens only when that state changes.
   */
  public ToggleState lastLinkStatus;

  /**
   * Copies the layout parameters; heading slots 0, 1 and 2 come from the fields numbered 1, 2 and
   * 3.
   */
  public NodeGroup(LayoutParams params) {
    this.leadBox = params.leadBox;
    this.lineMetrics = params.lineMetrics;
    this.httpLinkStyle = params.httpLinkStyle;
    this.linkStyle = params.linkStyle;
    this.spanBoxes[0] = params.spanBox1;
    this.spanLayouts[0] = params.spanLayout1;
    this.spanWidths[0] = params.spanWidth1;
    this.spanBoxes[1] = params.spanBox2;
    this.spanLayouts[1] = params.spanLayout2;
    this.spanWidths[1] = params.spanWidth2;
    this.spanBoxes[2] = params.spanBox3;
    this.spanLayouts[2] = params.spanLayout3;
    this.spanWidths[2] = params.spanWidth3;
    this.imageBox = params.imageBox;
    this.imageLayout = params.imageLayout;
    this.imageFlags = params.imageFlags;
    this.chartBox = params.chartBox;
    this.chartLayout = params.chartLayout;
    this.chartFlags = params.chartFlags;
    this.chartSpacing = params.chartSpacing;
    this.pictureBox = params.pictureBox;
    this.pictureLayout = params.pictureLayout;
    this.pictureFlags = params.pictureFlags;
    this.captionBox = params.captionBox;
    this.tableBox = params.tableBox;
    this.trailBox = params.trailBox;
    this.tableLayout = params.tableLayout;
    this.tableFlags = params.tableFlags;
    this.tableSpacing = params.tableSpacing;
    this.tableCaptionFlags = params.tableCaptionFlags;
    this.tableCaptionSpacing = params.tableCaptionSpacing;
  }

  /**
   * Width wanted for a given total height. The height minus the lead top and bottom goes to each
   * layout's indexAt with the block text, and each block adds its own left and right insets. A
   * list takes its widest item, a picture takes its delegate width, and the widest block, at least
   * lineMetrics.width, gets the lead sides added. For example, lead sides 4 and 4,
   * lineMetrics.width 100 and a widest block of 150 give 158.
   */
  @Override
  public final int measurePreferredWidth(int height) {
    Insets lead = this.leadBox;
    int top = lead.top;
    int innerHeight = height - (lead.bottom + top);
    int maxWidth = this.lineMetrics.width;
    if (this.context.page != null) {
      int count = this.context.page.children.size;
      // textIndex advances exactly as in render and hitTest, pictures included, so each
      // getLayoutText call meets the node already bound to its slot and reuses the cached
      // formatting.
      int textIndex = 0;

      for (int nodeIndex = 0; nodeIndex < count; nodeIndex++) {
        Formatter node = this.context.page.getAt(nodeIndex);
        int width;
        if (node instanceof HeadingBlock) {
          HeadingBlock heading = (HeadingBlock)node;
          // A heading level of 0 or above 3 throws ArrayIndexOutOfBoundsException here.
          Insets box = this.spanBoxes[heading.level - 1];
          FontMetrics layout = this.spanLayouts[heading.level - 1];
          width = box.left
              + layout.indexAt(innerHeight, this.getLayoutText(textIndex, heading))
              + box.right;
          textIndex++;
        } else if (node instanceof ParagraphBlock) {
          ParagraphBlock paragraph = (ParagraphBlock)node;
          Insets box = this.imageBox;
          width = box.left
              + this.imageLayout.indexAt(innerHeight, this.getLayoutText(textIndex, paragraph))
              + box.right;
          textIndex++;
        } else if (node instanceof QuoteBlock) {
          QuoteBlock quote = (QuoteBlock)node;
          Insets box = this.chartBox;
          width = box.left
              + this.chartLayout.indexAt(innerHeight, this.getLayoutText(textIndex, quote))
              + box.right;
          textIndex++;
        } else if (node instanceof StyledBlock) {
          StyledBlock styled = (StyledBlock)node;
          Insets box = this.pictureBox;
          width = box.left
              + this.pictureLayout
                  .indexAt(innerHeight, this.getLayoutText(textIndex, styled))
              + box.right;
          textIndex++;
        } else if (node instanceof WrapperBlock) {
          // A picture has no text but still uses up a text index, so later slots line up with the
          // other walkers.
          WrapperBlock picture = (WrapperBlock)node;
          Insets box = this.captionBox;
          width = box.left + picture.delegate.getWidth() + box.right;
          textIndex++;
        } else {
          // Any other node kind stops the measure with an ArenaException instead of being skipped.
          if (!(node instanceof ListBlock)) {
            throw new ArenaException("Node type not implemented: " + node, 0);
          }

          ListBlock list = (ListBlock)node;
          width = 0;

          for (int itemIndex = 0; itemIndex < list.items.size; itemIndex++) {
            ListItem item = list.getItem(itemIndex);
            Insets outer = this.tableBox;
            Insets inner = this.trailBox;
            // An item counts both the list box and the item box on each side; for example, outer
            // sides 10 and 10 and inner sides 20 and 4 around 100 of text give 144.
            int indent = outer.left + inner.left;
            int itemWidth = this.tableLayout.indexAt(innerHeight, this.getLayoutText(textIndex, item))
                + indent
                + inner.right
                + outer.right;
            if (itemWidth > width) {
              width = itemWidth;
            }
            textIndex++;
          }
        }

        if (width > maxWidth) {
          maxWidth = width;
        }
      }
    }

    // The right side adds lead.right. getMaxWidth does the same.
    return lead.left + maxWidth + lead.right;
  }

  /**
   * Total height of the page with no wrapping. It starts from lineMetrics.height, and each block
   * adds its top and bottom insets plus the layout's measureAdvance of its text. A list adds its
   * outer top and bottom once, plus each item's advance and inner top and bottom. The lead top and
   * bottom are added last.
   */
  @Override
  public final int getMarginLeft() {
    int total = this.lineMetrics.height;
    if (this.context.page != null) {
      int count = this.context.page.children.size;
      int textIndex = 0;

      for (int nodeIndex = 0; nodeIndex < count; nodeIndex++) {
        Formatter node = this.context.page.getAt(nodeIndex);
        int height;
        if (node instanceof HeadingBlock) {
          HeadingBlock heading = (HeadingBlock)node;
          Insets box = this.spanBoxes[heading.level - 1];
          FontMetrics layout = this.spanLayouts[heading.level - 1];
          // The first node skips its heading's top inset, so a leading heading sits flush under
          // lead.top. render and hitTest apply the same rule.
          height = (nodeIndex != 0 ? box.top : 0)
              + layout.measureAdvance(this.getLayoutText(textIndex, heading))
              + box.bottom;
          textIndex++;
        } else if (node instanceof ParagraphBlock) {
          // Unlike headings, paragraphs, quotes and styled blocks keep their top inset even as the
          // first node.
          ParagraphBlock paragraph = (ParagraphBlock)node;
          Insets box = this.imageBox;
          height = box.top + this.imageLayout.measureAdvance(this.getLayoutText(textIndex, paragraph)) + box.bottom;
          textIndex++;
        } else if (node instanceof QuoteBlock) {
          QuoteBlock quote = (QuoteBlock)node;
          Insets box = this.chartBox;
          height = box.top + this.chartLayout.measureAdvance(this.getLayoutText(textIndex, quote)) + box.bottom;
          textIndex++;
        } else if (node instanceof StyledBlock) {
          StyledBlock styled = (StyledBlock)node;
          Insets box = this.pictureBox;
          height = box.top + this.pictureLayout.measureAdvance(this.getLayoutText(textIndex, styled)) + box.bottom;
          textIndex++;
        } else if (node instanceof WrapperBlock) {
          WrapperBlock picture = (WrapperBlock)node;
          Insets box = this.captionBox;
          height = box.top + picture.delegate.getHeight() + box.bottom;
          textIndex++;
        } else {
          if (!(node instanceof ListBlock)) {
            throw new ArenaException("Node type not implemented: " + node, 0);
          }

          ListBlock list = (ListBlock)node;
          Insets outer = this.tableBox;
          // For example, outer top and bottom 6 and 6 with two items of advance 20 and inner top
          // and bottom 2 and 2 give 12 + 24 + 24 = 60.
          height = outer.top + outer.bottom;

          for (int itemIndex = 0; itemIndex < list.items.size; itemIndex++) {
            ListItem item = list.getItem(itemIndex);
            Insets inner = this.trailBox;
            height += this.tableLayout.measureAdvance(this.getLayoutText(textIndex, item)) + inner.top + inner.bottom;
            textIndex++;
          }
        }

        total += height;
      }
    }

    return this.leadBox.top + total + this.leadBox.bottom;
  }

  /**
   * True exactly when getTextAt finds span text under the point, so repeated tests at one point
   * reuse the memo.
   */
  @Override
  public final boolean test(int x, int y) {
    return this.getTextAt(x, y) != null;
  }

  /**
   * Height needed at a given total width. It mirrors the y stepping in render, so the two must
   * change together.
   */
  @Override
  public final int measurePreferredHeight(int width) {
    Insets lead = this.leadBox;
    // Each block wraps at this width less its own left and right insets; for example, width 300,
    // lead sides 10 and 10 and paragraph box sides 5 and 5 wrap paragraphs at 270.
    int contentWidth = width - (lead.left + lead.right);
    int total = this.lineMetrics.height;
    if (this.context.page != null) {
      int count = this.context.page.children.size;
      int textIndex = 0;

      for (int nodeIndex = 0; nodeIndex < count; nodeIndex++) {
        Formatter node = this.context.page.getAt(nodeIndex);
        int height;
        if (node instanceof HeadingBlock) {
          HeadingBlock heading = (HeadingBlock)node;
          Insets box = this.spanBoxes[heading.level - 1];
          FontMetrics layout = this.spanLayouts[heading.level - 1];
          height = (nodeIndex != 0 ? box.top : 0)
              + layout.offsetFor(contentWidth - box.left - box.right, this.getLayoutText(textIndex, heading))
              + box.bottom;
          textIndex++;
        } else if (node instanceof ParagraphBlock) {
          ParagraphBlock paragraph = (ParagraphBlock)node;
          Insets box = this.imageBox;
          height = box.top
              + this.imageLayout
                  .offsetFor(contentWidth - box.left - box.right, this.getLayoutText(textIndex, paragraph))
              + box.bottom;
          textIndex++;
        } else if (node instanceof QuoteBlock) {
          QuoteBlock quote = (QuoteBlock)node;
          Insets box = this.chartBox;
          height = box.top
              + this.chartLayout
                  .offsetFor(contentWidth - box.left - box.right, this.getLayoutText(textIndex, quote))
              + box.bottom;
          textIndex++;
        } else if (node instanceof StyledBlock) {
          StyledBlock styled = (StyledBlock)node;
          Insets box = this.pictureBox;
          height = box.top
              + this.pictureLayout
                  .offsetFor(contentWidth - box.left - box.right, this.getLayoutText(textIndex, styled))
              + box.bottom;
          textIndex++;
        } else if (node instanceof WrapperBlock) {
          WrapperBlock picture = (WrapperBlock)node;
          Insets box = this.captionBox;
          height = box.top + picture.delegate.getHeight() + box.bottom;
          textIndex++;
        } else {
          if (!(node instanceof ListBlock)) {
            throw new ArenaException("Node type not implemented: " + node, 0);
          }

          ListBlock list = (ListBlock)node;
          Insets outer = this.tableBox;
          Insets inner = this.trailBox;
          // Items wrap narrower than other blocks because both the list box and the item box sides
          // are removed.
          int itemWidth = contentWidth - outer.left - inner.left - inner.right - outer.right;
          height = outer.top + outer.bottom;

          for (int itemIndex = 0; itemIndex < list.items.size; itemIndex++) {
            ListItem item = list.getItem(itemIndex);
            height += this.tableLayout.offsetFor(itemWidth, this.getLayoutText(textIndex, item))
                + inner.top
                + inner.bottom;
            textIndex++;
          }
        }

        total += height;
      }
    }

    return lead.top + total + lead.bottom;
  }

  /**
   * Widest unwrapped block through measureText, with the same per-kind insets, list maximum and
   * lineMetrics.width floor as measurePreferredWidth.
   */
  @Override
  public final int getMaxWidth() {
    int maxWidth = this.lineMetrics.width;
    if (this.context.page != null) {
      int count = this.context.page.children.size;
      int textIndex = 0;

      for (int nodeIndex = 0; nodeIndex < count; nodeIndex++) {
        Formatter node = this.context.page.getAt(nodeIndex);
        int width;
        if (node instanceof HeadingBlock) {
          HeadingBlock heading = (HeadingBlock)node;
          Insets box = this.spanBoxes[heading.level - 1];
          FontMetrics layout = this.spanLayouts[heading.level - 1];
          width = box.left + layout.measureText(this.getLayoutText(textIndex, heading)) + box.right;
          textIndex++;
        } else if (node instanceof ParagraphBlock) {
          ParagraphBlock paragraph = (ParagraphBlock)node;
          Insets box = this.imageBox;
          width = box.left + this.imageLayout.measureText(this.getLayoutText(textIndex, paragraph)) + box.right;
          textIndex++;
        } else if (node instanceof QuoteBlock) {
          QuoteBlock quote = (QuoteBlock)node;
          Insets box = this.chartBox;
          width = box.left + this.chartLayout.measureText(this.getLayoutText(textIndex, quote)) + box.right;
          textIndex++;
        } else if (node instanceof StyledBlock) {
          StyledBlock styled = (StyledBlock)node;
          Insets box = this.pictureBox;
          width = box.left
              + this.pictureLayout.measureText(this.getLayoutText(textIndex, styled))
              + box.right;
          textIndex++;
        } else if (node instanceof WrapperBlock) {
          WrapperBlock picture = (WrapperBlock)node;
          Insets box = this.captionBox;
          width = box.left + picture.delegate.getWidth() + box.right;
          textIndex++;
        } else {
          if (!(node instanceof ListBlock)) {
            throw new ArenaException("Node type not implemented: " + node, 0);
          }

          ListBlock list = (ListBlock)node;
          width = 0;

          for (int itemIndex = 0; itemIndex < list.items.size; itemIndex++) {
            ListItem item = list.getItem(itemIndex);
            Insets outer = this.tableBox;
            Insets inner = this.trailBox;
            int indent = outer.left + inner.left;
            int itemWidth = this.tableLayout.measureText(this.getLayoutText(textIndex, item))
                + indent
                + inner.right
                + outer.right;
            if (itemWidth > width) {
              width = itemWidth;
            }
            textIndex++;
          }
        }

        if (width > maxWidth) {
          maxWidth = width;
        }
      }
    }

    return this.leadBox.left + maxWidth + this.leadBox.right;
  }

  /**
   * Updates the link cursor first, then draws every block that overlaps the visible area, stepping
   * y exactly as measurePreferredHeight sums it.
   */
  @Override
  public final void render(Batch batch) {
    LinkWidget widget = this.context;
    ToggleState lastState = this.lastLinkStatus;
    // pendingUrl is compared by reference, so a new String with the same characters still counts
    // as a change.
    if (widget.state != lastState || widget.pendingUrl != this.lastLinkUrl) {
      // On the first render lastLinkStatus is null, so the state is only recorded and no cursor is
      // touched.
      if (lastState != null) {
        // With no owner there is no mouse device and the cursor is left alone, but the new state
        // below is still recorded.
        MouseDevice mouse = widget.getPanel().getOwner() != null ? widget.getPanel().getOwner().gameWorld : null;
        if (mouse != null) {
          ToggleState normal = ToggleState.NORM;
          // Back to NORM: the cursor this object applied is popped and the handle cleared.
          if (this.context.state == normal) {
            if (this.linkHandle != null) {
              ((MouseHandler)mouse).popCursor(this.linkTarget);
              this.linkHandle = null;
            }
          } else if (this.lastLinkStatus == normal) {
            if (this.linkHandle == null) {
              String url = this.context.pendingUrl;
              if (url != null) {
                // URLs starting with "http" get httpLinkStyle; any other non-null URL gets
                // linkStyle.
                if (url.startsWith("http")) {
                  ((MouseHandler)mouse).applyCursor(this.httpLinkStyle);
                  this.linkTarget = this.httpLinkStyle;
                } else {
                  ((MouseHandler)mouse).applyCursor(this.linkStyle);
                  this.linkTarget = this.linkStyle;
                }
              } else {
                this.linkTarget = null;
              }
              this.linkHandle = mouse;
            }
          } else {
            // Moving between two non-normal states, or changing the URL within one, pops the
            // previous cursor before the new one is applied.
            if (this.linkHandle != null) {
              ((MouseHandler)mouse).popCursor(this.linkTarget);
            }
            String url = this.context.pendingUrl;
            if (url != null) {
              if (url.startsWith("http")) {
                ((MouseHandler)mouse).applyCursor(this.httpLinkStyle);
                this.linkTarget = this.httpLinkStyle;
              } else {
                ((MouseHandler)mouse).applyCursor(this.linkStyle);
                this.linkTarget = this.linkStyle;
              }
            } else {
              this.linkTarget = null;
            }
            this.linkHandle = mouse;
          }
        }
      }
      this.lastLinkStatus = this.context.state;
      this.lastLinkUrl = this.context.pendingUrl;
    }

    if (this.context.page != null) {
      long time = batch.getTime();
      Insets lead = this.leadBox;
      int left = lead.left;
      // Text width comes from the widget's current width, not from a measured width.
      int contentWidth = this.context.width - left - lead.right;
      int widgetHeight = this.context.height;
      AbstractContainer container = this.context.getPanel();
      int visibleBottom = Integer.MAX_VALUE;
      int visibleHeight;
      // With no panel both bounds stay open and nothing is culled.
      if (container != null) {
        visibleHeight = container.height;
      } else {
        visibleHeight = Integer.MAX_VALUE;
      }

      // only nodes overlapping the visible part of a scrolled widget are drawn
      int visibleTop;
      // For example, a widget 1000 tall at screen y -200 in a panel 300 tall draws only nodes
      // overlapping 200 to 500 in widget coordinates.
      if (visibleHeight < widgetHeight) {
        visibleTop = -this.context.getScreenY();
        visibleBottom = visibleTop + visibleHeight;
      } else {
        visibleTop = Integer.MIN_VALUE;
      }

      int count = this.context.page.children.size;
      int y = lead.top;
      int textIndex = 0;

      for (int nodeIndex = 0; nodeIndex < count; nodeIndex++) {
        Formatter node = this.context.page.getAt(nodeIndex);
        if (node instanceof HeadingBlock) {
          HeadingBlock heading = (HeadingBlock)node;
          int level = heading.level - 1;
          Insets box = this.spanBoxes[level];
          FontMetrics layout = this.spanLayouts[level];
          int color = this.spanWidths[level];
          int textWidth = contentWidth - box.left - box.right;
          int textHeight = layout.offsetFor(textWidth, this.getLayoutText(textIndex, heading));
          int top = y + (nodeIndex != 0 ? box.top : 0);
          // A node is drawn if its top is above the bottom bound and its bottom reaches the top
          // bound; y still advances for skipped nodes.
          if (top <= visibleBottom && top + textHeight >= visibleTop) {
            layout.drawAligned(batch, this.getLayoutText(textIndex, heading), color, left + box.left, top, textWidth, textHeight,
                Alignment.NATURAL, Alignment.POPULAR);
          }
          y = top + textHeight + box.bottom;
          textIndex++;
        } else if (node instanceof ParagraphBlock) {
          ParagraphBlock paragraph = (ParagraphBlock)node;
          Insets box = this.imageBox;
          int textWidth = contentWidth - box.left - box.right;
          int textHeight = this.imageLayout.offsetFor(textWidth, this.getLayoutText(textIndex, paragraph));
          int top = y + box.top;
          if (top <= visibleBottom && top + textHeight >= visibleTop) {
            this.imageLayout.drawAligned(batch, this.getLayoutText(textIndex, paragraph), this.imageFlags, left + box.left, top,
                textWidth, textHeight, Alignment.NATURAL, Alignment.POPULAR);
          }
          y = top + textHeight + box.bottom;
          textIndex++;
        } else if (node instanceof QuoteBlock) {
          QuoteBlock quote = (QuoteBlock)node;
          Insets box = this.chartBox;
          int textWidth = contentWidth - box.left - box.right;
          int textHeight = this.chartLayout.offsetFor(textWidth, this.getLayoutText(textIndex, quote));
          int top = y + box.top;
          if (top <= visibleBottom && top + textHeight >= visibleTop) {
            // The band starts at the lead left, reaches 5 pixels above and below the text and
            // spans the full widget width.
            batch.fillRect(left, top - 5, this.context.width, textHeight + 10, this.chartSpacing);
            this.chartLayout.drawAligned(batch, this.getLayoutText(textIndex, quote), this.chartFlags, left + box.left, top,
                textWidth, textHeight, Alignment.NATURAL, Alignment.POPULAR);
          }
          y = top + textHeight + box.bottom;
          textIndex++;
        } else if (node instanceof StyledBlock) {
          StyledBlock styled = (StyledBlock)node;
          Insets box = this.pictureBox;
          int textWidth = contentWidth - box.left - box.right;
          int textHeight = this.pictureLayout.offsetFor(textWidth, this.getLayoutText(textIndex, styled));
          int top = y + box.top;
          if (top <= visibleBottom && top + textHeight >= visibleTop) {
            this.pictureLayout.drawAligned(batch, this.getLayoutText(textIndex, styled), this.pictureFlags, left + box.left, top,
                textWidth, textHeight, Alignment.NATURAL, Alignment.POPULAR);
          }
          y = top + textHeight + box.bottom;
          textIndex++;
        } else if (node instanceof WrapperBlock) {
          WrapperBlock picture = (WrapperBlock)node;
          int pictureWidth = picture.delegate.getWidth();
          int pictureHeight = picture.delegate.getHeight();
          Insets box = this.captionBox;
          int top = y + box.top;
          if (top <= visibleBottom && top + pictureHeight >= visibleTop) {
            // Pictures draw at their own size, animated with the batch time.
            picture.delegate.drawRegionTimed(batch, box.left + left, top, pictureWidth, pictureHeight, time);
          }
          y = top + pictureHeight + box.bottom;
          if (picture.text != null) {
            Diagnostics.logWarn("LAFStockDocument: Rendering DOCPict caption needs implementation.");
          }
          textIndex++;
        } else {
          if (!(node instanceof ListBlock)) {
            throw new ArenaException("Node type not implemented: " + node, 0);
          }

          ListBlock list = (ListBlock)node;
          Insets outer = this.tableBox;
          int rowY = y + outer.top;

          for (int itemIndex = 0; itemIndex < list.items.size; itemIndex++) {
            ListItem item = list.getItem(itemIndex);
            int outerLeft = outer.left;
            Insets inner = this.trailBox;
            int innerLeft = inner.left;
            // Same item width as measurePreferredHeight, so text wraps where the height was
            // measured.
            int itemWidth = contentWidth - outerLeft - innerLeft - inner.right - outer.right;
            FontMetrics layout = this.tableLayout;
            int itemHeight = layout.offsetFor(itemWidth, this.getLayoutText(textIndex, item));
            int top = rowY + inner.top;
            if (top <= visibleBottom && top + itemHeight >= visibleTop) {
              this.tableLayout.drawAligned(batch, this.getLayoutText(textIndex, item), this.tableFlags, left + outerLeft + innerLeft,
                  top, itemWidth, itemHeight, Alignment.NATURAL, Alignment.POPULAR);
            }

            // the bullet is drawn right-aligned in the space left of the item text
            CharSequence bullet = item.marker;
            if (bullet != null) {
              // For example, a line height of 18 leaves a gap of 6 between the bullet and the item
              // text.
              int gap = layout.lineHeight() / 3;
              if (top <= visibleBottom && top + itemHeight >= visibleTop) {
                // The bullet box starts at x 0 and ends gap pixels before the item text;
                // NATURAL_OPPOSITE pushes the bullet against that right edge.
                this.tableLayout.drawAligned(batch, bullet, this.tableFlags, 0, top, outerLeft + left + innerLeft - gap, itemHeight,
                    Alignment.NATURAL_OPPOSITE, Alignment.POPULAR);
              }
            }

            // The next item starts after this item's inner bottom; the list's outer bottom is
            // added once after the loop.
            rowY = inner.bottom + top + itemHeight;
            textIndex++;
          }

          y = rowY + outer.bottom;
        }
      }
    }
  }

  /**
   * Empty; all drawing happens in render.
   */
  @Override
  public final void renderContent(Batch batch) {}

  /**
   * Walks the same geometry as render, counting localY down past each block. With target null, it
   * returns the span text of the character under (x, y), or null. With a target, it stops at that
   * top-level node, writes into offset[0] and returns null; offset is touched only then, which is
   * why getTextAt can pass null.
   */
  public final String hitTest(int x, int y, Formatter target, int[] offset) {
    LinkWidget widget = this.context;
    if (widget.page != null) {
      Insets lead = this.leadBox;
      int left = lead.left;
      int localX = x - left;
      int localY = y - lead.top;
      int contentWidth = widget.width - left - lead.right;
      int count = widget.page.children.size;
      int textIndex = 0;

      for (int nodeIndex = 0; nodeIndex < count; nodeIndex++) {
        Formatter node = widget.page.getAt(nodeIndex);
        if (node == target) {
          // -localY equals lead.top plus the heights of earlier nodes minus y; for example, y 0,
          // lead.top 10 and earlier heights 120 give 130. List items are never compared with
          // target.
          offset[0] = -localY;
          return null;
        }

        if (node instanceof HeadingBlock) {
          HeadingBlock heading = (HeadingBlock)node;
          int level = heading.level - 1;
          Insets box = this.spanBoxes[level];
          FontMetrics layout = this.spanLayouts[level];
          int textWidth = contentWidth - box.left - box.right;
          int textHeight = layout.offsetFor(textWidth, this.getLayoutText(textIndex, heading));
          // top becomes the point's y relative to the text's top edge.
          int top = localY - (nodeIndex != 0 ? box.top : 0);
          if (target == null) {
            int textX = localX - box.left;
            // Only points inside the text rectangle hit; insets and gaps between blocks return
            // nothing.
            if (textX >= 0 && textX < textWidth && top >= 0 && top < textHeight) {
              // The layout's hit result r is mapped to (r + 1) / 2 before findSpanText, so 3 and 4
              // both give 2.
              return heading.findSpanText((layout.hitTest(textX, top, this.getLayoutText(textIndex, heading), textWidth,
                  textHeight, Alignment.NATURAL, Alignment.POPULAR) + 1) / 2);
            }
          }
          // localY now measures from the start of the next block.
          localY = top - textHeight - box.bottom;
          textIndex++;
        } else if (node instanceof ParagraphBlock) {
          FormattedText paragraph = (ParagraphBlock)node;
          Insets box = this.imageBox;
          int boxLeft = box.left;
          int textWidth = contentWidth - boxLeft - box.right;
          int textHeight = this.imageLayout.offsetFor(textWidth, this.getLayoutText(textIndex, paragraph));
          int top = localY - box.top;
          if (target == null) {
            int textX = localX - boxLeft;
            if (textX >= 0 && textX < textWidth && top >= 0 && top < textHeight) {
              return paragraph.findSpanText((this.imageLayout.hitTest(textX, top, this.getLayoutText(textIndex, paragraph),
                  textWidth, textHeight, Alignment.NATURAL, Alignment.POPULAR) + 1) / 2);
            }
          }
          localY = top - textHeight - box.bottom;
          textIndex++;
        } else if (node instanceof QuoteBlock) {
          FormattedText quote = (QuoteBlock)node;
          Insets box = this.chartBox;
          int boxLeft = box.left;
          int textWidth = contentWidth - boxLeft - box.right;
          int textHeight = this.chartLayout.offsetFor(textWidth, this.getLayoutText(textIndex, quote));
          int top = localY - box.top;
          if (target == null) {
            int textX = localX - boxLeft;
            if (textX >= 0 && textX < textWidth && top >= 0 && top < textHeight) {
              return quote.findSpanText((this.chartLayout.hitTest(textX, top, this.getLayoutText(textIndex, quote),
                  textWidth, textHeight, Alignment.NATURAL, Alignment.POPULAR) + 1) / 2);
            }
          }
          localY = top - textHeight - box.bottom;
          textIndex++;
        } else if (node instanceof StyledBlock) {
          FormattedText styled = (StyledBlock)node;
          Insets box = this.pictureBox;
          int boxLeft = box.left;
          int textWidth = contentWidth - boxLeft - box.right;
          int textHeight = this.pictureLayout.offsetFor(textWidth, this.getLayoutText(textIndex, styled));
          int top = localY - box.top;
          if (target == null) {
            int textX = localX - boxLeft;
            if (textX >= 0 && textX < textWidth && top >= 0 && top < textHeight) {
              return styled.findSpanText((this.pictureLayout.hitTest(textX, top, this.getLayoutText(textIndex, styled),
                  textWidth, textHeight, Alignment.NATURAL, Alignment.POPULAR) + 1) / 2);
            }
          }
          localY = top - textHeight - box.bottom;
          textIndex++;
        } else if (node instanceof WrapperBlock) {
          // Pictures are only stepped over, so a point on one never hits.
          int pictureHeight = ((WrapperBlock)node).delegate.getHeight();
          Insets box = this.captionBox;
          localY = localY - box.top - pictureHeight - box.bottom;
          textIndex++;
        } else {
          if (!(node instanceof ListBlock)) {
            throw new ArenaException("Node type not implemented: " + node, 0);
          }

          ListBlock list = (ListBlock)node;
          Insets outer = this.tableBox;
          int rowY = localY - outer.top;

          for (int itemIndex = 0; itemIndex < list.items.size; itemIndex++) {
            FormattedText item = list.getItem(itemIndex);
            int outerLeft = outer.left;
            Insets inner = this.trailBox;
            int innerLeft = inner.left;
            int itemWidth = contentWidth - outerLeft - innerLeft - inner.right - outer.right;
            int itemHeight = this.tableLayout.offsetFor(itemWidth, this.getLayoutText(textIndex, item));
            int top = rowY - inner.top;
            if (target == null) {
              int itemX = localX - outerLeft - innerLeft;
              if (itemX >= 0 && itemX < itemWidth && top >= 0 && top < itemHeight) {
                return item.findSpanText((this.tableLayout.hitTest(itemX, top, this.getLayoutText(textIndex, item),
                    itemWidth, itemHeight, Alignment.NATURAL, Alignment.POPULAR) + 1) / 2);
              }
            }
            rowY = top - itemHeight - inner.bottom;
            textIndex++;
          }

          // The list's outer bottom is removed once after the items, matching render.
          localY = rowY - outer.bottom;
        }
      }
    }

    return null;
  }

  /**
   * Only swaps the widget. The cache lists keep their slots, and getLayoutText rebinds a slot when
   * the node there differs by identity.
   */
  @Override
  public final void handleNode(Widget node) {
    this.context = (LinkWidget)node;
  }

  /**
   * The memo is keyed on the point alone, so the previous result is returned until the point
   * changes, even if the page or width changed.
   */
  public final String getTextAt(int x, int y) {
    if (x != this.cachedX || y != this.cachedY) {
      this.cachedText = this.hitTest(x, y, null, null);
      this.cachedX = x;
      this.cachedY = y;
    }

    return this.cachedText;
  }

  /**
   * Recolours the links of every text slot in page order: spans whose URL equals linkUrl get
   * linkStatus, and all others get ORIGINAL.
   */
  public final void updateLinkStatus(String linkUrl, ButtonLook linkStatus) {
    if (this.context.page != null) {
      int count = this.context.page.children.size;
      int textIndex = 0;

      for (int nodeIndex = 0; nodeIndex < count; nodeIndex++) {
        Formatter node = this.context.page.getAt(nodeIndex);
        if (node instanceof FormattedText) {
          // getLayoutText runs first so that the spanStates slot exists and is bound to this node
          // before applyLinkStatus reads it.
          this.getLayoutText(textIndex, (FormattedText)node);
          this.applyLinkStatus(linkUrl, linkStatus, textIndex);
          textIndex++;
        } else {
          // Nodes that are neither FormattedText nor lists throw, as in the other walkers.
          if (!(node instanceof ListBlock)) {
            throw new ArenaException("Node type not implemented: " + node, 0);
          }

          ListBlock list = (ListBlock)node;

          for (int itemIndex = 0; itemIndex < list.items.size; itemIndex++) {
            this.getLayoutText(textIndex, list.getItem(itemIndex));
            this.applyLinkStatus(linkUrl, linkStatus, textIndex);
            textIndex++;
          }
        }
      }
    }
  }

  /**
   * Writes one ChainedStyle per character covered by each span into the slot's spans list, holding
   * the colour picked from link status, locality and span activity.
   */
  public final void applyLinkStatus(String linkUrl, ButtonLook linkStatus, int index) {
    // The slot must already exist; updateLinkStatus makes sure of this by calling getLayoutText
    // first.
    StyledText styledText = (StyledText)this.spanStates.get(index);
    if (styledText.spanSource.spans.size > 0) {
      if (styledText.spans == null) {
        // Created on the first span, sized to the text length.
        styledText.spans = new ObjectList(styledText.text.length(), true);
      }

      for (int spanIndex = 0; spanIndex < styledText.spanSource.spans.size; spanIndex++) {
        TextSpan span = styledText.spanSource.spans.get(spanIndex);
        ButtonLook status;
        // Matching is string equality with the span's URL text; a null linkUrl leaves every span
        // ORIGINAL.
        if (linkUrl != null && linkUrl.equals(span.text)) {
          status = linkStatus;
        } else {
          status = ButtonLook.ORIGINAL;
        }

        NodeGroup owner = styledText.owner;
        LinkWidget widget = owner.context;
        String url = span.text;
        boolean local = false;

        // A span is local when its URL starts with any prefix in the widget's recentUrls list.
        for (int prefixIndex = 0; prefixIndex < widget.recentUrls.list.size; prefixIndex++) {
          if (url.startsWith((String)widget.recentUrls.list.get(prefixIndex))) {
            local = true;
            break;
          }
        }

        int color;
        boolean applyColor;
        if (local && span.active) {
          // The switch depends on the declaration order of ButtonLook; ordinals 0 to 2 are handled
          // and any other throws.
          switch (status.ordinal()) {
            case 0:
              color = span.kind;
              break;
            case 1:
              // The span's own kind is blended toward -1 by ColorUtils.interpolate, with factor
              // 0.25 here and 0.5 for the next status.
              color = ColorUtils.interpolate(0.25F, span.kind, -1);
              break;
            case 2:
              color = ColorUtils.interpolate(0.5F, span.kind, -1);
              break;
            default:
              throw new ArenaException("Link status not implemented: " + status, 0);
          }
          applyColor = true;
        } else {
          switch (status.ordinal()) {
            case 0:
              // A local but inactive span at the first status has its colour cleared instead of
              // set.
              if (local) {
                color = 0;
                applyColor = false;
              } else {
                color = owner.tableSpacing;
                applyColor = true;
              }
              break;
            case 1:
              color = owner.tableCaptionFlags;
              applyColor = true;
              break;
            case 2:
              color = owner.tableCaptionSpacing;
              applyColor = true;
              break;
            default:
              throw new ArenaException("Link status not implemented: " + status, 0);
          }
        }

        int start = span.start;
        int length = span.length;

        // Pads with nulls so the last covered index is in range; for example, start 4 and length 3
        // grow the list to size 7.
        while (styledText.spans.size < start + length) {
          styledText.spans.add(null);
        }

        for (int offset = 0; offset < length; offset++) {
          int charIndex = offset + start;
          ChainedStyle style = (ChainedStyle)styledText.spans.get(charIndex);
          // Created once per character and reused, so later calls only change its colour.
          if (style == null) {
            if (styledText.hasSpans) {
              style = new ChainedStyle();
              // Chaining to the text's own style at this character keeps the markup styling
              // beneath the link colour.
              style.parent = ((text.markup2.StyledText)styledText.text).styleAt(charIndex);
            } else {
              style = new ChainedStyle();
            }

            styledText.spans.set(charIndex, style);
          }

          if (applyColor) {
            style.setColor(color);
          } else {
            // Sets the field directly instead of calling setColor.
            style.color = 0;
          }
        }
      }
    }
  }

  /**
   * Returns the formatted text for a slot, building it only when the slot is new or bound to
   * another node. The lists are created on first use with the page's child count as capacity, and
   * the loop then adds a full set of placeholders for each missing index.
   */
  public final CharSequence getLayoutText(int index, FormattedText node) {
    if (this.context.page != null && this.textCaches == null) {
      ObjectList children = this.context.page.children;
      this.textCaches = new ObjectList(children.size, true);
      this.spanStates = new ObjectList(children.size, true);
      this.spanLinks = new ObjectList(children.size, true);
      this.spanTexts = new ObjectList(children.size, true);
    }

    while (index >= this.textCaches.size) {
      this.textCaches.add(null);
      this.spanStates.add(new StyledText(this));
      // Each slot owns its own TextFormatter with prefix and suffix set to null.
      TextFormatter formatter = new TextFormatter(true);
      formatter.prefix = null;
      formatter.suffix = null;
      this.spanLinks.add(formatter);
      this.spanTexts.add(null);
    }

    // Identity compare: the same node returns the cached text untouched. A different node rebinds
    // the slot and drops its per-character link styles, which updateLinkStatus must then apply
    // again.
    if (this.textCaches.get(index) != node) {
      this.textCaches.set(index, node);
      StyledText styledText = (StyledText)this.spanStates.get(index);
      styledText.spanSource = node;
      // hasSpans records whether the text is a text.markup2.StyledText, which applyLinkStatus
      // needs before it calls styleAt.
      styledText.hasSpans = (styledText.text = node.text) instanceof text.markup2.StyledText;
      if (styledText.spans != null) {
        styledText.spans.clear();
      }

      // The formatter receives the slot's StyledText, not the node text directly.
      this.spanTexts.set(index, ((TextFormatter)this.spanLinks.get(index)).format((CharSequence)this.spanStates.get(index), null));
    }

    return (CharSequence)this.spanTexts.get(index);
  }
}
