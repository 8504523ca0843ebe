/*
 * Describes a campaign as a pack entry for listing. copyOf copies a Campaign's version, settings,
 * seed, code and difficulty, its scenario metadata as Options, its active stage as an ItemInfo
 * header and each mission as an Item. The ModInfo getters then read those copied fields, and
 * visibleAt, countVisible and findItem walk the item list by position.
 */
package game.assets;

import app.collect.ObjectList;
import app.gui.column.Strings;
import app.i18n.ActiveBundle;
import app.ids.IntCode;
import app.ids.SlotFactory;
import app.ids.SmallInt;
import app.ids.Value;
import locale.AppLocale;
import app.modpack.ModInfo;
import app.modpack.PackLocator;
import app.objects.Configuration;
import packs.PackMarkerOne;
import app.pixel.ObjectSerializer;
import app.time.DateTime;
import app.version.SemanticVersion;

public final class Deck implements SlotFactory, ModInfo {
    public static final ObjectSerializer COMPARATOR = new ObjectSerializer(13);
    public final PackLocator owner;
    public ObjectList items;
    public ItemInfo header;
    public Options settings;
    public SemanticVersion icon;
    public String code;
    public SmallInt flag;
    /**
     * copyOf fills title from the campaign's settings and subtitle from its defaultSettings;
     * getIcon returns title and getLargeIcon returns subtitle.
     */
    public DateTime title;
    public DateTime subtitle;
    /**
     * Holds the campaign's seed, which getSize returns.
     */
    public long timestamp;

    public Deck(PackLocator owner) {
        this.owner = owner;
    }

    /**
     * includePreviews decides whether pictures (bounds) are copied or left null on the options,
     * the header and the items. A header is built only while the campaign is active; otherwise it
     * is null and hasHeader is false.
     */
    public static Deck copyOf(Campaign src, boolean includePreviews) {
        Deck dst = new Deck( src.map );
        dst.icon = src.version;
        dst.title = src.settings;
        dst.subtitle = src.defaultSettings;
        dst.timestamp = src.seed;
        dst.code = src.code;
        dst.flag = src.difficulty;
        Meta srcScen = src.info;
        Options dstScen = new Options();
        dstScen.size = srcScen.owner;
        dstScen.name = srcScen.name;
        dstScen.tag = srcScen.description;
        dstScen.bounds = includePreviews ? srcScen.icon : null;
        dstScen.count = srcScen.index;
        dst.settings = dstScen;
        if ( src.isActive() ) {
            Info srcMiss = src.stage;
            ItemInfo dstMiss = new ItemInfo();
            Configuration srcMissInfo = srcMiss.source.info;
            dstMiss.owner = srcMissInfo.primary;
            dstMiss.parent = srcMissInfo.secondary;
            dstMiss.size = srcMiss.size;
            dstMiss.name = srcMiss.name;
            dstMiss.description = srcMiss.path;
            dstMiss.bounds = includePreviews ? srcMiss.bounds : null;
            dstMiss.count = srcMiss.count;
            // Narrowed to short, like the level bounds below, so counts above 32767 wrap.
            dstMiss.level = ( short ) srcMiss.source.stages.size;
            dst.header = dstMiss;
        } else {
            dst.header = null;
        }

        dst.items = new ObjectList( src.getMissionCount(), true );

        for ( int i = 0; i < src.getMissionCount(); ++i ) {
            Ref srcWorld = src.getMission( i );
            Item dstWorld = new Item( srcWorld.getValue() );
            dstWorld.size = srcWorld.size;
            dstWorld.name = srcWorld.name;
            dstWorld.path = srcWorld.path;
            dstWorld.bounds = includePreviews ? srcWorld.bounds : null;
            dstWorld.count = srcWorld.count;
            // The item flags come from the mission state: visible from hasSelection, enabled from
            // paused, selected from ended. visibleAt and countVisible go by enabled.
            dstWorld.visible = srcWorld.source.state.hasSelection();
            dstWorld.enabled = srcWorld.source.state.paused;
            dstWorld.selected = srcWorld.source.state.ended;
            // minLevel holds the player count and maxLevel holds the team count.
            dstWorld.minLevel = ( short ) srcWorld.source.getPlayerCount();
            dstWorld.maxLevel = ( short ) srcWorld.source.getTeamCount();
            dst.items.add( dstWorld );
        }

        return dst;
    }

    @Override
    public final PackLocator getPack() { return this.owner; }

    @Override
    public final String getName() { return this.settings.name; }

    @Override
    public final DateTime getLargeIcon() { return this.subtitle; }

    @Override
    public final long getSize() { return this.timestamp; }

    @Override
    public final String getCode() { return this.code; }

    @Override
    public final DateTime getIcon() { return this.title; }

    @Override
    public final SemanticVersion getContext() { return this.icon; }

    @Override
    public final Value id() { return this.owner; }

    /**
     * Counts positions among enabled items only. With enabled flags false, true, true, index 0
     * gives the second item and index 1 the third, while index 2 or any negative index returns
     * null.
     */
    public final PackMarkerOne visibleAt( int index ) {
        for ( int i = 0; i < this.items.count; ++i ) {
            PackMarkerOne item = this.getItem( i );
            if ( ( ( Item ) item ).enabled ) {
                if ( index == 0 ) { return item; }
                --index;
            }
        }

        return null;
    }

    /**
     * Counts items whose enabled flag is set; visibleAt accepts indexes from 0 to this count minus
     * one.
     */
    public final int countVisible() {
        int count = 0;

        for ( int i = 0; i < this.items.count; ++i ) {
            PackMarkerOne item = this.getItem( i );
            if ( ( ( Item ) item ).enabled ) { ++count; }
        }

        return count;
    }

    /** A deck is available when at least one of its items is enabled. */
    public final boolean isAvailable() { return this.countVisible() > 0; }

    public final PackMarkerOne getItem( int index ) { return ( PackMarkerOne ) this.items.get( index ); }

    /**
     * Returns the first item whose id equals search, where a null search matches an item with a
     * null id; null if none matches.
     */
    public final PackMarkerOne findItem( IntCode search ) {
        for ( int i = 0; i < this.items.count; ++i ) {
            PackMarkerOne item = this.getItem( i );
            if ( search == null && ( ( Item ) item ).id == null || search != null && search.equals( ( ( Item ) item ).id ) ) { return item; }
        }

        return null;
    }

    public final boolean hasHeader() { return this.header != null; }

    @Override
    public final String toString() {
        // The name part is written by Strings.appendTo with the active bundle and current locale,
        // and the result ends with the owner in parentheses. getName reads settings, which is set
        // only by copyOf.
        AppLocale locale = AppLocale.getCurrent();
        StringBuilder builder = new StringBuilder();
        String name = this.getName();
        Strings.appendTo( ActiveBundle.current, locale, name, builder, " (" );
        return builder.append( this.owner ).append( ")" ).toString();
    }
}
