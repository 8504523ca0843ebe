package app.editor6;

import app.frames.Layer;
import app.vfs.VfsFile;

/**
 * What the layer dialog's buttons report to: the layer being edited and the editing session whose
 * files the dialog browses.
 */
public class ScreenHost {
   /** The layer the dialog edits; null while a new one is being made. */
   public Layer layer;
   public final Session session;

   public ScreenHost(Session session, Layer layer) {
      this.session = session;
      this.layer = layer;
   }

   /**
    * An editing session; its resolver looks the session's files up.
    */
   public static final class Session {
      public final Resolver resolver;

      public Session(Resolver resolver) {
         this.resolver = resolver;
      }
   }

   /**
    * Looks files up below one folder, the root that file panels open at.
    */
   public static final class Resolver {
      public final VfsFile root;

      public Resolver(VfsFile root) {
         this.root = root;
      }
   }
}
