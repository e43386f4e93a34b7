/*
 * Runs a cricket match on a 176×208 layout centred on the display. startGame starts a thread whose
 * loop calls updateState, repaints and, once deliveryEnded is set, calls endDelivery, with a sleep
 * between frames. The byte state selects the stage: intro (-1), text screens (0, 1), aiming (2),
 * run-up (3), ball in play unhit (4) or hit (5), outcome (6), innings end (7), result (8) and over
 * summary (9). keyPressed moves between stages and queues strokes. Ball flight uses whole-degree
 * angles with sine and cosine scaled by 16384, in segments that updateBall, applyShot and moveBall
 * restart. All 16 sprite positions live in fielderPositions, which paint sorts by y, and
 * drawScreen paints text screens into backgroundImage for paint to show later.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class CricketCanvas  extends GameCanvas implements Runnable
{
    /**
     * Refreshed from getWidth in the constructor, in sizeChanged and at the start of every paint,
     * so drawing code reads it without asking the canvas.
     */
    public int screenWidth;
    public int screenHeight;
    
    /**
     * Written by pause and resume inside a lock, and read without one by the game loop and
     * keyPressed; volatile makes the loop see a change made on the event thread.
     */
    private volatile boolean paused;
    private Random random;
    /**
     * Milliseconds left of the 60 ms frame budget after the update and repaint; run sleeps only
     * when it is positive.
     */
    public long frameTime;
    /**
     * Offsets that centre the fixed 176×208 layout; a 240×320 display gives 32 and 56, and they
     * are negative on smaller screens.
     */
    public int offsetX,offsetY;
    /**
     * Shared counter whose meaning follows state: intro walk frame in -1, aim countdown from 360
     * in 2, distance along the ball's current segment in 3 to 5, frames of the outcome, end and
     * summary stages in 6 to 9, and throw frames in moveBall. planStroke borrows it and puts it
     * back to 0.
     */
    public int frameCounter;
    /**
     * 184320 divided by the segment length; 184320 is 180 shifted left by 10, so
     * (frameCounter*angleStep)>>10 runs from 0 to 180 degrees over a segment. A segment of 360
     * gives 512.
     */
    public int angleStep;
    /**
     * plannedFrame is the ballFrames value on which the computer batsman starts plannedShot;
     * ballFrames counts updateBall steps since endDelivery last zeroed it.
     */
    public int plannedFrame,ballFrames,plannedShot;
    /**
     * Y centre of the aiming ellipse while the user bowls; the automatic drift keeps it between 54
     * and 92, and keys -1 and -2 move it by 2 within 58 to 98.
     */
    public int aimHeight;
    /**
     * Degrees around the aiming ellipse, advanced by 7 on each aiming frame.
     */
    public int aimAngle;
    /**
     * +1 or -1, flipped when aimHeight reaches either end of its automatic drift.
     */
    public int aimStep;
    /**
     * Aim countdown value at which the ball is released; 0 until a second fire press sets it.
     */
    public int releaseFrame;
    /**
     * Peak height of the current ball segment in pixels: 70 for the fall after release, then set
     * by the pitch, a stroke, a bounce or a throw.
     */
    public int arcHeight;
    /**
     * Length of the current ball segment in the units frameCounter counts; 0 means the ball has
     * stopped, and during a throw it is the number of frames.
     */
    public int ballDistance;
    /**
     * Direction of travel in whole degrees, with 0 along +x and 90 along +y (down the screen,
     * towards the bowler), so 270 heads to the keeper; checkCatch acts only above 180.
     */
    public int ballAngle;
    /**
     * Run-up stage within state 3: 0 pans the view to the bowler, 1 and 2 play the run-up strips,
     * 3 is the release; updateBall sets 5 so drawBowler shows a caught-and-bowled pose.
     */
    public int deliveryPhase;
    /**
     * Throw direction from startThrow, ±1024 on the longer axis and scaled on the other; moveBall
     * shifts the product right by 7, so the ball moves 8 px a frame on that axis.
     */
    public int dx,dy;
    /**
     * Ball offset from the boundary centre (88,130), kept for the boundary test in updateBall.
     */
    public int boundaryDx,boundaryDy;
    
    /**
     * Current batsman animation: 0 idle, 1 to 9 the strokes on number keys, 10 a stroke that
     * cannot connect because shotQueued stays false, 11 a sidestep. It indexes the per-kind tables
     * below.
     */
    public int shotKind;
    /**
     * Result of the delivery, read by paint, drawUmpire, drawScreen and the state 6 rules;
     * updateState clears it when state 6 ends, after swapStrikers has read it.
     */
    public int outcome;
    /**
     * Run-up clock: paint adds 6 per frame in deliveryPhase 0 to 2, and updateState steps it
     * during the release. In phases 1 and 2 it stays a multiple of 6, which the equality tests
     * against 60 and 102 need.
     */
    public int timer;
    /**
     * Batsman animation clock, advanced by updateShot on every update and set to 0 when a stroke
     * or sidestep starts; applyShot tests a stroke when it reaches 4.
     */
    public int ticks;
    /**
     * contactHeight is the ball height where the bat met it (negative above the ground); runsToRun
     * is the runs still to animate; pendingRuns is what endDelivery adds to the score.
     */
    public int contactHeight,runsToRun,pendingRuns;
    /**
     * runState 0 shows the batsmen standing and 2 the running animation; runFrame counts 0 to 45
     * within one run.
     */
    public int runState,runFrame;
    /**
     * Pose in keeperSprite: 0 at rest, 1 and 2 alternate while shuffling, 3 and 4 while taking a
     * throw.
     */
    public int keeperFrame;
    /**
     * -1 makes the first fire press at state 0 show the batting line-up before bowler selection;
     * any other value goes straight to selection.
     */
    public int introStage;
    /**
     * Left edge of the last batsman or walker frame drawn; updateShot also sets it to batterX when
     * an animation ends.
     */
    public int spriteX;
    /**
     * Sidestep chosen by planStroke for the computer batsman: -1, 0 or +1; updateShot clears it
     * once the sidestep is done.
     */
    public int stepDirection;
    /**
     * Ball position where the camera locks, set when a stroke connects or when an unhit ball
     * passes y 54; paint keeps the ball at that screen spot, and a wide's extra runs are measured
     * from it.
     */
    public int pressX,pressY;
    /**
     * Ground position of the ball and its height. updateBall keeps the height negative above the
     * ground (sprite y is ballY + ballHeight), while moveBall keeps it positive (sprite y is ballY
     * - ballHeight).
     */
    public int ballX,ballY,ballHeight;
    /**
     * 0 or 1, the side batting, with 1 - battingSide fielding; startInnings makes side 0 bat
     * whenever the user bats, so side 0 is always the user's team.
     */
    public int battingSide;
    /**
     * Batsman centre x, 93 at rest; each sidestep moves it 12 px and endDelivery puts it back.
     */
    public int batterX;
    /**
     * Reused point: the aim of the delivery before release, the landing point after a stroke, the
     * goal of a fielder's second leg, and the throw destination in startThrow, where targetY 23
     * marks the keeper's end.
     */
    public int targetX,targetY;
    /**
     * From the bowler's style: spinDirection times 16 degrees is the turn at the pitch, and
     * spinLevel 1 to 3 lengthens and raises the bounce after it.
     */
    public int spinDirection,spinLevel;
    /**
     * Where the ball's shadow is drawn; updateBall and moveBall offset it from the ball by a
     * quarter of the height.
     */
    public int shadowX,shadowY;

    /**
     * Start of the current ball segment; each step's position is computed from it and frameCounter
     * rather than from the previous step.
     */
    public int originX,originY;
    /**
     * Swap buffer for the draw-order sort in paint.
     */
    public int[] sortTemp;
    /**
     * Stage number that updateState and paint branch on each frame; keyPressed moves it on fire
     * presses.
     */
    public byte state;
    /**
     * Fielding side's player index of the bowler, kept in 1 to 10 by every selection path; index 0
     * is never offered.
     */
    public byte bowlerIndex;
    /**
     * Batting side's player indices of the two batsmen; they swap on odd runs and at the end of an
     * over.
     */
    public byte strikerIndex;
    public byte nonStrikerIndex;
    
    /**
     * Pose in bowlerCatchSprite: -1 none, 0 to 2 while taking a throw, or 3 minus height/24 for a
     * caught-and-bowled.
     */
    public byte bowlerCatchFrame;
    /**
     * Legal balls bowled this innings; wides do not count.
     */
    public byte ballsBowled;
        
    public String[] teamNames;
    /**
     * Each code must be 3 characters, because drawScorePanel keeps exactly the first 6 characters
     * of "code : ".
     */
    public String[] teamCodes;
    public String commentary;
    /**
     * [side][player]; catches by the keeper are credited to player 0, and bowler selection offers
     * players 1 to 10.
     */
    public String[][] playerNames;
    
    /**
     * True until nextInnings; decides which scorecard the intro ends on and whether the end of the
     * innings starts the chase or the result.
     */
    public boolean isFirstInnings;
    /**
     * Whether the user bats this innings; nextInnings flips it, and it decides who aims, who plans
     * strokes and which keys act.
     */
    public boolean isUserBatting;
    /**
     * Set by the ball, catch and throw code; run calls endDelivery after that frame's repaint, and
     * endDelivery clears it.
     */
    public boolean deliveryEnded;
    /**
     * True once a stroke that can connect is queued; applyShot connects only while it is true, and
     * it keeps the stroke window from reopening.
     */
    public boolean shotQueued;
    /**
     * Sidestep flags: shiftLeft is the direction, shiftUsed blocks a new sidestep or stroke until
     * updateShot ends the current one, and canShift is true while the incoming ball is between y
     * 136 and 200.
     */
    public boolean shiftLeft = false,shiftUsed = false,canShift = false;
    /**
     * Pause-menu choice: false is Resume, true is Exit.
     */
    public boolean exitSelected = false;
    /**
     * [side][player]; endDelivery marks the striker on a wicket.
     */
    public boolean[][] dismissed;
    /**
     * Set when the second innings ends; drawScreen(4) reads it.
     */
    public boolean userWon;
    /**
     * False until the current ball first pitches or, after a stroke, first lands; startThrow sets
     * it too.
     */
    public boolean landed;
    /**
     * bowled draws the fallen stumps; swingReady is the stroke window for the number keys;
     * trailing makes paint move the camera.
     */
    public boolean bowled,swingReady,trailing;
    /**
     * Set by the first fire press in state 2. When the user bowls it starts the aim countdown;
     * otherwise the ball is delivered on the next update.
     */
    public boolean bowlingStarted;
    /**
     * True once positionFielders has sent the fielders; state 4 updates fielders only then, while
     * state 5 always does.
     */
    public boolean fieldersRunning;
    /**
     * Set by a fielder's throw animation; from then on moveBall moves the ball instead of
     * updateBall.
     */
    public boolean throwing;
    
    /**
     * Wickets per side; the innings ends when a side has 10.
     */
    public byte wicketsLost[];
    /**
     * Overs per innings; the innings ends after maxOvers*6 legal balls.
     */
    public byte maxOvers;    
    /**
     * Walk frames of comingInSprite for the intro and dismissal screens: start x shifted by 125,
     * with comingInOffsetsX as the anchor correction. goingOutFrameX and goingOutOffsetsX serve
     * goingOutSprite.
     */
    public byte[] comingInFrameX = 
    {
		-125,-113, -97, -85, -71, 	-58, -42, -30, -15, -1, 	14, 27, 39, 54, 69, 82, 96, 111,126
	};
    /**
     * drawDismissal reads entries walkFrame%14 and the one after it, so 14 frames need these 15
     * entries.
     */
    public byte[] goingOutFrameX = 
    {
		-125,-114, -103, -88, -74, -62,-51, -40, -27, -15, -5, 6, 18, 29, 39
	};
    public byte[] comingInOffsetsX = 
    {
		-1, -1, -1, -2, -3, -2, -1, -1, -2, -3, -3, -1, -3, -3, -2, -2, -2, -3
	};
	
    public byte[] goingOutOffsetsX = 
    {
		-1, -1, 1, 2, 0, -2, -1, 0, 0, 0, -1, 0, -1, -1
	};
    /**
     * Extra drop of the batsman's base line per shot kind, added to 64 when a stroke starts.
     */
    public byte[] shotBaseY = 
    {
		0, 0, 10, 10, 8, 10, 8, 12, 16, 7, 11, 0
	};
    /**
     * Height of each kind's strip in batsmanFrames; a frame is clipped from batterBaseY minus this
     * height down to batterBaseY.
     */
    public byte[] shotHeights = 
    {
		53, 63, 57, 56, 64, 64, 70, 63, 74, 65, 72, 55
	};
    /**
     * Per kind and frame, how far left of batterX the frame's centre sits; each row has one entry
     * per frame, one fewer than the kind's shotFrameOffsets row.
     */
    public byte[][] shotBaseX = 
    {
		{0, 4}, 
		{8,5,8,11,14,8}, 
		{1,2,1}, 
		{3,3,6,12,-3,-12}, 
		{0,1,3,11,7,0}, 
		{3,0,0,8,0,-9},
		{3,0,5,0,0,-4}, 
		{5,13,7,12,12,16},
		{3,0,0,3,5,4},
		{2,3,1,1,2,-6}, 
		{5,5},
		{2,1,7}
		
	};
    /**
     * Frame start x in the fielder strips for facings 0 and 4; diagonalFrameOffsets serves 1, 3, 5
     * and 7.
     */
    public short[] sideFrameOffsets = 
    {
		0, 18, 46, 78, 97, 135, 155, 177, 205, 241, 271, 295, 317, 352
	};
    public short[] diagonalFrameOffsets = 
    {
		0, 23, 44, 79, 100, 130, 150, 172, 196, 226, 258, 282, 318, 352
	};
    /**
     * Bowler strip for run-up phase 1; runUpFrameOffsets covers runUpSprite in phases 2 and 3.
     */
    public short[] bowlerFrameOffsets = 
    {
		0, 28, 60, 91, 122, 155, 188, 222, 256, 290, 325, 360
	};
    public short[] runUpFrameOffsets = 
    {
		0, 32, 64, 95, 123, 150, 177, 208, 240, 276, 308, 338, 377, 415
	};
	/**
	 * Frame start x in batsmanFrames[kind]. A row of n entries holds n-1 frames, and updateShot
	 * ends kinds other than 0 and 2 when ticks reaches n-1, so adding a frame lengthens that
	 * stroke.
	 */
	public short[][] shotFrameOffsets = 
	{
		{0,30,68},
		{0,38,71,105,145,194,226},
		{0,31,56,85},
		{0,34,64,92,142,166,209},
		{0,26,48,71,118,154,176},
		{0,34,59,84,123,142,177},
		{0,32,61,99,129,158,187},
		{0,38,90,120,152,186,233},
		{0,40,83,121,159,194,229},
		{0,32,62,91,119,145,176},
		{0,37,72},
		{0,31,58,87}
	};
	
    /**
     * Stroke windows for kinds 1 to 9 in column kind-1, row 0 the minimum and row 1 the maximum;
     * applyShot tests them and planStroke uses the y and z ones to choose strokes. Kind 1, for
     * example, needs the ball from batterX-33 to batterX-17.
     */
    public byte[][] shotRangeX = {{-33,-17,-1,-33,-17,-7,-31,-22,-9},{-17,-1,15,-15,7,13,-16,-9,13}};
    public byte[][] shotRangeY = {{54,58,54,56,62,59,58,62,58},{66,76,74,70,78,76,70,80,74}};
    /**
     * Window for the drawn ball y, ground y plus height, which applyShot reads from
     * fielderPositions[12][1]; kind 1 needs 28 to 43.
     */
    public byte[][] shotRangeZ = {{28,52,54,28,28,50,42,54,42},{43,74,70,44,44,70,62,75,64}};
	
    /**
     * Batsman's base line on screen; 64 at rest.
     */
    public int batterBaseY;
    /**
     * Translation applied to the field view, including the centring offsets once paint has added
     * them.
     */
    public int dragX = 0,dragY = 0;
    /**
     * Field coordinates of the screen's top-left corner; every clipped draw restores the clip to
     * this rectangle, and drawCroppedImage culls frames against it.
     */
    public int cameraX,cameraY;
    /**
     * Clip size for the field view; equals the screen size.
     */
    public int viewWidth,viewHeight;
    /**
     * Loop counter shared by resetMatch, paint, drawPlayerList and drawScreen; each sets it before
     * its own loop, so none of them may be called from inside another's loop.
     */
    public int loopIndex = 0;
    
    /**
     * formBonus is per side and adds to stroke length in applyShot; teamScores holds each side's
     * total, extras included.
     */
    public int[] formBonus,teamScores;
    /**
     * drawOrder[i] is {sort y, sprite slot}, rebuilt each paint. fielderData[f] for fielders 0 to
     * 8: 0 and 1 home position, 3 home facing, 4 leg progress, 5 and 6 leg start, 7 and 8 leg end,
     * 9 leg length, 10 animation frame, 11 and 12 step per unit of progress times 1024, 13 step
     * counter.
     */
    public int[][] drawOrder,fielderData;
    /**
     * runs[side] holds each batsman's score in columns 0 to 10 and extras in column 11.
     */
    public int[][] fielderPositions,runs;
    /**
     * bowlingStyles index the style names in drawScreen(2). fielderStates[f] is {mode, facing 0 to
     * 7, chase-on flag}, with mode 0 idle, 1 running, 2 waiting for the ball and 3 throwing.
     */
    public byte[][] bowlingStyles,batterAverages,fielderStates;
    
    /**
     * Score lines rebuilt in place by drawScorePanel after the fixed prefixes startInnings writes.
     */
    public StringBuffer[] scoreLines;
    /**
     * batsmanFrames is indexed by shot kind and fielderSprites by facing.
     */
    public Image comingInSprite,backgroundImage,fontImage,grassTile,batsmanFrames[],cursorImage,entryImage,runningSprite,umpireImage,fielderSprites[],umpireSignals,stumpSprite,bowlerSprite,keeperSprite,pitchImage,runnerImage,pointerImage,runUpSprite,bowlerCatchSprite,ballImage,goingOutSprite,duckSprite,spareImage;    
    /**
     * Per-slot draw switch for the 16 fielderPositions slots; slot 12, the ball, is hidden from
     * the end of one delivery until the next release.
     */
    public boolean[] spriteVisible;
    
    /**
     * Sine of each whole degree 0..90 scaled by 16384; for example, sineTable[30] is 8192.
     * sine() mirrors it over all four quadrants and arcSine searches it backwards, so the
     * values must keep rising.
     */
    public final short[] sineTable = 
    {
			0 , 286 , 572 , 857 , 1143 , 1428 , 1713 , 1997 , 2280 , 2563 
			, 2845 , 3126 , 3406 , 3686 , 3964 , 4240 , 4516 , 4790 , 5063 , 5334 
			, 5604 , 5872 , 6138 , 6402 , 6664 , 6924 , 7182 , 7438 , 7692 , 7943 
			, 8192 , 8438 , 8682 , 8923 , 9162 , 9397 ,9630 , 9860 , 10087 , 10311 
			, 10531 , 10749 , 10963 , 11174 , 11381 , 11585 , 11786 , 11982 , 12176 , 12365 
			, 12551 , 12733 , 12911 , 13085 , 13255 , 13421 , 13583 , 13741 , 13894 , 14044 
			, 14189 , 14330 , 14466 , 14598 , 14726 , 14849 , 14968 , 15082 , 15191 , 15296 
			, 15396 , 15491 , 15582 , 15668 , 15749 , 15826 , 15897 , 15964 , 16026 , 16083 
			, 16135 , 16182 , 16225 , 16262 , 16294 , 16322 , 16344 , 16362 , 16374 , 16382 
			,16384 
	};
    /**
     * For each whole degree 0 to 45, a rising ratio scaled by 1024 that ends at 1024; angleBetween
     * searches it the way arcSine searches sineTable.
     */
    public final short atanTable[] = {0, 18, 36, 54, 72, 90, 108, 126, 144, 162, 181, 199, 218, 236, 255, 274, 294, 313, 333, 353, 373, 393, 414, 435, 456, 477, 499, 522, 544, 568, 591, 615, 640, 665, 691, 717, 744, 772, 800, 829, 859, 890, 922, 955, 989, 1024};
    /**
     * Advance of each character code from 33 to 122, stored at index code minus 33.
     */
    public byte glyphWidths[] = {
      3, 4, 6, 6, 7, 7, 2, 4, 4, 6
      , 6, 3, 5, 3, 4, 6, 4, 6, 6, 6
      , 6, 6, 6, 6, 6, 3, 3, 5, 5, 5
      , 6, 7, 6, 6, 6, 6, 6, 6, 6, 6
      , 3, 5, 7, 5, 8, 7, 7, 6, 7, 6
      , 5, 7, 6, 7, 8, 7, 7, 6, 4, 4
      , 4, 4, 7, 3, 6, 6, 5, 6, 6, 4
      , 6, 6, 3, 4, 6, 3, 8, 6, 6, 6
      , 6, 5, 5, 4, 6, 6, 8, 6, 6, 6};
    /**
     * Gives access to sound, vibration, the effect switches in gameEffect and the menu.
     */
    public CricketMidlet midlet;

    /**
     * Thread of the running loop; run exits once this field no longer names it.
     */
    public Thread thread;
    /**
     * Puts sprite slots 9 to 15 at their start spots, makes every slot but the ball visible, and
     * clears the delivery counters; nextInnings calls it before the second innings, and
     * resetFielders handles fielders 0 to 8.
     */
    public final void resetMatch()
    {
        paused = false;
        // Slot 9 bowler, 10 keeper, 11 umpire, 12 ball, 13 batsman, 14 runners, 15 stumps; their y
        // values are also the keys paint sorts the drawing order by.
        fielderPositions[9][0]=55;
        fielderPositions[9][1]=306;
        fielderPositions[10][0] =  88;
        fielderPositions[10][1] =  35;
        fielderPositions[11][0]=88;
        fielderPositions[11][1]=220;
        fielderPositions[12][0]=55;
        fielderPositions[12][1]=135;
        fielderPositions[13][0] =  93;
        fielderPositions[13][1] =  64;
        fielderPositions[14][0]=128;
        fielderPositions[14][1]=204;
        fielderPositions[15][0]=88;
        fielderPositions[15][1]=53;
        loopIndex = 15;
        while (loopIndex >= 0)
        {
            spriteVisible[loopIndex] = true;
            loopIndex--;
        }
        swingReady = false;
        spriteVisible[12] = false;
        trailing = false;
        bowlingStarted = false;
        deliveryEnded = false;
        batterX = 93;
        angleStep = 0;
        aimAngle = 220;
        bowlerCatchFrame=-1;
        ticks = 0;
        aimStep = 1;
        aimHeight = 63;
        releaseFrame = 0;
        frameCounter = 0;
        deliveryPhase = 0;
        shotKind = 0;
        batterBaseY = 64;
        spriteX = 93;
        shadowX = 72;
        shadowY = 187;
        pendingRuns = 0;
    }

    /**
     * Sets up the innings and then starts the loop thread. Calling it again replaces thread, so
     * the old loop ends after its current frame; an exception is dropped and leaves no thread
     * started.
     */
    public final void startGame()
    {
        try
        {
            startInnings();
            thread = new Thread(this);
            thread.start();
        }
        catch (Exception ex)
        {
        }

    }

    /**
     * Sums a side's batsmen in columns 0 to 10, leaving out the extras in column 11; drawScreen(4)
     * uses it for a margin in runs.
     */
    public final int totalRuns(int side)
    {
        int total = 0;
        for (int a = 0; a < 11; a++)
        {
            total += runs[side][a];
        }
        return total;
    }

    /**
     * Picks the batting side from isUserBatting, seeds the first delivery's aim, and starts the
     * intro at state -1. When the computer bowls the aim is random within x 58 to 107 and y 56 to
     * 95; when the user bowls it starts at (68,90).
     */
    private void startInnings()
    {
        if (isUserBatting)
        {
            battingSide =0;
            targetX = 58 + Math.abs(random.nextInt()%50);
            targetY = 56 + Math.abs(random.nextInt()%40);
        }
        else
        {
            battingSide=1;
            targetX = 68;
            targetY = 90;
        }
        // The 3-character code plus " : " gives the 6-character prefix drawScorePanel keeps.
        scoreLines[0] = new StringBuffer(teamCodes[battingSide]+" : ");
        scoreLines[1] = new StringBuffer("Over : ");
        bowlerIndex = 1;
        // The intro counts frameCounter up from 0, which resetMatch or the field's initial value
        // supplies.
        state = -1;
    }

    /**
     * Swaps sides and roles, restarts the counts for the chase and starts its intro; with
     * isFirstInnings false, the next innings end decides the match.
     */
    private void nextInnings()
    {
        resetMatch();
        battingSide = 1 - battingSide;
        ballsBowled = 0;
        strikerIndex = 0;
        nonStrikerIndex = 1;
        bowlerIndex = 1;
        runState = 0;
        isFirstInnings = false;
        isUserBatting = !isUserBatting;
        startInnings();
    }

    /**
     * Changes ends after an over and shows the over summary drawn into backgroundImage; state 9
     * lasts until frameCounter passes 55, and introStage 2 then sends the next fire press straight
     * to bowler selection.
     */
    private void swapStrikers()
    {
        byte b = strikerIndex;
        strikerIndex = nonStrikerIndex;
        nonStrikerIndex = b;
        state = 9;
        drawScreen(3);
        frameCounter = (outcome == 0) ? 55 : 86;
    }

    public final void run()
    {
            // The loop ends once stopThread clears thread or a new startGame replaces it. Paused
            // frames skip both the update and the sleep.
            Thread curr=Thread.currentThread();
                while (curr==thread)
            {
              long frameStart=System.currentTimeMillis();
              if(!paused)
              {
                updateState();
                // serviceRepaints waits for paint to run, so paint's changes to timer and
                // frameCounter are made before endDelivery and the next update.
                repaint();
                this.serviceRepaints();
                if (deliveryEnded)
                {
                     endDelivery();
                }
               System.gc();
                 // each frame lasts at least 60 ms
                try
                    {
                    frameTime=60-(System.currentTimeMillis()-frameStart);
                        if(frameTime>0)
                        {
                        Thread.sleep(frameTime);
                        }
                    }
                    catch(Exception e)
                    {

                    }
              }
            }
            // Runs once the loop has ended, stopping the sound.
            midlet.sound.stopShot();
    }
    /**
     * Advances one frame: updateShot runs in every state, then the current stage's rules. Most
     * stages count frameCounter to a limit, while state 3 reads timer, which paint advances.
     */
    public final void updateState()
    {
        updateShot();
        switch (state)
        {
            case 6:
                frameCounter++;
                if (frameCounter > 55)
                {
                    bowlingStarted = false;
                    state = 2;
                    // Aim start for the next delivery; aimAngle 100 gives 100 % 13 = 9, so
                    // aimHeight is 70 + 18 = 88.
                    aimAngle = Math.abs(random.nextInt())%360;
                    aimHeight = 70 + (aimAngle%13 << 1);
                    releaseFrame = 0;
                    aimStep = 1;
                    // Aim countdown; with no second fire press the ball is released when it
                    // reaches releaseFrame 0.
                    frameCounter = 360;
                    // One or three runs leave the batsmen at swapped ends; runs off a wide do not
                    // swap them.
                    if ((pendingRuns == 1 || pendingRuns == 3) && outcome != 4)
                    {
                        byte b = strikerIndex;
                        strikerIndex = nonStrikerIndex;
                        nonStrikerIndex = b;
                    }
                    pendingRuns =0;
                    if (outcome == 1)
                    {
                        if (wicketsLost[battingSide] < 10)
                        {
                            // Batsmen come in by index, so the next is the higher of the two
                            // current indices plus 1; with 2 out and 3 at the other end, 4 comes
                            // in.
                            strikerIndex = (byte) ((strikerIndex > nonStrikerIndex) ? strikerIndex + 1 : nonStrikerIndex + 1);
                        }
                        else
                        {
                            state =  7;
                            frameCounter = 0;
                            if (!isFirstInnings)
                            {
                                userWon = !isUserBatting;
                            }
                            drawScreen(6);
                        }
                    }
                    // The innings ends on the last ball or, in the second innings, once the
                    // chasing side passes the target, which is checked first so that passing it
                    // on the last ball still wins. If the second innings ends any other way the
                    // bowling side wins, so userWon is true when the user was bowling. The state
                    // != 7 checks stop an all-out finish from drawing the result twice.
                    if (teamScores[battingSide] > teamScores[1 - battingSide] && !isFirstInnings&&state != 7)
                    {
                        state =  7;
                        frameCounter = 0;
                        userWon = isUserBatting;
                        drawScreen(6);
                    }
                    else if (ballsBowled == maxOvers * 6&&state != 7)
                    {
                        state =  7;
                        frameCounter = 0;
                        if (!isFirstInnings)
                        {
                            userWon = !isUserBatting;
                        }
                        drawScreen(6);
                    }
                    // swapStrikers reads outcome, so it must run before outcome is cleared. The
                    // state != 7 guard also means fewer than maxOvers*6 balls are bowled whenever
                    // the over summary, which divides by the balls left, is drawn.
                    if (ballsBowled % 6 == 0 && outcome != 4&&state != 7)
                    {
                        swapStrikers();
                    }
                    outcome = 0;
                }
                break;

            case 2:
                if (bowlingStarted)
                {
                    if (frameCounter > releaseFrame && !isUserBatting)
                    {
                        frameCounter--;
                        // The aim moves round an ellipse about (88, aimHeight), 25 px each way
                        // across and 4 px each way up and down.
                        aimAngle = (aimAngle + 7);
                        targetX = 88+(25*cosine(aimAngle)>>14);
                        targetY = aimHeight+(sine(aimAngle)>>12);
                        // As 7 and 45 share no factor, this is true within 45 frames and then
                        // every 45; there the angle is folded below 360 and the ellipse's height
                        // moves one step.
                        if (aimAngle % 45 == 0)
                        {
                            aimAngle %= 360;
                            aimHeight += aimStep;
                            if (aimHeight >= 92 || aimHeight <= 54)
                            {
                                aimStep *= -1;
                            }
                        }
                    }
                    else
                    {
                        // When the user bats, this runs on the first update after the fire press.
                        startBowling();
                    }
                }
                break;
            case 3:
                // paint adds 6 to timer per frame, so phase 0 lasts 17 frames, phase 1 10 frames,
                // and phase 2 7 more until timer reaches 102.
                if (deliveryPhase == 0 && timer >= 102)
                {
                    frameCounter = 0;
                    deliveryPhase = 1;
                    timer = 0;
                }
                else if (deliveryPhase == 1 && timer == 60)
                {
                    deliveryPhase = 2;
                }
                else if (deliveryPhase == 2 && timer == 102)
                {
                    deliveryPhase = 3;
                    timer = 0;
                    trailing = false;
                    spriteVisible[12]=true;
                }
                else if (deliveryPhase == 3)
                {
                    // During the release updateBall moves the ball each frame while timer goes 0,
                    // 1, 3, 5, 6, 7; the bowler's y follows as 197 - timer, ending at 190 when
                    // state 4 starts.
                    updateBall();
                    if (timer == 0)
                    {
                        timer++;
                    }
                    else if (timer < 5)
                    {
                        timer += 2;
                        fielderPositions[9][1] = 197 - timer;
                    }
                    else if (timer < 7)
                    {
                        timer++;
                        fielderPositions[9][1] = 197 - timer;
                    }
                    else
                    {
                        state =  4;
                        throwing = false;
                    }
                }
                break;
            case 4:
                // A stroke is tested once, on its fourth tick; planStroke times the computer's
                // strokes for this.
                if (shotKind != 0 && ticks == 4)
                {
                    applyShot();
                }
                // throwing is only set by a fielder's pickup, which in this state follows an unhit
                // ball that went past y 30.
                if (throwing &&ballY < 60)
                {
                    spriteVisible[12]=true;
                    moveBall();
                }
                else
                {
                    updateBall();
                    if (ballY < 70)
                    {
                        // The keeper takes part only once the unhit ball is near the top of the
                        // pitch.
                        checkCatch();
                    }
                }
                if (fieldersRunning)
                {
                        updateFielders() ;
                }
                break;
            case 9:
                frameCounter++;
                if (frameCounter > 55)
                {
                        state = 0;
                        introStage = 2;
                }
                break;
            case 5:
                // Running animation: one run every 46 frames until runsToRun reaches 0.
                if (runState == 2 && runsToRun > 0)
                {
                    runFrame++;
                    if (runFrame == 46)
                    {
                        runFrame = 0;
                        runsToRun--;
                        if (runsToRun == 0)
                        {
                            runState = 0;
                        }
                    }
                }
                // Fielders, the running batsmen and the ball all advance together while the struck
                // ball is in play.
                updateFielders() ;
                if (throwing)
                {
                    spriteVisible[12] = true;
                    moveBall();
                }
                else
                {
                    updateBall();
                    checkCatch();
                }
                break;
            // Holds the last ball's screen for 30 frames before the chase or the result.
            case 7:
                    frameCounter++;
                    if(frameCounter>=30)
                    {
                        if (!isFirstInnings)
                        {
                            state = 8;
                            frameCounter = 0;
                            drawScreen(4);
                            if(midlet.gameEffect[0])
                            midlet.sound.playShot();
                            if(midlet.gameEffect[1])
                            midlet.vibrate();
                        }
                        else
                        {
                            nextInnings();
                        }
                    }
                break;
            case 8:
                    frameCounter++;
                    if(frameCounter>=30)
                    {
                        // The loop ends after this frame, and the menu takes over.
                        stopThread();
                        System.gc();
                        midlet.startMenu();
                    }
                break;
            case -1:
                frameCounter++;
                // The intro lasts 18 frames because paint reads comingInFrameX[frameCounter + 1],
                // which has 19 entries. It is followed by the batting line-up or, at the start of
                // the second innings, the first-innings scorecard.
                if (frameCounter > 17)
                {
                    state =  0;
                    frameCounter = 360;
                    if (isFirstInnings)
                    {
                        drawScreen(1);
                    }
                    else
                    {
                        if (ballsBowled == 0)
                        {
                            drawScreen(0);
                        }
                        else
                        {
                            drawScreen(1);
                        }
                    }
                    break;
                }
                break;
        }
    }

    /**
     * Advances the batsman animation by one tick and ends it on its kind's last frame. If
     * positionFielders has counted runs by then, the running animation starts as the stroke ends.
     */
    public final void updateShot()
    {
        ticks++;
        if (shotKind == 0)
        {
           // Idle wraps ticks at 32; drawSprite shows idle frame ticks/30, so frame 1 shows on
           // ticks 30 and 31 of every 32.
           ticks-=ticks>>5<<5;
        }
        else if (shotKind==11)// sidestep
        {
            // With the 3 px moved by the key press, ticks 1 to 3 add 9 more, a 12 px sidestep,
            // before the batsman returns to idle.
            if(shiftLeft)
            batterX-=3;
            else
            batterX+=3;
            if (ticks >= 3)
            {
                ticks = 0;
                shiftUsed=false;
                shotKind=0;
                ticks = 0;
                spriteX = batterX;
                batterBaseY = 64;
                stepDirection=0;
            }
        }
        else if(shotKind==2)// this shot's frames each last two ticks
        {
             // Kind 2 shows each of its 3 frames for 2 ticks, as drawSprite reads frame ticks>>1.
             if(ticks==6)
             {
                 shotKind=0;
                 ticks = 0;
                 spriteX = batterX;
                 batterBaseY = 64;
                if (runsToRun > 0)
                {
                    runFrame = 1;
                    runState = 2;
                }
                
             }
        }
        else if (ticks == shotFrameOffsets[shotKind].length - 1)
        {
            shotKind = 0;
            ticks = 0;
            spriteX = batterX;
            batterBaseY=64;
            if (runsToRun > 0)
            {
                runFrame = 1;
                runState = 2;
            }
        }
    }
    // Starts the throw of the ball back towards the bowler's or keeper's end
    private void startThrow()
    {
        // Stops every fielder and clears his frame; the caller sets the thrower back to mode 3
        // after this returns.
        for(int w=0;w<9;w++)
        {
            fielderData[w][10]=0;
            fielderStates[w][0]=0;
            fielderStates[w][2]=0;
        }
        // The throw starts 40 px above the ball's ground point, and moveBall subtracts the height
        // from y.
        frameCounter=0;
        originX=ballX;
        originY=ballY-40;
        // A ball fielded beyond y 220 goes to the bowler's end at (60,170); anywhere else it goes
        // to the keeper at (73,23).
        if(ballY>220)
        {
            targetX=60;
            targetY=170;   
        }else
        {
            targetX=73;
            targetY=23;
        }
        // The bowler and keeper move to their receiving spots before the ball arrives.
        fielderPositions[9][0]=73;
        fielderPositions[9][1]=203;
        fielderPositions[10][0]=78;
        fielderPositions[10][1]=48;
        dy=targetY-originY;
        dx=targetX-originX;
        keeperFrame=3;
        bowlerCatchFrame=0;
        landed=true;
        // Scales the direction so the longer axis is ±1024 and sets ballDistance to that axis's
        // length divided by 8, the number of 8 px frames. From a ball at (100,150) the start is
        // (100,110); dy -87 and dx -27 give ballDistance 10, dy -1024 and dx -317, and the flight
        // ends at about (75,30).
        if(Math.abs(dx)>Math.abs(dy))
        {
            if(dx<0)
            {
                ballDistance=-dx>>3;
                dy=-((dy<<10)/dx);
                dx=-1024;
            }else
            {
                ballDistance=dx>>3;
                dy=((dy<<10)/dx);
                dx=1024;
            }
        }else
        {
            if(dy<0)
            {
                ballDistance=-dy>>3;
                dx=-((dx<<10)/dy);
                dy=-1024;
            }else
            {
                ballDistance=dy>>3;
                dx=((dx<<10)/dy);
                dy=1024;
            }
        }
        // The peak is half the frame count, and angleStep gives the same 180-degree sweep that
        // updateBall uses.
        arcHeight=ballDistance>>1;
        angleStep=184320/ballDistance;
        
        
    }

    /**
     * Moves a thrown ball one frame; after the last frame it takes two more calls for the catch
     * poses and then sets deliveryEnded.
     */
    private void moveBall()
    {
        if(frameCounter<ballDistance)
        {
            frameCounter++;
            ballX=originX+((frameCounter*dx)>>7);
            ballY=originY+((frameCounter*dy)>>7);
            // The sine over 0 to 180 is positive, so the height rises and falls back to 0 and is
            // drawn above the ground point.
            ballHeight=arcHeight*sine((angleStep*frameCounter)>>10)>>14;
            fielderPositions[12][1]=ballY-ballHeight;
            fielderPositions[12][0]=ballX;
            shadowX=fielderPositions[12][0]+((ballHeight)>>2);
            shadowY=ballY-((ballHeight)>>2)+20;
       }
        else if(frameCounter==ballDistance)
        {
            spriteVisible[12]=false;
            frameCounter++;
            if(targetY==23)
            {
                keeperFrame=3;
            }else
            {
                bowlerCatchFrame=1;
            }
        }
        else
        {
            spriteVisible[12]=false;
            if(targetY==23)
            {
                keeperFrame=4;
            }else
            {
                bowlerCatchFrame=2;
            }
            deliveryEnded=true;
            
        }
    }
 

    // Simulates the delivery ahead of time to choose the computer batsman's shot and its timing
    private void planStroke()
    {
        int stopped=0;
        frameCounter = 0;
        plannedFrame =0;
        // Works on copies of the segment values, but moves frameCounter, originX, originY and
        // ballY themselves, which are put back after the loop.
        int angle=ballAngle;
        int height=arcHeight;
        int distance=ballDistance;
        int step=angleStep;
        int pos[][]=new int[6 ][3];
        int cnt=0;
        while(stopped==0)
        {
            if(frameCounter<distance)
            {
                plannedFrame++;
                // Steps of 6 as in updateBall, so each pass stands for one updateBall call.
                frameCounter+=6 ;
                // The first segment runs to the pitching point at the real angle. plannedFrame
                // counts once per simulated updateBall call, matching how ballFrames counts
                // during play.
                ballY = originY + ((frameCounter * sine(angle)) >> 14);
            }else
            {
                plannedFrame++;
                // The turn at the pitch repeats updateBall's state-4 formulas; a change to one
                // must be made in both, or the plan will not match the real ball.
                originX+=(frameCounter *cosine(angle))>> 14;
                originY= ballY;
                angle+=spinDirection<<4;
                height=50+(spinLevel*10)+((170-distance)>>2);
                distance=200+(spinLevel*20)+((distance-85)>>1);
                frameCounter=0;
                step = (distance != 0) ? 184320 / distance : 0;
            }
            // Samples are kept while ballY is from 55 to 76, near the batsman, and the simulation
            // stops once the ball passes y 54; pos has room for 6.
            if ((ballY > 76) || (ballY <= 54))
            {
                if (ballY <= 54)
                {
                    stopped = 1;
                    // After subtracting cnt, plannedFrame is the frame number of sample 0.
                    plannedFrame -= cnt;
                }
            }
            else
            {
                pos[cnt][0] = originX + ((frameCounter * cosine(angle)) >> 14);
                pos[cnt][1] = ballY;
                // The third value is the drawn y that applyShot tests through
                // fielderPositions[12][1]: the linear 70 px fall while still in the first segment,
                // otherwise the bounce arc.
                pos[cnt][2] = ballY + ((distance == ballDistance) ? (((frameCounter * 70) / distance) - 70) :(height * sine(180 + ((frameCounter * step) >> 10)) >> 14));
                
                cnt++;
            }
        }
        // Puts back the start of the delivery; these must equal the values startBowling sets.
        frameCounter=0;
        originX=55;
        originY=204;
        ballX=originX;
        ballY=originY;
        // Per sample, up to 6 candidate kinds with their count in slot 6.
        byte[][] opts=new byte[cnt][7];
        for(int w=cnt-1;w>=0;w--)
        {
            opts[w][6]=0;
        }
        byte[] steps=new byte[6];
       
        for (int a=cnt-1;a>=0;a--)
        {
            // Below x 50 or from 108 upwards only kind 10 is allowed. At 50..61 or 103..107 the
            // batsman steps one place (-1 or +1), which moves his centre 12 px from 93. That step
            // becomes stepDirection and triggers the computer's sidestep in updateBall.
            if(pos[a][0]<50  )
            {
                opts[a][opts[a][6]]= 10;
                opts[a][6]++;
                steps[a]=0;
            }else if(pos[a][0]<62)
            {
                steps[a]=-1;
            }else if(pos[a][0]<103 )
            {
                steps[a]=0;
            }else if(pos[a][0]<108)
            {
                steps[a]=1;
            }else
            {
                opts[a][opts[a][6]]= 10;
                opts[a][6]++;
                steps[a]=0;
            }
            int posx=93+(steps[a]*12);
            // Bands by x relative to the batsman's centre pick kinds whose y and z windows, from
            // column kind-1, include the sample; some kinds narrow the x band further. From 33 to
            // 18 px left of centre the kinds are 7, 4, 1 and 8.
            if ((pos[a][0] >= posx - 33) && (pos[a][0] < posx - 17))
            {
				if (pos[a][1] >= shotRangeY[0][6] && pos[a][1] <= shotRangeY[1][6] && pos[a][2] >= shotRangeZ[0][6] && pos[a][2] <= shotRangeZ[1][6])
                {
                    opts[a][opts[a][6]]=7;
                    opts[a][6]++;
				}
				if (pos[a][1] >= shotRangeY[0][3] && pos[a][1] <= shotRangeY[1][3] && pos[a][2] >= shotRangeZ[0][3] && pos[a][2] <= shotRangeZ[1][3])
                {
                    opts[a][opts[a][6]]=4;
                    opts[a][6]++;
				}
                if (pos[a][1] >= shotRangeY[0][0] && pos[a][1] <= shotRangeY[1][0] && pos[a][2] >= shotRangeZ[0][0] && pos[a][2] <= shotRangeZ[1][0])
                {
                    opts[a][opts[a][6]]=1;
                    opts[a][6]++;
				}
				if ((pos[a][0] >= posx - 21) && (pos[a][1] >= shotRangeY[0][7] && pos[a][1] <= shotRangeY[1][7]) && (pos[a][2] >= shotRangeZ[0][7] && pos[a][2] <= shotRangeZ[1][7]))
                {
                    opts[a][opts[a][6]]=8;
                    opts[a][6]++;

				}
				
			}
			else if ((pos[a][0] >= posx - 17) && (pos[a][0] < posx))
            {
				if ((pos[a][0] < posx - 9) && (pos[a][1] >= shotRangeY[0][7] && pos[a][1] <= shotRangeY[1][7]) && (pos[a][2] >= shotRangeZ[0][7] && pos[a][2] <= shotRangeZ[1][7]))
                {
                    opts[a][opts[a][6]]=8;
                    opts[a][6]++;
				}
				if (pos[a][1] >= shotRangeY[0][1] && pos[a][1] <= shotRangeY[1][1] && pos[a][2] >= shotRangeZ[0][1] && pos[a][2] <= shotRangeZ[1][1])
                {
                    opts[a][opts[a][6]]=2;
                    opts[a][6]++;
				}
				if (pos[a][1] >= shotRangeY[0][4] && pos[a][1] <= shotRangeY[1][4] && pos[a][2] >= shotRangeZ[0][4] && pos[a][2] <= shotRangeZ[1][4])
                {
                    opts[a][opts[a][6]]=5;
                    opts[a][6]++;
				}
				if ((pos[a][0] >= posx - 7) && (pos[a][1] >= shotRangeY[0][5] && pos[a][1] <= shotRangeY[1][5]) && (pos[a][2] >= shotRangeZ[0][5] && pos[a][2] <= shotRangeZ[1][5]))
                {
                    opts[a][opts[a][6]]=6;
                    opts[a][6]++;
				}
				if ((pos[a][0] >= posx - 9) && (pos[a][1] >= shotRangeY[0][8] && pos[a][1] <= shotRangeY[1][8]) && (pos[a][2] >= shotRangeZ[0][8] && pos[a][2] <= shotRangeZ[1][8]))
                {
                    opts[a][opts[a][6]]=9;
                    opts[a][6]++;
				}
				
			}
			else if ((pos[a][0] >= posx) && (pos[a][0] < posx + 13))
            {
				if (pos[a][1] >= shotRangeY[0][2] && pos[a][1] <= shotRangeY[1][2] && pos[a][2] >= shotRangeZ[0][2] && pos[a][2] <= shotRangeZ[1][2])
                {
                    opts[a][opts[a][6]]=3;
                    opts[a][6]++;
				}
				if ((pos[a][0] < posx + 7) && (pos[a][1] >= shotRangeY[0][4] && pos[a][1] <= shotRangeY[1][4]) && (pos[a][2] >= shotRangeZ[0][4] && pos[a][2] <= shotRangeZ[1][4]))
                {
                    opts[a][opts[a][6]]=5;
                    opts[a][6]++;
				}
				if (pos[a][1] >= shotRangeY[0][5] && pos[a][1] <= shotRangeY[1][5] && pos[a][2] >= shotRangeZ[0][5] && pos[a][2] <= shotRangeZ[1][5])
                {
                    opts[a][opts[a][6]]=6;
                    opts[a][6]++;
				}
				if ((pos[a][0] < posx + 10) && (pos[a][1] >= shotRangeY[0][8] && pos[a][1] <= shotRangeY[1][8]) && (pos[a][2] >= shotRangeZ[0][8] && pos[a][2] <= shotRangeZ[1][8]))
                {
                    opts[a][opts[a][6]]=9;
                    opts[a][6]++;
				}
				
			}
			// A sample that no kind fits gets kind 10, so every sample offers at least one choice.
			if (opts[a][6] == 0)
            {
                opts[a][opts[a][6]] = 10;
                opts[a][6]++;
            }
            
        }
        
        // Picks a random sample and then a random kind from it. Subtracting 3 fires the stroke
        // three ball steps before the chosen sample, because applyShot tests the ball on the
        // fourth tick after the trigger, after updateBall has run three more times.
        if (cnt > 0)
        {
            int sample = Math.abs(random.nextInt() % cnt);
            plannedShot = opts[sample][Math.abs(random.nextInt() % opts[sample][6])];
            if(plannedShot == 10)
            {
                sample = Math.abs(random.nextInt() % cnt);
            }
            plannedShot = opts[sample][Math.abs(random.nextInt() % opts[sample][6])];
            stepDirection = steps[sample];
            plannedFrame += (sample -3);
        }
        else
        {
            // With no samples the computer plays kind 2, two steps before the step on which the
            // ball passed y 54.
            plannedShot = 2;
            stepDirection = 0;
            plannedFrame -= 2;
        }
    }

    /**
     * Closes a delivery: books pendingRuns to the team and to the striker or extras, counts the
     * ball and any wicket, resets ball, keeper, runners and fielders, and enters the outcome stage
     * 6.
     */
    public final void endDelivery()
    {
       
        fielderPositions[12][0]=55;
        fielderPositions[12][1]=135;
        shadowX=72;
        shadowY=187;
        contactHeight = 0;
        keeperFrame =0;
        bowlerCatchFrame=-1;
        fielderPositions[10][0] = 85;
        // The team total gets every run, extras included.
        teamScores[battingSide] += pendingRuns;
        bowled = false;
        throwing = false;
        spriteVisible[12]=false;
        // state 4 means the ball was never hit, so its runs go to extras in column 11, and a wide
        // is not a legal ball.
        if (state==4)
        {
            if (outcome != 4)
            {
                ballsBowled++;
            }
            runs[battingSide][11] += pendingRuns;
        }
        else
        {
            runs[battingSide][strikerIndex] += pendingRuns;
            ballsBowled++;
            
        }
        if (outcome == 1)
        {
            wicketsLost[battingSide]++;
            dismissed[battingSide][strikerIndex]= true;
        }
        // New random aim for the computer's next delivery, x 58 to 97 and y 54 to 91.
        targetX = 58 + Math.abs(random.nextInt()%40);
        targetY = 54 + Math.abs(random.nextInt()%38);
        landed = false;
        deliveryEnded = false;
        trailing = false;
        ballDistance= 0;
        ballFrames = 0;
        keeperFrame = 0;
        batterX = 93;
        runState = 0;
        runsToRun = 0;
        resetFielders();
        state= 6;
        // A dot ball starts at 56, already past the 55-frame limit, so the next update leaves
        // state 6 without showing the outcome panel.
        if (pendingRuns == 0 && outcome == 0)
        {
            frameCounter = 56;
        }
        else
        {
            frameCounter = 0;
        }
        if (outcome == 1 || outcome == 2 || outcome == 3)
        {
            if (midlet.gameEffect[0])
            {
                midlet.sound.playShot();
            }
            midlet.vibrate();
        }
    }

    private void startBowling()
    {

            // Every delivery starts at (55,204) with a linear drop of 70. For the computer
            // batsman, planStroke must run here, after the angle and length are fixed and before
            // the first updateBall.
            originX=55;
            originY=204;
            // A target of (88,64) gives 284 degrees and a length of about 144, so the 70 px fall
            // takes 24 steps of 6.
            ballAngle = angleBetween(originX, originY, targetX, targetY);
            ballDistance = projectDistance(originX, originY, targetX, targetY, ballAngle);
            frameCounter = 0;
            landed = false;
            swingReady   = false;
            shotQueued = false;
            arcHeight = 70;
            timer = 0;
            // The bowler starts the run-up at y 306, below the field, where paint pans the view.
            fielderPositions[9][1] = 306;
            trailing = true;
            deliveryPhase = 0;
            state = 3;
            fieldersRunning = false;
            if (!isUserBatting)
            {
                 planStroke();
            }
    }

    /**
     * Held keys -4 to -1, 2, 8, 6 and 5 repeat as presses only in state 2 while the user bowls.
     */
    public final void keyRepeated(int keyCode)
    {
        if (state == 2)
        {
            if (!isUserBatting)
            {
                if ((keyCode >= -4 && keyCode <= -1) || keyCode == KEY_NUM2 || keyCode == KEY_NUM8 || keyCode == KEY_NUM6 || keyCode == KEY_NUM5)
                {
                    keyPressed(keyCode);
                }
            }
        }
    }
    /**
     * While paused, handles the pause menu; otherwise -7 pauses, fire (-5) advances the stage, -3
     * and -4 sidestep, -1 and -2 change the bowler choice or aim, and number keys play strokes.
     */
    public final void keyPressed(int key)
    {
        if (paused)
        {
            // -1, -2, 2 and 8 move the cursor between Resume and Exit; other keys, -7 included, do
            // nothing while paused unless they select.
            if (key == KEY_NUM2 || key == -1 || key == KEY_NUM8 || key == -2)
            {
                exitSelected = !exitSelected;
                repaint();
                serviceRepaints();
                return;
            }
            if (key == -5 || key == KEY_NUM5 || key == -6)
            {
                if (exitSelected)
                {
                    stopThread();
                    System.gc();
                    midlet.startMenu();
                    return;
                }
                resume();
                return;
            }
        }
        else
        {
            switch (key)
            {
                case -7:
                    pause();
                    return;
                case -6:
                    break;
                case -5:
                    if(paused)
                    {
                        midlet.startMenu();
                    }
                    // Fire at state 0 shows the line-up once while introStage is -1, then the
                    // bowler list; when the user bats, the computer picks the bowler at random.
                    if (state == 0)
                    {
                        if (introStage == -1)
                        {
                            introStage = 1;
                            drawScreen(1);
                        }
                        else
                        {
                            drawScreen(2);
                            state = 1;
                            if (isUserBatting)
                            {
                                // abs(nextInt()%11) is 0 to 10 and 0 becomes 10, so index 0 is
                                // never picked.
                                bowlerIndex = (byte) Math.abs(random.nextInt() % 11);
                                if (bowlerIndex == 0)
                                {
                                    bowlerIndex = 10;
                                }
                            }
                        }
                    }
                    else if (state == 1)
                    {
                        // Style to turn, using the names in drawScreen(2): leg spin (0) turns -16
                        // degrees and off spin (1) +16, both at level 1; fast (2) and medium (3)
                        // go straight at levels 3 and 2; any other style goes straight at level 1.
                        spinDirection = bowlingStyles[1 - battingSide][bowlerIndex];
                        spinLevel = (spinDirection == 2) ? 3 : ((spinDirection == 3) ? 2 : 1);
                        spinDirection = (spinDirection == 0) ? -1 : ((spinDirection == 1) ? 1 : 0);
                        state = 2;
                    }
                    else if (state == 2)
                    {
                        // The first fire starts the aim; a second one sets the release 0 to 9
                        // frames further down the countdown.
                        if (!bowlingStarted)
                        {
                            bowlingStarted = true;
                        }
                        else
                        {
                            releaseFrame = frameCounter - Math.abs(random.nextInt()%10);
                        }
                    }
                    else if (state == 6)
                    {
                        // Fire skips ahead: to 19, the last frame of the outcome panel, then to
                        // 54, two updates before the end, then to 86, which ends the stage.
                        if (frameCounter < 19)
                        {
                             frameCounter = 19;
                        }
                        else if (frameCounter < 54)
                        {
                             frameCounter = 54;
                        }
                        else
                        {
                             frameCounter = 86;
                        }
                    }
                    else if (state == 9)
                    {
                        frameCounter = 86;
                    }
                    else if (state == 10)
                    {
                        if(paused)
                        {
                             midlet.startMenu();
                        }
                    }
                    else if (state == 11)
                    {
                        if(paused)
                        paused=false;
                    }
                    break;
                case -4:
                    // A sidestep right is allowed only while canShift is set and no sidestep is
                    // running; updateShot moves the rest of the way.
                    if (state == 4 && isUserBatting && canShift && !shiftUsed)
                    {
                        ticks = 0;
                        shotKind = 11;
                        batterX += 3;
                        shiftLeft = false;
                        shiftUsed = true;
                    }
                    return;
                case -3:
                    if (state == 4 && isUserBatting && canShift && !shiftUsed)
                    {
                        ticks = 0;
                        shotKind = 11;
                        batterX -= 3;
                        shiftLeft = true;
                        shiftUsed = true;
                    }
                    return;
                case -2:
                    // When the user bowls, -2 selects the next bowler in state 1 and moves the aim
                    // down the screen in state 2, up to y 98.
                    if(!isUserBatting)
                    {
                        if (this.state == 1)
                        {
                            this.bowlerIndex = (byte) ((this.bowlerIndex + 1) % 11);
                            if (this.bowlerIndex == 0)
                            {
                                this.bowlerIndex = 1;
                            }
                            return;
                        }
                        if (this.state == 2 && this.aimHeight < 98)
                        {
                            this.aimHeight += 2;
                        }
                    }
                    return;
                case -1:
                    if(!isUserBatting)
                    {
                        if (this.state == 1)
                        {
                            // (i+10)%11 is i-1 with wrap-around, and 0 becomes 10, so the choice
                            // cycles through 1 to 10.
                            this.bowlerIndex = (byte) ((this.bowlerIndex + 10) % 11);
                            if (this.bowlerIndex == 0)
                            {
                                this.bowlerIndex = 10;
                            }
                            return;
                        }
                        if (this.state == 2 && this.aimHeight > 58)
                        {
                            this.aimHeight -= 2;
                        }
                    }
                    return;
                default:
                    // Keys 1..9 queue stroke kinds 1..9, but only inside the stroke window and
                    // only if no sidestep was taken. The drawn batsman's base line moves down by
                    // the kind's shotBaseY.
                    if (isUserBatting && state == 4 && (key > KEY_NUM0 && key <= KEY_NUM9) && swingReady && !shiftUsed)
                    {
                        shotQueued = true;
                        swingReady = false;
                        shotKind = key - KEY_NUM0;
                        ticks = 0;
                        batterBaseY = 64 + shotBaseY[shotKind];
                    }
                    return;
            }
            if(paused)
            {
                midlet.startMenu();
                return;
            }
        }
    }

    /**
     * Keeper logic for a ball heading to the top end: the keeper shuffles 4 px a frame towards a
     * ball between x 49 and 117, and once the ball reaches him within 8 px and lower than 50 px
     * the delivery ends, as a catch if it was hit and has not landed. keeperFrame goes 0, 1, 2, 1,
     * 2.
     */
    public final void checkCatch()
    {
        if ((ballAngle > 180) && (ballY >= fielderPositions[10][1] - 3))
        {
            if ((ballX > 48 && ballX < 118) && Math.abs(fielderPositions[12][0] - fielderPositions[10][0]) > 4)
            {
                fielderPositions[10][0] += (fielderPositions[10][0] < fielderPositions[12][0]) ? 4 : -4;
                keeperFrame = (keeperFrame != 0 && keeperFrame != 2) ? 2 : 1;
            }
            if (ballY <= fielderPositions[10][1] + 2 && ballX > fielderPositions[10][0] - 8
                    && ballX < fielderPositions[10][0] + 8 && ballHeight > -50)
            {
                if (!landed && state==5)
                {
                    outcome = 1;
                    // A catch by the keeper is credited to player 0 of the fielding side.
                    commentary="C "+playerNames[1-battingSide][0]+"\n B "+playerNames[1-battingSide][bowlerIndex];
                    pendingRuns = 0;
                    deliveryEnded = true;
                    return;
                }
                // A wide taken by the keeper keeps its 1 run; anything else scores none.
                if (outcome == 4)
                {
                    pendingRuns = 1;
                }
                else
                {
                    pendingRuns = 0;
                }
                deliveryEnded = true;
            }
        }
    }

    /**
     * Moves the delivery or struck ball one step of 6 along its segment and starts a new segment
     * at each end: the turn at the pitch, then bounces that shrink until the ball stops. It then
     * tests caught-and-bowled, the boundary, the sidestep and stroke windows, bowled and wide, and
     * starts the computer batsman's stroke.
     */
    private void updateBall()
    {
        if(frameCounter<ballDistance)
        {
            ballFrames++;
            frameCounter+=6 ;
            ballX=originX+ ((frameCounter*cosine(ballAngle))>>14);
            ballY=originY+ ((frameCounter*sine(ballAngle))>>14);
            if (state<5 && !landed)
            {
                // First fall from 70 px to the ground; with ballDistance 144, frameCounter 72
                // gives -35.
                ballHeight=((frameCounter*70)/ballDistance)-70;
            }
            else
            {
                if (contactHeight < 0)
                {
                    // Segment height is arcHeight times sine(180..360), which is 0 at both ends
                    // and -arcHeight halfway. angleStep is 184320/ballDistance, that is 180<<10,
                    // so (frameCounter*angleStep)>>10 runs from 0 to 180 over the segment. A
                    // negative contactHeight (the height where the bat met the ball) fades out
                    // linearly, so the ball leaves the bat at bat height.
                    ballHeight=((arcHeight*sine(180 + ((frameCounter * angleStep) >> 10)) >> 14) + contactHeight) - ((frameCounter * contactHeight) / (ballDistance));
                }
                else
                {
                    ballHeight=arcHeight*sine(180 + ((frameCounter * angleStep) >> 10)) >> 14;
                }
            }
            fielderPositions[12][1]=ballY+ballHeight;
            fielderPositions[12][0]=ballX;
            shadowX=ballX-((ballHeight)>>2);
            shadowY=ballY+((ballHeight)>>2);
       }
        else
        {
            // The ball stops once repeated bounces have brought the length to 0.
            if (ballDistance < 1)
            {
                if (outcome == 4)
                {
                    // A wide is worth 1 run plus one for each 300 units it rolled from where the
                    // camera locked.
                    pendingRuns = 1+(projectDistance(pressX, pressY, ballX, ballY, ballAngle) / 300);
                }
                deliveryEnded = true;
            }
            else
            {
                originX=ballX;
                originY=ballY;
                // The first pitch of an unhit ball turns it by 16 degrees times spinDirection and
                // sets the bounce from spinLevel and the length; length 144 at level 1 gives
                // arcHeight 60 + 6 = 66 and a new length of 220 + 29 = 249.
                if ((state == 4) && !landed)
                {
                    ballFrames++;
                    ballAngle+=spinDirection<<4;
                    arcHeight=(50+(spinLevel*10)+((170-ballDistance)>>2));
                    ballDistance=(200+(spinLevel*20)+((ballDistance-85)>>1));
                }
                else
                {
                    // Later bounces keep 64% of the length and half the height, so 249 becomes
                    // 159, then 101.
                    ballDistance=((ballDistance<<6)/100);
                    arcHeight>>=1;
                }
                // landed stays true until a new stage starts. After a stroke, a catch counts
                // only while landed is still false, that is, before the ball first lands.
                landed = true;
                frameCounter = 0 ;
                contactHeight = 0;
                angleStep = (ballDistance != 0) ? (184320 / ballDistance) : 0;
            }
        }
        // Checks whether the ball reaches sprite 9 within 6 px. bowlerCatchFrame, 3 minus
        // height/24, picks the pose; for example, height -60 gives frame 5. Only a ball that has
        // not landed is out. deliveryPhase 5 makes drawBowler show that pose.
        if ((state==5) && (ballY + 6 > fielderPositions[9][1] && ballY - 6 <= fielderPositions[9][1] && ballX + 6 > fielderPositions[9][0] && ballX - 6 <= fielderPositions[9][0] && ballHeight > -66))
        {
            bowlerCatchFrame=(byte)(3-(ballHeight/24));
            deliveryEnded = true;
            if (!landed)
            {
                outcome = 1;
                commentary="C & B "+playerNames[1-battingSide][bowlerIndex];
                pendingRuns = 0;
                
            }
            deliveryPhase = 5;
        }
        boundaryDx = ballX - 88;
        boundaryDy = ballY - 130;
        // 722500 is 850 squared, the radius of the boundary circle paint draws around (88,130); a
        // ball that has landed scores four, one still in the air six.
        if (((boundaryDx * boundaryDx) + (boundaryDy * boundaryDy)) >= 722500)
        {
           
            deliveryEnded = true;
            if (landed)
            {
                if (outcome != 4)
                {
                    outcome = 2;
                }
                pendingRuns +=4;
            }
            else
            {
                outcome = 3;
                pendingRuns = 6;
            }
        }
        // Windows on the way in: from y 200 to 136 the batsman may sidestep, and between 135 and
        // 130 the stroke window opens.
        if (ballY <= 200 && ballY > 135)
        {
            canShift = true;
            if (!isUserBatting && stepDirection != 0 && !shiftUsed)
            {
                ticks = 0;
                shotKind = 11;
                batterX += 3 * stepDirection;
                shiftLeft = (stepDirection == -1);
                shiftUsed = true;
                canShift = true;
            }
        }
        else if (ballY <= 135 && ballY >= 130)
        {
            if (!shotQueued && !swingReady)
            {
                swingReady = true;
                canShift = false;
            }
        }
        else if (ballY < 54 && state == 4)
        {
            if (!trailing)
            {
                trailing = true;
                pressX = ballX;
                pressY = ballY;
            }
            swingReady = false;
            // Bowled when the ball reaches y 50 to 53 between x 83 and 93 with its drawn y inside
            // the stumps, 26 to 53.
            if (ballY >= 50 && ballX < 94 && ballX > 82 && fielderPositions[12][1] > 25 && fielderPositions[12][1] < 54)
            {
                outcome = 1;
                bowled = true;
                deliveryEnded = true;
                commentary="B "+playerNames[1-battingSide][bowlerIndex];
                pendingRuns = 0;
            }
            // Passing the top end outside x 53 to 103 makes it a wide worth 1.
            if (ballY >= 48 && (ballX < 53 || ballX > 103))
            {
                outcome = 4;
                pendingRuns = 1;
            }
            // The fielders are sent once, when the unhit ball passes y 30.
            if (ballY <= 30 && !fieldersRunning)
            {
                positionFielders();
            }
        }
        // Plays the computer's planned stroke on the frame planStroke computed. ballFrames is
        // zeroed only by endDelivery, and that count assumes it.
        if (!isUserBatting && ballFrames == plannedFrame)
        {
            swingReady = false;
            shotKind = plannedShot;
            ticks = 0;
            batterBaseY = 64 +shotBaseY[shotKind];
            shotQueued = (shotKind != 10);
        }
        
    }

    /**
     * Steps each fielder by mode: 1 runs along a leg, 2 waits for the ball to come within reach, 3
     * plays the throw. Catches and throws start from mode 2.
     */
    private void updateFielders()
    {
        for (int f=0;f<9;f++)
        {
            if(fielderStates[f][0]!=0)
            {
                switch(fielderStates[f][0])
                {
					case 1:
						// Progress grows by 3 per update, but the sprite moves and changes frame
						// only on every 4th update, jumping 12 units at a time. Frames go 3, 2, 3,
						// 4 as the counter reaches 4, 8, 12 and 16, and 16 wraps to 0.
						if (fielderData[f][4] < fielderData[f][9])
                        {
                            fielderData[f][4]+=3;
                            fielderData[f][13]++;
                            if(fielderData[f][13]==((fielderData[f][13]>>2)<<2))
                            {
                                fielderData[f][10]=2+(Math.abs((fielderData[f][13]>>2)-2));
                                fielderPositions[f][0]=((fielderData[f][5]+((fielderData[f][4]*fielderData[f][11])>>10)));
                                fielderPositions[f][1]=((fielderData[f][6]+((fielderData[f][4]*fielderData[f][12])>>10)));
                                if(fielderData[f][13]==((fielderData[f][13]>>4)<<4))
                                {
                                    fielderData[f][13]=0;
                                }
                            }
                        }
                        else
                        {
                            // On arrival, a fielder who can reach the ball's path stops and waits;
                            // one flagged to chase on starts a second leg towards the landing
                            // point, its length the ball's remaining length.
                            if (fielderStates[f][2] == 0)
                            {
                                fielderPositions[f][0] = fielderData[f][7];
                                fielderPositions[f][1] = fielderData[f][8];
                                fielderData[f][10] = 0;
                                // Adding 23 before dividing by 45 picks the nearest of 8 facings;
                                // as in setFielderDirection a facing is (moving angle + 180) / 45,
                                // so this one looks back at the incoming ball.
                                fielderStates[f][1] = (byte)(((ballAngle+23)%360)/45);
                                fielderStates[f][0] = 2;
                            }
                            else
                            {
                                fielderData[f][4] = 0;
                                fielderData[f][9] = ballDistance-frameCounter ;
                                fielderData[f][5] = fielderPositions[f][0];
                                fielderData[f][6] = fielderPositions[f][1];
                                fielderData[f][7] = targetX;
                                fielderData[f][8] = targetY;
                                // Adding 203, that is 180 + 23, faces the fielder the way the ball
                                // is travelling.
                                fielderStates[f][1] = (byte)(((ballAngle+203)%360)/45);
                                fielderStates[f][2] = 0;
                                fielderData[f][11] = ((fielderData[f][7]-fielderData[f][5])<<10)/fielderData[f][9];
                                fielderData[f][12] = ((fielderData[f][8]-fielderData[f][6])<<10)/fielderData[f][9];
                            }
                        }
						break;
					case 2:
						// The pickup zone reaches 25 px each way. Height bands choose the pose: a
						// ball under 10 px is stopped and thrown; up to 55 px it is caught if it
						// was hit and has not landed, otherwise thrown; higher balls pass.
						if (ballX + 25 > fielderPositions[f][0] && ballX - 25 < fielderPositions[f][0] && ballY + 25 > fielderPositions[f][1] && ballY - 25 < fielderPositions[f][1])
                        {
                            if (ballHeight > -10)
                            {
                                startThrow();
                                fielderData[f][4] = 0;
                                spriteVisible[12]=false;
                                fielderStates[f][0] = 3;
                            }
                            else if (ballHeight > -20)
                            {
                                if (!landed && state==5)
                                {
                                    
                                    recordCatch(f);
                                } 
                                else
                                {
                                    startThrow();
                                    fielderData[f][4] = 0;
                                }
                                fielderData[f][10] =8;
                                spriteVisible[12]=false;
                                fielderStates[f][0] = 3;
                            }
                            else if (ballHeight > -35)
                            { 
                                if (!landed && state==5)
                                {
                                    recordCatch(f);
                                }else
                                {
                                    startThrow();
                                    fielderData[f][4] =1;
                                }
                                fielderData[f][10] =5;
                                fielderStates[f][0] = 3;
                                spriteVisible[12]=false;
                            }
                            else if (ballHeight > -45)
                            { 
                                if (!landed && state==5)
                                {
                                    recordCatch(f);
                                }else
                                {
                                    startThrow();
                                    fielderData[f][4] =1;
                                }
                                fielderData[f][10] =6;
                                fielderStates[f][0] = 3;
                                spriteVisible[12]=false;
                            }
                            else if (ballHeight >= -55)
                            { 
                                
                                if (!landed && state==5)
                                {
                                    recordCatch(f);
                                }else
                                {
                                    startThrow();
                                    fielderData[f][4] =1;
                                }
                                fielderData[f][10] =7;
                                spriteVisible[12]=false;
                                fielderStates[f][0] = 3;
                            }
                        }
						break;
					case 3:
						// Shows frame 9 plus the counter until the counter reaches 4. At counter
						// 2, throwing hands the ball to moveBall.
						if (fielderData[f][4] < 4)
                        {
                            fielderData[f][10] = 9+fielderData[f][4];
                            if (fielderData[f][4] == 2)
                            {
                                throwing = true;
                            }
                            fielderData[f][4]++;
                        }
                        else
                        {
                            fielderData[f][10] = 0;
                            fielderStates[f][0] = 0;
                        }
						break;
                }
            }
        }
    }

    /**
     * Records a catch by fielder slot f: the batsman is out and the delivery ends. The catcher
     * named is player f of the fielding side or, when f is the bowler's own index, the next
     * player.
     */
    public final void recordCatch(int fielder)
    {
        fielderData[fielder][4] = 4;
        outcome = 1;
        fielderStates[fielder][0] = 0;
        deliveryEnded = true;
        if(bowlerIndex!=fielder)
        {
            commentary="C "+playerNames[1-battingSide][fielder]+"\n"+"B "+playerNames[1-battingSide][bowlerIndex];
        }else
        {
            if(bowlerIndex==10)
            {
                commentary="C "+playerNames[1-battingSide][9]+"\n"+"B "+playerNames[1-battingSide][bowlerIndex];
            }else
            {
                commentary="C "+playerNames[1-battingSide][bowlerIndex+1]+"\n"+"B "+playerNames[1-battingSide][bowlerIndex];
            }
        }
        pendingRuns = 0;
    }
    
    /**
     * Returns fielders 0 to 8 to their home spots and facings and stops them.
     */
    private void resetFielders()
    {
        for (int f=0;f<9;f++)
        {
                fielderPositions[f][0] = fielderData[f][0];
                fielderPositions[f][1] = fielderData[f][1];
                fielderData[f][9] = 0;
                fielderData[f][4] =0;
                fielderData[f][10] = 0;
                fielderStates[f][0] = 0;
                fielderStates[f][1] = (byte)fielderData[f][3];
                fielderData[f][13] = 0;
        }
    }

    /**
     * Picks one of 8 facings for moving to (x,y); a facing is (moving angle + 180) / 45, so moving
     * right is 4, down 6, left 0 and up 2. The slope dy/dx is scaled by 16384, and 6955 and 40552
     * are about 0.42 and 2.48, the slopes of about 23 and 68 degrees that separate straight
     * facings from diagonal ones.
     */
    public final void setFielderDirection(int fielder, int x, int y)
    {
        if (x == fielderPositions[fielder][0])
        {
            fielderStates[fielder][1] = 2;
            if (y >= fielderPositions[fielder][1])
            {
                fielderStates[fielder][1] = 6;
            }
            else
            {
                fielderStates[fielder][1] = 2;
            }
        }
        else if (x > fielderPositions[fielder][0])
        {
            int slope = (y - fielderPositions[fielder][1] << 14) / (x - fielderPositions[fielder][0]);
            if (slope < -40552)
            {
                fielderStates[fielder][1] = 2;
            }
            else if (slope >= -40552 && slope < -6955)
            {
                fielderStates[fielder][1] = 3;
            }
            else if (slope >= -6955 && slope < 6955)
            {
                fielderStates[fielder][1] = 4;
            }
            else if (slope < 40552 && slope >= 6955)
            {
                fielderStates[fielder][1] = 5;
            }
            else if (slope >= 40552)
            {
                fielderStates[fielder][1] = 6;
            }
        }
        else
        {
            int slope = (y - fielderPositions[fielder][1] << 14) / (x - fielderPositions[fielder][0]);
            if (slope < -40552)
            {
                fielderStates[fielder][1] = 6;
            }
            else if (slope >= -40552 && slope < -6955)
            {
                fielderStates[fielder][1] = 7;
            }
            else if (slope >= -6955 && slope < 6955)
            {
                fielderStates[fielder][1] = 0;
            }
            else if (slope < 40552 && slope >= 6955)
            {
                fielderStates[fielder][1] = 1;
            }
            else if (slope >= 40552)
            {
                fielderStates[fielder][1] = 2;
            }
        }
    }
        
    // Sends the fielders near the ball's line to intercept it and counts the runs taken meanwhile
    private void positionFielders()
    {
        // runsToRun starts at 5 as a marker that no fielder is in range. It is lowered to the
        // fewest runs any chasing fielder allows.
        fieldersRunning = true;
        int halfDistance = ballDistance >> 1;
        runsToRun = 5;
        // stopDistance is the point of the segment the chase aims for. For arcs above 80 it is
        // half the length times 1 + cos θ, where sin θ is 40 / arcHeight, since 655360 is 40 ×
        // 16384; arcHeight 160 and length 400 give θ 15 and 393. Otherwise it is 5/6 of the
        // length.
        int stopDistance = arcHeight > 80 ? halfDistance + (halfDistance * cosine(arcSine(655360 / arcHeight)) >> 14) : 5 * ballDistance / 6;
        for (int f = 0; f < 9; f++)
        {
            int fielderAngle = angleBetween(originX, originY, fielderPositions[f][0], fielderPositions[f][1]);
            int angleDiff;
            // Only fielders within 26 degrees of the ball's line chase; the test against 334
            // handles the wrap at 0 degrees.
            if ((angleDiff = Math.abs(ballAngle - fielderAngle)) >= 334)
            {
                angleDiff = 360 - angleDiff;
            }
            if (angleDiff <= 26)
            {
                int fielderDistance = projectDistance(originX, originY, fielderPositions[f][0], fielderPositions[f][1], fielderAngle);
                // The reachable stretch along the line narrows as the fielder is further off it:
                // at 0 degrees off it runs from about 0.9 to 2 times his distance, at 26 degrees
                // from about 0.6 to 0.9 times.
                int maxReach = (26 + ((26 - angleDiff) * 1266 >> 10)) * fielderDistance / 29;
                int minReach = (78 - angleDiff) * fielderDistance / 87;
                int runDistance;
                // Clamps stopDistance into that stretch; a fielder who cannot get that far is
                // flagged to chase on after his first leg.
                if (stopDistance < minReach)
                {
                    runDistance = minReach;
                    fielderStates[f][2] = 0;
                }
                else if (stopDistance <= maxReach)
                {
                    runDistance = stopDistance;
                    fielderStates[f][2] = 0;
                }
                else
                {
                    runDistance = maxReach;
                    fielderStates[f][2] = 1;
                }
                // Each 256 units of the shortest run count as one run; 600 gives 2.
                if (runDistance >> 8 < runsToRun)
                {
                    runsToRun = runDistance >> 8;
                }
                // Progress starts at half the ball's position and the leg is half the run, so
                // moving 3 per update against the ball's 6, the fielder arrives as the ball
                // reaches runDistance.
                fielderData[f][4] = frameCounter >> 1;
                fielderData[f][7] = originX + (runDistance * cosine(ballAngle) >> 14);
                fielderData[f][8] = originY + (runDistance * sine(ballAngle) >> 14);
                fielderData[f][9] = runDistance >> 1;
                // The leg starts at the fielder's position rebuilt from angle and distance about
                // the segment start.
                fielderData[f][5] = originX + (fielderDistance * cosine(fielderAngle) >> 14);
                fielderData[f][6] = originY + (fielderDistance * sine(fielderAngle) >> 14);
                fielderData[f][11] = ((fielderData[f][7] - fielderData[f][5]) << 10) / fielderData[f][9];
                fielderData[f][12] = ((fielderData[f][8] - fielderData[f][6]) << 10) / fielderData[f][9];
                setFielderDirection(f, fielderData[f][7], fielderData[f][8]);
                fielderStates[f][0] = 1;
            }
        }
        // Limits by stroke: kind 2 scores no runs; kinds 8 and 9 score none if the ball passes
        // near (60,190), where the bowler stands after release, between x 49 and 61 with
        // passHeight under 66.
        if (state == 5)
        {
            if (shotKind == 2)
            {
                runsToRun = 0;
            }
            else if (shotKind == 8 || shotKind == 9)
            {
                int fielderAngle = angleBetween(originX, originY, 60, 190);
                if (Math.abs(ballAngle - fielderAngle) <= 26)
                {
                    int fielderDistance = projectDistance(originX, originY, 60, 190, fielderAngle);
                    int passX = originX + (fielderDistance * cosine(ballAngle) >> 14);
                    int passHeight = -(arcHeight * sine(180 + (fielderDistance * angleStep >> 10)) >> 14) + contactHeight - fielderDistance * contactHeight / ballDistance;
                    if (passX > 48 && passX < 62 && passHeight < 66)
                    {
                        runsToRun = 0;
                    }
                }
            }
        }
        // With no fielder near the line, one run per 128 units of length.
        if (runsToRun == 5)
        {
            runsToRun = ballDistance >> 7;
        }
        pendingRuns += runsToRun;
    }

    /**
     * Tests the queued stroke against its window and, on contact, sends the ball from the contact
     * point on a new segment whose angle, length and arc depend on the kind and where ball met
     * bat, then sends the fielders. shotQueued is tested first, so kind 10, which has no column in
     * the range tables, never indexes them.
     */
    private void applyShot()
    {
        if (shotQueued && (ballX >= batterX + shotRangeX[0][shotKind - 1] && ballX <= batterX + shotRangeX[1][shotKind - 1]) && (ballY >= shotRangeY[0][shotKind - 1] && ballY <= shotRangeY[1][shotKind - 1]) && (fielderPositions[12][1] >= shotRangeZ[0][shotKind - 1] && fielderPositions[12][1] <= shotRangeZ[1][shotKind - 1]))
        {
                originX=ballX;
                originY=ballY;
                trailing = true;
                pressX = ballX;
                pressY = ballY;
                frameCounter= 0;
                landed = false;
                // The ball's height at contact becomes contactHeight, which updateBall fades out
                // over the first segment.
                contactHeight = ballHeight;
                state= 5;
                switch(shotKind)
                {
					case 1:
						ballDistance = 60 + (16 - Math.abs(68 - ballX)) * (70 - ballY) * (16 - Math.abs(35 - fielderPositions[12][1])) / 10;
						ballAngle = 230 + ((68 - ballX) << 1);
						arcHeight = 10 + (ballDistance >> 3);
						break;
                    // With ballX 90, ballY 60 and drawn y 40 this gives angle 352, length 50 + (20
                    // × 60 >> 1) = 650 and arc 86.
                    case 6:
                        ballAngle = 360 - ((ballX - 86) << 1);
                        ballDistance = 50 + ((20 - Math.abs(90 - ballX)) * (80 - ballY + (80 - fielderPositions[12][1])) >> 1);
                        arcHeight = 5 + (ballDistance >> 3);
                        break;
                    case 3:
                        ballAngle = 355 - ((110 - ballX) << 1);
                        ballDistance = 150 + ((20 - Math.abs(98 - ballX)) * (80 - ballY + (80 - fielderPositions[12][1])) >> 1);
                        arcHeight = 20 + (ballDistance >> 3);
                        break;
                    case 2:
                        ballAngle = 90 + ((84 - ballX) << 1);
                        ballDistance = 15 + (ballY - 56) + (80 - fielderPositions[12][1]);
                        arcHeight = 5 + (ballDistance >> 3);
                        break;
                    case 5:
                        ballAngle = 45 - ((ballX - 76) << 1);
                        ballDistance = 100 + ((30 - Math.abs(90 - ballX)) * (90 - ballY + (20 - Math.abs(36 - fielderPositions[12][1]))) >> 1);
                        arcHeight = 10 + (ballDistance >> 3);
                        break;
                    case 4:
                        ballAngle = 170 + ((ballX - 60) << 1);
                        ballDistance = 100 + ((25 - Math.abs(ballX - 68)) * (80 - ballY + (50 - fielderPositions[12][1])) >> 1);
                        arcHeight = 10 + (ballDistance >> 3);
                        break;
                    case 7:
                        ballAngle = 120 + ((ballX - 62) << 1);
                        ballDistance = 100 + ((20 - Math.abs(68 - ballX)) * (ballY - 50 + (fielderPositions[12][1] - 30)) >> 1);
                        arcHeight = 15 + (ballDistance >> 3);
                        break;
                    case 9:
                        ballAngle = 50 + ((107 - ballX) << 1);
                        ballDistance = 200 + ((25 - Math.abs(95 - ballX)) * (ballY - 44 + (fielderPositions[12][1] - 34)) >> 1);
                        arcHeight = 25 + (ballDistance >> 3);
                        break;
                    case 8:
                        ballAngle = 110 - ((ballX - 70) << 1);
                        ballDistance = 200 + ((25 - Math.abs(77 - ballX)) * (ballY - 50 + (fielderPositions[12][1] - 45)) >> 1);
                        arcHeight = 25 + (ballDistance >> 3);
                        break;
                }
                // Kind 2 keeps its short length; other kinds add half the sum of the side's form
                // bonus and the striker's average.
                if (shotKind != 2)
                {
                    ballDistance += (formBonus[battingSide]+batterAverages[battingSide][strikerIndex]) >> 1;
                }
                // The landing point of the first segment, which flagged fielders chase on their
                // second leg.
                targetX = (originX + ((ballDistance * cosine(ballAngle)) >> 14));
                targetY = (originY + ((ballDistance * sine(ballAngle)) >> 14));
                angleStep = (184320 / ballDistance);
                 
                
                positionFielders();
        }
    }
    
    /**
     * Hiding the canvas acts as the pause key; if the game is already paused, keyPressed ignores
     * -7 and the menu stays.
     */
    public final void hideNotify()
    {
       this.keyPressed(-7);
    }
    
      /**
       * Draws the pause menu, the intro walk, a full-screen image for states 0 and 1, or the field
       * with its sprites and overlays. paint also advances the run-up clock and some counters, so
       * it must run once per update, which run ensures with serviceRepaints.
       */
      public final void paint(Graphics g)
    {
        screenWidth = getWidth();
        screenHeight = getHeight();
        viewWidth = screenWidth;
        viewHeight = screenHeight;
        offsetX = (screenWidth - 176)>>1;
        offsetY = (screenHeight - 208)>>1;
        if(paused)
        {
             g.setColor(0x00333366);
             g.fillRect(0,0,screenWidth,screenHeight);
             drawText("Resume",g,69+offsetX,86+offsetY);
             drawText("Exit",g,69+offsetX,105+offsetY);
             g.setClip( 0,0, screenWidth,screenHeight);
             g.drawImage(cursorImage, 55+offsetX, exitSelected?105+offsetY:86+offsetY, 20);
             return;
        }else if (state == -1)
        {
            drawGrass(g,dragX,dragY);
            g.translate(offsetX,offsetY);
            g.drawImage(grassTile,0,0, 20);
            g.drawImage(grassTile,128,0, 20);
            g.drawImage(grassTile,0,128, 20);
            g.setClip(0,0,176,210);
            g.drawImage(grassTile,0,0, 20);
            g.drawImage(grassTile,128,0, 20);
            g.drawImage(grassTile,0,128, 20);
            g.drawImage(grassTile,128,128, 20);
            g.drawImage(entryImage,0,0, 20);
            g.setClip(0,0,screenWidth,screenHeight);
            // Intro: two copies of comingInSprite walk 4 px right and 2 px down per frame. Each
            // frame's width is the gap between consecutive comingInFrameX entries.
            int width=(comingInFrameX[(frameCounter + 1)]-comingInFrameX[frameCounter]);
            spriteX = 104- (comingInOffsetsX[frameCounter] + (width >> 1)) + (frameCounter << 2);
            g.setClip(spriteX,124+(frameCounter<<1),width, 32);
            g.drawImage(comingInSprite,spriteX - comingInFrameX[frameCounter] - 125,124+(frameCounter<<1), 20);
            // The second walker is 11 frames ahead in the 18-frame cycle and walks 20 px further
            // left and 10 px higher.
            int otherFrame=((frameCounter+11)%18);
             width=(comingInFrameX[(otherFrame + 1)]-comingInFrameX[otherFrame]);
            spriteX = 84- (comingInOffsetsX[otherFrame] + (width >> 1)) + (frameCounter << 2);
            g.setClip(spriteX,114+(frameCounter<<1),width, 32);
            g.drawImage(comingInSprite,spriteX - comingInFrameX[otherFrame] - 125,114+(frameCounter<<1), 20);
            return;
        }
        else if (state == 0)
        {
            drawGrass(g,dragX,dragY);
            g.translate(offsetX,offsetY);
            g.drawImage(backgroundImage,0,0, 20);
            return;
        }
        else if (state == 1)
        {
            drawGrass(g,dragX,dragY);
            g.translate(offsetX,offsetY);
            g.drawImage(backgroundImage,0,0, 20);
            g.drawImage(cursorImage,5,40+bowlerIndex*12, 20);
            return;
        }
        // The field view: the camera is still unless trailing is set.
        dragX=0;
        dragY=0;
        // the view follows the bowler's run-up and then the ball
        if(trailing)
        {
            if(state==3)
            {
                if(deliveryPhase==0)
                {
                    // Phase 0 pans the view down 102 px to the bowler waiting near y 300; phases 1
                    // and 2 pan back as he walks up to y 204.
                    timer+=6;
                    dragX=0;
                    dragY=-timer;
                }
                else if(deliveryPhase==1 || deliveryPhase==2 )
                {
                    timer+=6;
                    dragX=0;
                    dragY=timer-102;
                    fielderPositions[9][1]=306-timer;
                }
            }else
            {
                // After contact, or once the unhit ball passes y 54, the view moves with the ball
                // so that it stays where it was at pressX, pressY.
                dragX=pressX-ballX;
                dragY=pressY-ballY;
            }
        }
        dragX+=offsetX;
        dragY+=offsetY;
        drawGrass(g,dragX,dragY);
        g.translate(dragX,dragY);
        cameraX =-dragX;
        cameraY =-dragY;
        g.setClip(cameraX,cameraY,screenWidth,screenHeight);
        g.setColor(214,225,213);
        // Boundary circle of radius 850 about (88,130), matching the test in updateBall.
        g.drawArc(-762,-720,1700,1700,0,360);
        g.drawArc(-763,-721,1702,1702,0,360);
        g.drawImage(pitchImage,0,36, 20);
        loopIndex = 15;
        while (loopIndex >= 0)
        {
            drawOrder[loopIndex][0]=fielderPositions[loopIndex][1];
            drawOrder[loopIndex][1]=loopIndex;
            loopIndex--;
        }
        // The ball sorts by its ground y, not by where it is drawn.
        drawOrder[12][0]=ballY;
        // sprites are drawn from back to front
        loopIndex = 0;
        // Each pass moves the smallest remaining y into place and draws it, so sprites higher up
        // the screen are drawn first and nearer ones cover them; the last slot is drawn after the
        // loop.
        while (loopIndex < 15)
        {
            for (int a=loopIndex+1;a<=15;a++)
            {
                if (drawOrder[loopIndex][0] > drawOrder[a][0])
                {
                    sortTemp[0] = drawOrder[loopIndex][0];
                    sortTemp[1] = drawOrder[loopIndex][1];
                    drawOrder[loopIndex][0] = drawOrder[a][0];
                    drawOrder[loopIndex][1] = drawOrder[a][1];
                    drawOrder[a][0] = sortTemp[0];
                    drawOrder[a][1] = sortTemp[1];
                }
            }
            if(spriteVisible[drawOrder[loopIndex][1]])
            drawSprite(drawOrder[loopIndex][1],g);
            loopIndex++;
        }
        if(spriteVisible[drawOrder[15][1]])
        drawSprite(drawOrder[15][1],g);
        if (state == 2)
        {
            if(!isUserBatting)
            g.drawImage(pointerImage,targetX,targetY, 20);
            // The score panel is placed in field coordinates so that it lands 72 px from the
            // screen's right edge and 3 px from its top.
            drawScorePanel(g,screenWidth-(72+dragX),3-dragY);
        }
        else if (state == 3)
        {
           drawScorePanel(g,screenWidth-(dragX+72),3-dragY);
        }else if (state == 9)
        {
           drawDismissal(g);
        }
        else if(state==6)
        {
            // Frames 0 to 20 show the outcome panel over the field; after that, the event screen
            // drawn at frame 20 and any dismissal walk.
            if (frameCounter <= 20)
            {
           drawScorePanel(g,screenWidth-(dragX+72),3-dragY);
            g.setColor(0x949494);
            g.fillRect(53,90,70,30);
            g.setColor(0x606060);
            g.fillRect(55,92,66,26);
            // outcome 1 is out, 2 four, 3 six and 4 wide; 0 shows the runs only.
            String str=outcome == 1?" Out ":outcome == 2?"Four":(outcome == 3?" Six ":outcome == 4?"Wide":pendingRuns+(pendingRuns<2?" Run":" Runs"));
            drawText(str,g,72,100);
            g.setClip(cameraX,cameraY,viewWidth,viewHeight);
            // At frame 20 an out, four or six draws its event screen; anything else jumps to 87,
            // ending the stage on the next update.
            if (frameCounter == 20)
            {
                if(outcome>0&&outcome<4)
                {
                    drawScreen(5);
                }else{
                    frameCounter=87;
                }
            }
            return;
            }
            else
            {
                g.drawImage(backgroundImage,0,0, 20);
                drawDismissal(g);
            }
            
                
        }
        else if (state == 7)
        {
            g.drawImage(backgroundImage,0,0, 20);
           
        }
        else if (state == 8)
        {
            g.drawImage(backgroundImage,0,0, 20);
        }
       
    }

    private void drawSprite(int i, Graphics g)
    {
        // i is a fielderPositions slot: 0..8 fielders, 9 drawBowler, 10 keeperSprite, 11
        // drawUmpire, 12 the ball, 13 the stroke animation, 14 drawRunners and 15 the stumps.
        switch (i)
        {
			case 10:
                drawCroppedImage(g,keeperSprite,keeperFrame,fielderPositions[10][0],fielderPositions[10][1],28,47,2);
                break;
			case 11:
                drawUmpire(g);
                break;
			case 12:
                 // ballImage holds the ball in columns 0 and 1 and its shadow in columns 2 and 3;
                 // each is cut out with a 2×2 clip.
                 g.setClip(shadowX-1,shadowY-1,2,2);
                 g.drawImage(ballImage,shadowX-3,shadowY-1, 20);
                 g.setClip(fielderPositions[12][0]-1,fielderPositions[12][1]-1,2,2);
                 g.drawImage(ballImage,fielderPositions[12][0]-1,fielderPositions[12][1]-1, 20);
                 g.setClip(cameraX,cameraY,viewWidth,viewHeight);
                break;
			case 9:
                drawBowler(g);
				break;
			case 13:
                    // The batsman is drawn only while runState is 0; during runs drawRunners shows
                    // both batsmen.
                    if (runState == 0)
                    {
                        int frame;
                        if (shotKind == 0)
                        {
                            frame=ticks/30;
                            int width=(shotFrameOffsets[shotKind][(frame + 1)]-shotFrameOffsets[shotKind][frame]);
                            spriteX = batterX - (shotBaseX[shotKind][frame] + (width >> 1));
                            g.setClip(spriteX,batterBaseY-shotHeights[shotKind],width, shotHeights[shotKind]);
                            g.drawImage(batsmanFrames[shotKind],spriteX - shotFrameOffsets[shotKind][frame],batterBaseY-shotHeights[shotKind], 20);
                            g.setClip(cameraX,cameraY,viewWidth,viewHeight);
                            return;
                        }
                        else if (shotKind == 2)
                        {
                            frame=ticks>>1;
                            int width=(shotFrameOffsets[shotKind][(frame + 1)]-shotFrameOffsets[shotKind][frame]);
                            spriteX = batterX - (shotBaseX[shotKind][frame] + (width >> 1));
                            g.setClip(spriteX,batterBaseY-shotHeights[shotKind],width, shotHeights[shotKind]);
                            g.drawImage(batsmanFrames[shotKind],spriteX - shotFrameOffsets[shotKind][frame],batterBaseY-shotHeights[shotKind], 20);
                            g.setClip(cameraX,cameraY,viewWidth,viewHeight);
                            return;
                        }
                        else
                        {
                            int width=(shotFrameOffsets[shotKind][(ticks + 1)]-shotFrameOffsets[shotKind][ticks]);
                            spriteX = batterX - (shotBaseX[shotKind][ticks] + (width >> 1));
                            g.setClip(spriteX,batterBaseY-shotHeights[shotKind],width, shotHeights[shotKind]);
                            g.drawImage(batsmanFrames[shotKind],spriteX - shotFrameOffsets[shotKind][ticks],batterBaseY-shotHeights[shotKind], 20);
                            g.setClip(cameraX,cameraY,viewWidth,viewHeight);
                            return;
                        }
                    }
                break;
			case 14:
                drawRunners(g);
                break;
			case 15:
                if (bowled)
                {
                    drawCroppedImage(g,stumpSprite,1,88,53,14,31,2);
                }
                else
                {
                    drawCroppedImage(g,stumpSprite,0,88,53,14,31,2);
                }
				break;
			default:
                if (i < 9)
                {
                    drawFielder(g,i);
                }
                break;
        }
    }
    /**
     * Draws the batsmen standing, or running between y 204 and 65 at 3 px per frame so that they
     * cross within one run; for even pendingRuns the one from the bottom runs at x 118, for odd at
     * x 78.
     */
    public final void drawRunners(Graphics g)
    {
        if (runState == 0)
        {
            g.drawImage(runnerImage,115,145, 20);
        }
        else if (runState == 2)
        {
            if ((pendingRuns / 2) * 2 == pendingRuns)
            {
                if (runFrame < 2)
                {
                    drawCroppedImage(g,runningSprite,8+runFrame,118,204 - (runFrame * 3),28,60,2);
                    drawCroppedImage(g,runningSprite,runFrame,78,65 + (runFrame * 3),28,60,2);
                }
                else if (runFrame < 43)
                {
                    drawCroppedImage(g,runningSprite,10 + (runFrame % 4),118,204 - (runFrame * 3),28,60,2);
                    drawCroppedImage(g,runningSprite,2 + (runFrame % 4),78,65 + (runFrame * 3),28,60,2);
                }
                else if (runFrame == 44)
                {
                    drawCroppedImage(g,runningSprite,14,118,204 - (runFrame * 3),28,60,2);
                    drawCroppedImage(g,runningSprite,6,78,65 + (runFrame * 3),28,60,2);
                }
                else if (runFrame == 45)
                {
                    drawCroppedImage(g,runningSprite,15,118,204 - (runFrame * 3),28,60,2);
                    drawCroppedImage(g,runningSprite,7,78,65 + (runFrame * 3),28,60,2);
                }
            }
            else
            {
                if (runFrame < 2)
                {
                    drawCroppedImage(g,runningSprite,8+runFrame,78,204 - (runFrame * 3),28,60,2);
                    drawCroppedImage(g,runningSprite,runFrame,118,65 + (runFrame * 3),28,60,2);
                }
                else if (runFrame < 43)
                {
                    drawCroppedImage(g,runningSprite,10 + (runFrame % 4),78,204 - (runFrame * 3),28,60,2);
                    drawCroppedImage(g,runningSprite,2 + (runFrame % 4),118,65 + (runFrame * 3),28,60,2);
                }
                else if (runFrame == 44)
                {
                    drawCroppedImage(g,runningSprite,14,78,204 - (runFrame * 3),28,60,2);
                    drawCroppedImage(g,runningSprite,6,118,65 + (runFrame * 3),28,60,2);
                }
                else if (runFrame == 45)
                {
                    drawCroppedImage(g,runningSprite,15,78,204 - (runFrame * 3),28,60,2);
                    drawCroppedImage(g,runningSprite,7,118,65 + (runFrame * 3),28,60,2);
                }
            }
        }
    }

    public final void drawFielder(Graphics g,int n)
    {
        // Facings share frame tables in pairs: 0 and 4 use sideFrameOffsets, 1/3 and 5/7 use
        // diagonalFrameOffsets, and 2/6 use fixed cells.
        switch (fielderStates[n][1])
        {
			case 0:
            case 4:
                drawImagePart(g,fielderSprites[fielderStates[n][1]],fielderPositions[n][0],fielderPositions[n][1],sideFrameOffsets[fielderData[n][10]+1]-sideFrameOffsets[fielderData[n][10]],56,sideFrameOffsets[fielderData[n][10]]);
                break;
			case 1:
            case 3:
                drawImagePart(g,fielderSprites[fielderStates[n][1]],fielderPositions[n][0],fielderPositions[n][1],diagonalFrameOffsets[fielderData[n][10]+1]-diagonalFrameOffsets[fielderData[n][10]],59,diagonalFrameOffsets[fielderData[n][10]]);
                break;
			case 2:
            case 6:
                // Facings 2 and 6 use 20 px cells for frames 0 to 8 and 25 px cells, starting at
                // strip x 180, for throw frames from 9.
                if (fielderData[n][10] < 9)
                {
                     g.setClip(fielderPositions[n][0]-10,fielderPositions[n][1]-55,20, 55);
                     g.drawImage(fielderSprites[fielderStates[n][1]],fielderPositions[n][0]-10 - (fielderData[n][10]*20),fielderPositions[n][1]-55, 20);
                }
                else
                {
                    g.setClip(fielderPositions[n][0]-13,fielderPositions[n][1]-55,25, 55);
                    g.drawImage(fielderSprites[fielderStates[n][1]],fielderPositions[n][0]- ((fielderData[n][10]-9)*25)-193,fielderPositions[n][1]-55, 20);
                    
                }
                break;
			case 5:
            case 7:
                drawImagePart(g,fielderSprites[fielderStates[n][1]],fielderPositions[n][0],fielderPositions[n][1],diagonalFrameOffsets[fielderData[n][10]+1]-diagonalFrameOffsets[fielderData[n][10]],56,diagonalFrameOffsets[fielderData[n][10]]);
                break;
        }
        g.setClip(cameraX,cameraY,viewWidth,viewHeight);
    }
    
    private void drawImagePart(Graphics g, Image img, int x, int y, int width,int height,int frameX)//Draw A Portion Of The Image
    {
        // Anchored bottom-centre at (x,y); frameX is the frame's start in the strip and width its
        // width.
        g.setClip(x-(width>>1),y-height,width, height);
        g.drawImage(img,x-frameX-(width>>1),y-height, 20);
        g.setClip(cameraX,cameraY,viewWidth,viewHeight);
    }

    /**
     * Tiles 64 px grass over the screen, shifted by sx+offsetX and sy+offsetY modulo 64 so it
     * scrolls with the view; for 70 the first column starts at -58 and for -10 at -10. One extra
     * row and column cover the shifted edge.
     */
    public final void drawGrass(Graphics g,int sx, int sy)//Draw Scrolling Grass Over The Screen Region
    {
        int rows = 1+((screenHeight) >> 6);
        int columns = 1+((screenWidth) >> 6);
        sx = sx+offsetX;
        sy = sy+offsetY;
        int offsetu = sx-(sx>>6<<6);
        int offsetv = sy-(sy>>6<<6);
        int startu = offsetu-(offsetu>0?(64):0);
        int startv = offsetv-(offsetv>0?(64):0);
        for (int y=0;y<=rows;y++)
        {
            for (int x=0;x<=columns;x++)
            {
                 g.drawImage(grassTile,startu+(x<<6),startv+(y<<6), 20);
            }
        }
    }

    public final void drawUmpire(Graphics g)
    {
       g.drawImage(umpireImage,81,185, 20);
       // The umpire's signals are cut from umpireSignals by clip and offset during the first 21
       // outcome frames.
       if(outcome==0)
       {
            g.setClip(79,148,19, 38);
            g.drawImage(umpireSignals,79,148, 20);
       }
       else if(frameCounter<21&&state==6)
       {
            g.setClip(79,148, 17, 38);
            g.drawImage(umpireSignals,60,148, 20);
            if(outcome==1)
            {
                g.setClip(76,148,24, 38);
                g.drawImage(umpireSignals,40,148, 20);
            }
            else if(outcome==2)
            {
                if(frameCounter<5)
                {
                    g.setClip(79,148,19, 38);
                    g.drawImage(umpireSignals,19,148, 20);
                }
                else if(frameCounter<10)
                {
                    g.setClip(79,148, 20, 38);
                    g.drawImage(umpireSignals,0,148, 20);
                }
                else if(frameCounter<15)
                {
                    g.setClip(63,148,35, 38);
                    g.drawImage(umpireSignals,-36,148, 20);
                }
                else
                {
                    g.setClip(79,148, 20, 38);
                    g.drawImage(umpireSignals,0,148, 20);
                }
            }
            else if(outcome==3)
            {
                g.setClip(74,148,26, 38);
                g.drawImage(umpireSignals,-60,148, 20);
            }
            else if(outcome==4)
            {
                g.setClip(65,148,46, 38);
                g.drawImage(umpireSignals,-95,148, 20);
            }
            else if(outcome==5)
            {
                g.setClip(60,148,39, 38);
                g.drawImage(umpireSignals,-146,148, 20);
            }
       }
       else
       {
            g.setClip(79,148,19, 38);
            g.drawImage(umpireSignals,79,148, 20);
       }
        g.setClip(cameraX,cameraY,viewWidth,viewHeight);

        
    }
    private void drawDismissal(Graphics g)
    {
        // Starts at outcome frame 20. Two sprites walk for 17 frames. The duck sprite uses
        // frames 3..5 when the striker made no runs, and 0..2 otherwise.
        int walkFrame=(frameCounter-(20));
        g.setClip(0,0,176,208);
        g.drawImage(backgroundImage,0,0, 20);
        g.setClip(0,0,screenWidth,screenHeight);
        if(outcome==1)
        {
            if(walkFrame<17)
            {
            
                int width=(comingInFrameX[(walkFrame + 1)]-comingInFrameX[walkFrame]);
                spriteX = 104- (comingInOffsetsX[walkFrame] + (width >> 1)) + (walkFrame << 2);
                g.setClip(spriteX,124+(walkFrame<<1),width, 32);
                g.drawImage(comingInSprite,spriteX - comingInFrameX[walkFrame] - 125,124+(walkFrame<<1), 20);

                // The outgoing batsman walks left and up from about (106,132) while the new one
                // walks in, each with his own frame table.
                int outFrame=((walkFrame)%14);
                width=(goingOutFrameX[(outFrame + 1)]-goingOutFrameX[outFrame]);
                spriteX = 106- (goingOutOffsetsX[outFrame] + (width >> 1)) -( walkFrame << 2);
                g.setClip(spriteX,132-(walkFrame<<1),width, 32);
                g.drawImage(goingOutSprite,spriteX - goingOutFrameX[outFrame] - 125,132-(walkFrame<<1), 20);
            }
            if(runs[battingSide][strikerIndex]==0)
            {
                drawCroppedImage(g,duckSprite,3+(((walkFrame>>2)%3)),100-((walkFrame>>2)*6),150,30,30,0);
            }
            else
            {
                drawCroppedImage(g,duckSprite,((walkFrame>>2)%3),100-((walkFrame>>2)*6),150,30,30,0);
            }
        }
        
    }

    /**
     * Rewrites both score lines after their fixed prefixes, as runs/wickets and overs.balls; 14
     * balls show as 2.2.
     */
    private void drawScorePanel(Graphics g,int x,int y)
    {
        // side always equals battingSide, as startInnings makes side 0 bat whenever the user bats.
        int side=(isUserBatting?(0):(1));
        scoreLines[0].delete(6,scoreLines[0].length());
        scoreLines[0].append(teamScores[battingSide]);
        scoreLines[0].append('/');
        scoreLines[0].append(wicketsLost[side]);
        scoreLines[1].delete(7,scoreLines[1].length());
        scoreLines[1].append(ballsBowled / 6);
        scoreLines[1].append('.');
        scoreLines[1].append(ballsBowled % 6);
        g.setColor(0x949494);
        g.fillRect(x,y,70,30);
        g.setColor(0x606060);
        g.fillRect(x+2,y+2,66,26);
        drawText(scoreLines[0].toString(),g,x+5,y+5);
        drawText(scoreLines[1].toString(),g,x+5,y+17);
        g.setClip(cameraX,cameraY,viewWidth,viewHeight);
    }

    /**
     * Draws the bowler by stage: waiting at the bottom while the view pans, the two run-up strips
     * framed by timer, the release frames, then the follow-through pose, or a catch pose during a
     * catch or throw.
     */
    public final void drawBowler(Graphics g)
    {
         if (state == 3)
            {
                if (deliveryPhase == 0)
                {
                    drawCroppedImage(g,bowlerSprite,0,60,299,28,57,2);
                    g.setClip( 46,242, 28, 57);
                    g.drawImage(bowlerSprite,46,242, 20);
                    g.setClip(cameraX,cameraY,viewWidth,viewHeight);
                }
                else if (deliveryPhase == 1)
                {
                    // timer reaches paint with 6 already added, so phase 1 shows frames 1 to 10
                    // and phase 2 frames 0 to 6.
                    int frame = (timer / 6);
                    int width=(bowlerFrameOffsets[frame+1]-bowlerFrameOffsets[frame]);
                    g.setClip(60-(width>>1),fielderPositions[9][1]-57,width, 57);
                    g.drawImage(bowlerSprite,60-(width>>1)-bowlerFrameOffsets[frame],fielderPositions[9][1]-57, 20);
                    g.setClip(cameraX,cameraY,viewWidth,viewHeight);
                }
                else if (deliveryPhase == 2)
                {
                    int frame = (timer / 6) -11;
                    int width = (runUpFrameOffsets[frame + 1] - runUpFrameOffsets[frame]);
                    g.setClip( 60-(width>>1),fielderPositions[9][1]-71,width, 71);
                    g.drawImage(runUpSprite, 60-(width>>1) - runUpFrameOffsets[frame],fielderPositions[9][1]-71, 20);
                    g.setClip(cameraX,cameraY,viewWidth,viewHeight);
                    if(isUserBatting)
                    {
                        g.drawImage(pointerImage,targetX,targetY, 20);
                    }
                }
                else
                {
                     // Release: timer 0 and 1 show frames 7 and 8, 3 and 5 show 9 and 10, and 6
                     // and 7 show 11 and 12, the last frame in runUpFrameOffsets.
                     if(timer<2)
                    {
                        int frame = 7+timer;
                        int width = (runUpFrameOffsets[frame + 1] - runUpFrameOffsets[frame]);
                        g.setClip( 60-(width>>1),fielderPositions[9][1]-71,width, 71);
                        g.drawImage(runUpSprite, 60-(width>>1) - runUpFrameOffsets[frame],fielderPositions[9][1]-71, 20);
                        g.setClip(cameraX,cameraY,viewWidth,viewHeight);
                    }
                     else if(timer<6)
                    {
                        int frame =8+(timer>>1);
                        int width = (runUpFrameOffsets[frame + 1] - runUpFrameOffsets[frame]);
                        g.setClip( 60-(width>>1),fielderPositions[9][1]-71,width, 71);
                        g.drawImage(runUpSprite, 60-(width>>1) - runUpFrameOffsets[frame],fielderPositions[9][1]-71, 20);
                        g.setClip(cameraX,cameraY,viewWidth,viewHeight);
                    }
                    else if (timer < 8)
                    {
                        int frame = 11+(timer-6);
                        int width = (runUpFrameOffsets[frame + 1] - runUpFrameOffsets[frame]);
                        g.setClip( 60-(width>>1),fielderPositions[9][1]-71,width, 71);
                        g.drawImage(runUpSprite, 60-(width>>1) - runUpFrameOffsets[frame],fielderPositions[9][1]-71, 20);
                        g.setClip(cameraX,cameraY,viewWidth,viewHeight);
                    }
                }                    
            }
            else if (state >= 4)
            {
                // deliveryPhase 5 shows the catch pose chosen in updateBall. During a throw back,
                // throwing switches to the poses that moveBall advances.
                if (deliveryPhase == 5)
                {
                    drawCroppedImage(g,bowlerCatchSprite,bowlerCatchFrame,fielderPositions[9][0],fielderPositions[9][1],32,66,2);
                }
                else
                {
                    if (!throwing)
                    {
                        int frame=0;
                        // After release the bowler holds the last run-up frame, 12.
                        int width = (runUpFrameOffsets[frame + 13] - runUpFrameOffsets[frame+12]);
                        g.setClip( 60-(width>>1),fielderPositions[9][1]-71,width, 71);
                        g.drawImage(runUpSprite, 60-(width>>1) - runUpFrameOffsets[frame+12],fielderPositions[9][1]-71, 20);
                        g.setClip(cameraX,cameraY,viewWidth,viewHeight);
                    }
                    else
                    {
                        drawCroppedImage(g,bowlerCatchSprite,bowlerCatchFrame,fielderPositions[9][0],fielderPositions[9][1],32,66,2);
                    }
                }
            }
            
    }

    /**
     * Grey panel with the team name and its 11 players in 12 px rows from y 40; the scorecards and
     * lists write their columns on these rows.
     */
    public final void drawPlayerList(Graphics g, int side)
    {
        g.setColor(0x949494);
        g.fillRect(0, 0, 176, 208);
        g.setColor(0x606060);
        g.fillRect(2, 2, 172, 204);
        drawText(teamNames[side], g, 20, 20);
        loopIndex = 0;
        while (loopIndex < 11)
        {
            drawText(playerNames[side][loopIndex], g, 20, 40+(loopIndex*12));
            loopIndex++;
        }
    }

    /**
     * Draws a full screen into backgroundImage for paint to show later: 0 first-innings scorecard,
     * 1 batting line-up, 2 bowler styles, 3 over summary, 4 result, 5 event screen for an out,
     * four or six, 6 this innings' scorecard. An exception is dropped, leaving the image part
     * drawn.
     */
    public final void drawScreen(int n)
    {
        try
        {
            Graphics g = backgroundImage.getGraphics();
            switch(n)
            {
			case 6:
                drawPlayerList(g,battingSide);
                drawText((isFirstInnings?"I":"II")+"INNINGS ("+ maxOvers + " Overs)",g,35,8);
                loopIndex = 0;
                while (loopIndex < wicketsLost[battingSide]+1)
                {
                    drawText(""+runs[battingSide][loopIndex], g, 105, 40+loopIndex*12);
                    drawText(""+(dismissed[battingSide][loopIndex]?("Out"):("Notout")), g, 130, 40+loopIndex*12);
                    loopIndex++;
                }
                // Rows 0 to wicketsLost cover the batsmen out plus one at the crease; the next row
                // is the other batsman at the crease.
                if (wicketsLost[battingSide] < 10)
                {
                    drawText(""+runs[battingSide][wicketsLost[battingSide]+1], g, 105, 40+(wicketsLost[battingSide]+1)*12);
                    drawText(""+(dismissed[battingSide][wicketsLost[battingSide]+1]?("Out"):("Notout")), g, 130, 40+(wicketsLost[battingSide]+1)*12);
                }
                drawText("Wicket :"+wicketsLost[battingSide],g,5,184);
                drawText("Extra  :"+runs[battingSide][11],g,60,184);
                drawText("Total  :"+teamScores[battingSide],g,120,184);
				break;
			case 5:
                g.setClip(0,0,176,208);
                g.drawImage(grassTile,0,0, 20);
                g.drawImage(grassTile,64,0, 20);
                g.drawImage(grassTile,64,0, 20);
                g.drawImage(grassTile,128,0, 20);
                g.drawImage(grassTile,192,0, 20);
                g.drawImage(grassTile,0,64, 20);
                g.drawImage(grassTile,64,64, 20);
                g.drawImage(grassTile,64,64, 20);
                g.drawImage(grassTile,128,64, 20);
                g.drawImage(grassTile,192,64, 20);
                g.drawImage(grassTile,0,128, 20);
                g.drawImage(grassTile,64,128, 20);
                g.drawImage(grassTile,64,128, 20);
                g.drawImage(grassTile,128,128, 20);
                g.drawImage(grassTile,192,128, 20);
                g.drawImage(grassTile,0,192, 20);
                g.drawImage(grassTile,64,192, 20);
                g.drawImage(grassTile,64,192, 20);
                g.drawImage(grassTile,128,192, 20);
                g.drawImage(grassTile,192,192, 20);
                g.drawImage(entryImage,0,0, 20);
                if (outcome == 1)
                {
                    drawText("LastWicket",g,10,140);
                    drawText(playerNames[battingSide][strikerIndex]+" "+runs[battingSide][strikerIndex],g,10,152);
                    drawText(commentary,g,10,164);
                    
                    drawText("Next Batsman",g,10,188);
                    // wicketsLost already counts this wicket and strikerIndex still names the
                    // batsman out, so wicketsLost+1 is the incoming batsman.
                    drawText(playerNames[battingSide][wicketsLost[battingSide]+1]+"   Avg:"+batterAverages[battingSide][wicketsLost[battingSide]+1],g,10,200);
                }
                else if (outcome == 2)
                {
                    drawText("Four By:",g,10,140);
                    drawText(playerNames[battingSide][strikerIndex]+" "+runs[battingSide][strikerIndex],g,10,152);

                }
                else if (outcome == 3)
                {
                    drawText("Six By:",g,10,140);
                    drawText(playerNames[battingSide][strikerIndex]+" "+runs[battingSide][strikerIndex],g,10,152);
                }
				break;
			case 0:
                drawPlayerList(g,1-battingSide);
                drawText("I INNINGS ("+ maxOvers + " Overs)",g,35,8);
                loopIndex = 0;
                while (loopIndex < wicketsLost[1-battingSide]+1)
                {
                    drawText(""+runs[1-battingSide][loopIndex], g, 105, 40+loopIndex*12);
                    drawText(""+(dismissed[1-battingSide][loopIndex]?("Out"):("Notout")), g, 130, 40+loopIndex*12);
                    loopIndex++;
                }
                if (wicketsLost[1-battingSide] < 10)
                {
                    drawText(""+runs[1-battingSide][wicketsLost[1-battingSide]+1], g, 105, 40+(wicketsLost[1-battingSide]+1)*12);
                    drawText(""+(dismissed[1-battingSide][wicketsLost[1-battingSide]+1]?("Out"):("Notout")), g, 130, 40+(wicketsLost[1-battingSide]+1)*12);
                }
                drawText("Wicket :"+wicketsLost[1-battingSide],g,5,184);
                drawText("Extra  :"+runs[1-battingSide][11],g,60,184);
                drawText("Total  :"+teamScores[1-battingSide],g,120,184);
				break;
			case 1:
                drawPlayerList(g,battingSide);
                drawText("Batting Line Up", g,  50 , 5);
                drawText("Avg", g,  110 , 20);
                drawText("status", g,  135 , 20);
                loopIndex = 0;
                while (loopIndex < 11)
                {
                    drawText(""+batterAverages[battingSide][loopIndex], g, 115, 40+loopIndex*12);
                    if (dismissed[battingSide][loopIndex])
                    {
                        drawText("Out", g, 135, 40+loopIndex*12);
                    }
                    loopIndex++;
                }
                // The two batsmen at the crease are marked Notout.
                drawText("Notout", g, 135, 40+strikerIndex*12);
                drawText("Notout", g, 135, 40+nonStrikerIndex*12);
				break;
			case 2:
                String[] styleNames={"Leg spin ","Off spin","Fast","Medium","Slow","WKeep"};
                drawPlayerList(g,1-battingSide);
                drawText(isUserBatting?"Bowling Selection":"Select Bowler", g,  35 , 5);
                drawText("Style", g,  115 , 20);
                loopIndex = 0;
                while (loopIndex < 11)
                {
                    drawText(styleNames[bowlingStyles[1-battingSide][loopIndex]], g, 120, 40+loopIndex*12);
                    loopIndex++;
                }
                break;
			case 3:
                    g.setColor(0x949494);
                    g.fillRect(0, 0, 176, 208);
                    g.setColor(0x606060);
                    g.fillRect(2, 2, 172, 204);
                    drawText(teamNames[battingSide], g,  88-(textWidth(teamNames[battingSide].getBytes())>>1), 30);
                    drawText("Over        :  " + (ballsBowled / 6), g,  40 , 60);
                    drawText("Runs        :  " + teamScores[battingSide], g,  40 , 75);
                    drawText("Wickets    :  " + wicketsLost[battingSide], g,  40 , 90);
                    if (!isFirstInnings)
                    {
                        drawText("Target     :  " + teamScores[1 - battingSide], g,  40 , 105);
                        // Required rate in tenths, runsNeeded × 60 / ballsLeft; 25 needed from 18
                        // balls gives 83, shown as 8.3.
                        int ballsLeft = (((maxOvers * 6) - ballsBowled));
                        int runsNeeded = (teamScores[1 - battingSide] - teamScores[battingSide]);
                        int rate = (runsNeeded * 60) / ballsLeft;
                        int tenths = rate % 10;
                        rate /= 10;
                        drawText("Req. run rate :  " + rate + "." + tenths, g,  40 , 120);
                    }
					break;
			case 4:
                    g.setColor(0x949494);
                    g.fillRect(0, 0, 176, 208);
                    g.setColor(0x606060);
                    g.fillRect(2, 2, 172, 204);
                    String result= userWon?"You Win":" You Lose";
                    String reason=null;
					if (userWon)
                    {
                        if (isUserBatting)
                        {
                            // A won chase is counted in wickets in hand, a defended total in the
                            // run difference from totalRuns.
                            reason = (10 - wicketsLost[0]) + " Wickets ";
                        }
                        else
                        {
                            reason = (totalRuns(0) - totalRuns(1)) + " Runs ";
                        }
                    }
                    else
                    {
                        if (isUserBatting)
                        {
                            reason = (totalRuns(1) - totalRuns(0)) + " Runs ";
                        }
                        else
                        {
                            reason = (10 - wicketsLost[1]) + " Wickets ";
                        }
                    }
                    drawText(result, g, (screenWidth-textWidth(result.getBytes())) >> 1, 70);
                    drawText("by " + reason, g, ((screenWidth-textWidth(result.getBytes())) >> 1) - 8 , 90);
					break;
            }
        }
        catch (Exception ex)
        {
        }
    }

    private void drawCroppedImage(Graphics g, Image img, int frame, int x, int y, int frameWidth, int frameHeight, int anchor)
    {
        // Draws frame number frame, frameWidth wide, from a horizontal strip frameHeight tall.
        // anchor: 0 top-left, 1 centre, 2 bottom-centre, 3 top-centre.
        int anchorY = 0;
        int anchorX = 0;
        switch (anchor)
        {
            case 0:
                anchorY = 0;
                anchorX = 0;
                break;
            case 1:
                anchorY = frameHeight / 2;
                anchorX = frameWidth / 2;
                break;
            case 2:
                anchorY = frameHeight;
                anchorX = frameWidth / 2;
                break;
            case 3:
                anchorY = 0;
                anchorX = frameWidth / 2;
                break;
        }
        if (x + frameWidth - anchorX > cameraX && y + frameHeight - anchorY > cameraY && x - anchorX < cameraX + viewWidth&&y - anchorY < cameraY + viewHeight)// skip frames outside the view
        {
            g.setClip(x-anchorX, y-anchorY, frameWidth, frameHeight);
            g.drawImage(img,x - (frame*frameWidth)-anchorX, y-anchorY, 20);
            g.setClip(cameraX,cameraY,viewWidth,viewHeight);
        }
    }
    
   /**
    * Sets paused under the canvas lock and repaints so the pause menu shows; the loop skips
    * updates until resume.
    */
   public final void pause()
    {
        synchronized(this)
        {
             paused=true;
            repaint();
        }

    }

    public final void resume()
    {
        synchronized(this)
        {
             paused=false;
        }

    }
    public final synchronized void stopThread()
    {
            // Clearing thread makes run's loop end after its current frame.
            thread=null;
    }
    /**
     * Builds the canvas with key events delivered to keyPressed and full-screen mode, allocates
     * the tables and loads the font strip; any failure is printed and leaves fontImage unset.
     */
    public CricketCanvas(CricketMidlet midlet)
    {

        super(false);
        setFullScreenMode(true);
        this.midlet=midlet;
        random=new Random();
        try
        {
            initArrays();
            screenWidth=getWidth();
            screenHeight=getHeight();
            viewWidth = screenWidth;
            viewHeight = screenHeight;
            offsetX = (screenWidth - 176)>>1;
            offsetY = (screenHeight - 208)>>1;
            fontImage = Image.createImage("/nokiafont.png");
        }
        catch (Exception ex)
        {
            System.out.println(ex);
        }
      }
     /**
      * Recomputes the same layout values as the constructor when the display size changes.
      */
     public final void sizeChanged(int w, int h)
    {
        screenWidth=getWidth();
        screenHeight=getHeight();
        viewWidth = screenWidth;
        viewHeight = screenHeight;
        offsetX = (screenWidth - 176)>>1;
        offsetY = (screenHeight - 208)>>1;
    }
    
    // Inverse lookup in the sine table
    public final int arcSine(int in)
    {
        // Returns the first whole degree whose sine reaches in, starting from the tens found by
        // comparing with the sineTable values at 10, 20 and on to 80. For 4096 the search starts
        // at 10 and stops at 15, where the table holds 4240. The input must not exceed 16384.
        int index=0;
        if(in<2845)
        {
        index=0;
        }
        else if(in<5604)
        {
        index=10;
        }
        else if(in<8192)
        {
        index=20;
        }
        else if(in<10531)
        {
        index=30;
        }
        else if(in<12551)
        {
        index=40;
        }
        else if(in<14189)
        {
        index=50;
        }
        else if(in<15396)
        {
        index=60;
        }
        else if(in<16135)
        {
        index=70;
        }
        else
        {
        index=80;
        }
        while(in>sineTable[index])
        {
            index++;
        }
        return index;
    }
    /**
     * Sine of an angle in whole degrees, scaled by 16384: sine(0) is 0, sine(90) is 16384 and
     * sine(270) is -16384. Ball y uses sine() and ball x uses cosine(). Angles below 0 or above
     * 360 are folded into 0..360 first, for example -90 becomes 270.
     */
    public final int sine(int angle)
    {
        int result;
        if (angle < 0)
        {
            angle = (angle % 360) + 360;
        }
        else
        {
            if (angle > 360)
            {
                angle %= 360;
            }
        }
        if (angle < 91)
        {
            result = sineTable[angle];
        }
        else if (angle < 181)
        {
            result = sineTable[180 - angle];
        }
        else if (angle < 271)
        {
            result = -sineTable[angle - 180];
        }
        else
        {
            result = -sineTable[360 - angle];
        }
        return result;
    }

    /**
     * Cosine scaled by 16384, as the sine of 90 - n. cosine(0) is 16384 and cosine(90) is 0.
     */
    public final int cosine(int n)
    {
        return sine((90 - n));
    }
    
    /**
     * Length from origin to target along direction angle. It uses dx or dy, whichever is larger
     * for that direction, so the divisor stays at least about 0.7 of 16384. idx 0 or 2 means angle
     * is within 45 degrees of horizontal, where dx over the cosine is used. Worked example: (55,204)
     * to (88,64) at 284 degrees gives idx 3, so |(-140<<14) / sine(284)| = 2293760/15897, about
     * 144.
     */
    public final int projectDistance(int ox, int oy, int tx, int ty, int angle)
    {
        int retval = 0;
        int idx = ((angle + 45) % 360) / 90;
        if ((idx != 0) && (idx != 2))
        {
            retval = Math.abs(((ty - oy) << 14) / sine(angle));
        }
        else
        {
            retval = Math.abs(((tx - ox) << 14) / sine(90 - angle));
        }
        return retval;
    }
   
    /**
     * Returns the direction from (ox,oy) to (tx,ty) in whole degrees, 90 pointing down the screen:
     * the smaller of |dx| and |dy| over the larger, scaled by 1024, is looked up in atanTable and
     * then mirrored into the right quadrant. From (55,204) to (88,64), 33×1024/140 is 241, the
     * search stops at 14, 90 - 14 gives 76, and the upward target makes it 360 - 76 = 284.
     */
    public final int angleBetween(int ox, int oy, int tx, int ty)
    {
        int retval = 0;

        int x1 = Math.abs(tx - ox);
        int y1 = Math.abs(ty - oy);

        int fx1 = 0;
        if (x1 >= y1)
        {
            fx1 = (y1<<10)/(x1);
        }
        else
        {
            fx1 = (x1<<10)/(y1);
        }
        

        int m;
        switch (fx1)
        {
        case 0:
            m = fx1;
            break;
        case 1024:
            m = 45;
            break;
        default:
            if (fx1 < 181)
            {
                m = 1;
            }
            else if (fx1 < 353)
            {
                m = 10;
            }
            else if (fx1 < 544)
            {
                m = 19;
            }
            else if (fx1 < 772)
            {
                m = 28;
            }
            else
            {
                m = 37;
            }
            while(fx1 > atanTable[m])
            {
                m++;
            }
            break;
        }
        retval = (x1 >= y1) ? m : (90 - m);
        

        if (tx < ox)
        {
            retval = 180 - retval;
        }
        if (ty < oy)
        {
            retval = 360 - retval;
        }

        return retval;
    }
    /**
     * Width of text in pixels, counting 3 per space and each glyph's width plus 1; drawScreen uses
     * it to centre titles.
     */
    public final int textWidth(byte[] bytes)
    {
    int result=0;
     for (int a=0;a<bytes.length;a++)
            {
                if(bytes[a]==' ')
                {
                    result+=3;
                }
                else{
                int glyph=bytes[a]-33;
                 result+=(glyphWidths[glyph]+1);
                }
            }

    return result;
    }
    public final  void drawText(String str,Graphics g, int x, int y)
    {
        int startX=x;
            byte[] bytes=str.getBytes();
            for (int a=0;a<bytes.length;a++)
            {
                // Glyphs are 8 px cells in fontImage, 16 to a column. A glyph sits at column
                // glyph/16, row glyph%16; for example, 'A' (65) is glyph 32, column 2, row 0. Only
                // characters 33..122, space and newline can be drawn, and a newline returns to x
                // and moves down 11.
                int glyph=bytes[a]-33;
                switch(bytes[a])
                {
                    default:
                        g.setClip(x,y,glyphWidths[glyph],8);
                        g.drawImage(fontImage,x-((glyph>>4)*8),y-((glyph-(((glyph>>4)<<4)))*8),20);
                        x+=(glyphWidths[bytes[a]-33]);
                        break;
                    case ' ':
                        x+=3;
                        break;
                    case '\n':
                         y+=11;
                        x=startX;
                        break;
                }
            }
}
    /**
     * Allocates the fixed-size tables, with 2 sides of 11 players, 16 sprite slots and 9 fielders;
     * the constructor calls it before anything reads them.
     */
    private void initArrays()
    {
        dismissed=new boolean[2][11];
        wicketsLost=new byte[2];
        batterAverages=new byte[2][11];
        bowlingStyles = new byte[2][11];
        scoreLines=new StringBuffer[2];
        formBonus=new int[2];
        teamScores=new int[2];
        runs=new int[2][12];
        drawOrder=new int[16][2];
        fielderPositions=new int[16][2];
        fielderStates=new byte[9][3];
        teamCodes=new String[2];
        fielderData=new int[9][14];
        playerNames=new String[2][11];
        teamNames=new String[2];
        sortTemp=new int[2];
        spriteVisible=new boolean[16];
    }

}
