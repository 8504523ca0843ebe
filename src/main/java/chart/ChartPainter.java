/*
 * Draws a chart from the rows, columns and optional limits held in a DownloadQueue, measuring and
 * drawing text with the FontMetrics held as the delegate. The type given to the constructor picks
 * the layout. 0 draws one horizontal bar per row. Any other value draws one polyline per row
 * across the columns, with value labels on the left, column labels below and a colour legend at
 * the bottom. The row list in ctx.parent sets every row loop, and getPiece(i) supplies row i, so
 * the two must agree in length. showPoints switches bars to per-row colours and adds point markers
 * to the lines.
 */
package chart;

import app.behavior.ForwardingHandle;
import app.client.DownloadQueue;
import app.collect.ObjectList;
import app.font.Alignment;
import app.font.FontMetrics;
import app.font.TextUtils2;
import app.graphics.BatchApi;
import app.table.CellEntry;
import app.table.TableColumn;
import app.table.CellValue;
import app.table.Table;
import app.math.MathUtil;
import text.markup.MarkupFormatter;

public final class ChartPainter extends ForwardingHandle
{
  /**
   * Layout selector fixed at construction: 0 for horizontal bars, any other value for the line
   * chart.
   */
  public final int p_chart_type;

  public boolean showPoints;

  public ChartPainter(int type)
  {
    p_chart_type = type;
    showPoints = false;
  }

  /**
   * Both layouts report one font line height per row in ctx.parent; e.g. 12 rows at a 16-pixel
   * line height give 192.
   */
  @Override
  public final int indexFor(DownloadQueue ctx)
  {
    switch (p_chart_type)
    {
      case 0:
        int count = ((ObjectList<?>) ctx.parent).count;
        return ((FontMetrics) delegate).lineHeight() * count;
      default:
        count = ((ObjectList<?>) ctx.parent).count;
        return ((FontMetrics) delegate).lineHeight() * count;
    }
  }

  /**
   * The viewport is ignored; the result is always the same as indexFor.
   */
  @Override
  public final int findIndex(int viewport, DownloadQueue ctx)
  {
    switch (p_chart_type)
    {
      case 0:
        return indexFor(ctx);
      default:
        return indexFor(ctx);
    }
  }

  /**
   * Both this and countFrom return 0 for every chart type and offset.
   */
  @Override
  public final int size()
  {
    switch (p_chart_type)
    {
      case 0:
        return 0;
      default:
        return 0;
    }
  }

  @Override
  public final int countFrom(int offset, DownloadQueue ctx)
  {
    switch (p_chart_type)
    {
      case 0:
        return 0;
      default:
        return 0;
    }
  }

  @Override
  public final void renderTo(DownloadQueue ctx, BatchApi surf, int viewportW, int viewportH)
  {
    switch (p_chart_type)
    {
      // horizontal bars, one row per item
      case 0:
        FontMetrics font = (FontMetrics) delegate;
        int item_height = font.lineHeight();
        // max collects the smallest value, never above 0, and min collects the largest, never
        // below Float.MIN_VALUE. The scale therefore starts at zero or below, and its span min -
        // max stays positive even when every value is 0.
        float max = 0;
        float min = Float.MIN_VALUE;

        for (int i = 0; i < ((ObjectList<?>) ctx.parent).count; i++)
        {
          Table item = ctx.getPiece(i);
          if (item.getNumber(0).floatValue() < max)
          {
            max = item.getNumber(0).floatValue();
          }
          if (item.getNumber(0).floatValue() > min)
          {
            min = item.getNumber(0).floatValue();
          }
        }

        // Every bar uses the first column's colour unless showPoints is set; then each row's
        // rowCount supplies its own colour.
        int color = ctx.getItem(0).color;
        int y_start = 0;
        for (int i = 0; i < ((ObjectList<?>) ctx.parent).count; i++)
        {
          Table item = ctx.getPiece(i);
          if (showPoints)
          {
            color = item.rowCount;
          }
          String title = item.label;
          // The reference comparison caches the token-replaced label: description is rebuilt only
          // when label is a different object from the one last stored in title.
          if (title != item.title)
          {
            item.title = title;
            item.description = MarkupFormatter.replaceTokens(title);
          }
          // Labels are cut to 195 pixels so they fit the 200-pixel column that the bars start
          // after.
          CharSequence text = TextUtils2.ellipsize(font, item.description, (200 - 5));
          font.drawAligned(surf, text, 0xFF808080, 0, y_start + 1, (200 - 5), 20,
                  Alignment.POPULAR_OPPOSITE, Alignment.POPULAR);
          // Bars share the viewport width minus 280 pixels. E.g. with viewportW 680 and values 2
          // and 8, the scale runs from 0 to 8 over 400 pixels, so the row with 2 gets a 100-pixel
          // bar.
          float max_width = viewportW - (56 * 5);
          int end_x = MathUtil.round((item.getNumber(0).floatValue() - max) * max_width / (min - max));
          surf.fillRect(200, y_start + 2, end_x, item_height - 3, color);
          // The value text is drawn 4 pixels past the end of its bar.
          String value = item.getString(0);
          font.drawAligned(surf, value, 0xFF808080, 200 + end_x + 4, y_start + 1, font.measureText(value),
                  20, Alignment.POPULAR, Alignment.POPULAR);

          y_start += item_height;
        }

        // A separator line between the label column and the bars.
        float x = 200 - 1;
        surf.drawLine(x, 0, x, viewportH, 0xFF808080);
        return;

      // lines over the columns, with a legend below
      default:
        font = (FontMetrics) delegate;
        // The legend takes one line per row at the bottom, so max_y is its total height.
        int max_y = ((ObjectList<?>) ctx.parent).count * font.lineHeight();
        // A 50-pixel left margin is reserved for value labels only when ctx.downloads holds any.
        int y = ((ObjectList<?>) ctx.downloads).count > 0 ? 50 : 0;
        int graph_width = viewportW - y;
        int graph_height = viewportH - (max_y + 2);
        // stats_width starts at the top of the legend and moves down one line per row in the
        // legend loop, so the rows fill the bottom strip exactly.
        int stats_width = viewportH - max_y;
        int legend_height;
        ObjectList<CellEntry> columns = (ObjectList<CellEntry>) ctx.lock2;
        int count = columns.count;
        int h_max = 0;
        // If any entry in ctx.lock2 has text, 25 pixels below the plot are kept for column labels.
        for (int i = 0; i < count; i++)
        {
          CellEntry column = columns.get(i);
          if (column != null && column.text != null)
          {
            legend_height = 25;
            h_max = legend_height;
            break;
          }
        }
        graph_height -= h_max;
        count = columns.count;
        // When ctx.lock is set, it fixes the bottom of the value range. Otherwise lower is the
        // smallest non-null value over all rows and columns, and it stays Float.MAX_VALUE if there
        // is none.
        Number minimum = (Number) ctx.lock;
        float lower = Float.MAX_VALUE;
        // upper starts at the most negative float so any value raises it, unless ctx.items sets it.
        float upper = -Float.MAX_VALUE;
        ObjectList<Table> lines = (ObjectList<Table>) ctx.parent;
        if (minimum != null)
        {
          lower = minimum.floatValue();
        }
        else
        {
          for (int i = 0; i < lines.count; i++)
          {
            Table line = ctx.getPiece(i);
            for (int k = 0; k < count; k++)
            {
              Number number = line.getNumber(k);
              if (number != null)
              {
                float value = number.floatValue();
                if (value < lower)
                {
                  lower = value;
                }
              }
            }
          }
        }
        // When ctx.items is set, it likewise fixes the top of the range.
        Number maximum_limit = (Number) ctx.items;
        if (maximum_limit != null)
        {
          upper = maximum_limit.floatValue();
        }
        else
        {
          for (int i = 0; i < lines.count; i++)
          {
            Table line = ctx.getPiece(i);
            for (int k = 0; k < count; k++)
            {
              Number value = line.getNumber(k);
              if (value != null)
              {
                float number = value.floatValue();
                if (number > upper)
                {
                  upper = number;
                }
              }
            }
          }
        }

        // Each entry here is a labelled value, drawn right-aligned 3 pixels left of the margin and
        // centred on its height, with a faint grid line across the plot. E.g. with lower 0, upper
        // 100 and graph_height 200, the value 25 maps to 200 - 50 = 150; y grows downward, so
        // higher values sit nearer the top.
        ObjectList<CellValue> stats = (ObjectList<CellValue>) ctx.downloads;
        for (int i = 0; i < stats.count; i++)
        {
          CellValue label = stats.get(i);
          int width = y - font.measureText(label.text) - 3;
          int height = graph_height - MathUtil.round((label.number.floatValue() - lower) * graph_height /
                  (upper - lower));
          int top = height - font.lineHeight() / 2;
          font.drawAligned(surf, label.text, 0xFF808080, width, top, Integer.MAX_VALUE, 20,
                  Alignment.POPULAR, Alignment.POPULAR);
          surf.drawLine(y, height, y + graph_width, height, 0x10FFFFFF);
        }

        // Each non-null column gets its label centred under its x position. When its colour is
        // non-zero, it also gets a vertical line across the plot, and legend_height is reused to
        // hold that colour.
        for (int i = 0; i < count; i++)
        {
          TableColumn column = ctx.getItem(i);
          if (column != null)
          {
            // The integer division runs before rounding, so x positions are truncated; a single
            // column is placed at the left edge.
            int width = y + MathUtil.round(graph_width * i / Math.max(count - 1, 1));
            h_max = graph_height + 2;
            String text = column.label;
            if (text != null)
            {
              int left = width - font.measureText(text) / 2;
              font.drawAligned(surf, text, 0xFF808080, left, h_max, Integer.MAX_VALUE, 20,
                      Alignment.POPULAR, Alignment.POPULAR);
            }
            legend_height = column.color;
            if (legend_height != 0)
            {
              surf.drawLine(width, 0, width, graph_height, legend_height);
            }
          }
        }

        // Segments need at least two columns, because their x positions divide by count - 1.
        if (count >= 2)
        {
          surf.pushAntialias(true);
          for (int j = 0; j < lines.count; j++)
          {
            Table line = ctx.getPiece(j);
            for (int k = 1; k < count; k++)
            {
              Number first_value = line.getNumber(k - 1);
              Number next_value = line.getNumber(k);
              // A missing value at either end drops only that segment, leaving a gap in the line.
              if (first_value == null || next_value == null)
              {
                continue;
              }
              // The ends use the same truncating x formula as the column labels and the same
              // value-to-height mapping as the grid lines, so the lines meet their columns and
              // grid.
              int x1 = y + MathUtil.round((k - 1) * graph_width / (count - 1));
              int x2 = y + MathUtil.round(k * graph_width / (count - 1));
              int y1 = graph_height - MathUtil.round((first_value.floatValue() - lower) *
                      graph_height / (upper - lower));
              int y2 = graph_height - MathUtil.round((next_value.floatValue() - lower) *
                      graph_height / (upper - lower));
              surf.drawLine(x1, y1, x2, y2, line.rowCount);
              if (showPoints)
              {
                // Point markers are 3-pixel squares centred on both ends of each segment.
                surf.fillRect(x1 - 1, y1 - 1, 3f, 3f, line.rowCount);
                surf.fillRect(x2 - 1, y2 - 1, 3f, 3f, line.rowCount);
              }
            }
          }
          surf.flush();
        }

        // The axes run along the left margin and the bottom of the plot, drawn after the lines so
        // they lie on top.
        float minx = y;
        float miny = graph_height;
        surf.drawLine(minx, 0, minx, miny, 0xff808080);
        surf.drawLine(minx, miny, y + graph_width, miny, 0xff808080);
        // Each legend row has a swatch, one line height minus 4 pixels square, in the row colour
        // at the margin. The token-replaced label follows one line height to the right, cached the
        // same way as in the bar layout.
        for (int i = 0; i < lines.count; i++)
        {
          Table row = ctx.getPiece(i);

          int cmi = font.lineHeight() - 4;
          surf.fillRect(minx, stats_width + 2, cmi, cmi, row.rowCount);
          h_max = font.lineHeight() + y;
          String text = row.label;
          if (text != null)
          {
            if (text != row.title)
            {
              row.title = text;
              row.description = MarkupFormatter.replaceTokens(text);
            }
            font.drawAligned(surf, row.description, 0xFF808080, h_max, stats_width, Integer.MAX_VALUE, 20,
                    Alignment.POPULAR, Alignment.POPULAR);
          }

          stats_width += font.lineHeight();
        }
    }
  }
}
