/*
 * Steps through one animation from an Animation's data and draws its current frame. setAnimation
 * takes the frame range from animRanges. playOnce or restartLoop is then called once per tick to
 * advance through the per-frame durations in frameData. paint draws each visible part of the
 * frame's cell, mirrored by flip. The getEvent methods read marker parts flagged 15, with sizes
 * taken from cellOffsets. offsetX and offsetY shift everything drawn.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Plays a single sprite animation.
 */
final class SpriteAnimator {

    private int animation;
    private int frame;
    private int frameCount;
    private int loopStart;
    private int tick;
    /**
     * Cell to draw for the current frame, taken from the first of that frame's four frameData
     * values.
     */
    private int cell;
    private Animation owner;
    public boolean playing = false;
    public int offsetX;
    public int offsetY;
    /**
     * 0 draws as stored, 1 mirrors horizontally by negating x, and 2 mirrors vertically by
     * negating y.
     */
    public byte flip = 0;

    /**
     * Shared result of findEvent, holding x, y, width and height; each call overwrites it.
     */
    private int[] eventValues = new int[4];

    SpriteAnimator(Animation owner) {
        this.owner = owner;
    }

    public final void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    public final void setAnimation(int index) {
        animation = index;
        // animRanges holds a first and last frame index per animation, so frames 10 to 13 give
        // frameCount 4.
        frameCount = (owner.animRanges[(animation << 1) + 1] - owner.animRanges[animation << 1]) + 1;
        setFrame(0);
        playing = true;
    }

    public final int getAnimation() {
        return animation;
    }

    private void setFrame(int index) {
        frame = index;
        tick = 0;
        // frameData has four ints per frame; int 0 is the cell to draw and int 1 is how long the
        // frame lasts in ticks.
        cell = owner.frameData[(owner.animRanges[animation << 1] + index) << 2];
    }

    public final int countEvents() {
        int total = 0;
        // entries holds four shorts per part (cell index, x, y, flags), and cellRanges gives each
        // cell's start and end in entries. Only parts whose flags byte is exactly 15 are counted
        // as markers.
        int j = owner.cellRanges[cell << 1];
        for (int count = owner.cellRanges[(cell << 1) + 1]; j < count;) {
            j += 3;
            byte eventId = (byte) owner.entries[j++];
            if (eventId == 15) {
                total++;
            }
        }
        return total;
    }

    private int[] findEvent(int index) {
        int evt = -1;
        int j = owner.cellRanges[cell << 1];
        for (int count = owner.cellRanges[(cell << 1) + 1]; j < count;) {
            short cellIndex = owner.entries[j++];
            int x = owner.entries[j++];
            int y = owner.entries[j++];
            byte eventId = (byte) owner.entries[j++];
            // index counts marker parts only, from 0. It must be below countEvents(); otherwise
            // null is returned and the getEvent methods throw.
            if (eventId == 15 && ++evt == index) {
                j = cellIndex << 1;
                eventValues[2] = owner.cellOffsets[j++];
                eventValues[3] = owner.cellOffsets[j];
                byte mode = flip;
                switch (mode) {
                    case 1:
                        // The width is subtracted as well, so the mirrored box still has its left
                        // edge at the lowest x: x 4 with width 10 becomes -14.
                        x = -x - eventValues[2];
                        break;
                    case 2:
                        y = -y - eventValues[3];
                        break;
                }
                eventValues[0] = x;
                eventValues[1] = y;
                return eventValues;
            }
        }
        return null;
    }

    public final int getEventX(int index) {
        return findEvent(index)[0];
    }

    public final int getEventY(int index) {
        return findEvent(index)[1];
    }

    public final int getEventW(int index) {
        return findEvent(index)[2];
    }

    public final int getEventH(int index) {
        return findEvent(index)[3];
    }

    public final void playOnce() {
        loopStart = -1;
        advance();
    }

    public final void restartLoop() {
        loopStart = 0;
        advance();
    }

    /**
     * tick counts up to the frame's duration before the frame changes. With duration 2, the call
     * that switches to a frame leaves tick at 1, the next raises it to 2, and the one after moves
     * on, so each later frame lasts two calls.
     */
    private void advance() {
        if (tick < owner.frameData[((owner.animRanges[animation << 1] + frame) << 2) + 1]) {
            tick++;
            return;
        }
        // At the last frame, playOnce stops with that frame still shown. Otherwise frame is set
        // one below loopStart, so setFrame lands on loopStart.
        if (frame >= frameCount - 1) {
            if (loopStart < 0) {
                playing = false;
                return;
            }
            frame = loopStart - 1;
        }
        setFrame(frame + 1);
        tick++;
    }

    public final void paint(Graphics g, int x, int y) {
        int i = owner.cellRanges[cell << 1];
        for (int count = owner.cellRanges[(cell << 1) + 1]; i < count;) {
            short cellIndex = owner.entries[i++];
            short frameX = owner.entries[i++];
            short frameY = owner.entries[i++];
            byte flags = (byte) owner.entries[i++];
            // Flag bit 0 marks a part that is not drawn, which includes the markers. Bits 3 to 7
            // choose the image and bits 1 to 2 the part's own mirror.
            if ((flags & 1) == 0) {
                byte transform;
                byte frameIndex = (byte) ((flags & 248) >> 3);
                byte xFlip = (byte) ((transform = (byte) (flags & 7)) >> 1);
                int j = cellIndex << 2;
                int sx = owner.cellRects[j++];
                int sy = owner.cellRects[j++];
                int sw = owner.cellRects[j++];
                int sh = owner.cellRects[j];
                // Combines the part's own mirror with flip: equal values cancel to 0, a zero on
                // either side leaves the other, and two different nonzero values give 3, as with
                // flip 1 and part mirror 2.
                byte mode = xFlip == flip ? 0 : (flip == 0 || xFlip == 0 ? (byte) (flip + xFlip) : 3);
                int srcX = frameX;
                int srcY = frameY;
                if (flip == 1) {
                    srcX = -srcX - sw;
                } else if (flip == 2) {
                    srcY = -srcY - sh;
                }
                Image img = owner.images[frameIndex];
                int effect = 0;
                // Mode 1 maps to Sprite.TRANS_MIRROR (2), mode 2 to TRANS_MIRROR_ROT180 (1), which
                // is a vertical flip, and mode 3 to TRANS_ROT180 (3).
                switch (mode) {
                    case 3:
                        effect = 3;
                        break;
                    case 2:
                        effect = 1;
                        break;
                    case 1:
                        effect = 2;
                        break;
                }
                // x and y are subtracted, so they act as the view origin; anchor 20 is
                // Graphics.TOP | Graphics.LEFT.
                g.drawRegion(img, sx, sy, sw, sh, effect, (srcX + offsetX) - x, (srcY + offsetY) - y, 20);
            }
        }
    }
}
