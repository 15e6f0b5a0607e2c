/*
 * Wraps one MMAPI Player loaded from a resource, as MIDI when the path ends in mid and as WAV
 * otherwise. The constructor realizes and prefetches it and sets it either to loop without end or
 * to play once. play starts it, rewinding a one-shot sound first; stop halts it; close releases
 * it. setVolume goes through the VolumeControl found among the player's controls. If creation
 * fails the player stays null, every method does nothing, and setVolume returns 0.
 */
import javax.microedition.media.Control;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer {
    private Player player;
    private VolumeControl volume;
    private boolean looping = true;

    /**
     * Realizing and prefetching here moves resource loading out of play(); setLoopCount(-1)
     * repeats without end.
     */
    SoundPlayer(String path, boolean loop) {
        looping = loop;
        try {
            if (path.endsWith("mid")) {
                player = Manager.createPlayer(getClass().getResourceAsStream(path), "audio/midi");
            } else {
                player = Manager.createPlayer(getClass().getResourceAsStream(path), "audio/x-wav");
            }

            if (player != null) {
                player.realize();
                player.prefetch();
                if (looping) {
                    player.setLoopCount(-1);
                } else {
                    player.setLoopCount(1);
                }
            }
        } catch (Exception e) {
            System.out.println(e);
        }

        // A failed creation leaves player null, so an empty control list is scanned and volume
        // stays null.
        Control[] controls = player == null ? new Control[0] : player.getControls();
        for (int i = 0; i < controls.length; i++) {
            if (controls[i] instanceof VolumeControl) {
                volume = (VolumeControl) controls[i];
            }
        }
    }

    public final void close() {
        if (player != null) {
            player.close();
        }
    }

    public final void stop() {
        if (player != null && player.getState() == Player.STARTED) {
            try {
                player.stop();
            } catch (MediaException e) {
                System.out.println(e);
            }
        }
    }

    public final void play() {
        // A one-shot sound that already ran sits in PREFETCHED at the point where it stopped or
        // ended. A negative setMediaTime sets the time to zero, so the sound restarts from the
        // beginning; a looping sound instead resumes where stop left it.
        if (!looping && player != null && player.getState() == Player.PREFETCHED) {
            try {
                player.setMediaTime(-1L);
            } catch (MediaException e) {
                System.out.println(e);
            }
        }

        if (player != null) {
            try {
                player.start();
                // The control is looked up again after start, replacing the one found in the
                // constructor.
                Control[] controls = player.getControls();
                for (int i = 0; i < controls.length; i++) {
                    if (controls[i] instanceof VolumeControl) {
                        volume = (VolumeControl) controls[i];
                    }
                }
            } catch (MediaException e) {
                System.out.println(e);
            }
        }
    }

    /**
     * Returns the level actually applied, which VolumeControl keeps within 0 to 100, or 0 when
     * there is no volume control.
     */
    public final int setVolume(int level) {
        return volume == null ? 0 : volume.setLevel(level);
    }
}
