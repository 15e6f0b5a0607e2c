import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

/**
 * The tables of one .anu animation set, as SpriteAnimator reads them. File layout, big-endian
 * shorts:
 * image count, then a UTF path per image ("" for one that is bound later);
 * rect count, then x, y, width and height per rect;
 * cell count, then per cell its part count and four shorts per part (rect, x, y, flags);
 * animation count, then per animation its frame count and per frame its cell and duration.
 * A part with flags 15 is an event box of its rect's size; bits 3 to 7 of the other flags pick
 * the image.
 */
final class Animation {
    public int[] animRanges;
    public int[] frameData;
    public int[] cellRanges;
    public short[] entries;
    public int[] cellOffsets;
    public int[] cellRects;
    public Image[] images;

    public final void load(String path) {
        try {
            DataInputStream in = new DataInputStream(Animation.class.getResourceAsStream(path));
            images = new Image[in.readShort()];
            for (int i = 0; i < images.length; i++) {
                String imagePath = in.readUTF();
                if (imagePath.length() > 0) {
                    images[i] = TextUi.loadImage(imagePath);
                }
            }
            int rects = in.readShort();
            cellRects = new int[rects << 2];
            cellOffsets = new int[rects << 1];
            for (int i = 0; i < rects; i++) {
                for (int j = 0; j < 4; j++) {
                    cellRects[(i << 2) + j] = in.readShort();
                }
                cellOffsets[i << 1] = cellRects[(i << 2) + 2];
                cellOffsets[(i << 1) + 1] = cellRects[(i << 2) + 3];
            }
            int cells = in.readShort();
            cellRanges = new int[cells << 1];
            short[] parts = new short[1024];
            int count = 0;
            for (int i = 0; i < cells; i++) {
                int n = in.readShort() << 2;
                cellRanges[i << 1] = count;
                for (int j = 0; j < n; j++) {
                    parts[count++] = in.readShort();
                }
                cellRanges[(i << 1) + 1] = count;
            }
            entries = new short[count];
            System.arraycopy(parts, 0, entries, 0, count);
            int anims = in.readShort();
            animRanges = new int[anims << 1];
            int[] frames = new int[1024];
            count = 0;
            for (int i = 0; i < anims; i++) {
                int n = in.readShort();
                animRanges[i << 1] = count >> 2;
                for (int j = 0; j < n; j++) {
                    frames[count++] = in.readShort();
                    frames[count++] = in.readShort();
                    count += 2;
                }
                animRanges[(i << 1) + 1] = (count >> 2) - 1;
            }
            frameData = new int[count];
            System.arraycopy(frames, 0, frameData, 0, count);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void bind(int index, Image image) {
        images[index] = image;
    }
}
