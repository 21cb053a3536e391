import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class GameTest extends Phone {

    /** The colour of the placeholder switch.png, drawn at the centre when the size is wrong. */
    private static final int SWITCH = 0x5A5A5A;

    /** UP/DOWN wrap over the four starting scores, and a tap on a row starts there. */
    @Test
    public void aStartingScoreIsPickedWithKeysOrATap() throws Exception {
        press(openMenu(), Canvas.FIRE);
        DartsCanvas game = waitShown(DartsCanvas.class);
        press(game, Canvas.UP);
        assertEquals(3, game.counter);
        press(game, Canvas.DOWN);
        assertEquals(0, game.counter);
        game.pointerPressed(180, 329);
        waitFor(() -> game.sub == 1);
        assertEquals(801, game.remaining);
        assertEquals(801, game.startScore);
    }

    /** Three darts score and count, the summary shows, and a new turn starts. */
    @Test
    public void threeDartsScoreThenTheSummaryAndANewTurn() throws Exception {
        DartsCanvas game = startGame(0);
        throwAt(game, 173, 205);
        assertEquals(441, game.remaining);
        assertEquals(1, game.dCount);
        assertEquals(60, game.ds[2]);
        waitFor(() -> game.sub == 4);
        throwAt(game, 174, 212);
        throwAt(game, 153, 193);
        assertEquals(416, game.remaining);
        assertEquals(3, game.dCount);
        assertArrayEquals(new int[] {0, 25, 60}, game.ds);
        assertEquals(85, game.sTotal);
        waitFor(() -> game.pass && game.speed >= 32);
        waitFor(() -> game.sub == 1 && game.arrows == 3);
        assertEquals(0, game.sTotal);
        assertArrayEquals(new int[3], game.ds);
        assertEquals(416, game.remaining);
    }

    /** A won game hands back the three-row menu, whose first row starts anew. */
    @Test
    public void aWonGameShowsTheThreeRowMenuAndNewGameStartsAnother() throws Exception {
        DartsCanvas game = startGame(0);
        game.remaining = 50;
        throwAt(game, 173, 212);
        assertTrue(game.ok);
        assertEquals(0, game.remaining);
        MainMenu menu = waitShown(MainMenu.class);
        assertEquals(3, menu.itemCount);
        assertEquals(0, menu.currentSelect);
        press(menu, Canvas.FIRE);
        DartsCanvas next = waitFor(() -> shown() instanceof DartsCanvas && shown() != game ? (DartsCanvas) shown() : null);
        assertEquals(0, next.sub);
    }

    /** A landing dart plays hit.wav, creating the player, only while the sound is on. */
    @Test
    public void aLandingDartPlaysTheHitSoundOnlyWhileTheSoundIsOn() throws Exception {
        DartsCanvas game = startGame(0);
        midlet.setting[0] = 0;
        throwAt(game, 173, 205);
        waitFor(() -> game.sub == 4);
        assertNull(game.player);
        midlet.setting[0] = 1;
        throwAt(game, 173, 205);
        waitFor(() -> game.sub == 4);
        assertNotNull(game.player);
    }

    /** Leaving the screen or the pause corner pauses; RESUME by key or tap plays on. */
    @Test
    public void pauseAndResumeByKeyAndByTouch() throws Exception {
        DartsCanvas game = startGame(0);
        game.hideNotify();
        assertEquals(1, game.state);
        press(game, Canvas.UP);
        assertEquals(1, game.sel);
        press(game, Canvas.DOWN);
        press(game, Canvas.FIRE);
        assertEquals(0, game.state);
        game.pointerPressed(350, 630);
        waitFor(() -> game.state == 1);
        game.pointerPressed(180, 300);
        waitFor(() -> game.state == 0);
        int x = game.curX;
        waitFor(() -> game.curX != x);
    }

    /** MENU from the pause menu shows four rows, and CONTINUE plays the same game on. */
    @Test
    public void pauseThenMenuShowsFourRowsAndContinueResumesTheSameGame() throws Exception {
        DartsCanvas game = startGame(1);
        game.keyPressed(RIGHT_SOFT);
        assertEquals(1, game.state);
        press(game, Canvas.DOWN);
        press(game, Canvas.FIRE);
        MainMenu menu = waitShown(MainMenu.class);
        assertNull(game.th1);
        assertEquals(4, menu.itemCount);
        assertEquals(0, menu.currentSelect);
        press(menu, Canvas.FIRE);
        waitFor(() -> shown() == game);
        assertSame(game, midlet.canvas);
        assertEquals(0, game.state);
        assertEquals(601, game.remaining);
        int x = game.curX;
        waitFor(() -> game.curX != x);
    }

    /** At another size the menu and the game stop and show the switch image; at 360x640 they go on. */
    @Test
    public void anotherScreenSizeStopsTheMenuAndTheGame() throws Exception {
        MainMenu menu = openMenu();
        menu.sizeChanged(640, 360);
        press(menu, Canvas.DOWN);
        assertEquals(0, menu.currentSelect);
        assertEquals(SWITCH, paint(menu::paint)[320 * 360 + 180]);
        menu.sizeChanged(360, 640);
        press(menu, Canvas.FIRE);

        DartsCanvas game = waitShown(DartsCanvas.class);
        press(game, Canvas.FIRE);
        game.sizeChanged(640, 360);
        ticks(game, 2);
        int x = game.curX;
        ticks(game, 3);
        assertEquals(x, game.curX);
        assertEquals(SWITCH, paint(game::paint)[320 * 360 + 180]);
        game.sizeChanged(360, 640);
        waitFor(() -> game.curX != x);
    }

    /** Scoring bands by distance from the bull, and the sector boundary between 20 and 1. */
    @Test
    public void dartsScoreByRingAndSector() throws Exception {
        DartsCanvas game = startGame(0);
        hold(game);
        assertEquals(50, dart(game, 501, 173, 212));
        assertEquals(25, dart(game, 501, 174, 212));
        assertEquals(60, dart(game, 501, 173, 205));
        assertEquals(40, dart(game, 501, 173, 200));
        assertEquals(20, dart(game, 501, 173, 202));
        assertEquals(0, dart(game, 501, 153, 193));
        assertEquals(501, game.remaining);
        game.scoreThrow(0, 1, 277);
        assertEquals(20, game.cScore);
        game.scoreThrow(0, 1, 278);
        assertEquals(1, game.cScore);

        // The examples in the comments of angleOf and distanceAlong: 5 across and 2 up.
        assertEquals(338, game.angleOf(121, 116, 126, 114));
        assertEquals(5, game.distanceAlong(121, 116, 126, 114, 338));
    }

    /** Finish on a double or better; a finish on a single, or 1 or less left, busts and is put back. */
    @Test
    public void finishAndBust() throws Exception {
        DartsCanvas game = startGame(0);
        hold(game);
        dart(game, 40, 173, 202);
        assertEquals(20, game.remaining);
        assertFalse(game.bust || game.ok);
        dart(game, 40, 173, 200);
        assertEquals(0, game.remaining);
        assertTrue(game.ok);
        dart(game, 40, 173, 205);
        assertEquals(40, game.remaining);
        assertTrue(game.bust);
        assertEquals(0, game.ds[2]);
        assertEquals(0, game.sTotal);
        dart(game, 21, 173, 202);
        assertEquals(21, game.remaining);
        assertTrue(game.bust);
        dart(game, 20, 173, 202);
        assertEquals(20, game.remaining);
        assertTrue(game.bust);
        assertFalse(game.ok);
    }

    /** The first dart of a turn with the given score left, thrown at (x, y) on the held game. */
    private static int dart(DartsCanvas game, int remaining, int x, int y) {
        game.remaining = remaining;
        game.arrows = 3;
        game.sTotal = 0;
        game.bust = false;
        game.ok = false;
        game.curX = x;
        game.curY = y;
        game.releasefly();
        return game.cScore;
    }

    /** Waits for the game loop to start n more ticks. */
    private static void ticks(DartsCanvas game, int n) throws Exception {
        for (int i = 0; i < n; i++) {
            long start = game.start;
            waitFor(() -> game.start != start);
        }
    }
}
