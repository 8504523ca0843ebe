/*
 * Encodes one indexed GIF image from a Bitmap into a ChunkedByteStream. The methods depend on
 * being called in order. fillPixels copies the image into BGR byte triples at the encoder's size.
 * quantizeColors trains a 256-colour palette, maps each pixel to an index and picks the
 * transparent index. The graphic control, loop extension, colour table and LZW writers then append
 * their blocks to out, with writeShort for every 16-bit field.
 */
package app.image;

import app.color.BlendFilter;
import app.io.ChunkedByteStream;
import app.pixel.Bitmap;

public final class GifEncoder {
   public int width;
   public int height;
   public ChunkedByteStream out;
   /**
    * Null means no transparency; otherwise quantizeColors picks the nearest used palette entry as
    * transparentIndex, and writeGraphicControl sets the transparency flag.
    */
   public Integer transparentColor;
   public Bitmap image;
   /**
    * Written as a 16-bit little-endian value in the graphic control block.
    */
   public int frameDelay;
   public boolean started;
   public byte[] indexedPixels;
   public int colorDepth;
   public byte[] colorTable;
   /**
    * Must already hold at least 256 entries before quantizeColors runs; after it runs, an entry is
    * true when at least one pixel maps to that palette index.
    */
   public boolean[] usedEntries;
   public int paletteSize;
   public int loopCount;
   public int transparentIndex;
   /**
    * BGR triples from fillPixels; quantizeColors consumes them and sets this field back to null.
    */
   public byte[] pixels;
   public boolean firstFrame;
   public boolean finished;

   // Trains a 256-entry colour network on the BGR pixels, builds the palette from it and maps every pixel to its nearest entry.
   public final void quantizeColors() {
      byte[] pixels = this.pixels;
      int length = pixels.length;
      int pixelCount = length / 3;
      this.indexedPixels = new byte[pixelCount];
      int[] netIndex = new int[256];
      int[] bias = new int[256];
      int[] freq = new int[256];
      int[] radPower = new int[32];
      int[][] network = new int[256][];

      // Neuron i starts as a grey of value i * 16 in every channel, for example 160 for neuron 10,
      // which is colour i on the same four-fraction-bit scale that the samples get from the shift
      // by 4 below.
      for (int i = 0; i < 256; ++i) {
         int[] neuron = new int[4];
         network[i] = neuron;
         int value = (i << 12) / 256;
         neuron[2] = value;
         neuron[1] = value;
         neuron[0] = value;
         freq[i] = 256;
         bias[i] = 0;
      }

      int closestIndex = 0;
      int sampleFactor;
      // Images of fewer than 503 pixels are sampled at every pixel; larger ones sample about one
      // pixel in ten.
      if (length < 1509) {
         sampleFactor = 1;
      } else {
         sampleFactor = 10;
      }

      // The decrement is 30 for full sampling and 33 for one-in-ten sampling. For a 100x100 image,
      // length 30000 gives 1000 samples, with learning decay every 10 samples.
      int alphaDecrement = (sampleFactor - 1) / 3 + 30;
      int samplePixels = length / (sampleFactor * 3);
      int delta = samplePixels / 100;

      for (int i = 0; i < 32; ++i) {
         // The operator order makes entry 0 equal to 262144, the divisor used for neighbours, so a
         // full-strength pull moves a neuron all the way. Entry 1 is 261120, roughly 0.996 of the
         // distance.
         radPower[i] = (1024 - i * i) * 256 / 1024 * 1024;
      }

      // stride through the image by a multiple of a prime that does not divide its length
      int step = 1509;
      // Every step is a multiple of 3, and length is too, so position always lands on the blue
      // byte of a pixel. For example, 30000 % 499 is 60, so that image uses step 1497.
      if (length < 1509) {
         step = 3;
      } else if (length % 499 != 0) {
         step = 1497;
      } else if (length % 491 != 0) {
         step = 1473;
      } else if (length % 487 != 0) {
         step = 1461;
      }

      // A radius of 2048 gives rad = 2048 >> 6 = 32 neighbours on each side; alpha 1024 means the
      // winner moves the full distance to the sample.
      int radius = 2048;
      int alpha = 1024;
      int sample = 0;
      int position = 0;
      int rad = 32;

      while (sample < samplePixels) {
         int blue = (pixels[position] & 255) << 4;
         int green = (pixels[position + 1] & 255) << 4;
         int red = (pixels[position + 2] & 255) << 4;
         int bestDistance = Integer.MAX_VALUE;
         int bestBiasDistance = Integer.MAX_VALUE;
         int bestPos = -1;
         int bestBiasPos = -1;

         // The distance is the sum of absolute channel differences in shifted units; the loop
         // tracks both the plain nearest neuron and the nearest one after the bias adjustment.
         for (int n = 0; n < 256; ++n) {
            int[] neuron = network[n];
            int distance = neuron[0] - blue;
            if (distance < 0) {
               distance = -distance;
            }

            int part = neuron[1] - green;
            if (part < 0) {
               part = -part;
            }

            distance += part;
            part = neuron[2] - red;
            if (part < 0) {
               part = -part;
            }

            distance += part;
            if (distance < bestDistance) {
               bestDistance = distance;
               bestPos = n;
            }

            int biasDistance = distance - (bias[n] >> 12);
            if (biasDistance < bestBiasDistance) {
               bestBiasDistance = biasDistance;
               bestBiasPos = n;
            }

            // Each neuron's frequency decays by 1/1024, and the decayed amount is added to its
            // bias. From the starting 256, the shift yields 0, so nothing changes until a neuron's
            // frequency reaches 1024.
            int frequency = freq[n];
            int betaFreq = frequency >> 10;
            freq[n] = frequency - betaFreq;
            bias[n] += betaFreq << 10;
         }

         // The plain winner gains frequency and loses 65536 bias, which adds 16 to its biased
         // distance per win and favours neurons that seldom win; only the biased winner is moved.
         freq[bestPos] += 64;
         bias[bestPos] -= 65536;
         int[] winner = network[bestBiasPos];
         int value = winner[0];
         // The neuron moves alpha/1024 of the way towards the sample.
         winner[0] = value - (value - blue) * alpha / 1024;
         value = winner[1];
         winner[1] = value - (value - green) * alpha / 1024;
         value = winner[2];
         winner[2] = value - (value - red) * alpha / 1024;

         // pull the neighbours of the winner towards the sample
         if (rad != 0) {
            // The window is clamped to the open range -1 to 256, so up and down only touch indices
            // 0 to 255, and m counts the distance from the winner, reaching at most rad - 1.
            int low = bestBiasPos - rad;
            if (low < -1) {
               low = -1;
            }

            int high = bestBiasPos + rad;
            if (high > 256) {
               high = 256;
            }

            int up = bestBiasPos + 1;
            int down = bestBiasPos - 1;
            int m = 1;

            while (up < high || down > low) {
               // A neighbour moves power/262144 of the way to the sample, so the pull gets weaker
               // as m grows.
               int power = radPower[m];
               ++m;
               if (up < high) {
                  int[] neighbour = network[up];
                  ++up;

                  try {
                     int channel = neighbour[0];
                     neighbour[0] = channel - (channel - blue) * power / 262144;
                     channel = neighbour[1];
                     neighbour[1] = channel - (channel - green) * power / 262144;
                     channel = neighbour[2];
                     neighbour[2] = channel - (channel - red) * power / 262144;
                  } catch (Exception e) {
                  }
               }

               if (down > low) {
                  int[] neighbour = network[down];
                  --down;

                  try {
                     int channel = neighbour[0];
                     neighbour[0] = channel - (channel - blue) * power / 262144;
                     channel = neighbour[1];
                     neighbour[1] = channel - (channel - green) * power / 262144;
                     channel = neighbour[2];
                     neighbour[2] = channel - (channel - red) * power / 262144;
                  } catch (Exception e) {
                  }
               }
            }
         }

         position += step;
         // The else branch has length of at least 1509, which is no smaller than any step, so one
         // subtraction is enough to bring position back below length.
         if (position >= length) {
            position -= length;
         }

         ++sample;
         // Fewer than 100 sampled pixels would give delta 0, and the modulo below would then
         // divide by zero.
         if (delta == 0) {
            delta = 1;
         }

         if (sample % delta == 0) {
            // For example, radius 2048 loses 68 to become 1980, so rad becomes 30. Once rad is 1
            // or less it is set to 0, and neighbours are no longer pulled.
            alpha -= alpha / alphaDecrement;
            radius -= radius / 30;
            rad = radius >> 6;
            if (rad <= 1) {
               rad = 0;
            }

            // The pull table is rebuilt for the new rad and alpha; entries at rad or above are
            // left as they are, since m never reaches them.
            for (int i = 0; i < rad; ++i) {
               int radSquared = rad * rad;
               radPower[i] = (radSquared - i * i) * 256 / radSquared * alpha;
            }
         }
      }

      for (int i = 0; i < 256; ++i) {
         int[] neuron = network[i];
         // The shift back by 4 returns each channel to 0 to 255, and neuron[3] keeps the neuron's
         // original index, which later becomes its palette index.
         neuron[0] >>= 4;
         neuron[1] >>= 4;
         neuron[2] >>= 4;
         neuron[3] = i;
      }

      // sort the network by green and build the green index used for lookups
      int previousColor = 0;
      int startPos = 0;
      int next;
      for (int i = 0; i < 256; i = next) {
         int[] neuron = network[i];
         int smallValue = neuron[1];
         next = i + 1;
         int smallPos = i;

         for (int j = next; j < 256; ++j) {
            int candidate = network[j][1];
            if (candidate < smallValue) {
               smallValue = candidate;
               smallPos = j;
            }
         }

         int[] smallest = network[smallPos];
         if (i != smallPos) {
            int swap = smallest[0];
            smallest[0] = neuron[0];
            neuron[0] = swap;
            swap = smallest[1];
            smallest[1] = neuron[1];
            neuron[1] = swap;
            swap = smallest[2];
            smallest[2] = neuron[2];
            neuron[2] = swap;
            swap = smallest[3];
            smallest[3] = neuron[3];
            neuron[3] = swap;
         }

         // When green changes, the finished run's value points at the run's midpoint, and any
         // skipped green values point at i. For example, a run of green 40 at positions 10 to 13
         // followed by green 45 at 14 gives netIndex[40] = 12 and netIndex[41..44] = 14.
         if (smallValue != previousColor) {
            netIndex[previousColor] = startPos + i >> 1;

            while (++previousColor < smallValue) {
               netIndex[previousColor] = i;
            }

            startPos = i;
            previousColor = smallValue;
         }
      }

      // The last run is closed against position 255, and every green above the largest one maps to
      // 255.
      netIndex[previousColor] = startPos + 255 >> 1;
      ++previousColor;

      for (; previousColor < 256; ++previousColor) {
         netIndex[previousColor] = 255;
      }

      byte[] palette = new byte[768];
      int[] order = new int[256];

      // order inverts the sort, so palette entry k comes from the neuron whose original index is
      // k, which matches the neuron[3] values returned by the lookup below.
      for (int i = 0; i < 256; ++i) {
         order[network[i][3]] = i;
      }

      int paletteOffset = 0;
      for (int i = 0; i < 256; ++i) {
         int[] neuron = network[order[i]];
         palette[paletteOffset] = (byte)neuron[0];
         palette[paletteOffset + 1] = (byte)neuron[1];
         palette[paletteOffset + 2] = (byte)neuron[2];
         paletteOffset += 3;
      }

      this.colorTable = palette;

      // BGR to RGB
      byte[] colorTable = this.colorTable;
      boolean[] usedEntries = this.usedEntries;
      for (int i = 0; i < colorTable.length; i += 3) {
         byte swap = colorTable[i];
         colorTable[i] = colorTable[i + 2];
         colorTable[i + 2] = swap;
         // The usage flags are reset here, so only pixels from this pass count.
         usedEntries[i / 3] = false;
      }

      int pixelOffset = 0;
      for (int i = 0; i < pixelCount; ++i) {
         byte[] source = this.pixels;
         int blue = source[pixelOffset] & 255;
         int green = source[pixelOffset + 1] & 255;
         int red = source[pixelOffset + 2] & 255;
         pixelOffset += 3;
         // The search starts where the pixel's green lies in the sorted network and walks both
         // ways. A direction stops as soon as the green difference alone reaches bestDistance,
         // because entries further along differ more in green. The starting 1000 is above the
         // largest possible distance of 765, so the first entry checked always sets best.
         int up = netIndex[green];
         int best = -1;
         int bestDistance = 1000;
         int down = up - 1;

         while (up < 256 || down >= 0) {
            if (up < 256) {
               int[] neuron = network[up];
               int distance = neuron[1] - green;
               if (distance >= bestDistance) {
                  up = 256;
               } else {
                  ++up;
                  if (distance < 0) {
                     distance = -distance;
                  }

                  int part = neuron[0] - blue;
                  if (part < 0) {
                     part = -part;
                  }

                  distance += part;
                  if (distance < bestDistance) {
                     part = neuron[2] - red;
                     if (part < 0) {
                        part = -part;
                     }

                     distance += part;
                     if (distance < bestDistance) {
                        best = neuron[3];
                        bestDistance = distance;
                     }
                  }
               }
            }

            if (down >= 0) {
               int[] neuron = network[down];
               int distance = green - neuron[1];
               if (distance >= bestDistance) {
                  down = -1;
                  continue;
               }

               --down;
               if (distance < 0) {
                  distance = -distance;
               }

               int part = neuron[0] - blue;
               if (part < 0) {
                  part = -part;
               }

               distance += part;
               if (distance < bestDistance) {
                  part = neuron[2] - red;
                  if (part < 0) {
                     part = -part;
                  }

                  distance = part + distance;
                  if (distance < bestDistance) {
                     best = neuron[3];
                     bestDistance = distance;
                  }
               }
            }
         }

         usedEntries[best] = true;
         this.indexedPixels[i] = (byte)best;
      }

      // The BGR data is released, so fillPixels must run again before another quantizeColors. A
      // palette size of 7 is the GIF size field for 2^(7+1) = 256 entries.
      this.pixels = null;
      this.colorDepth = 8;
      this.paletteSize = 7;
      Integer transparent = this.transparentColor;
      // The transparent index is the used entry nearest to the colour by squared RGB distance;
      // unused entries are skipped. If no entry is used, closestIndex stays 0.
      if (transparent != null) {
         int rgb = transparent;
         byte[] table = this.colorTable;
         if (table == null) {
            closestIndex = -1;
         } else {
            int red = rgb >>> 16 & 255;
            int green = rgb >>> 8 & 255;
            int blue = rgb & 255;
            int tableLength = table.length;
            int minDistance = 16777216;

            for (int i = 0; i < tableLength; i += 3) {
               byte[] entries = this.colorTable;
               int dr = red - (entries[i] & 255);
               int dg = green - (entries[i + 1] & 255);
               int db = blue - (entries[i + 2] & 255);
               int distance = db * db + (dg * dg + dr * dr);
               int entry = i / 3;
               if (usedEntries[entry] && distance < minDistance) {
                  minDistance = distance;
                  closestIndex = entry;
               }
            }
         }

         this.transparentIndex = closestIndex;
      }
   }

   /**
    * If the image is not exactly width by height, it is first drawn at 0,0 into a new bitmap of
    * that size. Pixels are then stored row by row as blue, green, red, the byte order
    * quantizeColors reads.
    */
   public final void fillPixels() {
      int imageWidth = image.getWidth5();
      int imageHeight = image.getHeight5();
      int width = this.width;
      if (imageWidth != width || imageHeight != height) {
         Bitmap scaled = Bitmap.create(width, height);
         scaled.drawBitmap(image, 0, 0, BlendFilter.BLEND_MODE_7);
         image = scaled;
      }

      pixels = new byte[this.width * 3 * height];
      int offset = 0;

      for (int y = 0; y < height; ++y) {
         for (int x = 0; x < this.width; ++x) {
            pixels[offset] = image.getBlue(x, y);
            pixels[offset + 1] = image.getGreen(x, y);
            pixels[offset + 2] = image.getRed(x, y);
            offset += 3;
         }
      }

   }

   /**
    * Writes the graphic control extension: the introducer, the label and a block size of 4, then
    * the packed byte, the delay, the transparent index and a zero terminator.
    */
   public final void writeGraphicControl() {
      out.putByte((byte)33);
      out.putByte((byte)-7);
      out.putByte((byte)4);
      int transparentFlag;
      int disposal;
      if (transparentColor == null) {
         transparentFlag = 0;
         disposal = 0;
      } else {
         transparentFlag = 1;
         disposal = 2;
      }

      // With a transparent colour, the packed byte is (2 << 2) | 1 = 9 (disposal 2 plus the
      // transparency flag); without one it is 0.
      out.putByte((byte)(disposal << 2 | transparentFlag));
      this.writeShort(frameDelay);
      out.putByte((byte)transparentIndex);
      out.putByte((byte)0);
   }

   /**
    * Writes an application extension with its 11-character identifier, then a 3-byte sub-block
    * holding id 1 and the 16-bit loop count, then a zero terminator.
    */
   public final void writeLoopExtension() {
      out.putByte((byte)33);
      out.putByte((byte)-1);
      out.putByte((byte)11);

      for(int i = 0; i < 11; ++i) {
         char letter = "NETSCAPE2.0".charAt(i);
         out.putByte((byte)letter);
      }

      out.putByte((byte)3);
      out.putByte((byte)1);
      this.writeShort(loopCount);
      out.putByte((byte)0);
   }

   public final void writeColorTable() {
      ChunkedByteStream stream = out;
      byte[] table = colorTable;
      stream.write(table, 0, table.length);
      // Pads the table with zero bytes up to 768, that is 256 RGB entries; a table from
      // quantizeColors is already 768 bytes long, so the padding is empty.
      int padding = 768 - colorTable.length;

      for(int i = 0; i < padding; ++i) {
         out.putByte((byte)0);
      }

   }

   /**
    * LZW-compresses indexedPixels into GIF image data. The pair of prefix code and next pixel is
    * looked up in a 5003-slot open-addressing table, and each miss emits the prefix and adds the
    * pair as a new code.
    */
   public final void encodeLzw() {
      int width = this.width;
      int height = this.height;
      byte[] indexedPixels = this.indexedPixels;
      int colorDepth = this.colorDepth;
      LzwEncoder encoder = new LzwEncoder();
      encoder.hashTable = new int[5003];
      encoder.codeTable = new int[5003];
      encoder.freeCode = 0;
      encoder.clearPending = false;
      encoder.bitBuffer = 0;
      encoder.bitCount = 0;
      encoder.bitMasks = new int[]{0x0000, 0x0001, 0x0003, 0x0007, 0x000F, 0x001F, 0x003F, 0x007F, 0x00FF, 0x01FF, 0x03FF, 0x07FF, 0x0FFF, 0x1FFF, 0x3FFF, 0x7FFF, 0xFFFF};
      encoder.packet = new byte[256];
      encoder.pixels = indexedPixels;
      // With colour depth 8, the stream records 8; codes start at 9 bits, clear is 256, end is
      // 257, and the first free code is 258.
      int initCodeSize = Math.max(2, colorDepth);
      ChunkedByteStream stream = out;
      stream.putByte((byte)initCodeSize);
      int pixelCount = width * height;
      encoder.pixelCount = pixelCount;
      encoder.curPixel = 0;
      int bits = initCodeSize + 1;
      encoder.initCodeSize = bits;
      encoder.clearPending = false;
      encoder.codeSize = bits;
      encoder.maxCode = (1 << bits) - 1;
      int clearCode = 1 << initCodeSize;
      encoder.clearFlag = clearCode;
      encoder.endCode = clearCode + 1;
      encoder.freeCode = clearCode + 2;
      encoder.packetLength = 0;
      int entry;
      // The first pixel becomes the current prefix, so the main loop starts from the second pixel.
      if (pixelCount == 0) {
         entry = -1;
      } else {
         encoder.pixelCount = pixelCount - 1;
         encoder.curPixel = 1;
         entry = encoder.pixels[0] & 255;
      }

      // Doubling from 5003 takes four steps to pass 65536, so hashShift ends up as 4. pixel << 4
      // XOR a 12-bit prefix then stays below 4096, inside the table.
      int hashShift = 0;
      for (int size = 5003; size < 65536; size *= 2) {
         ++hashShift;
      }

      hashShift = 8 - hashShift;

      for (int i = 0; i < 5003; ++i) {
         encoder.hashTable[i] = -1;
      }

      encoder.writeCode(encoder.clearFlag, stream);

      nextPixel:
      while(true) {
         int remaining = encoder.pixelCount;
         int pixel;
         if (remaining == 0) {
            pixel = -1;
         } else {
            encoder.pixelCount = remaining - 1;
            int index = encoder.curPixel++;
            pixel = encoder.pixels[index] & 255;
         }

         if (pixel == -1) {
            encoder.writeCode(entry, stream);
            encoder.writeCode(encoder.endCode, stream);
            stream.putByte((byte)0);
            return;
         }

         // The key packs the pixel above the 12-bit prefix code, so each prefix-pixel pair gets a
         // distinct key.
         int code = (pixel << 12) + entry;
         int hash = pixel << hashShift ^ entry;
         int[] htab = encoder.hashTable;
         int current = htab[hash];
         int[] codeTable = encoder.codeTable;
         // On a hit, the longer string's code becomes the prefix and nothing is written yet.
         if (current == code) {
            entry = codeTable[hash];
            continue;
         }

         // secondary hash on collision
         if (current >= 0) {
            // The probe steps backwards by 5003 - hash and wraps, so it only ends on a match or an
            // empty slot, which is marked by a negative value.
            int displacement = 5003 - hash;
            if (hash == 0) {
               displacement = 1;
            }

            int probe;
            do {
               hash -= displacement;
               if (hash < 0) {
                  hash += 5003;
               }

               probe = htab[hash];
               if (probe == code) {
                  entry = codeTable[hash];
                  continue nextPixel;
               }
            } while (probe >= 0);
         }

         // On a miss, the prefix code is written and the pair takes the next free code, as long as
         // fewer than 4096 codes are in use.
         encoder.writeCode(entry, stream);
         int freeCode = encoder.freeCode;
         if (freeCode < 4096) {
            encoder.freeCode = freeCode + 1;
            codeTable[hash] = freeCode;
            htab[hash] = code;
         } else {
            // When all 4096 codes are used, the table is emptied, numbering restarts at clear + 2,
            // and a clear code is emitted with clearPending set for writeCode.
            for (int i = 0; i < 5003; ++i) {
               encoder.hashTable[i] = -1;
            }

            int clear = encoder.clearFlag;
            encoder.freeCode = clear + 2;
            encoder.clearPending = true;
            encoder.writeCode(clear, stream);
         }

         // The current pixel starts the next prefix.
         entry = pixel;
      }
   }

   /**
    * Writes the low byte first; for example, 300 becomes 2C 01.
    */
   public final void writeShort(int value) {
      ChunkedByteStream stream = out;
      stream.putByte((byte)(value & 255));
      stream.putByte((byte)(value >> 8 & 255));
   }
}
