package app.release;

import app.collect.ObjectList;
import app.backend2.ActionDispatcher;
import app.config.ConfigReport;
import app.system.BuildInfo;
import app.system.Market;
import app.ui13.GameBase;
import app.i18n.ActiveBundle;
import galvorio.VectorPath;
import locale.AppLocale;
import markup.TextBuilder;
import rtf.TextFormat;
import text.markup.MarkupFormatter;

/**
 * Instances start with empty collections. Content comes through the public fields and addKeyword,
 * and both output methods read those at call time, so later additions show up in the next call.
 */
public final class ReleaseInfoWriter
{

    /**
     * Holds one TextBuilder per DLC. render casts each entry to TextBuilder, so an entry of any
     * other type throws ClassCastException there.
     */
    public final ObjectList dlcDocuments;


    /**
     * Holds untranslated keyword strings that only addKeyword writes. render translates each one
     * for the requested locale while building the keyword lists.
     */
    private final ObjectList keywords;


    public final ObjectList  categories;

    /**
     * Segments must be FormattedLabel instances; buildDocument formats them in order into the
     * Development Team list.
     */
    public final VectorPath  developers;

    /**
     * Same rule as developers; these fill the Dev. Resources list.
     */
    public final VectorPath  resources;

    /**
     * Same rule as developers; these fill the Development Tools list.
     */
    public final VectorPath  tools;

    /**
     * buildDocument joins these String entries with one space after each. Three entries A, B and C
     * give "A B C " with a trailing space, and no entries give an empty string.
     */
    public final ObjectList copyrights;

    /**
     * Main text that render outputs in six formats; it starts empty and render reads it as it
     * stands.
     */
    public final TextBuilder document;


    public String copyright;

    public String footer;


    /**
     * Source of the software.* lines written by render.
     */
    public final SoftwareInfo    info;

    private final ActionDispatcher context;


    {

        // The initializer block runs before the constructor body, so every collection already
        // exists when the constructor stores info and context.
        this.document   = TextBuilder.createWithText( 8, null );
        this.dlcDocuments  = new ObjectList( 3, true );

        this.keywords   = new ObjectList( 32 , true );
        this.categories = new ObjectList( 16 , true );

        this.developers = new VectorPath( 32 , 4 );
        this.resources  = new VectorPath( 64 , 4 );
        this.tools      = new VectorPath( 64 , 4 );

        this.copyrights = new ObjectList( 8, true );
    }


    public ReleaseInfoWriter(SoftwareInfo info, ActionDispatcher context)
    {
        this.info    = info;
        this.context = context;
    }


    /**
     * Call order is the order keywords appear in every list, and it decides which ones fit under
     * the length caps in render.
     */
    public final void addKeyword(String keyword)
    {
        this.keywords.add( keyword );
    }


    /**
     * Delegates to render with AppLocale.getCurrent(), so printing the writer produces the full
     * multi-section dump for the current locale.
     */
    @Override
    public final String toString()
    {
        return this.render( AppLocale.getCurrent() );
    }


    public final TextBuilder buildDocument()
    {
        // Build data comes from the app's loader; its version, build time and catalog name fill
        // the Application list.
        final BuildInfo tech = ConfigReport.getApp().loader;

        final Market market = tech.market;

        // fuzzy (links shown) unless a market is present that forbids links out of the app
        final boolean fuzzy  = ((market != null && market.noExternalLinks) == false);

        // Each label is formatted with true as its first argument and the market-derived flag as
        // its second. For a market whose noExternalLinks is true, fuzzy is false for every label
        // in all three lists.
        final String[] developers  = new String[this.developers.segments.size];

        for( int i = 0; i < developers.length; ++i )
        {
            // The cast assumes every item in the developer path is a FormattedLabel; any other type
            // throws ClassCastException.
            developers[i] = ((FormattedLabel) this.developers.segments.get(i)).format( true , fuzzy );
        }


        final String[] resources  = new String[this.resources.segments.size];

        for( int i = 0; i < resources.length; ++i )
        {
            resources[i] = ((FormattedLabel) this.resources.segments.get(i)).format( true , fuzzy );
        }


        final String[] tools  = new String[this.tools.segments.size];

        for( int i = 0; i < tools.length; ++i )
        {
            tools[i] = ((FormattedLabel) this.tools.segments.get(i)).format( true , fuzzy );
        }

        String copyright = "";

        for( int i = 0; i < this.copyrights.size; ++i)
        {
            copyright += (String) this.copyrights.get( i );
            copyright += ( " " );
        }

        final String info = this.copyright;

        // Each call builds and returns a new builder, so repeated calls do not pile up content.
        final TextBuilder txt = TextBuilder.createWithText( 256, null );

        txt.appendHeading(1, GameBase.translate("Application[i18n]: Application") );

        txt.appendText(GameBase.translate("AppReleaseInfoETC[i18n]: Release information for the application."));

            // Each entry reads "label - value", with the value marked as code through
            // MarkupFormatter.code; the three entries keep this fixed order.
            txt.appendList( 1, new String[]{
                    GameBase.translate("Version[i18n]: Version") + " - " + MarkupFormatter.code( tech.build.format() ),
                    GameBase.translate("Build[i18n]: Build") + " - " + MarkupFormatter.code( tech.buildTime.format( "{MMM} {D}, {YYYY} @ {hh}:{mm}" ) ),
                    ""+(GameBase.translate("ID[i18n]: ID") + " - "+MarkupFormatter.code( tech.getCatalogName() ))
            }, 0);

        txt.appendHeading(2, GameBase.translate("AppDevelopmentTeam[i18n]: Development Team") );

        txt.appendText(GameBase.translate("AppPeopleInvolvedETC[i18n]: People involved in the development of the application."));

            txt.appendList( 1, developers, 0);

        txt.appendHeading(2, GameBase.translate("AppDevResources[i18n]: Dev. Resources") );

        txt.appendText(GameBase.translate("AppResourcesUtilizedETC[i18n]: Resources utilized in the development of the application."));

            txt.appendList(1, resources, 0);

        txt.appendHeading(2, GameBase.translate("AppDevelopmentTools[i18n]: Development Tools") );

        txt.appendText(GameBase.translate("AppDevToolsETC[i18n]: Development tools utilized in the production of the application."));

            txt.appendList(1, tools, 0);

        txt.appendHeading( 2, GameBase.translate("Copyrights[i18n]: Copyrights") );

            txt.appendText( copyright );
            txt.appendParagraph( info );

        return txt;
    }


    /**
     * Renders everything for one locale into one string: key lines first, then one section per
     * format. DLC text is appended only after the BB-code and minimal Markdown sections.
     */
    public final String render( AppLocale locale )
    {
        // Every format renders the same document; the section headers at the end of this method
        // name the store each output is meant for.
        String t_txt  = this.document.render(TextFormat.TEXT, locale );
        String U_txt  = this.document.render(TextFormat.TEXT_UPPER, locale );
        String c_txt  = this.document.render(TextFormat.BB_CODE, locale );
        String r_txt  = this.document.render(TextFormat.MARKDOWN_MIN, locale );
        String w_txt  = this.document.render(TextFormat.HTML_BASIC, locale );
        String d_txt  = this.document.render(TextFormat.HTML, locale );

        String t_dlc  = "";
        String U_dlc  = "";
        String c_dlc  = "";
        String r_dlc  = "";
        String w_dlc  = "";
        String d_dlc  = "";

        // Each DLC gets a zero-based header, so the first reads "# DLC INFORMATION [0]:" with a
        // blank line after it, followed by its rendering in the matching format.
        for( int i = 0; i < this.dlcDocuments.size; ++i )
        {
            t_dlc   += ((( "# DLC INFORMATION [" + i + "]:\n\n" )));
            U_dlc   += ((( "# DLC INFORMATION [" + i + "]:\n\n" )));
            c_dlc   += ((( "# DLC INFORMATION [" + i + "]:\n\n" )));
            r_dlc   += ((( "# DLC INFORMATION [" + i + "]:\n\n" )));
            w_dlc   += ((( "# DLC INFORMATION [" + i + "]:\n\n" )));
            d_dlc   += ((( "# DLC INFORMATION [" + i + "]:\n\n" )));

            t_dlc  += (((TextBuilder) this.dlcDocuments.get( i )).render(TextFormat.TEXT, locale ));
            U_dlc  += (((TextBuilder) this.dlcDocuments.get( i )).render(TextFormat.TEXT_UPPER, locale ));
            c_dlc  += (((TextBuilder) this.dlcDocuments.get( i )).render(TextFormat.BB_CODE, locale ));
            r_dlc  += (((TextBuilder) this.dlcDocuments.get( i )).render(TextFormat.MARKDOWN_MIN, locale ));
            w_dlc  += (((TextBuilder) this.dlcDocuments.get( i )).render(TextFormat.HTML_BASIC, locale ));
            d_dlc  += (((TextBuilder) this.dlcDocuments.get( i )).render(TextFormat.HTML, locale ));
        }

        String g_stx = "";
        String x_stx = "";
        String a_stx = "";

        // keyword lists: one capped at 100 chars, one at 127 chars, one unlimited
        for( int i = 0; i < this.keywords.size; ++i )
        {
            final String keyword = ( (String) this.keywords.get( i ) );
            // Translation happens before the length checks, so the caps apply to the translated
            // text for this locale.
            final String trns_kw = ActiveBundle.current.translate( keyword , locale );

            // A keyword that would push the list past 100 characters is skipped, not cut, and
            // later shorter ones can still fit. With 95 characters so far, ", swords" (8) would
            // give 103 and is skipped, while ", war" (5) gives exactly 100 and is added.
            if((g_stx+( ( i == 0 ) ? "" : ", " ) + trns_kw).length() <= 100) {
                g_stx += (( ( i == 0 ) ? "" : ", " ) + trns_kw);
            }

            if((x_stx+( ( i == 0 ) ? "" : ", " ) + trns_kw).length() <= 127) {
                x_stx += (( ( i == 0 ) ? "" : ", " ) + trns_kw);
            }

                // The uncapped list takes every keyword in order, including those the capped lists
                // skipped.
                a_stx += (( ( i == 0 ) ? "" : ", " ) + trns_kw);
        }


        // Key lines are newline-separated "key = value" pairs; the first one has no leading
        // newline.
        final StringBuilder buffer = new StringBuilder();

            // Most values are translated for the locale through ActiveBundle.current.
            // software.year prints info.level as it stands, and software.edit prints the first
            // license entry's defaultText, or "n/a" when license has no entry.
            buffer.append( "software.name = "  );
                           buffer.append( ActiveBundle.current.translate( this.info.apiName , locale ) );
            buffer.append( "\nsoftware.info = " );
                           buffer.append( ActiveBundle.current.translate( this.info.company , locale ) );
            buffer.append( "\nsoftware.desc = " );
                           buffer.append( ActiveBundle.current.translate( this.info.copyright , locale ) );
            buffer.append( "\nsoftware.hype = " );
                           buffer.append( ActiveBundle.current.translate( this.info.website , locale ) );
            buffer.append( "\nsoftware.type = " );
                           buffer.append( ActiveBundle.current.translate( this.info.summary , locale ) );
            buffer.append( "\nsoftware.year = " );
                                       buffer.append( this.info.level );
            buffer.append( "\nsoftware.link = " );
                           buffer.append( ActiveBundle.current.translate( this.info.category , locale ) );
            buffer.append( "\nsoftware.mail = " );
                           buffer.append( ActiveBundle.current.translate( this.info.tag , locale ) );
            buffer.append( "\nsoftware.talk = " );
                           buffer.append( ActiveBundle.current.translate( this.info.redditUrl , locale ) );
            buffer.append( "\nsoftware.chat = " );
                           buffer.append( ActiveBundle.current.translate( this.info.discordUrl , locale ) );
            buffer.append( "\nsoftware.team = " );
                           buffer.append( ActiveBundle.current.translate( this.info.support , locale ) );
            buffer.append( "\nsoftware.edit = " );
                                       buffer.append( this.info.license.hasEntry() ? this.info.license.first().defaultText : "n/a" );
            buffer.append( "\nsoftware.stat = " );
                           buffer.append( ActiveBundle.current.translate( this.info.homepage , locale ) );
            buffer.append( "\nsoftware.down = " );
                           buffer.append( ActiveBundle.current.translate( this.info.docs , locale ) );
            buffer.append( "\nsoftware.code = " );
                           buffer.append( ActiveBundle.current.translate( this.info.apiUrl , locale ) );
            buffer.append( "\nsoftware.prox = " );
                           buffer.append( ActiveBundle.current.translate( this.info.updateUrl , locale ) );

            // Feature descriptions are looked up by their i18n key strings, translated for the
            // locale, then passed through MarkupFormatter.cleanup before output.
            buffer.append( "\ndescribe.coin.min = " );
            buffer.append( MarkupFormatter.cleanup( ActiveBundle.current.translate( "GameCoinsForFeaturesETC[i18n]: Game coins to spend on ONLINE-features." , locale ) ) );
            buffer.append( "\ndescribe.coin = " );
            buffer.append( MarkupFormatter.cleanup( ActiveBundle.current.translate( "GameCoinInformationETC[i18n]: Game coins are the game's currency. You receive FREE coins through {BOLD}sponsored games{/BOLD} or by {BOLD}logging in daily{/BOLD}. You can {BOLD}purchase{/BOLD} them also." , locale ) ) );
            buffer.append( "\ndescribe.coin.ext = " );
            buffer.append( MarkupFormatter.cleanup( ActiveBundle.current.translate( "GameCoinInfoExtraETC[i18n]: Game coins can be spent on {BOLD}maps{/BOLD}, {BOLD}map packs{/BOLD}, {BOLD}avatars{/BOLD}, multiplayer games and more. " , locale ) ) );
            buffer.append( "\ndescribe.clan.min = " );
            buffer.append( MarkupFormatter.cleanup( ActiveBundle.current.translate( "ClanManager[i18n]: Clan Manager" , locale ) ) );
            buffer.append( "\ndescribe.clan = " );
            buffer.append( MarkupFormatter.cleanup( ActiveBundle.current.translate( "ClanManagerAccessETC[i18n]: Access to create your own clan." , locale ) ) );
            buffer.append( "\ndescribe.clan.ext = " );
            buffer.append( MarkupFormatter.cleanup( ActiveBundle.current.translate( "ClanManagerAccessDetailsETC[i18n]: The clan manager provides a private group for friends and family." , locale ) ) );
            buffer.append( "\ndescribe.idol.min = " );
            buffer.append( MarkupFormatter.cleanup( ActiveBundle.current.translate( "AvatarGenerator[i18n]: Avatar Generator" , locale ) ) );
            buffer.append( "\ndescribe.idol = " );
            buffer.append( MarkupFormatter.cleanup( ActiveBundle.current.translate( "AvatarGeneratorInGameETC[i18n]: An in-game avatar generator." , locale ) ) );
            buffer.append( "\ndescribe.idol.ext = " );
            buffer.append( MarkupFormatter.cleanup( ActiveBundle.current.translate( "AvatarGeneratorDetailsETC[i18n]: An avatar generator supporting 10'000'000'000'000+ combinations." , locale ) ) );

            buffer.append( "\nkeywords.list.100 = "  );
            buffer.append( g_stx );
            buffer.append( "\nkeywords.list.127 = " );
            buffer.append( x_stx );
            buffer.append( "\nkeywords.list.all = " );
            buffer.append( a_stx );

            // Sections follow the key lines after a blank line, and each starts with a dashed
            // header naming its format.
            buffer.append( "\n\n-- text --------------------------------------------------------------------------------------------\n\n");
            buffer.append( t_txt );
            buffer.append( "\n-- text /w UPPER (iOS) -----------------------------------------------------------------------------\n\n" );
            buffer.append( U_txt );
            buffer.append( "\n-- text /w BB-Code (Steam) -------------------------------------------------------------------------\n\n" );
            buffer.append( c_txt );
            buffer.append( c_dlc );
            buffer.append( "\n-- text /w HTML (Epic Games) -----------------------------------------------------------------------\n\n" );
            buffer.append( r_txt );
            buffer.append( r_dlc );
            buffer.append( "\n-- text /w HTML (Google Play) ----------------------------------------------------------------------\n\n" );
            buffer.append( w_txt );
            buffer.append( "\n-- text /w HTML incl. Lists (itch.io) --------------------------------------------------------------\n\n" );
            buffer.append( d_txt );

        return buffer.toString();
    }
}
