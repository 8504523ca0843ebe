/*
 * Builds the statistics page once the asynchronous loads it waits on have finished. On success it
 * reads usage counts, period charts, an account total and an optional coin ledger from the held
 * values. It turns each of these into a DownloadQueue data set of Table entries, wraps each set in
 * a chart or map widget inside scroll and link containers, and appends them with headers and
 * captions to the page model's layout. The online-user and coin sections are added only when their
 * data sets exist. On failure an error label takes the place of the page body.
 */
package app.profile2;

import app.dashboard.StatsPage;
import app.async.ResultCallback;
import app.asset.ValueHolder;
import app.account.UsageStats;
import app.account.PeriodChart;
import app.client.DownloadQueue;
import app.ids.Pair;
import app.table.Table;
import app.table.TableColumn;
import app.locale.Country;
import app.locale.Continent;
import app.locale.Language;
import locale.AppLocale;
import app.system.Platform;
import app.system.Market;
import app.gui.column.Strings;
import app.ui12.Summary;
import app.ui13.GameBase;
import app.time.DateTime;
import app.time.DateFieldBase;
import app.time.YearMonthField;
import app.time.FieldVisitor;
import app.math.MathUtil;
import icons.Icons;
import icons.IconLinkResolver;
import app.ui3.CounterScreen;
import app.ui3.ComponentFactory;
import app.font.FontMetrics;
import app.skin.AbstractStyleParser;
import app.crash.Diagnostics;
import app.admin.BaseScreen;
import app.stats.view.TranslatorView;
import app.model4.InsetWidget;
import app.model4.ContentView;
import app.model4.ClampedWidget;
import app.model4.LinearLayout;
import app.ui8.TextLabel;
import app.ui8.Button;
import app.widget.TextWidget;
import app.widget.LinkedWidget;
import chart.ChartPainter;
import chart.MapPainter;
import widget3.CanvasWidget;
import app.gameui.GameSettingsMenu;
import widget.Element;
import app.advice.InputRenderer;
import app.advice.DefaultLabelFactory;
import text.markup.MarkupFormatter;
import app.backend.BackendRegistry;
import app.inventory.Allocation;
import app.inventory.AllocationLedger;
import app.animation.ScaleEffect;
import app.behavior.ForwardingHandle;
import app.session.Session;
import app.cache.locale.LocalizedCache;

/**
 * Callback whose two outcomes both replace the owner's body. Every holder must already contain its
 * value when onSuccess runs, because each value is read and cast there without a check.
 */
public final class StatisticsView2 extends ResultCallback {
   public final StatsPage owner;
   /**
    * Must hold a UsageStats. Its first list holds platform pairs, second market pairs, third
    * country pairs and fourth language pairs, each pairing a key (or null) with a count.
    */
   public final ValueHolder dataSource;
   /**
    * This and the next three holders must each hold a non-null PeriodChart. buildChart is called
    * on all four unconditionally, and only its result may be null.
    */
   public final ValueHolder dayUsers;
   public final ValueHolder weekUsers;
   public final ValueHolder monthUsers;
   public final ValueHolder yearUsers;
   /**
    * Must hold a Long. It is passed unchanged as the third argument of the closing text.
    */
   public final ValueHolder totalAccounts;
   /**
    * Passed to the translator view, which shows its statistics in the translation section.
    */
   public final LocalizedCache filter;
   /**
    * Holds an AllocationLedger or null. With null, or with a ledger that has no allocations, the
    * whole coin section is left out.
    */
   public final ValueHolder coinFlows;
   /**
    * Handed to both map painters, for the country map and the continent map.
    */
   public final bounds.ExtremaGroup session;

   /**
    * Only stores the holders. Their values are read only when onSuccess runs, so they may be
    * filled after construction.
    */
   public StatisticsView2(StatsPage owner, ValueHolder dataSource, ValueHolder dayUsers, ValueHolder weekUsers, ValueHolder monthUsers, ValueHolder yearUsers, ValueHolder totalAccounts, LocalizedCache filter, ValueHolder coinFlows, bounds.ExtremaGroup session) {
      this.owner = owner;
      this.dataSource = dataSource;
      this.dayUsers = dayUsers;
      this.weekUsers = weekUsers;
      this.monthUsers = monthUsers;
      this.yearUsers = yearUsers;
      this.totalAccounts = totalAccounts;
      this.filter = filter;
      this.coinFlows = coinFlows;
      this.session = session;
   }

   /**
    * Replaces the whole page body with a single translated error label and logs the exception.
    * Nothing that was already added to the model layout is touched.
    */
   @Override
   public final void onFailure(Exception error) {
      this.owner.body.setSingleChild(GameBase.colored(-2130706433, new TextLabel(GameBase.translate("ErrorLoadingStatisticsETC[i18n]: Error loading statistics."))));
      Diagnostics.logSevere("Error loading statistics.", error);
   }

   /**
    * Fills the model's layout in this order: countries, languages, translations, continents,
    * platforms and markets, online users, coins, miscellaneous text and export buttons. Only at
    * the end does it make the summary the owner's single body child.
    */
   @Override
   public final void onSuccess() {
      long defaultId = Summary.DEFAULT_ID;
      PageKey pageKey = StatsModel.pageKey;
      // The page model comes from the default icon resolver under the page key. Its layout
      // receives every section below, and the summary wraps it.
      StatsModel model = (StatsModel)Icons.DEFAULT.getIcon(pageKey);
      Summary summary = new Summary(model);
      UsageStats usage = (UsageStats)this.dataSource.value;
      PeriodChart dayChart = (PeriodChart)this.dayUsers.value;
      PeriodChart weekChart = (PeriodChart)this.weekUsers.value;
      PeriodChart monthChart = (PeriodChart)this.monthUsers.value;
      PeriodChart yearChart = (PeriodChart)this.yearUsers.value;
      Long accountTotal = (Long)this.totalAccounts.value;
      AllocationLedger ledger = (AllocationLedger)this.coinFlows.value;
      LinearLayout layout = model.layout;
      // Clearing first means a second successful load rebuilds the page instead of appending a
      // duplicate set of sections.
      layout.removeAllChildren();
      // Any of these four queues may be null, and a null queue drops only its own online-user
      // chart further down.
      DownloadQueue dayQueue = dayChart.buildChart();
      DownloadQueue weekQueue = weekChart.buildChart();
      DownloadQueue monthQueue = monthChart.buildChart();
      DownloadQueue yearQueue = yearChart.buildChart();
      Country[] countries = Country.COUNTRIES;
      // Both country sets have one value column at index 0, labelled Count. countryQueue feeds the
      // bar chart and the export button, while allCountryQueue feeds the world map.
      DownloadQueue countryQueue = new DownloadQueue(1, countries.length);
      DownloadQueue allCountryQueue = new DownloadQueue(1, countries.length);
      countryQueue.getItem(0).label = GameBase.translate("Count[i18n]: Count");
      allCountryQueue.getItem(0).label = GameBase.translate("Count[i18n]: Count");

      // countryQueue gets every reported pair, including the null-country pair. allCountryQueue
      // gets an entry only for pairs whose country is known.
      for(int i = 0; i < usage.third.size; i++) {
         Pair pair = (Pair)usage.third.get(i);
         Table entry = countryQueue.createEntry();
         Object key = pair.first;
         if (key != null) {
            entry.setLabel(((Country)key).getName());
            Country country = (Country)pair.first;
            entry.value = country.code;
            Table allEntry = allCountryQueue.createEntry();
            allEntry.setLabel(country.getName());
            allEntry.value = ((Country)pair.first).code;
            // The map entry carries the same count as the chart entry, so a known country has
            // identical values in both sets.
            allEntry.setValue(0, (Number)pair.second);
         } else {
            entry.setLabel(GameBase.translate("unknown[i18n]: unknown"));
            entry.value = null;
         }

         // The count is stored for the unknown entry too, so the chart gets a row labelled unknown
         // with a null value key.
         entry.setValue(0, (Number)pair.second);
      }

      long loginTotal = 0L;

      // Countries without any users still get an empty entry on the map.
      for(int i = 0; i < Country.COUNTRIES.length; i++) {
         Country country = Country.COUNTRIES[i];

         // This loop has no exit condition of its own and leaves in one of two ways. It stops on
         // the first pair whose key is the same Country object, or it adds a zero entry once j
         // passes the last pair. For example, with three reported pairs and a country missing from
         // them, j reaches 3 and the country gets a count of 0.
         for(int j = 0; ; j++) {
            if (j >= usage.third.size) {
               Table entry = allCountryQueue.createEntry();
               entry.setLabel(country.getName());
               entry.value = country.code;
               entry.setValue(0, 0L);
               break;
            }

            // The comparison is by identity, so a country object that is equal but not the same
            // instance would be treated as absent and given an extra zero entry.
            if (country == ((Pair)usage.third.get(j)).first) {
               break;
            }
         }
      }

      // Language rows follow the same pattern as the country chart: one row per reported pair,
      // with a null key shown as unknown and given a null value key.
      DownloadQueue languageQueue = new DownloadQueue(1, Language.ALL_VALUES.length);
      languageQueue.getItem(0).label = GameBase.translate("Count[i18n]: Count");

      for(int i = 0; i < usage.fourth.size; i++) {
         Pair pair = (Pair)usage.fourth.get(i);
         Table entry = languageQueue.createEntry();
         Object key = pair.first;
         if (key != null) {
            Language language = (Language)key;
            AppLocale locale = AppLocale.getCurrent();
            // The display name is localized for whatever locale is current when this row is built.
            entry.setLabel(BackendRegistry.localize(language.name, locale));
            entry.value = ((Language)pair.first).code;
         } else {
            entry.setLabel(GameBase.translate("unknown[i18n]: unknown"));
            entry.value = null;
         }

         entry.setValue(0, (Number)pair.second);
      }

      DownloadQueue continentQueue = new DownloadQueue(1, Continent.ALL.length);
      // continentQueue gets one row per continent for the bar chart. continentCountryQueue gets
      // one row per member country for the continent map.
      DownloadQueue continentCountryQueue = new DownloadQueue(1, Country.COUNTRIES.length);
      continentQueue.getItem(0).label = GameBase.translate("Count[i18n]: Count");

      for(int i = 0; i < Continent.ALL.length; i++) {
         Continent continent = Continent.ALL[i];
         Table entry = continentQueue.createEntry();
         entry.setLabel(GameBase.translate(continent.label));
         entry.value = continent.code;
         long continentTotal = 0L;

         for(int j = 0; j < usage.third.size; j++) {
            Pair pair = (Pair)usage.third.get(j);
            Object key = pair.first;
            if (key != null) {
               Country country = (Country)key;
               // The continent that lists this country, if any.
               Continent home = null;

               // Finds the first continent in Continent.ALL whose member list holds this country.
               // A country listed under several continents therefore counts toward the earliest
               // one only, and a country listed under none counts toward no continent.
               search:
               for(int k = 0; k < Continent.ALL.length; k++) {
                  Country[] members = Continent.ALL[k].countries;

                  for(int m = 0; m < members.length; m++) {
                     if (members[m] == country) {
                        home = Continent.ALL[k];
                        break search;
                     }
                  }
               }

               if (continent == home) {
                  // This line needs the count to be a Long; the other loops accept any Number. For
                  // example, pairs (A, 4) and (B, 6) whose countries both belong to this continent
                  // give a total of 10, while pairs with a null country are skipped.
                  continentTotal = (Long)pair.second + continentTotal;
               }
            }
         }

         // Continents with no reported users still get a row, with a total of 0.
         entry.setValue(0, continentTotal);

         // Every country of the continent is shown with the continent's total.
         for(int j = 0; j < continent.countries.length; j++) {
            Country country = continent.countries[j];
            Table countryEntry = continentCountryQueue.createEntry();
            countryEntry.setLabel(country.getName());
            countryEntry.value = country.code;
            countryEntry.setValue(0, continentTotal);
         }
      }

      DownloadQueue platformQueue = new DownloadQueue(1, Platform.PLATFORMS.length);
      platformQueue.getItem(0).label = GameBase.translate("Count[i18n]: Count");

      // Platform and market rows are built the same way as the language rows, from the first and
      // second usage lists respectively.
      for(int i = 0; i < usage.first.size; i++) {
         Pair pair = (Pair)usage.first.get(i);
         Table entry = platformQueue.createEntry();
         Object key = pair.first;
         if (key != null) {
            entry.setLabel(((Platform)key).label);
            entry.value = ((Platform)pair.first).code;
         } else {
            entry.setLabel(GameBase.translate("unknown[i18n]: unknown"));
            entry.value = null;
         }

         entry.setValue(0, (Number)pair.second);
      }

      DownloadQueue marketQueue = new DownloadQueue(1, Market.MARKETS.length);
      marketQueue.getItem(0).label = GameBase.translate("Count[i18n]: Count");

      for(int i = 0; i < usage.second.size; i++) {
         Pair pair = (Pair)usage.second.get(i);
         Table entry = marketQueue.createEntry();
         Object key = pair.first;
         if (key != null) {
            entry.setLabel(((Market)key).label);
            entry.value = ((Market)pair.first).code;
         } else {
            entry.setLabel(GameBase.translate("unknown[i18n]: unknown"));
            entry.value = null;
         }

         entry.setValue(0, (Number)pair.second);
      }

      // Three months are derived from the current date: this month, the one before it, and the one
      // before that. They are used for the three monthly coin charts and their captions.
      DateTime now = DateTime.now();
      int year = now.getYear();
      int month = now.getMonth();
      YearMonthField thisMonth = new YearMonthField();
      thisMonth.setYearMonth(year, month);
      YearMonthField lastMonth = new YearMonthField(thisMonth.yearMonth);
      // Rolls back across a year boundary. Month 1 of year Y becomes month 12 of Y-1, while month
      // 3 of Y becomes month 2 of Y.
      if (lastMonth.getMonth() <= 1) {
         lastMonth.setYearMonth(lastMonth.getYear() - 1, 12);
      } else {
         lastMonth.setYearMonth(lastMonth.getYear(), lastMonth.getMonth() - 1);
      }

      YearMonthField monthBefore = new YearMonthField(lastMonth.yearMonth);
      // Repeats the same step from lastMonth. So when the current month is 1 of year Y, the three
      // months are 1 of Y, 12 of Y-1 and 11 of Y-1.
      if (monthBefore.getMonth() <= 1) {
         monthBefore.setYearMonth(monthBefore.getYear() - 1, 12);
      } else {
         monthBefore.setYearMonth(monthBefore.getYear(), monthBefore.getMonth() - 1);
      }

      DownloadQueue thisMonthCoins;
      // Each monthly summary is built by the ledger for a single month. All three stay null when
      // there is no ledger.
      if (ledger != null) {
         thisMonthCoins = ledger.buildSummary(thisMonth);
      } else {
         thisMonthCoins = null;
      }

      DownloadQueue lastMonthCoins;
      if (ledger != null) {
         lastMonthCoins = ledger.buildSummary(lastMonth);
      } else {
         lastMonthCoins = null;
      }

      DownloadQueue monthBeforeCoins;
      if (ledger != null) {
         monthBeforeCoins = ledger.buildSummary(monthBefore);
      } else {
         monthBeforeCoins = null;
      }

      DownloadQueue yearCoins;
      // The yearly chart needs at least one allocation. With an empty ledger yearCoins stays null,
      // which also hides the three monthly charts.
      if (ledger != null && ledger.allocations.length > 0) {
         int count = ledger.allocations.length;
         long added = 0L;
         long spent = 0L;

         // Every allocation is summed into one of two running totals by the incoming flag of its
         // type, across the whole ledger and not only one year. For example, incoming 30 and 20
         // with outgoing 45 give added 50 and spent 45.
         for(int i = 0; i < count; i++) {
            Allocation allocation = ledger.allocations[i];
            if (allocation.type.incoming) {
               added += allocation.amount;
            } else {
               spent += allocation.amount;
            }
         }

         int[] mathTable = MathUtil.table;
         // The larger of the two totals becomes the chart's scale. With added 50 and spent 45 the
         // peak is 50.
         long peak = added;
         if (peak < spent) {
            peak = spent;
         }

         // There are 13 month columns, read through getItem(0..12), and two rows: coins added,
         // then coins spent.
         yearCoins = new DownloadQueue(13, 2);
         GameBase.translate("CoinFlux[i18n]: Coin Flux");
         yearCoins.lock = 0L;
         yearCoins.items = peak;
         yearCoins.addSizeLabels(peak);
         Table addedEntry = yearCoins.createEntry();
         addedEntry.label = GameBase.translate("CoinsAdded[i18n]: Coins Added");
         addedEntry.title = null;
         Table spentEntry = yearCoins.createEntry();
         spentEntry.label = GameBase.translate("CoinsSpent[i18n]: Coins Spent");
         spentEntry.title = null;
         int periodCount = ledger.allocations.length;
         DateFieldBase latest = null;

         // Finds the period with the latest start. Allocations without a period are skipped.
         for(int i = 0; i < periodCount; i++) {
            DateFieldBase period = ledger.allocations[i].period;
            if (period != null && (latest == null || latest.startMillis() < period.startMillis())) {
               latest = period;
            }
         }

         // Start a year back and walk forward one month per column.
         DateFieldBase cursor = (DateFieldBase)DateFieldBase.HASHER.copy(latest);

         // Moves the cursor twelve steps back from the latest period. This needs at least one
         // allocation with a period, because the copy is taken from latest.
         for(int i = 0; i < 12; i++) {
            cursor.accept(FieldVisitor.FIELD_SLOT_B);
         }

         for(int i = 0; i < 13; i++) {
            TableColumn column = yearCoins.getItem(i);
            String columnLabel;
            // Only odd columns get a month label, so columns 1, 3, 5, 7, 9 and 11 are labelled and
            // the other seven are left blank.
            if ((i & 1) != 0) {
               columnLabel = cursor.formatWithLocale("{MON}");
            } else {
               columnLabel = null;
            }

            column.label = columnLabel;
            yearCoins.getItem(i).color = 285212671;
            // Each column sums the allocations for the cursor's current period, split into
            // incoming (true) and outgoing (false). The cursor is then moved forward for the next
            // column.
            addedEntry.setValue(i, ledger.sumFor(cursor, true));
            spentEntry.setValue(i, ledger.sumFor(cursor, false));
            cursor.accept(FieldVisitor.FIELD_SLOT_A);
         }
      } else {
         yearCoins = null;
      }

      ScaleEffect transition = AbstractStyleParser.linearTransition;
      FontMetrics textSize = ((AbstractStyleParser)Diagnostics.currentGame).getTextSizeNormal();
      ComponentFactory headerFactory = CounterScreen.FACTORY;
      IconLinkResolver resolver = model.resolver;
      CounterScreen countryHeader = (CounterScreen)resolver.getIcon(headerFactory);
      String countryTitle = GameBase.translate("CountryStatistics[i18n]: Country Statistics");
      // Each section starts with a header from the same header factory, then a caption, then
      // spacers around the chart widgets.
      layout.addChild(new TextWidget(countryHeader, countryTitle), false);
      DefaultLabelFactory countryLabels = ((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory();
      CharSequence countryText = MarkupFormatter.replaceTokens(GameBase.formatTranslated("CountryStatsForPastXETC[i18n]: Country statistics for the past {CODE}{0}{/CODE}.", "24h"));
      layout.addChild(GameBase.colored(-1056964609, new TextLabel(countryLabels, countryText)), false);
      layout.addChild(GameBase.spacer(8), false);
      // The country map draws allCountryQueue, so every country appears on it, including those
      // with a count of 0.
      ForwardingHandle countryMapPainter = new MapPainter(this.session);
      countryMapPainter.delegate = textSize;
      CanvasWidget countryMap = new CanvasWidget(allCountryQueue, countryMapPainter);
      InsetWidget countryMapInset = GameBase.scrollable(5, new ContentView(countryMap));
      layout.addChild(new LinkedWidget(536870912, countryMapInset), false);
      layout.addChild(GameBase.spacer(8), false);
      ForwardingHandle countryChartPainter = new ChartPainter(0);
      countryChartPainter.delegate = textSize;
      // The country bar chart draws countryQueue, which holds only the reported pairs plus a
      // possible unknown row.
      CanvasWidget countryChart = new CanvasWidget(countryQueue, countryChartPainter);
      InsetWidget countryChartInset = GameBase.scrollable(5, new ContentView(countryChart));
      layout.addChild(new LinkedWidget(536870912, countryChartInset), false);
      CounterScreen languageHeader = (CounterScreen)resolver.getIcon(headerFactory);
      String languageTitle = GameBase.translate("LanguageStatistics[i18n]: Language Statistics");
      layout.addChild(new TextWidget(languageHeader, languageTitle), false);
      DefaultLabelFactory languageLabels = ((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory();
      CharSequence languageText = MarkupFormatter.replaceTokens(GameBase.formatTranslated("LanguageStatsForPastXETC[i18n]: Language statistics for the past {CODE}{0}{/CODE}.", "24h"));
      layout.addChild(GameBase.colored(-1056964609, new TextLabel(languageLabels, languageText)), false);
      layout.addChild(GameBase.spacer(8), false);
      ForwardingHandle languageChartPainter = new ChartPainter(0);
      languageChartPainter.delegate = textSize;
      CanvasWidget languageChart = new CanvasWidget(languageQueue, languageChartPainter);
      InsetWidget languageChartInset = GameBase.scrollable(5, new ContentView(languageChart));
      layout.addChild(new LinkedWidget(536870912, languageChartInset), false);
      layout.addChild(GameBase.spacer(8), false);
      DefaultLabelFactory translationLabels = ((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory();
      CharSequence translationText = MarkupFormatter.replaceTokens(GameBase.translate("LanguageTranslationStatsETC[i18n]: Translation statistics."));
      layout.addChild(GameBase.colored(-1056964609, new TextLabel(translationLabels, translationText)), false);
      layout.addChild(GameBase.spacer(8), false);
      // The translation section has no chart of its own. The translator view fills itself from the
      // filter before it is added.
      BaseScreen translatorScreen = (BaseScreen)resolver.getIcon(BaseScreen.FACTORY);
      TranslatorView translatorView = new TranslatorView(translatorScreen);
      translatorView.showStatistics(this.filter);
      layout.addChild(new LinkedWidget(536870912, translatorView), false);
      CounterScreen continentHeader = (CounterScreen)resolver.getIcon(headerFactory);
      String continentTitle = GameBase.translate("Continents[i18n]: Continents");
      layout.addChild(new TextWidget(continentHeader, continentTitle), false);
      DefaultLabelFactory continentLabels = ((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory();
      CharSequence continentText = MarkupFormatter.replaceTokens(GameBase.formatTranslated("ContinentalStatsForPastXETC[i18n]: Continental statistics for the past {CODE}{0}{/CODE}.", "24h"));
      layout.addChild(GameBase.colored(-1056964609, new TextLabel(continentLabels, continentText)), false);
      layout.addChild(GameBase.spacer(8), false);
      ForwardingHandle continentMapPainter = new MapPainter(this.session);
      continentMapPainter.delegate = textSize;
      // On the continent map every country is coloured by its continent's total rather than by its
      // own count.
      CanvasWidget continentMap = new CanvasWidget(continentCountryQueue, continentMapPainter);
      InsetWidget continentMapInset = GameBase.scrollable(5, new ContentView(continentMap));
      layout.addChild(new LinkedWidget(536870912, continentMapInset), false);
      layout.addChild(GameBase.spacer(8), false);
      ForwardingHandle continentChartPainter = new ChartPainter(0);
      continentChartPainter.delegate = textSize;
      CanvasWidget continentChart = new CanvasWidget(continentQueue, continentChartPainter);
      InsetWidget continentChartInset = GameBase.scrollable(5, new ContentView(continentChart));
      layout.addChild(new LinkedWidget(536870912, continentChartInset), false);
      CounterScreen platformHeader = (CounterScreen)resolver.getIcon(headerFactory);
      String platformTitle = GameBase.translate("PlatformsAndMarkets[i18n]: Platforms & Markets");
      layout.addChild(new TextWidget(platformHeader, platformTitle), false);
      DefaultLabelFactory platformLabels = ((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory();
      CharSequence platformText = MarkupFormatter.replaceTokens(GameBase.formatTranslated("EnvironmentStatsForPastXETC[i18n]: Environment statistics for the past {CODE}{0}{/CODE}.", "24h"));
      layout.addChild(GameBase.colored(-1056964609, new TextLabel(platformLabels, platformText)), false);
      layout.addChild(GameBase.spacer(8), false);
      ForwardingHandle platformChartPainter = new ChartPainter(0);
      platformChartPainter.delegate = textSize;
      CanvasWidget platformChart = new CanvasWidget(platformQueue, platformChartPainter);
      InsetWidget platformChartInset = GameBase.scrollable(5, new ContentView(platformChart));
      layout.addChild(new LinkedWidget(536870912, platformChartInset), false);
      layout.addChild(GameBase.spacer(8), false);
      ForwardingHandle marketChartPainter = new ChartPainter(0);
      marketChartPainter.delegate = textSize;
      CanvasWidget marketChart = new CanvasWidget(marketQueue, marketChartPainter);
      InsetWidget marketChartInset = GameBase.scrollable(5, new ContentView(marketChart));
      layout.addChild(new LinkedWidget(536870912, marketChartInset), false);
      // The online header appears only if at least one period chart was built. Each chart below is
      // captioned with the span that matches its source: 24h, 7d, 30d or 365d.
      if (dayQueue != null || weekQueue != null || monthQueue != null || yearQueue != null) {
         CounterScreen onlineHeader = (CounterScreen)resolver.getIcon(headerFactory);
         String onlineTitle = GameBase.translate("ONLINEStats[i18n]: ONLINE Stats");
         layout.addChild(new TextWidget(onlineHeader, onlineTitle), false);
         if (dayQueue != null) {
            DefaultLabelFactory labels = ((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory();
            CharSequence text = MarkupFormatter.replaceTokens(GameBase.formatTranslated("UniqueUsersInPastXETC[i18n]: Unique users in the past {CODE}{0}{/CODE}.", "24h"));
            layout.addChild(GameBase.colored(-1056964609, new TextLabel(labels, text)), false);
            layout.addChild(GameBase.spacer(8), false);
            ForwardingHandle painter = new ChartPainter(1);
            painter.delegate = textSize;
            CanvasWidget chart = new CanvasWidget(dayQueue, painter);
            // Online-user charts use painter mode 1 and are clamped to 200 inside a scroll inset
            // of 10. The country, language, continent, platform and market charts use mode 0 with
            // an inset of 5.
            ClampedWidget clamped = GameBase.clamped(200, GameBase.scrollable(10, new ContentView(chart)));
            layout.addChild(new LinkedWidget(536870912, clamped), false);
            layout.addChild(GameBase.spacer(8), false);
         }

         if (weekQueue != null) {
            DefaultLabelFactory labels = ((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory();
            CharSequence text = MarkupFormatter.replaceTokens(GameBase.formatTranslated("UniqueUsersInPastXETC[i18n]: Unique users in the past {CODE}{0}{/CODE}.", "7d"));
            layout.addChild(GameBase.colored(-1056964609, new TextLabel(labels, text)), false);
            layout.addChild(GameBase.spacer(8), false);
            ForwardingHandle painter = new ChartPainter(1);
            painter.delegate = textSize;
            CanvasWidget chart = new CanvasWidget(weekQueue, painter);
            ClampedWidget clamped = GameBase.clamped(200, GameBase.scrollable(10, new ContentView(chart)));
            layout.addChild(new LinkedWidget(536870912, clamped), false);
            layout.addChild(GameBase.spacer(8), false);
         }

         if (monthQueue != null) {
            DefaultLabelFactory labels = ((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory();
            CharSequence text = MarkupFormatter.replaceTokens(GameBase.formatTranslated("UniqueUsersInPastXETC[i18n]: Unique users in the past {CODE}{0}{/CODE}.", "30d"));
            layout.addChild(GameBase.colored(-1056964609, new TextLabel(labels, text)), false);
            layout.addChild(GameBase.spacer(8), false);
            ForwardingHandle painter = new ChartPainter(1);
            painter.delegate = textSize;
            CanvasWidget chart = new CanvasWidget(monthQueue, painter);
            ClampedWidget clamped = GameBase.clamped(200, GameBase.scrollable(10, new ContentView(chart)));
            layout.addChild(new LinkedWidget(536870912, clamped), false);
            layout.addChild(GameBase.spacer(8), false);
         }

         if (yearQueue != null) {
            DefaultLabelFactory labels = ((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory();
            CharSequence text = MarkupFormatter.replaceTokens(GameBase.formatTranslated("UniqueUsersInPastXETC[i18n]: Unique users in the past {CODE}{0}{/CODE}.", "365d"));
            layout.addChild(GameBase.colored(-1056964609, new TextLabel(labels, text)), false);
            layout.addChild(GameBase.spacer(8), false);
            ForwardingHandle painter = new ChartPainter(1);
            painter.delegate = textSize;
            CanvasWidget chart = new CanvasWidget(yearQueue, painter);
            ClampedWidget clamped = GameBase.clamped(200, GameBase.scrollable(10, new ContentView(chart)));
            layout.addChild(new LinkedWidget(536870912, clamped), false);
            layout.addChild(GameBase.spacer(8), false);
         }
      }

      // All four coin data sets must exist. A ledger with allocations produces the three monthly
      // summaries and the yearly chart together, so this section appears in full or not at all.
      if (thisMonthCoins != null && lastMonthCoins != null && monthBeforeCoins != null && yearCoins != null) {
         CounterScreen coinHeader = (CounterScreen)resolver.getIcon(headerFactory);
         String coinTitle = GameBase.translate("CoinStatistics[i18n]: Coin Statistics");
         layout.addChild(new TextWidget(coinHeader, coinTitle), false);
         DefaultLabelFactory thisMonthLabels = ((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory();
         CharSequence thisMonthText = MarkupFormatter.replaceTokens(GameBase.formatTranslated("CoinStatisticsForXETC[i18n]: Coin influx and outflow for {CODE}{0}{/CODE}.", thisMonth.formatWithLocale("{MON}, {YYYY}")));
         layout.addChild(GameBase.colored(-1056964609, new TextLabel(thisMonthLabels, thisMonthText)), false);
         layout.addChild(GameBase.spacer(8), false);
         // The monthly coin charts turn on point markers. Each caption names its month formatted
         // as month and year.
         ChartPainter thisMonthPainter = new ChartPainter(0);
         thisMonthPainter.showPoints = true;
         thisMonthPainter.delegate = textSize;
         CanvasWidget thisMonthChart = new CanvasWidget(thisMonthCoins, thisMonthPainter);
         InsetWidget thisMonthInset = GameBase.scrollable(5, new ContentView(thisMonthChart));
         layout.addChild(new LinkedWidget(536870912, thisMonthInset), false);
         layout.addChild(GameBase.spacer(8), false);
         DefaultLabelFactory lastMonthLabels = ((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory();
         CharSequence lastMonthText = MarkupFormatter.replaceTokens(GameBase.formatTranslated("CoinStatisticsForXETC[i18n]: Coin influx and outflow for {CODE}{0}{/CODE}.", lastMonth.formatWithLocale("{MON}, {YYYY}")));
         layout.addChild(GameBase.colored(-1056964609, new TextLabel(lastMonthLabels, lastMonthText)), false);
         layout.addChild(GameBase.spacer(8), false);
         ChartPainter lastMonthPainter = new ChartPainter(0);
         lastMonthPainter.showPoints = true;
         lastMonthPainter.delegate = textSize;
         CanvasWidget lastMonthChart = new CanvasWidget(lastMonthCoins, lastMonthPainter);
         InsetWidget lastMonthInset = GameBase.scrollable(5, new ContentView(lastMonthChart));
         layout.addChild(new LinkedWidget(536870912, lastMonthInset), false);
         layout.addChild(GameBase.spacer(8), false);
         DefaultLabelFactory monthBeforeLabels = ((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory();
         CharSequence monthBeforeText = MarkupFormatter.replaceTokens(GameBase.formatTranslated("CoinStatisticsForXETC[i18n]: Coin influx and outflow for {CODE}{0}{/CODE}.", monthBefore.formatWithLocale("{MON}, {YYYY}")));
         layout.addChild(GameBase.colored(-1056964609, new TextLabel(monthBeforeLabels, monthBeforeText)), false);
         layout.addChild(GameBase.spacer(8), false);
         ChartPainter monthBeforePainter = new ChartPainter(0);
         monthBeforePainter.showPoints = true;
         monthBeforePainter.delegate = textSize;
         CanvasWidget monthBeforeChart = new CanvasWidget(monthBeforeCoins, monthBeforePainter);
         InsetWidget monthBeforeInset = GameBase.scrollable(5, new ContentView(monthBeforeChart));
         layout.addChild(new LinkedWidget(536870912, monthBeforeInset), false);
         layout.addChild(GameBase.spacer(8), false);
         DefaultLabelFactory yearLabels = ((AbstractStyleParser)model.getGame()).createLabelFactory();
         CharSequence yearText = MarkupFormatter.replaceTokens(GameBase.translate("CoinStatisticsYearETC[i18n]: Coin influx and outflow over the past year."));
         layout.addChild(GameBase.colored(-1056964609, new TextLabel(yearLabels, yearText)), false);
         layout.addChild(GameBase.spacer(8), false);
         // The yearly coin chart is drawn like the online-user charts, with painter mode 1 and a
         // clamped, scrollable container.
         ForwardingHandle yearPainter = new ChartPainter(1);
         yearPainter.delegate = textSize;
         CanvasWidget yearChartWidget = new CanvasWidget(yearCoins, yearPainter);
         ClampedWidget yearClamped = GameBase.clamped(200, GameBase.scrollable(10, new ContentView(yearChartWidget)));
         layout.addChild(new LinkedWidget(536870912, yearClamped), false);
      }

      CounterScreen miscHeader = (CounterScreen)resolver.getIcon(headerFactory);
      String miscTitle = GameBase.translate("Miscellaneous[i18n]: Miscellaneous");
      layout.addChild(new TextWidget(miscHeader, miscTitle), false);
      DefaultLabelFactory miscLabels = ((AbstractStyleParser)model.getGame()).createLabelFactory();

      // The login total is the sum of every platform count, including the unknown-platform row.
      // For example, pairs (P1, 5), (P2, 3) and (null, 2) give 10. The Long cast requires those
      // counts to be Long values.
      for(int i = 0; i < usage.first.size; i++) {
         loginTotal = (Long)((Pair)usage.first.get(i)).second + loginTotal;
      }

      // The three placeholders are filled in order: the login total, usage.total and the account
      // total from its holder.
      CharSequence miscText = MarkupFormatter.replaceTokens(GameBase.formatTranslated("StatisticsDetailAccessXNewYTotalZETC[i18n]: The data shows that {BOLD}{0}{/BOLD} unique users have logged in during the past 24 hours, of which {BOLD}+{1}{/BOLD} are new users. A total of {BOLD}{2}{/BOLD} accounts have been registered to date.", loginTotal, usage.total, accountTotal));
      layout.addChild(GameBase.colored(-1056964609, new TextLabel(miscLabels, miscText)), false);
      layout.addChild(GameBase.spacer(8), false);
      InputRenderer countryRenderer = ((AbstractStyleParser)model.getGame()).createInputRenderer();
      String countryDownload = GameBase.translate("Download[i18n]: Download");
      Button countryButton = new Button(countryRenderer, countryDownload, null, null);
      // The country export hands over countryQueue, so exported rows match the bar chart, not the
      // map with its zero-filled countries.
      countryButton.stateListener = new DownloadHandler(0, countryQueue);
      InputRenderer languageRenderer = ((AbstractStyleParser)model.getGame()).createInputRenderer();
      String languageDownload = GameBase.translate("Download[i18n]: Download");
      Button languageButton = new Button(languageRenderer, languageDownload, null, null);
      // The language export uses index 1 and the language data set. The two handlers are told
      // apart only by that first argument.
      languageButton.stateListener = new DownloadHandler(1, languageQueue);
      DefaultLabelFactory exportCountryLabels = ((AbstractStyleParser)model.getGame()).createLabelFactory();
      // Each label is the translated text with ": " appended through the given builder, and is
      // shown beside its download button.
      String exportCountries = Strings.joinTranslated("ExportCountries[i18n]: Export Countries", ": ", new StringBuilder());
      Element[] countryRow = {GameBase.leftMiddle(GameBase.colored(-2130706433, new TextLabel(exportCountryLabels, exportCountries))), GameBase.padded(160, countryButton)};
      GameSettingsMenu countryMenu = new GameSettingsMenu("-.", countryRow, 0);
      DefaultLabelFactory exportLanguageLabels = ((AbstractStyleParser)model.getGame()).createLabelFactory();
      String exportLanguages = Strings.joinTranslated("ExportLanguages[i18n]: Export Languages", ": ", new StringBuilder());
      Element[] languageRow = {GameBase.leftMiddle(GameBase.colored(-2130706433, new TextLabel(exportLanguageLabels, exportLanguages))), GameBase.padded(160, languageButton)};
      Element[] rows = {countryMenu, new GameSettingsMenu("-.", languageRow, 0)};
      // Both export rows are nested inside one outer settings menu, which becomes the last child
      // of the layout.
      layout.addChild(new GameSettingsMenu("..", rows, 1), false);
      // Swapping in the summary happens only after every section has been added, so the body goes
      // straight from its previous content to the complete page.
      this.owner.body.setSingleChild(summary);
   }
}
