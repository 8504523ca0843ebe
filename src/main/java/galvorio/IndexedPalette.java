package galvorio;

import ai.TerrainSettings;
import app.crash.Diagnostics;
import app.pixel.Bitmap;
import app.error2.ArenaException;

/**
 * Palette built from an image's own colors, either by octree reduction (mode 0) or median cut (any
 * other mode); store holds the structure that getIndex walks, so colors and store must come from
 * the same factory call.
 */
public final class IndexedPalette extends Palette
{

  public int[] colors;
  public Object store;
  // 0: octree palette, otherwise median cut palette
  public final int mode;

  public IndexedPalette(final int mode)
  {
    this.mode = mode;
  }

  public static IndexedPalette fromOctTree(final Bitmap pixels, final int colors)
  {
    final IndexedPalette result = new IndexedPalette(0);
    result.store = new OctTree(colors);
    final int width = pixels.getWidth5();
    final int height = pixels.getHeight5();

    int podl, red, green, blue;
    // Every pixel is inserted and the tree may be reduced after each insert, so the leaf count
    // never stays above nodeLimit for long and memory stays bounded regardless of image size.
    for (int y = 0; y < height; ++y)
    {
      for (int x = 0; x < width; ++x)
      {
        podl = pixels.argbAt(x, y);
        red = (podl >> 16) & 0xff;
        green = (podl >> 8) & 0xff;
        blue = podl & 0xff;
        {
          final OctTree tree = (OctTree) result.store;

          // insert a color into the tree
          OctNode  node; // the node we're currently looking at
          int                level; // the level we're currently looking at
          int                nodeIndex; // the index in the node's children array
          final int          mask = 0b10000000; // the mask for descending the tree

          node = tree.root;
          // level 5 is the deepest level of the tree
          for (level = 0; level <= 5; ++level)
          {
            // Child index takes one bit per channel at this depth, red as 4, green as 2, blue as
            // 1; a color of 0xC0,0x00,0xFF at level 0 gives 4+0+1 = 5.
            nodeIndex = (((red & (mask >> level)) != 0) ? 4 : 0);
            nodeIndex += (((green & (mask >> level)) != 0) ? 2 : 0);
            nodeIndex += (((blue & (mask >> level)) != 0) ? 1 : 0);
            if (node.children[nodeIndex] == null)
            {
              // we found an empty slot
              node.childCount += 1; // we are about to add an element
              node.children[nodeIndex] = new OctNode();
              node.isLeaf = false;
              node = node.children[nodeIndex];
              // Every new node is registered at its level so reduce can later merge the deepest
              // ones first.
              tree.reducibleNodes[level].add(node); // this might be reducible
              // Only six bit levels are used, so colors differing only in their lowest two bits
              // per channel share a leaf.
              if (level == 5)
              {
                // we are at the deepest level of the tree
                node.isLeaf = true;
                node.pixelCount = 1;
                node.redSum = red;
                node.greenSum = green;
                node.blueSum = blue;
                tree.leafCount++; // we added one, another leaf has been born
                break; // we don't need to go deeper
              }
            }
            else
            {
              // we found a slot that contains a node
              node = node.children[nodeIndex];
              if (node.isLeaf)
              {
                // we hit the bottom of the tree
                node.pixelCount += 1;
                node.redSum += red;
                node.greenSum += green;
                node.blueSum += blue;
                break; // no need to go deeper
              }
            }
          } // tree descent for loop

          // Reached only if the loop ran past level 5 without hitting a leaf, which a correct
          // insert always prevents.
          if (!(level <= 5))
          {
            // the tree had an error while inserting a node, not good
            Diagnostics.logDebug("RGBPaletteOctTree/insertColor failed.");
          }

          // check if the tree needs more reducing
          if (tree.leafCount > tree.nodeLimit)
          {
            tree.reduce(tree.nodeLimit);
          }
        }
      }
    }
    {
      final OctTree tree = (OctTree) result.store;
      // Array is sized from the final leaf count, so collectColors must write exactly one color
      // per leaf.
      result.colors = new int[tree.leafCount];
      tree.collectColors(tree.root, result.colors, 0);
    }
    return result;
  }

  public static IndexedPalette fromMedianCut(final Bitmap pixels, final int colors)
  {
    IndexedPalette res = new IndexedPalette(1);

    int[] colorsOurFormat;
    {
      // pack every four bytes into one int, most significant byte first
      byte[] colorsRgbBytes = pixels.getBytes();
      if (colorsRgbBytes != null)
      {
        // Each pixel needs four bytes; a trailing partial pixel is rejected rather than dropped.
        if (colorsRgbBytes.length % 4 != 0)
        {
          throw new ArenaException("Array length not a multiple of 4 (to fit int).", 0);
        }

        int[] colorsInts = new int[colorsRgbBytes.length / 4];
        for (int i = 0; i < colorsInts.length; ++i)
        {
          // Bytes are combined big-endian, so the first byte of each group becomes the top byte of
          // the int.
          colorsInts[i] =
            ((colorsRgbBytes[4 * i + 0] & 0xff) << 24)
              + ((colorsRgbBytes[4 * i + 1] & 0xff) << 16)
              + ((colorsRgbBytes[4 * i + 2] & 0xff) << 8)
              +
              (colorsRgbBytes[4 * i + 3] & 0xff);
        }
        colorsOurFormat = colorsInts;
      }
      else
      {
        colorsOurFormat = null;
      }
    }

    final int width = pixels.getWidth5();
    final int height = pixels.getHeight5();

    {
      final TerrainSettings quant = new TerrainSettings();
      // One bucket per 15-bit color, 5 bits per channel, as produced by packColor.
      quant.histogram = new int[1 << 15];
      // Assumes the byte array holds at least width times height pixels; colorsOurFormat is null
      // when getBytes returned null.
      for (int y = 0; y < width * height; ++y)
      {
        final int intColor = colorsOurFormat[y];
        final int colorIndex = TerrainSettings.packColor(intColor);
        quant.histogram[colorIndex]++;
      }
      res.store = quant;
    }

    final TerrainSettings quant = (TerrainSettings) res.store;
    final int[] histogram = quant.histogram;
    quant.boxes = new ColorBox2[256];
    quant.sorted = new int[1 << 15];
    int vboxes;

    // create the first box
    final ColorBox2 firstBox = new ColorBox2();
    {
      int boxCount = 0;
      for (int i = 0; i < (1 << 15); ++i)
      {
        if (histogram[i] != 0)
        {
          // sorted starts as the list of non-empty buckets, so a box covers a run of distinct
          // colors, not pixels.
          quant.sorted[boxCount++] = i;
          firstBox.count += histogram[i];
        }
      }
      firstBox.lower = 0;
      // An image with no pixels leaves boxCount at 0 and upper at -1, an empty box that is never
      // split.
      firstBox.upper = boxCount - 1;
      firstBox.level = 0;
      quant.computeColorBounds(firstBox);
      quant.boxes[0] = firstBox;
      vboxes = 1;
    }

    {
      // split boxes until reaching the required number of colors
      while (vboxes < colors)
      {
        ColorBox2 boxToSplit = null; // the shallowest box that can still be split
        int splitIndex = -1;
        int lowestLevel = 255;
        // Picks the least-split box that still holds more than one bucket, so splits spread
        // breadth first.
        for (int i = 0; i < vboxes; ++i)
        {
          // split from the shallowest level possible
          if (quant.boxes[i].lower != quant.boxes[i].upper
            && quant.boxes[i].level < lowestLevel)
          {
            lowestLevel = quant.boxes[i].level;
            boxToSplit = quant.boxes[i];
            splitIndex = i;
          }
        }
        if (boxToSplit == null)
        {
          // Stops early when every box holds a single color, so vboxes can end below colors.
          break; // no more boxes to split
        }

        // assume the longest axis to split (red=0, green=1, blue=2)
        int splitAxis = 0;
        ColorBox2 box = boxToSplit;

        // work out dynamic ranges along every axis
        int r = box.rmax - box.rmin;
        int g = box.gmax - box.gmin;
        int b = box.bmax - box.bmin;

        // select split axis based on the values obtained above
        if (r >= g && r >= b)
        {
          splitAxis = 0;
        }
        if (g >= r && g >= b)
        {
          splitAxis = 1;
        }
        if (b >= r && b >= g)
        {
          splitAxis = 2;
        }

        // change bit order so that the selected axis is the most significant
        switch (splitAxis)
        {
          case 0: // red axis match: move red values to the most significant bits
            for (int i = box.lower; i <= box.upper; ++i)
            {
              final int c = quant.sorted[i];
              // Rotates the 15 bits so red's 5 bits move to the top; sorting then orders by red
              // first.
              int cmodified = ((c & 0b11111) << 10) | (c >> 5);
              quant.sorted[i] = cmodified;
            }
            break;
          case 1: // green axis match: swap green and blue values
            for (int i = box.lower; i <= box.upper; ++i)
            {
              final int c = quant.sorted[i];
              final int cmodified =
                (((c >> 5) & 0b11111) << 10) | ((c >> 10) << 5) | (c & 0b11111);
              quant.sorted[i] = cmodified;
            }
            break;
          case 2: // blue axis match: already the most significant, no change
            break;
        }

        // sort the histogram buckets and split this box along the median point
        {
          // Only this box's range is sorted, so other boxes keep their order in sorted.
          TerrainSettings.quickSort(quant.sorted, box.lower, box.upper);
        }

        // restore the original bit order
        switch (splitAxis)
        {
          case 0: // red axis match: revert bit order to original
            for (int i = box.lower; i <= box.upper; ++i)
            {
              final int c = quant.sorted[i];
              // Inverse rotation of the red case, bringing the top 5 bits back to the bottom.
              final int cmodified = ((c >> 10) << 0) | (c & 0b1111111111) << 5;
              quant.sorted[i] = cmodified;
            }
            break;
          case 1: // green axis match: swap green and blue values back
            for (int i = box.lower; i <= box.upper; ++i)
            {
              final int c = quant.sorted[i];
              final int cmodified =
                (((c >> 5) & 0b11111) << 10) | ((c >> 10) << 5) | (c & 0b11111);
              quant.sorted[i] = cmodified;
            }
            break;
          case 2: // blue axis match: no change
            break;
        }

        // find the point where the current box is to be split, stop at the half
        // of the count or at the end of the box
        int median = box.lower;
        int count = 0;
        // leave at least one histogram bucket above the median
        while (median <= box.upper - 1 && count < box.count / 2)
        {
          count += histogram[quant.sorted[median]];
          median += 1;
        }

        // the lower half takes the place of the split box, the upper half is appended
        final ColorBox2 newbox = new ColorBox2();
        newbox.lower = box.lower;
        newbox.upper = median - 1;
        newbox.count = count;
        newbox.level = box.level + 1;
        quant.computeColorBounds(newbox);
        // The lower half reuses the split box's slot, so indices of other boxes stay stable.
        quant.boxes[splitIndex] = newbox;

        box = new ColorBox2();
        box.lower = median;
        box.upper = boxToSplit.upper;
        box.count = boxToSplit.count - count;
        box.level = boxToSplit.level + 1;
        quant.computeColorBounds(box);
        quant.boxes[vboxes] = box;

        vboxes += 1;
      }
    }

    {
      // two passes, the first one determines the average color of every bucket
      quant.reds = new byte[256];
      quant.greens = new byte[256];
      quant.blues = new byte[256];
      for (int y = 0; y < vboxes; ++y)
      {
        final ColorBox2 box = quant.boxes[y];

        float sumRed = 0, sumGreen = 0, sumBlue = 0;
        for (int i = box.lower; i <= box.upper; ++i)
        {
          final int pixelColor = quant.sorted[i]; // histogram entry
          final int pixelFrequency = histogram[pixelColor];
          // Each 5-bit channel is shifted to the top of a byte, so averages lie in 0 to 248.
          sumRed += (float) ((pixelColor & 0b11111) << 3) * pixelFrequency;
          sumGreen += (float) ((pixelColor >> 2) & 0b11111000) * pixelFrequency;
          sumBlue += (float) ((pixelColor >> 7) & 0b11111000) * pixelFrequency;
        }

        int r, g, b;
        float denom = box.count;
        r = (int) (sumRed / denom);
        // Rescales 0 to 248 to 0 to 255; an average of 248 becomes 255, 124 becomes 127.
        r = (r * 255) / 248;
        g = (int) (sumGreen / denom);
        g = (g * 255) / 248;
        b = (int) (sumBlue / denom);
        b = (b * 255) / 248;

        quant.reds[y] = (byte) r;
        quant.greens[y] = (byte) g;
        quant.blues[y] = (byte) b;
      }
    }

    {
      // second pass, map every histogram bucket to the index of the box it falls into
      for (int y = 0; y < vboxes; ++y)
      {
        final ColorBox2 box = quant.boxes[y];

        for (int i = box.lower; i <= box.upper; ++i)
        {
          // Histogram counts are overwritten with box indices; from here on it is a color-to-index
          // table used by getIndex.
          histogram[quant.sorted[i]] = y;
        }
      }
    }

    res.colors = new int[colors];
    // Slots past vboxes were never filled and pack as opaque black.
    for (int i = 0; i < colors; ++i)
    {
      // pack the averages as opaque ARGB colors
      res.colors[i] =
        0xff000000
          | ((quant.reds[i] & 0xff) << 16)
          | ((quant.greens[i] & 0xff) << 8)
          |
          (quant.blues[i] & 0xff);
    }
    return res;
  }

  @Override
  public int getColor(int index)
  {
    return colors[index];
  }

  @Override
  public int getColorCount()
  {
    return colors.length;
  }

  @Override
  public int getIndex(int argb)
  {
    switch (mode)
    {
      case 0:
      {
        // look up a color in the tree and return the node in which it is located
        final OctTree tree = (OctTree) store;

        int colorRed, colorGreen, colorBlue;
        colorRed = (argb >> 16) & 0xff;
        colorGreen = (argb >> 8) & 0xff;
        colorBlue = argb & 0xff;

        OctNode  node; // the node we're currently looking at
        int                level; // the level we're currently looking at
        int                nodeIndex; // the index in the node's children array
        final int          mask = 0b10000000; // the mask for descending the tree

        node = tree.root;
        for (level = 0; level <= 5; ++level)
        {
          nodeIndex = (((colorRed & (mask >> level)) != 0) ? 4 : 0);
          nodeIndex += (((colorGreen & (mask >> level)) != 0) ? 2 : 0);
          nodeIndex += (((colorBlue & (mask >> level)) != 0) ? 1 : 0);
          // A missing child means the color was never inserted; the index of the deepest existing
          // node is returned.
          if (node.children[nodeIndex] == null)
          {
            // we found an empty slot
            return node.paletteIndex;
          }
          else
          {
            // we found a slot that contains a node
            node = node.children[nodeIndex];
            if (node.isLeaf)
            {
              // we found the node that contains this color
              return node.paletteIndex;
            }
          }
        } // tree descent for loop

        Diagnostics.logDebug("RGBPaletteOctTree/getIndexForColor failed.");
        return 0;
      }

      default:
      {
        // straight lookup in the index array
        final TerrainSettings quant = (TerrainSettings) store;
        final int[] hist = quant.histogram;

        // turn into a color num and find the bucket for it
        final int index =
          hist[TerrainSettings.packColor(argb)];

        return index;
      }
    }
  }

  @Override
  public int findIndex(int argb)
  {
    switch (mode)
    {
      case 0:
      {
        return getIndex(argb);
      }

      default:
      {
        // Median cut uses a true nearest-color search, since the table lookup can give wrong
        // indices for unseen colors.
        return nearestIndex(argb);
      }
    }
  }
}
