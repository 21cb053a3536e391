import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class GameTest extends Phone {

    /** Jobs 3, 6 and 8: a won game hands back the three-row menu, whose first row starts anew. */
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

    /** Jobs 7 and 8: MENU from the pause menu shows four rows, and CONTINUE plays the same game on. */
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
}
