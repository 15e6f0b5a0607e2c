package javax.microedition.media;

/**
 * Stand-in for the phone's media player: a control a player offers.
 */
public interface Control {
}
