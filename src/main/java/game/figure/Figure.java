package game.figure;

import app.codec.TypeCodec;
import app.config.ConfigReport;
import app.editor.AbstractFontRenderer;
import app.effects.InsetWrapper;
import app.effects.NodeGroup;
import app.effects.ScaledNode;
import app.effects.VariantEffect;
import app.layout2.Flip;
import app.model2.DualStageFilter;
import app.objects.LocalizedText;
import app.pixel.SimpleCanvas;
import galvorio.VectorPath;
import game.sfx.GfxBase;
import game.sfx.MultiLayerIcon;

public final class Figure {
   public static final TypeCodec DEFAULT_LAYOUT = new TypeCodec(29);
   public MultiLayerIcon body;
   public MultiLayerIcon bodyMirror;
   public MultiLayerIcon talk;
   public MultiLayerIcon talkMirror;
   public GfxBase back;
   public int offset;
   public DualStageFilter frontImage;
   public DualStageFilter mirrorImage;
   public DualStageFilter backImage;

   public static Figure create() {
      Figure ret = new Figure();
      ret.body = null;
      ret.bodyMirror = null;
      ret.talk = null;
      ret.talkMirror = null;
      ret.back = null;
      ret.offset = 0;
      ret.buildImages();
      return ret;
   }

   public final void buildImages() {
      MultiLayerIcon body = this.body;
      MultiLayerIcon talk = this.talk;
      this.frontImage = new DualStageFilter(body, talk);
      SimpleCanvas left = this.bodyMirror;
      if (left == null) {
         Flip flip = Flip.FLIP_X;
         left = new VariantEffect(body);
      }

      SimpleCanvas right = this.talkMirror;
      if (right == null) {
         Flip flip = Flip.FLIP_X;
         right = new VariantEffect(this.talk);
      }

      this.mirrorImage = new DualStageFilter(left, right);
      GfxBase back = this.back;
      int off = this.offset;
      NodeGroup bodyGroup = AbstractFontRenderer.createLayerGroup(back, new InsetWrapper(off, 260 - off, body));
      ScaledNode bodyBack = new ScaledNode(bodyGroup, 0.6F);
      InsetWrapper talkInset = new InsetWrapper(off, 260 - off, talk);
      ScaledNode talkBack = new ScaledNode(talkInset, 0.6F);
      this.backImage = new DualStageFilter(bodyBack, talkBack);
   }

   public final void setParts(MultiLayerIcon body, MultiLayerIcon bodyMirror, MultiLayerIcon talk, MultiLayerIcon talkMirror, GfxBase back, int offset) {
      this.body = body;
      this.bodyMirror = bodyMirror;
      this.talk = talk;
      this.talkMirror = talkMirror;
      this.back = back;
      this.offset = offset;
      this.buildImages();
   }

   public final VectorPath validate(LocalizedText loc) {
      VectorPath report = new VectorPath('\u0000', 2);
      if (this.body == null) {
         report.addFormatted("Figure.'body' is null for {0}.", loc);
      }

      if (this.body != null) {
         this.body.computeDimensions();
         if (this.body.width != 400 || this.body.height != 420) {
            ConfigReport.getApp().getConfig();
            report.addFormatted("Figure.'body' has wrong dimension, i.e. should be 400x420 for {0}.", loc);
         }
      }

      if (this.bodyMirror != null) {
         this.bodyMirror.computeDimensions();
         if (this.bodyMirror.width != 400 || this.bodyMirror.height != 420) {
            ConfigReport.getApp().getConfig();
            report.addFormatted("Figure.'bodyMirror' has wrong dimension, i.e. should be 400x420 for {0}.", loc);
         }
      }

      if (this.talk != null) {
         this.talk.computeDimensions();
         if (this.talk.width != 400 || this.talk.height != 420) {
            ConfigReport.getApp().getConfig();
            report.addFormatted("Figure.'talk' has wrong dimension, i.e. should be 400x420 for {0}.", loc);
         }
      }

      if (this.talkMirror != null) {
         this.talkMirror.computeDimensions();
         if (this.talkMirror.width != 400 || this.talkMirror.height != 420) {
            ConfigReport.getApp().getConfig();
            report.addFormatted("Figure.'talkMirror' has wrong dimension, i.e. should be 400x420 for {0}.", loc);
         }
      }

      if (this.back == null) {
         report.addFormatted("Figure.'back' is null for {0}.", loc);
      }

      if (this.back != null && (this.back.getWidth() != 140 || this.back.getHeight() != 160)) {
         ConfigReport.getApp().getConfig();
         report.addFormatted("Figure.'back' has wrong dimension, i.e. should be 140x160 for {0}.", loc);
      }

      return report;
   }
}
