package javax.microedition.media.control;

import javax.microedition.media.Control;

/**
 * Stand-in for the phone's media player: the volume of a player, 0 to 100.
 */
public interface VolumeControl extends Control {
    int setLevel(int level);

    int getLevel();
}
