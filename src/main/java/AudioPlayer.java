/**
 * Sound operations for a shot clip and a logo clip, each with play and stop.
 */
public interface AudioPlayer{
	
    public void playShot();
    public void stopShot();
    public void playLogo();
    public void stopLogo();
}
