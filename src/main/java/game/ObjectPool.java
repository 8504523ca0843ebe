/*
 * Contract for pooling: paired obtain and release methods for each pooled type. Obtain hands out
 * an object the caller then owns, and release takes it back for reuse. The release methods that
 * take a World are those for a Piece and the runtime parts releaseEntity releases, so nested parts
 * can be routed through that world's pool. Obtain and release names are not always parallel, so a
 * matching pair is found by the type it handles.
 */
package game;

import app.codec.RouteState;
import app.codec.TargetRef;
import app.codec.TileCoord;
import app.codec.UnitRecord;
import app.codec.Vec3i;
import app.collect.BitArray;
import app.collect.Buffer2;
import app.collect.ByteBuffer2;
import app.collect.LongHashSet;
import app.collect.ObjectHashSet;
import app.collect.ObjectList;
import app.collect.RankedList;
import app.collect.Reader;
import app.combat.ActionTask;
import app.combat.ChargeState;
import app.combat.Combatant;
import app.combat.CraftState;
import app.combat.Gunner;
import app.combat.NodeCounter;
import app.combat.NoopConfig;
import app.combat.OwnershipHandler;
import app.combat.ProgressState;
import app.combat.RallyController;
import app.combat.RallyQueue;
import app.combat.RelayJumpController;
import app.combat.TargetRule;
import app.combat.UnitNavigator;
import app.combat.UnitOrders;
import app.model5.Piece;
import stock.Asset;
import game.mission.World;

public interface ObjectPool {

   void releaseSpan(World world, ActionTask task);

   Buffer2 obtainBuffer();

   void releaseCursor(RankedList list);

   void releaseSlot(World world, ChargeState state);

   OwnershipHandler obtainSegment();

   void releaseHeader(World world, RallyController controller);

   void releaseBlock(ObjectHashSet set);

   /**
    * Containers are released with wildcard element types, so a list of any element type can return
    * to the same pool.
    */
   void releaseArray(ObjectList<?> list);

   void releaseRange(World world, UnitOrders orders);

   /**
    * Takes back the piece together with every runtime part still attached to it.
    */
   void releaseEntity(World world, Piece piece);

   UnitRecord obtainPoint();

   /**
    * Pairs with obtainSegment, which hands out OwnershipHandler objects.
    */
   void releaseWriter(World world, OwnershipHandler handler);

   UnitNavigator obtainToken();

   void releaseEdge(World world, NoopConfig config);

   void releaseBuffer(Buffer2<?> buffer);

   ObjectHashSet obtainBlock();

   void releaseCell(World world, TargetRule rule);

   void releaseOverlay(RouteState state);

   void releaseSink(LongHashSet set);

   BitArray obtainIndex();

   TargetRef obtainKey();

   /**
    * Takes no World, so records can be returned one at a time, as when a RallyQueue is drained.
    */
   void releasePoint(UnitRecord record);

   TileCoord obtainHit();

   void releaseChain(World world, Gunner gunner);

   RelayJumpController obtainLabel();

   Vec3i obtainRect();

   void releaseMark(World world, CraftState state);

   ByteBuffer2 obtainByteBuffer();

   void releaseReader(Reader reader);

   void releaseIndex(BitArray array);

   void releaseByteBuffer(ByteBuffer2<?> buffer);

   RankedList obtainCursor();

   void releaseNode(Asset asset);

   void releaseRect(Vec3i vec);

   void releaseToken(World world, UnitNavigator navigator);

   Combatant obtainPair();

   ObjectList obtainArray();

   /**
    * Also returns each record still queued in the RallyQueue.
    */
   void releaseList(World world, RallyQueue queue);

   UnitOrders obtainRange();

   TargetRule obtainCell();

   NoopConfig obtainEdge();

   Asset obtainNode();

   Piece obtainEntity();

   RallyController obtainHeader();

   RouteState obtainOverlay();

   void releaseLabel(World world, RelayJumpController controller);

   void releaseGroup(World world, ProgressState state);

   void releaseGlyph(World world, NodeCounter counter);

   ProgressState obtainGroup();

   void releasePair(World world, Combatant combatant);

   Reader obtainReader();

   void releaseHit(TileCoord coord);

   CraftState obtainMark();

   LongHashSet obtainSink();

   NodeCounter obtainGlyph();

   ActionTask obtainSpan();

   Gunner obtainChain();

   RallyQueue obtainList();

   void releaseKey(TargetRef ref);

   ChargeState obtainSlot();
}
