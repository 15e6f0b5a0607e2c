package javax.microedition.media;

/**
 * Stand-in for the phone's media player: a failed player call.
 */
public class MediaException extends Exception {
    public MediaException() {
    }

    public MediaException(String reason) {
        super(reason);
    }
}
