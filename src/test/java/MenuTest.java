import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MenuTest extends Phone {

    /** Job 4: the SOUND row's choice is stored when the MIDlet ends and read back at the next start. */
    @Test
    public void soundChoiceIsStoredOnExitAndReadBack() throws Exception {
        MainMenu menu = openMenu();
        press(menu, Canvas.DOWN);
        press(menu, Canvas.FIRE);
        assertEquals(0, midlet.setting[0]);
        menu.keyPressed(RIGHT_SOFT);
        midlet.setting = new byte[] {1, 1};
        midlet.getSettings();
        assertEquals(0, midlet.setting[0]);
    }
}
