/*
 * Gives out players that make no sound and only move through states.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.control.VolumeControl;

/**
 * Stand-in for the phone's media player (MicroEmulator's players offer no controls). It plays
 * nothing: a player keeps its state, loop count, media time and volume level (0 to 100).
 */
public final class Manager {
    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        // A null stream gives MediaException here, where the media API throws
        // IllegalArgumentException.
        if (stream == null) {
            throw new MediaException("no media");
        }
        stream.close();
        return new Sound();
    }

    /** A silent player that is its own volume control. */
    static final class Sound implements Player, VolumeControl {
        int state = UNREALIZED;
        int loops = 1;
        int level = 100;
        long time;

        public void realize() throws MediaException {
            check();
            if (state < REALIZED) {
                state = REALIZED;
            }
        }

        public void prefetch() throws MediaException {
            realize();
            if (state < PREFETCHED) {
                state = PREFETCHED;
            }
        }

        public void start() throws MediaException {
            prefetch();
            state = STARTED;
        }

        public void stop() throws MediaException {
            check();
            if (state == STARTED) {
                state = PREFETCHED;
            }
        }

        public void close() {
            state = CLOSED;
        }

        public long setMediaTime(long now) throws MediaException {
            if (state < REALIZED) {
                throw new IllegalStateException();
            }
            return time = now < 0 ? 0 : now;
        }

        public int getState() {
            return state;
        }

        public void setLoopCount(int count) {
            // A count of 0 gives IllegalStateException here, where the media API throws
            // IllegalArgumentException.
            if (count == 0 || state == STARTED || state == CLOSED) {
                throw new IllegalStateException();
            }
            loops = count;
        }

        public Control[] getControls() {
            if (state < REALIZED) {
                throw new IllegalStateException();
            }
            return new Control[] {this};
        }

        public int setLevel(int l) {
            return level = l < 0 ? 0 : l > 100 ? 100 : l;
        }

        public int getLevel() {
            return level;
        }

        private void check() {
            if (state == CLOSED) {
                throw new IllegalStateException();
            }
        }
    }
}
