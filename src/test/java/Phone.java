import java.util.concurrent.Callable;
import java.util.function.Consumer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts DartsMidlet as the phone does: MicroEmulator, headless, with the stubs/ device profile and
 * a fresh record store in memory. Tests begin behind the expiry check.
 */
public abstract class Phone {

    public static final int LEFT_SOFT = -6;
    public static final int RIGHT_SOFT = -7;

    protected DartsMidlet midlet;

    @Before
    public void startPhone() throws Exception {
        MIDletBridge.setCurrentMIDlet(null);
        Headless.main(new String[] {"--device", "nokia5800/device.xml", "--appclassloader", "system", "DartsMidlet"});
        midlet = waitFor(() -> {
            MIDlet current = MIDletBridge.getCurrentMIDlet();
            return current instanceof DartsMidlet ? (DartsMidlet) current : null;
        });
        waitFor(() -> shown() != null);
    }

    @After
    public void stopThreads() {
        if (midlet.menu != null)
            midlet.menu.thread = null;
        if (midlet.canvas != null)
            midlet.canvas.th1 = null;
    }

    /** Waits up to 20 s for a non-null, non-false answer. */
    public static <T> T waitFor(Callable<T> state) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            T value = state.call();
            if (value != null && !Boolean.FALSE.equals(value))
                return value;
            Thread.sleep(5);
        }
        Assert.fail("state not reached in 20 s");
        return null;
    }

    protected Displayable shown() {
        return midlet.display.getCurrent();
    }

    protected <T extends Displayable> T waitShown(Class<T> type) throws Exception {
        return waitFor(() -> type.isInstance(shown()) ? type.cast(shown()) : null);
    }

    /** Presses the phone's key for a game action (UP, DOWN, FIRE). */
    protected static void press(MainMenu menu, int gameAction) {
        menu.keyPressed(menu.getKeyCode(gameAction));
    }

    protected static void press(DartsCanvas game, int gameAction) {
        game.keyPressed(game.getKeyCode(gameAction));
    }

    /**
     * Clears the expiry flag behind the check and waits for the splash to hand over to the menu:
     * for its three rows, which setScreen(1) sets after it stops and closes the splash music.
     */
    protected MainMenu openMenu() throws Exception {
        midlet.expired = false;
        return waitFor(() -> midlet.menu.itemCount == 3 && shown() == midlet.menu ? midlet.menu : null);
    }

    /** NEW GAME from the first menu, then the starting score on the given row. */
    protected DartsCanvas startGame(int row) throws Exception {
        press(openMenu(), Canvas.FIRE);
        DartsCanvas game = waitShown(DartsCanvas.class);
        for (int i = 0; i < row; i++)
            press(game, Canvas.DOWN);
        press(game, Canvas.FIRE);
        return game;
    }

    /** Holds the menu loop still: clears thread, as exit does, and waits for the loop to end. */
    protected static void hold(MainMenu menu) throws InterruptedException {
        Thread loop = menu.thread;
        menu.thread = null;
        loop.join();
    }

    /** Holds the game loop still: clears th1, as the game itself does, and waits for the loop to end. */
    protected static void hold(DartsCanvas game) throws InterruptedException {
        Thread loop = game.th1;
        game.th1 = null;
        loop.join();
    }

    /** Stops both sweeps at (x, y) with FIRE and waits until the loop has released the dart. */
    protected static void throwAt(DartsCanvas game, int x, int y) throws Exception {
        waitFor(() -> game.sub == 1);
        hold(game);
        game.curX = x;
        press(game, Canvas.FIRE);
        // The vertical sweep adds one to curY on the tick that releases the dart.
        game.curY = y - 1;
        press(game, Canvas.FIRE);
        int darts = game.dCount;
        game.startThread();
        waitFor(() -> game.dCount == darts + 1);
    }

    /** Paints into a black 360x640 image and returns its pixels as 0xRRGGBB, row by row. */
    protected static int[] paint(Consumer<Graphics> painter) {
        Image image = Image.createImage(360, 640);
        Graphics g = image.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 360, 640);
        painter.accept(g);
        int[] rgb = new int[360 * 640];
        image.getRGB(rgb, 0, 360, 0, 0, 360, 640);
        for (int i = 0; i < rgb.length; i++)
            rgb[i] &= 0xFFFFFF;
        return rgb;
    }
}
