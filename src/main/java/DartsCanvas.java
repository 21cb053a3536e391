/*
 * Runs a darts game drawn in a fixed 320x240 layout that is centred on the screen. A background
 * thread ticks about every 10 ms. In play state each tick advances the aiming phase through
 * updateState, and when a throw is requested it calls releasefly, which turns the aim into an
 * angle and a distance with angleOf and distanceAlong and scores the segment and ring in
 * scoreThrow. Touches are queued as key codes in pendingKey, which the thread hands to keyPressed
 * a few ticks later; keys reach keyPressed directly, and keyPressed changes state, sub and the
 * shared counters. paint reads those same fields (state, sub, counter, speed, curX, curY,
 * remaining) to draw the board, pointers, dart flight, results and pause menu.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class DartsCanvas extends GameCanvas implements Runnable {

    //<editor-fold defaultstate="collapsed" desc="variable declaration">
    public byte throwRequest = 0;
    /**
     * Key code queued by pointerPressed, with 0 meaning none. While it is set, run stops advancing
     * the game, counts ticks in input and calls keyPressed once input passes 2, so a touch acts on
     * the third tick and further touches are ignored until then.
     */
    public byte pendingKey = 0;
    /**
     * Logical layout size; paint places everything in this 320x240 frame after translating by offX
     * and offY.
     */
    public static int W, H;
    /**
     * Screen size read once in the constructor; pointerPressed measures its touch areas from these
     * values.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Half the spare screen space, so the layout is centred: on a 360x640 screen offX is 20 and
     * offY is 200, and both go negative on screens smaller than the layout.
     */
    public static int offX, offY;
    /**
     * run loops only while this field holds the running thread, so setting it to null, as release
     * and the MENU entry do, ends the loop after the current tick.
     */
    public Thread th1;
    public DartsMidlet m;
    /**
     * Time at the start of the current tick, used to size the sleep that keeps ticks about 10 ms
     * apart.
     */
    public long start;
    public Image boardImg;
    public Image arrowImg, arrowAniImg, hBoardImg, vBoardImg, hPointerImg, vPointerImg, arrowHorImg, bustImg,shootImg;
    public Image bg;
    public Image menuSelectionImg;
    public Image mainMenuImg;
    /**
     * State 2 is the end screen after a checkout, which run leaves for the main menu after 100
     * ticks.
     */
    public byte state; //0's Play State (default) 1's Pause State
    /**
     * 0 picks the starting total, 1 sweeps the horizontal aim, 2 sweeps the vertical aim, 3 plays
     * the dart's flight and 4 shows the throw's result.
     */
    public byte sub; // playstate sub states
    /**
     * Shared by several phases: the highlighted row 0..3 in sub 0, the tick count of the result
     * display in sub 4, and the end-screen ticks in state 2.
     */
    public int counter;
    /**
     * Angle in degrees and distance of the last landing point from the bull point, set by
     * releasefly and passed to scoreThrow.
     */
    public int degree;
    public int distance;
    /**
     * Points still to score; the initial 51 is replaced when a starting total is chosen in sub 0.
     */
    public int remaining = 51;
    /**
     * Points of the latest dart, 0 for a miss.
     */
    public int cScore;
    /**
     * Darts thrown in the whole game, shown in the HUD.
     */
    public int dCount;
    /**
     * Sum of the current turn's darts for the end-of-turn summary; a bust adds nothing to it.
     */
    public int sTotal;
    /**
     * Aim position. updateState keeps curX within 153..191 and curY within 193..232, and
     * releasefly scales the offsets from 153 and 193 by 6 to get the landing point.
     */
    public int curX = 174;
    public int curY = 212;
    /**
     * Chosen starting total, printed beside DARTS in the summary.
     */
    public int startScore;
    public int menuCounter;
    /**
     * Half-height of the pause panel; reset when the pause menu opens and grown by run in state 1.
     */
    public int len;
    /**
     * Pause-menu row: 0 resumes play, 1 leaves for the main menu.
     */
    public int sel;
    /**
     * Reused by phase: the sweep direction (0 increasing, 1 decreasing) in subs 1 and 2, the
     * flight frame in sub 3, and the panel half-height in sub 4.
     */
    public byte speed;
    /**
     * Darts left in the turn. releasefly decrements it before using it as the ds index, so the
     * first dart goes to ds[2] and the third to ds[0].
     */
    public byte arrows = 3;
    /**
     * Sideways offset of the score label, rocking between -2 and 2; direction gives its way (0 up,
     * 1 down) and -1 halts it.
     */
    public byte hit;
    public byte direction;
    /**
     * bust is set by scoreThrow when a dart cannot finish the game; hit_bust turns on the bust
     * image once the result display has run 10 ticks.
     */
    public boolean bust;
    public boolean hit_bust;
    /**
     * Set by scoreThrow on a valid checkout; when the result display ends it switches play to
     * state 2.
     */
    public boolean ok;
    /**
     * Set while the end-of-turn panel shows; paint then hides the score box and draws the panel
     * with height speed.
     */
    public boolean pass;
    /**
     * Pause-menu counterpart of pass: once set, paint draws the pause panel.
     */
    public boolean menu_pass;
    /**
     * Entries 0..19 are segment numbers in the order paint places them around the board, 20..24
     * are starting totals, and 25..26 are the pause entries.
     */
    public String labels[];
    /**
     * Scores of the current turn's three darts, cleared when a full turn ends.
     */
    public int ds[] = new int[3];

    /**
     * Index is the angle in degrees 0..90. Entry 90 is 16384, equal to 1 << 14, the shift
     * distanceAlong applies before dividing by these values.
     */
    public final short[] sinTable = {0, 286, 572, 857, 1143, 1428,
        1713, 1997, 2280, 2563, 2845, 3126, 3406,
        3686, 3964, 4240, 4516, 4790, 5063, 5334,
        5604, 5872, 6138, 6402, 6664, 6924, 7182,
        7438, 7692, 7943, 8192, 8438, 8682, 8923,
        9162, 9397, 9630, 9860, 10087, 10311, 10531,
        10749, 10963, 11174, 11381, 11585, 11786, 11982,
        12176, 12365, 12551, 12733, 12911, 13085, 13255,
        13421, 13583, 13741, 13894, 14044, 14189, 14330,
        14466, 14598, 14726, 14849, 14968, 15082, 15191,
        15296, 15396, 15491, 15582, 15668, 15749, 15826,
        15897, 15964, 16026, 16083, 16135, 16182, 16225,
        16262, 16294, 16322, 16344, 16362, 16374, 16382,
        16384};

    /**
     * Index is the angle in degrees 0..45. Entry 45 is 1024, equal to 1 << 10, the scale of
     * angleOf's tangent ratio, so the first index whose entry is not below that ratio gives the
     * angle.
     */
    public final short[] tanTable = {0, 18, 36, 54, 72, 90, 108, 126,
        144, 162, 181, 199, 218, 236, 255, 274,
        294, 313, 333, 353, 373, 393, 414, 435,
        456, 477, 499, 522, 544, 568, 591, 615,
        640, 665, 691, 717, 744, 772, 800, 829,
        859, 890, 922, 955, 989, 1024};

    /**
     * While false, run neither updates the game nor delivers touches, and paint shows only the
     * midlet's switchImg. sizeChanged sets it true only for a 360x640 size.
     */
    public boolean full = true;
    /**
     * Created on the first sound and reused for later hits; release stops and closes it.
     */
    public Player player;
    /**
     * Ticks waited since the last touch, reset by pointerPressed.
     */
    public byte input = 0;
    //</editor-fold>

    public DartsCanvas(DartsMidlet m) {
        // Passing false lets key events reach keyPressed. The screen size and centring offsets are
        // then taken from the canvas after switching to full-screen mode.
        super(false);
        this.setFullScreenMode(true);
        this.m = m;
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
        System.out.println("screen width = " + screenWidth + " screen height = " + screenHeight);
        W = 320;
        H = 240;
        offX = (DartsCanvas.screenWidth - W) >> 1;
        offY = (DartsCanvas.screenHeight - H) >> 1;

        labels = new String[27];
        labels[0] = "20";
        labels[1] = "1";
        labels[2] = "18";
        labels[3] = "4";
        labels[4] = "13";
        labels[5] = "6";
        labels[6] = "10";
        labels[7] = "15";
        labels[8] = "2";
        labels[9] = "17";
        labels[10] = "3";
        labels[11] = "5";
        labels[12] = "12";
        labels[13] = "9";
        labels[14] = "14";
        labels[15] = "11";
        labels[16] = "8";
        labels[17] = "16";
        labels[18] = "7";
        labels[19] = "19";
        labels[20] = "301";
        labels[21] = "501";
        labels[22] = "601";
        labels[23] = "801";
        labels[24] = "1001";
        labels[25] = "RESUME";
        labels[26] = "MENU";
        state = 0;
        sub = 0;
        throwRequest = 0;
        // Images load before the thread starts, so the repaints run requests find them in place
        // unless loading failed.
        loadImages();
        startThread();
        System.out.println("welcome to darts ");
    }

    public final void startThread() {
        th1 = new Thread(this);
        th1.start();
        state = 0;
    }

    /**
     * Loads each image from the jar in turn. The first failure skips the rest, which stay null,
     * and the exception is only printed.
     */
    public final void loadImages() {
        try {
            this.boardImg = Image.createImage("/res/playBoard.png");
            this.arrowImg = Image.createImage("/res/arrow.png");
            this.arrowAniImg = Image.createImage("/res/arrowAni.png");
            this.hBoardImg = Image.createImage("/res/hBoard.png");
            this.vBoardImg = Image.createImage("/res/vBoard.png");
            this.hPointerImg = Image.createImage("/res/hPointer.png");
            this.vPointerImg = Image.createImage("/res/vPointer.png");
            this.arrowHorImg = Image.createImage("/res/arrowHor.png");
            this.bustImg = Image.createImage("/res/bust.png");
            this.shootImg=Image.createImage("/res/shoot.png");
            this.bg = Image.createImage("/res/background.png");
            this.mainMenuImg = Image.createImage("/res/main_menu.png");
            Image.createImage("/res/menuBackground.png");
            this.menuSelectionImg = Image.createImage("/res/menuSelection.png");
        } catch (Exception e) {
            System.out.println("Error In Image Loading = " + e);
        }
    }

    public final void updateState(byte sub) {
        switch (sub) {

            // curX moves one pixel per tick in the direction held by speed, turning after it
            // passes 190 or drops below 154, so it sweeps 153..191 until OK freezes it.
            case 1:
                if (speed == 0) {
                    curX++;
                } else if (speed == 1) {
                    curX--;
                }
                if (curX > 190) {
                    speed = 1;
                } else if (curX < 154) {
                    speed = 0;
                }
                break;

            // Same sweep for curY, turning after 231 and below 194, so it covers 193..232.
            case 2:
                if (speed == 0) {
                    curY++;
                } else if (speed == 1) {
                    curY--;
                }
                if (curY > 231) {
                    speed = 1;
                } else if (curY < 194) {
                    speed = 0;
                }
                break;

            case 3:
                // counter is cleared at once, so only speed counts here. At 8 the sound plays and
                // sub 4 starts with speed, direction and pass reset.
                this.counter++;
                this.speed++;
                this.counter = 0;
                // paint shifts arrowAniImg left by speed times 118 pixels, so these ticks step
                // through its frames before sub 4 shows frame 8.
                if (this.speed == 8) {
                    playSound();
                    this.counter = 0;
                    this.speed = 0;
                    this.direction = 0;
                    this.pass = false;
                    this.sub = 4;

                }
                break;

            case 4:

                // The result display ends when counter reaches 120, about 1.2 s at the 10 ms tick.
                // After a turn's last dart, speed grows 4 per tick while direction is 0 and
                // shrinks while it is 1. Ticks 20..30 force growth and 105..118 force shrinking;
                // paint shows the summary once speed reaches 32.
                this.counter++;
                if (this.arrows == 0) {
                    if (this.counter >= 20 && this.counter <= 30) {
                        this.pass = true;
                        this.direction = 0;
                    } else if (this.counter >= 105 && this.counter <= 118) {
                        this.direction = 1;
                    }

                    if (this.direction == 0) {
                        this.speed += 4;
                    } else if (this.direction == 1) {
                        this.speed -= 4;
                    }
                }

                if (!this.pass) {
                    if (this.direction == 0) {
                        this.hit++;
                    } else if (this.direction == 1) {
                        this.hit--;
                    }
                    if (this.hit >= 2) {
                        this.direction = 1;
                    } else if (this.hit <= -2) {
                        this.direction = 0;
                    }
                } else {
                    this.hit = 0;
                    this.direction = -1;
                }

                // Delaying hit_bust by 10 ticks lets the score box show before the bust image
                // covers it.
                if (this.bust && counter > 10) {
                    this.hit_bust = true;
                }

                // counter restarts from 0 here, so this holds only at 120. OK in sub 4 sets
                // counter to 119, which makes the display end on the next tick.
                if (this.counter % 120 == 0) {
                    this.counter = 0;
                    this.speed = 0;
                    this.direction = -1;
                    // After the third dart a new turn starts with three darts, a zero total and a
                    // cleared dart list.
                    if (this.arrows == 0) {
                        this.arrows = 3;
                        this.sTotal = 0;
                        this.ds[0] = 0;
                        this.ds[1] = 0;
                        this.ds[2] = 0;
                    }
                    // A bust ends the turn early; scoreThrow has already given the points back to
                    // remaining.
                    if (this.bust) {
                        this.arrows = 3;
                        this.sTotal = 0;
                    }
                    this.bust = false;
                    this.hit_bust = false;
                    // Without a checkout, aiming resumes at the horizontal sweep, keeping the last
                    // curX and curY.
                    if (!ok) {
                        this.pass = false;
                        this.sub = 1;
                    } else {
                        this.counter = 0;
                        this.speed = 0;
                        state = 2;
                    }
                }

                break;

        }
    }

    /**
     * Run by the game thread after OK in sub 2. It uses one dart, turns the frozen aim into a
     * landing point, measures that point's angle and distance from (121, 116) with angleOf and
     * distanceAlong, scores it through scoreThrow, and starts the flight animation.
     */
    public final void releasefly() {
        this.throwRequest = 0;
        this.speed = 0;
        this.counter = 0;
        this.arrows--;
        this.dCount++;
        int dx = 121;
        int dy = 116;
        // For example, curX 173 and curY 212 give the point (120, 114); angleOf returns 243 and
        // distanceAlong returns 2, so the dart scores 50.
        int ex = (this.curX - 153) * 6;
        int ey = (this.curY - 193) * 6;
        degree = angleOf(dx, dy, ex, ey);
        distance = distanceAlong(dx, dy, ex, ey, degree);

        // Distance bands pick the ring: 0..4 scores 50, 5..8 scores 25, 44..48 triples the
        // segment, 71..81 doubles it, any other distance up to 81 is a single, and beyond 81 the
        // dart misses with 0.
        if (this.distance <= 81) {
            if (this.distance >= 0 && this.distance <= 4) {
                scoreThrow(1, 50, degree);
            } else if (this.distance >= 5 && this.distance <= 8) {
                scoreThrow(2, 25, degree);
            } else if (this.distance >= 44 && this.distance <= 48) {
                scoreThrow(3, 3, degree);
            } else if (this.distance >= 71 && this.distance <= 81) {
                scoreThrow(4, 2, degree);
            } else {
                scoreThrow(0, 1, degree);
            }
        } else {
            this.remaining -= 0;
            this.cScore = 0;
            this.sTotal += this.cScore;
        }

        // A bust records 0 for this dart in the turn list.
        if (!this.bust) {
            this.ds[this.arrows] = this.cScore;
        } else {
            this.ds[this.arrows] = 0;
        }

        // Sub 3 plays the flight, and after eight ticks the result display follows.
        this.sub = 3;
    }

    /**
     * Scores one dart. Rings 0, 3 and 4 look up the segment for degree and multiply it by factor
     * (1, 3 or 2 as releasefly passes them); rings 1 and 2 score factor alone. The points go to
     * cScore and are taken off remaining, then the new remaining is checked for a bust or a
     * checkout.
     */
    public final void scoreThrow(int ring, int factor, int degree) {
        switch (ring) {
            case 0:
            case 3:
            case 4:
                // Angles start to the right of the bull and grow clockwise on screen because y
                // grows downward: 90 is straight below and scores 3, 270 is straight above and
                // scores 20. The bands cover 0..360 without gaps.
                if ((degree >= 350 && degree <= 360) || (degree >= 0 && degree <= 7)) {
                    remaining = remaining - (6 * factor);
                    cScore = (6 * factor);
                } else if (degree >= 8 && degree <= 121) {
                    if (degree >= 8 && degree <= 25) {
                        remaining = remaining - (10 * factor);
                        cScore = (10 * factor);
                    } else if (degree >= 26 && degree <= 44) {
                        remaining = remaining - (15 * factor);
                        cScore = (15 * factor);
                    } else if (degree >= 45 && degree <= 62) {
                        remaining = remaining - (2 * factor);
                        cScore = (2 * factor);
                    } else if (degree >= 63 && degree <= 82) {
                        remaining = remaining - (17 * factor);
                        cScore = (17 * factor);
                    } else if (degree >= 83 && degree <= 99) {
                        remaining = remaining - (3 * factor);
                        cScore = (3 * factor);
                    } else if (degree >= 100 && degree <= 121) {
                        remaining = remaining - (19 * factor);
                        cScore = (19 * factor);
                    }
                } else if (degree >= 122 && degree <= 242) {
                    if (degree >= 122 && degree <= 136) {
                        remaining = remaining - (7 * factor);
                        cScore = (7 * factor);
                    } else if (degree >= 137 && degree <= 156) {
                        remaining = remaining - (16 * factor);
                        cScore = (16 * factor);
                    } else if (degree >= 157 && degree <= 172) {
                        remaining = remaining - (8 * factor);
                        cScore = (8 * factor);
                    } else if (degree >= 173 && degree <= 191) {
                        remaining = remaining - (11 * factor);
                        cScore = (11 * factor);
                    } else if (degree >= 192 && degree <= 207) {
                        remaining = remaining - (14 * factor);
                        cScore = (14 * factor);
                    } else if (degree >= 208 && degree <= 227) {
                        remaining = remaining - (9 * factor);
                        cScore = (9 * factor);
                    } else if (degree >= 228 && degree <= 242) {
                        remaining = remaining - (12 * factor);
                        cScore = (12 * factor);
                    }
                } else if (degree >= 243 && degree <= 349) {
                    if (degree >= 243 && degree <= 261) {
                        remaining = remaining - (5 * factor);
                        cScore = (5 * factor);
                    } else if (degree >= 262 && degree <= 277) {
                        remaining = remaining - (20 * factor);
                        cScore = (20 * factor);
                    } else if (degree >= 278 && degree <= 296) {
                        remaining = remaining - (1 * factor);
                        cScore = (1 * factor);
                    } else if (degree >= 297 && degree <= 310) {
                        remaining = remaining - (18 * factor);
                        cScore = (18 * factor);
                    } else if (degree >= 311 && degree <= 331) {
                        remaining = remaining - (4 * factor);
                        cScore = (4 * factor);
                    } else if (degree >= 332 && degree <= 349) {
                        remaining = remaining - (13 * factor);
                        cScore = (13 * factor);
                    }
                }
                break;
            case 1:
            case 2:
                remaining -= factor;
                cScore = factor;
                break;
        }
        // Reaching exactly 0 wins only if the dart hit ring 1..4. For example, with 10 left a
        // double 5 sets ok, while a single 10 is a bust that restores 10.
        if (remaining == 0) {
            if (ring == 1 || ring == 2 || ring == 3 || ring == 4) {
                ok = true;
            } else {
                remaining = remaining + cScore;
                this.counter = 0;
                this.speed = 0;
                bust = true;
            }
        } else if (remaining == 1 || remaining < 1) {
            remaining = remaining + cScore;
            this.counter = 0;
            this.speed = 0;
            bust = true;
        }
        // On a bust the add and subtract cancel, so sTotal is unchanged.
        sTotal += cScore;
        if (bust) {
            sTotal -= cScore;
        }

    }

    /**
     * Game loop. About every 10 ms it either advances the current state or waits out a pending
     * touch, then repaints.
     */
    public void run() {
        Thread tt = Thread.currentThread();
        while (this.th1 == tt) {
            this.start = System.currentTimeMillis();
            try {
                if (this.full) {
                    // While a touch is pending, the game does not advance; the tick only counts
                    // toward delivering the key.
                    if (pendingKey == 0) {
                        switch (state) {
                            case 0:  //0's Play State (default) 
                                updateState(sub);
                                //Release Arrow
                                if (this.throwRequest == 5) {
                                    // releasefly clears throwRequest, so each OK throws one dart.
                                    releasefly();
                                }
                                break;
                            // The menu opens from menuCounter 20, so len grows by 4 on ticks 21..30
                            // and stops at 40. paint shows the entries once len exceeds 32.
                            case 1://1's Pause Menu
                                this.menuCounter++;
                                if (this.menuCounter >= 20 && this.menuCounter <= 30) {
                                    this.menu_pass = true;
                                    this.direction = 0;
                                    if (this.direction == 0) {
                                        this.len += 4;
                                    }

                                }
                                if (!this.menu_pass) {
                                    if (this.direction == 0) {
                                        this.hit++;
                                    }
                                    if (this.hit >= 2) {
                                        this.direction = 1;
                                    } else if (this.hit <= -2) {
                                        this.direction = 0;
                                    }
                                } else {
                                    this.hit = 0;
                                    this.direction = -1;
                                }
                                break;
                            // After about 100 ticks on the end screen it frees resources and asks
                            // the midlet for its main menu; release clears th1, which ends this
                            // loop.
                            case 2:
                                this.counter++;
                                if (this.counter > 100) {
                                    this.release();
                                    m.mainMenu(false);
                                }
                                break;
                        }

                    } else {
                        input++;
                        if (input > 2) {
                            keyPressed(pendingKey);
                            pendingKey = 0;
                        }
                    }
                }
                repaint();
                // If a tick took longer than 10 ms, diff is negative and Thread.sleep throws
                // IllegalArgumentException. The empty catch swallows it, as it does any error in
                // the tick, and the next tick starts at once.
                long diff = 10 - (System.currentTimeMillis() - start);
                Thread.sleep(diff);

            } catch (Exception e) {
            }
        }
    }

    /**
     * Draws from the fields the game thread writes: background and frame, then the HUD for sub,
     * then pointers, flight or result for sub, and finally overlays for state.
     */
    @Override
    public void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());

        if (this.th1 != null && this.full) {
            // After this translate, layout point (0, 0) sits at (offX, offY). The fills from (-20,
            // -200) spanning 360x640 cover a 360x640 screen exactly when the offsets are 20 and
            // 200.
            g.translate(offX, offY);

            g.setClip(-20, -200, 360, 640);
            g.setColor(0xffffff);
            g.fillRect(-20, -200, 360, 640);
            for (int i = 11; i >= 0; i--) {
                // Anchor 20 is TOP|LEFT; the tiles are 32 pixels apart across 12 columns and three
                // rows.
                g.drawImage(this.bg, -20 + (i << 5), -200, 20);
                g.drawImage(this.bg, -20 + (i << 5), 40, 20);
                g.drawImage(this.bg, -20 + (i << 5), 200, 20);
            }

            g.drawImage(this.mainMenuImg, 15 + (W >> 1), -280 + (H >> 1), Graphics.HCENTER | Graphics.VCENTER);

            g.setColor(0x769d76);
            g.drawRect(-20 + 5, -20, W + 29, H + 27);
            g.setColor(0x0b5a0b);
            g.fillRect(-20, 415, 360, 25);
            g.setColor(0x769d76);
            g.drawLine(-20, 415, 360 - 20, 415);

            // This 36-pixel shift stays in effect for everything below and is undone by the final
            // translate.
            g.translate(36, 0);//to center the hud
            switch (sub) {
                case 0:
                    // With the shift above, the net offset is (0, -55) for the selection list; it
                    // is undone right after the arrow is drawn.
                    g.translate(-36, -55);
                    g.setColor(0x769d76);
                    m.drawString(labels[21], g, (W >> 1) + 10, 100, 2, W, 2);
                    g.drawLine((W >> 1) - 80, 100 + 23, ((W >> 1) - 80 + 150), 123);
                    m.drawString(labels[22], g, (W >> 1) + 10, 140, 2, W, 2);
                    g.drawLine((W >> 1) - 80, 140 + 23, ((W >> 1) - 80 + 150), 163);
                    m.drawString(labels[23], g, (W >> 1) + 10, 180, 2, W, 2);
                    g.drawLine((W >> 1) - 80, 180 + 23, ((W >> 1) - 80 + 150), 203);
                    m.drawString(labels[24], g, (W >> 1) + 14, 220, 2, W, 2);
                    g.drawLine((W >> 1) - 80, 220 + 23, ((W >> 1) - 80 + 150), 243);
                    // The arrow row follows counter 0..3 at the 40-pixel spacing of the four
                    // entries.
                    g.drawImage(this.arrowHorImg, (W >> 1) - 60, 100 + (counter * 40), 20);
                    g.translate(36, 55);
                    g.setClip(-36, -200, 392, 640);
                    // Placed from the real screen height rather than the layout height.
                    m.drawString("SELECT THE POINTS TO BEGIN THE GAME.", g, -18, screenHeight - 313, 2, W, 0);
                    break;

                case 1:
                case 2:
                case 3:
                case 4:
                    g.setColor(0x769d76);
                    g.drawRect(-20 - 31, -20 + H + 32, W + 29, 150);
                    g.setColor(0x0b5a0b);
                    g.fillRect(-20 - 31, -20 + H + 32 - 340, 171, 63);
                    g.fillRect(175 - 49, -20 + H + 32 - 340, 171, 63);
                    g.setColor(0x769d76);
                    g.drawRect(-20 - 31, -20 + H + 32 - 340, 171, 63);
                    g.drawRect(175 - 49, -20 + H + 32 - 340, 171, 63);
                    g.setClip(-20, -200, 360, 640);
                    g.drawImage(this.boardImg, 5 + 10, 10, 20);
                    g.drawImage(this.hBoardImg, -88 + 120, 115 + 210, 20);
                    g.drawImage(this.vBoardImg, 48 + 144, 2 + 288, 20);
                    for (int i = 0; i < this.arrows; i++) {
                        g.drawImage(this.arrowImg, i * 22, 136 + 70, 20);
                    }

                    m.drawString(labels[0], g, 113, 17, 1, W, 0);//20
                    m.drawString(labels[1], g, 144, 20, 1, W, 0);//1
                    m.drawString(labels[2], g, 166, 37, 1, W, 0);//18
                    m.drawString(labels[3], g, 191, 56, 1, W, 0);//4
                    m.drawString(labels[4], g, 199, 82, 1, W, 0);//13
                    m.drawString(labels[5], g, 209, 108, 1, W, 0);//6
                    m.drawString(labels[6], g, 198, 135, 1, W, 0);//10
                    m.drawString(labels[7], g, 186, 159, 1, W, 0);//15
                    m.drawString(labels[8], g, 171, 180, 1, W, 0);//2
                    m.drawString(labels[9], g, 142, 195, 1, W, 0);//17
                    m.drawString(labels[10], g, 116, 200, 1, W, 0);//3
                    m.drawString(labels[11], g, 86, 21, 1, W, 0);//5
                    m.drawString(labels[12], g, 59, 37, 1, W, 0);//12
                    m.drawString(labels[13], g, 41, 56, 1, W, 0);//9
                    m.drawString(labels[14], g, 27, 81, 1, W, 0);//14
                    m.drawString(labels[15], g, 23, 106, 1, W, 0);//11
                    m.drawString(labels[16], g, 27, 135, 1, W, 0);//8
                    m.drawString(labels[17], g, 39, 159, 1, W, 0);//16
                    m.drawString(labels[18], g, 59, 180, 1, W, 0);//7
                    m.drawString(labels[19], g, 83, 194, 1, W, 0);//19
                    // The translates of -70, -40, +40 and +70 cancel out, so the pointer drawing
                    // below starts from the HUD origin.
                    g.translate(0, -70);

                    m.drawString("REMAINING : " + remaining, g, 80 + 77, 10, 2, W, 0);
                    g.setClip(0, 0, W, H);
                    g.translate(-40, 0);
                    g.setClip(0, 0, W, H);
                    m.drawString("DARTS : " + dCount, g, 35, 10, 2, W, 0);
                    g.translate(40, 70);
                    g.setClip(-20, -200, 360, 640);
                    break;
            }

            switch (sub) {
                case 1:
                    // The horizontal pointer sits at x = 2 * curX - 268, so curX 153..191 moves it
                    // over 38..114. The vertical pointer below sits at y = 2 * curY - 90, covering
                    // 296..374.
                    g.drawImage(this.hPointerImg, this.curX - 100 + (curX - 150) - 18, 309 + 20, 20);
                    break;
                case 2:
                    g.drawImage(this.hPointerImg, this.curX - 100 + (curX - 150) - 18, 309 + 20, 20);
                    g.drawImage(this.vPointerImg, 196, this.curY + 100 + (curY - 190), 20);
                    break;
                case 3:
                    g.drawImage(this.hPointerImg, this.curX - 100 + (curX - 150) - 18, 309 + 20, 20);
                    g.drawImage(this.vPointerImg, 196, this.curY + 100 + (curY - 190), 20);
                    // Same mapping as releasefly, so the animation ends where the dart was scored.
                    int x = (this.curX - 153) * 6;
                    int y = (this.curY - 193) * 6;
                    // The clip shows one 118-pixel-wide frame of the strip, and shifting the image
                    // left by speed * 118 selects which frame.
                    g.setClip(x - 78 - 30 + 11, y - 42 - 31 + 33, 118, 254);
                    g.drawImage(this.arrowAniImg, (x - 78 - 30 + 11 - (this.speed * 118)), y - 42 - 31 + 33, 20);
                    break;

                case 4:
                    g.drawImage(this.hPointerImg, this.curX - 100 + (curX - 150) - 18, 309 + 20, 20);
                    g.drawImage(this.vPointerImg, 196, curY + 100 + (curY - 190), 20);
                    int fx = (this.curX - 153) * 6;
                    int fy = (this.curY - 193) * 6;

                    // Offsets the score box; undone after the box is drawn.
                    g.translate(4, -10);
                    if (!this.pass) {
                        g.setColor(0xff0000);
                        g.drawRect(fx, fy + 4, 25, 16);
                        g.setColor(0x0);
                        g.fillRect(fx + 1, fy + 5, 24, 15);
                        // Two-digit scores start 2 pixels further right, plus the hit wobble.
                        if (this.cScore > 9) {
                            m.drawString(String.valueOf(this.cScore), g, fx + 18 + hit, fy + 5, 1, W, 2);
                        } else {
                            m.drawString(String.valueOf(this.cScore), g, fx + 16 + hit, fy + 5, 1, W, 2);
                        }
                    }
                    g.translate(-4, 10);
                    g.setClip(0, 0, W, H);
                    m.drawString(String.valueOf(remaining), g, 160 + 5, 227 + 68, 2, W, 0);
                    g.setClip(fx - 78 - 30 + 11, fy - 42 - 31 + 33, 118, 254);
                    // Fixed at frame 8, so the landed dart stays visible for the whole display.
                    g.drawImage(this.arrowAniImg, (fx - 78 - 30 + 11 - (8 * 118)), fy - 42 - 31 + 33, 20);
                    g.setClip(0, 0, W, H);
                    if (hit_bust) {
                        g.drawImage(this.bustImg, 62, 90, 20);
                    }
                    if (pass) {
                        g.setColor(0x0);
                        // The panel grows up and down from y 115 by speed pixels each way.
                        g.drawRect(59, 116, 121, this.speed - 1);
                        g.setColor(0x0);
                        g.drawRect(59, 115 - this.speed - 1, 121, this.speed + 1);
                        g.setColor(0x98421d);
                        g.fillRect(60, 115, 120, this.speed);
                        g.setColor(0x98421d);
                        g.fillRect(60, 115 - this.speed, 120, this.speed);
                        g.setColor(0x3d210e);
                        g.drawRect(63, 117 - this.speed - 1 + 2, 121 - 8, this.speed + this.speed - 7);

                    }
                    g.setClip(0, 0, W, H);
                    if (this.arrows == 0) {
                        if (this.speed >= 32) {
                            m.drawString("DARTS", g, 75, 85, 0, W, 0);
                            m.drawString(String.valueOf(this.startScore), g, 143, 85, 0, W, 0);
                            // The wider spacing applies whenever any dart scored 10 or more. The
                            // darts are printed ds[2], ds[1], ds[0], which is throw order.
                            if ((this.ds[0] > 9 && this.ds[1] > 9 && this.ds[2] > 9) || (this.ds[0] > 9) || (this.ds[1] > 9) || (this.ds[2] > 9)) {
                                m.drawString(String.valueOf(this.ds[2]), g, 75 - 2, 105, 0, W, 0);
                                m.drawString("+", g, 88, 106, 0, W, 0);
                                m.drawString(String.valueOf(this.ds[1]), g, 98, 105, 0, W, 0);
                                m.drawString("+", g, 113, 106, 0, W, 0);
                                m.drawString(String.valueOf(this.ds[0]), g, 123, 105, 0, W, 0);
                            } else {
                                m.drawString(String.valueOf(this.ds[2]), g, 75, 105, 0, W, 0);
                                m.drawString("+", g, 85, 106, 0, W, 0);
                                m.drawString(String.valueOf(this.ds[1]), g, 97, 105, 0, W, 0);
                                m.drawString("+", g, 107, 106, 0, W, 0);
                                m.drawString(String.valueOf(this.ds[0]), g, 120, 105, 0, W, 0);
                            }
                            m.drawString(String.valueOf(this.sTotal), g, 143, 105, 0, W, 0);
                            m.drawString("REMAINING", g, 75, 130, 0, W, 0);
                            m.drawString(String.valueOf(this.remaining), g, 143, 130, 0, W, 0);
                        }
                    }
            }
            switch (state) {
                case 0:
                    g.setClip(-20, -200, 360, 640);
                    // On a 360x640 screen this glyph falls inside the bottom-right corner that
                    // pointerPressed maps to -7.
                    m.drawString("{", g, W - 40, 425, 0, W, 0);
                    break;
            }

            switch (state) {
                case 1:
                    g.setClip(0, 0, W, H);
                    if (this.menu_pass) {
                        g.setColor(0x0);
                        // Same shape as the result panel, but 20 pixels taller and centred on y
                        // 105.
                        g.drawRect(49, 106, 141, this.len - 1 + 20);
                        g.setColor(0x0);
                        g.drawRect(49, 105 - this.len - 1, 141, this.len + 1 + 20);
                        g.setColor(0x98421d);
                        g.fillRect(50, 105, 140, this.len + 20);
                        g.setColor(0x98421d);
                        g.fillRect(50, 105 - this.len, 140, this.len + 20);
                        g.setColor(0x3d210e);
                        g.drawRect(53, 105 - this.len - 1 + 2 + 2, 141 - 8, this.len + this.len - 7 + 20);
                    }

                    if (this.len > 32) {
                        g.setColor(0x642f18);
                        // The highlight moves 36 pixels per row, matching the RESUME and MENU
                        // lines.
                        g.fillRect(68, 80 + (this.sel * 36), 104, 35);
                        m.drawString(labels[25], g, 100, 92, 0, W, 0);
                        m.drawString(labels[26], g, 106, 127, 0, W, 0);
                        // The 7x12 clip shows only part of menuSelectionImg, just left of the
                        // selected row.
                        g.setClip((W >> 1) - 80, 90 + (this.sel * 36), 7, 12);
                        g.drawImage(this.menuSelectionImg, ((W >> 1) - 80) - 7, 90 + (this.sel * 36), 20);
                    }
                    break;
                case 2:
                    g.setClip(0, 0, W, H);
                    g.drawImage(this.shootImg, 52, 86, 20);
                    break;
            }



            g.translate(-36, 0);//to center the hud
        } else {
            // Subtraction binds tighter than the shift, so each coordinate is half the spare space
            // and the image is centred.
            g.drawImage(m.switchImg, this.getWidth() - m.switchImg.getWidth() >> 1, this.getHeight() - m.switchImg.getHeight() >> 1, 20);
        }
    }

    /**
     * Turns a touch into a key code in pendingKey instead of acting at once; run delivers it
     * later. Touches are ignored during the flight (sub 3), in state 2, or while a key is pending.
     */
    public void pointerPressed(int x, int y) {
        if (pendingKey == 0) {
            switch (state) {
                case 0:
                    switch (sub) {
                        case 0:
                            // The bottom-right 80x30 corner acts as -7 and opens the pause menu.
                            if (x >= (screenWidth - 80) && y >= screenHeight - 30) {
                                pendingKey = -7;
                            } else {
                                if (x > (screenWidth >> 1) - 85 && x < (screenWidth >> 1) + 75 && y > 229 && y < 389) {
                                    // Rows are 40 pixels tall from y 229; for example, y 300 gives
                                    // 71 / 40 = 1, which selects 601.
                                    this.counter = (y - 229) / 40;
                                    pendingKey = KEY_NUM5;
                                } else {
                                    return;
                                }
                            }
                            break;
                        case 1:
                            if (x >= (screenWidth - 80) && y >= screenHeight - 30) {
                                pendingKey = -7;
                            } else {
                                pendingKey = KEY_NUM5;
                            }
                            break;
                        case 2:
                            if (x >= (screenWidth - 80) && y >= screenHeight - 30) {
                                pendingKey = -7;
                            } else {
                                pendingKey = KEY_NUM5;
                            }
                            break;
                        case 4:
                            if (x >= (screenWidth - 80) && y >= screenHeight - 30) {
                                pendingKey = -7;
                            } else {
                                pendingKey = KEY_NUM5;
                            }
                            break;
                        default:
                            return;
                    }
                    break;
                case 1:
                    // Rows are a 105-pixel-wide column, 30 pixels above and 35 below the screen
                    // centre minus 5; any other touch is ignored.
                    if (x > ((screenWidth >> 1) - 55) && x < ((screenWidth >> 1) - 55) + 105 && y > ((screenHeight >> 1) - 5 - 30) && y < (screenHeight >> 1) - 5) {
                        this.sel = 0;
                    } else if (x > (screenWidth >> 1) - 55 && x < ((screenWidth >> 1) - 55) + 105 && y > (screenHeight >> 1) - 5 && y < ((screenHeight >> 1) - 5) + 35) {
                        this.sel = 1;
                    } else {
                        return;
                    }
                    this.pendingKey = KEY_NUM5;
                    break;
                default:
                    return;
            }
            // Restarts the delay that run counts before delivering the key.
            this.input = 0;
        }
    }

    /**
     * KEY_NUM2, KEY_NUM5 and KEY_NUM8 are used as up, OK and down; -7 is the right soft key. Other
     * keys map through getGameAction onto those three codes, which are handled directly, so the
     * recursion is one level deep.
     */
    public void keyPressed(int key) {
        // -7 acts only during play; in the pause or end state it does nothing.
        if (key == -7) {
            switch (state) {
                case 0:
                    this.menuCounter = 0;
                    this.len = 0;
                    this.direction = 0;
                    this.menu_pass = false;
                    this.sel = 0;
                    this.state = 1;
                    // Starting menuCounter at 20 lets the panel start growing on the next tick,
                    // with len counting up from 0.
                    this.menuCounter = 20;
                    break;
            }
            return;
        } else if (key == KEY_NUM5) {
            ///OK
            if (state == 0) {
                switch (sub) {
                    case 0:// points selection
                        if (this.counter == 0) {
                            // counter 0..3 picks 501, 601, 801 or 1001, the values shown from
                            // labels[21..24].
                            this.remaining = 501;
                        } else if (this.counter == 1) {
                            this.remaining = 601;
                        } else if (this.counter == 2) {
                            this.remaining = 801;
                        } else if (this.counter == 3) {
                            this.remaining = 1001;
                        }
                        this.startScore = this.remaining;
                        this.counter = 0;
                        sub = 1;
                        break;
                    // Freezes curX; with speed 0 the vertical sweep starts with curY increasing.
                    case 1:
                        this.speed = 0;
                        this.counter = 0;
                        sub = 2;
                        break;
                    case 2:
                        // The throw happens on the next game tick, when run sees this request.
                        this.throwRequest = 5;
                        break;
                    case 4:
                        this.counter = 119;
                        break;
                }
            } else if (state == 1) {
                switch (this.state) {
                    case 1:
                        if (this.sel == 0) {
                            this.state = 0;
                        } else if (this.sel == 1) {
                            // Clearing th1 ends the game loop before resources are released.
                            if (this.th1 != null) {
                                this.th1 = null;
                            }
                            this.release();
                            this.m.mainMenu(true);
                        }
                        break;
                }
            }
        } else if (key == KEY_NUM2) {
            ///UP
            if (state == 0) {
                switch (sub) {
                    case 0:
                        // Wraps within the four totals: counter 0 moves to 3.
                        this.counter = (this.counter - 1 + 4) % 4;
                        break;
                }
            } else if (state == 1) {
                switch (this.state) {
                    case 1:
                        this.sel = (this.sel - 1 + 2) % 2;
                        break;
                }
            }
        } else if (key == KEY_NUM8) {
            ///DOWN  
            if (state == 0) {
                switch (sub) {
                    case 0:
                        this.counter = (this.counter + 1) % 4;
                        break;
                }
            } else if (state == 1) {
                switch (this.state) {
                    case 1:
                        this.sel = (this.sel + 1) % 2;
                        break;
                }
            }
        } else {
            // Other keys are mapped to up, down and OK; anything else is ignored.
            switch (this.getGameAction(key)) {
                case UP:
                    keyPressed(KEY_NUM2);
                    break;
                case DOWN:
                    keyPressed(KEY_NUM8);
                    break;
                case FIRE:
                    keyPressed(KEY_NUM5);
                    break;
                default:
                    return;
            }
        }
    }

    public void keyReleased(int keyCode) {
    }

    public void keyRepeated(int keyCode) {
    }

    /**
     * Re-centres the layout; any size other than 360x640 turns full off, which pauses updates and
     * shows switchImg.
     */
    public void sizeChanged(int w, int h) {
        offX = (w - W) >> 1;
        offY = (h - H) >> 1;
        this.full = (w == 360 && h == 640);
    }

    public void showNotify() {
    }

    /**
     * Goes straight to the pause state; menuCounter, len and menu_pass keep their last values.
     */
    public void hideNotify() {
        this.state = 1;
    }

    /**
     * Stops and closes the sound player, ignoring its errors, drops the image references, and
     * clears th1 so the game loop stops, then pauses 100 ms.
     */
    public final void release() {
        if (this.player != null) {
            try {
                if (this.player.getState() == Player.STARTED) {
                    this.player.stop();
                }
                this.player.deallocate();
                this.player.close();
            } catch (Exception e) {
            }
            this.player = null;
        }
        this.boardImg = null;
        this.arrowImg = null;
        this.arrowAniImg = null;
        this.hBoardImg = null;
        this.vBoardImg = null;
        this.hPointerImg = null;
        this.vPointerImg = null;
        this.arrowHorImg = null;
        this.bustImg = null;
        this.shootImg=null;
        this.bg = null;
        this.menuSelectionImg = null;
        System.gc();
        this.th1 = null;
        try {
            Thread.sleep(100);
        } catch (Exception e) {
        }
    }

    /**
     * Plays only when the midlet's setting[0] is 1. The first call creates the player from
     * /res/hit.wav and later calls restart it; any error is ignored so play goes on.
     */
    public final void playSound() {
        if (this.m.setting[0] == 1) {
            try {
                if (this.player == null) {
                    this.player = Manager.createPlayer(this.getClass().getResourceAsStream("/res/hit.wav"), "audio/x-wav");
                    this.player.start();
                } else {
                    this.player.start();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the sine of a degrees, scaled so that 90 gives 16384. A negative angle is moved into
     * range first (-30 becomes 330), then folded into 0..90 by quadrant: 100 reads sinTable[80],
     * 200 gives -sinTable[20], and 300 gives -sinTable[60].
     */
    public final int sinScaled(int a) {
        if (a < 0) {
            a = (a % 360) + 360;
        } else if (a > 360) {
            a %= 360;
        }
        if (a < 91) {
            return sinTable[a];
        } else if (a < 181) {
            return sinTable[180 - a];
        } else if (a < 271) {
            return -sinTable[a - 180];
        }
        return -sinTable[360 - a];
    }

    /**
     * Returns the direction from (x1, y1) to (x2, y2) in degrees 0..360, clockwise from the right
     * on screen. Both differences must not be zero together, or the division throws
     * ArithmeticException; releasefly's points are multiples of 6, while 121 and 116 are not, so
     * both of its differences are nonzero.
     */
    public final int angleOf(int x1, int y1, int x2, int y2) {
        int a = Math.abs(x2 - x1);
        int b = Math.abs(y2 - y1);
        // Dividing the smaller difference by the larger keeps tan within 0..1024, an angle of
        // 0..45 that stays inside tanTable.
        int tan = (a < b) ? (a << 10) / b : (b << 10) / a;
        int angle = 0;
        int i;
        switch (tan) {
            case 0:
                angle = 0;
                break;

            case 1024:
                angle = 45;
                break;

            default:
                // Each start index is the entry just past the threshold it is chosen by, which
                // skips part of the search.
                i = (tan < 181) ? 1 : (tan < 353) ? 10 : (tan < 544) ? 19 : (tan < 772) ? 28 : 37;
                while (tan > tanTable[i]) {
                    i++;
                }
                angle = i;
                break;
        }
        // The angle is mirrored out of the first octant. For example, the differences (1, 2) give
        // tan 512 and 27; the steeper side makes it 63, leftward makes it 117, and upward makes it
        // 243.
        angle = (a < b) ? 90 - angle : angle;
        angle = (x2 < x1) ? 180 - angle : angle;
        angle = (y2 < y1) ? 360 - angle : angle;
        return angle;
    }

    /**
     * Returns the distance between the points by dividing one axis difference by the matching
     * sine. Within 45 degrees of vertical it uses dy over sin(degree), otherwise dx over
     * cos(degree), so the divisor is never below about 0.7 of full scale, and the result is in the
     * same pixel units as the inputs.
     */
    public final int distanceAlong(int x1, int y1, int x2, int y2, int degree) {
        int quad;
        if ((quad = ((degree + 45) % 360) / 90) != 0 && quad != 2) {
            return Math.abs(((y2 - y1) << 14) / sinScaled(degree));
        }
        return Math.abs(((x2 - x1) << 14) / sinScaled(90 - degree));
    }
}
