/*
 * Drives the game's screen flow: the constructor builds the splash screen and the sound player,
 * startApp shows the splash, startMenu swaps to a new menu canvas, and startGame or resumeGame
 * swaps to the game canvas built by initCanvas. Each switch nulls the screen references it no
 * longer needs and calls System.gc before the next screen is shown.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class CricketMidlet extends MIDlet
{
    /**
     * Effect switches; index 1 decides whether vibrate does anything.
     */
    public boolean [] gameEffect = { true, true };
    public SplashCanvas splash;
    public CricketCanvas canvas;
    public CricketCanvas2 mainMenu;
    
    public Display display;
    public AudioPlayer sound;
    
    public CricketMidlet()
    {
        try
        {
            splash = new SplashCanvas(this);
            display = Display.getDisplay(this);
            initSound();
        }
        catch(Exception ex){System.out.println(ex);}
    }
    
    public void startApp()
    {
        display.setCurrent(splash);
        splash.startThread();
    }
    
    public void startMenu()
    {
        if (splash != null) splash = null;
        if (canvas != null) canvas = null;
        System.gc();
        mainMenu = new CricketCanvas2(this);
        display.setCurrent(mainMenu);
        mainMenu.startThread();
    }
    
    public void initCanvas()
    {
        canvas = new CricketCanvas(this);
    }
    
    /**
     * Needs initCanvas to have run first, since canvas is shown and started without a null check.
     */
    public void startGame()
    {
        mainMenu = null;
        System.gc();
        display.setCurrent(canvas);
        canvas.startGame();
    }
    
    public void resumeGame()
    {
        // Needs both mainMenu and canvas to be set; the menu's thread reference is cleared before
        // the menu itself is dropped.
        mainMenu.thread = null;
        mainMenu = null;
        System.gc();
        canvas.resume();
        display.setCurrent(canvas);
    }
    
    public void pauseApp(){}
    
    public void destroyApp(boolean unconditional){}
    
    public final void exitApp()
    {
        destroyApp(true);
        notifyDestroyed();
    }
    
    private void initSound()
    {
        try
        {
            sound = new MidiAudioPlayer();
        }
        catch(Exception ex)
        {
            // fall back to a player without sound output
            sound = new SilentAudioPlayer();
        }
    }

    public void vibrate()
    {
        if(gameEffect[1])
        {
            try
            {
                // Vibrates for 200 milliseconds; any exception is ignored.
                display.vibrate(200);
            }
            catch(Exception ex)
            {
                
            }
        }
    }
}
