import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class CricketCanvas2 extends GameCanvas implements Runnable {

    /**
     * Owning midlet; this canvas calls it for the display used by error alerts, the gameEffect
     * sound and vibration flags, resumeGame, initCanvas, startGame and exitApp.
     */
    public CricketMidlet midlet;
    /**
     * Null until enterGame assigns midlet.canvas after initCanvas, so loadImages and initFielders
     * may only run after that point.
     */
    public CricketCanvas game;
    /**
     * Shared by every catch block; the message starts with a number from 0 to 5 naming the failing
     * step, and steps 3 and 5 also append tickCounter to show how far loading got.
     */
    public Alert errorAlert = new Alert("ERROR", "", null, AlertType.WARNING);
    /**
     * Decides whether the RESUME row of the main menu can be highlighted or drawn; it must be set
     * before setScreen(0) chooses the first selection.
     */
    public boolean gameInProgress;
    /**
     * run keeps looping only while this field still refers to its own thread, so setting it to
     * null or to a new thread ends the current loop.
     */
    public Thread thread; // thread driving the repaint loop
    /**
     * The menu images here are set to null by enterGame to release them before the match sprites
     * are loaded.
     */
    public Image background, flagImage, ballIcon, settingsImage, coinImage, pointerImage;
    public Image[] summaryImages;
    /**
     * Bitmap font image and loading bar image
     */
    public Image fontImage, progressImage;
    /**
     * The menu is laid out in a fixed 176 by 208 frame that offsetX and offsetY centre on the real
     * screen; tickCounter is both the coin-toss countdown and the loading-bar progress, and
     * moveDirection is -1 for no movement, 0 up, 1 down, 2 left and 3 right.
     */
    public int itemCount, width, height, frameWidth, screenState, frameHeight, offsetX, offsetY, selection, scrollY, tickCounter, pointerX, pointerY, moveDirection;
    public String[] menuItems;
    /**
     * battingFirst means the user's side, index 0, bats the first innings; wonToss and headsCalled
     * carry the toss call and result, and opponentFielding marks a field set by the opponent
     * rather than the user.
     */
    public boolean battingFirst, dismissed[][], wonToss, headsCalled, opponentFielding;
    /**
     * matchMode 0 is the one day game and 1 the second-half game, which the quick game also uses;
     * the striker and non-striker start as the first two batters.
     */
    public byte matchMode, overCount, wickets[], ballsBowled, strikerIndex = 0, nonStrikerIndex = 1;
    /**
     * battersScore[side][0..10] holds each batter's runs and slot 11 the extras; teams[0] is the
     * user's team and teams[1] the opponent, both indexes 0 to 11 into the team tables;
     * fielderPositions are in menu-map pixels, and formation is 0 to 3 for a preset field or 4 for
     * a manual one.
     */
    public int battersScore[][], firstInningsTotal, secondInningsTotal, teams[], fielderPositions[][], formation, fieldersPlaced;
    public Random random;

    /**
     * Builds the arrays and loads the title images, then opens the main menu.
     */
    public CricketCanvas2(final CricketMidlet midlet) {
        // GameCanvas is created with key events not suppressed, so keyPressed and keyReleased
        // receive input.
        super(false);
        this.setFullScreenMode(true);

        this.midlet = midlet;
        errorAlert.setTimeout(Alert.FOREVER);
        gameInProgress = false;

        //INITIALIZING COMMON VARIABLES
        width = this.getWidth();
        height = this.getHeight();
        frameWidth = 176;
        frameHeight = 208;
        // Centres the fixed frame; for example a 240 pixel wide screen gives offsetX = (240 - 176)
        // >> 1 = 32, and a smaller screen gives a negative offset.
        offsetX = (width - frameWidth) >> 1;
        offsetY = (height - frameHeight) >> 1;
        battersScore = new int[2][12];
        fielderPositions = new int[9][2];
        teams = new int[2];

        dismissed = new boolean[2][11];
        wickets = new byte[2];
        random = new Random();

        // A failed load is only printed, so the failing image and any after it stay null.
        try {
            //TITLE SCREEN GFX
            background = Image.createImage("/background.png");
            fontImage = Image.createImage("/nokiafont.png");
            ballIcon = Image.createImage("/icon_ball.png");
        } catch (Exception e) {
            System.out.println("error " + e);
        }

        // Called last because it reads gameInProgress to decide whether RESUME or NEW GAME is
        // highlighted first.
        this.setScreen(0);
    }

    /**
     * Re-reads the real screen size and recentres the frame; the frame size itself stays 176 by
     * 208.
     */
    public final void sizeChanged(final int w, final int h) {
        width = this.getWidth();
        height = this.getHeight();
        offsetX = (width - frameWidth) >> 1;
        offsetY = (height - frameHeight) >> 1;
    }

    /**
     * Clears scores, dismissals and team choices for a new game.
     */
    public final void resetMatch() {

        // Clears all eleven batters of both sides; slot 11, the extras, is cleared separately
        // below.
        for (int count = 0; count < 11; count++) {
            battersScore[0][count] = 0;
            battersScore[1][count] = 0;
            dismissed[0][count] = false;
            dismissed[1][count] = false;
        }
        battersScore[0][11] = 0;
        battersScore[1][11] = 0;
        ballsBowled = 0;
        strikerIndex = 0;
        nonStrikerIndex = 1;
        wickets[0] = 0;
        wickets[1] = 0;

        // Defaults to two different teams so the team selection screen starts in a state where Ok
        // is allowed.
        teams[0] = 0;
        teams[1] = 1;
        firstInningsTotal = 0;
        secondInningsTotal = 0;
    }
    /**
     * Drawn on the instructions screen by drawText, where each newline starts a row 11 pixels
     * lower; enterGame sets it to null.
     */
    public String helpText = "   This, the ultimate cricket game\ndesigned to give the player feeling\nof utmost reality. The Game has\nthree modes, namely Quick game, \n2nd  half and One Day.\n\nQuick Game:\n-------------\n   This mode is situation based\nwhere most of the innings is al-\nready played and the remaining\npart is your target.  A Match\nsummary will be provided where\nin the details relating to the \nmatch is displayed. \n\n2nd Half:\n---------\n    This mode is a user-defined\nmode in which already one part\nof the innings is played. You can\ncustomize your team and the\nopponent's, choose number of\novers to be played and select\nbatting or bowling.\n\nOne Day:\n---------\n  This mode is a user-defined mode\nwherein you have the oppurtunity\nto customize everything on board.\nThat includes choosing sides,toss,\novers and fielding.\n\nKey Definitons:\n----------------\n Batting:\n      Key             Definitions\n\n       1               upper cut\n       2               block\n       3               sweep\n       4               cut\n       5               Pull or hook \n       6               leg glance\n       7               off drive \n       8               slog\n       9               on drive\n  Joystick         Bowler gets ready\n                        to bowl\n Bowling:\n      Key             Definitions\n\n       2               cursor Up \n       8               cursor Down\n  Joystick         Batsmen gets ready\n                        to play\n";
    // <editor-fold defaultstate="collapsed" desc=" strings, tables ">
    public final String[] teamNames = {"Australia", "Sri Lanka", "Pakistan", "New Zealand", "South Africa", "England", "India", "West Indies", "Zimbabwe", "Bangladesh ", "Kenya", "USA"},
            teamCodes = {"AUS", "SL ", "PAK", "NZ ", "SA ", "ENG", "IND", "WI ", "ZIM", "BAN", "KEN", "USA"};
    /**
     * Same team order as teamNames; the difference between two ratings shifts the simulated
     * innings totals, and enterGame passes them on as game.formBonus.
     */
    public final int teamRatings[] = {136, 125, 116, 116, 111, 109, 95, 88, 46, 15, 10, 5};
    /**
     * NAMES OF SQUADS
     */
    public final String[][] squadNames = {
        {"Gilchrist", "Hayden", "Ponting(C)", "Bevan", "Symonds", "Lehmann",
            "Hussey", "Martyn", "McGrath", "Lee", "Gillespie"
        },
        {"Sangakarra", "Atapattu(C)", "Jayasuriya", "Dilshan", "Jayawardene",
            "Chandana", "Dilhara", "Maharoof", "Muralitharan", "Fernando", "Vaas"
        },
        {"Kamran Akmal", "Imran Nazir ", "Inzamam-Ul-Haq(C)", "Abdul Razzaq ",
            "Younis Khan ", "Yousuf Youhana ", "Shahid Afridi ", "Shoaib Malik ",
            "Mohammad Sami ", "Shabbir Ahmed ", "Shoaib Akhtar "
        },
        {"McCullum", "Astle", "Vincent", "Cairns", "Fleming(C)",
            "Harris", "McMillan", "Oram", "Styris", "Vettori", "Tuffey"
        },
        {"Boucher", "Gibbs", "Dippenaar", "Hall", "Prince", "Smith(C)",
            "Boje", "Pollock", "Kallis", "Nel", "Ntini"
        },
        {"Jones", "Bell", "Flintoff", "Collingwood", "Vaughan(C)", "Harmison",
            "Strauss", "Tremlett", "Hoggard", "Trescothick", "Giles"
        },
        {"Dhoni", "Sehwag", "Tendulkar", "Ganguly(C)", "Dravid", "Yuvraj",
            "Kaif", "Pathan", "Harbhajan", "Balaji", "Zaheer"
        },
        {"Ramdin", "Lara(C)", "Marshall", "Chanderpaul", "Deonarine", "Gayle",
            "Hinds", "Powell R", "Powell D", "Lawson", "Best"
        },
        {"Taibu(C)", "Blignaut", "Carlisle", "Ebrahim", "Taylor", "Masakadza",
            "Streak", "Mpofu", "Nkala", "Friend", "Hondo"
        },
        {"Khaled(C)", "Aftab", "Tushar", "Kapali ", "Bashar ", "Khaled",
            "Rafique ", "Ashraful", "Saleh ", "Baisya ", "Razzaq "
        },
        {"Otieno", "Shah", "Tikolo(C)", "Aga", "Modi", "Odoyo", "Ouma", "Suji",
            "Suji", "Patel", "Ongondo"
        },
        {"Johnson M", "Alexander", "Desai", "Lambert", "Massiah(C)", "Johnson H",
            "Rashid", "Romero", "Nasir", "Aijaz", "Blake"
        }
    };
    /**
     * bowlingStyles values 0 to 5 index the label array drawn on the player list, so the leading 5
     * in every row shows as "Keep"; battingRatings appear there as the "Avg" column and weight how
     * simulated runs are split among batters.
     */
    public final byte[][] bowlingStyles = {
        {5, 3, 3, 1, 3, 0, 3, 3, 2, 2, 2},
        {5, 1, 0, 3, 3, 0, 2, 2, 1, 2, 2},
        {5, 3, 0, 3, 0, 4, 0, 1, 2, 2, 2},
        {5, 3, 4, 2, 3, 3, 3, 3, 2, 0, 2},
        {5, 3, 1, 3, 4, 3, 0, 2, 3, 2, 2},
        {5, 3, 3, 3, 1, 2, 3, 2, 3, 3, 2},
        {5, 1, 0, 3, 1, 3, 0, 2, 1, 2, 2},
        {5, 4, 1, 0, 1, 1, 3, 4, 2, 3, 2},
        {5, 3, 3, 3, 1, 0, 3, 3, 3, 2, 2},
        {5, 3, 4, 0, 1, 3, 0, 0, 1, 2, 2},
        {5, 3, 3, 2, 1, 2, 1, 3, 3, 0, 2},
        {5, 1, 1, 1, 1, 2, 1, 3, 0, 2, 2}
    },
            battingRatings = {
        {36, 40, 41, 53, 36, 38, 29, 42, 3, 17, 12},
        {33, 37, 32, 25, 31, 17, 10, 20, 5, 16, 11},
        {27, 23, 39, 30, 31, 41, 24, 32, 11, 1, 10},
        {20, 35, 22, 29, 32, 29, 27, 18, 27, 13, 8},
        {25, 36, 46, 22, 64, 41, 28, 24, 45, 4, 12},
        {26, 31, 34, 32, 28, 11, 38, 8, 3, 38, 17},
        {32, 32, 44, 41, 40, 30, 32, 23, 12, 12, 13},
        {63, 42, 14, 36, 22, 39, 30, 25, 3, 6, 11},
        {25, 19, 27, 20, 24, 18, 28, 4, 10, 16, 7},
        {20, 14, 27, 20, 19, 14, 13, 21, 22, 10, 5},
        {27, 35, 31, 24, 24, 38, 36, 9, 12, 19, 10},
        {10, 17, 16, 39, 11, 10, 5, 1, 1, 3, 1}
    };
    /**
     * Four preset fields of nine fielder (x, y) points in menu-map pixels, in the same order as
     * the formation names on screen 13.
     */
    public final int[][][] fieldPlacements = {
        {{53, 69}, {31, 73}, {37, 94}, {21, 113}, {101, 35}, {44, 137}, {83, 154}, {120, 109}, {129, 155}},
        {{114, 43}, {118, 74}, {151, 70}, {131, 101}, {152, 117}, {122, 153}, {47, 63}, {47, 109}, {41, 155}},
        {{48, 71}, {38, 100}, {41, 142}, {10, 130}, {72, 160}, {41, 170}, {120, 149}, {140, 108}, {121, 73}},
        {{64, 63}, {59, 100}, {34, 125}, {50, 148}, {72, 159}, {126, 160}, {117, 124}, {135, 95}, {137, 51}}
    };

    /**
     * Quarter-wave sine table with 91 entries for 0 to 90 degrees, scaled so that 16384 (2^14)
     * stands for 1; sine folds every other angle onto it.
     */
    public final short[] sinTable = {0, 286, 572, 857, 1143, 1428, 1713, 1997,
        2280, 2563, 2845, 3126, 3406, 3686, 3964, 4240, 4516, 4790, 5063, 5334,
        5604, 5872, 6138, 6402, 6664, 6924, 7182, 7438, 7692, 7943, 8192, 8438,
        8682, 8923, 9162, 9397, 9630, 9860, 10087, 10311, 10531, 10749, 10963,
        11174, 11381, 11585, 11786, 11982, 12176, 12365, 12551, 12733, 12911,
        13085, 13255, 13421, 13583, 13741, 13894, 14044, 14189, 14330, 14466,
        14598, 14726, 14849, 14968, 15082, 15191, 15296, 15396, 15491, 15582,
        15668, 15749, 15826, 15897, 15964, 16026, 16083, 16135, 16182, 16225,
        16262, 16294, 16322, 16344, 16362, 16374, 16382, 16384};
    /**
     * Font glyph width table
     */
    public byte glyphWidths[] = {3, 4, 6, 6, 7, 7, 2, 4, 4, 6, 6, 3, 5, 3, 4, 6,
        4, 6, 6, 6, 6, 6, 6, 6, 6, 3, 3, 5, 5, 5, 6, 7, 6, 6, 6,
        6, 6, 6, 6, 6, 3, 5, 7, 5, 8, 7, 7, 6, 7, 6, 5, 7, 6, 7, 8, 7,
        7, 6, 4, 4, 4, 4, 7, 3, 6, 6, 5, 6, 6, 4, 6, 6, 3, 4, 6, 3, 8, 6,
        6, 6, 6, 5, 5, 4, 6, 6, 8, 6, 6, 6
    };
    // </editor-fold>

    /**
     * Switches to the given screen and prepares its menu items and images.
     */
    public final void setScreen(final int id) {
        // Stored before the switch so callers see the new screen even for ids such as 4 and 16
        // that have no case below.
        screenState = id;

        switch (screenState) {

            case 0: //// MAIN MENU /////////////

                itemCount = 6;
                // Without a game in progress the cursor starts on NEW GAME, since RESUME is
                // skipped.
                selection = gameInProgress ? 0 : 1;
                menuItems = new String[itemCount];
                menuItems[0] = "RESUME";
                menuItems[1] = "NEW GAME";
                menuItems[2] = "SETTINGS";
                menuItems[3] = "INSTRUCTIONS";
                menuItems[4] = "ABOUT";
                menuItems[5] = "EXIT";
                break;

            case 1: ////// SETTINGS /////////////////

                // A missing image is ignored here; drawing it later would then fail.
                try {
                    settingsImage = Image.createImage("/setting.png");
                } catch (Exception ex) {
                }

                itemCount = 2;
                selection = 0;
                menuItems = new String[2];
                menuItems[0] = "SOUND";
                menuItems[1] = "VIBRATION";
                break;

            case 2: ///// INSTRUCTIONS ///////////////

                scrollY = 0;
                itemCount = 0;
                break;

            case 3:
                itemCount = 0;
                break;

            case 5:
                itemCount = 3;
                selection = 0;
                // Four slots are allocated even though three rows are shown, because screens 6, 8,
                // 9, 11, 12 and 13 write into this same array without allocating their own, and
                // screens 8 and 13 need four rows.
                menuItems = new String[4];
                menuItems[0] = "QUICK GAME";
                menuItems[1] = "2ND HALF";
                menuItems[2] = "ONE DAY";
                break;

            case 6:
                try {
                    flagImage = Image.createImage("/flag.png");
                } catch (Exception ex) {
                }

                itemCount = 2;
                // Shows the current pair of teams; selection is kept from the caller, which sets
                // it to 0 when entering from the mode menu.
                menuItems[0] = teamNames[teams[0]];
                menuItems[1] = teamNames[teams[1]];
                break;

            case 7:
                itemCount = 0;
                break;

            case 8:
                itemCount = 4;
                selection = 0;
                // Row order matters: confirmSelection derives overCount from the row index.
                menuItems[0] = " 5 OVERS";
                menuItems[1] = "10 OVERS";
                menuItems[2] = "15 OVERS";
                menuItems[3] = "20 OVERS";
                break;

            case 9:
                itemCount = 2;
                selection = 0;
                // Matches selection 0, the HEAD row, so a toss without moving the cursor calls
                // heads.
                headsCalled = true;
                menuItems[0] = "HEAD";
                menuItems[1] = "TAIL";
                break;

            case 10:
                try {
                    coinImage = Image.createImage("/coin.png");
                } catch (Exception ex) {
                }

                // run subtracts 4 every frame, so 180 gives 45 frames of coin animation before the
                // result is decided at 0.
                tickCounter = 180;
                wonToss = false;
                itemCount = 0;
                break;

            case 11:
                itemCount = 2;
                selection = 0;
                menuItems[0] = "BATTING";
                menuItems[1] = "BOWLING";
                break;

            case 12:
                itemCount = 2;
                selection = 0;
                menuItems[0] = "AUTO ";
                menuItems[1] = "MANUAL ";
                break;

            case 13:
                itemCount = 4;
                // Marks the field as complete so that key input for the manual pointer, which
                // checks fieldersPlaced < 9, stays inactive here.
                fieldersPlaced = 9;
                menuItems[0] = "    OFF SIDE FIELD";
                menuItems[1] = "    LEG SIDE FIELD";
                menuItems[2] = "ATTACKING FIELD";
                menuItems[3] = " DEFENSIVE FIELD";

                // When opponentFielding is true the opponent sets the field: a random formation,
                // and itemCount 0 blocks menu moves. When it is false the user picks with left and
                // right.
                if (matchMode == 0) {
                    // In a one day game, batting first means the opponent fields: the preset is
                    // chosen at random and itemCount 0 stops up and down from moving.
                    if (battingFirst) {
                        itemCount = 0;
                        opponentFielding = true;
                        // Math.abs of a remainder by 4 yields 0 to 3, a valid preset index.
                        formation = Math.abs(random.nextInt() % 4);
                        selection = formation;

                        for (int count = 0; count < 9; count++) {
                            fielderPositions[count][0] = fieldPlacements[formation][count][0];
                            fielderPositions[count][1] = fieldPlacements[formation][count][1];
                        }

                    } else {
                        selection = 0;
                        opponentFielding = false;
                        formation = selection;

                        for (int count = 0; count < 9; count++) {
                            fielderPositions[count][0] = fieldPlacements[formation][count][0];
                            fielderPositions[count][1] = fieldPlacements[formation][count][1];
                        }

                    }
                } else if (matchMode == 1) {
                    // In the second-half game battingFirst means the user's side already batted
                    // and now bowls, so the user chooses the field.
                    if (battingFirst) {
                        selection = 0;
                        opponentFielding = false;
                        formation = selection;

                        for (int count = 0; count < 9; count++) {
                            fielderPositions[count][0] = fieldPlacements[formation][count][0];
                            fielderPositions[count][1] = fieldPlacements[formation][count][1];
                        }

                    } else {
                        itemCount = 0;
                        opponentFielding = true;
                        formation = Math.abs(random.nextInt() % 4);
                        selection = formation;

                        for (int count = 0; count < 9; count++) {
                            fielderPositions[count][0] = fieldPlacements[formation][count][0];
                            fielderPositions[count][1] = fieldPlacements[formation][count][1];
                        }

                    }
                }
                break;

            case 14:
                try {
                    pointerImage = Image.createImage("/pointer.png");
                } catch (Exception ex) {
                }

                itemCount = 0;
                selection = 0;
                // The pointer stays still until a direction key is pressed.
                moveDirection = -1;

                // Start point lies inside the circle that moveFielder allows: (86 - 88)^2 + (52 -
                // 106)^2 = 2920, below 6400.
                pointerX = 86;
                pointerY = 52;
                fieldersPlaced = 0;
                for (int count = 0; count < 9; count++) {
                    // confirmSelection leaves this screen only when nine fielders have been
                    // placed, so initFielders never reads these cleared slots.
                    fielderPositions[count][0] = 0;
                    fielderPositions[count][1] = 0;
                }
                // Marks the layout as manual, outside the four presets.
                formation = 4;
                break;

            case 15:
                // Loaded before prepareMatch because it draws both teams' flags onto the first
                // summary page.
                try {
                    flagImage = Image.createImage("/flag.png");
                } catch (Exception ex) {
                }

                // prepareMatch picks teams, simulates both innings and renders the four summary
                // pages before this screen is shown.
                this.prepareMatch();
                // Reset after prepareMatch, which uses selection as a team index while drawing
                // scorecards; here it becomes the summary page number, 0 to 3.
                selection = 0;
                itemCount = 4;
                break;
        } // switch
    }

    /**
     * Releasing any key stops the manual fielding pointer that run moves each frame.
     */
    public final void keyReleased(final int key) {
        moveDirection = -1;
    }

    public final void keyPressed(final int key) {

        // Keys are ignored on the loading screen while enterGame is still running.
        if (screenState == 16) {
            return;
        }

        // Number keys and the negative device codes of the navigation keys share the same
        // branches.
        switch (key) {

            case KEY_NUM8:
            case -2: // down ////////////////////////////

                if (screenState == 2) {
                    // Scrolls the help text up in 10 pixel steps; starting from 0 it stops at
                    // -470, the first value not above -465.
                    scrollY -= (scrollY > -465) ? 10 : 0;
                } else if (screenState == 9) {
                    // The toss menu has two rows, so both up and down simply flip between HEAD and
                    // TAIL and update the call.
                    selection = 1 - selection;
                    headsCalled = selection == 0;
                } else if (screenState == 14 && fieldersPlaced < 9) {
                    // Only sets the direction; run moves the pointer each frame while the key is
                    // held.
                    moveDirection = 1;
                } else if (itemCount != 0 && screenState != 13) {
                    // Wraps to the top; on the main menu without a game in progress, moving down
                    // from EXIT lands on 0 and is pushed to NEW GAME.
                    selection = (selection + 1) % itemCount;

                    if (screenState == 0 && gameInProgress == false && selection == 0) {
                        selection = 1;
                    }
                }
                break;
            case KEY_NUM2:
            case -1: // up //////////////////////////////

                if (screenState == 2) {
                    scrollY += (scrollY < 0) ? 10 : 0;
                } else if (screenState == 9) {
                    selection = 1 - selection;
                    headsCalled = selection == 0;
                } else if (screenState == 14 && fieldersPlaced < 9) {
                    moveDirection = 0;
                } else if (itemCount != 0 && screenState != 13) {
                    // Adding itemCount before subtracting keeps the remainder non-negative, for
                    // example 0 with six rows gives 5.
                    selection = (selection + itemCount - 1) % itemCount;

                    if (screenState == 0 && gameInProgress == false && selection == 0) {
                        // Skips the unavailable RESUME row by wrapping from NEW GAME to EXIT.
                        selection = 5;
                    }
                }
                break;

            case KEY_NUM6:
            case -4: // right /////////////////////////

                if (screenState == 6) {
                    // Changes the team in the highlighted row, wrapping 11 back to 0.
                    teams[selection] = (teams[selection] + 1) % 12;
                } else if (screenState == 13 && opponentFielding == false) {
                    // Cycles the four preset fields and copies the chosen preset into
                    // fielderPositions so paint shows it at once.
                    selection = (selection + 1) % 4;
                    formation = selection;

                    for (int count = 0; count < 9; count++) {
                        fielderPositions[count][0] = fieldPlacements[formation][count][0];
                        fielderPositions[count][1] = fieldPlacements[formation][count][1];
                    }
                } else if (screenState == 14 && fieldersPlaced < 9) {
                    moveDirection = 3;
                }

                break;

            case KEY_NUM4:
            case -3: // left //////////////////////////

                if (screenState == 6) {
                    // Adding 11 is subtracting 1 modulo 12, so team 0 wraps to 11 without a
                    // negative remainder.
                    teams[selection] = (teams[selection] + 11) % 12;
                } else if (screenState == 13 && opponentFielding == false) {
                    selection = (selection + 3) % 4;
                    formation = selection;

                    for (int count = 0; count < 9; count++) {
                        fielderPositions[count][0] = fieldPlacements[formation][count][0];
                        fielderPositions[count][1] = fieldPlacements[formation][count][1];
                    }

                } else if (screenState == 14 && fieldersPlaced < 9) {
                    moveDirection = 2;
                }

                break;

            case KEY_NUM5:
            case -5: // fire ////////////////////

                confirmSelection();
                break;

            case -6: /// Left Softkey//////////////////////

                // On the settings screen the left soft key acts like fire and toggles the
                // highlighted option.
                if (screenState == 1) {
                    keyPressed(-5);
                }

                // The "Players" soft key opens the squad list for the highlighted team.
                if (screenState == 6) {
                    setScreen(7);
                    return;
                }

                // Confirms exit: clearing thread ends the repaint loop before the midlet closes.
                if (screenState == 4) {
                    thread = null;
                    midlet.exitApp();
                }

                break;

            case -7: // right softkey/////////////////////

                // The right soft key is "Back" or "Cancel" on every screen, so it always goes
                // through goBack.
                goBack();
                break;
        }
    }

    /**
     * Each call starts a new loop and replaces the field, which makes any older loop see a
     * different thread and stop.
     */
    public final void startThread() {
        thread = new Thread(this);
        thread.start();
    }

    public final void run() {
        // Drives animation and repaints every 50 milliseconds until the thread field is changed.
        final Thread current = Thread.currentThread();
        // loop while this is still the active thread
        while (current == thread) {

            if (screenState == 10) {
                if (tickCounter > 0) {
                    // Because 180 is a multiple of 4, the countdown reaches exactly 0 and the toss
                    // is decided once.
                    tickCounter -= 4;

                    if (tickCounter == 0) {
                        // The random parity decides the coin, XOR the call: an even draw with
                        // heads called gives true XOR true, a lost toss.
                        wonToss = ((Math.abs(random.nextInt() % 2) == 0) ^ headsCalled);
                        if (!wonToss) {
                            // When the opponent wins it chooses at random; battingFirst true means
                            // it elected to bowl.
                            battingFirst = (Math.abs(random.nextInt() % 2) == 0);
                        }
                    }
                }
            } else if (screenState == 14 && fieldersPlaced < 9) {
                // Moves the pointer 5 pixels per frame while a direction is held, about 100 pixels
                // per second at the 50 ms frame rate.
                moveFielder(moveDirection);
            }

            try {
                repaint();
                serviceRepaints();
                // Collects garbage every frame, together with the forced repaint and the sleep
                // that sets the frame rate.
                System.gc();
                Thread.sleep(50);
            } catch (Exception e) {
            }
        }
    }

    // -- END THREAD RUN ----------------------------------------------------
    /**
     * Handles the back softkey for the current screen.
     */
    public final void goBack() {

        // Returns to the previous screen and, for main-menu screens, puts the cursor back on the
        // row that opened it.
        switch (screenState) {

            case 1: ///// SETTINGS /////////////////////

                setScreen(0);
                selection = 2;
                break;

            case 2: // INSTRUCTIONS /////////////////

                setScreen(0);
                selection = 3;
                break;

            case 3: // ABOUT ////////////////////////

                setScreen(0);
                selection = 4;
                break;

            case 4: // EXIT ////////////////////////

                setScreen(0);
                selection = 5;
                break;

            case 5: // MODES //////////////////////////

                setScreen(0);
                selection = 1;
                break;


            case 6: // TEAM SELECTION MENU ///////////////////////////

                setScreen(5);
                break;

            case 7: // TEAM INFORMATION ///////////////////////////

                setScreen(6);
                break;

            case 8: // SELECT FULL OVERS MENU /////////////////////

                setScreen(6);
                selection = 0;
                break;

            case 9: // SELECT HEADS MENU //////////////////////

                setScreen(8);
                break;

            case 11: // BATTING BOWLING MENU ///////////////////

                // In a one day game this screen follows the toss, so back abandons setup; in the
                // second-half game it returns to the overs menu.
                if (matchMode == 0) {
                    setScreen(0);
                } else {
                    setScreen(8);
                }

                break;

            case 12: // AUTO OR MANUAL FIELD MENU

                // Leaving the auto or manual choice returns straight to the main menu.
                setScreen(0);
                break;

            case 13: // DEFENCE FORMATION MENU /////////////////////////

                // When the user set the field it returns to the auto or manual choice; an
                // opponent's field returns to the main menu.
                if (opponentFielding == false) {
                    setScreen(12);
                } else {
                    setScreen(0);
                }

                break;

            case 14: // DEFINING FIELDERS MENU //////////////////////////

                // Returns to the auto or manual choice with MANUAL highlighted.
                setScreen(12);
                selection = 1;
                break;
        }
    }

    /**
     * Handles the fire key for the current screen.
     */
    public final void confirmSelection() {

        switch (screenState) {

            case 0:  //// MAIN MENU ////////////////////////

                // Rows 2 to 5 map to screens 1 to 4 through the default branch below.
                switch (selection) {

                    case 0: // RESUME

                        midlet.resumeGame();

                        break;
                    case 1:  // NEW GAME///////////////////////
                        resetMatch();
                        setScreen(5);
                        break;
                    default: // settings  //////////////////////////
                        // SETTINGS 2 opens screen 1, INSTRUCTIONS 3 screen 2, ABOUT 4 screen 3 and
                        // EXIT 5 the exit question on screen 4.
                        setScreen(selection - 1);
                        break;
                }

                break;

            case 1: // SETTINGS ///////////////////////////////////

                // selection 0 toggles sound and 1 vibration, matching the row order on the
                // settings screen.
                midlet.gameEffect[selection] = !midlet.gameEffect[selection];
                break;

            case 3: // ABOUT ////////////////////////////////////

                break;

            case 5: ///// MODES MENU/////////////////////

                // The quick game skips all choices and goes straight to the summary pages built by
                // prepareMatch.
                if (selection == 0) {
                    setScreen(15);
                } else if (selection == 1) {

                    matchMode = 1; // half match
                    setScreen(6);
                    selection = 0;

                } else {
                    matchMode = 0; // one day
                    setScreen(6);
                    selection = 0;
                }
                break;
            case 6: // ////// TEAM SELECTION MENU ///////////////////////////////

                // Ok is ignored while both rows name the same team, the same rule paint uses to
                // hide the Ok label.
                if (teams[0] != teams[1]) {
                    setScreen(8);
                }

                break;
            case 8: //// FULL OVERS MENU /////////////////////////

                // Row 0 to 3 gives 5, 10, 15 or 20 overs.
                overCount = (byte) (5 + selection * 5);

                // Only the one day game has a toss; the second-half game goes straight to the
                // batting or bowling choice.
                if (matchMode == 0) {
                    setScreen(9);
                } else {
                    setScreen(11);
                }

                break;
            case 9: //// HEADS MENU ////////////////////

                setScreen(10);
                break;
            case 10: // COIN TOSS ////////////////////

                // Fire is ignored until the coin animation has finished and the result exists.
                if (tickCounter <= 0) {
                    if (wonToss) {
                        // select batting/bowling
                        setScreen(11);
                    } else {
                        // After a lost toss, the opponent electing to bowl means the user bats and
                        // the opponent fields.
                        if (battingFirst) {
                            setScreen(13);
                        } else {
                            setScreen(12);
                        }
                    }
                }
                break;
            case 11: // BATTING BOWLING ////////////

                if (matchMode == 0) {

                    // In a one day game choosing BATTING means the user bats the first innings.
                    battingFirst = (selection == 0);

                    if (battingFirst) {
                        setScreen(13);
                    } else {
                        setScreen(12);
                    }
                } else {

                    // In the second-half game choosing BOWLING means the user's side batted the
                    // first innings already.
                    battingFirst = (selection == 1);

                    if (battingFirst) {
                        setScreen(12);
                    } else {
                        setScreen(13);
                    }
                }

                break;
            case 12: // AUTO OR MANUAL FIELD ///////////////////////////

                // AUTO opens the preset field screen 13 and MANUAL the free placement screen 14.
                setScreen(13 + selection);
                break;

            case 13: // DEFENCE FORMATION MENU ////////////////////////////

                // The second-half game needs a simulated first innings, while the one day game
                // starts from empty innings.
                if (matchMode == 1) {
                    this.simulateFirstInnings();
                } else {
                    resetInnings();
                }

                enterGame();
                break;

            case 14: // DEFINING FIELDERS MENU ////////////////////////////

                // Fire places a fielder at the pointer until nine are placed, and then starts the
                // match.
                if (fieldersPlaced < 9) {
                    addFielder();
                } else {
                    if (matchMode == 1) {
                        this.simulateFirstInnings();
                    } else {
                        resetInnings();
                    }
                    enterGame();
                }

                break;
            case 15:

                // Steps through summary pages 0 to 3; fire on the last page starts the match.
                if (selection < 3) {
                    selection++;
                } else {
                    enterGame();
                }

                break;
        }
    }
    // -- END confirmSelection ----------------------------------------------------

    public final void paint(final Graphics g) {
        // Clears the whole real screen before translating, so borders outside the fixed frame are
        // filled too.
        g.setColor(0x333366);
        g.fillRect(0, 0, width, height);

        // shift coordinates to the main offsetX/offsetY for simpler drawing
        g.translate(offsetX, offsetY);

        switch (screenState) {

            case 0: // TITLE /////////////////////

                g.setClip(0, 0, frameWidth, frameHeight);
                g.drawImage(background, 10, 108, 6);
                // Starts at row 1 without a game in progress, so RESUME is not drawn.
                for (int count = gameInProgress ? 0 : 1; count < itemCount; count++) {
                    drawText(menuItems[count], g, 70, 36 + count * 24);
                    g.setClip(0, 0, frameWidth, frameHeight);
                    g.setColor(0x7273A0);
                    g.drawLine(50, 46 + count * 24, 170, 46 + count * 24);
                }
                // Anchor 20 is TOP | LEFT; the ball icon marks the highlighted row, 24 pixels per
                // row.
                g.drawImage(ballIcon, 56, 36 + selection * 24, 20);
                // Bottom-centre label in real-screen terms; with a 240 pixel width and offsetX 32
                // it starts at 113 - 32 = 81 in frame coordinates.
                drawText("Ok", g, ((width - 14) >> 1) - offsetX, height - (12 + offsetY));
                break;
            case 1:/// SETTINGS ////////////////////////////

                drawText("SETTINGS", g, 60, 30);
                drawText("=========", g, 60, 42);
                drawText("Sound", g, 75, 78);
                drawText("Vibration", g, 75, 128);

                g.setClip(0, 0, 176, 208);
                // Frames 1 and 2 of the settings strip show sound off and on, 3 and 4 vibration
                // off and on, and frame 0 is drawn over the highlighted row.
                drawSprite(g, settingsImage, midlet.gameEffect[0] ? 2 : 1, 20, 63, 35, 35);
                drawSprite(g, settingsImage, midlet.gameEffect[1] ? 4 : 3, 20, 113, 35, 35);
                drawSprite(g, settingsImage, 0, 20, 63 + selection * 50, 35, 35);
                // Placed 35 pixels from the real right edge: width 240 gives 240 - (35 + 32) = 173
                // in frame coordinates.
                drawText("Back", g, width - (35 + offsetX), height - (12 + offsetY));
                // The label names the action fire would take, so an option that is on shows "Off".
                drawText(midlet.gameEffect[selection] ? "Off" : "On", g, 10 - offsetX, height - (12 + offsetY));
                break;

            case 2:// HELP ///////////////////////////////////
                g.setColor(0x333366);
                g.fillRect(0, 0, width, height);

                drawText("Cricket Mania 2005", g, 35, 5 + scrollY);
                drawText("===================", g, 35, 10 + scrollY);

                drawText(helpText, g, 1, 25 + scrollY);
                drawText("Back", g, width - (35 + offsetX), height - (12 + offsetY));
                break;
            case 3: //ABOUT ////////////////////////////////////

                drawText("Cricket Mania 2005", g, 35, 30);
                drawText("===================", g, 35, 41);
                drawText("Developed at", g, 50, 70);
                drawText("Acme Softworks", g, 25, 85);
                drawText("Help and Support", g, 45, 110);
                drawText("www.acme.example", g, 22, 125);

                drawText("Back", g, width - (35 + offsetX), height - (12 + offsetY));
                break;

            case 4: //EXIT /////////////////////////////////////

                drawText("Do you want to exit?", g, 30, 94);
                drawText("No", g, width - (20 + offsetX), height - (12 + offsetY));
                drawText("Yes", g, 5 - offsetX, height - (12 + offsetY));
                break;

            case 5: /// MENU ///////////////////////////////

                g.setClip(0, 0, frameWidth, frameHeight);
                g.drawImage(background, 10, 108, 6);
                for (int count = 0; count < itemCount; count++) {
                    drawText(menuItems[count], g, 70, 70 + count * 24);
                    g.setClip(0, 0, frameWidth, frameHeight);
                    g.setColor(0x7273A0);
                    g.drawLine(50, 80 + count * 24, 170, 80 + count * 24);
                }
                g.drawImage(ballIcon, 56, 70 + selection * 24, 20);
                drawText("Back", g, width - (35 + offsetX), height - (12 + offsetY));
                drawText("Ok", g, ((width - 14) >> 1) - offsetX, height - (12 + offsetY));
                break;

            case 6: /////// TEAM SELECTION /////////////////////

                if (selection == 0) {
                    drawText(" select your country", g, 35, 20);
                } else {
                    drawText("select your opponent", g, 35, 20);
                }

                // Centres each name in the 176 pixel frame by halving the unused width reported by
                // measureText.
                drawText(teamNames[teams[0]], g, (176 - measureText(teamNames[teams[0]].getBytes())) >> 1, 52);
                drawText(teamNames[teams[1]], g, (176 - measureText(teamNames[teams[1]].getBytes())) >> 1, 126);
                drawSprite(g, flagImage, teams[0], 71, 72, 23, 15);
                drawSprite(g, flagImage, teams[1], 71, 146, 23, 15);

                // The arrows sit beside the highlighted team; the two rows are 74 pixels apart.
                drawText("<<", g, 47, 76 + selection * 74);
                drawText(">>", g, 107, 76 + selection * 74);
                drawText("Back", g, width - (35 + offsetX), height - (12 + offsetY));
                drawText("Players", g, 10 - offsetX, height - (12 + offsetY));

                // Ok is only offered for two different teams, matching the check in
                // confirmSelection.
                if (teams[0] != teams[1]) {
                    drawText("Ok", g, ((width - 14) >> 1) - offsetX, height - (12 + offsetY));
                }
                break;

            case 7: ///// view players ////////////////////////

                drawSprite(g, flagImage, teams[selection], 130, 3, 29, 19);
                drawText(teamNames[teams[selection]], g, 25, 20);
                drawText("Avg", g, 95, 25);
                drawText("Bowl", g, 135, 25);
                for (int i = 0; i < 11; i++) {
                    drawText(squadNames[teams[selection]][i], g, 5, 40 + i * 15);
                    drawText(String.valueOf(battingRatings[teams[selection]][i]), g, 100, 40 + i * 15);
                    // bowlingStyles values 0 to 5 pick the label from this array.
                    drawText(new String[]{"Lspin ", "Ospin", "Fast", "Mfast", "Slow", "Keep"}[bowlingStyles[teams[selection]][i]], g, 135, 40 + i * 15);
                }
                drawText("Back", g, width - (35 + offsetX), height - (12 + offsetY));
                break;

            case 8: //////Full Overs Menu ////////////////////

                g.setClip(0, 0, frameWidth, frameHeight);
                g.drawImage(background, 10, 108, 6);
                for (int count = 0; count < itemCount; count++) {
                    drawText(menuItems[count], g, 70, 70 + count * 24);
                    g.setClip(0, 0, frameWidth, frameHeight);
                    g.setColor(0x7273A0);
                    g.drawLine(50, 80 + count * 24, 170, 80 + count * 24);
                }
                g.drawImage(ballIcon, 56, 70 + selection * 24, 20);
                drawText("Back", g, width - (35 + offsetX), height - (12 + offsetY));
                drawText("Ok", g, ((width - 14) >> 1) - offsetX, height - (12 + offsetY));
                break;

            case 9: // HEADS OR TAILS /////////////////////

                g.setClip(0, 0, frameWidth, frameHeight);
                g.drawImage(background, 10, 108, 6);
                for (int count = 0; count < itemCount; count++) {
                    drawText(menuItems[count], g, 70, 100 + count * 24);
                    g.setClip(0, 0, frameWidth, frameHeight);
                    g.setColor(0x7273A0);
                    g.drawLine(50, 110 + count * 24, 170, 110 + count * 24);
                }
                g.drawImage(ballIcon, 56, 100 + selection * 24, 20);
                drawText("Back", g, width - (35 + offsetX), height - (12 + offsetY));
                drawText("Toss", g, ((width - 26) >> 1) - offsetX, height - (12 + offsetY));
                break;

            case 10: // COIN TOSS //////////////////

                // Anchor 6 is VCENTER | LEFT for the background image on the menu screens; here
                // the coin is animated while the countdown runs.
                if (tickCounter > 0) {
                    g.setClip(0, 0, frameWidth, frameHeight);
                    // The frame cycles 5, 1, 3 as tickCounter % 12 steps through 0, 8, 4; the
                    // position follows a half ellipse, for example tickCounter 180 gives angle 180
                    // and point (10, 182), and 90 gives angle 270 and point (70, 22).
                    drawSprite(g, coinImage, 5 - ((tickCounter % 12) >> 1), 70 + ((60 * cosine(360 - tickCounter)) >> 14), 182 + ((160 * sine(360 - tickCounter)) >> 14), 36, 36);
                } else {

                    if (wonToss) {
                        drawText("You Won the Toss", g, 45, 180);

                        if (headsCalled) {
                            // The face shown is the called one on a win and the other one on a
                            // loss, so frame 6 goes with heads and frame 7 with tails.
                            drawSprite(g, coinImage, 6, 70, 86, 36, 36);
                        } else {
                            drawSprite(g, coinImage, 7, 70, 86, 36, 36);
                        }
                    } else {
                        drawText("You lose the Toss", g, 45, 160);
                        // battingFirst true here means the opponent chose to bowl, so the user
                        // bats.
                        drawText(teamNames[teams[1]] + " elected "+(battingFirst ? "Bowling" : "Batting"), g, 20, 180);

                        if (headsCalled) {
                            drawSprite(g, coinImage, 7, 70, 86, 36, 36);
                        } else {
                            drawSprite(g, coinImage, 6, 70, 86, 36, 36);
                        }
                    }

                    drawText("Ok", g, ((width - 14) >> 1) - offsetX, height - (12 + offsetY));
                }

                break;
            case 11: // BAT BOWL /////////////////////

                g.setClip(0, 0, frameWidth, frameHeight);
                g.drawImage(background, 10, 108, 6);
                for (int count = 0; count < itemCount; count++) {
                    drawText(menuItems[count], g, 70, 84 + count * 24);
                    g.setClip(0, 0, frameWidth, frameHeight);
                    g.setColor(0x7273A0);
                    g.drawLine(50, 94 + count * 24, 170, 94 + count * 24);
                }
                g.drawImage(ballIcon, 56, 84 + selection * 24, 20);
                // In a one day game this screen follows the toss and back abandons setup, so it is
                // labelled Cancel.
                if (matchMode == 0) {
                    drawText("Cancel", g, width - (40 + offsetX), height - (12 + offsetY));
                } else {
                    drawText("Back", g, width - (35 + offsetX), height - (12 + offsetY));
                }
                drawText("Ok", g, ((width - 14) >> 1) - offsetX, height - (12 + offsetY));
                break;

            case 12: // CHOOSE AUTO OR MANUAL  /////

                g.setClip(0, 0, frameWidth, frameHeight);
                g.drawImage(background, 10, 108, 6);
                for (int count = 0; count < itemCount; count++) {
                    drawText(menuItems[count], g, 70, 100 + count * 24);
                    g.setClip(0, 0, frameWidth, frameHeight);
                    g.setColor(0x7273A0);
                    g.drawLine(50, 110 + count * 24, 170, 110 + count * 24);
                }
                g.drawImage(ballIcon, 56, 100 + selection * 24, 20);
                drawText("Cancel", g, width - (35 + offsetX), height - (12 + offsetY));
                drawText("Ok", g, ((width - 14) >> 1) - offsetX, height - (12 + offsetY));
                break;
            case 13:
                g.setClip(0, 0, frameWidth, frameHeight);
                g.setColor(0x60608E);
                // Draws the field: the outer ground circle, the inner ring, the pitch area and a
                // red mark near the batting end.
                g.fillArc(2, 20, 172, 172, 0, 360);
                g.setColor(0x7A7AA3);
                g.fillArc(42, 62, 90, 90, 0, 360);
                g.setColor(0x9E9EC9);
                g.fillArc(58, 72, 55, 30, 0, 360);
                g.setColor(0x60608E);
                g.fillRect(75, 87, 26, 42);
                g.setColor(0xFF0000);
                g.fillArc(86, 125, 4, 4, 0, 360);

                if (opponentFielding == true) {
                    drawText(teamNames[teams[1]] + "'s Fielding", g, 40, 175);
                    drawText("Ok", g, ((width - 14) >> 1) - offsetX, height - (12 + offsetY));
                    drawText("Cancel", g, width - (35 + offsetX), height - (12 + offsetY));
                } else {
                    drawText("Ok", g, ((width - 14) >> 1) - offsetX, height - (12 + offsetY));
                    drawText("Back", g, width - (35 + offsetX), height - (12 + offsetY));
                }

                // formation is 0 to 3 on this screen, so it picks one of the four field names set
                // by setScreen.
                drawText(menuItems[formation], g, 40, 5);

                g.setClip(0, 0, frameWidth, frameHeight);
                g.setColor(0xB3B3D4);
                // Two fixed marks that addFielder keeps other fielders away from.
                g.fillRect(86, 72, 2, 2);
                g.fillRect(76, 155, 2, 2);

                for (int count = 0; count < 9; count++) {
                    g.fillRect(fielderPositions[count][0], fielderPositions[count][1], 2, 2);
                }

                break;
            case 14:
                g.setClip(0, 0, frameWidth, frameHeight);
                g.setColor(0x60608E);
                g.fillArc(2, 20, 172, 172, 0, 360);
                g.setColor(0x7A7AA3);
                g.fillArc(42, 62, 90, 90, 0, 360);
                g.setColor(0x9E9EC9);
                g.fillArc(58, 68, 55, 30, 0, 360);
                g.setColor(0x60608E);
                g.fillRect(75, 87, 26, 42);
                g.setColor(0xFF0000);
                g.fillArc(86, 125, 4, 4, 0, 360);
                g.fillRect(76, 155, 2, 2);

                // Ok appears only when all nine fielders are placed; until then fire means "Fix"
                // and the pointer is drawn.
                if (fieldersPlaced == 9) {
                    drawText("Ok", g, ((width - 14) >> 1) - offsetX, height - (12 + offsetY));
                } else {
                    drawText("Fix", g, ((width - 30) >> 1) - offsetX, height - (12 + offsetY));
                    g.setClip(0, 0, frameWidth, frameHeight);
                    g.drawImage(pointerImage, pointerX, pointerY, 20);
                }
                drawText("Back", g, width - (35 + offsetX), height - (12 + offsetY));
                g.setClip(0, 0, frameWidth, frameHeight);
                g.setColor(0xB3B3D4);
                g.fillRect(86, 72, 2, 2);
                g.fillRect(76, 155, 2, 2);

                // Only placed fielders are drawn, in placement order.
                for (int count = 0; count < fieldersPlaced; count++) {
                    g.fillRect(fielderPositions[count][0], fielderPositions[count][1], 2, 2);
                }

                break;
            case 15:

                // Shows the prerendered summary page, then returns without further drawing.
                if (this.selection < 4) {
                    g.drawImage(summaryImages[this.selection], 0, 0, 20);
                    drawText("Ok", g, ((width - 14) >> 1) - offsetX, height - (12 + offsetY));
                    g.setColor(0xFFFFFF);
                    g.drawRect(0, 0, 176, 208);
                } else {
                    break;
                }
                return;

            case 16:

                g.setColor(0x333366);
                g.fillRect(0, 0, width, height);

                // Loading screen shown while enterGame runs; keyPressed ignores input here.
                drawText("Loading....", g, (45 - offsetX), (height - 45 - offsetY));
                // The clip is widened to the whole real screen because the bar is positioned
                // relative to the real screen.
                g.setClip(-offsetX, -offsetY, width, height);
                g.setColor(0xCAD1FF);

                g.drawRect((width >> 1) - 82 - offsetX, height - 20 - offsetY, 163, 9);
                // The bar is revealed by clipping, 5.5 pixels per tick: when every loading step
                // succeeds tickCounter reaches 28 and the clip is 28 * 22 / 4 = 154 pixels wide.
                g.setClip((width >> 1) - 80 - offsetX, height - 18 - offsetY, (tickCounter * 22) / 4, 6);
                g.drawImage(progressImage, (width >> 1) - 80 - offsetX, height - 18 - offsetY, 20);
                break;

            default:
                return;
        }

    }

    /**
     * Places a fielder at the pointer unless the spot is on the pitch area, within 6 pixels of
     * another fielder or a fixed mark, or the pointer's half of the field already holds five
     * fielders.
     */
    public final void addFielder() {
        int leftCount = 0, rightCount = 0, rejected = 0;

        // The pitch rectangle drawn at (75, 87), 26 by 42, is off limits; for example a pointer at
        // (90, 100) is rejected.
        if (pointerX > 75 && pointerY > 87 && pointerX < 101 && pointerY < 129) {
            rejected = 1;
        }
        // The loop also counts placed fielders with x below 88 as the left half, and stops as soon
        // as the spot is rejected.
        for (int i = 0; i < fieldersPlaced && rejected == 0; i++) {
            if (fielderPositions[i][0] < 88) {
                leftCount++;
            }

            // Within 6 pixels in both x and y of a placed fielder, or of the two fixed marks near
            // (87, 73) and (77, 156), the spot is refused.
            if ((Math.abs(pointerX - fielderPositions[i][0]) < 6 && Math.abs(pointerY - fielderPositions[i][1]) < 6)
                    || (Math.abs(pointerX - 87) < 6 && Math.abs(pointerY - 73) < 6)
                    || (Math.abs(pointerX - 77) < 6 && Math.abs(pointerY - 156) < 6)) {
                rejected = 1;
            }
        }
        // Everyone not on the left counts as the right half.
        rightCount = fieldersPlaced - leftCount;

        if (rejected == 0) {
            // Caps each half at five: with five fielders already left of x = 88, a pointer at x 60
            // is refused while x 100 is accepted.
            if (pointerX < 88 && leftCount < 5 || pointerX > 87 && rightCount < 5) {
                fielderPositions[fieldersPlaced][0] = pointerX;
                fielderPositions[fieldersPlaced][1] = pointerY;
                fieldersPlaced++;
            }
        }
    }

    /**
     * Moves the pointer 5 pixels in a direction and undoes the step if it leaves the allowed
     * circle.
     */
    public final void moveFielder(int dir) {

        switch (dir) {
            case 0:
                pointerY -= 5;
                break;
            case 1:
                pointerY += 5;
                break;
            case 2:
                pointerX -= 5;
                break;
            case 3:
                pointerX += 5;
                break;
        }

        int distX = pointerX - 88;
        int distY = pointerY - 106;
        // Squared distance from the field centre (88, 106) avoids a square root; 6400 is a radius
        // of 80 pixels.
        int distSquare = distX * distX + distY * distY;

        // outside the field circle: stop and step back
        if (distSquare > 6400) {
            // Stops further movement and steps back the opposite way; the earlier position was
            // inside the circle, so the recursion ends after one call.
            moveDirection = -1;
            if (dir == 0) {
                moveFielder(1);
            } else if (dir == 1) {
                moveFielder(0);
            } else if (dir == 2) {
                moveFielder(3);
            } else if (dir == 3) {
                moveFielder(2);
            }
        }
    }

    /**
     * Fills the first innings of a second-half game: a total from overs and team ratings, a random
     * wicket count, and runs split among the batters by rating.
     */
    public final void simulateFirstInnings() {
        try {//////// BEGIN SIMULATE FIRST INNINGS ////////////

            int firstSide = battingFirst ? 0 : 1, totalRating = 0, fallenWickets = 0, secondSide = 1 - firstSide;
            int totalRuns = 0;

            matchMode = 1;
            // Example: 10 overs, ratings 136 and 125 (difference 11, shifted to 2) and a random
            // term of 3 give 10 * 6 * 85 / 100 = 51 runs; the random term lies between -9 and 9.
            firstInningsTotal = overCount * 6 * (80 + ((teamRatings[teams[firstSide]] - teamRatings[teams[secondSide]]) >> 2) + (random.nextInt() % 10)) / 100;
            // Wickets range from 3 up to 3 + overCount/5 + 2. For 20 overs the maximum is 9, so
            // index fallenWickets+1 stays within the 11 players.
            fallenWickets = 3 + Math.abs(random.nextInt() % (3 + overCount / 5));

            // The first fallenWickets+2 batters are marked as having batted. Two of them are
            // revived below, which leaves exactly fallenWickets dismissed.
            for (int count = 0; count < fallenWickets + 2; count++) {
                // The ratings of every batter who batted are summed to weight the run split below.
                totalRating += battingRatings[teams[firstSide]][count];
                dismissed[firstSide][count] = true;
            }

            for (int count = 0; count < fallenWickets + 2; count++) {
                // Each batter gets a share proportional to rating; for ratings 36, 40, 41, 53 and
                // 36 (sum 206) and 51 runs the shares are 8, 9, 10, 13 and 8, totalling 48.
                battersScore[firstSide][count] = (battingRatings[teams[firstSide]][count] * firstInningsTotal) / totalRating;
                totalRuns += battersScore[firstSide][count];
            }

            // The runs lost to integer division go to extras, so batters plus extras equal the
            // innings total; in the example extras are 3.
            battersScore[firstSide][11] = firstInningsTotal - totalRuns;
            // The last batter to come in is not out.
            dismissed[firstSide][fallenWickets + 1] = false;
            // The random index is in 0..fallenWickets, so it never equals fallenWickets+1, and two
            // different batters stay not out.
            dismissed[firstSide][Math.abs(random.nextInt() % (fallenWickets + 1))] = false;
            // The byte cast is safe since the count is at most 9.
            wickets[firstSide] = (byte) fallenWickets;

        } catch (final Exception e) {
            // The alert stays up until dismissed, since its timeout is FOREVER.
            errorAlert.setString("0: " + e);
            midlet.display.setCurrent(errorAlert);
        }
    }

    /**
     * Builds a quick game: random distinct teams, random batting order, ten-over first innings and
     * five overs of the second, a random preset field, and four 176 by 208 summary images that
     * screen 15 shows one by one.
     */
    public final void prepareMatch() {
        try {
            // Off-screen mutable images that are drawn once here and later displayed by paint.
            summaryImages = new Image[4];
            summaryImages[0] = Image.createImage(176, 208);
            summaryImages[1] = Image.createImage(176, 208);
            summaryImages[2] = Image.createImage(176, 208);
            summaryImages[3] = Image.createImage(176, 208);

            // 30 balls is five overs of the ten set below, matching the "Remaining Overs : 5" line
            // on the last page.
            ballsBowled = 30;
            int fallenWickets = 0;

            // Picks which side, 0 or 1, batted first; Math.abs of the remainder by 2 gives 0 or 1.
            int firstSide = Math.abs(random.nextInt() % 2), secondSide = 1 - firstSide, sideRatings[] = new int[2], totalRating = 0;
            final byte[][] ratings = new byte[2][11];

            // Team 0 is the user's side, so the user bats first only when index 0 is drawn as the
            // first side.
            this.battingFirst = (firstSide == 0);
            this.matchMode = 1;
            this.overCount = 10;
            this.teams[0] = (Math.abs(random.nextInt() % 12));
            this.teams[1] = (Math.abs(random.nextInt() % 12));

            // Draws again until the opponent differs from the user's team.
            while (teams[0] == teams[1]) {
                this.teams[1] = (Math.abs(random.nextInt() % 12));
            }

            formation = Math.abs(random.nextInt() % 4);

            for (int count = 0; count < 9; count++) {
                fielderPositions[count][0] = fieldPlacements[formation][count][0];
                fielderPositions[count][1] = fieldPlacements[formation][count][1];
            }

            //////// SIMULATION BEGINS ///////////////
            ratings[0] = battingRatings[teams[0]];
            ratings[1] = battingRatings[teams[1]];
            sideRatings[0] = teamRatings[teams[0]];
            sideRatings[1] = teamRatings[teams[1]];

            // Example: ratings 136 and 125 give a difference of 11, shifted to 2, and 6 * 92 / 10
            // = 55 first-innings runs.
            firstInningsTotal = 6 * (90 + ((sideRatings[firstSide] - sideRatings[secondSide]) >> 2)) / 10;
            int totalRuns = 0;
            // Three to eight wickets, so at most ten batters are marked as having batted.
            fallenWickets = 3 + Math.abs(random.nextInt() % 6);

            for (int count = 0; count < fallenWickets + 2; count++) {
                totalRating += ratings[firstSide][count];
                dismissed[firstSide][count] = true;
            }

            for (int count = 0; count < fallenWickets + 2; count++) {
                battersScore[firstSide][count] = (ratings[firstSide][count] * firstInningsTotal) / totalRating;
                totalRuns += battersScore[firstSide][count];
            }

            battersScore[firstSide][11] = firstInningsTotal - totalRuns;
            dismissed[firstSide][fallenWickets + 1] = false;
            dismissed[firstSide][Math.abs(random.nextInt() % (fallenWickets + 1))] = false;
            wickets[firstSide] = (byte) fallenWickets;
            totalRating = 0;

            // The chasing side has about half the target, moved by a tenth of the rating
            // difference: 55 / 2 + (125 - 136) / 10 = 27 - 1 = 26.
            secondInningsTotal = firstInningsTotal / 2 + ((sideRatings[secondSide] - sideRatings[firstSide]) / 10);
            totalRuns = 0;
            // Three to seven wickets fall in the chase so far.
            fallenWickets = 3 + Math.abs(random.nextInt() % 5);

            for (int count = 0; count < fallenWickets + 2; count++) {
                totalRating += ratings[secondSide][count];
                dismissed[secondSide][count] = true;
            }

            for (int count = 0; count < fallenWickets + 2; count++) {
                battersScore[secondSide][count] = (ratings[secondSide][count] * secondInningsTotal) / totalRating;
                totalRuns += battersScore[secondSide][count];
            }

            battersScore[secondSide][11] = secondInningsTotal - totalRuns;
            // The two not-out batters become the striker and non-striker handed to the game.
            strikerIndex = (byte) Math.abs(random.nextInt() % (fallenWickets + 1));
            nonStrikerIndex = (byte) (fallenWickets + 1);
            dismissed[secondSide][fallenWickets + 1] = false;
            dismissed[secondSide][strikerIndex] = false;
            wickets[secondSide] = (byte) fallenWickets;

            Graphics g = summaryImages[0].getGraphics();
            g.setColor(0x333366);
            g.fillRect(0, 0, 176, 208);
            // Centres each line on x = 88, the middle of the 176 pixel page.
            drawText("MATCH SUMMARY", g, 88 - (measureText("MATCH SUMMARY".getBytes()) >> 1), 20);
            String text = "Your team is " + teamNames[teams[0]];
            drawText(text, g, 88 - (measureText(text.getBytes()) >> 1), 50);
            drawSprite(g, flagImage, teams[0], 71, 65, 23, 15);
            text = "Your Opponent is " + teamNames[teams[1]];
            drawText(text, g, 88 - (measureText(text.getBytes()) >> 1), 100);
            drawSprite(g, flagImage, teams[1], 71, 115, 23, 15);
            // The toss is drawn independently of who batted first; the winner is then said to have
            // chosen the order that happened.
            wonToss = (Math.abs(random.nextInt() % 2) == 0);
            text = (wonToss ? teamNames[teams[0]] : teamNames[teams[1]]) + " won the toss.";
            drawText(text, g, 88 - (measureText(text.getBytes()) >> 1), 150);
            // The toss winner batted first: with the user winning and batting first this says Bat,
            // and with the opponent winning while the user batted first it says Bowl.
            final boolean electedBat = (wonToss ^ battingFirst) ? false : true;
            text = "Elected to " + (electedBat ? "Bat" : "Bowl");
            drawText(text, g, 88 - (measureText(text.getBytes()) >> 1), 165);
            // selection is borrowed as the team index for the first scorecard, the side that
            // batted first.
            this.selection = battingFirst ? 0 : 1;

            g = summaryImages[1].getGraphics();
            g.setColor(0x333366);
            g.fillRect(0, 0, 176, 208);
            drawSprite(g, flagImage, teams[selection], 125, 12, 23, 15);
            drawText(teamNames[teams[selection]], g, 25, 20);
            Runtime.getRuntime().gc();

            for (int count = 0; count < 11; count++) {
                drawText(squadNames[teams[selection]][count], g, 5, 40 + count * 12);
            }
            int count = 0;
            // The loop draws wickets + 1 rows and the lines after it one more, so exactly the
            // wickets + 2 batters who batted get a score.
            for (; count < wickets[selection] + 1; count++) {
                drawText(String.valueOf(battersScore[selection][count]), g, 100, 40 + count * 12);
                drawText(dismissed[selection][count] ? "Out" : "Notout", g, 135, 40 + count * 12);
            }
            drawText(String.valueOf(battersScore[selection][count]), g, 100, 40 + count * 12);
            drawText(dismissed[selection][count] ? "Out" : "Notout", g, 135, 40 + count * 12);
            drawText("Wicket: " + wickets[selection], g, 5, 184);
            drawText("Extras: " + battersScore[selection][11], g, 60, 184);
            drawText("Total: " + firstInningsTotal, g, 120, 184);
            // Second scorecard shows the other side, the one chasing.
            this.selection = battingFirst ? 1 : 0;

            g = summaryImages[2].getGraphics();
            g.setColor(0x333366);
            g.fillRect(0, 0, 176, 208);
            drawSprite(g, flagImage, teams[selection], 125, 12, 23, 15);
            drawText(teamNames[teams[selection]], g, 25, 20);

            for (count = 0; count < 11; count++) {
                drawText(squadNames[teams[selection]][count], g, 5, 40 + count * 12);
            }
            for (count = 0; count < wickets[selection] + 1; count++) {
                drawText(String.valueOf(battersScore[selection][count]), g, 100, 40 + count * 12);
                drawText(dismissed[selection][count] ? "Out" : "Notout", g, 135, 40 + count * 12);
            }
            drawText(String.valueOf(battersScore[selection][count]), g, 100, 40 + count * 12);
            drawText(dismissed[selection][count] ? "Out" : "Notout", g, 135, 40 + count * 12);
            drawText("Wicket :" + wickets[selection], g, 5, 184);
            drawText("Extras :" + battersScore[selection][11], g, 60, 184);
            drawText("Total :" + secondInningsTotal, g, 120, 184);

            g = summaryImages[3].getGraphics();
            g.setColor(0x333366);
            g.fillRect(0, 0, 176, 208);
            // Five overs remain of ten; rates are runs over five overs with two decimals, for
            // example 26 runs gives 5 and 100 * 1 / 5 = 20, shown as 5.20.
            drawText("Remaining Overs  :  5", g, 20, 60);
            drawText("Remaining Wicket : " + (10 - wickets[selection]), g, 20, 80);
            drawText("Current RunRate  : " + (secondInningsTotal / 5) + "." + (100 * (secondInningsTotal % 5) / 5), g, 20, 100);
            // Example: a target of 55 against 26 leaves 29 runs, shown as 5.80 an over; a
            // remainder of 0 prints a single 0 after the point.
            drawText("Required RunRate : " + ((firstInningsTotal - secondInningsTotal) / 5) + "." + (100 * ((firstInningsTotal - secondInningsTotal) % 5) / 5), g, 20, 120);
        } catch (final Exception e) {
            errorAlert.setString("1: " + e);
            midlet.display.setCurrent(errorAlert);
        }
    }

    /**
     * Clears all innings data before a one day match.
     */
    public final void resetInnings() {
        try {
            this.firstInningsTotal = 0;
            this.ballsBowled = 0;
            this.wickets[0] = 0;
            this.wickets[1] = 0;
            for (int count = 0; count < 11; count++) {
                battersScore[0][count] = 0;
                battersScore[1][count] = 0;
                dismissed[0][count] = false;
                dismissed[1][count] = false;
            }

            battersScore[0][11] = 0;
            battersScore[1][11] = 0;
            firstInningsTotal = 0;
            secondInningsTotal = 0;
            strikerIndex = 0;
            nonStrikerIndex = 1;
            return;

        } catch (final Exception e) {
            errorAlert.setString("2: " + e);
            midlet.display.setCurrent(errorAlert);
        }
    }

    /**
     * Loads the match graphics into the game canvas, advancing the loading bar.
     */
    public final void loadImages() {
        // SPRITES AND GFX
        try {//////// BEGIN load GFX ////////////
            // Each stage loads some match images into the game canvas, bumps tickCounter and
            // repaints the loading bar at once through serviceRepaints.
            game.ballImage = Image.createImage("/ball.png");

            tickCounter ++;
            repaint();
            serviceRepaints();
            Thread.sleep(50);

            game.bowlerSprite = Image.createImage("/bowler0.png");
            game.runUpSprite = Image.createImage("/bowler1.png");

            tickCounter ++;
            repaint();
            serviceRepaints();
            Thread.sleep(50);

            game.bowlerCatchSprite = Image.createImage("/bowler2.png");
            game.comingInSprite = Image.createImage("/comingin.png");

            tickCounter ++;
            repaint();
            serviceRepaints();
            Thread.sleep(50);

            game.duckSprite = Image.createImage("/duck.png");
            game.entryImage = Image.createImage("/entry.png");

            tickCounter ++;
            repaint();
            serviceRepaints();
            Thread.sleep(50);

            game.fielderSprites = new Image[8];

            for (int count = 0; count < 8; count++) {
                game.fielderSprites[count] = Image.createImage("/f" + count + ".png");
                // True for even counts, so the bar advances on every second image: four steps for
                // the eight fielder frames.
                if(count == (count>>1)<<1){
                    tickCounter ++;
                    repaint();
                    serviceRepaints();
                    Thread.sleep(50);
                }
            }

            game.goingOutSprite = Image.createImage("/goingout.png");
            game.grassTile = Image.createImage("/ground.png");

            tickCounter ++;
            repaint();
            serviceRepaints();
            Thread.sleep(50);

            game.cursorImage = Image.createImage("/icon_ball.png");
            game.keeperSprite = Image.createImage("/keeper.png");

            tickCounter ++;
            repaint();
            serviceRepaints();
            Thread.sleep(50);

            game.pitchImage = Image.createImage("/pitch.png");

            tickCounter ++;
            repaint();
            serviceRepaints();
            Thread.sleep(50);

            game.pointerImage = Image.createImage("/pointer.png");
            game.runningSprite = Image.createImage("/runner0.png");

            tickCounter ++;
            repaint();
            serviceRepaints();
            Thread.sleep(50);

            game.runnerImage = Image.createImage("/runner.png");

            tickCounter ++;
            repaint();
            serviceRepaints();
            Thread.sleep(50);

            game.batsmanFrames = new Image[12];

            for (int count = 0; count < 12; count++) {
                // Twelve batsman frames advance the bar six times.
                game.batsmanFrames[count] = Image.createImage("/s" + count + ".png");
                if(count == (count>>1)<<1){
                    tickCounter ++;
                    repaint();
                    serviceRepaints();
                    Thread.sleep(50);
                }
            }

            game.stumpSprite = Image.createImage("/stump.png");

            tickCounter ++;
            repaint();
            serviceRepaints();
            Thread.sleep(50);

            tickCounter ++;
            repaint();
            serviceRepaints();
            Thread.sleep(50);

            game.umpireImage = Image.createImage("/umpire0.png");
            game.umpireSignals = Image.createImage("/umpire1.png");

            tickCounter ++;
            repaint();
            serviceRepaints();
            Thread.sleep(50);

            // A blank mutable 176 by 208 image for the game canvas to draw into.
            game.backgroundImage = Image.createImage(176, 208);

            tickCounter ++;
            repaint();
            serviceRepaints();
            Thread.sleep(50);

            return;

        } catch (final Exception e) {
            // tickCounter in the message tells how many loading steps finished before the failure.
            errorAlert.setString("5: " + e+"  "+tickCounter);
            midlet.display.setCurrent(errorAlert);
        }
    }

    /**
     * Frees menu resources, hands the match setup to the game canvas and starts the game.
     */
    public final void enterGame() {
        tickCounter = 0;
        // Set directly rather than through setScreen, so keyPressed ignores input from here on and
        // paint shows the loading bar.
        screenState = 16;
        try {////////////////BEGIN loading images //////////////

            progressImage = Image.createImage("/progress.png");
            // Drops the menu's images and help text before initCanvas and loadImages allocate the
            // match graphics, then forces a collection below.
            helpText = null;
            background = null;
            pointerImage = null;
            flagImage = null;
            ballIcon = null;
            settingsImage = null;
            coinImage = null;
            // Ends the repaint loop in run; from here the loading bar is repainted only by the
            // explicit calls in this method and loadImages.
            thread = null;

            // Only prepareMatch sets ballsBowled to 30 and allocates summaryImages, so other modes
            // skip this array.
            if (ballsBowled != 0) {
                summaryImages[0] = null;
                summaryImages[1] = null;
                summaryImages[2] = null;
                summaryImages[3] = null;
            }

            Runtime.getRuntime().gc();
            // initCanvas must come before this assignment, which in turn must come before any use
            // of game.
            midlet.initCanvas();
            game = midlet.canvas;

            tickCounter ++;
            repaint();
            serviceRepaints();
            Thread.sleep(50);

            game.resetMatch();

            tickCounter ++;
            repaint();
            serviceRepaints();
            Thread.sleep(50);

            // Copies names, bowling styles, batting ratings, runs and dismissals of both sides row
            // by row into the game canvas.
            for (int count = 0; count < 11; count++) {
                game.playerNames[0][count] = squadNames[teams[0]][count];
                game.playerNames[1][count] = squadNames[teams[1]][count];
                game.bowlingStyles[0][count] = bowlingStyles[teams[0]][count];
                game.bowlingStyles[1][count] = bowlingStyles[teams[1]][count];
                game.batterAverages[0][count] = battingRatings[teams[0]][count];
                game.batterAverages[1][count] = battingRatings[teams[1]][count];
                game.runs[0][count] = battersScore[0][count];
                game.runs[1][count] = battersScore[1][count];
                game.dismissed[0][count] = dismissed[0][count];
                game.dismissed[1][count] = dismissed[1][count];
            }

            // Extras live in slot 11 of both arrays.
            game.runs[0][11] = battersScore[0][11];
            game.runs[1][11] = battersScore[1][11];
            // The one day game starts at the first innings; the second-half and quick games start
            // at the second.
            game.isFirstInnings = (matchMode == 0);
            // The user bats now when a one day game has them batting first, or when a second-half
            // game has the user's side not having batted first.
            game.isUserBatting = ((matchMode == 0 && battingFirst) || (matchMode == 1 && !battingFirst));
            game.battingSide = game.isUserBatting ? 0 : 1;
            game.maxOvers = overCount;
            game.ballsBowled = ballsBowled;
            game.teamNames[0] = teamNames[teams[0]];
            game.teamNames[1] = teamNames[teams[1]];
            game.teamCodes[0] = teamCodes[teams[0]];
            game.teamCodes[1] = teamCodes[teams[1]];
            // The array itself is shared, so wicket changes in the game also change wickets here.
            game.wicketsLost = wickets;
            game.formBonus[0] = teamRatings[teams[0]];
            game.formBonus[1] = teamRatings[teams[1]];

            if (game.isFirstInnings) {
                // A new one day match starts both teams on zero.
                game.teamScores[1] = game.teamScores[0] = 0;
            } else {
                // The side batting now gets the second-innings score and the other keeps the
                // first-innings total as its score.
                if (game.isUserBatting) {
                    game.teamScores[1] = firstInningsTotal;
                    game.teamScores[0] = secondInningsTotal;
                } else {
                    game.teamScores[0] = firstInningsTotal;
                    game.teamScores[1] = secondInningsTotal;
                }
            }

            game.strikerIndex = strikerIndex;
            game.nonStrikerIndex = nonStrikerIndex;
            // A 70 by 30 scoreboard box prepared with the batting team's code and an "Over" label
            // for the game to show.
            game.spareImage = Image.createImage(70, 30);

            tickCounter ++;
            repaint();
            serviceRepaints();
            Thread.sleep(50);

            Graphics g = game.spareImage.getGraphics();
            g.setColor(0x949494);
            g.fillRect(0, 0, 70, 30);
            g.setColor(0x606060);
            g.fillRect(2, 2, 66, 26);
            drawText(game.teamCodes[game.battingSide] + " : ", g, 5, 5);
            drawText("Over : ", g, 5, 17);
            tickCounter ++;
            repaint();
            serviceRepaints();
            Thread.sleep(50);
        } catch (final Exception e) {
            errorAlert.setString("3: " + e+""+tickCounter);
            midlet.display.setCurrent(errorAlert);
        }
        // Runs even when the first block failed, so the fielders, sprites and game start are still
        // attempted.
        try {
            initFielders();
            tickCounter ++;
            repaint();
            serviceRepaints();
            loadImages();
            // Hands control to the midlet once the field and images are ready.
            midlet.startGame();


        } catch (final Exception e) {
            errorAlert.setString("4: " + e);
            midlet.display.setCurrent(errorAlert);
        }
    }

    /**
     * Converts the fielder positions chosen on the menu map into game coordinates.
     */
    public final void initFielders() {

        // Scales the 172 pixel menu circle, whose left and top edges are at x 2 and y 20, by 1700
        // / 172, then shifts; for example menu point (53, 69) becomes (504 - 762, 484 - 720) =
        // (-258, -236).
        for (int i = 0; i < 9; i++) {
            game.fielderPositions[i][0] = ((fielderPositions[i][0] - 2) * 1700) / 172 - 762;
            game.fielderPositions[i][1] = ((fielderPositions[i][1] - 20) * 1700) / 172 - 720;
            game.fielderData[i][0] = game.fielderPositions[i][0];
            game.fielderData[i][1] = game.fielderPositions[i][1];
            // Angle from the point (88, 53) to the fielder, as computed by the game canvas.
            game.fielderData[i][2] = game.angleBetween(88, 53, game.fielderData[i][0], game.fielderData[i][1]);
            game.fielderStates[i][0] = 0;
            // Adding 23 and dividing by 45 splits the angle into eight directions, each centred on
            // a multiple of 45: 90 gives (113 % 360) / 45 = 2 and 350 gives 373 % 360 / 45 = 0.
            game.fielderStates[i][1] = (byte) (((game.fielderData[i][2] + 23) % 360) / 45);
            game.fielderData[i][3] = game.fielderStates[i][1];
            game.fielderData[i][4] = 0;
            // Slots 5 to 8 start as copies of the position and slots 9 to 13 at zero before play
            // begins.
            game.fielderData[i][5] = game.fielderData[i][0];
            game.fielderData[i][6] = game.fielderData[i][1];
            game.fielderData[i][7] = game.fielderData[i][0];
            game.fielderData[i][8] = game.fielderData[i][1];
            game.fielderData[i][9] = 0;
            game.fielderData[i][10] = 0;
            game.fielderData[i][11] = 0;
            game.fielderData[i][12] = 0;
            game.fielderData[i][13] = 0;

            game.fielderPositions[i][0] = game.fielderData[i][0];
        }

    }

    /**
     * Draws one frame of a horizontal strip of equally wide frames.
     * @param gc
     * @param image
     * @param frameNum number of frame 0..n
     */
    private void drawSprite(final Graphics gc, final Image image, final int frameNum, final int x, final int y, final int w, final int h) {
        // Clips to one w by h cell and shifts the strip left by frameNum * w, so only that frame
        // shows; frame 3 of a 35 pixel strip is drawn at x - 105.
        gc.setClip(x, y, w, h);
        gc.drawImage(image, x - frameNum * w, y, Graphics.TOP | Graphics.LEFT);
    }
    // -- END DRAWSPRITE ----------------------------------------------------

    /**
     * Sine of x degrees scaled by 16384, read from a quarter-wave table.
     * @param x angle in degrees
     */
    public final int sine(int x) {
        // Folds the angle into 0 to 360: -30 becomes -30 % 360 + 360 = 330, and 360 itself is
        // kept.
        if (x < 0) {
            x = x % 360 + 360;
        } else if (x > 360) {
            x = x % 360;
        }

        // Mirrors the quarter wave: 120 reads entry 60, 200 returns -sinTable[20] and 330 returns
        // -sinTable[30], -8192 or -0.5.
        if (x < 91) {
            return sinTable[x];
        } else if (x < 181) {
            return sinTable[180 - x];
        } else if (x < 271) {
            return -sinTable[x - 180];
        } else {
            return -sinTable[360 - x];
        }
    }
    // -- END SINE ----------------------------------------------------------

    /**
     * Cosine of x degrees scaled by 16384.
     * @param x angle in degrees
     */
    public final int cosine(final int x) {
        // Uses cos(x) = sin(90 - x); for example cosine(60) is sine(30), 8192 or 0.5, and a
        // negative result is folded by sine.
        return sine(90 - x);
    }
    // -- END COSINE --------------------------------------------------------

    /**
     * Width in pixels of the given text in the bitmap font.
     * @param str
     */
    public final int measureText(final byte[] str) {
        // Counts 3 pixels for a space and the glyph width plus one for every other character; the
        // caller passes text already converted to bytes.
        int width = 0;

        for (int i = 0; i < str.length; i++) {
            if (str[i] == 0x20) {
                width += 3; // space
            } else {
                width += glyphWidths[str[i] - 33] + 1;
            }
        }
        return width;
    }
    // -- END MEASURETEXT ---------------------------------------------------

    /**
     * Draws text with the bitmap font; a newline starts a new line at x.
     * @param text
     * @param x
     * @param y
     * @param g graphics context
     */
    public final void drawText(final String text, final Graphics g, int x, int y) {
        // Kept so a newline returns to the starting column.
        final int xStart = x;
        final byte[] buffer = text.getBytes();
        // Character index
        int charIndex = 0;


        // Draw string
        for (int i = 0; i < buffer.length; i++) {
            // Glyph index: character code minus 33, so '!' is 0 and 'A' is 32.
            charIndex = buffer[i] - 33;

            switch (buffer[i]) {
                case 0x0A: // new line
                    // Each line is 11 pixels below the last, leaving 3 pixels under the 8 pixel
                    // glyphs.
                    y += 11;
                    x = xStart;
                    break;
                case 0x20: // space
                    x += 3;
                    break;
                default:
                    // Clips to one glyph cell so only that character of the font image is drawn.
                    g.setClip(x, y, glyphWidths[charIndex], 8);
                    // The font image holds 8 by 8 cells in columns of 16: index 32 ('A') is column
                    // 2, row 0, so the image is drawn 16 pixels left, and index 15 ('0') is column
                    // 0, row 15, drawn 120 pixels up.
                    g.drawImage(fontImage, x - (charIndex >> 4) * 8, y - (charIndex - ((charIndex >> 4) << 4)) * 8, Graphics.TOP | Graphics.LEFT);
                    x += glyphWidths[buffer[i] - 33];
                    break;
            }
        }
    }
    // -- END DRAWTEXT -------------------------------------------------------------

}
