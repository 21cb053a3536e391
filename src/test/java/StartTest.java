/*
 * Starts the MIDlet through Phone and tests its start-up gate: the flags read from the device
 * profile, the menu that follows once the expiry flag is cleared, check on short or missing system
 * properties, and which keys and taps pass or leave the gate screens.
 */
import static org.junit.Assert.*;

import java.util.Calendar;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Start and its gate. */
public class StartTest extends Phone {

    @Test
    public void checksReadTheProfileAndTheMenuFollowsTheSplashBehindTheExpiryCheck() throws Exception {
        assertTrue(midlet.handsetBlocked);
        assertFalse(midlet.oldSoftware);
        assertTrue(midlet.indiaOnly);
        // Calendar.MONTH counts from 0, so the expected flag is true from July on.
        assertEquals(Calendar.getInstance().get(Calendar.MONTH) > 5, midlet.expired);
        final MainMenu menu = midlet.menu;
        midlet.expired = false;
        waitFor(() -> menu.itemCount == 3);
        assertEquals(0, menu.currentSelect);
    }

    /** The checks read a platform string too short for them, or none, and a missing SMS centre, as not matching. */
    @Test
    public void shortOrMissingPropertiesDoNotMatchTheChecks() {
        String platform = System.getProperty("microedition.platform");
        String smsc = System.getProperty("wireless.messaging.sms.smsc");
        // The finally block puts both properties back so later tests see the profile's values.
        try {
            System.setProperty("microedition.platform", "Nokia5800d-1/10.0.010");
            assertTrue(midlet.check(1));
            System.setProperty("microedition.platform", "Nokia5800");
            assertTrue(midlet.check(0));
            // The same nine-character string passes check 0 but not check 1.
            assertFalse(midlet.check(1));
            System.setProperty("microedition.platform", "Nokia");
            assertFalse(midlet.check(0));
            System.clearProperty("microedition.platform");
            assertFalse(midlet.check(0));
            assertFalse(midlet.check(1));
            System.clearProperty("wireless.messaging.sms.smsc");
            assertFalse(midlet.check(2));
        } finally {
            System.setProperty("microedition.platform", platform);
            System.setProperty("wireless.messaging.sms.smsc", smsc);
        }
    }

    @Test
    public void gateScreensAnswerOnlyContinueWhereOfferedAndExit() throws Exception {
        MainMenu menu = midlet.menu;
        midlet.expired = false;
        midlet.oldSoftware = true;
        // FIRE leaves the old-software gate shown; only the left soft key clears it.
        press(menu, Canvas.FIRE);
        assertTrue(midlet.oldSoftware);
        menu.keyPressed(LEFT_SOFT);
        assertFalse(midlet.oldSoftware);
        waitFor(() -> menu.screen == 1);

        midlet.expired = true;
        // On the expiry gate a tap in the bottom-left corner does nothing, while one in the
        // bottom-right corner frees the menu and ends the MIDlet.
        menu.pointerPressed(10, 630);
        assertFalse(midlet.oldSoftware);
        assertSame(menu, midlet.menu);
        menu.pointerPressed(350, 630);
        assertNull(midlet.menu);
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
    }
}
