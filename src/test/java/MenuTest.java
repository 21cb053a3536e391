import static org.junit.Assert.*;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest extends Phone {

    /** FIRE jumps to the end of the splash only after tick 40; the menu follows. */
    @Test
    public void fireAfterTick40EndsTheSplash() throws Exception {
        MainMenu menu = midlet.menu;
        hold(menu);
        midlet.expired = false;
        menu.counter = 40;
        press(menu, Canvas.FIRE);
        assertEquals(40, menu.counter);
        menu.counter = 41;
        press(menu, Canvas.FIRE);
        assertEquals(110, menu.counter);
        menu.startThread();
        waitFor(() -> menu.itemCount == 3);
    }

    /** Rows wrap, a tap is queued and replayed by run, soft keys match 6 and 7 of either sign. */
    @Test
    public void rowsWrapTapsAreReplayedAndSoftKeysSelectOrGoBack() throws Exception {
        MainMenu menu = openMenu();
        press(menu, Canvas.UP);
        assertEquals(2, menu.currentSelect);
        press(menu, Canvas.DOWN);
        assertEquals(0, menu.currentSelect);

        hold(menu);
        menu.pointerPressed(180, 400);
        menu.pointerPressed(180, 285);
        assertEquals(Canvas.KEY_NUM5, menu.pointerState);
        assertEquals(2, menu.currentSelect);
        assertEquals(1, menu.screen);
        menu.startThread();
        waitFor(() -> menu.screen == 3);
        assertEquals(0, menu.pointerState);

        menu.keyPressed(7);
        assertEquals(1, menu.screen);
        menu.keyPressed(6);
        waitShown(DartsCanvas.class);
    }

    /** The SOUND row's choice is stored when the MIDlet ends and read back at the next start. */
    @Test
    public void soundChoiceIsStoredOnExitAndReadBack() throws Exception {
        MainMenu menu = openMenu();
        press(menu, Canvas.DOWN);
        press(menu, Canvas.FIRE);
        assertEquals(0, midlet.setting[0]);
        assertEquals(1, menu.currentSelect);
        menu.keyPressed(RIGHT_SOFT);
        midlet.setting = new byte[] {1, 1};
        midlet.getSettings();
        assertEquals(0, midlet.setting[0]);
    }

    /** HELP and SCORING SYSTEM open from how-to-play; BACK returns there, then to the menu. */
    @Test
    public void howToPlayOpensHelpAndScoringAndBackReturns() throws Exception {
        MainMenu menu = openMenu();
        press(menu, Canvas.DOWN);
        press(menu, Canvas.DOWN);
        press(menu, Canvas.FIRE);
        assertEquals(3, menu.screen);
        press(menu, Canvas.FIRE);
        assertEquals(5, menu.screen);
        assertTrue(MainMenu.labels[2].startsWith("THE AIM OF THE GAME"));
        paint(menu::paint);
        menu.keyPressed(RIGHT_SOFT);
        assertEquals(3, menu.screen);
        menu.pointerPressed(180, 340);
        waitFor(() -> menu.screen == 6);
        paint(menu::paint);
        menu.pointerPressed(350, 630);
        waitFor(() -> menu.screen == 3);
        menu.keyPressed(RIGHT_SOFT);
        assertEquals(1, menu.screen);
    }

    /** Screens switched from another thread, as run replays taps, never change under a paint. */
    @Test
    public void screensSwitchedFromAnotherThreadWaitForThePaint() throws Exception {
        MainMenu menu = openMenu();
        press(menu, Canvas.UP);
        press(menu, Canvas.FIRE);
        assertEquals(3, menu.screen);
        AtomicBoolean done = new AtomicBoolean();
        Thread taps = new Thread(() -> {
            while (!done.get()) {
                press(menu, Canvas.FIRE);
                menu.keyPressed(RIGHT_SOFT);
            }
        });
        taps.start();
        Graphics g = Image.createImage(360, 640).getGraphics();
        try {
            for (int i = 0; i < 5000; i++) {
                // paint leaves its translation in place, so each paint starts again from the origin.
                g.translate(-g.getTranslateX(), -g.getTranslateY());
                menu.paint(g);
            }
        } finally {
            done.set(true);
            taps.join();
        }
    }

    /** The right soft key on the menu frees a paused game and the menu and ends the MIDlet. */
    @Test
    public void exitFreesThePausedGameAndTheMenu() throws Exception {
        DartsCanvas game = startGame(0);
        game.keyPressed(RIGHT_SOFT);
        press(game, Canvas.DOWN);
        press(game, Canvas.FIRE);
        MainMenu menu = waitShown(MainMenu.class);
        assertSame(game, midlet.canvas);
        menu.keyPressed(RIGHT_SOFT);
        assertNull(midlet.canvas);
        assertNull(midlet.menu);
        assertNull(menu.thread);
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
    }

    /**
     * drawString: lines break before the word that reaches the width and at a newline, a word wider
     * than the width keeps its own line; three alignments.
     */
    @Test(timeout = 20000)
    public void drawStringBreaksLinesAndAligns() throws Exception {
        int ab = width('A') + width('B');
        int cd = width('C') + width('D');
        int[] rgb = paint(g -> {
            midlet.drawString("AB CD", g, 10, 10, 0, ab + 3 + cd, 0);
            midlet.drawString("AB\nCD", g, 300, 100, 0, 200, 2);
            midlet.drawString("AB", g, 0, 200, 0, 100, 1);
            midlet.drawString("AB CDCD", g, 10, 300, 0, ab + 1, 0);
        });
        assertArrayEquals(new int[] {10, 10 + ab}, white(rgb, 12));
        assertArrayEquals(new int[] {10, 10 + cd}, white(rgb, 24));
        assertArrayEquals(new int[] {300 - ab, 300}, white(rgb, 102));
        assertArrayEquals(new int[] {300 - cd, 300}, white(rgb, 114));
        assertArrayEquals(new int[] {(100 - ab) >> 1, ((100 - ab) >> 1) + ab}, white(rgb, 202));
        assertArrayEquals(new int[] {10, 10 + ab}, white(rgb, 302));
        assertArrayEquals(new int[] {10, 10 + cd + cd}, white(rgb, 314));
    }

    private static int width(char c) {
        return DartsMidlet.fontWidth[0][c - '!'];
    }

    /** The first white pixel of a row and the end of the white run it starts. */
    private static int[] white(int[] rgb, int y) {
        int x = 0;
        while (rgb[y * 360 + x] != 0xFFFFFF)
            x++;
        int end = x;
        while (rgb[y * 360 + end] == 0xFFFFFF)
            end++;
        return new int[] {x, end};
    }
}
