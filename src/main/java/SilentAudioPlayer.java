/**
 * The player without sound output, used when MidiAudioPlayer can't be built. Every call does
 * nothing.
 */
public final class SilentAudioPlayer implements AudioPlayer
{
    public final void playShot(){}
    
    public final void stopShot(){}
    
    public final void playLogo(){}
    
    public final void stopLogo(){}
}
