package app.editor2;

import actor.Actor;
import app.editor7.MapValidatedBundle;
import app.ui13.GameBase;
import app.ui8.StateListenerAdapter;
import game.mission.World;
import spawn.SpawnTable;

/**
 * Button action of the faction dialogs; kind picks what first, second and third hold. Kind 0
 * (spawning dialog, session, its faction) gives every other faction a copy of the spawn table
 * shown; kind 1 (faction dialog, session) opens the unavailable-for-building editor on the
 * dialog's unavailable techs.
 */
public final class EditorAction extends StateListenerAdapter {
   public final int kind;
   public final Object first;
   public final Object second;
   public final Object third;

   public EditorAction(Object first, Object second, Object third, int kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   public EditorAction(Object first, Object second, int kind) {
      this(first, second, null, kind);
   }

   @Override
   public void onToggleOff() {
      switch(this.kind) {
      case 0: {
         FactionSpawningDialog dialog = (FactionSpawningDialog)this.first;
         MapValidatedBundle session = (MapValidatedBundle)this.second;
         World world = session.getGameData();
         SpawnTable table = dialog.spawnPanel.choice;
         for(int i = 0; i < world.actorCount(); ++i) {
            Actor faction = world.getActor(i);
            // The dialog's own faction keeps the table itself; the others get copies, so later
            // edits stay with one faction.
            if (faction != this.third) {
               faction.stance = (SpawnTable)SpawnTable.cacheKey.copy(table, world.catalog);
            }
         }

         return;
      }
      default: {
         FactionEditDialog dialog = (FactionEditDialog)this.first;
         GameBase.dialogs.show(new AllianceDialog((MapValidatedBundle)this.second, dialog.techState));
         return;
      }
      }
   }
}
