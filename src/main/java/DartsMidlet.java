/*
 * Runs a darts game on the MIDP platform. The constructor loads bitmap fonts and a switch image,
 * reads the saved level and two setting bytes from record stores, builds the main menu and runs
 * four device checks whose flags and messages other screens can read. startApp shows the menu
 * once. newGame and continueGame free the menu's images and give the display to a DartsCanvas, and
 * mainMenu builds a fresh menu. The level is one int in record 1 of store SCORE, the settings are
 * two bytes in record 1 of store SETTING, and each accessor opens and closes its store on every
 * call.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class DartsMidlet extends MIDlet {

    public Display display;
    public DartsCanvas canvas;
    public RecordStore rs;
    public int score = 0;
    public int level;
    /**
     * Two setting bytes, set to {1, 1} when the store is empty. getSettings replaces the whole
     * array with record 1, and destroyApp writes it back.
     */
    public byte[] setting = new byte[2];
    public Image[] imgFont;
    public Image switchImg;
    public MainMenu menu;
    public String handsetMessage = "";
    public String slowPhoneMessage = "";
    public String regionMessage = "";
    public String expiredMessage = "";
    public boolean oldSoftware;
    public boolean handsetBlocked;
    public boolean expired;
    public boolean indiaOnly;
    /**
     * Pixel width of each glyph for each of the three fonts, indexed by character minus '!'.
     * drawString uses these widths to measure words and to clip each glyph.
     */
    public final static byte fontWidth[][] =
    {
        {3,4,6,6,7,7,2,4,4,6,6,3,5,3,4,6,4,6,6,6,6,6,6,6,6,3,8,5,5,5,6,7,6,6,6,6,6,6,6,6,3,5,7,5,8,7,7,6,7,6,5,7,6,7,8,7,7,6,4,4,4,4,7,3,6,6,5,6,6,4,6,6,3,4,6,3,8,6,6,6,6,5,5,4,6,6,8,6,6,6,7,7},
        {3,5,9,7,10,8,4,5,5,7,9,4,5,3,6,7,7,7,7,7,7,7,7,7,7,3,4,8,8,8,6,10,9,7,8,8,6,7,8,8,5,6,8,7,9,8,10,8,9,8,7,9,7,8,11,7,9,7,5,6,5,8,8,4,6,6,5,6,6,5,6,6,3,5,7,3,11,7,7,7,7,5,6,6,7,6,10,7,6,6,7,3,7,8,0,0},
        {3,4,9,10,9,11,3,5,5,10,9,3,8,3,9,10,5,10,10,10,10,10,10,10,10,3,3,6,8,6,10,10,10,10,10,10,10,10,10,10,3,10,10,10,11,9,10,10,10,10,10,11,10,10,11,11,11,10}
    };
    /**
     * Two values per font: index font*2 is the width of a glyph cell in the font sheet, and
     * font*2+1 is the cell height, which also sets the line height. For example, font 1 uses cells
     * 11 wide and 13 high.
     */
    public final byte[] size = {8,8,11,13,11,9};

    public DartsMidlet()
    {

        // All image loads and both store reads share one try. If an image fails to load, the
        // remaining loads and reads are skipped, and level and setting keep their field defaults.
        try
        {
            imgFont = new Image[3];
            imgFont[0] = Image.createImage("/res/font1.png");
            imgFont[1] = Image.createImage("/res/font2.png");
            imgFont[2] = Image.createImage("/res/font3.png");
            switchImg = Image.createImage("/res/switch.png");
            
            getHighScores();
            getSettings();
        }
        catch (Exception e) {}

        menu = new MainMenu (this, false, 0);
               
        display = Display.getDisplay(this);
        // Each check fills its message string whatever its result. Case 3 is the exception: it
        // clears its message when not expired.
        handsetBlocked = check (0);
        oldSoftware = check (1);
        expired = check (3);
        indiaOnly = check (2);
    }

    public void startApp() {
        // The menu is set only when nothing is showing, so a resume after pauseApp keeps the
        // current screen.
        if (display.getCurrent() == null)
            display.setCurrent (menu);
    }

    public void mainMenu (boolean draw_res)
    {
        // Unlike the constructor, this passes mode 1 and the caller's draw_res, then selects
        // screen 1.
        menu = new MainMenu (this, draw_res, 1);
        menu.setScreen (1);
        display.setCurrent (menu);
    }

    public void newGame()
    {
        // The menu's thread reference and images are dropped before the canvas is built, so both
        // screens' images never need memory at once.
        if (menu != null)
        {
            if (menu.thread != null)
                menu.thread = null;
            menu.releaseImages();
            System.gc();
            menu = null;
        }

        canvas = new DartsCanvas (this);
        display.setCurrent (canvas);   
    }
    public void continueGame()
    {
        if (menu != null)
        {
            if (menu.thread != null)
                menu.thread = null;
            menu.releaseImages();
            System.gc();
            menu = null;
        }
        
        // With no earlier canvas, the menu is freed but the display is left unchanged.
        if (canvas != null)
        {
            canvas.loadImages();
            // The game thread is restarted only when th1 was cleared. Otherwise the existing
            // thread keeps running.
            if (canvas.th1 == null)
                canvas.startThread();
            display.setCurrent (canvas);
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        // The settings are saved on every destroy, whether it comes from exit or from the
        // platform.
        setSettings();
    }

    public void exit()
    {
        // Both screens drop their thread references and images before destroyApp saves the
        // settings and notifyDestroyed ends the MIDlet.
        if (canvas != null)
        {
            if (canvas.th1 != null)
                canvas.th1 = null;
            canvas.release();
            canvas = null;
        }
        if (menu != null)
        {
            if (menu.thread != null)
                menu.thread = null;
            menu.releaseImages();
            menu = null;
        }

        destroyApp (true);
        notifyDestroyed();
    }

    // 0: blocked handset, 1: old phone software, 2: SMS centre region, 3: expiry date
    public boolean check (int type)
    {
        boolean result = false;
        switch (type)
        {
            case 0:
                // String.valueOf turns a missing (null) property into "null", so startsWith cannot
                // throw here.
                result = String.valueOf (System.getProperty("microedition.platform")).startsWith ("Nokia5800");
                handsetMessage = "This game is not compatible with this handset";
                break;

            case 1:
                // Both prefixes are compared starting at index 13 of the platform string.
                result = String.valueOf (System.getProperty("microedition.platform")).startsWith ("10.0.010", 13) ||
                String.valueOf (System.getProperty("microedition.platform")).startsWith ("11.0.008", 13);
                slowPhoneMessage = "This game might work slightly slow as the phone software you are using is old. Please update the phone software via Nokia PC Suite or visiting Nokia Customer Care for a better gaming experience";
                break;

            case 2:
                result = String.valueOf (System.getProperty ("wireless.messaging.sms.smsc")).startsWith("+91");
                regionMessage = "This application is limited to Indian users only.";
                break;

            case 3:
                byte[] bytes = new byte[1];
                try
                {
                    // On first launch, one flag byte is worked out from the calendar and stored.
                    // Later launches read it back, so the outcome is fixed at first run. If
                    // opening the store fails, bytes stays {0} and the result is false.
                    RecordStore rss = RecordStore.openRecordStore ("checkdate_darts", true);
                    if (rss.getNumRecords() == 0)
                    {
                        // The flag is 1 only when both the year and the month pass the check.
                        // Calendar months count from 0, so "> 5" means July or later.
                        bytes[0] = (byte)(Calendar.getInstance().get (Calendar.YEAR) >= 2010 && Calendar.getInstance().get (Calendar.MONTH) > 5 ? 1 : 0);
                        rss.addRecord(bytes, 0, bytes.length);
                    }
                    bytes = rss.getRecord (1);
                }
                catch (Exception e) {}


                if (bytes[0] == 1)
                {
                    result = true;
                    expiredMessage = "Game Expired";
                }
                else
                {
                    result = false;
                    expiredMessage = "";
                }
                break;

            default:
                break;
        }
        return result;
    }

    /**
     * Draws txt with bitmap font font (0 to 2), wrapping it at width pixels. align 0 starts each
     * line at x, align 1 centres it within width, and any other value ends it at x. Each new line
     * moves down by the cell height plus 4.
     */
    public void drawString (String txt, Graphics g, int x, int y, int font, int width, int align)
    {
        char[] temp = txt.toCharArray();
        int cur_x = 0;
        int cur_y = 0;
        int cur_wid;
        int i;
        int len;
        int i2 = -1;
        int i3;
        int origClipX = g.getClipX();
        int origClipY = g.getClipY();
        int origClipWidth = g.getClipWidth();
        int origClipHeight = g.getClipHeight();
        // Each pass lays out one line, from i3 up to the break index i2.
        for (i3 = 0; i3 < temp.length; i3 = i2 + 1)
        {
            // len: width of the words that fit on this line, cur_wid: width of the word being measured
            len = 0;
            cur_wid = 0;
            i = i3;
            // A space adds its 3-pixel width to the word that follows it. A line breaks before the
            // word that would reach the width, and i2 marks that break. The next line starts at i2
            // + 1, which skips the space or newline. A first word that alone reaches the width is
            // kept whole on its line: the scan goes on until this line has a break.
            while (len + cur_wid < width || i2 < i3)
            {
                if (i == temp.length || temp[i] == '\n')
                {
                    len += cur_wid;
                    i2 = i;
                    break;
                }
                if (temp[i] == ' ')
                {
                    len += cur_wid;
                    i2 = i;
                    cur_wid = 3;
                } else if (temp[i] > ' ' && temp[i] <= '}')
                    cur_wid += fontWidth[font][temp[i] - '!'];
                i++;
            }

            if (align == 0)
                cur_x = x;
            else if (align == 1)
                cur_x = x + ((width - len) >> 1);
            else
                cur_x = x - len;
            // Characters from i3 up to, but not including, i2 are drawn. Spaces and other
            // characters up to ' ' advance 3 pixels.
            for (i = i3; i < i2; i++)
            {
                int glyph = temp[i] - '!';
                if (temp[i] <= ' ')
                    cur_x += 3;
                else if (temp[i] <= '}')
                {
                    // The clip is narrowed to one glyph cell, and the whole sheet is drawn shifted
                    // so that cell lands at (cur_x, y). Anchor 20 is TOP|LEFT. The sheet holds 16
                    // glyphs per column: for example, glyph 32 in font 0 is column 2, row 0, so
                    // the sheet is shifted 16 pixels left.
                    g.clipRect (cur_x, y, fontWidth[font][glyph], size[(font << 1) + 1]);
                    g.drawImage (imgFont[font], (cur_x - ((glyph >> 4) * size[(font << 1)])), (y - ((glyph & 0xF) * size[(font << 1) + 1])), 20);
                    cur_x += fontWidth[font][glyph];
                }
                // clipRect can only narrow the clip, so the caller's clip is restored after each
                // glyph.
                g.setClip(origClipX, origClipY, origClipWidth, origClipHeight);
            }
            g.setClip(origClipX, origClipY, origClipWidth, origClipHeight);
            y += size[(font << 1) + 1] + 4;
        }
        // Callers are left with this fixed clip, not the clip that was set when they called.
        g.setClip(-20, -200, 360, 640);
    }

    public void getHighScores()
    {
        try
        {
            rs = RecordStore.openRecordStore ("SCORE", true);
            // On first run, level is set to 1 and stored, since the assignment also updates the
            // field.
            if (rs.getNumRecords() == 0)
            {
                byte[] bytes = null;
                ByteArrayOutputStream baos = new ByteArrayOutputStream (60);
                DataOutputStream dos = new DataOutputStream(baos);
                dos.writeInt (level = 1);
    
                dos.flush();
                dos.close();
                bytes = baos.toByteArray();
                rs.addRecord(bytes, 0, bytes.length);

                baos.close();
            }
            else
            {
                // Record id 1 is the first record added, the one written on first run.
                byte[] data = rs.getRecord(1);
                DataInputStream dis = new DataInputStream (new ByteArrayInputStream(data, 0, data.length));
                level = dis.readInt();
                dis.close();
            }
            rs.closeRecordStore();
        }
        catch (Exception ex) {}
    }

    public void resetHighScore()
    {
        try
        {
            rs = RecordStore.openRecordStore ("SCORE", true);
            byte[] bytes = null;
            ByteArrayOutputStream baos = new ByteArrayOutputStream (60);
            DataOutputStream dos = new DataOutputStream(baos);

            // A reset stores 0 and sets the field to 0, not to the first-run value of 1.
            dos.writeInt (level = 0);
            dos.flush();
            dos.close();
            bytes = baos.toByteArray();
            baos.close();
            // setRecord needs record 1 to exist, which getHighScores creates. Any failure is
            // swallowed and the old value stays.
            rs.setRecord(1, bytes, 0, bytes.length);

            rs.closeRecordStore();
        }
        catch (Exception ex) {}
    }

    public void setHighScore()
    {
        try
        {
            rs = RecordStore.openRecordStore ("SCORE", true);
            byte[] bytes = null;
            ByteArrayOutputStream baos = new ByteArrayOutputStream (60);
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeInt (level);
            dos.flush();
            dos.close();
            bytes = baos.toByteArray();
            baos.close();
            rs.setRecord(1, bytes, 0, bytes.length);
            rs.closeRecordStore();
        }
        catch (Exception ex) {}
    }

    public void getSettings() {
        try
        {
            rs = RecordStore.openRecordStore ("SETTING", true);
            if (rs.getNumRecords() == 0)
            {
                byte[] bytes = {1, 1};
                // setting.length (2) bytes are written from the literal, and the field is then set
                // to match it.
                rs.addRecord(bytes, 0, setting.length);

                setting[0] = 1;
                setting[1] = 1;
            }
            else setting = rs.getRecord(1);
            rs.closeRecordStore();
        }
        catch (Exception e) {}
    }

    public void setSettings ()
    {
        try
        {
            rs = RecordStore.openRecordStore ("SETTING", true);
            // Record 1 is overwritten in place. If the store or record is missing, the save is
            // silently dropped.
            rs.setRecord(1, setting, 0, setting.length);
            rs.closeRecordStore();
        }
        catch (Exception ex) {}
    }
}
