/*
 * Builds the commands for starting a game and for a user joining it. createPlan checks before the
 * start that enough players are present. createPipeline decides which faction a joining user
 * takes: their old one on reconnect, an explicitly named one, an idle AI in a chosen team, or an
 * automatic pick. It then checks the ticket's tech against that faction. Rule failures are thrown
 * as FatalError with translatable messages, and the helpers cover the editor test slot, cost
 * scaling and the objective event.
 */
package ai2;

import alter.InitAlter;
import alter.JoinAlter;
import alter.MakeAlter;

import app.account.UserId;
import app.checkout.UploadTask;
import app.codec7.LateJoinType;
import app.codec7.MatchType;
import app.collect.OrderedStore;
import app.crash.Diagnostics;
import app.error.FatalError;
import app.ids.IntCode;
import app.info.AppUtils;
import app.math2.SeededRandom;
import app.pulse.Ticket;
import app.time.DateTime;
import app.util.ArrayUtils;
import app.view5.ScreenController;

import codec2.TypedObjectCodec;

import actor.Actor;
import game2.PlayerInfo;
import game2.PlayerSlot;
import actor.Board;

import game.GameState;
import game.mission.World;

import app.math.MathUtil;

import stock.ItemCount;

public final class JoinCommands extends AppUtils {

	public static final UploadTask factory = new UploadTask(new TypedObjectCodec(2));

	/**
	 * Shared instance for callers that need the non-static methods.
	 */
	public static final JoinCommands instance = new JoinCommands();

	/**
	 * The slot that the tester plays in the world when a game is started from the editor: the slot
	 * of the player whose definition is that of the selected unit, or the given slot when no unit is
	 * selected or the world holds no such player.
	 */
	public PlayerSlot assignSlot(World world, Actor unit, PlayerSlot slot) {
		if (unit == null || unit.def == null) {
			return slot;
		}
		for (int i = 0; i < world.getPlayerCount(); i++) {
			Actor player = world.getPlayer(i);
			// Players are matched by definition id, and the lowest index wins.
			if (player != null && player.def != null && unit.def.id != null && unit.def.id.equals(player.def.id)) {
				return PlayerSlot.create(PlayerInfo.forIndex(i), i);
			}
		}
		return slot;
	}

	/**
	 * Every actor's command queue is scaled by percent before the per-team step.
	 */
	public static void scaleUnitCosts(World world, int percent, boolean scalePerTeam) {
		for (int i = 0; i < world.getActorCount(); i++) {
			Actor actor = world.getActor(i);
			actor.cmdQueue.scalePercent(percent);
		}
		if (scalePerTeam) {
			// The per-team step looks only at the last actor and its board.
			Actor actor = world.getActor(world.getActorCount() - 1);
			Board board = actor.group;
			if (board != null) {
				// In a team below the team limit, every member loses autoSpawn and every item
				// amount is multiplied by 7, so 12 becomes 84.
				if (board.getMemberCount() < world.getTeamLimit()) {
					for (int i = 0; i < board.members.length; i++) {
						board.members[i].autoSpawn = false;
						for (int j = 0; j < board.members[i].cmdQueue.items.list.size; j++) {
							ItemCount current = board.members[i].cmdQueue.items.getValue(j);
							current.setAmount(current.amount * 7);
						}
					}
				}
			} else if (actor.autoSpawn && world.getTeamLimit() < 2) {
			} else {
				actor.autoSpawn = false;
				for (int j = 0; j < actor.cmdQueue.items.list.size; j++) {
					ItemCount current = actor.cmdQueue.items.getValue(j);
					current.setAmount(current.amount * 7);
				}
			}
		}
	}

	public static MakeAlter createObjective(World planet, UserId playerId, DateTime playerInfo, SeededRandom settings) {
		app.ui13.GameBase.translate("Objective[i18n]: Objective");
		// Wraps the user, time and random settings in a MakeAlter for the SYNC handler.
		MakeAlter event = new MakeAlter(CommandHandler.SYNC);
		event.playerId = playerId;
		event.time = playerInfo;
		event.spec = settings;
		return event;
	}

	// ########################################################################
	// ### JOIN EVENT
	// ########################################################################

	@Override
	public InitAlter createPlan(ScreenController world0, UserId playerId, DateTime playerInfo) throws FatalError {
		// Every plan uses the late-join match type.
		MatchType settings = LateJoinType.TYPE;

		World world = (World) world0;
		GameState config = world.state;
		// --- Checks if we can join at all. ---
		if (config.owner.isInit()) {
			if (!config.route.forced) {
				// Enough players present?
				int humanConMap = world.getPreJoinCount();
				int humanConGame = 0;
				for (int i = 0; i < world.units.getCount(); i++)
					if (!((Actor) world.units.getItem(i)).autoSpawn)
						humanConGame++;
				// Pre-joined players plus non-autoSpawn units must exceed 1. One pre-joined user
				// and no such units gives 1, which throws.
				if ((humanConMap + humanConGame) <= 1)
					throw new FatalError("NotEnoughPlayersJoinedToStartETC[i18n]: Not enough players have joined to start the game.", null, 0);
			}
		}
		else {
			Diagnostics.logInfo("Game already started (we ignore & continue as normal).");
		}
		InitAlter initEvent = new InitAlter(CommandHandler.UPDATE);
		initEvent.playerId = playerId;
		initEvent.time = playerInfo;
		initEvent.competition = settings;
		return initEvent;
	}

	@Override
	public JoinAlter createPipeline(ScreenController world0, UserId playerId, IntCode faction, Ticket teamLimitTmp, UserId leader, Long team, boolean reserved) throws FatalError {
		World world = (World) world0;
		// Disconnect/Reconnect Player.
		Actor old = world.getActorByUser(playerId);
		if (old != null)
			return new JoinAlter(playerId, old.def.id, teamLimitTmp, leader);

		// Faction chosen explicitly.
		if (faction != null) {
			Actor actor0 = world.getActorByFaction(faction);
			if (actor0 == null)
				throw new FatalError("FactionDoesNotExist[i18n]: Faction does not exist.", null, 0);

			if (!actor0.autoSpawn)
				throw new FatalError("FactionReservedForAI[i18n]: Faction reserved for AI.", null, 0);

			// Faction taken by another user.
			if (actor0.user != null && !actor0.user.equals(playerId))
				throw new FatalError("FactionIsAlreadyTakenETC[i18n]: Faction is already taken.", null, 0);

			if (actor0.state.isDead())
				throw new FatalError("FactionIsAlreadyEliminatedETC[i18n]: Faction is already eliminated.", null, 0);

			// Team Protection = Clan rule...
			if (reserved && leader != null && actor0.hasGroup()) {
				Board team0 = null;
				for (int i = 0; i < world.boards.getCount(); i++) {
					for (Actor member : ((Board) world.boards.getItem(i)).members) {
						if (leader.equals(member.leader))
							team0 = (Board) world.boards.getItem(i);
					}
					if (team0 != null)
						break;
				}
				boolean foundTeam0 = team0 == null;
				if (!foundTeam0)
					foundTeam0 = actor0.group.equals(team0);
				if (!foundTeam0)
					throw new FatalError("FactionTeamDifferentFromOtherClanMembersETC[i18n]: Faction is in a different team, than the other clan members.", null, 0);
			}
		}
		// If team set...
		else if (team != null) {
			// CASE: Impossible pick.
			if (team.intValue() >= world.getTeamCount()) {
				Object[] data = { world.getTeamCount(), team.intValue() };
				throw new FatalError("TeamCountLowerThanTeamChoiceETC[i18]: Team count is lower than selection ({0} < {1}).", data, 0);
			}
			// Pick an idle AI faction in the selected non-empty team.
			int tmp = team.intValue();
			for (int j = 0; j < world.getBoardCount(); j++) {
				Board board = world.getBoard(j);
				if (board.getMemberCount() > 0) {
					// Once tmp reaches 0 only this board is searched and the loop ends. The first
					// match fixes the faction, because of the null check.
					if (tmp == 0) {
						for (int j2 = 0; j2 < world.getActorCount(); j2++) {
							Actor actor0 = world.getActor(j2);
							if (actor0.isIdleAi()) {
								if (board.equals(actor0.group)) {
									if (faction == null) {
										faction = actor0.def.id;
										break;
									}
								}
							}
						}
						break;
					}
					else
						tmp--;
				}
			}
			// Also reached when the index passes the last non-empty board.
			if (faction == null)
				throw new FatalError("TeamIsAlreadyFullETC[i18n]: Team is already full.", null, 0);
		}
		// If faction not set, fallback automatic.
		else {
			if (world.getFreeSlots() == 0)
				throw new FatalError("GameIsAlreadyFullETC[i18n]: Game is already full.", null, 0);

			// Find out how much we shall pick from.
			int CON_T = 0;
			if (leader != null)
				for (int i = 0; i < world.getActorCount(); i++) {
					Actor actor = world.getActor(i);
					if (actor.isIdleAi())
						if (leader.equals(actor.leader))
							CON_T++;
				}
			if (CON_T <= 0) {
				// 1. Count the teams with open slots.
				int CON_Map = 0;
				for (int i = 0; i < world.boards.getCount(); i++)
					if (((Board) world.boards.getItem(i)).getOpenSlots() > 0)
						CON_Map++;
				if (CON_Map >= 1) {
					// 2. Select the team with the most open slots.
					int tmp = 0;
					Board selectedTeam = null;
					// A board holding the leader's members and having open slots is taken at once.
					// Otherwise the board with strictly the most open slots is kept, and the
					// earliest board wins ties.
					for (int j = 0; j < world.getBoardCount(); j++) {
						if (leader != null) {
							int CON_F = 0;
							for (Actor member : world.getBoard(j).members) {
								if (leader.equals(member.leader))
									CON_F++;
							}
							if (CON_F > 0 && world.getBoard(j).getOpenSlots() > 0) {
								selectedTeam = world.getBoard(j);
								tmp = selectedTeam.getOpenSlots();
								break;
							}
						}
						if (world.getBoard(j).getOpenSlots() > tmp) {
							selectedTeam = world.getBoard(j);
							tmp = selectedTeam.getOpenSlots();
						}
					}
					// 3. Select the nth.
					if (world.state.route.randomize) {
						tmp = MathUtil.randomIndex(tmp);
					} else {
						tmp = 0;
					}
					for (int j = 0; j < selectedTeam.members.length; j++) {
						Actor member = selectedTeam.members[j];
						if (member.isIdleAi()) {
							if (tmp == 0) {
								faction = member.def.id;
								break;
							} else {
								tmp--;
							}
						}
					}
				}
				// No team with open slots: pick any idle AI faction.
				else {
					// We fetch automatically.
					int tmp = 0;
					if (world.state.route.randomize) {
						tmp = MathUtil.randomIndex(world.getFreeSlots());
					}
					for (int j = 0; j < world.getActorCount(); j++) {
						Actor actor0 = world.getActor(j);
						if (actor0.isIdleAi()) {
							if (tmp == 0) {
								faction = actor0.def.id;
								break;
							} else {
								tmp--;
							}
						}
					}
				}
			}
			// Pick among the idle AI factions of the same leader.
			else {
				// We fetch automatically.
				int tmp = 0;
				if (world.state.route.randomize) {
					tmp = MathUtil.randomIndex(CON_T);
				}
				for (int j = 0; j < world.getActorCount(); j++) {
					Actor actor0 = world.getActor(j);
					if (actor0.isIdleAi() && ArrayUtils.equalsNullSafe(leader, actor0.leader)) {
						if (tmp == 0) {
							faction = actor0.def.id;
							break;
						} else {
							tmp--;
						}
					}
				}
			}
		}

		// When the ticket names a tech and the faction has a root, the two must match. A match
		// clears the tech from the ticket and a mismatch throws; with no root, the tech is kept.
		if (teamLimitTmp != null) {
			Actor targetFaction = world.getActorByFaction(faction);
			if (teamLimitTmp.tech != null && targetFaction.def.root != null) {
				if (targetFaction.def.root.equals(world.board.findRef(teamLimitTmp.tech))) {
					teamLimitTmp.tech = null;
				} else {
					throw new FatalError("Coding Error: Faction has 'tech' already defined.", null, 0);
				}
			}
		}
		// Return command.
		return new JoinAlter(playerId, faction, teamLimitTmp, leader);
	}

}
