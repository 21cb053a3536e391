/*
 * Runs the darts game's front-end canvas: a splash, a menu, settings, how-to-play, about, help and
 * scoring screens, all drawn on a fixed 320x240 layout centred on the display. A worker thread
 * started by the constructor ticks about every 10 ms. Each tick advances the splash timer, replays
 * key codes that pointer presses queued, and asks for a repaint; paint draws whichever screen
 * setScreen last chose. Keys and replayed pointer codes move the selection, toggle
 * midlet.setting[0], or call the midlet to start, continue or exit. Menu handling runs only while
 * fitsScreen and the midlet's indiaOnly, handsetBlocked, oldSoftware and expired flags allow it;
 * otherwise paint shows the midlet's matching message with exit controls.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Two threads touch this object: the worker in run() and the system's event thread that delivers
 * paint, key and pointer calls. Only setScreen, paint and releaseImages take the instance lock;
 * the other shared fields are read and written without it.
 */
public class MainMenu extends GameCanvas implements Runnable {

    public DartsMidlet midlet;
  /**
   * Design size of the layout; paint draws against these values after translating by xOffset and
   * yOffset, so the layout's coordinates never change with the screen size.
   */
  public int w = 320;
  public int h = 240;
  /**
   * Screen size read once in the constructor; pointerPressed hit-tests against these values, not
   * against the sizes later passed to sizeChanged.
   */
  public int width;
  public int height;
    public Thread thread;
    /**
     * Screen id: 0 splash, 1 menu, 2 settings, 3 how to play, 4 about, 5 help, 6 scoring. The
     * constructor only records it; setScreen is what loads per-screen labels and item counts.
     */
    public int screen;

    public byte currentSelect = 0;
    /**
     * Number of selectable rows, used as the modulus for up/down wrapping and to pick the menu's
     * row spacing (60 px for 3 rows, 50 px otherwise).
     */
    public byte itemCount = 4;
    /**
     * Static, so the array is shared by every MainMenu instance, and each setScreen call replaces
     * it for all of them.
     */
    public static String labels[];
    /**
     * Taken at the start of each loop pass; run() subtracts it to get renderTime and pad the pass
     * to 10 ms.
     */
    public long startTime;
    public long renderTime;
    //SYSTEM VARIABLES
    public int counter = 0;
    //IMAGES
    public Image splashImg,logoImg,backgroundImg,menuBackgroundImg,mnImg,main_menu,menuText,menuSelect,playBoard,scoreSystem,onOff;
    /**
     * Chooses the four-row menu; when false the menu has three rows and selections are shifted by
     * one, as keyPressed shows.
     */
    public boolean new_ = false;
    /**
     * Only setScreen owns this player: case 0 creates and starts it, and case 1 stops, closes and
     * clears it.
     */
    private Player playMusic;
    /**
     * Direction flag for the menu's counter: 0 counts up, 1 counts down.
     */
    public byte stage;
    /**
     * Labels placed around the drawn board on the scoring screen, in the standard dartboard order
     * clockwise from the top. Paint draws indices 0 to 10 down the right side and 11 to 19 down
     * the left, so the array order must match those coordinates.
     */
    public String[] strArr;

    public MainMenu(DartsMidlet midlet, boolean new_, int screen) {
        // Passing false keeps normal key events, so keyPressed receives every key and not only
        // game actions.
        super(false);
        this.setFullScreenMode(true);
        this.midlet = midlet;
        this.new_ = new_;
        this.screen = screen;


      strArr = new String[20];
      strArr[0] = "20";
      strArr[1] = "1";
      strArr[2] = "18";
      strArr[3] = "4";
      strArr[4] = "13";
      strArr[5] = "6";
      strArr[6] = "10";
      strArr[7] = "15";
      strArr[8] = "2";
      strArr[9] = "17";
      strArr[10] = "3";
      strArr[11] = "5";
      strArr[12] = "12";
      strArr[13] = "9";
      strArr[14] = "14";
      strArr[15] = "11";
      strArr[16] = "8";
      strArr[17] = "16";
      strArr[18] = "7";
      strArr[19] = "19";

        // All images load in one try block, so if one fails, the ones after it stay null, and
        // paint draws them without checks.
        try {
            splashImg = Image.createImage("/res/splash.png");
            logoImg = Image.createImage("/res/logo.png");
            backgroundImg = Image.createImage("/res/background.png");
            menuBackgroundImg = Image.createImage("/res/menuBackground.png");
            mnImg = Image.createImage("/res/mn.png");
            main_menu = Image.createImage("/res/main_menu.png");
            menuText = Image.createImage("/res/menuText.png");
            menuSelect = Image.createImage("/res/menuSelection.png");
            playBoard = Image.createImage("/res/playBoard.png");
            scoreSystem = Image.createImage("/res/scoreSystem.png");
            onOff = Image.createImage("/res/on-off.png");
     } catch (Exception e) {

            e.printStackTrace();
        }
        width = getWidth();
        height = getHeight();
        // Centres the design area; on a 360x640 screen this gives xOffset (360-320)>>1 = 20 and
        // yOffset (640-240)>>1 = 200.
        xOffset = ((width - w) >> 1);
        yOffset = ((height - h) >> 1);
        // Starts the worker last, after images and offsets are set, because its first repaint may
        // read them.
        startThread();
    }
    /**
     * Declared after the constructor but assigned there; instance fields exist before the
     * constructor body runs, so the order of declarations doesn't matter.
     */
    public int xOffset;
    public int yOffset;
    //FITS_SCREEN
    public boolean fitsScreen = true;

    //ON SIZE CHANGED

    public void sizeChanged(int w, int h) {
        // The parameters shadow the design-size fields, so this.w and this.h are the 320x240
        // layout and w, h are the new screen size.
        xOffset = ((w - this.w) >> 1);
        yOffset = ((h - this.h) >> 1);
        // Only an exact 360x640 screen keeps the normal screens active; any other size makes paint
        // show midlet.switchImg and turns off key and pointer menu handling. fitsScreen starts
        // true and only this method changes it.
        if((w == 360) && (h == 640))
            fitsScreen = true;
        else
            fitsScreen = false;
    }


    //RELEASE IMAGES

    public final synchronized void releaseImages() {
        // Holds the same lock as paint, so references are dropped between frames and never during
        // a draw. onOff is not cleared.
        splashImg = null;
        main_menu = null;
        mnImg = null;
        logoImg = null;
        menuText = null;
        menuSelect = null;
        playBoard = null;
        backgroundImg = null;
        menuBackgroundImg = null;
        scoreSystem = null;
        // The references are dropped first, then a collection is requested and the thread pauses
        // 100 ms; an interrupt during the pause is only printed.
        System.gc();
        try {
            Thread.sleep(100);
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }
    }
    //START THREAD

    public final void startThread() {
        // Runs once per canvas; a second call finds thread set and does nothing. run() keeps
        // looping only while this field still refers to the running thread.
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }
    //KEY CODE QUEUED BY A POINTER PRESS, REPLAYED FROM run()
    public int pointerState = 0;
    //SET SCREEN

    public final synchronized void setScreen(int screen) {
        // Sets the screen and its per-screen state. Paint reads labels by index, so each array
        // must keep the order its screen draws. Paint holds the same lock, so a switch from the
        // worker thread never lands halfway through a paint.
        this.screen = screen;
        switch (this.screen) {
            case 0: //SPLASH
                try{
                    // A fresh MIDI player each time the splash screen is set; any failure only
                    // prints a message and leaves the splash silent.
                    playMusic = Manager.createPlayer(getClass().getResourceAsStream("/res/splash.mid"), "audio/midi");
                    playMusic.prefetch();
                    playMusic.start();
                }catch(Exception e)
                {
                     System.out.println("exception at play sound in splash");
                }
                break;
            case 1: //MENU
                try {
                    // Leaving the splash for the menu releases the player; the null check makes
                    // this a no-op if the music never started.
                    if (playMusic != null) {
                        playMusic.stop();
                        playMusic.close();
                        playMusic = null;
                    }
                } catch (MediaException e) {
                    e.printStackTrace();
                }
                currentSelect = 0;
                // Three rows when new_ is false, four when true; currentSelect is reset so the
                // marker starts on the top row.
                itemCount = (byte) (new_ ? 4 : 3);
                labels = new String[]{"OK", "EXIT"};
                break;

            case 2: //SETTINGS
                // currentSelect is left as it was, because the settings screen draws no marker and
                // its keys only toggle sound.
                itemCount = 2;
                labels = new String[]{"SOUND", "ON", "OFF", "SELECT", "BACK"};
                break;
            case 3: //HOW TO PLAY
                currentSelect = 0;
                itemCount = 2;
                labels = new String[]{"HELP", "BACK"};
                break;
            case 4: //ABOUT
                // The six strings are drawn by index in paint's about case: index 5 as the title,
                // 0 to 3 in the centre, 4 as the back label.
                labels = new String[]{"DEVELOPED BY", "EXAMPLE GAME STUDIO", "HELP & SUPPORT", " www.example-studio.example", "BACK", "DARTS"};
                break;
            case 5: //HELP
                itemCount = 10;
                labels = new String[]{"HELP", "BACK", "THE AIM OF THE GAME IS TO REDUCE THE POINTS THAT YOU'VE SELECTED"
                        + " AND BRING IT TO ZERO.", "FIRST, SELECT THE POINTS TO BEGIN THE GAME. PRESS FIRE BUTTON TO THROW DARTS"
                        + " ON THE BOARD.", "YOU MUST PRESS THE BUTTON TWICE, ONCE FOR THE HORIZONTAL CO-ORDINATES AND ONCE FOR THE VERTICAL CO-ORDINATES.", "THE HORIZONTAL AND VERTICAL CO-ORDINATES WITH A MOVING CURSOR, HELPS YOU TO PLACE THE"
                        + " DARTS ON THE BOARD AT A POSITION WHERE YOU DESIRE.", "THE POINTS ARE REDUCED AS YOU STRIKE THE DARTS ON THE BOARD.", "THE DART THAT BRINGS THE SCORE TO ZERO MUST BE A DOUBLE (I.E., IT MUST BE EVEN NUMBER) OR THE BULLSEYE.", "IF YOU REDUCE THE SCORE TO 1 OR BELOW 0 THE SCORE IS BUST.", "DARTS"};
                break;
            case 6: //SCORING SYSTEM
                labels = new String[]{"BACK", "DARTS", "SCORING SYSTEM"};
                break;

        }
    }
    //SELECT ITEM

    public final void selectItem() {
        // Maps the selection to an action: 0 continue, 1 new game, 2 to 4 open screens 2 to 4.
        // keyPressed adds one to the three-row menu's selection before calling this, so that menu
        // can never trigger continue.
        switch (currentSelect) {
            case 0:
                midlet.continueGame();
                break;
            case 1:
                midlet.newGame();
                break;
            case 2:
                setScreen(2);
                break;
            case 3:
                setScreen(3);
                break;
            case 4:
                setScreen(4);
                break;

        }
    }

    public void run() {
        Thread t = Thread.currentThread();
        // The loop ends once thread points to anything other than this thread; it is the only stop
        // signal.
        while (t == thread) {
            startTime = System.currentTimeMillis();
            // Same gate as keyPressed and pointerPressed: screen timing and queued pointer keys
            // advance only in the normal state. repaint below still runs every pass, so message
            // screens keep being drawn.
            if (fitsScreen && midlet.indiaOnly && midlet.handsetBlocked && !midlet.oldSoftware && !midlet.expired) {
                try {
                    // A non-zero pointerState is a key code waiting to be replayed; screen timing
                    // pauses until it is sent.
                    if (pointerState == 0) {
                        switch (screen) {
                            case 0: //SPLASH
                                counter++;
                                // counter is shared: splash timer here, menu ping-pong below,
                                // replay delay in the else branch. Music starts on the tenth pass,
                                // roughly 100 ms in.
                                if (counter == 10) {
                                    setScreen(0);
                                }
                                // At about 10 ms a pass, 110 passes give a splash of at least 1.1
                                // s; paint switches from logo to loading art at 55. FIRE after
                                // pass 40 jumps counter to 110 to cut it short.
                                if (counter >= 110) {
                                    counter = 0;
                                    setScreen(1);
                                }
                                break;
                            case 1: //MENU
                                // counter swings between 0 and 7: stage 0 counts 1 to 7 and flips
                                // at 7, stage 1 counts 6 to 0 and flips at 0.
                                switch (stage) {
                                    case 0:
                                        counter++;
                                        if (counter > 6) {
                                            stage = 1;
                                        }
                                        break;
                                    case 1:
                                        counter--;
                                        if (counter < 1) {
                                            stage = 0;
                                        }
                                        break;
                                }
                                break;
                        }
                    } else {
                        //replay the queued key after a short delay
                        counter++;
                        // pointerPressed resets counter to 0, so the key fires on the third pass,
                        // about 30 ms later, and the slot then reopens for the next press.
                        if (counter > 2) {
                            keyPressed(pointerState);
                            pointerState = 0;
                        }
                    }
                } catch (Exception e) {
                }
            }


            // repaint only queues a paint and returns, so renderTime below measures the tick
            // logic, not drawing.
            repaint();
            try {
                renderTime = System.currentTimeMillis() - startTime;
                // Pads each pass to 10 ms: a pass taking 3 ms sleeps 7 ms; one taking 10 ms or
                // more doesn't sleep at all.
                if (renderTime < 10) {
                    Thread.sleep(10 - renderTime);
                }
            } catch (Exception e) {
                System.out.println("Error In Run Method ="+e);
            }
        }
    } //END run

    //PAINT **********************
public synchronized void paint(Graphics g){

        // The screen is cleared to black first, so message screens and the area outside the design
        // never show an old frame.
        g.setColor(0x00000);
        g.fillRect(0, 0, getWidth(), getHeight());

        // The checks run in a fixed order, so when several flags are set, only the first matching
        // message is shown; each message screen offers EXIT in the bottom-right corner.
        if(!midlet.handsetBlocked){
            midlet.drawString(midlet.handsetMessage.toUpperCase(), g, 0, (getHeight() >> 1) - 10, 2, getWidth(), 1);
            g.setClip(0, 0, getWidth(), getHeight());
            midlet.drawString("EXIT", g, getWidth() - 5, getHeight() - 15, 2, getWidth(), 2);
        }
        else if(midlet.expired){
            midlet.drawString(midlet.expiredMessage.toUpperCase(), g, 0, (getHeight() >> 1) - 10, 2, getWidth(), 1);
            g.setClip(0, 0, getWidth(), getHeight());
            midlet.drawString("EXIT", g, getWidth() - 5, getHeight() - 15, 2, getWidth(), 2);
           }
        else if(!midlet.indiaOnly){
            midlet.drawString(midlet.regionMessage.toUpperCase(), g, 0, (getHeight() >> 1) - 10, 2, getWidth(), 1);
            g.setClip(0, 0, getWidth(), getHeight());
            midlet.drawString("EXIT", g, getWidth() - 5, getHeight() - 15, 2, getWidth(), 2);
        }
        else if(midlet.oldSoftware){
             // The oldSoftware message also offers CONTINUE bottom left; pointerPressed and
             // keyPressed clear the flag from it, and the normal screens then draw.
             midlet.drawString(midlet.slowPhoneMessage.toUpperCase(), g, 0, (getHeight() >> 1) - 30, 2, getWidth(), 1);
             g.setClip(0, 0, getWidth(), getHeight());
             midlet.drawString("CONTINUE", g, 5, getHeight() - 15, 2, getWidth(), 0);
             g.setClip(0, 0, getWidth(), getHeight());
             midlet.drawString("EXIT", g, getWidth() - 5, getHeight() - 15, 2, getWidth(), 2);
        }
        else{
            // When the thread is gone or the screen isn't 360x640, the else branch draws
            // midlet.switchImg instead. There, shift binds looser than minus, so each coordinate
            // is (screen size - image size) >> 1, the centre: 240 wide minus 200 gives 20.
            if ((thread != null) && fitsScreen) {
            // With the 360x640 offsets (20, 200), the rectangle at (-20, -200) sized 360x640
            // covers the whole physical screen, so design coordinates can go outside the 320x240
            // box.
            g.translate(xOffset, yOffset);
            g.setClip(-20, -200, 360, 640);
             g.setColor(0xffffff);
             g.fillRect(-20, -200, 360, 640);
             switch (screen) {
            case 0: //SPLASH
                // Before counter 55, a flat colour with the logo centred (anchor 3 is
                // HCENTER|VCENTER); after it, the menu backdrop plus splash art and the LOADING
                // bar.
                if (counter < 55) {
                    g.setColor(0x152C69);
                    g.fillRect(-20, -200, 360, 640);
                    g.drawImage(logoImg, w >> 1, h >> 1, 3);
                } else {
                    // Tiles 12 columns 32 px apart from the left screen edge (x -20 is screen x
                    // 0), in rows at screen y 0, 240 and 400 under the 360x640 offsets.
                    for (int j = 11; j >= 0; j--) {
                        g.drawImage(backgroundImg, -20 + (j << 5), -200, 20);
                        g.drawImage(backgroundImg, -20 + (j << 5), 40, 20);
                        g.drawImage(backgroundImg, -20 + (j << 5), 200, 20);
                    }
                        // Centred at (175, -80) in design coordinates, that is, near the top of
                        // the physical screen.
                        g.drawImage(main_menu, (w >> 1) + 15, (h >> 1) - 200, 3);
                    g.drawImage(splashImg, 25, 90, 20);
                    g.setColor(0x0B5A0B);
                    g.fillRect(-20, 365, 360, 25);
                    midlet.drawString("LOADING", g, (w >> 1) - 30, 374, 2, w, 0);
                }
                break;
            //************************************************************************
            case 1: //MENU
                for (int j = 11; j >= 0; j--) {
                    g.drawImage(backgroundImg, -20 + (j << 5), -200, 20);
                    g.drawImage(backgroundImg, -20 + (j << 5), 40, 20);
                    g.drawImage(backgroundImg, -20 + (j << 5), 200, 20);
                }
                g.drawImage(main_menu, (w >> 1) + 15, (h >> 1) - 200, 3);
                g.drawImage(menuBackgroundImg, w - 89, -200, 20);
                g.drawImage(mnImg, w >> 1, (h >> 1) - 90, 3);
                // Shifts the menu block 32 right and 35 up; the translate(-32, 35) after the loop
                // undoes it, and the bottom bar is drawn in untranslated coordinates.
                g.translate(32, -35);
                for (int i = 0; i < itemCount; i++) {
                    // menuText is a vertical strip of 11-px labels; the 88x11 clip at each row's y
                    // lets one strip show.
                    g.setClip(77, 115 + (i * (itemCount == 3 ? 60 : 50)), 88, 11);
                    // The image is moved up so strip k lands in the clip, with k = i + 1 for three
                    // rows and k = i for four. Example: three rows, i = 0, clip at y 115, image at
                    // 104, so image rows 11 to 21 show. Strip k thus matches selectItem case k,
                    // with the sound toggle at 2.
                    g.drawImage(menuText, 77, 115 + (i * (itemCount == 3 ? 60 : 50)) - (itemCount == 3 ? (i + 1) : i) * 11, 20);
                    // The 7x12 clip shows only the marker's part of menuSelect beside the selected
                    // row; it is redrawn on every pass of the loop with the same position.
                    g.setClip(65, 115 + (currentSelect * (itemCount == 3 ? 60 : 50)), 7, 12);
                    g.drawImage(menuSelect, 58, 115 + (currentSelect * (itemCount == 3 ? 60 : 50)), 20);
                    g.setClip(-20, -200, 360, 640);
                    g.setColor(0x769D76);
                    g.drawLine(37, 135 + (i * (itemCount == 3 ? 60 : 50)), 207, 135 + (i * (itemCount == 3 ? 60 : 50)));
                }
                // The on/off image holds two 10-px states; setting[0] 0 shows the top one, 1 the
                // next. y 175 or 215 is the row at index 1 (three rows) or 2 (four rows), the
                // sound row in both layouts.
                if (itemCount == 3) {
                    g.setClip(142, 175, 29, 10);
                    g.drawImage(onOff, 142, 175 - (midlet.setting[0] * 10), 20);
                } else {
                    g.setClip(142, 215, 29, 10);
                    g.drawImage(onOff, 142, 215 - (midlet.setting[0] * 10), 20);
                }
                g.translate(-32, 35);
                g.setClip(-20, -200, 360, 640);
                g.setColor(0x0B5A0B);
                // The soft-key bar spans design y 415 to 440, which is screen y 615 to 640, the
                // bottom 25 px under the 360x640 offsets.
                g.fillRect(-20, 415, 360, 25);
                g.setColor(0x769D76);
                g.drawLine(-20, 415, 340, 415);
                // labels[0] sits over the left soft key (key 6) and labels[1] over the right (key
                // 7), matching the codes keyPressed handles.
                midlet.drawString(labels[0], g, -10, 425, 2, w, 0);
                midlet.drawString(labels[1], g, w - 20, 425, 2, w, 0);
                break;
            //**********************************************************************
            case 2: //SETTINGS
                for (int j = 11; j >= 0; j--) {
                    g.drawImage(backgroundImg, -20 + (j << 5), -200, 20);
                    g.drawImage(backgroundImg, -20 + (j << 5), 40, 20);
                    g.drawImage(backgroundImg, -20 + (j << 5), 200, 20);
                }
                g.drawImage(main_menu, (w >> 1) + 15, (h >> 1) - 200, 3);
                g.drawImage(menuBackgroundImg, w - 89, -200, 20);
                midlet.drawString(labels[0], g, 120, 120, 0, w, 0);
                // setting[0] == 1 shows labels[2] (OFF), anything else labels[1] (ON); the same
                // value picks the menu's on/off image state.
                midlet.drawString(midlet.setting[0] == 1 ? labels[2] : labels[1], g, 180, 120, 0, w, 0);
                g.setColor(0x0B5A0B);
                g.fillRect(-20, 415, 360, 25);
                g.setColor(0x769D76);
                g.drawLine(-20, 415, 340, 415);
                midlet.drawString(labels[3], g, -10, 425, 2, w, 0);
                midlet.drawString(labels[4], g, w - 25, 425, 2, w, 0);
                break;
            //**********************************************************************
            case 3: //HOW TO PLAY
                for (int j = 11; j >= 0; j--) {
                    g.drawImage(backgroundImg, -20 + (j << 5), -200, 20);
                    g.drawImage(backgroundImg, -20 + (j << 5), 40, 20);
                    g.drawImage(backgroundImg, -20 + (j << 5), 200, 20);
                }
                g.drawImage(main_menu, (w >> 1) + 15, (h >> 1) - 200, 3);
                g.drawImage(menuBackgroundImg, w - 89, -200, 20);
                g.setColor(0x0B5A0B);
                g.fillRect(-20, 415, 360, 25);
                g.setColor(0x769D76);
                g.drawLine(-20, 415, 340, 415);
                midlet.drawString(labels[1], g, w - 25, 425, 2, w, 0);
                g.setColor(0x769D76);
                g.drawLine(70, 110, 220, 110);
                g.drawLine(70, 160, 220, 160);
                // The two 10-px strips of scoreSystem are drawn in the shifted frame: the first
                // clip shows rows 0 to 9, the second, with the image drawn 10 px higher, shows
                // rows 10 to 19.
                g.translate(24, -38);
                g.setClip(60, 130, 131, 10);
                g.drawImage(scoreSystem, 60, 130, 20);
                g.setClip(60, 180, 131, 10);
                g.drawImage(scoreSystem, 60, 170, 20);
                // The marker moves 50 px per row, matching the 50-px gap between the two strips
                // (130 and 180).
                g.setClip(50, 128 + (currentSelect * 50), 7, 12);
                g.drawImage(menuSelect, 43, 128 + (currentSelect * 50), 20);
                g.translate(-24, 38);
                break;
            //**********************************************************************
            case 4: //ABOUT
                for (int j = 11; j >= 0; j--) {
                    g.drawImage(backgroundImg, -20 + (j << 5), -200, 20);
                    g.drawImage(backgroundImg, -20 + (j << 5), 40, 20);
                    g.drawImage(backgroundImg, -20 + (j << 5), 200, 20);
                }
                g.drawImage(main_menu, (w >> 1) + 15, (h >> 1) - 200, 3);
                g.drawImage(menuBackgroundImg, w - 89, -200, 20);
                // Clips to the 320x240 design box, so only text inside it appears; the title and
                // four centred lines fall within it.
                g.setClip(0, 0, w, h);
                midlet.drawString(labels[5], g, 93, 100, 2, w, 0);
                midlet.drawString(labels[0], g, 0, 130, 0, w, 1);
                midlet.drawString(labels[1], g, 0, 155, 0, w, 1);
                midlet.drawString(labels[2], g, 0, 180, 0, w, 1);
                midlet.drawString(labels[3], g, 0, 205, 0, w, 1);
                midlet.drawString(labels[4], g, w - 25, 425, 2, w, 0);
                break;
            //**********************************************************************
            case 5: //HELP
                for (int j = 11; j >= 0; j--) {
                    g.drawImage(backgroundImg, -20 + (j << 5), -200, 20);
                    g.drawImage(backgroundImg, -20 + (j << 5), 40, 20);
                    g.drawImage(backgroundImg, -20 + (j << 5), 200, 20);
                }
                g.drawImage(main_menu, (w >> 1) + 15, (h >> 1) - 200, 3);
                g.drawImage(menuBackgroundImg, w - 89, -200, 20);
                g.setColor(0x0B5A0B);
                g.fillRect(-20, 415, 360, 25);
                g.setColor(0x769D76);
                g.drawLine(-20, 415, 340, 415);
                midlet.drawString(labels[1], g, w - 25, 425, 2, w, 0);
                // Help paragraphs labels[2] to labels[8] each get width w - 8 from x 4; the fixed
                // y steps leave room for their lengths as they stand.
                midlet.drawString(labels[2], g, 4, 50, 2, w - 8, 0);
                midlet.drawString(labels[3], g, 4, 100, 2, w - 8, 0);
                midlet.drawString(labels[4], g, 4, 151, 2, w - 8, 0);
                midlet.drawString(labels[5], g, 4, 216, 2, w - 8, 0);
                midlet.drawString(labels[6], g, 4, 277, 2, w - 8, 0);
                midlet.drawString(labels[7], g, 4, 321, 2, w - 8, 0);
                midlet.drawString(labels[8], g, 4, 376, 2, w - 8, 0);
                break;
            //**********************************************************************
            case 6: //SCORING SYSTEM
                 for (int j = 11; j >= 0; j--) {
                    g.drawImage(backgroundImg, -20 + (j << 5), -200, 20);
                    g.drawImage(backgroundImg, -20 + (j << 5), 40, 20);
                    g.drawImage(backgroundImg, -20 + (j << 5), 200, 20);
                }
                g.drawImage(main_menu, (w >> 1) + 15, (h >> 1) - 200, 3);
                g.drawImage(menuBackgroundImg, w - 89, -200, 20);
                // The board image sits at (55, 10); the number labels below use a further 41 px
                // shift so their coordinates are measured from the board.
                g.drawImage(playBoard, 55, 10, 20);
                g.setColor(0x0B5A0B);
                g.fillRect(-20, 415, 360, 25);
                g.setColor(0x769D76);
                g.drawLine(-20, 415, 340, 415);
                midlet.drawString(labels[0], g, w - 25, 425, 2, w, 0);
                // Right side, top to bottom: indices 0 to 10, from 20 at the top to 3 at the
                // bottom.
                g.translate(41, 0);
                midlet.drawString(strArr[0], g, 113, 17, 1, w, 0);
                midlet.drawString(strArr[1], g, 144, 20, 1, w, 0);
                midlet.drawString(strArr[2], g, 166, 37, 1, w, 0);
                midlet.drawString(strArr[3], g, 191, 56, 1, w, 0);
                midlet.drawString(strArr[4], g, 199, 82, 1, w, 0);
                midlet.drawString(strArr[5], g, 209, 108, 1, w, 0);
                midlet.drawString(strArr[6], g, 198, 135, 1, w, 0);
                midlet.drawString(strArr[7], g, 186, 159, 1, w, 0);
                midlet.drawString(strArr[8], g, 171, 180, 1, w, 0);
                midlet.drawString(strArr[9], g, 142, 195, 1, w, 0);
                midlet.drawString(strArr[10], g, 116, 200, 1, w, 0);
                midlet.drawString(strArr[11], g, 86, 21, 1, w, 0);
                midlet.drawString(strArr[12], g, 59, 37, 1, w, 0);
                midlet.drawString(strArr[13], g, 41, 56, 1, w, 0);
                midlet.drawString(strArr[14], g, 27, 81, 1, w, 0);
                midlet.drawString(strArr[15], g, 23, 106, 1, w, 0);
                midlet.drawString(strArr[16], g, 27, 135, 1, w, 0);
                midlet.drawString(strArr[17], g, 39, 159, 1, w, 0);
                midlet.drawString(strArr[18], g, 59, 180, 1, w, 0);
                midlet.drawString(strArr[19], g, 83, 194, 1, w, 0);

                // The extra 34-px shift up puts the arrow annotations (50, 25, treble, double, 0)
                // in a frame of their own; the drawn lines start near the board's middle and end
                // at their labels.
                g.translate(0, -34);
                g.setColor(0xffffff);
                g.setStrokeStyle(Graphics.DOTTED);
                g.drawLine(118, 149, 118, 260);
                midlet.drawString("50", g, 112, 270, 1, w, 0);
                g.setStrokeStyle(Graphics.SOLID);
                g.setColor(0xffffff);
                g.drawLine(115, 152, 39, 248);
                midlet.drawString("25", g, 25, 254, 1, w, 0);
                g.drawLine(148, 184, 192, 260);
                midlet.drawString("POINTS x 3", g, 175, 270, 1, w, 0);
                g.drawLine(98, 220, 78, 300);
                midlet.drawString("POINTS x 2", g, 53, 310, 1, w, 0);
                g.drawLine(150, 235, 155,280);
                midlet.drawString("0", g, 155, 285, 1, w, 0);
                // Undoes both shifts (41 right, 34 up) so the translation left is back to the
                // screen offsets.
                g.translate(-41, 34);
                g.setClip(0, 0, w, h);
                break;
        }
    }//END IF THREAD
            else
            g.drawImage(midlet.switchImg, getWidth()-midlet.switchImg.getWidth()>>1, getHeight()-midlet.switchImg.getHeight()>>1, 20);

    }
}

//PROCESS POINTER PRESSED ********

public void pointerPressed(int pointX, int pointY){
    // Only the normal state handles pointer presses by queueing a key code for run(); message
    // screens act at once in the branches below.
    if(fitsScreen && midlet.indiaOnly && midlet.handsetBlocked && !midlet.oldSoftware && !midlet.expired){

        // A press while a code is still queued is dropped, so at most one pointer key is pending
        // at a time.
        if(pointerState == 0){
        switch(screen){
            case 0: //SPLASH
                
            break;
            case 1: //MENU
                // The bottom 30 px act as soft keys: the right 80 px queue 7 and the left 80 px
                // queue 6, the same codes keyPressed tests.
                if(pointY>(height-30)){
                    if(pointX >= (width-80)){//RIGHT SOFT KEY
                        counter = 0;
                        pointerState = 7;
                        return;
                    }
                    if(pointX <80){//LEFT SOFT KEY
                        counter = 0;
                        pointerState = 6;
                        return;
                    }
                }else{
                   // Menu rows are tested in screen coordinates: each row is 33 px tall starting
                   // at 268 and spaced by temp. Example with three rows: row 1 spans y 329 to 300
                   // + 60 = 360, exclusive ends.
                   if(pointY>270 && pointY<270+(itemCount*(52))){
                       if(pointX>(width>>1)-95 && pointX<(width>>1)+85){
                           // 51 px for four rows, 60 for three, following the row spacings paint
                           // uses.
                           int temp = (itemCount == 4) ? 51 : 60;
                           if(pointY > 268 && pointY < 268+33){
                               currentSelect = 0;
                               counter = 0;
                               // The tap sets the selection and queues KEY_NUM5; keyPressed treats
                               // it as FIRE only if getGameAction maps KEY_NUM5 to FIRE on the
                               // device.
                               pointerState = Canvas.KEY_NUM5;
                            }         
                           else if(pointY > 268+(1*temp) && pointY < 268+(1*temp)+33){
                                currentSelect = 1;
                           counter = 0;
                                pointerState = Canvas.KEY_NUM5;
                            }
                           else if(pointY > 268+(2*temp) && pointY < 268+(2*temp)+33){
                               currentSelect = 2;
                           counter = 0;
                               pointerState = Canvas.KEY_NUM5;
                            }
                           else if(itemCount == 4 && pointY > 268+(3*temp) && pointY < 268+(3*temp)+33){
                               currentSelect = 3;
                           counter = 0;
                               pointerState = Canvas.KEY_NUM5;
                            }                          
                       }
                   }
                }
            break;
            case 2: //SETTINGS
                if(pointY>(height-30)){
                    if(pointX >= (width-80)){//RIGHT SOFT KEY
                    counter = 0;
                    pointerState = 7;
                    return;
                    }
                    if(pointX <80){//LEFT SOFT KEY
                      counter = 0;
                      pointerState = 6;
                      return;
                    }
                 }
                 break;
            case 3: //HOW TO PLAY
                // How to play takes only the right soft key and two rows, y 271 to 309 and 323 to
                // 361, which select help or scoring.
                if(pointY>(height-30)){
                    if(pointX >= (width-80)){//RIGHT SOFT KEY
                        counter = 0;
                        pointerState = 7;
                        return;
                    }
                }
                else if(pointX>(width>>1)-95 && pointX<(width>>1)+85){
                     if(pointY > 270 && pointY < 270+40){
                                currentSelect = 0;
                                counter = 0;
                              pointerState = Canvas.KEY_NUM5;
                            }
                    else if(pointY > 322 && pointY < 322+40){
                                currentSelect = 1;
                           counter = 0;
                                pointerState = Canvas.KEY_NUM5;
                            }
                    }         
            break;
            case 5: //HELP
                if(pointY>(height-30)){
                    if(pointX >= (width-80)){//RIGHT SOFT KEY
                       counter = 0;
                       pointerState = 7;
                       return;
                      }
                    }
             break;
            case 6: //SCORING SYSTEM
                if(pointY>(height-30)){
                    if(pointX >= (width-80)){//RIGHT SOFT KEY
                       counter = 0;
                       pointerState = 7;
                       return;
                      }
                    }
             break;
        }
        }
    }else if(midlet.handsetBlocked && !midlet.expired && midlet.indiaOnly){
        if(midlet.oldSoftware){
            if(pointY > getHeight()-40){
                if(pointX >= getWidth()-80){
                midlet.exit();
                return;
                }
                else if(pointX < 80){
                    // Clearing the flag lets paint draw the normal screens and unlocks key and
                    // pointer handling at once.
                    midlet.oldSoftware = false;
                    return;
                }
            }
        }
    }else{
         // Any other message screen only offers EXIT, from the bottom-right 80x40 area.
         if(pointY > getHeight()-40){
                if(pointX >= getWidth()-80){
                midlet.exit();
                return;
                }
         }
    }
}
     /**
      * Called by the system for real keys and by run() to replay pointer codes, so both paths pass
      * through the same gate.
      */
     public void keyPressed(int key) {
         if(fitsScreen && midlet.indiaOnly && midlet.handsetBlocked && !midlet.oldSoftware && !midlet.expired){
            // Math.abs lets a raw code of -6 and the positive 6 queued by pointerPressed both
            // match; 6 is the left soft key and 7 the right.
            if(Math.abs(key) == 6){
            if(screen == 1){
                // The three-row menu has no continue entry, so the selection is moved up one
                // before dispatch; if that reaches 2, sound is toggled and the selection restored.
                // Example: row 1 becomes 2, toggles, and returns to 1.
                if(itemCount == 3){
                    currentSelect++;
                    if(currentSelect==2){
                        midlet.setting[0] = (byte) (midlet.setting[0] == 1 ? 0 : 1);
                        currentSelect--;
                    }else
                        selectItem();
                }else{
                    // Four rows map directly: row 2 toggles sound and the rest go to selectItem.
                    if(currentSelect==2){
                        midlet.setting[0] = (byte) (midlet.setting[0] == 1 ? 0 : 1);
                    }else
                        selectItem();
                }
            }else if(screen == 2){
                // On settings, the left soft key is its SELECT and flips sound between 0 and 1.
                midlet.setting[0] = (byte) (midlet.setting[0] == 1 ? 0 : 1);
            }
            return;
        }
        else if(Math.abs(key) == 7){
            // Help and scoring go back to how to play, other screens to the menu, and the menu
            // itself exits; the early return keeps the exit check at the end from running twice.
            if(screen == 5 || screen == 6 ){
                setScreen(3);
            }else{
                if(screen != 1)
                    setScreen(1);
                else if(screen == 1)
                    midlet.exit();
            }
            return;
        }
            // Game actions come from getGameAction, which maps keys such as arrows and number keys
            // as the device defines.
            switch (getGameAction(key)) {
                case Canvas.FIRE:
                    if (screen == 0) {
                        
                        // FIRE is ignored for the first 40 splash ticks; after that it sets
                        // counter to 110, and the next tick's increment to 111 passes run()'s 110
                        // check and opens the menu.
                        if (counter > 40) {
                            counter = 110;
                        }
                    } else if (screen == 1) {
                        if (itemCount == 3) {
                            currentSelect++;
                            if (currentSelect == 2) {
                                midlet.setting[0] = (byte) (midlet.setting[0] == 1 ? 0 : 1);
                                currentSelect--;
                            } else
                                selectItem();
                        } else if (currentSelect == 2) {
                            midlet.setting[0] = (byte) (midlet.setting[0] == 1 ? 0 : 1);
                        } else
                            selectItem();

                    } else if (screen == 3) {
                        // Row 0 opens help and row 1 the scoring screen; setScreen for these
                        // leaves currentSelect as it is.
                        switch (currentSelect) {
                         case 0:
                                setScreen(5);
                                break;
                            case 1:
                                setScreen(6);
                                break;
                    }

                }
                    break;
                case Canvas.RIGHT:
                    break;
                case Canvas.LEFT:
                    break;
                case Canvas.UP:
                    if (screen == 1) {
                        // Adding itemCount before the modulus keeps the result non-negative: with
                        // four rows, up from 0 gives (0 - 1 + 4) % 4 = 3, and down from 3 gives 0.
                        currentSelect = (byte) ((currentSelect - 1 + itemCount) % itemCount);
                } else if (screen == 3) {
                        currentSelect = (byte) ((currentSelect - 1 + itemCount) % itemCount);
                }
                    break;
                case Canvas.DOWN:
                    if (screen == 1) {
                        currentSelect = (byte) ((currentSelect + 1) % itemCount);
                    } else if (screen == 3) {
                        currentSelect = (byte) ((currentSelect + 1) % itemCount);
                }
                    break;
                default:
                break;
        }
        }else if(midlet.handsetBlocked && !midlet.expired && midlet.indiaOnly){
            if(midlet.oldSoftware){
                if(Math.abs(key) == 6){
                    midlet.oldSoftware = false;
                    return;
                }
                else if(Math.abs(key) != 7)
                    return;
            }else
                return;
        }

        // Reached from the other message screens, where the right soft key (7 in either sign)
        // exits and every other key does nothing.
        if(Math.abs(key) == 7){
                midlet.exit();
                return;
       }
    }

    /**
     * Releases and repeats are ignored, so holding a direction moves the selection only once per
     * press.
     */
    public void keyReleased(int key) {
       
    }//END keyReleased

//KEY REPEATED********

    public void keyRepeated(int keyCode) {
    }
}
