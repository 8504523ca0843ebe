/*
 * Saves and restores the LayoutNode triggers of a trigger manager with two pairs of methods:
 * writeObject and readObject carry each node's own fields, and writeLinks and readLinks carry its
 * references to other objects. Each pass wraps a node in a frame tagged 1. Reading must take the
 * values in exactly the order that writing puts them, so a field added to one method needs the
 * same place in its partner. The caller reads every node with readObject and stores it in
 * manager.triggers before any readLinks call, because the parent is looked up there by index and
 * the other references resolve through the manager's world and its scenario.
 */
package app.model3;

import actor.Actor;
import actor.Board;
import app.codec.Placement;
import app.codec.RouteState;
import app.codec.Vec3i;
import app.collect.ObjectSet;
import app.error.IoError;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import app.model5.Model;
import app.model5.Piece;
import app.objects.Descriptor;
import app.objects.Table;
import crash.KeyCodec;
import game.AlertLevel;
import game.Scenario;
import game.mission.World;
import research.model.Idea;
import stock.Asset;
import stock.StockItem;

/**
 * Two-pass codec of the triggers of a world's trigger manager. The first pass
 * (readObject/writeObject) carries what a trigger is without anything else: its plain values. The
 * second pass (readLinks/writeLinks) runs once every trigger of the manager exists and carries the
 * rest: the actors, pieces, models, ideas, stock items and alliances of the world by their ids,
 * the parent by its index among the manager's triggers, and the parts that the scenario's own
 * codecs carry. A piece goes as its id, 0 for none; any other reference as a presence flag and
 * its id. The troop spawn table, the condition and the text blocks are not carried.
 */
public final class LayoutNodeCodec {

    /** Reads one trigger as {@link #writeObject} wrote it: a presence flag, then a frame with its plain values. */
    public final Object readObject(FlowControlReader reader, TriggerManager manager) {
        // A false flag stands for a null trigger, and no frame follows it.
        if (!reader.readBoolean()) {
            return null;
        }
        // Pairs with writeTaggedInt(1) and writeFrameEnd in writeObject; finishFrame at the end
        // closes the frame opened here.
        reader.enterFrame(1);
        LayoutNode node = LayoutNode.create();
        // An optional int key behind a presence flag, the same pattern the alert level uses below;
        // the flag is always read, even when no value follows.
        node.node = reader.readBoolean() ? KeyCodec.readIntKey(reader) : null;
        node.label = reader.readString();
        node.caption = reader.readString();
        node.alertText = reader.readString();
        // The alert level goes through AlertLevel's cache codec, so its form on the stream is
        // whatever that cache writes.
        node.alertLevel = reader.readBoolean() ? (AlertLevel) AlertLevel.cache.readValue(reader) : null;
        // Thirteen flags follow, then eight ints and thirteen longs; this order is the stream
        // format and matches writeObject one for one.
        node.active = reader.readBoolean();
        node.hintWarning = reader.readBoolean();
        node.hideHintWhenDone = reader.readBoolean();
        node.expanded = reader.readBoolean();
        node.dirty = reader.readBoolean();
        node.inverted = reader.readBoolean();
        node.refresh = reader.readBoolean();
        node.requirePowered = reader.readBoolean();
        node.useMainStock = reader.readBoolean();
        node.sameLevelOnly = reader.readBoolean();
        node.allowAirborne = reader.readBoolean();
        node.spawnAlert = reader.readBoolean();
        node.troopSpawnAlert = reader.readBoolean();
        node.level = reader.readInt();
        node.index = reader.readInt();
        node.weight = reader.readInt();
        node.depth = reader.readInt();
        node.mode = reader.readInt();
        node.rankLimit = reader.readInt();
        node.requiredAmount = reader.readInt();
        node.proximityDistance = reader.readInt();
        node.timestamp = reader.readLong();
        node.minSize = reader.readLong();
        node.maxSize = reader.readLong();
        node.startOffset = reader.readLong();
        node.endOffset = reader.readLong();
        node.portalRelay = reader.readLong();
        node.portalEndpoint = reader.readLong();
        node.repairedObject = reader.readLong();
        node.destroyedObject = reader.readLong();
        node.aliveObject = reader.readLong();
        node.proximityObject = reader.readLong();
        node.proximityTarget = reader.readLong();
        node.transformObject = reader.readLong();
        if (reader.readBoolean()) {
            // A fresh zero vector is made and filled in place by the lookup table, which reads
            // into an existing Vec3i rather than returning one; an absent position stays null.
            Vec3i position = Vec3i.of(0, 0, 0);
            Vec3i.lookupTable.readInto(reader, position);
            node.position = position;
        } else {
            node.position = null;
        }
        reader.finishFrame();
        return node;
    }

    /**
     * Mirror of readObject: a presence flag, then, for a non-null node, the frame with every plain
     * value in the same order.
     */
    public final void writeObject(TaggedWriter writer, TriggerManager manager, LayoutNode node) throws IoError {
        if (node == null) {
            writer.writeBoolean(false);
            return;
        }
        writer.writeBoolean(true);
        writer.writeTaggedInt(1);
        writer.writeBoolean(node.node != null);
        if (node.node != null) {
            KeyCodec.writeIntKey(writer, node.node);
        }
        writer.writeString(node.label);
        writer.writeString(node.caption);
        writer.writeString(node.alertText);
        writer.writeBoolean(node.alertLevel != null);
        if (node.alertLevel != null) {
            AlertLevel.cache.writeValue(writer, node.alertLevel);
        }
        writer.writeBoolean(node.active);
        writer.writeBoolean(node.hintWarning);
        writer.writeBoolean(node.hideHintWhenDone);
        writer.writeBoolean(node.expanded);
        writer.writeBoolean(node.dirty);
        writer.writeBoolean(node.inverted);
        writer.writeBoolean(node.refresh);
        writer.writeBoolean(node.requirePowered);
        writer.writeBoolean(node.useMainStock);
        writer.writeBoolean(node.sameLevelOnly);
        writer.writeBoolean(node.allowAirborne);
        writer.writeBoolean(node.spawnAlert);
        writer.writeBoolean(node.troopSpawnAlert);
        writer.writeInt(node.level);
        writer.writeInt(node.index);
        writer.writeInt(node.weight);
        writer.writeInt(node.depth);
        writer.writeInt(node.mode);
        writer.writeInt(node.rankLimit);
        writer.writeInt(node.requiredAmount);
        writer.writeInt(node.proximityDistance);
        writer.writeLong(node.timestamp);
        writer.writeLong(node.minSize);
        writer.writeLong(node.maxSize);
        writer.writeLong(node.startOffset);
        writer.writeLong(node.endOffset);
        writer.writeLong(node.portalRelay);
        writer.writeLong(node.portalEndpoint);
        writer.writeLong(node.repairedObject);
        writer.writeLong(node.destroyedObject);
        writer.writeLong(node.aliveObject);
        writer.writeLong(node.proximityObject);
        writer.writeLong(node.proximityTarget);
        writer.writeLong(node.transformObject);
        writer.writeBoolean(node.position != null);
        if (node.position != null) {
            Vec3i.lookupTable.write(writer, node.position);
        }
        writer.writeFrameEnd();
    }

    /**
     * Reads the references of a trigger that {@link #readObject} created, once all triggers of the
     * manager exist; nothing when the trigger was null.
     */
    public final void readLinks(FlowControlReader reader, TriggerManager manager, LayoutNode node) {
        // A null node wrote no link frame, so there is nothing to read; the caller must pass the
        // same null that readObject returned for this slot.
        if (node == null) {
            return;
        }
        World world = manager.map;
        Scenario scenario = world.scenario;
        reader.enterFrame(1);
        // The parent is an index into manager.triggers, so every trigger must already be there;
        // any negative index means no parent. For example, 2 gives the third trigger in that list.
        int parent = reader.readInt();
        node.parent = parent >= 0 ? (LayoutNode) manager.triggers.get(parent) : null;
        // Twenty actor references, each a flag and an int key resolved by world.getActor; these
        // lines follow the order that writeLinks uses.
        node.popupReceiver = readActor(reader, world);
        node.alertReceiver = readActor(reader, world);
        node.sourceActor = readActor(reader, world);
        node.targetName = readActor(reader, world);
        node.bodyActor = readActor(reader, world);
        node.shadowLayer = readActor(reader, world);
        node.itemActor = readActor(reader, world);
        node.proximityActor = readActor(reader, world);
        node.rankActor = readActor(reader, world);
        node.researchActor = readActor(reader, world);
        node.mapShiftActor = readActor(reader, world);
        node.spawnedFaction = readActor(reader, world);
        node.newOwner = readActor(reader, world);
        node.teamChangeFaction = readActor(reader, world);
        node.troopSpawnActor = readActor(reader, world);
        node.objectSpawnActor = readActor(reader, world);
        node.eliminatedFaction = readActor(reader, world);
        node.assetsReceiver = readActor(reader, world);
        node.selection = readActor(reader, world);
        node.ideaReceiver = readActor(reader, world);
        // Nine pieces, each a long id written with 0 for none and resolved through world.getPiece.
        node.mapShiftObject = world.getPiece(reader.readLong());
        node.alteredObject = world.getPiece(reader.readLong());
        node.ownerChangeObject = world.getPiece(reader.readLong());
        node.movedObject = world.getPiece(reader.readLong());
        node.objectSpawnLocation = world.getPiece(reader.readLong());
        node.portalRelayEffect = world.getPiece(reader.readLong());
        node.portalEndpointEffect = world.getPiece(reader.readLong());
        node.destroyTarget = world.getPiece(reader.readLong());
        node.troopSpawnLocation = world.getPiece(reader.readLong());
        // Six models, each a flag and a key resolved through the scenario.
        node.buildModel = readModel(reader, scenario);
        node.defaultFlags = readModel(reader, scenario);
        node.slotA = readModel(reader, scenario);
        node.labelLayer = readModel(reader, scenario);
        node.transformModel = readModel(reader, scenario);
        node.alteredModel = readModel(reader, scenario);
        // Ideas are read inline here but written through writeIdea; the stock item alone uses a
        // byte key, and the team is written as its group's id and looked up with world.getBoard.
        node.researchIdea = reader.readBoolean() ? scenario.getStudyById(KeyCodec.readIntKey(reader)) : null;
        node.grantedIdea = reader.readBoolean() ? scenario.getStudyById(KeyCodec.readIntKey(reader)) : null;
        node.requiredItem = reader.readBoolean() ? scenario.getStockItemById(KeyCodec.readByteKey(reader)) : null;
        node.newTeam = reader.readBoolean() ? world.getBoard(KeyCodec.readIntKey(reader)) : null;
        // Piece sets; readPieces describes how -1 and ids that are not found come back.
        node.contextA = readPieces(reader, world);
        node.footerItems = readPieces(reader, world);
        // A count of -1 means no paths (null), while 0 gives an empty array; each path is read by
        // RouteState's fixed pool codec.
        int paths = reader.readInt();
        if (paths >= 0) {
            node.movementPaths = new RouteState[paths];
            for (int i = 0; i < paths; i++) {
                node.movementPaths[i] = (RouteState) RouteState.FIXED_POOL.readValue(reader);
            }
        } else {
            node.movementPaths = null;
        }
        // These four parts are carried by the codecs of their own types, each given the scenario.
        node.objectSpawn = (Placement) Placement.DEFAULT.read(reader, scenario);
        node.grantedAssets = (Asset) Asset.FACTORY.read(reader, scenario);
        node.dialogueData = (Table) Table.FACTORY.read(reader, scenario);
        node.quickPopupData = (Descriptor) Descriptor.FACTORY.read(reader, scenario);
        reader.finishFrame();
    }

    public final void writeLinks(TaggedWriter writer, TriggerManager manager, LayoutNode node) throws IoError {
        if (node == null) {
            return;
        }
        // Only the scenario is needed here; actors, pieces and the rest are written by their own
        // ids and need no lookup in the world.
        Scenario scenario = manager.map.scenario;
        writer.writeTaggedInt(1);
        // The parent is written as its position found by indexOf in manager.triggers, the same
        // list that readLinks indexes on reading; -1 is written when there is no parent.
        writer.writeInt(node.parent != null ? manager.triggers.indexOf(node.parent, true) : -1);
        writeActor(writer, node.popupReceiver);
        writeActor(writer, node.alertReceiver);
        writeActor(writer, node.sourceActor);
        writeActor(writer, node.targetName);
        writeActor(writer, node.bodyActor);
        writeActor(writer, node.shadowLayer);
        writeActor(writer, node.itemActor);
        writeActor(writer, node.proximityActor);
        writeActor(writer, node.rankActor);
        writeActor(writer, node.researchActor);
        writeActor(writer, node.mapShiftActor);
        writeActor(writer, node.spawnedFaction);
        writeActor(writer, node.newOwner);
        writeActor(writer, node.teamChangeFaction);
        writeActor(writer, node.troopSpawnActor);
        writeActor(writer, node.objectSpawnActor);
        writeActor(writer, node.eliminatedFaction);
        writeActor(writer, node.assetsReceiver);
        writeActor(writer, node.selection);
        writeActor(writer, node.ideaReceiver);
        writePiece(writer, node.mapShiftObject);
        writePiece(writer, node.alteredObject);
        writePiece(writer, node.ownerChangeObject);
        writePiece(writer, node.movedObject);
        writePiece(writer, node.objectSpawnLocation);
        writePiece(writer, node.portalRelayEffect);
        writePiece(writer, node.portalEndpointEffect);
        writePiece(writer, node.destroyTarget);
        writePiece(writer, node.troopSpawnLocation);
        writeModel(writer, node.buildModel);
        writeModel(writer, node.defaultFlags);
        writeModel(writer, node.slotA);
        writeModel(writer, node.labelLayer);
        writeModel(writer, node.transformModel);
        writeModel(writer, node.alteredModel);
        writeIdea(writer, node.researchIdea);
        writeIdea(writer, node.grantedIdea);
        StockItem item = node.requiredItem;
        writer.writeBoolean(item != null);
        if (item != null) {
            // A byte key, matching readByteKey in readLinks.
            KeyCodec.writeByteKey(writer, item.itemId);
        }
        Board team = node.newTeam;
        writer.writeBoolean(team != null);
        if (team != null) {
            // Written as the board's group id, which readLinks turns back into a board with
            // world.getBoard.
            KeyCodec.writeIntKey(writer, team.group.id);
        }
        writePieces(writer, node.contextA);
        writePieces(writer, node.footerItems);
        RouteState[] paths = node.movementPaths;
        // The length comes first, with -1 for a null array, so readLinks can tell null from empty.
        writer.writeInt(paths != null ? paths.length : -1);
        if (paths != null) {
            for (int i = 0; i < paths.length; i++) {
                RouteState.FIXED_POOL.writeValue(writer, paths[i]);
            }
        }
        Placement.DEFAULT.write(writer, scenario, node.objectSpawn);
        Asset.FACTORY.write(writer, scenario, node.grantedAssets);
        Table.FACTORY.write(writer, scenario, node.dialogueData);
        Descriptor.FACTORY.write(writer, scenario, node.quickPopupData);
        writer.writeFrameEnd();
    }

    /**
     * Reads the form that writeActor makes: a flag, then an int key.
     */
    private static Actor readActor(FlowControlReader reader, World world) {
        return reader.readBoolean() ? world.getActor(KeyCodec.readIntKey(reader)) : null;
    }

    private static void writeActor(TaggedWriter writer, Actor actor) {
        writer.writeBoolean(actor != null);
        if (actor != null) {
            // The actor is saved by its def's id, the key that world.getActor receives on reading.
            KeyCodec.writeIntKey(writer, actor.def.id);
        }
    }

    private static void writePiece(TaggedWriter writer, Piece piece) {
        // 0 stands for no piece; readLinks passes the id, 0 included, to world.getPiece.
        writer.writeLong(piece != null ? piece.id : 0L);
    }

    /**
     * Models resolve through the scenario, not the world.
     */
    private static Model readModel(FlowControlReader reader, Scenario scenario) {
        return reader.readBoolean() ? scenario.getModelById(KeyCodec.readIntKey(reader)) : null;
    }

    private static void writeModel(TaggedWriter writer, Model model) {
        writer.writeBoolean(model != null);
        if (model != null) {
            KeyCodec.writeIntKey(writer, model.key);
        }
    }

    /**
     * Read back inline in readLinks with scenario.getStudyById.
     */
    private static void writeIdea(TaggedWriter writer, Idea idea) {
        writer.writeBoolean(idea != null);
        if (idea != null) {
            KeyCodec.writeIntKey(writer, idea.key);
        }
    }

    /** A set of pieces: its size (-1 for none), then each piece's id. */
    private static ObjectSet readPieces(FlowControlReader reader, World world) {
        // Example: a count of 3 whose ids include one that world.getPiece returns null for gives a
        // set of two pieces; a count of 0 gives an empty set, and -1 gives null.
        int count = reader.readInt();
        if (count < 0) {
            return null;
        }
        // The capacity is at least 1, so a count of 0 still builds a set.
        ObjectSet pieces = new ObjectSet(Math.max(count, 1));
        for (int i = 0; i < count; i++) {
            Piece piece = world.getPiece(reader.readLong());
            if (piece != null) {
                pieces.add(piece);
            }
        }
        return pieces;
    }

    private static void writePieces(TaggedWriter writer, ObjectSet pieces) {
        // The size comes from the set's list, and each element is cast to Piece, so the set must
        // hold only pieces.
        writer.writeInt(pieces != null ? pieces.list.size : -1);
        if (pieces != null) {
            for (int i = 0; i < pieces.list.size; i++) {
                writer.writeLong(((Piece) pieces.list.get(i)).id);
            }
        }
    }
}
