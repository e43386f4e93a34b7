/*
 * Plays single deliveries of a match from the test thread, calling GameHost.frame in place of the
 * game's own loop, and checks scores, dismissals, commentary, results and pause. chase builds the
 * 2nd-half match, ready advances to the point where a ball can be bowled, and bowl aims the
 * computer's delivery, times the user's stroke from the first frame the swing is ready and runs to
 * the outcome. The states used are the game's own numbers: 2 a ball waiting to be bowled, 6 an
 * outcome, 7 the innings over, -1 the change of innings and 8 the result.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * The match: batting, bowling, the end of an innings, the result and pause. Where the computer
 * bowls, the test pins its random target and bowler (Sri Lanka's Dilhara, a fast bowler).
 */
public class MatchPlayTest
{
    static final int UP = GameHost.UP, DOWN = GameHost.DOWN, LEFT = GameHost.LEFT, FIRE = GameHost.FIRE,
            RIGHT_SOFT = GameHost.RIGHT_SOFT;

    /**
     * Set by bowl during its frames: whether any fielder reached state 3 and whether the game was
     * throwing at any point of the delivery.
     */
    boolean sawCollect, sawThrow;

    /** 2nd half, 5 overs: Australia, the user, chase Sri Lanka's simulated 23. */
    private CricketCanvas chase() throws Exception
    {
        // Four zero values pin the simulated first innings, so the target is the same 23 in every
        // test that calls chase.
        CricketCanvas2 menu = GameHost.menu(0, 0, 0, 0);
        // Fire on main item 1 opens the mode list, down picks the second mode, and the later fires
        // accept each following screen's first choice.
        GameHost.keys(menu, FIRE, DOWN, FIRE, FIRE, FIRE, FIRE);
        CricketCanvas game = GameHost.enter(menu);
        assertEquals(23, game.teamScores[1]);
        return game;
    }

    /** Runs the match on to the next ball, with the bowler pinned when the computer bowls. */
    private void ready(CricketCanvas game)
    {
        // Stops at state 2 with bowling not yet started, which is the moment a test can set the
        // target and press fire; 400 passes is only a bound.
        for (int i = 0; i < 400 && !(game.state == 2 && !game.bowlingStarted); i++)
        {
            if (game.state == 0) game.keyPressed(FIRE);
            else if (game.state == 1)
            {
                // Before the bowler choice is confirmed, index 6 is forced so the computer always
                // bowls Dilhara and the deliveries below repeat.
                if (game.isUserBatting) game.bowlerIndex = 6;
                game.keyPressed(FIRE);
            }
            else GameHost.frame(game);
        }
        assertEquals(2, game.state);
    }

    /**
     * The computer bowls at the target; the user plays the stroke key (none for 0) the given
     * number of frames after the stroke window opens. Runs until the outcome (state 6).
     */
    private void bowl(CricketCanvas game, int targetX, int targetY, int key, int wait)
    {
        ready(game);
        // The target must be in place before the fire press that starts the delivery, since that
        // press begins the run-up toward it.
        game.targetX = targetX;
        game.targetY = targetY;
        game.keyPressed(FIRE);
        sawCollect = sawThrow = false;
        // open stays -1 until the stroke window opens; the stroke key is counted in frames from
        // then, e.g. wait 10 means the tenth frame after swingReady first went true.
        int open = -1;
        for (int i = 0; i < 900 && game.state != 6; i++)
        {
            GameHost.frame(game);
            if (open < 0 && game.swingReady) open = i;
            // A key of 0 means no stroke at all, which is how bowled, wide and keeper-taken balls
            // are produced.
            if (key != 0 && open >= 0 && i - open == wait) game.keyPressed(key);
            // All nine fielders are scanned each frame, so a gather by any of them is caught even
            // if it lasts a single frame.
            for (int f = 0; f < 9; f++) sawCollect |= game.fielderStates[f][0] == 3;
            sawThrow |= game.throwing;
        }
        assertEquals(6, game.state);
    }

    /**
     * Alpha is masked off so only the RGB part decides whether a pixel is white.
     */
    private static boolean white(int argb)
    {
        return (argb & 0xFFFFFF) == 0xFFFFFF;
    }

    /** The row of text at (x, y) in the image is the given text in the game's font. */
    private void assertShows(CricketCanvas game, Image image, String text, int x, int y)
    {
        // The expected row is drawn with the game's own drawText on a black screen-sized image, so
        // only the font's white pixels differ from the background.
        Image expected = Image.createImage(176, 208);
        Graphics g = expected.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 176, 208);
        game.drawText(text, g, x, y);
        // One strip of 176 by 8 pixels starting at y is compared, so only the text row counts and
        // the rest of the screen may hold anything.
        int[] shown = new int[176 * 8], wanted = new int[176 * 8];
        image.getRGB(shown, 0, 176, 0, y, 176, 8);
        expected.getRGB(wanted, 0, 176, 0, y, 176, 8);
        for (int i = 0; i < shown.length; i++)
        {
            // Pixels are compared by whiteness alone, and the message gives the failing pixel's
            // position as x,y.
            assertEquals(text + " at " + (i % 176) + "," + (y + i / 176), white(wanted[i]), white(shown[i]));
        }
    }

    @Test
    public void battingStrokeRunsAreTheStrikersAndAnOddNumberChangesEnds() throws Exception
    {
        CricketCanvas game = chase();
        // A '1' stroke 10 frames into the window gives outcome 0 with one run: it goes to striker
        // 0 and the team, and extras (slot 11) stay at 0.
        bowl(game, 61, 78, '1', 10);
        assertEquals(0, game.outcome);
        assertEquals(1, game.runs[0][0]);
        assertEquals(1, game.teamScores[0]);
        assertEquals(0, game.runs[0][11]);
        assertEquals(1, game.ballsBowled);
        assertTrue(sawCollect);
        assertTrue(sawThrow);
        // After one run the batsmen have crossed, so striker 1 and non-striker 0 face the next
        // ball.
        ready(game);
        assertEquals(1, game.strikerIndex);
        assertEquals(0, game.nonStrikerIndex);
        // along the ground to a fielder waiting in its path, who gathers and throws it in
        bowl(game, 70, 70, '7', 10);
        assertTrue(sawCollect);
        assertTrue(sawThrow);
    }

    @Test
    public void unplayedBallsAddNothingOrExtrasAndAWideIsNotCounted() throws Exception
    {
        CricketCanvas game = chase();
        ready(game);
        game.targetX = 58;
        game.targetY = 54;
        game.keyPressed(FIRE);
        // The batsman can be moved only once canShift is true in state 4, so the loop waits for
        // both before pressing left.
        for (int i = 0; i < 100 && !(game.canShift && game.state == 4); i++) GameHost.frame(game);
        game.keyPressed(LEFT);
        game.keyPressed(LEFT);
        // Two presses set batterX to 90 at once; the three frames after that carry the drawn
        // batsman on to 81, and by the outcome it is back at 93.
        assertEquals(90, game.batterX);
        for (int i = 0; i < 3; i++) GameHost.frame(game);
        assertEquals(81, game.batterX);
        GameHost.until(game, 6, 900);
        assertEquals(93, game.batterX);
        assertEquals(0, game.teamScores[0]);
        assertEquals(1, game.ballsBowled);
        // Bowled wide at (94, 78) with no stroke: outcome 4 puts one run in extras and the team
        // total but leaves ballsBowled at 1.
        bowl(game, 94, 78, 0, 0);
        assertEquals(4, game.outcome);
        assertEquals(1, game.runs[0][11]);
        assertEquals(1, game.teamScores[0]);
        assertEquals(1, game.ballsBowled);
        ready(game);
        // A wide's extra run does not swap ends, unlike the single in the first test.
        assertEquals(0, game.strikerIndex);
    }

    @Test
    public void boundariesScoreSixAndFourWithTheShotSoundOnlyWhenSoundIsOn() throws Exception
    {
        CricketCanvas game = chase();
        // The recording player stands in for the midlet's sound so the shot calls can be counted.
        MenuTest.RecordingPlayer sound = new MenuTest.RecordingPlayer();
        game.midlet.sound = sound;
        // A '8' stroke 7 frames into the window gives outcome 3, six runs to the striker and one
        // shot sound.
        bowl(game, 76, 74, '8', 7);
        assertEquals(3, game.outcome);
        assertEquals(6, game.runs[0][0]);
        assertEquals(1, sound.shots);
        // gameEffect[0] is the sound switch; turned off, the next boundary (outcome 2) leaves the
        // shot count at 1.
        game.midlet.gameEffect[0] = false;
        bowl(game, 91, 62, '3', 10);
        assertEquals(2, game.outcome);
        assertEquals(14, game.runs[0][0]);
        assertEquals(14, game.teamScores[0]);
        assertEquals(1, sound.shots);
        // The midlet is started once per test class and shared, so the sound switch is turned back
        // on for the tests that follow.
        game.midlet.gameEffect[0] = true;
    }

    @Test
    public void bowledOutNamesTheBatsmanWhoComesInNext() throws Exception
    {
        CricketCanvas game = chase();
        // With no stroke the ball at (79, 70) hits the stumps: outcome 1, commentary naming only
        // the bowler, and batsman 0 marked out.
        bowl(game, 79, 70, 0, 0);
        assertEquals(1, game.outcome);
        assertEquals("B Dilhara", game.commentary);
        assertEquals(1, game.wicketsLost[0]);
        assertTrue(game.dismissed[0][0]);
        assertEquals(0, game.teamScores[0]);
        // Up to 21 frames until frameCounter passes 20, by which time the next batsman's name and
        // average are drawn on the background at (10, 200).
        for (int i = 0; i < 21 && game.frameCounter <= 20; i++) GameHost.frame(game);
        assertShows(game, game.backgroundImage, "Ponting(C)   Avg:41", 10, 200);
        ready(game);
        // The new batsman 2 takes strike and batsman 1, who was not out, stays at the other end.
        assertEquals(2, game.strikerIndex);
        assertEquals(1, game.nonStrikerIndex);
    }

    @Test
    public void catchesDismissWithNoRunsAndNameTwoPlayers() throws Exception
    {
        CricketCanvas game = chase();
        // A '6' stroke at (82, 78) is caught: the commentary names the catcher on its first line
        // and the bowler on the second.
        bowl(game, 82, 78, '6', 10);
        assertEquals(1, game.outcome);
        assertEquals("C Maharoof\nB Dilhara", game.commentary);
        assertEquals(0, game.teamScores[0]);
        assertTrue(game.dismissed[0][0]);
        // a catch by the bowler's own index names the next player as the catcher
        game.bowlerIndex = 7;
        game.recordCatch(7);
        assertEquals("C Muralitharan\nB Maharoof", game.commentary);
    }

    @Test
    public void keeperAndBowlerCatchesAddNoRuns() throws Exception
    {
        CricketCanvas game = chase();
        // The same single as in the first test played one frame later, 11 instead of 10, goes to
        // the keeper; that commentary has a space before B.
        bowl(game, 61, 66, '1', 11);
        assertEquals("C Sangakarra\n B Dilhara", game.commentary);
        assertEquals(0, game.teamScores[0]);
        assertEquals(0, game.runs[0][0]);
        // after a single, with Hayden on strike
        game = chase();
        bowl(game, 61, 78, '1', 10);
        // The '8' stroke that gave the six at 7 frames is caught by the bowler when played at 9;
        // the single before it keeps the team on 1.
        bowl(game, 76, 74, '8', 9);
        assertEquals("C & B Dilhara", game.commentary);
        assertEquals(1, game.teamScores[0]);
        assertEquals(0, game.runs[0][1]);
    }

    /** Plays the last ball of the chase as a single, from the given score. */
    private CricketCanvas lastBall(int score) throws Exception
    {
        CricketCanvas game = chase();
        ready(game);
        // 29 of the 30 balls of five overs are marked as bowled, so the single below is the last
        // ball and the innings ends on it.
        game.ballsBowled = 29;
        game.teamScores[0] = score;
        bowl(game, 61, 78, '1', 10);
        // Up to 200 frames on to state 8, where the result is drawn into backgroundImage.
        GameHost.until(game, 8, 200);
        return game;
    }

    @Test
    public void chasePassingTheTargetOnTheLastBallWinsByWickets() throws Exception
    {
        // 23 plus the single makes 24, one past Sri Lanka's 23, with no wicket lost, so the win is
        // by 10 wickets.
        CricketCanvas game = lastBall(23);
        assertEquals(24, game.teamScores[0]);
        assertTrue(game.userWon);
        // The margin line starts 8 px left of where "You Win" would be centred on the 176 px
        // screen, on row 90.
        assertShows(game, game.backgroundImage, "by 10 Wickets ", ((176 - game.textWidth("You Win".getBytes())) >> 1) - 8, 90);
    }

    @Test
    public void chaseShortOnTheLastBallLosesByRuns() throws Exception
    {
        // 20 plus the single is 21, short of 23, so the loss is by runs.
        CricketCanvas game = lastBall(20);
        assertFalse(game.userWon);
        // The expected margin is taken from totalRuns of both sides rather than written as a
        // number.
        int margin = game.totalRuns(1) - game.totalRuns(0);
        assertShows(game, game.backgroundImage, "by " + margin + " Runs ", ((176 - game.textWidth(" You Lose".getBytes())) >> 1) - 8, 90);
    }

    @Test
    public void tenthWicketEndsTheInnings() throws Exception
    {
        CricketCanvas game = chase();
        ready(game);
        // Nine wickets are preset, so the one bowled ball below is the tenth.
        game.wicketsLost[0] = 9;
        bowl(game, 79, 70, 0, 0);
        // State 7 must follow within 100 frames, ending the chase short of the target and losing.
        GameHost.until(game, 7, 100);
        assertEquals(10, game.wicketsLost[0]);
        assertFalse(game.userWon);
    }

    @Test
    public void oneDayMatchPlaysBothInningsToAResultAndReturnsToTheMenu() throws Exception
    {
        // 0 then 2 feed the toss and the opponent's field, as in MatchSetupTest's one day test
        // where the user wins the toss and bats.
        CricketCanvas2 menu = GameHost.menu(0, 2);
        GameHost.keys(menu, FIRE, DOWN, DOWN, FIRE, FIRE, FIRE, DOWN, FIRE);
        GameHost.toss(menu);
        GameHost.keys(menu, FIRE, FIRE);
        CricketCanvas game = GameHost.enter(menu);
        // the user bats first: thirty balls taken by the keeper
        for (int ball = 0; ball < 30; ball++) bowl(game, 58, 54, 0, 0);
        assertEquals(30, game.ballsBowled);
        // State -1 is the change of innings: the second innings starts with side 1 batting, the
        // user bowling and the ball count back to 0.
        GameHost.until(game, -1, 100);
        assertFalse(game.isFirstInnings);
        assertFalse(game.isUserBatting);
        assertEquals(1, game.battingSide);
        assertEquals(0, game.ballsBowled);
        assertEquals(0, game.teamScores[0]);
        // then the user bowls until the result
        for (int i = 0; i < 20000 && game.state != 8; i++)
        {
            if (game.state == 0 || game.state == 1) game.keyPressed(FIRE);
            else if (game.state == 2 && (!game.bowlingStarted || game.releaseFrame == 0)) game.keyPressed(FIRE);
            else GameHost.frame(game);
        }
        assertEquals(8, game.state);
        // The user made nothing in the first innings, so the result is expected to be a win
        // exactly when side 1 is still on 0.
        assertEquals(game.teamScores[1] == 0, game.userWon);
        CricketMidlet midlet = game.midlet;
        CricketCanvas2 before = midlet.mainMenu;
        // A check that the result screen stays at state 8 while the frames below run on.
        GameHost.until(game, 8, 40);
        // Frames are run until startMenu has replaced the main menu, at most 40.
        for (int i = 0; i < 40 && midlet.mainMenu == before; i++) GameHost.frame(game);
        assertNotSame(before, midlet.mainMenu);
        // The new menu's repaint thread is stopped so it cannot run on into later tests.
        midlet.mainMenu.thread = null;
        assertEquals(0, midlet.mainMenu.screenState);
        assertNull(game.thread);
    }

    @Test
    public void userBowlerChoosesAimsAndReleasesAndTheBatsmanPlaysItsPlan() throws Exception
    {
        CricketCanvas2 menu = GameHost.menu(0, 0, 0);
        // The one day path through the menu in which the user bowls first.
        GameHost.keys(menu, FIRE, DOWN, FIRE, FIRE, FIRE, DOWN, FIRE, FIRE);
        CricketCanvas game = GameHost.enter(menu);
        assertFalse(game.isUserBatting);
        GameHost.until(game, 0, 30);
        GameHost.keys(game, FIRE);
        assertEquals(1, game.state);
        // Fire on the prompt opens the bowler list with index 1 highlighted; up wraps to 10.
        assertEquals(1, game.bowlerIndex);
        GameHost.keys(game, UP);
        assertEquals(10, game.bowlerIndex);
        GameHost.keys(game, DOWN, DOWN, DOWN, DOWN, DOWN);
        // Down wraps from 10 to 1 and goes on, so five presses from 10 reach 5.
        assertEquals(5, game.bowlerIndex);
        // Symonds bowls leg spin: a turn to the left, the lowest pace
        GameHost.keys(game, FIRE);
        assertEquals(2, game.state);
        assertEquals(-1, game.spinDirection);
        assertEquals(1, game.spinLevel);
        int height = game.aimHeight;
        // Down raises aimHeight by 2 while the aim is being set.
        GameHost.keys(game, DOWN);
        assertEquals(height + 2, game.aimHeight);
        GameHost.keys(game, FIRE);
        int angle = game.aimAngle;
        // After fire the angle moves on its own: five frames add 35 to aimAngle.
        for (int i = 0; i < 5; i++) GameHost.frame(game);
        assertEquals(2, game.state);
        assertEquals(angle + 35, game.aimAngle);
        // The third fire releases the ball; within 12 frames the game reaches state 3 with the
        // ball starting from (55, 204).
        GameHost.keys(game, FIRE);
        for (int i = 0; i < 12 && game.state == 2; i++) GameHost.frame(game);
        assertEquals(3, game.state);
        assertEquals(55, game.originX);
        assertEquals(204, game.originY);
        // The computer batsman picks its stroke kind, 1 to 10, and the frame to play it before the
        // ball arrives.
        assertTrue(game.plannedShot >= 1 && game.plannedShot <= 10);
        boolean played = false;
        for (int i = 0; i < 900 && game.state != 6; i++)
        {
            GameHost.frame(game);
            // Records whether the ball reached the planned frame while the chosen stroke was the
            // one being played.
            played |= game.ballFrames == game.plannedFrame && game.shotKind == game.plannedShot;
        }
        assertEquals(6, game.state);
        assertTrue(played);
        // A wide (outcome 4) is not counted, so ballsBowled plus one for a wide is 1 whatever the
        // outcome.
        assertEquals(1, game.ballsBowled + (game.outcome == 4 ? 1 : 0));
        // Side 1's score is all in its opener's runs and its extras slot after the one ball.
        assertEquals(game.teamScores[1], game.runs[1][0] + game.runs[1][11]);
    }

    @Test
    public void pauseHoldsTheMatchUntilResumeAndExitReturnsToTheMenu() throws Exception
    {
        CricketCanvas game = chase();
        // Here the game's own loop is started, so the pause is tested against real timing rather
        // than GameHost.frame.
        Thread loop = game.thread = new Thread(game);
        loop.start();
        GameHost.keys(game, RIGHT_SOFT);
        Thread.sleep(100);
        // ticks is read after 100 ms so that the pause has taken hold; it must then stay still for
        // 200 ms.
        int ticks = game.ticks;
        Thread.sleep(200);
        assertEquals(ticks, game.ticks);
        GameHost.keys(game, FIRE);
        Thread.sleep(200);
        assertTrue(game.ticks != ticks);
        // Losing the screen through hideNotify pauses the match as the right soft key did.
        game.hideNotify();
        Thread.sleep(100);
        ticks = game.ticks;
        Thread.sleep(200);
        assertEquals(ticks, game.ticks);
        CricketMidlet midlet = game.midlet;
        CricketCanvas2 before = midlet.mainMenu;
        // Down then fire picks the second item of the pause menu, which ends the game loop and
        // builds a new main menu.
        GameHost.keys(game, DOWN, FIRE);
        loop.join(1000);
        assertFalse(loop.isAlive());
        assertNotSame(before, midlet.mainMenu);
        midlet.mainMenu.thread = null;
        assertEquals(0, midlet.mainMenu.screenState);
    }
}
