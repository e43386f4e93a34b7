/*
 * Drives the splash, the main menu and its subscreens from the test thread and checks screen
 * numbers, highlights and settings after each key. RecordingPlayer replaces the midlet's sound so
 * calls to the logo and shot sounds can be counted, and a proxy device counts vibration.
 * oneDayFielding takes the one day setup, toss lost, as far as the field screens used by the two
 * field tests. The last test exercises MidiAudioPlayer directly inside the started emulator.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Proxy;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;

/**
 * The start, the menus, settings, instructions, about, team selection, field setting and sound.
 */
public class MenuTest
{
    static final int UP = GameHost.UP, DOWN = GameHost.DOWN, LEFT = GameHost.LEFT, RIGHT = GameHost.RIGHT,
            FIRE = GameHost.FIRE, LEFT_SOFT = GameHost.LEFT_SOFT, RIGHT_SOFT = GameHost.RIGHT_SOFT;

    /** Records what the game asks of its sound. */
    static final class RecordingPlayer implements AudioPlayer
    {
        /**
         * Counts of playShot, playLogo and stopLogo calls; stopShot is not counted.
         */
        int shots, logos, logoStops;

        public void playShot() { shots++; }
        public void stopShot() {}
        public void playLogo() { logos++; }
        public void stopLogo() { logoStops++; }
    }

    @Test
    public void splashShowsTitleThenLogoWithItsSoundThenTheMenu() throws Exception
    {
        CricketMidlet midlet = GameHost.start();
        // The menu made by GameHost.start must stop repainting before a new splash runs, and it is
        // kept to tell when a new menu appears.
        CricketCanvas2 oldMenu = midlet.mainMenu;
        oldMenu.thread = null;
        RecordingPlayer sound = new RecordingPlayer();
        midlet.sound = sound;
        SplashCanvas splash = midlet.splash = new SplashCanvas(midlet);
        // startApp is called again so the new splash runs from its first phase with the recording
        // player in place.
        midlet.startApp();
        GameHost.waitFor(() -> splash.timer > 0);
        assertEquals(0, splash.phase);
        // No logo sound plays during the title phase.
        assertEquals(0, sound.logos);
        splash.keyPressed(FIRE);
        GameHost.waitFor(() -> splash.phase == 1 && splash.timer > 0);
        assertEquals(1, sound.logos);
        // A digit key also moves the logo phase on to the menu, stopping the logo sound once and
        // clearing midlet.splash.
        splash.keyPressed('7');
        GameHost.waitFor(() -> midlet.mainMenu != oldMenu);
        assertEquals(1, sound.logoStops);
        assertNull(midlet.splash);
        assertEquals(0, midlet.mainMenu.screenState);
        midlet.mainMenu.thread = null;
    }

    @Test
    public void mainMenuWrapsAroundAndHidesResume() throws Exception
    {
        CricketCanvas2 menu = GameHost.menu();
        // The highlight starts on item 1; up from 1 wraps to 5 and down from 5 wraps to 1.
        assertEquals(1, menu.selection);
        GameHost.keys(menu, UP);
        assertEquals(5, menu.selection);
        GameHost.keys(menu, DOWN);
        assertEquals(1, menu.selection);
        GameHost.keys(menu, DOWN, DOWN, DOWN);
        assertEquals(4, menu.selection);
        // Two more downs from 4 wrap to 1, whose fire opens screen 5 with QUICK GAME first.
        GameHost.keys(menu, DOWN, DOWN, FIRE);
        assertEquals(5, menu.screenState);
        assertEquals("QUICK GAME", menu.menuItems[0]);
        GameHost.keys(menu, RIGHT_SOFT);
        assertEquals(0, menu.screenState);
        assertEquals(1, menu.selection);
    }

    @Test
    public void settingsToggleSoundAndVibrationAndVibrationGatesTheDevice() throws Exception
    {
        CricketMidlet midlet = GameHost.start();
        // The current device is wrapped in a proxy that counts vibrate calls and passes every call
        // on to it.
        final Device device = DeviceFactory.getDevice();
        final int[] vibrations = {0};
        DeviceFactory.setDevice((Device) Proxy.newProxyInstance(Device.class.getClassLoader(), new Class[]{Device.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("vibrate")) vibrations[0]++;
                    return method.invoke(device, args);
                }));
        try
        {
            CricketCanvas2 menu = GameHost.menu();
            // Down to item 2 and fire opens settings (screen 1); fire there turns sound
            // (gameEffect[0]) off.
            GameHost.keys(menu, DOWN, FIRE);
            assertEquals(1, menu.screenState);
            GameHost.keys(menu, FIRE);
            assertFalse(midlet.gameEffect[0]);
            assertTrue(midlet.gameEffect[1]);
            // The left soft key on the second row turns vibration off, after which midlet.vibrate
            // makes no device call.
            GameHost.keys(menu, DOWN, LEFT_SOFT);
            assertFalse(midlet.gameEffect[1]);
            midlet.vibrate();
            assertEquals(0, vibrations[0]);
            // Fire on the same row turns vibration on again, so the next vibrate reaches the
            // device once.
            GameHost.keys(menu, FIRE);
            midlet.vibrate();
            assertEquals(1, vibrations[0]);
            GameHost.keys(menu, UP, FIRE);
            assertTrue(midlet.gameEffect[0]);
            GameHost.keys(menu, RIGHT_SOFT);
            assertEquals(0, menu.screenState);
            assertEquals(2, menu.selection);
        }
        finally
        {
            // The real device is put back even on failure, since the emulator is shared by the
            // class's later tests.
            DeviceFactory.setDevice(device);
        }
    }

    @Test
    public void instructionsScrollWithinTheirBounds() throws Exception
    {
        CricketCanvas2 menu = GameHost.menu();
        // Item 3 opens the instructions (screen 2); up at the top leaves scrollY at 0.
        GameHost.keys(menu, DOWN, DOWN, FIRE);
        assertEquals(2, menu.screenState);
        GameHost.keys(menu, UP);
        assertEquals(0, menu.scrollY);
        GameHost.keys(menu, DOWN, DOWN);
        // Each down scrolls by 10 px, so two give -20.
        assertEquals(-20, menu.scrollY);
        for (int i = 0; i < 60; i++) GameHost.keys(menu, DOWN);
        // Sixty downs stop at -470, the bottom limit, and sixty ups stop at 0.
        assertEquals(-470, menu.scrollY);
        for (int i = 0; i < 60; i++) GameHost.keys(menu, UP);
        assertEquals(0, menu.scrollY);
    }

    @Test
    public void aboutOpensAndReturns() throws Exception
    {
        CricketCanvas2 menu = GameHost.menu();
        // Up twice from item 1 reaches item 4, the about screen (3); fire and down do not leave
        // it.
        GameHost.keys(menu, UP, UP, FIRE);
        assertEquals(3, menu.screenState);
        GameHost.keys(menu, FIRE, DOWN);
        assertEquals(3, menu.screenState);
        GameHost.keys(menu, RIGHT_SOFT);
        assertEquals(0, menu.screenState);
        assertEquals(4, menu.selection);
    }

    @Test
    public void teamSelectionRefusesEqualTeamsAndListsEitherSide() throws Exception
    {
        CricketCanvas2 menu = GameHost.menu();
        // The third mode opens team selection (screen 6) with the first row highlighted.
        GameHost.keys(menu, FIRE, DOWN, DOWN, FIRE);
        assertEquals(6, menu.screenState);
        assertEquals(0, menu.selection);
        GameHost.keys(menu, RIGHT);
        assertEquals(1, menu.teams[0]);
        // With equal teams on both rows, fire is refused and the screen stays at 6.
        GameHost.keys(menu, FIRE);
        assertEquals(6, menu.screenState);
        GameHost.keys(menu, LEFT, LEFT);
        // Left from 1 goes to 0 and then wraps to 11.
        assertEquals(11, menu.teams[0]);
        GameHost.keys(menu, DOWN, RIGHT);
        assertEquals(2, menu.teams[1]);
        GameHost.keys(menu, LEFT_SOFT);
        // The left soft key lists a side's players on screen 7; the right soft key returns to 6
        // and fire goes on to the overs screen 8.
        assertEquals(7, menu.screenState);
        assertEquals(1, menu.selection);
        GameHost.keys(menu, RIGHT_SOFT);
        assertEquals(6, menu.screenState);
        GameHost.keys(menu, FIRE);
        assertEquals(8, menu.screenState);
        // back from the third overs row, the highlight is on a team again
        GameHost.keys(menu, DOWN, DOWN, RIGHT_SOFT, RIGHT);
        assertEquals(6, menu.screenState);
        assertEquals(0, menu.teams[0]);
        // The right soft key from team selection goes back to the mode list, screen 5.
        GameHost.keys(menu, RIGHT_SOFT);
        assertEquals(5, menu.screenState);
    }

    /** Menu up to the field screens of a one day match the user bowls first in (toss lost). */
    private CricketCanvas2 oneDayFielding() throws Exception
    {
        // the toss: an even draw loses a call of heads, then an odd one has the computer bat
        CricketCanvas2 menu = GameHost.menu(0, 1);
        GameHost.keys(menu, FIRE, DOWN, DOWN, FIRE, FIRE, FIRE, FIRE);
        assertEquals(10, menu.screenState);
        // The toss runs on the menu's own loop until the coin lands, and the loss lets the
        // computer bat first.
        GameHost.toss(menu);
        assertFalse(menu.wonToss);
        assertFalse(menu.battingFirst);
        // Fire then goes to the field choice, screen 12.
        GameHost.keys(menu, FIRE);
        assertEquals(12, menu.screenState);
        return menu;
    }

    @Test
    public void autoFieldOffersFourFormations() throws Exception
    {
        CricketCanvas2 menu = oneDayFielding();
        // Fire picks the automatic field on screen 13, where the user, not the opponent, chooses
        // the formation.
        GameHost.keys(menu, FIRE);
        assertEquals(13, menu.screenState);
        assertFalse(menu.opponentFielding);
        assertEquals(0, menu.formation);
        GameHost.keys(menu, RIGHT, RIGHT);
        assertEquals(2, menu.formation);
        // Each formation copies its row of fieldPlacements into fielderPositions.
        assertArrayEquals(menu.fieldPlacements[2], menu.fielderPositions);
        // Left wraps from 0 to 3: 2, 1, 0, then 3.
        GameHost.keys(menu, LEFT, LEFT, LEFT);
        assertEquals(3, menu.formation);
        assertArrayEquals(menu.fieldPlacements[3], menu.fielderPositions);
        GameHost.keys(menu, RIGHT_SOFT);
        assertEquals(12, menu.screenState);
    }

    @Test
    public void manualFieldKeepsItsPlacementRulesAndHandsTheFieldToTheMatch() throws Exception
    {
        CricketCanvas2 menu = oneDayFielding();
        // The second choice opens the manual field (screen 14) with the pointer at (86, 52).
        GameHost.keys(menu, DOWN, FIRE);
        assertEquals(14, menu.screenState);
        assertEquals(86, menu.pointerX);
        assertEquals(52, menu.pointerY);
        // the pointer stops at the 80 px circle round (88, 106)
        for (int i = 0; i < 8; i++) menu.moveFielder(0);
        assertEquals(27, menu.pointerY);
        for (int i = 0; i < 5; i++) menu.moveFielder(1);
        GameHost.keys(menu, FIRE, FIRE);
        assertEquals(1, menu.fieldersPlaced);
        // a fielder 5 px from another one is refused
        menu.moveFielder(1);
        GameHost.keys(menu, FIRE);
        assertEquals(1, menu.fieldersPlaced);
        // no fielder on the pitch
        for (int i = 0; i < 7; i++) menu.moveFielder(1);
        GameHost.keys(menu, FIRE);
        assertEquals(1, menu.fieldersPlaced);
        for (int i = 0; i < 8; i++) menu.moveFielder(0);
        // five a side: four more on the left, then a sixth is refused
        for (int f = 0; f < 5; f++)
        {
            menu.moveFielder(2);
            menu.moveFielder(2);
            GameHost.keys(menu, FIRE);
        }
        assertEquals(5, menu.fieldersPlaced);
        // Each moveFielder(2) moves 5 px left, so ten moves take the pointer from 86 to 36.
        assertEquals(36, menu.pointerX);
        // Twelve moves right take the pointer over to the other side, where four more are placed
        // to make nine.
        for (int i = 0; i < 12; i++) menu.moveFielder(3);
        for (int f = 0; f < 4; f++)
        {
            GameHost.keys(menu, FIRE);
            menu.moveFielder(3);
            menu.moveFielder(3);
        }
        assertEquals(9, menu.fieldersPlaced);
        CricketCanvas game = GameHost.enter(menu);
        // the menu map spot (86, 52) becomes (68, -404) on the field
        assertEquals(68, game.fielderPositions[0][0]);
        assertEquals(-404, game.fielderPositions[0][1]);
        assertEquals(68, game.fielderData[0][0]);
        // Each fielder's third data value is the angle from (88, 53) to its field spot, as
        // angleBetween gives it.
        assertEquals(game.angleBetween(88, 53, 68, -404), game.fielderData[0][2]);
    }

    @Test
    public void midiPlayerLoadsBothSoundsThroughTheMediaManager() throws Exception
    {
        // The emulator is started first because the player builds its two players through the
        // media manager.
        GameHost.start();
        MidiAudioPlayer sound = new MidiAudioPlayer();
        assertNotNull(sound.logoPlayer);
        assertNotNull(sound.shotPlayer);
        sound.playShot();
        // playShot starts the shot player and stopShot leaves it in any state but STARTED.
        assertEquals(Player.STARTED, sound.shotPlayer.getState());
        sound.stopShot();
        assertTrue(sound.shotPlayer.getState() != Player.STARTED);
        sound.playLogo();
        sound.stopLogo();
        // stopLogo releases the logo player and sets it to null; the second play and stop pair
        // must still return without throwing.
        assertNull(sound.logoPlayer);
        sound.playLogo();
        sound.stopLogo();
    }
}
