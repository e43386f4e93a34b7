import java.util.Random;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts CricketMidlet in MicroEmulator with no display, once per test class (each
 * class runs in a JVM of its own), and drives its canvases from the test thread.
 */
public final class GameHost
{
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    static CricketMidlet midlet;

    /** The running MIDlet, past its splash. */
    static CricketMidlet start() throws Exception
    {
        if (midlet == null)
        {
            Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "CricketMidlet"});
            midlet = (CricketMidlet) MIDletBridge.getCurrentMIDlet();
            SplashCanvas sp = midlet.splash;
            waitFor(() -> sp.timer > 0);
            sp.keyPressed(FIRE);
            waitFor(() -> sp.phase == 1 && sp.timer > 0);
            sp.keyPressed(FIRE);
            waitFor(() -> midlet.mainMenu != null);
        }
        return midlet;
    }

    /** Waits up to 15 s for something the MIDlet's own threads do. */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean())
        {
            org.junit.Assert.assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    /** A new main menu, as CricketMidlet.startMenu builds it, with its repaint thread stopped. */
    static CricketCanvas2 menu(int... randomValues) throws Exception
    {
        start();
        if (midlet.mainMenu != null) midlet.mainMenu.thread = null;
        midlet.startMenu();
        CricketCanvas2 menu = midlet.mainMenu;
        menu.thread = null;
        if (randomValues.length > 0) menu.random = new FixedRandom(randomValues);
        return menu;
    }

    static void keys(javax.microedition.lcdui.Canvas canvas, int... keys)
    {
        for (int key : keys)
        {
            if (canvas instanceof CricketCanvas2) ((CricketCanvas2) canvas).keyPressed(key);
            else ((CricketCanvas) canvas).keyPressed(key);
        }
    }

    /** Lets the menu's own loop run the coin toss (screen 10) to its end. */
    static void toss(CricketCanvas2 menu) throws Exception
    {
        menu.startThread();
        waitFor(() -> menu.tickCounter <= 0);
        menu.thread = null;
    }

    /** Presses fire on the menu's last screen and returns the match, its thread stopped. */
    static CricketCanvas enter(CricketCanvas2 menu) throws Exception
    {
        menu.keyPressed(FIRE);
        CricketCanvas game = midlet.canvas;
        waitFor(() -> midlet.display.getCurrent() == game);
        Thread thread = game.thread;
        game.stopThread();
        thread.join();
        return game;
    }

    /** One pass of CricketCanvas.run's loop. */
    static void frame(CricketCanvas game)
    {
        game.updateState();
        game.repaint();
        game.serviceRepaints();
        if (game.deliveryEnded)
        {
            game.endDelivery();
        }
    }

    /** Runs frames until the state is reached, failing after the given number. */
    static void until(CricketCanvas game, int state, int limit)
    {
        for (int i = 0; i < limit && game.state != state; i++) frame(game);
        org.junit.Assert.assertEquals("state", state, game.state);
    }

    /** A Random whose nextInt() gives the listed values in turn, then repeats the last. */
    static final class FixedRandom extends Random
    {
        private final int[] values;
        private int next;

        FixedRandom(int[] values)
        {
            this.values = values;
        }

        public int nextInt()
        {
            return values[Math.min(next++, values.length - 1)];
        }
    }
}
