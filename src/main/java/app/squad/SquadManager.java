/*
 * Tracks a session's squads and builds a pool of AI label names when it is constructed. The
 * world's AI difficulty ordinal picks the label set, and each key is translated. If one of the
 * actor's pieces already carries a label, that label is taken out of the pool and the piece's id
 * is stored in targetKey. The lookup methods scan the squad list from its end, so when several
 * squads match, the one at the highest index wins.
 */
package app.squad;

import actor.Actor;
import app.collect.ObjectList;
import app.hud.SessionContext;
import app.model5.Piece;
import app.ui13.GameBase;
import app.util.ArrayUtils;
import game.mission.World;

public final class SquadManager
{
    public final SessionContext owner;
    public final ObjectList      squads;
    public final ObjectList      pendingLabels;
    /**
     * Id of the piece found holding a label at construction; 0 when none did.
     */
    public long                  targetKey;

    public SquadManager(SessionContext owner)
    {
        this.owner = owner;
        this.squads = new ObjectList(32, true);
        String[] labelKeys;
        // AI difficulty ordinals 2 to 4 share one label set; any ordinal not listed gets no labels,
        // leaving the pool empty.
        switch (owner.core.getWorld().state.options.aiDifficulty.ordinal())
        {
            case 2:
            case 3:
            case 4:
                labelKeys = exterminatorLabels;
                break;
            case 1:
                labelKeys = explorerLabels;
                break;
            case 5:
                labelKeys = nicknameLabels;
                break;
            default:
                labelKeys = ArrayUtils.EMPTY_STRINGS;
                break;
        }
        // Capacity equals the key count, so the pool never grows while it is filled.
        this.pendingLabels = new ObjectList(labelKeys.length, true);
        for (int i = 0; i < labelKeys.length; i++ )
        {
            this.pendingLabels.add(GameBase.translate(labelKeys[i]));
        }
        Actor     actor = owner.core.getActor();
        this.targetKey = 0;
        // A piece already carrying one of the labels keeps it; that label is no longer free.
        for (int i = actor.buffs.size - 1; i >= 0; i-- )
        {
            Piece ent = actor.getBuff(i);
            String tag = ent.cachedName;
            if (tag != null && this.pendingLabels.contains(tag, false))
            {
                this.pendingLabels.remove(tag, false);
                this.targetKey = ent.id;
                // The scan stops at the first match from the end, so at most one label leaves the
                // pool and targetKey names that piece.
                return;
            }
        }

    }

    public final Squad findSquadOfType(AmoInfo unitType, int occurrence)
    {
        ObjectList list = this.squads;
        for (int i = list.size - 1; i >= 0; i-- )
        {
            Squad squad = (Squad) list.get(i);
            // Types are compared by reference.
            if (squad.type != unitType) continue;
            // occurrence counts matches to skip from the end: 0 returns the highest-index squad of
            // that type, 1 the next one down; the result is null when fewer squads of that type
            // exist.
            if (occurrence == 0)
            {
                return (Squad) list.get(i);
            }
            occurrence-- ;
        }
        return null;
    }

    public final Squad findSquadAt(Piece searchTile)
    {
        ObjectList list = this.squads;
        for (int i = list.size - 1; i >= 0; i-- )
        {
            Squad squad = (Squad) list.get(i);
            // Delegates to each squad's role groups, which match on the piece's id in their unit
            // or host sets.
            if (squad.findSquadAt(searchTile) != null)
            {
                return squad;
            }
        }
        return null;
    }

    public final Squad getSquad(int index)
    {
        return (Squad) this.squads.get(index);
    }

    public final int getSquadCount()
    {
        return this.squads.size;
    }

    public final int countSquadsOfType(AmoInfo type)
    {
        ObjectList list = this.squads;
        int count = 0;
        for (int i = list.size - 1; i >= 0; i-- )
        {
            Squad unit = (Squad) list.get(i);
            // Reference comparison, as in findSquadOfType.
            if (unit.type == type)
            {
                count++ ;
            }
        }
        return count;
    }

    /**
     * True when any squad other than exclude has a task that resolves to target; exclude may be
     * null, since Object equals returns false for null, but target must not be null.
     */
    public final boolean isTargetTaken(Piece target, Squad exclude)
    {
        World world = this.owner.core.getWorld();
        ObjectList list = this.squads;
        for (int i = list.size - 1; i >= 0; i-- )
        {
            Squad squad = (Squad) list.get(i);
            if (squad.equals(exclude))
            {
                continue;
            }
            if (target.equals(squad.task.resolveRoute(world)))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Untranslated keys; the constructor passes each one through GameBase.translate.
     */
    public static final String explorerLabels[] =
    { "AILabelExplorer[i18n]: Explorer", "AILabelScout[i18n]: Scout", "AILabelLookout[i18n]: Lookout", };

    public static final String exterminatorLabels[] =
    { "AILabelExterminator[i18n]: Exterminator", "AILabelEliminator[i18n]: Eliminator",
            "AILabelUndertaker[i18n]: Undertaker", "AILabelAnnihilator[i18n]: Annihilator",
            "AILabelDestructor[i18n]: Destructor", "AILabelDemolisher[i18n]: Demolisher" };

    public static final String nicknameLabels[] =
    { "AILabelYourMom[i18n]: Your Mom", "AILabelYoMomma[i18n]: Yo Momma", "AILabelYourDaddy[i18n]: Your Daddy",
            "AILabelYourBuddy[i18n]: Your Buddy", "AILabelYourAlly[i18n]: Your Ally",
            "AILabelExploring[i18n]: Exploring", "AILabelTheDecoy[i18n]: The Decoy",
            "AILabelNiceGuy[i18n]: Nice Guy", "AILabelFunnyGuy[i18n]: Funny Guy",
            "AILabelTheComedian[i18n]: The Comedian", "AILabelHiThereETC[i18n]: Hi There!",
            "AILabelUpDog[i18n]: Up Dog", };
}
