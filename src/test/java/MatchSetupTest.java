/*
 * Sets up each of the three modes through the menu with fixed random values and checks the
 * simulated innings and the match state the game begins with. assertInnings checks one simulated
 * innings: each batsman's runs, the extras slot, the wicket count and two not-out batsmen. Each
 * test then enters the match and compares the game's scores, batsmen, names and ball count with
 * what the menu built.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The three modes as far as the first ball: quick game, 2nd half and one day.
 */
public class MatchSetupTest
{
    static final int UP = GameHost.UP, DOWN = GameHost.DOWN, LEFT = GameHost.LEFT, RIGHT = GameHost.RIGHT,
            FIRE = GameHost.FIRE;

    /** Checks a simulated innings: runs by rating with the rest as extras, and two batsmen not out. */
    private void assertInnings(CricketCanvas2 menu, int side, int total, int wickets, int[] scores, int notOutA, int notOutB)
    {
        // Slot 11 of battersScore holds extras, the total less the runs of the eleven batsmen;
        // missing entries of scores count as 0.
        int sum = 0, out = 0;
        for (int i = 0; i < 11; i++)
        {
            assertEquals("runs of " + i, i < scores.length ? scores[i] : 0, menu.battersScore[side][i]);
            sum += menu.battersScore[side][i];
            if (menu.dismissed[side][i]) out++;
        }
        assertEquals(total - sum, menu.battersScore[side][11]);
        assertEquals(wickets, menu.wickets[side]);
        // The dismissed flags must agree with the wicket count, so no batsman is marked out twice
        // or missed.
        assertEquals(wickets, out);
        assertFalse(menu.dismissed[side][notOutA]);
        assertFalse(menu.dismissed[side][notOutB]);
    }

    @Test
    public void quickGameSimulatesMostOfTheMatchThenPlaysTheLastFiveOvers() throws Exception
    {
        // toss to side 1, Australia v Pakistan, formation 1, 5 and then 4 wickets with their not-outs
        CricketCanvas2 menu = GameHost.menu(1, 0, 2, 1, 2, 3, 1, 2, 0);
        // Main item 1 and then the first mode go straight to screen 15, with the toss and both
        // innings already simulated.
        GameHost.keys(menu, FIRE, FIRE);
        assertEquals(15, menu.screenState);
        assertEquals(0, menu.selection);
        assertFalse(menu.battingFirst);
        assertArrayEquals(menu.fieldPlacements[1], menu.fielderPositions);
        assertEquals(51, menu.firstInningsTotal);
        // The batsmen's runs add up to 48, so extras are 51 - 48 = 3; batsmen 3 and 6 are the
        // not-outs.
        assertInnings(menu, 1, 51, 5, new int[]{6, 5, 9, 7, 7, 9, 5}, 3, 6);
        assertEquals(27, menu.secondInningsTotal);
        // 23 runs by the batsmen leave 27 - 23 = 4 as extras, with batsmen 2 and 5 not out.
        assertInnings(menu, 0, 27, 4, new int[]{3, 4, 4, 5, 3, 4}, 2, 5);
        GameHost.keys(menu, FIRE, FIRE, FIRE);
        assertEquals(3, menu.selection);
        CricketCanvas game = GameHost.enter(menu);
        assertTrue(game.isUserBatting);
        assertFalse(game.isFirstInnings);
        assertEquals(0, game.battingSide);
        // Thirty balls are marked bowled out of 10 overs, so only the last five overs are played.
        assertEquals(30, game.ballsBowled);
        assertEquals(10, game.maxOvers);
        assertEquals(27, game.teamScores[0]);
        assertEquals(51, game.teamScores[1]);
        assertEquals(4, game.wicketsLost[0]);
        // The two not-outs of the simulated innings, 2 and 5, resume at the crease.
        assertEquals(2, game.strikerIndex);
        assertEquals(5, game.nonStrikerIndex);
        assertEquals("Gilchrist", game.playerNames[0][0]);
        assertEquals("Kamran Akmal", game.playerNames[1][0]);
        assertEquals("PAK", game.teamCodes[1]);
        // The striker keeps the 4 the simulation gave him.
        assertEquals(4, game.runs[0][2]);
    }

    @Test
    public void secondHalfSimulatesTheFirstInningsAndPlaysTheChase() throws Exception
    {
        // 4, 1 and 2 pin the simulated first innings that is checked after entering.
        CricketCanvas2 menu = GameHost.menu(4, 1, 2);
        // Down and right on the settings screens change the overs, giving overCount 10 on screen
        // 11.
        GameHost.keys(menu, FIRE, DOWN, FIRE, DOWN, RIGHT, FIRE, DOWN, FIRE);
        assertEquals(11, menu.screenState);
        assertEquals(10, menu.overCount);
        // BOWLING: the user's side batted in the simulated half
        GameHost.keys(menu, DOWN, FIRE);
        assertTrue(menu.battingFirst);
        assertEquals(12, menu.screenState);
        GameHost.keys(menu, FIRE);
        assertEquals(13, menu.screenState);
        CricketCanvas game = GameHost.enter(menu);
        assertEquals(53, menu.firstInningsTotal);
        // The batsmen make 49, so extras are 53 - 49 = 4, the same 4 the game shows in
        // runs[0][11].
        assertInnings(menu, 0, 53, 4, new int[]{7, 8, 8, 11, 7, 8}, 2, 5);
        assertFalse(game.isUserBatting);
        assertFalse(game.isFirstInnings);
        assertEquals(1, game.battingSide);
        assertEquals(53, game.teamScores[0]);
        assertEquals(0, game.teamScores[1]);
        assertEquals(0, game.ballsBowled);
        assertEquals(4, game.runs[0][11]);
        assertTrue(game.dismissed[0][0]);
        // The chase starts from the first two batsmen of side 1 with no ball bowled.
        assertEquals(0, game.strikerIndex);
        assertEquals(1, game.nonStrikerIndex);
    }

    @Test
    public void oneDayTossWonLetsTheUserBatWhileTheOpponentSetsItsField() throws Exception
    {
        // an even draw wins a call of tails; the opponent then picks formation 2
        CricketCanvas2 menu = GameHost.menu(0, 2);
        GameHost.keys(menu, FIRE, DOWN, DOWN, FIRE, FIRE, FIRE, DOWN, FIRE);
        assertEquals(10, menu.screenState);
        assertFalse(menu.headsCalled);
        // fire is ignored while the coin is in the air
        GameHost.keys(menu, FIRE);
        assertEquals(10, menu.screenState);
        GameHost.toss(menu);
        assertTrue(menu.wonToss);
        GameHost.keys(menu, FIRE);
        assertEquals(11, menu.screenState);
        // Having won the toss, fire picks batting, and the match setup skips to screen 13 with the
        // opponent setting its field.
        GameHost.keys(menu, FIRE);
        assertTrue(menu.battingFirst);
        assertEquals(13, menu.screenState);
        assertTrue(menu.opponentFielding);
        assertArrayEquals(menu.fieldPlacements[2], menu.fielderPositions);
        // While the opponent sets the field, left and up leave its formation 2 as it is.
        GameHost.keys(menu, LEFT, UP);
        assertEquals(2, menu.formation);
        CricketCanvas game = GameHost.enter(menu);
        assertTrue(game.isFirstInnings);
        assertTrue(game.isUserBatting);
        // The one day overs chosen in the menu reach the game as maxOvers 5, with every score and
        // extra at 0.
        assertEquals(5, game.maxOvers);
        assertEquals(0, game.teamScores[0]);
        assertEquals(0, game.teamScores[1]);
        assertEquals(0, game.ballsBowled);
        assertEquals(0, game.wicketsLost[0]);
        assertEquals(0, game.runs[1][11]);
    }
}
