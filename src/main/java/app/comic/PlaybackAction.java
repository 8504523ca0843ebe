/*
 * Handles clicks on a comic book's playback buttons. Kind 0 steps back, kind 1 steps forward or
 * finishes the comic, and any other kind toggles playing. Each action changes the book's index,
 * the play button's mode and its frame timestamps, which TimelineView reads on its next draw to
 * move and autoplay the strip.
 */
package app.comic;

import app.campaign.CampaignController;
import app.campaign.CampaignScreen;
import app.campaign.MissionMenuListener;

import app.collect.LongList;

import app.ui3.ClickHandler;
import app.controls.ButtonMode;
import app.controls.ModeButton;

import app.core.Loader;

import app.files.GameFile;

import app.state.GameState;

import app.loading.LoadCallback;

import menu.PopupMenu;

import game.mission.Mission;

import game.Scenario;

import app.state.GameRegistry;

import app.gui.column.Strings;
import app.ui13.GameBase;

import strings.Texts;

public final class PlaybackAction implements ClickHandler {
    public final int kind;
    public final ComicBookView book;

    public PlaybackAction(ComicBookView book, int kind) {
        this.kind = kind;
        this.book = book;
    }

    @Override
    public final void perform() {
        // `kind` is passed on unchanged, so the screen must give it the same meaning.
        if (book instanceof PlayerScreen) {
            // a campaign's stage comic (StateSaga) steps its own frames
            ((PlayerScreen) book).step(kind);
            return;
        }
        switch (kind) {
            case 0: {
                ComicBookView book = this.book;
                int index = book.index;
                // At index 0 the index stays put, but playback is still set back to PLAY, which
                // stops autoplay.
                if (index > 0) {
                    index--;
                    book.index = index;
                }
                app.ui3.PlaybackAction mode = app.ui3.PlaybackAction.PLAY;
                book.playButton.setMode(mode);
                // Trims the timestamps to `index` entries. For example, going from 3 to 2 leaves
                // two, and TimelineView then stamps frame 2 again with the current time.
                while (true) {
                    LongList frameTimes = book.frameTimes;
                    int size = frameTimes.size;
                    if (size <= book.index) {
                        return;
                    }
                    size--;
                    frameTimes.removeAt(size);
                }
            }
            case 1: {
                ComicBookView book = this.book;
                int index = book.index;
                // On the last page the click finishes the comic instead of advancing. Outside a
                // campaign, where there is no controller, it does nothing.
                if (index >= book.strip.pages.size - 1) {
                    CampaignController controller = book.parent.view.controller;
                    if (controller != null) {
                        CampaignScreen screen = controller.screen;
                        Mission mission = screen.session.state.info.stage.source;
                        // A mission in progress resumes the live game or loads its save. A
                        // restartable one offers Continue or Restart through a popup. Any other
                        // mission starts a new game from a fresh scenario.
                        if (mission.isInProgress()) {
                            if (screen.game != null) {
                                screen.resumeGame();
                            } else {
                                GameState game = GameRegistry.game;
                                GameFile file = mission.save.location.resolve();
                                Loader.load(new LoadCallback(controller, 24), game, file);
                            }
                        } else if (mission.canRestart) {
                            PopupMenu menu = new PopupMenu(2);
                            menu.addItem(Texts.withSuffix("Continue[i18n]: Continue", "...", new StringBuilder()), null, null);
                            menu.addItem(Strings.translate("RestartMission[i18n]: Restart Mission"), null, null);
                            menu.listener = new MissionMenuListener(controller, mission, 0);
                            GameBase.popups.placeChild(menu.root, screen.view.anchor.getX(), screen.view.anchor.getY());
                        } else {
                            Scenario scenario = mission.createScenario();
                            screen.startGame(mission.factory.create(scenario, false));
                        }
                    }
                } else {
                    // A manual step forward also stops autoplay by setting PLAY.
                    index++;
                    book.index = index;
                    app.ui3.PlaybackAction mode = app.ui3.PlaybackAction.PLAY;
                    book.playButton.setMode(mode);
                }
                return;
            }
            default: {
                ComicBookView book = this.book;
                PlaybackButton playButton = book.playButton;
                app.ui3.PlaybackAction current = playButton.mode;
                app.ui3.PlaybackAction pause = app.ui3.PlaybackAction.PLAY_PAUSE;
                // PLAY_PAUSE is the playing mode, so a click while playing stops. Starting to play
                // from the last page rewinds to frame 0 first.
                if (current == pause) {
                    playButton.setMode(app.ui3.PlaybackAction.PLAY);
                } else {
                    playButton.setMode(pause);
                    if (book.index >= book.strip.pages.size - 1) {
                        book.setFrame(0);
                    }
                }
                return;
            }
        }
    }
}
