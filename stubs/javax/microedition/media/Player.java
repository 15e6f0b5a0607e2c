package javax.microedition.media;

/**
 * Stand-in for the phone's media player: a player and its life cycle, with only the calls the
 * game makes.
 */
public interface Player {
    int UNREALIZED = 100;
    int REALIZED = 200;
    int PREFETCHED = 300;
    int STARTED = 400;
    int CLOSED = 0;

    void realize() throws MediaException;

    void prefetch() throws MediaException;

    void start() throws MediaException;

    void stop() throws MediaException;

    void close();

    long setMediaTime(long now) throws MediaException;

    int getState();

    void setLoopCount(int count);

    Control[] getControls();
}
