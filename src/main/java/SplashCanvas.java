/*
 * Runs a two-phase splash screen on its own thread: a title image on black for about 2.1 seconds,
 * then a logo image with the logo sound and a vibration for about 5.25 seconds. The thread
 * repaints on each tick, and any key press cuts the running phase short. At the end the logo image
 * is released, the logo player is stopped and closed, and the midlet is told to show the menu.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class SplashCanvas extends GameCanvas implements Runnable
{
    /**
     * Volatile because keyPressed writes it from the event thread while run reads it in its loops.
     */
    public volatile int timer = 0;
    public Thread thread;
    public Image titleImage;
    public Image logoImage;
    public CricketMidlet midlet;
    public int phase;
    public int width, height;
    
    public SplashCanvas(CricketMidlet midlet)
    {
        // Passing false keeps key events delivered to keyPressed, which the skip relies on.
        super(false);
        setFullScreenMode(true);
        this.midlet = midlet;
        phase = 0;
        try
        {
            titleImage = Image.createImage("/title.png");
            logoImage = Image.createImage("/logo.png");
        }
        catch(Exception ex){}
        width = getWidth();
        height = getHeight();
    }
    
    public final void startThread()
    {
        thread = new Thread(this);
        thread.start();
    }
    
    public final void sizeChanged(int w, int h)
    {
        width = getWidth();
        height = getHeight();
    }
    public final void run()
    {
            phase = 0;
            timer = 0;
            // Counts from 0 to 20, so there are 21 ticks of 100 ms before the logo phase.
            while(timer <= 20)
            {
                repaint();
                serviceRepaints();
                try{ Thread.sleep(100); }catch(InterruptedException ex){}
                timer++;
            }
            phase = 1;
            midlet.sound.playLogo();
            midlet.vibrate();
            timer = 0;
            while(timer <= 20)
            {
                repaint();
                serviceRepaints();
                try{ Thread.sleep(250); }catch(InterruptedException ex){}
                timer++;
            }
            finishSplash();
    }
    
    public final void paint(Graphics g)
    {
        if(phase == 0)
        {
            try
            {
                g.setColor(0x0);
                g.fillRect(0, 0, width, height);
                g.drawImage(titleImage, width>>1, height>>1, Graphics.VCENTER | Graphics.HCENTER);
                
            }catch(Exception ex){}
        }
        else if(phase == 1)
        {
            try
            {
                g.setColor(0x0);
                g.fillRect(0, 0, width, height);
                g.drawImage(logoImage, width>>1, height>>1, Graphics.VCENTER | Graphics.HCENTER);
                
            }catch(Exception ex){}
        }
        
    }
    
    // any key skips the current splash phase
    public final void keyPressed(int keyCode)
    {
        // Moves the timer past 20; after the loop's own increment it is 22, and the current phase
        // ends at the next check.
        timer = 21;
    }
    
    private void finishSplash()
    {
        logoImage = null;
        thread = null;
        midlet.sound.stopLogo();
        System.gc();
        midlet.startMenu();
    }
}
