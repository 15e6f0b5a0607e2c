/**
 * Plays one of three MIDI resources through a SoundPlayer at a volume level clamped to 0..5, which
 * the player receives as the level times 20. start has to run first, since it sets trackCount, and
 * playTrack checks against that count before closing the current player and opening one for the
 * chosen track.
 */
final class MusicManager {
    SoundPlayer     player;
    private int     trackCount = 0;
    int             volume = 0;
    int             currentTrack = 0;
    private String[]    trackPaths = { "/sys/city.mid", "/sys/main.mid", "/sys/battle.mid" };

    MusicManager()
    {
        String[] paths = { "/sys/city.mid", "/sys/main.mid", "/sys/battle.mid" };
    }

    public final void start()
    {
        trackCount = trackPaths.length;
        player = new SoundPlayer(trackPaths[0], true);
    }

    public final void playTrack(int trackIndex)
    {
        // Volume starts at 0, so nothing plays until changeVolume raises it.
        if (volume <= 0)
            return;
        if ( trackIndex < 0 || trackIndex >= trackCount )
            return;

        if (player != null)
        {
            player.close();
        }

        player = null;
        player = new SoundPlayer( trackPaths[trackIndex], true );

        if  (player != null)
        {
            player.play();
            // Levels 1 to 5 map to player volumes 20 to 100.
            player.setVolume(volume * 20);
            currentTrack = trackIndex;
        }
    }

    public final void stop()
    {
        if (player != null)
            player.close();
    }

    public final void changeVolume(int delta)
    {
        volume += delta;
        if (volume < 0)
            volume = 0;
        if (volume > 5)
            volume = 5;
        // Any positive level restarts the current track on a new player, while level 0 closes the
        // player.
        if (volume > 0)
            playTrack(currentTrack);
        else if (volume == 0)
            stop();
        else if (player != null)
            player.setVolume(volume * 20);
    }
}
