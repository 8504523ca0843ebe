/*
 * Fills map regions with colours scaled by each row's value, fitting the bounds of an ExtremaGroup
 * to the viewport. Row values come from ctx.parent through getPiece. Each row's value string is
 * looked up as a key in the map's item order to find the region path to fill. size and indexFor
 * report the map's width and height, rounded and at least 1, or 0 without a map; findIndex and
 * countFrom pass these to Rect2 with the given viewport or offset.
 */
package chart;

import app.collect.ObjectList;

import app.behavior.ForwardingHandle;

import app.client.DownloadQueue;

import app.geometry.PathBase;

import app.pixel.Rect2;

import app.color.ColorUtils;

import app.config.ConfigReport;

import app.system.Platform;

import app.table.Table;

import app.graphics.BatchApi;

import bounds.ExtremaGroup;

import app.math.MathUtil;

public final class MapPainter extends ForwardingHandle
{
  public final ExtremaGroup map;

  public MapPainter(ExtremaGroup map)
  {
    this.map = map;
  }

  @Override
  public final int findIndex(int viewport, DownloadQueue ctx)
  {
    return Rect2.scaleDimension(viewport, size(), indexFor(ctx));
  }

  @Override
  public final int indexFor(DownloadQueue ctx)
  {
    if (map != null)
    {
      return Math.max(MathUtil.round(map.getHeight()), 1);
    }
    return 0;
  }

  @Override
  public final int size()
  {
    if (map != null)
    {
      return Math.max(MathUtil.round(map.getWidth()), 1);
    }
    return 0;
  }

  @Override
  public final int countFrom(int offset, DownloadQueue ctx)
  {
    return Rect2.scaleDimensionOther(offset, size(), indexFor(ctx));
  }

  @Override
  public final void renderTo(DownloadQueue ctx, BatchApi surf, int viewportW, int viewportH)
  {
    // The scale factors map the map's width and height onto the viewport. Translating by the
    // scaled left and top before scaling puts the map's top-left corner at the origin. indexFor
    // ignores its argument, so null is passed.
    float scaleX = (float) viewportW / (float) size();
    float scaleY = (float) viewportH / (float) indexFor(null);
    surf.translate(-map.getLeft() * scaleX, -map.getTop() * scaleY);
    surf.scale(scaleX, scaleY);
    float min = Float.MAX_VALUE;
    // max starts at the most negative float, so zero or negative values can still raise it.
    float max = -Float.MAX_VALUE;
    // Rows without a region code are skipped here and below, so they never widen the value range.
    for (int i = 0; i < ((ObjectList<?>) ctx.parent).count; i++)
    {
      Table item = ctx.getPiece(i);
      if (item.value == null)
      {
        continue;
      }
      if (item.getNumber(0).floatValue() < min)
      {
        min = item.getNumber(0).floatValue();
      }
      if (item.getNumber(0).floatValue() > max)
      {
        max = item.getNumber(0).floatValue();
      }
    }

    int color = ctx.getItem(0).color;
    boolean rotate = false;
    // Output is inverted on platform ordinals 2 to 7.
    switch (ConfigReport.getApp().getDeviceInfo().platform.ordinal())
    {
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
        rotate = true;
        break;
    }
    surf.setInvert(rotate);
    // shade each region by its value between a fixed colour and the series colour
    for (int i = 0; i < ((ObjectList<?>) ctx.parent).count; i++)
    {
      Table item = ctx.getPiece(i);
      String code = item.value;
      if (code == null)
      {
        continue;
      }
      PathBase geometry = (PathBase) map.items.order.lookup(code);
      if (geometry != null)
      {
        // When all values are equal the range is zero, so every region takes the series colour.
        float normalized = max > min
            ? (item.getNumber(0).floatValue() - min) / (max - min)
            : 1f;
        // The square root raises small fractions, e.g. 0.25 becomes 0.5, so low values move
        // further from the fixed colour towards the series colour than a linear scale would give.
        int country_color = ColorUtils.interpolate((float) Math.sqrt(normalized), -10987432, color);
        surf.pushColor(country_color);
        surf.fillPath(geometry);
        surf.popColor();
      }
    }

    // Drawing closes with restore and popTransform, then a flush of the batched fills.
    surf.restore();
    surf.popTransform();
    surf.flush();
  }
}
