/*
 * Plays two MIDI clips from resources through separate media players, one for the shot and one for
 * the logo. The constructor loads both once, and the play and stop methods swallow errors, so a
 * clip that failed to load stays silent instead of throwing.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class MidiAudioPlayer implements AudioPlayer
{
    public InputStream stream; 
    public Player logoPlayer;
    public Player shotPlayer;
    public MidiAudioPlayer()
    {
        // If any step fails, the players not yet created stay null, and later play calls fail
        // inside their own catch blocks.
        try
        {
            // The one stream field is reused: the logo player is built from it before it is
            // reassigned to the shot resource.
            stream = getClass( ).getResourceAsStream("/logo.mid");
            logoPlayer = Manager.createPlayer(stream, "audio/midi");
            stream = getClass( ).getResourceAsStream("/shot.mid");
            shotPlayer = Manager.createPlayer(stream, "audio/midi");
        }
        catch(Exception ex){}
    }
    
    public final void playShot()
    {
        try
        {
            shotPlayer.start();
        }
        catch(Exception ex){}
    }
    
    public final void stopShot()
    {
        try
        {
            // Stops the shot player only if it is running, and leaves it open so it can be started
            // again.
            if(shotPlayer != null) if(shotPlayer.getState() == Player.STARTED )shotPlayer.stop();
        }
        catch(MediaException ex){}
    }
    
    public final void playLogo()
    {
        try
        {
            logoPlayer.start();
        }
        catch(Exception ex){}
    }
    
    public final void stopLogo()
    {
        try
        {
            // The player is stopped only if it is playing, but closed and dropped either way.
            // Later logo calls then fail and are caught.
            if(logoPlayer.getState() == Player.STARTED )
            {
                logoPlayer.stop();
            }
            logoPlayer.close();
            logoPlayer = null;
        }
        catch(Exception ex){}
    }
}
