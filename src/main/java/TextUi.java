/*
 * Draws the game's text and interface pieces on a MIDP Graphics and loads the images and text they
 * use. The constructor picks the font, reads the splice bytes that loadEncodedImage needs and
 * loads the shared icons, and the static g must be set before any draw method runs. drawScrollList
 * wraps a string into lines only when its hash code differs from the last one laid out; calls with
 * the same text just redraw that cached layout, which scrollByKey moves through. The dialogue box
 * is the one per-instance part: drawTalkBox advances its rise and typing by one step per frame,
 * and nextTalkBox turns the page or ends the dialogue. The remaining helpers split strings,
 * animate short messages, pick random numbers and paint panels, bars, icons and digit strips.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextUi {
    /**
     * Every drawing method paints through this shared Graphics, so it must be assigned before any
     * of them is called.
     */
    public static Graphics g;
    /**
     * Holds the text most recently decoded by readResourceText; a failed read leaves the previous
     * value in place.
     */
    public static String resourceText;
    public static String[] pageStr;
    public static String[] textLines;
    public static String caption = "";
    public static String label = "";
    /**
     * Wrapped lines of the text currently laid out by drawScrollList, plus the buffer for the line
     * being built; both are cleared and reused on each reflow.
     */
    private static Vector vline;
    private static StringBuffer sbuf;
    /**
     * base is the index of the first visible wrapped line, so lines are drawn base * linesize px
     * higher; maxBase is the largest value base may take.
     */
    private static int base = 0;
    private static int maxBase = 0;
    /**
     * Vertical step between wrapped lines, set equal to the font height.
     */
    private static int linesize;
    /**
     * Number of wrapped lines in the cached layout; scrollByKey uses it to stop the caret at the
     * last line.
     */
    private static int maxCount = 0;
    /**
     * Text area size captured on each reflow; the defaults of 100 apply only until the first one.
     */
    private static int cheight = 100;
    private static int cwidth = 100;
    /**
     * Clip rectangle read from g at reflow time and put back after every drawScrollList call.
     */
    private static int clipX = 0;
    private static int clipY = 0;
    private static int clipWidth = 0;
    private static int clipHeight = 0;
    public static byte charWidth = 0;
    public static byte fontHeight = 0;
    /**
     * Hash code of the text last laid out; -1 is the "nothing cached" value that invalidateText
     * restores to force a reflow.
     */
    private static int lastHashCode = -1;
    /**
     * Caret position as a wrapped line index and a character count within that line.
     */
    private static int curLine = 0;
    private static int curChar = 0;
    /**
     * Length of the text at the last reflow; while it is 0, scrollByKey returns -100 without
     * moving.
     */
    private static int lastLength = 0;
    /**
     * True when the wrapped lines are taller than the text area, which enables scrolling and the
     * scroll bar.
     */
    private static boolean canscrollup = false;
    private static Font curFont = null;
    /**
     * curFont is used for all text here; tempFont is the Graphics font saved at reflow and
     * restored after drawing.
     */
    private static Font tempFont = null;
    private static String msg = null;
    public static int messageY = -40;
    private static int messageX = 0;
    /**
     * Slide banner state: slideStep 0 means idle, and drawSlideText counts it from 1 to 60 before
     * returning it to 0.
     */
    private static String slideText = null;
    private static int slideY = -40;
    private static int slideX = 0;
    private static int slideStep = 0;
    /**
     * Wrapped lines of the current dialogue; null before the panel has risen and again after
     * nextTalkBox ends the dialogue.
     */
    private String[] talkLines;
    private int riseStep;
    private int secondLine;
    private int typedChars;
    private int topLine;
    private boolean pageDone;
    private static Random random = new Random();
    /**
     * Indexed by GameData.selectedIndex % 8 in drawSelectionRect, so it needs exactly eight
     * entries.
     */
    private static int[] selectionColors = new int[]{-1, -1, -1118482, -2236963, -4473925, -6710887, -8947849, -11184811};
    public static final int[] colors = new int[]{-1, -3355444, -6710887, -10066330, -13421773, -14540254, -15658735, -16250872, -16382458, -16514044};
    /**
     * Images loaded in the constructor; each is null if its resource is missing or fails to
     * decode, because loadImage returns null then.
     */
    private static Image utilImage = null;
    private static Image cornerImage = null;
    public static Image starImage = null;
    public static Image spImage = null;
    public static Image devImage = null;
    public static Image soundImage = null;
    public static Image titleImage = null;
    public static Image tabImage = null;
    private static Image okImage;
    private static Image returnImage;
    private static Image menuImage;
    private static Image mapIconImage;
    private static Image noImage;
    // header (first 19 bytes) and trailer (last 12 bytes) spliced around .gts image data
    private static byte[] gtsSplice = new byte[31];

    /**
     * The only entry changed here is frameOffsets[0][0], which initFrameOffset sets to 10 while it
     * is still 0.
     */
    public static int[][] frameOffsets = new int[][]{new int[]{0, 0}, new int[]{-2, -2}, new int[]{0, 4}, new int[]{2, -2}, new int[]{2, -2}, new int[]{0, 4}, new int[]{-2, -2}, new int[]{-2, -2}, new int[]{0, 4}, new int[]{2, -2}, new int[]{2, -2}, new int[]{0, 4}, new int[]{-2, -2}};
    public static int[] rgb = new int[]{0, -65536, -65536, -16777216, -16777216, -65536, -65536, -16777216, -16777216, -65536, -65536, -16777216, -16777216, -65536, -65536, -16777216, -16777216, -65536, -65536, -16777216, -16777216};
    private static final int[] doncimg = new int[]{0, 22, 44, 66, 88, 108, 128, 147, 165, 181, 196, 210, 222, 232, 241, 247, 252, 255, 256};

    TextUi() {
        // In MIDP, face 0, style 0 and size 8 select the system face, plain style and small size.
        Font f = Font.getFont(0, 0, 8);
        curFont = f;
        fontHeight = (byte) f.getHeight();
        // Lines advance by the full font height, so wrapped lines touch without extra leading.
        linesize = fontHeight;
        // charWidth is the width of one CJK glyph and serves as a fixed per-character width for
        // centring and label sizing throughout.
        charWidth = (byte) curFont.charWidth('体');
        vline = new Vector();
        sbuf = new StringBuffer();
        try {
            // Fills gtsSplice, the header and trailer used by loadEncodedImage, so this constructor
            // must run before any .gts path is loaded. A failed read is swallowed.
            InputStream is = TextUi.class.getResourceAsStream("/sys/mo.db");
            is.read(gtsSplice);
            is.close();
        } catch (Exception e) {
        }
        // Loaded after gtsSplice is read, so a .gts path here could already be decoded.
        utilImage = loadImage("/sys/util.png");
        cornerImage = loadImage("/sys/coner.png");
        starImage = loadImage("/sys/star.png");
        okImage = loadImage("/sys/ok.png");
        noImage = loadImage("/sys/no.png");
        returnImage = loadImage("/sys/return.png");
        menuImage = loadImage("/sys/menu.png");
        mapIconImage = loadImage("/sys/map.png");
        // This path ends in "p", so loadImage skips its first 5 bytes before decoding the rest as
        // an image.
        soundImage = loadImage("/sys/1snd.p");
        spImage = loadImage("/sys/sp.png");
        devImage = loadImage("/sys/dev.png");
    }

    /**
     * Reads the resource one byte at a time until read returns -1, then decodes the bytes as
     * UTF-8. A missing resource makes getResourceAsStream return null, and the resulting exception
     * is caught, so the method returns null for both missing and unreadable resources.
     */
    public static String readResourceText(String resource_path) {
        try {
            InputStream inputstream = TextUi.class.getResourceAsStream(resource_path);
            ByteArrayOutputStream buffStream = new ByteArrayOutputStream();
            while (true) {
                int j = inputstream.read();
                if (j == -1) {
                    break;
                }
                buffStream.write(j);
            }
            inputstream.close();
            resourceText = new String(buffStream.toByteArray(), "UTF-8");
            return resourceText;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the contents of each {…} pair in order, sizing the array by the number of '}'
     * characters. Text outside braces is dropped, "{}" yields "", and a '}' with no open '{' still
     * counts toward the size but adds no entry. Example: "a{x}{}b}" has three '}', so the result
     * is {"x", "", null}.
     */
    public static String[] splitBraces(String text) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '}') {
                count++;
            }
        }
        if (count <= 0) {
            return null;
        }
        String[] result = new String[count];
        int start = 0;
        int end = 0;
        int index = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ('{' == c) {
                start = i + 1;
                end = i + 1;
            } else if ('}' == c) {
                // start and end are reset to 0 after every '}' and set to i + 1 (at least 1) by
                // '{', so this test is true only when a '{' has been seen since the last '}'.
                if (!(start <= 0 || end <= 0)) {
                    if (start < end) {
                        result[index] = text.substring(start, end);
                    } else {
                        result[index] = "";
                    }
                    index++;
                }
                start = 0;
                end = 0;
            } else {
                end++;
            }
        }
        return result;
    }

    /**
     * Splits at '\n' after turning each '\r' into a space, so CRLF text keeps a trailing space on
     * each line. Returns null when there is no '\n'. The array has one slot more than the newline
     * count; a text ending in '\n' leaves that last slot null. Example: "ab\ncd" gives {"ab",
     * "cd"}, while "ab\n" gives {"ab", null}.
     */
    public static String[] splitLines(String text) {
        int count = 0;
        text = text.replace('\r', ' ');
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\n') {
                count++;
            }
        }
        if (count <= 0) {
            return null;
        }
        String[] result = new String[(count + 1)];
        int start = 0;
        int end = 0;
        int index = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ('\n' == c) {
                result[index] = text.substring(start, end);
                index++;
                start = i + 1;
                end = i + 1;
            } else {
                end++;
            }
        }
        if (end > start) {
            result[index] = text.substring(start, end);
        }
        return result;
    }

    /**
     * Same scheme as splitLines with any separator and no '\r' handling: null when gap never
     * occurs, adjacent separators give empty strings, and a trailing separator leaves the last
     * slot null. Example: "1,,2" with ',' gives {"1", "", "2"}.
     */
    public static String[] splitByChar(String text, char gap) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == gap) {
                count++;
            }
        }
        if (count <= 0) {
            return null;
        }
        String[] result = new String[(count + 1)];
        int start = 0;
        int end = 0;
        int index = 0;
        for (int i = 0; i < text.length(); i++) {
            if (gap == text.charAt(i)) {
                result[index] = text.substring(start, end);
                index++;
                start = i + 1;
                end = i + 1;
            } else {
                end++;
            }
        }
        if (end > start) {
            result[index] = text.substring(start, end);
        }
        return result;
    }

    /**
     * Replaces the first "%a" with GameData.npcNames[5]. A '%' at index 0 or at the end is ignored,
     * and only the first '%' is examined.
     */
    private static String insertName(String text) {
        if (text == null) {
            return text;
        }
        int n = text.indexOf('%');
        if (n <= 0 || n == text.length() - 1) {
            return text;
        }
        int len = text.length();
        char c = text.charAt(n + 1);
        if (c == 'a') {
            // Drops the two characters "%a" and puts the name between the parts. Example: "Hi %a!"
            // has '%' at 3, so the result is "Hi " + name + "!".
            return new StringBuffer().append(text.substring(0, n)).append(GameData.npcNames[5]).append(text.substring(n + 2, len)).toString();
        }
        return text;
    }

    /**
     * With flag above 0 a black copy is drawn 1 px right and down first, so the coloured text
     * lands on top of its shadow. Anchor 0 is treated as top-left in MIDP.
     */
    public static void drawShadowedText(String s, int x, int y, int color, int flag) {
        g.setFont(curFont);
        if (flag > 0) {
            g.setColor(-16777216);
            g.drawString(s, x + 1, y + 1, 0);
        }
        g.setColor(color);
        g.drawString(s, x, y, 0);
    }

    /**
     * Estimate only: charWidth times length, not measured font width.
     */
    public static int textWidth(String text) {
        return text == null ? 0 : charWidth * text.length();
    }

    /**
     * Centres msg using the fixed charWidth. drawMessage then lifts it 3 px per frame until messageY drops
     * below -30. The initial value of -40 keeps it hidden until this is called.
     */
    public static void setMessage(String s) {
        msg = s;
        messageY = GameData.screenHeight / 2;
        // Centres using the fixed charWidth estimate, so a string wider than the screen gets a
        // negative x.
        messageX = (GameData.screenWidth - (s.length() * charWidth)) / 2;
    }

    /**
     * Each call draws a black copy at the stored position and the white text 1 px up and left,
     * then moves up 3 px. Starting from half of a 320 px screen, 160, the text is drawn for 64
     * calls before messageY falls below -30.
     */
    public static void drawMessage() {
        if (messageY >= -30) {
            g.setColor(-16777216);
            g.drawString(msg, messageX, messageY, 0);
            g.setColor(-1);
            g.drawString(msg, messageX - 1, messageY - 1, 0);
            messageY -= 3;
        }
    }

    /**
     * Setting slideStep to 1 starts the animation that drawSlideText advances once per call.
     */
    public static void setSlideText(String text) {
        slideText = text;
        slideY = GameData.screenHeight / 2;
        slideX = (GameData.screenWidth - (text.length() * charWidth)) / 2;
        slideStep = 1;
    }

    public static void drawSlideText() {
        if (slideStep != 0) {
            if (slideStep <= 0 || slideStep > 10) {
                // Steps 11 to 25 open a black band centred on slideY whose half-height is
                // slideStep - 10, so 1 to 15 px, edged by white lines.
                if (slideStep > 10 && slideStep <= 25) {
                    int band = slideStep - 10;
                    g.setColor(0);
                    g.fillRect(0, slideY - band, GameData.screenWidth, band + band);
                    g.setColor(-1);
                    g.drawLine(0, slideY - band, GameData.screenWidth, slideY - band);
                    g.drawLine(0, slideY + band, GameData.screenWidth, slideY + band);
                } else if (slideStep > 25 && slideStep <= 50) {
                    g.setColor(0);
                    g.fillRect(0, slideY - 15, GameData.screenWidth, 30);
                    g.setColor(-1);
                    g.drawLine(0, slideY - 15, GameData.screenWidth, slideY - 15);
                    g.drawLine(0, slideY + 15, GameData.screenWidth, slideY + 15);
                    g.setColor(-1);
                    g.drawString(slideText, slideX, slideY - 10, 0);
                }
            } else {
                // Steps 1 to 10 sweep two white lines in from opposite sides, each growing by a
                // tenth of the screen width per step. Example: width 240 gives 24 px steps, so at
                // step 3 the upper line spans 168 to 240 and the lower one 0 to 72.
                int step = GameData.screenWidth / 10;
                g.setColor(-1);
                g.drawLine(GameData.screenWidth - (step * slideStep), slideY, GameData.screenWidth, slideY);
                g.drawLine(0, slideY + 1, step * slideStep, slideY + 1);
            }
            slideStep++;
            // After step 60 the banner returns to idle until setSlideText is called again.
            if (slideStep > 60) {
                slideStep = 0;
            }
        }
    }

    /**
     * Wraps text into the cached line list when its hash code changes, then draws every line
     * shifted up by base lines inside a clip. Types 2 and 3 paint a black panel over the full box
     * and inset the text 5 px on each side; types 1 and 3 add a scroll bar when the text
     * overflows. A nonzero flag draws a 1 px shadow copy first. The returned value is the box's
     * original y.
     */
    public static int drawScrollList(String text, int x, int y, int w, int h, int type, int col, int flag) {
        int boxX = x;
        int boxY = y;
        int boxWidth = w;
        int boxHeight = h;
        // The name is inserted before hashing and wrapping, so the cached layout and its hash are
        // of the substituted text.
        text = insertName(text);
        if (type == 3 || type == 2) {
            x += 5;
            y += 5;
            w -= 10;
            h -= 10;
        }
        // The clip and font saved here are captured only when reflowing, and the setClip after the
        // drawing restores those on every later call.
        if (!(text == null || text.hashCode() == lastHashCode)) {
            maxCount = 0;
            base = 0;
            maxBase = 0;
            canscrollup = false;
            vline.removeAllElements();
            sbuf.delete(0, sbuf.length());
            curLine = 0;
            clipX = g.getClipX();
            clipY = g.getClipY();
            clipWidth = g.getClipWidth();
            clipHeight = g.getClipHeight();
            tempFont = g.getFont();
            cwidth = w;
            cheight = h;
            // '&' and '\n' end a line and '\r' is dropped. After each character the buffer is
            // measured with curFont; once it is wider than cwidth - charWidth, it is emitted
            // including that character. The last character flushes whatever remains. Example: with
            // cwidth 100 and charWidth 12, a line is emitted as soon as it measures over 88 px.
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (c == '&' || c == '\n') {
                    vline.addElement(sbuf.toString());
                    sbuf.delete(0, sbuf.length());
                } else if (c != '\r') {
                    sbuf.append(c);
                }
                if (curFont.stringWidth(sbuf.toString()) > cwidth - charWidth) {
                    vline.addElement(sbuf.toString());
                    sbuf.delete(0, sbuf.length());
                } else if (text.length() - 1 == i) {
                    vline.addElement(sbuf.toString());
                }
            }
            maxCount = vline.size();
            // Total height of the wrapped text in pixels, compared with cheight below to decide
            // whether scrolling is possible.
            int textHeight = maxCount * linesize;
            // When the text length differs from the previous layout, the caret moves by one
            // character: forward if the text grew, back if it shrank. Crossing a line end moves
            // curLine, and base follows by one line when scrolling is possible. A change of
            // several characters still moves it only one step per reflow.
            if (lastLength != text.length()) {
                if (lastLength <= text.length()) {
                    if (curLine >= maxCount - 1) {
                        curChar++;
                        if (curChar > vline.elementAt(curLine).toString().length()) {
                            curChar = vline.elementAt(curLine).toString().length();
                        }
                    } else if (curChar + 1 <= vline.elementAt(curLine).toString().length()) {
                        curChar++;
                    } else {
                        curChar = 1;
                        if (vline.size() > 1) {
                            curLine++;
                        }
                        if (canscrollup) {
                            base++;
                            if (base > maxBase) {
                                base = maxBase;
                            }
                        }
                    }
                } else if (curLine <= 0) {
                    curChar--;
                    if (curChar < 0) {
                        curChar = 0;
                    }
                } else if (curChar - 1 > 0) {
                    curChar--;
                } else {
                    curChar = vline.elementAt(curLine - 1).toString().length();
                    curLine--;
                    if (canscrollup) {
                        base--;
                        if (base < 0) {
                            base = 0;
                        }
                    }
                }
                lastLength = text.length();
            }
            if (textHeight > cheight) {
                canscrollup = true;
                // The overflow in pixels rounded up to whole lines. Example: 10 lines of 12 px
                // make 120 px against an 80 px area; (120 + 12 - 1 - 80) / 12 = 4, so base may go
                // from 0 to 4.
                maxBase = ((textHeight + linesize) - 1 - cheight) / linesize;
            } else {
                canscrollup = false;
            }
            lastHashCode = text.hashCode();
            if (canscrollup) {
                int lastTopLine = maxCount - maxBase - 1;
                if (curLine > lastTopLine) {
                    base = curLine - lastTopLine;
                }
            }
        }
        // Captured for the scroll bar, whose step size depends on the number of wrapped lines.
        int lineCount = vline.size();
        if (type == 3) {
            drawBlackPanel(boxX, boxY, boxWidth, boxHeight);
        } else if (type == 2) {
            drawBlackPanel(boxX, boxY, boxWidth, boxHeight);
        }
        g.setFont(curFont);
        // Clips to the text area with a 1 px margin so lines scrolled above or below it are cut
        // off; every line is drawn and the clip hides the rest.
        g.setClip(x - 1, y - 1, cwidth + 9, cheight + 2);
        for (int n = 0; n < vline.size(); n++) {
            if (flag != 0) {
                g.setColor(-16711423);
                g.drawString(vline.elementAt(n).toString(), x + 1, ((y + (linesize * n)) - (base * linesize)) + 1, 0);
            }
            g.setColor(col);
            g.drawString(vline.elementAt(n).toString(), x, (y + (linesize * n)) - (base * linesize), 0);
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
        if (tempFont != null) {
            g.setFont(tempFont);
        }
        if (canscrollup && (type == 1 || type == 3)) {
            // Thumb travel per line scrolled is (h - 14) / scrollSteps. For example, h 80 with 10 lines,
            // 6 of them visible, gives 66 / 4 = 16 px per step.
            int scrollSteps = lineCount - (cheight / linesize);
            int barX = x + w;
            // The track is tiled from 9x2 px pieces between 7 px caps at both ends, then the thumb
            // is drawn over it at base's position.
            for (int barY = y + 7; barY < (y + h) - 7; barY += 2) {
                drawImageRegion(utilImage, 25, 12, 9, 2, barX, barY);
            }
            drawImageRegion(utilImage, 77, 0, 9, 7, barX, y);
            drawImageRegion(utilImage, 77, 7, 9, 7, barX, (y + h) - 7);
            drawImageRegion(utilImage, 16, 9, 9, 5, barX, (y + 7) + (((h - 14) / scrollSteps) * base));
        }
        return boxY;
    }

    /**
     * Clearing the cached hash makes the next drawScrollList call re-wrap the text and recapture
     * the clip and font, even when the text is unchanged.
     */
    public static void invalidateText() {
        lastHashCode = -1;
    }

    /**
     * Key -2 moves the caret to the next line and -1 to the previous one, clamping the column to
     * the target line's length. Independently, base moves one line in the same direction when
     * scrolling is possible, kept within 0 and maxBase. Any other key changes nothing and is
     * returned as given.
     */
    public static int scrollByKey(int key) {
        if (lastLength == 0) {
            return -100;
        }
        switch (key) {
            case -2:
                if (curLine < maxCount - 1) {
                    if (curChar > vline.elementAt(curLine + 1).toString().length()) {
                        curChar = vline.elementAt(curLine + 1).toString().length();
                    }
                    curLine++;
                }
                if (canscrollup) {
                    base++;
                    if (base > maxBase) {
                        base = maxBase;
                        break;
                    }
                }
                break;
            case -1:
                if (curLine > 0) {
                    if (curChar > vline.elementAt(curLine - 1).toString().length()) {
                        curChar = vline.elementAt(curLine - 1).toString().length();
                    }
                    curLine--;
                }
                if (canscrollup) {
                    base--;
                    if (base < 0) {
                        base = 0;
                        break;
                    }
                }
                break;
        }
        return key;
    }

    /**
     * The coloured text ends up at the y passed in, with a black copy drawn first 1 px to the
     * right and 1 px lower.
     */
    private static void drawTalkText(String s, int x, int y, int anchor, int color, Graphics g) {
        anchor = 20;
        x = 10;
        y++;
        g.setColor(0);
        g.drawString(s, x + 1, y, anchor);
        g.setColor(color);
        g.drawString(s, x, y - 1, anchor);
    }

    /**
     * Trims the text, then walks it: '\n' ends a line, and once the trimmed text from cur up to,
     * but not including, index i measures wider than allw, that text becomes a line and the next
     * starts at i. Each line is trimmed. Null, empty or all-blank input gives null, as does any
     * exception, which is printed.
     */
    private static String[] getStrs(String str, int allw, Font f) {
        try {
            if (!(str == null || str.equals(""))) {
                int b = 0;
                int cur = 0;
                str = str.trim();
                Vector vtemp = new Vector();
                int i = 0;
                while (i < str.length()) {
                    if (str.substring(i, i + 1).equals("\n")) {
                        vtemp.addElement(str.substring(cur, i).trim());
                        cur = i + 1;
                    } else {
                        if (f.stringWidth(str.substring(cur, i).trim()) > allw) {
                            vtemp.addElement(str.substring(cur, i).trim());
                            cur = i;
                        }
                    }
                    i++;
                }
                if (cur != str.length()) {
                    vtemp.addElement(str.substring(cur).trim());
                }
                if (!vtemp.isEmpty()) {
                    String[] str_2 = new String[vtemp.size()];
                    while (b < str_2.length) {
                        str_2[b] = (String) vtemp.elementAt(b);
                        b++;
                    }
                    return str_2;
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Called once per frame. While riseStep < 5, the panel rises 12 px a frame until it is 60 px tall.
     * After that, text is typed one character per frame: topLine is the top line shown, secondLine says
     * whether the second line is typing, and typedChars is the count of characters shown. When both
     * lines are complete or no lines remain, pageDone is set and the box waits for nextTalkBox.
     */
    public final void drawTalkBox(String name, String msg, int anchor) {
        String text = insertName(msg);
        if (this.riseStep < 5) {
            this.riseStep++;
            // The panel top moves 12 px up per frame, reaching screenHeight - 60 at the fifth
            // frame, where the full box is then drawn.
            drawBlackPanel(0, GameData.screenHeight - (this.riseStep * 12), GameData.screenWidth, 60);
        }
        if (this.riseStep >= 5) {
            // Lines are wrapped once per dialogue, so a different msg has no effect until
            // nextTalkBox clears talkLines.
            if (this.talkLines == null) {
                // Wrapped 25 px narrower than the screen, matching the 10 px left margin that
                // drawTalkText uses.
                this.talkLines = getStrs(text, GameData.screenWidth - 25, curFont);
            }
            drawBlackPanel(0, GameData.screenHeight - 60, GameData.screenWidth, 60);
            g.setFont(curFont);
            if (name != null) {
                drawTalkText(name, 10, GameData.screenHeight - 55, 20, -1063680, g);
            }
            if (this.secondLine == 0) {
                // The speaker name sits 55 px above the screen bottom, and the two text lines sit
                // one and two font heights below it.
                drawTalkText(this.talkLines[this.topLine].substring(0, this.typedChars), 10, (GameData.screenHeight - 55) + fontHeight, 20, 16777215, g);
            } else {
                drawTalkText(this.talkLines[this.topLine], 10, (GameData.screenHeight - 55) + fontHeight, 20, 16777215, g);
                drawTalkText(this.talkLines[this.topLine + 1].substring(0, this.typedChars), 10, (GameData.screenHeight - 55) + (fontHeight << 1), 20, 16777215, g);
            }
            // typedChars runs up to the full length, so the whole line is shown for a frame before the
            // next line starts.
            if (this.typedChars <= this.talkLines[this.topLine + this.secondLine].length() - 1) {
                this.typedChars++;
                return;
            }
            this.secondLine++;
            if (this.secondLine <= 1 && this.topLine + this.secondLine <= this.talkLines.length - 1) {
                this.typedChars = 0;
                return;
            }
            this.secondLine--;
            this.pageDone = true;
        }
    }

    /**
     * Does nothing and returns 0 until drawTalkBox has set pageDone. On the last page it clears
     * all dialogue state, including riseStep so the panel rises again next time, and returns 1.
     * Otherwise it moves on two lines and returns 0.
     */
    public final int nextTalkBox() {
        if (this.pageDone) {
            this.pageDone = false;
            if (this.topLine + this.secondLine >= this.talkLines.length - 1) {
                this.secondLine = 0;
                this.topLine = 0;
                this.typedChars = 0;
                this.talkLines = null;
                this.riseStep = 0;
                return 1;
            }
            this.topLine += 2;
            this.secondLine = 0;
            this.typedChars = 0;
        }
        return 0;
    }

    public static int absValue(int absMod) {
        return absMod < 0 ? -absMod : absMod;
    }

    /**
     * A mod of 0 or less returns 0. Otherwise the magnitude of a random int is reduced modulo mod.
     */
    public static int randomBelow(int mod) {
        if (mod <= 0) {
            return 0;
        }
        if (mod < 2) {
            return 1;
        }
        int value = random.nextInt();
        if (value < 0) {
            value = -value;
        }
        return value % mod;
    }

    /**
     * Returns a value from start up to end - 1, or start itself when the range is empty. Example:
     * start 5 and end 8 give mod 3 and results 5, 6 or 7.
     */
    public static int randomRange(int start, int end) {
        if (start >= end) {
            return start;
        }
        int value = random.nextInt();
        int mod = end - start;
        if (value < 0) {
            value = -value;
        }
        return start + (value % mod);
    }

    /**
     * Drops the references to the sound, sp and dev images loaded by the constructor, and loads
     * the title and tab images only if they are not already held.
     */
    public static void loadTitleImages() {
        soundImage = null;
        spImage = null;
        devImage = null;
        if (titleImage == null) {
            titleImage = loadImage("/sys/1tit1.png");
        }
        if (tabImage == null) {
            tabImage = loadImage("/sys/tb.png");
        }
    }

    public static void unloadTitleImages() {
        titleImage = null;
        tabImage = null;
    }

    /**
     * Chooses the decoder by path suffix: "gts" goes to loadEncodedImage; any other path ending in
     * 'p' is read as a stream after skipping 5 leading bytes; everything else goes to
     * Image.createImage. A ".png" path ends in 'g' and so takes the last branch. A missing
     * resource or a decode error gives null.
     */
    public static Image loadImage(String path) {
        Image img = null;
        if (path.endsWith("gts")) {
            return loadEncodedImage(path);
        }
        if (path.endsWith("p")) {
            try {
                InputStream is;
                if ((is = TextUi.class.getResourceAsStream(path)) != null) {
                    is.skip(5);
                    img = Image.createImage(is);
                    is.close();
                }
                return img;
            } catch (Exception e) {
            }
        } else {
            try {
                img = Image.createImage(path);
            } catch (IOException e2) {
            }
            return img;
        }
        return null;
    }

    /**
     * Resource layout is a 4-byte little-endian payload length followed by the payload. The
     * decoded image is the first 19 bytes of gtsSplice, then the payload, then the last 12 bytes of
     * gtsSplice. For example, length bytes 10 01 00 00 mean 272, so the buffer is 303 bytes.
     */
    private static Image loadEncodedImage(String path) {
        Image img = null;
        byte[] temp = new byte[4];
        byte[] bin = null;
        int binLen = 0;
        try {
            InputStream input = TextUi.class.getResourceAsStream(path);
            if (input == null) {
                return null;
            }
            input.read(temp);
            // Assembles the 32-bit payload length from four little-endian bytes, masking each with
            // 255 so sign extension does not corrupt the sum.
            binLen = (temp[0] & 255) + ((temp[1] & 255) << 8) + ((temp[2] & 255) << 16) + ((temp[3] & 255) << 24);
            bin = new byte[binLen + 19 + 12];
            // readFully places the payload right after the 19-byte header slot and throws if the
            // stream ends before binLen bytes arrive.
            new DataInputStream(input).readFully(bin, 19, binLen);
            input.close();
        } catch (Exception e) {
        }
        // Both copies depend on gtsSplice having been filled by the constructor; the trailer
        // starts at offset binLen + 19, right after the payload.
        for (int i = 0; i < 19; i++) {
            bin[i] = gtsSplice[i];
        }
        for (int i = 0; i < 12; i++) {
            bin[(binLen + 19) + i] = gtsSplice[i + 19];
        }
        try {
            // If the spliced bytes are not a decodable image, img is still null and is returned.
            return Image.createImage(bin, 0, ((binLen + 19) + 12));
        } catch (Exception e2) {
            return img;
        }
    }

    /**
     * The left and right icons are neighbouring 7x9 px pieces of utilImage, at x 0 and 7.
     */
    public static void drawLeftIcon(int x, int y) {
        drawImageRegion(utilImage, 0, 0, 7, 9, x, y);
    }

    public static void drawRightIcon(int x, int y) {
        drawImageRegion(utilImage, 7, 0, 7, 9, x, y);
    }

    /**
     * Uses the same 9x7 px piece of utilImage that drawScrollList draws as the lower end of its
     * scroll track.
     */
    public static void drawBottomIcon(int x, int y) {
        drawImageRegion(utilImage, 77, 7, 9, 7, 145, y);
    }

    public static void drawOkIcon(int x, int y) {
        g.drawImage(okImage, 0, y, 0);
    }

    public static void drawReturnIcon(int x, int y) {
        g.drawImage(returnImage, x, y, 0);
    }

    public static void drawMenuIcon(int x, int y) {
        g.drawImage(menuImage, 0, y, 0);
    }

    public static void drawMapIcon(int x, int y) {
        g.drawImage(mapIconImage, x, y, 0);
    }

    public static void drawNoIcon(int x, int y) {
        g.drawImage(noImage, x, y, 0);
    }

    /**
     * Clamps grade to 0 to 5 after drawing a 10x14 px frame. Grade 0 draws one 12x11 px piece.
     * Otherwise grade 4x14 px pieces are drawn 5 px apart starting 11 px right of the frame; for
     * grade 3 they start at x 71, 76 and 81.
     */
    public static void drawStarRating(int x, int y, int grade) {
        int y2 = 100;
        drawImageRegion(utilImage, 51, 0, 10, 14, 60, 100);
        if (grade < 0) {
            grade = 0;
        }
        if (grade > 5) {
            grade = 5;
        }
        if (grade == 0) {
            drawImageRegion(utilImage, 65, 0, 12, 11, 60, y2);
            return;
        }
        for (int i = 0; i < grade; i++) {
            drawImageRegion(utilImage, 61, 0, 4, 14, 60 + 11 + (i * 5), y2);
        }
    }

    public static void drawColoredPanel(int x, int y, int w, int h, int col) {
        g.setColor(col);
        g.fillRect(x, y, w, h);
        g.setColor(-4473925);
        g.drawLine(x + 8, y + 1, (x + w) - 8, y + 1);
        g.drawLine(x + 8, (y + h) - 2, (x + w) - 8, (y + h) - 2);
        g.drawLine(x + 1, y + 8, x + 1, (y + h) - 8);
        g.drawLine((x + w) - 2, y + 8, (x + w) - 2, (y + h) - 8);
        g.drawRegion(cornerImage, 0, 0, 8, 8, 0, x, y, 20);
        g.drawRegion(cornerImage, 0, 0, 8, 8, 2, (x + w) - 8, y, 20);
        g.drawRegion(cornerImage, 0, 0, 8, 8, 6, x, (y + h) - 8, 20);
        g.drawRegion(cornerImage, 0, 0, 8, 8, 3, (x + w) - 8, (y + h) - 8, 20);
    }

    /**
     * Same layout as drawColoredPanel with a black fill.
     */
    public static void drawBlackPanel(int x, int y, int w, int h) {
        g.setColor(0);
        g.fillRect(x, y, w, h);
        g.setColor(-4473925);
        g.drawLine(x + 8, y + 1, (x + w) - 8, y + 1);
        g.drawLine(x + 8, (y + h) - 2, (x + w) - 8, (y + h) - 2);
        g.drawLine(x + 1, y + 8, x + 1, (y + h) - 8);
        g.drawLine((x + w) - 2, y + 8, (x + w) - 2, (y + h) - 8);
        g.drawRegion(cornerImage, 0, 0, 8, 8, 0, x, y, 20);
        g.drawRegion(cornerImage, 0, 0, 8, 8, 2, (x + w) - 8, y, 20);
        g.drawRegion(cornerImage, 0, 0, 8, 8, 6, x, (y + h) - 8, 20);
        g.drawRegion(cornerImage, 0, 0, 8, 8, 3, (x + w) - 8, (y + h) - 8, 20);
    }

    public static void drawTopBar(int x, int y) {
        int w = GameData.screenWidth;
        int h = 30;
        g.setColor(0);
        g.fillRect(x, y, w, h);
        g.setColor(-4473925);
        g.drawLine(x, y + 1, x + w, y + 1);
        g.drawLine(x, (y + h) - 2, x + w, (y + h) - 2);
    }

    public static void drawSideBar(int x, int y) {
        int h = GameData.screenHeight;
        int w = 60;
        g.setColor(0);
        g.fillRect(x, y, w, h);
        g.setColor(-4473925);
        g.drawLine(x + 1, y, x + 1, y + h);
        g.drawLine((x + w) - 2, y, (x + w) - 2, y + h);
    }

    /**
     * selectedIndex % 8 cycles the colour, and half that index (0 to 3) grows the rectangle
     * outward. For example, index 6 uses selectionColors[6] and expands 3 px on each side.
     */
    public static void drawSelectionRect(int x, int y, int w, int h) {
        int index = GameData.selectedIndex % 8;
        g.setColor(selectionColors[index]);
        index >>= 1;
        // Width grows by twice index and height by twice index plus 1.
        g.drawRect(x - index, y - index, (index + w) + index, (index + h) + index + 1);
    }

    /**
     * The image is a strip of 13 equal glyphs: glyphs 0 to 9 are digits, glyph 10 precedes zero or
     * positive values when ag is 1, glyph 11 precedes negatives, and drawNumberPair uses glyph 12.
     * Each glyph advances w - 1 px, so neighbours overlap by 1 px. The returned value is the x
     * after the last glyph.
     */
    public static int drawNumber(Image um, int x, int y, long num, int ag) {
        int w = um.getWidth() / 13;
        int h = um.getHeight();
        int st = 0;
        long value;
        long tmp;
        if (num == 0) {
            if (ag == 1) {
                g.drawRegion(um, w * 10, 0, w, h, 0, x, y, 20);
                x += w - 1;
            }
            g.drawRegion(um, 0, 0, w, h, 0, x, y, 20);
            return x + (w - 1);
        } else if (num > 0 && ag == 1) {
            g.drawRegion(um, w * 10, 0, w, h, 0, x, y, 20);
            x += w - 1;
            value = num;
            tmp = 10000000;
        } else if (num < 0) {
            g.drawRegion(um, w * 11, 0, w, h, 0, x, y, 20);
            x += w - 1;
            value = -num;
            tmp = 10000000;
        } else {
            value = num;
            tmp = 10000000;
        }
        // Divides by powers of ten from 10000000 down to 1 and starts drawing at the first nonzero
        // digit, so leading zeros are skipped but inner zeros are kept. Example: 305 draws 3, 0
        // and 5.
        while (tmp > 0) {
            if (value / tmp > 0) {
                st = 1;
            }
            int tmpNum = (int) (value / tmp);
            value %= tmp;
            if (st == 1) {
                g.drawRegion(um, tmpNum * w, 0, w, h, 0, x, y, 20);
                x += w - 1;
            }
            tmp /= 10;
        }
        return x;
    }

    /**
     * Draws n0, glyph 12 of the strip, then n1, with no sign glyphs, and returns the x after n1.
     */
    public static int drawNumberPair(Image num, int x, int y, long n0, long n1) {
        int w = num.getWidth() / 13;
        int h = num.getHeight();
        x = drawNumber(num, x, y, n0, 0);
        g.drawRegion(num, w * 12, 0, w, h, 0, x, y, 20);
        return drawNumber(num, x + (w - 1), y, n1, 0);
    }

    /**
     * An 80 px panel along the screen bottom with the message wrapped inside it using type 0, so
     * drawScrollList adds no panel or scroll bar of its own; the text is shadowed and two labels
     * sit near the lower corners.
     */
    public static void drawBottomBar(String msg) {
        int w = GameData.screenWidth;
        int h = 80;
        int y = GameData.screenHeight - h;
        drawBlackPanel(0, y, w, h);
        drawScrollList(msg, 10, y + 5, w - 20, h, 0, -1, 1);
        drawLabel(5, (y + h) - 20, GameData.okLabel);
        drawLabel((w + 0) - 40, (y + h) - 20, GameData.backLabel);
    }

    /**
     * A 100 px panel centred vertically, with the message wrapped inside it and one label centred
     * near its bottom.
     */
    public static void drawCenterDialog(String msg) {
        int w = GameData.screenWidth;
        int h = 100;
        int y = (GameData.screenHeight - h) / 2;
        drawBlackPanel(0, y, w, h);
        drawScrollList(msg, 10, y + 5, w - 20, h, 0, -1, 1);
        drawLabel(0 + ((w - 40) / 2), (y + h) - 24, GameData.okLabel);
    }

    /**
     * A 140 px panel centred vertically; the text area is 40 px shorter than the panel.
     */
    public static void drawInfoPanel(String msg) {
        int w = GameData.screenWidth;
        int h = 140;
        int y = (GameData.screenHeight - h) / 2;
        drawBlackPanel(0, y, w, h);
        drawScrollList(msg, 10, y + 10, w - 20, h - 40, 0, -1, 1);
    }

    /**
     * Sizes the box from the charWidth estimate plus 2 px padding on each side. Example: "OK" with
     * charWidth 12 and fontHeight 14 gives a 28 by 18 px box.
     */
    public static void drawLabel(int x, int y, String txt) {
        int w = (charWidth * txt.length()) + 4;
        int h = fontHeight + 4;
        g.setFont(curFont);
        g.setColor(-4473925);
        g.drawRect(x, y, w, h);
        g.setColor(-1);
        g.drawString(txt, x + 2, y + 2, 0);
    }

    /**
     * The number is drawn from GameData.shadowImage's glyph strip, 2 px past the estimated text
     * width and 4 px lower than the text.
     */
    public static void drawValueLabel(int x, int y, String txt, int val, int col) {
        int w = txt.length() * charWidth;
        g.setColor(col);
        g.drawString(txt, x, y, 0);
        drawNumber(GameData.shadowImage, x + w + 2, y + 4, val, 0);
    }

    /**
     * Same layout as drawValueLabel, with a number pair in place of one number; the text is drawn
     * in white.
     */
    public static void drawValueRange(int x, int y, String txt, int val1, int val2, int col) {
        int w = txt.length() * charWidth;
        g.setColor(-1);
        g.drawString(txt, x, y, 0);
        drawNumberPair(GameData.shadowImage, x + w + 2, y + 4, val1, val2);
    }

    /**
     * cursorImage is a grid of square cells, w px on each side with ten per row. Example: idx 23
     * selects column 3, row 2, at source (3w, 2w). With tonum 1, cell 0 is drawn underneath first.
     */
    public static void drawItemIcon(int idx, int x, int y, int tonum) {
        int w = GameData.cursorImage.getWidth() / 10;
        if (tonum == 1) {
            drawImageRegion(GameData.cursorImage, 0, 0, w, w, x, y);
        }
        drawImageRegion(GameData.cursorImage, (idx % 10) * w, (idx / 10) * w, w, w, x, y);
    }

    public static void drawProgressBar(int x, int y, int w, int h, int num1, int num2) {
        int h2 = 10;
        int w2 = 10;
        g.setColor(-16383226);
        g.fillRect(10, y, w, w2);
        g.setColor(-3228243);
        g.drawRect(10, y, w, h2);
        g.setColor(-1084672);
        // The fill starts 2 px inside the frame and is num1 - 2 px wide, so num1 is a pixel length
        // rather than a fraction of w.
        g.fillRect(12, y + 2, num1 - 2, h2 - 3);
    }

    /**
     * Draws the left part/whole of the image width at x, y, for example 3/4 of 80 px gives 60 px.
     */
    public static void drawScaledImage(Image img, int x, int y, int part, int whole) {
        int w = img.getWidth();
        drawImageRegion(img, 0, 0, (w * part) / whole, img.getHeight(), x, y);
    }

    public static void drawCenteredImage(Image im) {
        // Anchor 3 is HCENTER | VCENTER, so the image is centred on the screen.
        g.drawImage(im, GameData.screenWidth / 2, GameData.screenHeight / 2, 3);
    }

    /**
     * Blits the w by h region at (x, y) of img with no transform, placing its top-left corner at
     * (tx, ty).
     */
    public static void drawImageRegion(Image img, int x, int y, int w, int h, int tx, int ty) {
        g.drawRegion(img, x, y, w, h, 0, tx, ty, 20);
    }

    /**
     * Draws the 81x44 px region at column x of the image's top row, centred on (tx, ty).
     */
    public static void drawImageTile(Image img, int x, int y, int w, int h, int tx, int ty, int anchor) {
        g.drawRegion(img, x, 0, 81, 44, 0, tx, ty, 3);
    }

    public static void initFrameOffset() {
        if (frameOffsets[0][0] == 0) {
            frameOffsets[0][0] = 10;
        }
    }

    public static void initColorTable() {
        if (rgb[0] == 0) {
            rgb[0] = 20;
        }
    }

    public static void fillScreen(int color) {
        g.setColor(color);
        g.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);
    }

    /**
     * For r below 10, clears the clip to the full screen and draws four black sectors that start
     * at 0, 90, 180 and 270 degrees in a 400 px circle centred on the screen. Each sweeps (10 - r)
     * * 9 degrees, so r 0 fills the disc, r 5 leaves 45 degree wedges, and r 10 or more draws
     * nothing.
     */
    public static void drawSpinner(int r) {
        if (r < 10) {
            for (int i = 0; i < 4; i++) {
                int startAngle = i * 90;
                int left = (GameData.screenWidth / 2) - 200;
                int bottom = (GameData.screenHeight / 2) + 200;
                g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
                g.setColor(0);
                g.fillArc(left, bottom - 400, 400, 400, startAngle, (10 - r) * 9);
            }
        }
    }
}
