/*
 * Reads and writes four record types (AutoTile, TileOverlay, ShapeRef and SpriteRef) through one
 * class, choosing the layout by the kind fixed at construction. writeValue and readBody hold
 * mirrored switch arms, so each arm's field order must match its partner. readBody also receives a
 * stream version that gates fields added later to the overlay layout. The AutoTile arm nests
 * overlays by delegating to TileOverlay.codec, and every arm treats the context object as a
 * Resolver.
 */
package app.game.model;

import app.asset.AssetCache;
import app.color.Chroma;
import app.color.HsvColor;
import app.crash.Diagnostics;
import app.error.IoError;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import game.assets.Resolver;
import game.sfx.MultiLayerIcon;

/**
 * Versioned stream codec for the cell-content records, chosen by
 * {@link #kind}: {@code 0} {@link AutoTile}, {@code 1}
 * {@link TileOverlay}, {@code 2} {@link ShapeRef}, otherwise
 * {@link SpriteRef}.
 */
public final class TileCodec extends AssetCache {

  /** The record being (de)serialized; switched over by each
   *  {@link #readBody}/{@link #writeValue} arm. */
  public final int kind;

  /**
   * TileOverlay.codec passes 1 here. Kinds other than 0, 1 and 2 all take the SpriteRef arms.
   */
  public TileCodec(final int k) { this.kind = k; }

  // AssetCache codec protocol
  // ------------------------------------------------

  @Override
  public final int getTypeTag() {
    // Kind 1 reports 3, which is the highest version the kind 1 reader branches on. Every other
    // kind reports 1.
    switch (kind) {
      case 0:
        return 1;

      case 1:
        return 3;

      case 2:
        return 1;

      default:
        return 1;
    }
  }

  @Override
  public final void writeValue(TaggedWriter out, Object context, Object content)
      throws IoError {
    // The context and content are cast without checks, so a record that does not match kind fails
    // with ClassCastException.
    switch (kind) {
      case 0: {
        Resolver reg = (Resolver)context;
        AutoTile at = (AutoTile)content;
        // The aspect count is narrowed to a short and read back with readShort, so both sides must
        // keep the same width. The picture count below uses a full int.
        out.writeShortValue((short)at.aspects.length);
        for (int i = 0; i < at.aspects.length; i = i + 1) {
          ActionKind.DEFAULT.write(out, at.aspects[i]);
        }

        ActionKind.DEFAULT.write(out, at.activeAspect);
        out.writeInt(at.pics.length);
        for (int i = 0; i < at.pics.length; i = i + 1) {
          // Each nested overlay runs through the kind 1 arm, and the same Resolver is passed
          // along.
          TileOverlay.codec.write(out, reg, at.pics[i]);
        }

        break;
      }

      case 1: {
        Resolver reg = (Resolver)context;
        TileOverlay pic = (TileOverlay)content;
        // Fields are written in exactly the order that readBody case 1 reads them, and the
        // version-gated fields sit at the same positions.
        LayerLevel.codec.write(out, pic.level);
        out.writeFlag(pic.visible);
        out.writeInt(pic.offset);
        out.writeInt(pic.period);
        out.writeFlag(pic.useClock);
        out.writeShortValue(pic.speedPercent);
        out.writeFlag(pic.jitter);
        out.writeFlag(pic.reverse);
        Chroma.SHARED_TIMER.write(out, pic.modifier);
        out.writeInt(pic.fadeStart);
        out.writeInt(pic.fadeEnd);
        out.writeShortValue(pic.anchorX);
        out.writeShortValue(pic.offsetX);
        out.writeShortValue(pic.offsetY);
        out.writeShortValue(pic.elevation);
        out.writeShortValue(pic.rotationSteps);
        out.writeAltTaggedInt(3);
        out.writeFlag(pic.rotates);
        out.writeAltTaggedInt(1);
        out.writeFlag(pic.lit);
        out.writeFlag(pic.shaded);
        out.writeFlag(pic.glow);
        out.writeFlag(pic.mirrored);
        out.writeShortValue((short)pic.opacity);
        // Shapes are stored as keys rather than image data; a missing shape writes a null key. On
        // read, the key is resolved back through Resolver.findGraphic.
        Diagnostics.writeIntCode(out,
            pic.shape != null ? pic.shape.key : null);
        out.writeInt(pic.colorIndex);
        out.writeAltTaggedInt(2);
        out.writeInt(pic.effectIndex);
        out.writeAltTaggedInt(1);
        Diagnostics.writeIntCode(out,
            pic.altShape != null ? pic.altShape.key : null);
        out.writeInt(pic.altIndex);
        break;
      }

      // Kind 2 and the default arm write the same single icon layout and differ only in the record
      // class they cast to.
      case 2: {
        Resolver reg = (Resolver)context;
        ShapeRef shRef = (ShapeRef)content;
        MultiLayerIcon.FACTORY.write(out, reg, shRef.shape);
        break;
      }

      default: {
        Resolver reg = (Resolver)context;
        SpriteRef spRef = (SpriteRef)content;
        MultiLayerIcon.FACTORY.write(out, reg, spRef.shape);
        break;
      }
    }
  }

  @Override
  public final Object readBody(FlowControlReader in, Object context,
      int version) {
    switch (kind) {
      case 0: {
        Resolver reg = (Resolver)context;
        AutoTile at = new AutoTile();
        // A negative count read from a damaged stream makes the array allocation throw
        // NegativeArraySizeException.
        int count = in.readShort();
        at.aspects = new ActionKind[count];
        for (int i = 0; i < count; i = i + 1) {
          at.aspects[i] = (ActionKind)ActionKind.DEFAULT.read(in);
        }

        at.activeAspect = (ActionKind)ActionKind.DEFAULT.read(in);
        int picCount = in.readInt();
        at.pics = new TileOverlay[picCount];
        for (int i = 0; i < picCount; i = i + 1) {
          at.pics[i] = (TileOverlay)TileOverlay.codec.read(in, reg);
        }

        return at;
      }

      case 1: {
        Resolver reg = (Resolver)context;
        TileOverlay pic = new TileOverlay();
        pic.level = (LayerLevel)LayerLevel.codec.read(in);
        pic.visible = in.readFlag();
        pic.offset = in.readInt();
        pic.period = in.readInt();
        pic.useClock = in.readFlag();
        pic.speedPercent = in.readShort();
        pic.jitter = in.readFlag();
        pic.reverse = in.readFlag();
        pic.modifier = (Chroma)Chroma.SHARED_TIMER.read(in);
        pic.fadeStart = in.readInt();
        pic.fadeEnd = in.readInt();
        pic.anchorX = in.readShort();
        pic.offsetX = in.readShort();
        pic.offsetY = in.readShort();
        pic.elevation = in.readShort();
        pic.rotationSteps = in.readShort();
        // Streams older than version 3 have no rotates flag, so it defaults to false and the next
        // read starts at lit.
        if (version >= 3) {
          pic.rotates = in.readFlag();
        } else {
          pic.rotates = false;
        }

        pic.lit = in.readFlag();
        pic.shaded = in.readFlag();
        pic.glow = in.readFlag();
        pic.mirrored = in.readFlag();
        pic.opacity = in.readShort();
        pic.shape = reg.findGraphic(
            Diagnostics.readIntCode(in));
        pic.colorIndex = in.readInt();
        // Streams older than version 2 have no effect index, so it defaults to 0. draw treats 0 as
        // no hue effect.
        if (version >= 2) {
          pic.effectIndex = in.readInt();
        } else {
          pic.effectIndex = 0;
        }

        // spin is never stored; it is recomputed from effectIndex on each read, so the two stay
        // consistent only if both are set this way.
        pic.spin = HsvColor.hueOf(
            pic.effectIndex);
        pic.altShape = reg.findGraphic(
            Diagnostics.readIntCode(in));
        pic.altIndex = in.readInt();
        return pic;
      }

      // The default arm below mirrors this one and builds a SpriteRef instead of a ShapeRef.
      case 2: {
        Resolver reg = (Resolver)context;
        ShapeRef shRef = new ShapeRef();
        shRef.shape = (MultiLayerIcon)MultiLayerIcon
            .FACTORY.read(in, reg);
        return shRef;
      }

      default: {
        Resolver reg = (Resolver)context;
        SpriteRef spRef = new SpriteRef();
        spRef.shape = (MultiLayerIcon)MultiLayerIcon
            .FACTORY.read(in, reg);
        return spRef;
      }
    }
  }
}
