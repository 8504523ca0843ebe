/*
 * Draws the content area of an item row. A gradient strip goes behind the row's right side, and
 * its tint and the label colors depend on whether the row is selected, archived or idle. A count
 * badge and an archive badge follow, and then the children render on top. Each update re-runs the
 * panel's bind with its stored values, so changes to the bound account reach the labels.
 */
package app.view;

import app.advice.TextLayout;
import app.collect.ActionTask;
import app.crash.Diagnostics;
import app.effects.NineSliceLayout;
import app.gameui.GameSettingsMenu;
import app.graphics.Batch;
import app.graphics.Clock;
import gradient.AnchorMode;
import gradient.LinearGradientMapper;
import app.skin.AbstractStyleParser;
import app.font.Alignment;
import app.ui8.ClickState;
import topic.Snapshot;

public final class HighlightView extends GameSettingsMenu
{
  public final ItemPanel panel;
  public final ActionTask task;

  /**
   * Starts at Long.MIN_VALUE, so the first positive count always differs and builds its text.
   */
  public long lastCount = Long.MIN_VALUE;
  public String lastCountText = null;


  public final LinearGradientMapper highlightOn = LinearGradientMapper.create(0, 0, 0, 250, 0, 0x60F8941D, AnchorMode.ABSOLUTE);
  public final LinearGradientMapper highlightIdle = LinearGradientMapper.create(0, 0, 0, 250, 0, 0x10FFFFFF, AnchorMode.ABSOLUTE);
  public final LinearGradientMapper highlightOff = LinearGradientMapper.create(0, 0, 0, 250, 0, 0x80000000, AnchorMode.ABSOLUTE);



  public HighlightView(ItemPanel panel, ActionTask task)
  {
    super(2, 1);
    this.panel = panel;
    this.task = task;
  }



  @Override
  public void render(Batch g)
  {
    final int w = width;
    final int h = height;

    final Snapshot entry = panel.item;

    if(entry != null)
    {
      final boolean selected = panel.selected;
      final TextLayout titleStyle = panel.titleStyle;
      final TextLayout parentStyle = panel.parentStyle;

      // Each branch pairs translate with popTranslate and pushPaint with popPaint. The strip is
      // 250 wide, ends 25 short of the right edge and leaves 3 pixels at the bottom. Label colors
      // are written into the panel's shared styles on every frame.
      if(selected)
      {
        g.translate(w - 275, 0);
        g.pushPaint(highlightOn);
        g.fillRect(0, 0, 250, h - 3);
        g.popPaint();
        g.popTranslate();
        titleStyle.color = 0xFFE0E0E0;
        parentStyle.color = 0xFFC0C0C0;
      }
      else if(entry.archived == true)
      {
        g.translate(w - 275, 0);
        g.pushPaint(highlightOff);
        g.fillRect(0, 0, 250, h - 3);
        g.popPaint();
        g.popTranslate();
        titleStyle.color = 0xFF686868;
        parentStyle.color = 0xFF606060;
      }
      else
      {
        g.translate(w - 275, 0);
        g.pushPaint(highlightIdle);
        g.fillRect(0, 0, 250, h - 3);
        g.popPaint();
        g.popTranslate();
        titleStyle.color = 0xFFC0C0C0;
        parentStyle.color = 0xFFA0A0A0;
      }

      final long count = entry.version;

      // Only positive versions get a count badge. For example, version 3 is drawn as "3", centered
      // on a 79 by 24 slice at w - 100.
      if(count > 0)
      {
        final boolean countChanged = lastCount != count;

        // the text is rebuilt only when the count changes
        if(countChanged)
        {
          lastCount = count;
          lastCountText = String.valueOf(count);
        }

        g.pushColor(0xFF6A101A);
        ((NineSliceLayout) task.extra).drawRegionTimed(g, w - 100, 1, 79, 24, g.getTime());
        g.popColor();
        ((AbstractStyleParser) Diagnostics.currentGame).getTextFont().drawAligned(g, lastCountText, 0xFFF26522, w - 94, 1, 200, 24, Alignment.POPULAR, Alignment.CENTRED);
      }

      final String label;
      final int bgColor, textColor;

      // Archived rows show the check mark and other rows the cross, and each badge background
      // turns lighter while the toggle is in the ROLL state. task.extra must be a NineSliceLayout
      // whenever an item is set.
      if(entry.archived)
      {
        label = ItemPanel.checkMark;
        bgColor = panel.toggle.state == ClickState.ROLL ? 0xFF303030 : 0xFF202020;
        textColor = 0x40FFFFFF;
      }
      else
      {
        label = ItemPanel.crossMark;
        bgColor = panel.toggle.state == ClickState.ROLL ? 0xFF006CB8 : 0xFF005794;
        textColor = 0xFF00ABEA;
      }

      g.pushColor(bgColor);
      ((NineSliceLayout) task.extra).drawRegionTimed(g, w - 100, 25, 79, 24, g.getTime());
      g.popColor();
      ((AbstractStyleParser) Diagnostics.currentGame).getTextFont().drawAligned(g, label, textColor, w - 95, 25, 200, 24, Alignment.POPULAR, Alignment.CENTRED);
    }

    super.render(g);
  }



  @Override
  public void update(Clock clock)
  {
    final ItemPanel p = panel;

    // Because boundEntry is passed back in, bind only goes ahead when the entry is non-null and
    // its renderer or title reference has changed since the last bind.
    p.bind(p.boundEntry, p.boundContext, p.boundParent);
    super.update(clock);
  }
}
