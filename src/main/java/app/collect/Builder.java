/*
 * Builder is one class that acts as several different objects, and the int kind decides which one.
 * It can be a pair of collections kept in step, a properties-text writer (kind 7), a stream
 * consumer for byte sources (kinds 13 to 16 and the default), a network-result handler (kinds 8, 9
 * and the default), or a UI action and change listener. The constructors set primary and secondary
 * once. Each method then casts them to the types its kind expects. If kind does not match the
 * objects passed in, the error shows up as a ClassCastException at the first cast.
 */
package app.collect;

import app.action2.ConfirmListener;
import app.screens.ActivityScreen;
import actor.Actor;
import game.assets.Ref;
import app.avatar.Feature;
import app.avatar.FeatureStyle;
import app.editor.AbstractFontRenderer;
import app.editor2.ComicPanel;
import app.editor2.ConfigurePopup;
import app.editor2.Dispatcher;
import app.editor2.EditorDialog;
import app.editor2.EditorDialog2;
import app.editor2.MainMenuScreen;
import app.editor2.MusicEditorFrame;
import app.editor2.TriggerEditDialog;
import app.editor7.MapValidatedBundle;
import app.effects.FixedSizeWrapper;
import app.error.IoError;
import app.error.LevelError;
import app.ui13.GameBase;
import app.gameui.Label;
import app.task.FailureHandler;
import app.task.TaskRunner;
import app.behavior.ForwardingHandle;
import app.ids.EntryStore;
import app.ids.IntCode;
import app.ids.SlotFactory;
import app.ids.Suid;
import app.ids.Value;
import app.io.ByteSource;
import app.io.Callback;
import app.io.CharDecodingReader;
import app.io.Consumer2;
import app.io.DataInputReader;
import app.io.FlowControlReader;
import app.io.ForwardingReader;
import app.io.LimitedReader;
import app.profile2.TaskCallback;
import views.Panel;
import app.i18n.LoadTask;
import app.media.MediaListener;
import app.tasks.IdolSession;
import app.network.NetworkManager;
import callbacks.CallbackDispatcher;
import callbacks.SecondaryPanel;
import pathfinding.PathNode;
import security.keys.Permissions;
import app.pixel.Canvas;
import app.callback.RemoteClient;
import app.tasks3.RequestTask;
import media.discovery.MatchRoom;
import media.discovery.RoomController;
import app.pipeline.ResultListener;
import app.pipeline.StreamProcessor;
import app.avatar2.ActionHandler;
import app.avatar2.AvatarEditorScreen;
import avatars.AvatarPanel;
import spawn.SpawnTable;
import app.table.SingleTable;
import app.objects.Table;
import app.tasks.PermissionsCallback;
import app.gui.column.Strings;
import app.codec2.ToolList;
import app.ui.state.ButtonState;
import app.ui.state.MessageType;
import app.ui.state.Visibility;
import app.ui3.MultiListener;
import app.ui8.ChangeListener;
import app.ui8.ListMenu;
import app.account.UserId;
import ui.widget.ViewGroup;

import connection.Connection;

/**
 * Multi-purpose holder whose behaviour depends on {@link #kind}.
 */
public final class Builder implements Countable, ResultListener, Consumer2, ConfirmListener, app.ui8.Action, app.gameui.Callback, MediaListener, ChangeListener {
   /**
    * Selects the branch every switching method takes and which concrete types primary and
    * secondary must have; it is not final, so reassigning it changes how later calls interpret the
    * same two objects.
    */
   public int kind;
   /**
    * First payload object; its type depends on kind, for example the ordered list in the
    * collection kinds or the target callback in the stream kinds.
    */
   public final Object primary;
   public final Object secondary;

   /**
    * Stores the three values exactly as given, with no kind-specific setup, unlike the
    * capacity-based constructors below.
    */
   public Builder(int kind, Object primary, Object secondary, boolean unused) {
      this.kind = kind;
      this.primary = primary;
      this.secondary = secondary;
   }

   @Override
   public void onDone() {
   }

   /**
    * Hands this holder to AbstractContainerHolder.place; no other state is touched here.
    */
   public void enqueueLoad() {
      AbstractContainerHolder.place(this);
   }

   @Override
   public void onConfirm() {
   }

   @Override
   public void accept2(Object value) {
      // Each stream kind casts the incoming value to its expected type, so passing the wrong kind
      // of source throws before anything is forwarded.
      switch (this.kind) {
         case 13: {
            DataInputReader input = (DataInputReader)value;
            Callback callback = (Callback)this.primary;
            FlowControlReader reader = (FlowControlReader)this.secondary;
            callback.run(reader);
            return;
         }
         case 14: {
            ByteSource source = (ByteSource)value;
            Consumer2 consumer = (Consumer2)this.primary;
            DataInputReader reader = (DataInputReader)this.secondary;
            consumer.accept2(reader);
            return;
         }
         // Forwards the reader only after the source reports closed; calls made while it is still
         // open do nothing.
         case 15: {
            ByteSource source = (ByteSource)value;
            if (source.isClosed()) {
               Consumer2 consumer = (Consumer2)this.primary;
               ForwardingReader reader = (ForwardingReader)this.secondary;
               consumer.accept2(reader);
            }
            return;
         }
         // Frame loop: reader.remaining holds the current frame length, unusedFlag marks that a
         // length header was read and its body is pending, and counter counts headers read so far.
         case 16: {
            ByteSource source = (ByteSource)value;
            Consumer2 consumer = (Consumer2)this.primary;
            LimitedReader reader = (LimitedReader)this.secondary;

            try {
               while (!reader.closed) {
                  // Read a 4-byte big-endian length prefix once enough bytes are available.
                  if (!reader.unusedFlag && reader.remaining == 0 && source.size() >= 4) {
                     // Each read is masked to its low 8 bits before shifting, so bytes 0x00 0x00
                     // 0x01 0x02 give remaining = 258.
                     reader.remaining = (source.read() & 255) << 24 | (source.read() & 255) << 16 | (source.read() & 255) << 8 | source.read() & 255;
                     reader.unusedFlag = true;
                     ++reader.counter;
                  }

                  // The body is handed on only once the whole frame is buffered; then the flag is
                  // cleared and the loop tries the next header.
                  if (reader.unusedFlag && reader.remaining <= source.size()) {
                     // A zero-length frame clears the pending flag without calling the consumer.
                     if (reader.remaining > 0) {
                        consumer.accept2(reader);
                     }

                     reader.unusedFlag = false;
                     continue;
                  }

                  // A partial header or body while the source is still open ends this call; the
                  // next accept2 with more data resumes with the saved remaining and flag.
                  if (!source.isClosed()) {
                     return;
                  }

                  // After close, with nothing buffered and no frame pending, the consumer keeps
                  // being called while counter is below limit or closeRequested is unset; only
                  // when both fail does the method return.
                  if (!reader.unusedFlag && source.size() <= 0) {
                     if (reader.counter < reader.limit) {
                        consumer.accept2(reader);
                        continue;
                     }

                     if (!reader.closeRequested) {
                        consumer.accept2(reader);
                        continue;
                     }
                     return;
                  }

                  // Closed with a truncated header or body: the consumer is called on every pass,
                  // and the loop only leaves through reader.closed or the returns above.
                  consumer.accept2(reader);
               }
               return;
            } catch (Exception e) {
               // Any failure leaves the reader closed, with no frame pending, remaining at
               // Integer.MAX_VALUE and the wrapped error in pendingError, then gives the consumer
               // one final call so it can observe the error.
               reader.remaining = Integer.MAX_VALUE;
               reader.unusedFlag = false;
               reader.closed = true;
               reader.pendingError = IoError.wrap(e);
               consumer.accept2(reader);
            }
            return;
         }
         default: {
            // Every kind without its own case lands here and forwards the character-decoding
            // reader without inspecting the source.
            ByteSource source = (ByteSource)value;
            Consumer2 consumer = (Consumer2)this.primary;
            CharDecodingReader reader = (CharDecodingReader)this.secondary;
            consumer.accept2(reader);
         }
      }
   }

   // The pay popup's Confirm button calls onCancel (see PayClickHandler).
   @Override
   public void onCancel() {
      // The status label and this holder go into the TaskRunner, which is what receives any error
      // raised while building or sending the request.
      Label status = Strings.compose("charging[i18n]: charging", new StringBuilder(), "...", false);
      AvatarEditorScreen screen = (AvatarEditorScreen)((ActionHandler)this.secondary).target;
      IdolSession resolver = ((NetworkManager)screen.provider.contextProvider).resolver;
      TaskRunner runner = new TaskRunner(this, status, 1);
      app.avatar.Feature feature = (app.avatar.Feature)this.primary;
      Value avatarModel = screen.avatarModel;
      Connection connection = (RequestTask)resolver.connection;
      connection.getClass();
      app.io.RequestWriter processor;

      try {
         // If opening the request or writing its opcode byte (21) throws, the runner gets the
         // error and nothing is sent.
         processor = connection.beginStreamRequest();
         processor.writeByte((byte)21);
      } catch (Exception e) {
         runner.onError(e);
         return;
      }

      Value featureValue = feature.key;

      try {
         // Each optional id is written as a presence boolean followed, when present, by a one-key
         // frame holding its Suid; the feature key goes first and the avatar model second, and the
         // receiver reads them in that order.
         if (featureValue != null) {
            processor.writeBoolean(true);
            processor.beginFrame(1);
            Suid.KEY.write(processor, (Suid)featureValue.value);
            processor.writeFrameEnd();
         } else {
            processor.writeBoolean(false);
         }

         if (avatarModel != null) {
            processor.writeBoolean(true);
            processor.beginFrame(1);
            Suid.KEY.write(processor, (Suid)avatarModel.value);
            processor.writeFrameEnd();
         } else {
            processor.writeBoolean(false);
         }

         // The response is routed through a MultiListener around the same runner, so failures from
         // sending and from building both reach it.
         processor.send(new MultiListener(runner, 6));
      } catch (Exception e) {
         runner.onError(e);
      }
   }

   @Override
   public void onResult(FlowControlReader reader) {
      // Kinds 8 and 9 decode the same wire format and differ only in the callback type. The format
      // is a success flag, then a long count and that many entries; each entry is read by a fresh
      // deserializer from the RemoteClient, registered with trackListener, and stored in an
      // EntryStore. A count of 0 yields an empty store. On failure, an exception is decoded with
      // LevelError.CODEC instead.
      switch (this.kind) {
         case 8: {
            boolean success = reader.readBoolean();
            app.callbacks.ResultCallback callback = (app.callbacks.ResultCallback)this.primary;
            if (success) {
               long count = reader.readLong();
               EntryStore store = new EntryStore(count);
               long index = 0L;
               RemoteClient client;

               while (true) {
                  client = (RemoteClient)this.secondary;
                  if (index >= count) {
                     break;
                  }

                  SlotFactory slot = (SlotFactory)client.createDeserializer().read(reader);
                  client.trackListener(slot);
                  store.add(slot);
                  index += 1L;
               }

               client.getClass();
               callback.onSuccess(store);
               return;
            }

            callback.onFailure((Exception)LevelError.CODEC.read(reader));
            return;
         }
         case 9: {
            boolean success = reader.readBoolean();
            TaskCallback callback = (TaskCallback)this.primary;
            if (success) {
               long count = reader.readLong();
               EntryStore store = new EntryStore(count);
               long index = 0L;
               RemoteClient client;

               while (true) {
                  client = (RemoteClient)this.secondary;
                  if (index >= count) {
                     break;
                  }

                  SlotFactory slot = (SlotFactory)client.createDeserializer().read(reader);
                  client.trackListener(slot);
                  store.add(slot);
                  index += 1L;
               }

               client.getClass();
               callback.onSuccess(store);
               return;
            }

            callback.onFailure((Exception)LevelError.CODEC.read(reader));
            return;
         }
         default: {
            // Reads one Permissions value for each element of the EntryList in primary, so the
            // number read comes from the local list size, not from the stream.
            boolean success = reader.readBoolean();
            PermissionsCallback callback = (PermissionsCallback)this.secondary;
            if (success) {
               ObjectList entries = ((app.ids.EntryList)this.primary).buffer;
               Permissions[] permissions = new Permissions[entries.size];

               for (int i = 0; i < entries.size; i++) {
                  permissions[i] = (Permissions)Permissions.cache.read(reader);
               }

               callback.onSuccess(permissions);
            } else {
               callback.onFailure((Exception)LevelError.CODEC.read(reader));
            }
         }
      }
   }

   /**
    * Removes the value from both halves so the ordered list and the lookup structure stay
    * consistent: for kind 4 these are the Buffer2 and the Reader map, and for other kinds the
    * Buffer2 and the LongHashSet.
    */
   public void removeValue(long value) {
      switch (this.kind) {
         case 4:
            ((Buffer2)this.primary).removeValue(value);
            ((Reader)this.secondary).remove(value);
            break;
         default:
            ((Buffer2)this.primary).removeValue(value);
            ((LongHashSet)this.secondary).remove(value);
      }
   }

   @Override
   public void run3() {
      int index = 0;
      Object secondary = this.secondary;
      Object primary = this.primary;
      // Each UI kind reacts to a selection change on the widgets stored in primary and secondary.
      switch (this.kind) {
         case 19: {
            AvatarEditorScreen screen = ((AvatarPanel)secondary).screen;
            int selected = screen.typeMenu.selectedIndex;
            // Menu entry 0 means no feature; the other entries are one ahead of items, so selected
            // 3 previews items.get(2).
            if (selected <= 0) {
               screen.preview.setFeature(null);
            } else {
               screen.preview.setFeature((FeatureStyle)((ItemSource)primary).items.get(selected - 1));
            }
            return;
         }
         case 22:
            ((MainMenuScreen)secondary).getPalette().getCampaign().setCurrentIndex(((ComicPanel)primary).selectedIndex);
            return;
         case 23: {
            EditorDialog dialog = (EditorDialog)secondary;
            int selected = ((ListMenu)dialog.firstField).selectedIndex;
            // A selection of -1 (nothing chosen) only clears the actor menu; any valid selection
            // rebuilds it from the actors of the chosen Ref, in their index order.
            if (selected >= 0) {
               Ref ref = (Ref)((ObjectList)dialog.secondField).get(selected);
               ((ListMenu)dialog.fourthField).clearAll();
               for (; index < ref.source.getActorCount(); index++) {
                  Actor actor = ref.source.actorAt(index);
                  ListMenu menu = (ListMenu)dialog.fourthField;
                  String name = GameBase.translate(actor.getName());
                  Canvas icon = actor.getIcon(((MapValidatedBundle)primary).getIconSet());
                  // Each actor icon is wrapped to a fixed 16 by 16 size before being added.
                  FixedSizeWrapper wrapper = new FixedSizeWrapper(16, 16, icon);
                  menu.addItem(name, wrapper, wrapper);
               }
            } else {
               ((ListMenu)dialog.fourthField).clearAll();
            }
            return;
         }
         case 24:
            // Shows a warning with Continue first and Cancel second; the choice goes to a
            // Dispatcher built with this holder and 3.
            AbstractFontRenderer.showDialog(MessageType.WARNING, GameBase.translate("MapResized[i18n]: Map Resized"),
                  GameBase.translate("MapResizedGeneratorETC[i18n]: The map might be resized when switching from standard to a randomly generated map, or vice-versa. Are you sure you want to continue?"),
                  new Dispatcher(this, 3),
                  new CharSequence[]{GameBase.translate("Continue[i18n]: Continue"), GameBase.translate("Cancel[i18n]: Cancel")});
            return;
         case 25: {
            TriggerEditDialog dialog = (TriggerEditDialog)secondary;
            int selected = dialog.popupCombo.selectedIndex;
            ViewGroup group = (Panel)primary;
            // Combo index 0 hides the panel and drops the target. Index 1 needs a SingleTable, and
            // any higher index needs a Table. A target that already has the required type is kept,
            // so reselecting the same option does not reset it.
            if (selected > 0) {
               group.setVisibility(Visibility.VISIBLE);
               if (dialog.popupCombo.selectedIndex == 1) {
                  if (!(dialog.popupTarget instanceof SingleTable)) {
                     dialog.popupTarget = SingleTable.create();
                  }
               } else if (!(dialog.popupTarget instanceof Table)) {
                  dialog.popupTarget = Table.create();
               }
            } else {
               group.setVisibility(Visibility.INVISIBLE_GONE);
               dialog.popupTarget = null;
            }
            return;
         }
         default: {
            int selected = ((ListMenu)primary).selectedIndex;
            TriggerEditDialog dialog = (TriggerEditDialog)secondary;
            // Choosing entry 0 ("n/a") resets the spawn table and disables the Setup button until
            // another entry is picked.
            if (selected == 0) {
               dialog.setupDialog.spawnPanel.setChoice(SpawnTable.create());
               dialog.setupButton.setState(ButtonState.DISABLED);
            } else {
               dialog.setupButton.setState(ButtonState.ENABLED);
            }
         }
      }
   }

   /**
    * Removes by position while keeping the paired set or map in step with the list.
    */
   public void removeAt(int index) {
      switch (this.kind) {
         case 4:
            // Removal goes through removeValue so both the list and the map drop the value.
            this.removeValue(((Buffer2)this.primary).get(index));
            break;
         default:
            // The value is read before the index is removed so that the matching set entry can
            // still be removed afterwards.
            Buffer2 values = (Buffer2)this.primary;
            long value = values.get(index);
            values.removeIndex(index);
            ((LongHashSet)this.secondary).remove(value);
      }
   }

   @Override
   public int getCount() {
      // Returns the size of whichever half records entries in order; for kinds 3 and 5 that is the
      // IntArray of keys, which counts each distinct key once.
      switch (this.kind) {
         case 2:
            return ((ObjectList)this.primary).size;
         case 3:
            return ((IntArray)this.secondary).size;
         case 4:
            return ((Buffer2)this.primary).size;
         case 5:
            return ((IntArray)this.secondary).size;
         default:
            return ((Buffer2)this.primary).size;
      }
   }

   @Override
   public void onFailure(Exception e) {
      // Routes the error to the same callback that onResult uses for the same kind.
      switch (this.kind) {
         case 8:
            ((app.callbacks.ResultCallback)this.primary).onFailure(e);
            break;
         case 9:
            ((TaskCallback)this.primary).onFailure(e);
            break;
         default:
            ((PermissionsCallback)this.secondary).onFailure(e);
      }
   }

   @Override
   public void onChange(int from, int to) {
      // Moves one item within the backing list and then refreshes the view that shows it; kind 28
      // skips the refresh when the dialog has no handler.
      switch (this.kind) {
         case 28:
            ((Table)this.primary).entries.move(from, to);
            ActionHandler handler = (ActionHandler)((EditorDialog)this.secondary).firstField;
            if(handler != null) handler.refresh();
            break;
         default:
            ((ToolList)this.primary).items.move(from, to);
            ((MusicEditorFrame)this.secondary).panel
               .refresh();
      }
   }

   /**
    * Writes the kind 7 entries as properties text. First come the entries in primary, in list
    * order: a comment becomes "# text", a null comment becomes an empty line, and a key becomes
    * "key = value", or "key=value" when compact. A key whose value is null is written on its own.
    * After that, any props keys not present in the list are appended.
    */
   public String toText(boolean escape, boolean compact) {
      Config config = (Config)this.secondary;
      Reporter props = config.props;
      // The starting capacity assumes about 64 characters per property.
      TextBuilder builder = new TextBuilder(props.size() * 64);

      int index;
      for (index = 0; index < ((ObjectList)this.primary).size; ++index) {
         PropertyEntry entry = (PropertyEntry)((ObjectList)this.primary).get(index);
         if (entry instanceof CommentEntry) {
            String text = ((CommentEntry)entry).text;
            if (text != null) {
               builder.append("# ");
               builder.append(text);
            }
         } else {
            String key = ((KeyEntry)entry).key;
            String value = props.get(key);
            HashSupport.appendEscaped(builder, key, escape);
            if (value != null) {
               if (compact) {
                  builder.append("=");
               } else {
                  builder.append(" = ");
               }

               HashSupport.appendEscaped(builder, value, escape);
            }
         }

         builder.appendChar('\n');
      }

      // Second pass: keys that exist only in the config follow all listed entries, in the config's
      // own key order; each check scans the entry list.
      for (index = 0; index < props.size(); ++index) {
         String key = props.keyAt(index);
         if (!this.containsKey(key)) {
            String value = props.get(key);
            HashSupport.appendEscaped(builder, key, escape);
            if (value != null) {
               if (compact) {
                  builder.append("=");
               } else {
                  builder.append(" = ");
               }

               HashSupport.appendEscaped(builder, value, escape);
            }

            builder.appendChar('\n');
         }
      }

      return builder.toString();
   }

   public long lookupLong(long key) {
      return ((Reader)this.secondary).get(key, 0L);
   }

   public app.model5.Piece getEntry(int index) {
      return (app.model5.Piece)((ObjectList)this.primary).get(index);
   }

   /**
    * A linear scan that matches only KeyEntry items by equals, so comment entries never match, and
    * a missing key gives false after checking every entry.
    */
   public boolean containsKey(String key) {
      int index = 0;

      while (true) {
         if (index >= ((ObjectList)this.primary).size) {
            index = -1;
            break;
         }

         PropertyEntry entry = (PropertyEntry)((ObjectList)this.primary).get(index);
         if (entry instanceof KeyEntry && ((KeyEntry)entry).key.equals(key)) {
            break;
         }

         ++index;
      }

      return index >= 0;
   }

   /**
    * The set decides whether the key is new; only a first insertion appends it to the IntArray, so
    * the array keeps first-insertion order without duplicates.
    */
   public void clearIndex(int key) {
      Endpoint set = (Endpoint)this.primary;
      if(set.add(key))
         ((IntArray) this.secondary).add(key);
   }

   public void insertAt(int key, Object value) {
      IntObjectMap map = (IntObjectMap)this.primary;
      // A key of 0 is checked through hasZeroValue rather than locate, because this map tracks the
      // zero key separately. Only an absent key is added to the order list; put below always
      // overwrites the value.
      if(key == 0 ? !map.hasZeroValue : map.locate(key) < 0) {
         ((IntArray)this.secondary).add(key);
      }

      map.put(key, value);
   }

   public void addValue(long value) {
      // The value is appended to the list only when the set reports it as new, so duplicates are
      // ignored and the list keeps first-seen order.
      if(((LongHashSet)this.secondary).add(value)) {
         ((Buffer2)this.primary).add(value);
      }
   }

   public void putLong(long key, long value) {
      // Only a key the map does not yet hold is appended to the key list; repeated keys just get
      // their value replaced.
      Reader map = (Reader)this.secondary;
      if(!map.containsKey(key)) {
         ((Buffer2)this.primary).add(key);
      }

      map.put(key, value);
   }

   /**
    * Keeps primary and secondary as parallel lists sorted by val. The scan runs from the end and
    * inserts after the last value that is less than or equal to val, so equal values keep their
    * arrival order. For example, inserting 3 into [1, 3, 5] lands at index 2, giving [1, 3, 3, 5].
    * A val smaller than every existing value goes to the front.
    */
   public void insertSorted(Object obj, long val) {
      ObjectList objList = (ObjectList) this.primary;
      int i;
      for(i = objList.size - 1; i >= 0; --i) {
         if(val >= ((Buffer2)this.secondary).get(i)) {
            ++i;
            objList.insert(i, obj);
            ((Buffer2)this.secondary).insert(i, val);
            return;
         }
      }

      objList.insert(0, obj);
      ((Buffer2)this.secondary).insert(0, val);
   }

   /**
    * Same stable sorted insertion with int keys: nodes and keys stay parallel, equal keys keep
    * arrival order, and a key below all others is inserted at index 0.
    */
   public void insertSortedByKey(PathNode node, int key) {
      ObjectList nodes = (ObjectList)this.primary;
      int index = nodes.size - 1;

      while (true) {
         if (index < 0) {
            nodes.insert(0, node);
            ((IntArray)this.secondary).insert(0, key);
            break;
         }

         IntArray keys = (IntArray)this.secondary;
         if (key >= keys.get(index)) {
            ++index;
            nodes.insert(index, node);
            keys.insert(index, key);
            break;
         }

         --index;
      }
   }

   @Override
   public void onProgress(int choice) {
      // Only choice 0 does anything. It sends request opcode 16 carrying the match key and then
      // the user id, each as a presence flag plus an optional one-key frame. Errors from opening
      // or writing the request go to the LoadTask.
      if(choice == 0) {
         Builder list = ((ActivityScreen)((ActionHandler)this.secondary).target).list;
         list.getClass();
         Label status = Strings.compose("kicking[i18n]: kicking", new StringBuilder(), "...", false);
         Value user;
         FailureHandler failureHandler = new FailureHandler(list, status, user = (UserId)this.primary, 2);
         // The room is taken from the primary of the screen's list holder, not from this holder.
         MatchRoom room = (MatchRoom) ((ActionTask)list.primary).source;
         Value matchKey = room.match.playKey;
         RoomController host = room.host;
         host.resetIfChanged();
         Connection connection = (SecondaryPanel)host.connection;
         LoadTask task = new LoadTask(host, user, matchKey, failureHandler, 10, false);
         connection.getClass();

         try {
            app.io.RequestWriter processor = connection.beginStreamRequest();
            processor.writeByte((byte)16);
            if(matchKey != null) {
               processor.writeBoolean(true);
               processor.beginFrame(1);
               Suid.KEY.write(processor, (Suid)matchKey.value);
               processor.writeFrameEnd();
            } else {
               processor.writeBoolean(false);
            }

            if(user != null) {
               processor.writeBoolean(true);
               processor.beginFrame(1);
               Suid.KEY.write(processor, (Suid)user.value);
               processor.writeFrameEnd();
            } else {
               processor.writeBoolean(false);
            }

            processor.send(new CallbackDispatcher(task, 3));
         } catch (Exception e) {
            task.onError(e);
         }
      }
   }

   @Override
   public String toString() {
      // Delegates to whichever half holds the readable contents for the kind; kind 7 renders
      // properties text with escaping off and spaced separators.
      switch (this.kind) {
         case 0:
            ObjectList list = (ObjectList)this.primary;
            return list.toString();
         case 1:
            list = (ObjectList)this.primary;
            return list.toString();
         case 2:
            LongKeyMap longKeyMap = (LongKeyMap)this.secondary;
            return longKeyMap.toString();
         case 3:
            IntObjectMap intObjectMap = (IntObjectMap)this.primary;
            return intObjectMap.toString();
         case 4:
            Reader reader = (Reader)this.secondary;
            return reader.toString();
         case 5:
            IntArray intArray = (IntArray)this.secondary;
            return intArray.toString();
         case 6:
            Buffer2 buffer = (Buffer2)this.primary;
            return buffer.toString();
         case 7:
            return this.toText(false, false);
         default:
            return super.toString();
      }
   }

   /**
    * The argument order (secondary before primary) differs from the four-argument constructor; the
    * values are stored without any setup.
    */
   public Builder(Object secondary, Object primary, int kind) {
      this.kind = kind;
      this.secondary = secondary;
      this.primary = primary;
   }

   /**
    * Kind 12 pairs the given handle with an empty object list of capacity 256.
    */
   public Builder(ForwardingHandle handle) {
      this.kind = 12;
      this.secondary = handle;
      this.primary = new ObjectList(256, true);
   }

   /**
    * Creates the paired collections for each kind with load factor 0.75. Kind 3 is an IntObjectMap
    * plus an IntArray of key order; kind 4 is a LongList of keys plus a Reader map; kind 5 is an
    * Endpoint set plus an IntArray; kind 6 is a LongHashSet plus a LongList. Any other kind gets
    * an ObjectList with an IntArray, the pair that insertSortedByKey uses.
    */
   public Builder(int capacity, int kind) {
      this.kind = kind;
      switch(kind) {
         case 3:
            this.secondary = new IntArray(capacity);
            this.primary = new IntObjectMap(capacity, 0.75f);
            break;
         case 4:
            this.primary = new LongList(capacity);
            this.secondary = new Reader(capacity, 0.75f);
            break;
         case 5:
            this.primary = new Endpoint(capacity, 0.75f);
            this.secondary = new IntArray(capacity);
            break;
         case 6:
            this.secondary = new LongHashSet(capacity, 0.75f);
            this.primary = new LongList(capacity);
            break;
         default:
            this.primary = new ObjectList(capacity, true);
            this.secondary = new IntArray(capacity);
      }

   }

   /**
    * Kind 10 holds two AiPlanFactory objects built with 0 and 1; any other kind gets the
    * ObjectList and Buffer2 pair that insertSorted uses, each with capacity 64.
    */
   public Builder(int kind, boolean unused1, boolean unused2) {
      this.kind = kind;
      switch (kind) {
         case 10:
            this.primary = new ai.order.AiPlanFactory(0);
            this.secondary = new ai.order.AiPlanFactory(1);
            break;
         default:
            this.primary = new ObjectList(64, true);
            this.secondary = new Buffer2(64);
      }

   }

   /**
    * Like the capacity constructor but with a caller-chosen load factor; kinds other than 4 pair
    * an ObjectList with a LongKeyMap.
    */
   public Builder(float loadFactor, int capacity, int kind) {
      this.kind = kind;
      switch(kind) {
         case 4:
            this.primary = new LongList(capacity);
            this.secondary = new Reader(capacity, loadFactor);
            break;
         default:
            this.primary = new ObjectList(capacity, true);
            this.secondary = new LongKeyMap(capacity, loadFactor);
      }

   }

   /**
    * Kind 7 pairs the config that supplies values with an empty entry list that toText and
    * containsKey walk.
    */
   public Builder(Config config, int capacity) {
      this.kind = 7;
      this.secondary = config;
      this.primary = new ObjectList(capacity, true);
   }
}
