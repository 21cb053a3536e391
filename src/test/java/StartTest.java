import static org.junit.Assert.*;

import java.util.Calendar;

import org.junit.Test;

/** Job 1: start and its gate. */
public class StartTest extends Phone {

    @Test
    public void checksReadTheProfileAndTheMenuFollowsTheSplashBehindTheExpiryCheck() throws Exception {
        assertTrue(midlet.handsetBlocked);
        assertFalse(midlet.oldSoftware);
        assertTrue(midlet.indiaOnly);
        assertEquals(Calendar.getInstance().get(Calendar.MONTH) > 5, midlet.expired);
        final MainMenu menu = midlet.menu;
        midlet.expired = false;
        waitFor(() -> menu.screen == 1);
        assertEquals(0, menu.currentSelect);
    }
}
