/*
 * Base for services that translate markup text segment by segment and then rebuild it. translate
 * parses the text, and translateChildren walks the tree depth-first, adding one empty ValueHolder
 * per text segment and starting the request that fills it. When the loader is done, a
 * TranslateTask calls translateTree, which walks the tree in the same order, writes the tags back
 * through the decoration, and takes the results in turn. Subclasses supply the service info and
 * the request for a single segment.
 */
package app.translate;

import app.codec5.TypedCodec;
import app.collect.ObjectList;
import app.collect.TextBuilder;
import app.error.FatalError;
import app.locale.Language;
import app.markup.Decoration;
import app.markup.Element;
import app.markup.RootElement;
import app.async.AsyncCallback;
import app.asset.AsyncLoader;
import app.asset.ProgressCallback;
import app.asset.ValueHolder;
import locale.AppLocale;
import text.markup.StringUtils;
import text.markup2.MarkupTags;

public abstract class TranslationService extends TranslatorBase {
   /**
    * Built on the first getServices call and returned on every later one; the dummy service is not
    * in the list.
    */
   public static ServiceInfo2[] services;
   public static final TypedCodec lookupCache = new TypedCodec(12);

   public static ServiceInfo2[] getServices() {
      if(services == null) {
         services = new ServiceInfo2[]{GoogleTranslator.GOOGLE, YandexTranslator.YANDEX, MicrosoftTranslator.MICROSOFT, MyMemoryTranslator.MYMEMORY};
      }

      return services;
   }

   public static String translateTree(Decoration decoration, Element element, ObjectList results, AppLocale targetLocale) throws FatalError {
      // A one-element array acts as a cursor shared across the recursion, so each text segment
      // takes the next result.
      return translateTree(decoration, element, results, targetLocale, new int[1]);
   }

   private static String translateTree(Decoration decoration, Element element, ObjectList results, AppLocale targetLocale, int[] cursor) throws FatalError {
      TextBuilder builder = new TextBuilder(256);
      for(int i = 0; i < element.childCount(); ++i) {
         Element child = element.child(i);
         if(child.isTag()) {
            decoration.writeOpenTag(builder, child);
            builder.append(translateTree(decoration, child, results, targetLocale, cursor));
            decoration.writeCloseTag(builder, child);
         } else {
            // Reads the next entry in turn; the order of entries in results must match the order of
            // text segments visited by translateChildren.
            String translated = (String)((ValueHolder)results.get(cursor[0]++)).value;
            // If the source segment or its translation is empty, nothing is written for that
            // segment.
            if(child.name().length() > 0 && translated.length() > 0) {
               if(translated.contains("\\u00") && !child.name().contains("\\u00")) {
                  throw new FatalError("Translation result seems wrong, i.e. {0} found.", new Object[]{"\\u00"}, 0);
               }

               Language japanese = Language.JA;
               Language language = targetLocale.language;
               // keep a leading space of the source text, except for languages written without spaces
               if(language != japanese && language != Language.ZH && child.name().charAt(0) == ' ' && translated.charAt(0) != ' ') {
                  builder.append(' ');
               }

               // turn the protected placeholders back into {n}
               for(int j = 0; j < 100; ++j) {
                  translated = StringUtils.replaceAll(translated, "{0000" + j + "}", "{" + j + "}");
               }

               String escaped = MarkupTags.escape(translated);
               // After escaping, ^[n^] forms are also mapped to {n}, again for 0 to 99.
               for(int j = 0; j < 100; ++j) {
                  escaped = StringUtils.replaceAll(escaped, "^[" + j + "^]", "{" + j + "}");
               }

               builder.append(escaped);
               // keep a trailing space of the source text likewise
               if(child.name().length() >= 2 && language != Language.JA && language != Language.ZH
                     && child.name().charAt(child.name().length() - 1) == ' ' && escaped.charAt(escaped.length() - 1) != ' ') {
                  builder.append(' ');
               }
            }
         }
      }

      return builder.toString();
   }

   @Override
   public final void translate(AsyncCallback callback, String text, AppLocale sourceLocale, AppLocale targetLocale) {
      try {
         Decoration decoration = Decoration.WRAP;
         // The same decoration parses the text here and writes the tags back in translateTree.
         RootElement root = Element.parse(decoration, text);
         ObjectList results = new ObjectList(16, true);
         AsyncLoader loader = AsyncLoader.create();
         this.translateChildren(loader, root, results, sourceLocale, targetLocale);
         // Every segment request has already started before the completion task is set on the
         // loader.
         loader.setCallDone(new TranslateTask(this, (TranslateRetry)callback, decoration, root, results, sourceLocale, targetLocale));
      } catch (Exception e) {
         // Parse errors and failures while starting requests go to the callback; callback must be
         // a TranslateRetry, because it is cast to that type.
         callback.onFailure(e);
      }
   }

   public final void translateChildren(AsyncLoader loader, Element element, ObjectList results, AppLocale sourceLocale, AppLocale targetLocale) {
      for(int i = 0; i < element.childCount(); ++i) {
         Element child = element.child(i);
         if(child.isTag()) {
            this.translateChildren(loader, child, results, sourceLocale, targetLocale);
         } else {
            String text = child.name();
            // protect {n} placeholders from being translated
            for(int j = 0; j < 100; ++j) {
               // For example, "Hi {1}" is sent as "Hi {00001}".
               text = StringUtils.replaceAll(text, "{" + j + "}", "{0000" + j + "}");
            }

            // The holder is added before its request starts, so its slot matches the segment's
            // order even when replies arrive out of order.
            results.add(new ValueHolder(null));
            this.requestTranslation(loader.newDecodedLoad((ValueHolder)results.itemAt(results.size - 1)), text, sourceLocale, targetLocale);
         }
      }
   }

   @Override
   public final String toString() {
      return this.info().toString();
   }

   public abstract ServiceInfo2 info();

   public abstract void requestTranslation(ProgressCallback callback, String text, AppLocale sourceLocale, AppLocale targetLocale);
}
