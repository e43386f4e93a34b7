/*
 * Walks the main menu's last item to check that quitting needs a second, confirming key before the
 * running MIDlet is replaced.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest
{
    @Test
    public void exitAsksFirstThenEndsTheMidlet() throws Exception
    {
        CricketMidlet midlet = GameHost.start();
        CricketCanvas2 menu = GameHost.menu();
        // Up wraps the highlight from item 1 to item 5, and fire on item 5 opens screen 4.
        GameHost.keys(menu, GameHost.UP, GameHost.FIRE);
        assertEquals(4, menu.screenState);
        GameHost.keys(menu, GameHost.RIGHT_SOFT);
        assertEquals(0, menu.screenState);
        assertEquals(5, menu.selection);
        GameHost.keys(menu, GameHost.FIRE);
        assertSame(midlet, MIDletBridge.getCurrentMIDlet());
        GameHost.keys(menu, GameHost.LEFT_SOFT);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
