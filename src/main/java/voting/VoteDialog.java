/*
 * Builds a voting view: a hover pane around a meter widget on the given node set, plus a Vote
 * button unless the screen is onscreen and not fullscreen. changeVote records the user's rating
 * locally, adjusting per-rating counts and resetting cached totals. It then sends a new-vote or
 * changed-vote message on the data source's rating channel and refreshes the star-rating text.
 * voteCounts and dataSource must be set before changeVote can act; with no voteCounts it does
 * nothing.
 */
package voting;

import app.admin.CallbackHub;
import app.advice.TextLabelRenderer;
import app.advice.TooltipRenderer;
import app.advice.MessageType;

import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.editor2.MeterWidget;
import app.font.Alignment;
import app.font.FontMetrics;
import app.format.ScaleFormat;
import app.gui.column.Strings;
import app.core.AppContext;
import app.client.GameSettings;
import app.ids.Value;
import app.model2.DispatchCallback;
import app.model4.InsetWidget;
import app.model4.LinearLayout;
import app.network.BaseNetworkService;
import app.rating.Rating;
import app.rating.RatingKey;
import app.rating.RatingRecord;
import app.rating.RatingStats;
import app.skin.AbstractStyleParser;
import app.android.AnimatedCursor;
import app.ui13.GameBase;
import app.ui8.DelayedHoverPane;
import app.ui8.PushButton;
import app.view2.ItemFactory;
import app.vote.VoteModule;
import app.geometry.Insets;
import icons.IconLinkResolver;
import icons.ViewBase;
import messaging.RatingChannel;
import streams.MessageWriter;
import tasks.ErrorSink;
import tasks.ErrorSinks;
import app.account.UserId;
import widget.Element;

public final class VoteDialog extends ViewBase {
	
	public static final ItemFactory FACTORY = new ItemFactory(22);
	
	public final MeterWidget inputHandler;
	public final DelayedHoverPane ratingWidget;
	/**
	 * Null until set from outside; changeVote has no effect while it is null.
	 */
	public RatingStats voteCounts;
	
	public final LinearLayout contentPane;
	
	public final InsetWidget voteButton;
	
	public Rating selectedVote = null;
	public boolean changed = false;
	
	public VoteModule dataSource;
	/**
	 * The user's existing vote; if it is null or has a null rating, the next change is sent as a
	 * new vote.
	 */
	public RatingRecord currentVote;
	
	public VoteDialog(IconLinkResolver c2, NodeSet nodes) {
		super(c2);
		
		this.contentPane = GameBase.verticalBox(4);
		
		inputHandler = new MeterWidget(this, nodes, 3);
		AbstractStyleParser core = (AbstractStyleParser) Diagnostics.currentGame;
		TooltipRenderer tooltipRenderer = Strings.ltrim(core, core);
		ratingWidget = new DelayedHoverPane(tooltipRenderer, inputHandler, null);
		
		contentPane.addChild(ratingWidget, false);
		
		// When true, no button is built and voteButton stays null, so anything reading it must
		// allow for null.
		boolean useDialog = AbstractFontRenderer.getActiveScreen().isOnscreen()
			&& !((AppContext) AbstractFontRenderer.getHost()).display.isFullscreen();
		if (useDialog) {
			voteButton = null;
		} else {
			TextLabelRenderer pushButtonRenderer;
			int top = 0;
			
			// All four insets are 0.
			Insets insets = Insets.of(top, top, top, top);
			
			AnimatedCursor style = ((AbstractStyleParser) Diagnostics.currentGame).getCursor();
			FontMetrics p3 = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal();
			
			pushButtonRenderer = new TextLabelRenderer(
				new MessageType(insets, style, p3, 0xff808080, 0xff808080, 0xff009fdb, 0xff009fdb, 0xfff26522, 0xfff26522, 0xff808080, Alignment.POPULAR, Alignment.CENTRED)
			);
			
			PushButton vote = new PushButton(pushButtonRenderer);
			
			String voteLabel = GameBase.translate("Vote[i18n]: Vote") + "...";
			vote.setText(voteLabel);
			// Passes action code 11 together with this dialog and the button to the dispatch
			// callback.
			vote.listener = new DispatchCallback(T_11, this, vote, false);
			voteButton = GameBase.padded(3, GameBase.centerMiddle(vote));
			contentPane.addChild(voteButton, false);
		}
	}
	
	private static final int T_11 = 11;
	
	@Override
	public final Element getTarget() {
		return contentPane;
	}
	
	
	/**
	 * Applies a rating for the current user. Example: with counts [2,5,1], no prior vote and a new
	 * rating of ordinal 1, counts become [2,6,1] and a type-1 message is sent. If the prior vote
	 * was ordinal 0, counts become [1,6,1] and a type-2 message is sent instead.
	 */
	public static void changeVote(VoteDialog ui, Rating changed) {
		RatingStats stats = ui.voteCounts;
		if (stats != null) {
			RatingRecord vote = ui.currentVote;
			ErrorSink errs = ErrorSinks.DEFAULT;
			Rating prev;
			// prev is only assigned when vote is non-null, so the else branch can rely on it.
			if (vote == null || (prev = vote.rating) == null) {
				// new vote
				UserId currentUser = ui.dataSource.getUser();
				Value stat = stats.key;
				// The new record is stored in currentVote right away, so a later call takes the
				// changed-vote path.
				vote = ui.currentVote = new RatingRecord(new RatingKey(stat, currentUser));
				vote.rating = changed;
				stats = ui.voteCounts;
				stats.counts[changed.ordinal()]++;
				// Both cached aggregates are set to -1 after each count change, before average and
				// total are read at the end.
				stats.weightedSum = -1L;
				stats.totalCache = -1L;
				BaseNetworkService net = ui.dataSource;
				Value ref = ui.voteCounts.key;
				RatingChannel channel = (RatingChannel) net.connection;
				Value gs = channel.getSession();
				try {
					MessageWriter dm = channel.openWriter();
					// Message layout: a type byte, the rating key, a session flag, then a count of
					// 1 and the settings when a session exists, and finally the rating.
					dm.writeType((byte) T_1);
					channel.cache.write(dm, ref);
					if (gs != null) {
						dm.writeBoolean(true);
						dm.writeInt(1);
						GameSettings.CODEC.write(dm, (GameSettings) gs.value);
						dm.flush();
					} else {
						dm.writeBoolean(false);
					}
					Rating.CODEC.write(dm, changed);
					dm.writeEnd(new CallbackHub(S_16));
				} catch (Exception ex) {
					// Send errors are only reported; the local counts and currentVote keep the new
					// rating either way.
					errs.report(ex);
				}
			} else {
				// The old rating's count is removed before the new one is added, so the total vote
				// count stays the same.
				stats.counts[prev.ordinal()]--;
				stats.weightedSum = -1L;
				stats.totalCache = -1L;
				vote.rating = changed;
				stats = ui.voteCounts;
				stats.counts[changed.ordinal()]++;
				stats.weightedSum = -1L;
				stats.totalCache = -1L;
				BaseNetworkService net = ui.dataSource;
				Value ref = ui.voteCounts.key;
				RatingChannel channel = (RatingChannel) net.connection;
				Value gs = channel.getSession();
				try {
					MessageWriter dm = channel.openWriter();
					dm.writeType((byte) T_2);
					channel.cache.write(dm, ref);
					if (gs != null) {
						dm.writeBoolean(true);
						dm.writeInt(1);
						GameSettings.CODEC.write(dm, (GameSettings) gs.value);
						dm.flush();
					} else {
						dm.writeBoolean(false);
					}
					Rating.CODEC.write(dm, changed);
					dm.writeEnd(new CallbackHub(S_17));
				} catch (Exception ex) {
					errs.report(ex);
				}
			}
			stats = ui.voteCounts;
			if (stats != null) {
				float ave = stats.average();
				// The average goes to the scale format in hundredths, so 3.456 becomes 345 over
				// 100. The vote total picks the singular or plural wording.
				ui.ratingWidget.text = GameBase.formatTranslated(
					"StarRatingXYVotes[i18n]: Star Rating: {0} ({1, plural, one{# Vote}, other{# Votes}})",
					ScaleFormat.PLAIN.formatScaled((int) (ave * 100.0F), 100L),
					ui.voteCounts.total()
				);
			}
		}
	}
	
	/**
	 * Type codes 1 and 2, and handler tags 16 and 17, separate new votes from changed votes.
	 */
	private static final int
		T_1 = 1,
		T_2 = 2,
		
		S_16 = 16,
		S_17 = 17
	;

}
