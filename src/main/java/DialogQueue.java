/**
 * The dialog pages shown in the talk box. items has one row per character id: [0] its first line in
 * /db/chat (NpcDef column 15 of a talker or companion), [1] 1 once seen (saved per slot), [2] its
 * line count (column 16).
 */
final class DialogQueue {
    /** Pages queued; 0 when no dialog is open. */
    public int count;
    public int[][] items;
    private int page;
    private String[] names = new String[8];
    private String[] lines = new String[8];
    private TextUi ui;

    DialogQueue(TextUi ui) {
        this.ui = ui;
        int[][] d = GameData.npcDefs;
        items = new int[d.length][3];
        for (int i = 1; i < d.length; i++) {
            if (d[i][1] == 1 || d[i][1] == 12) {
                items[i][0] = d[i][15];
                items[i][2] = d[i][16];
            }
        }
    }

    /** Queues a page of text under a name (null for none). */
    public final void add(String name, String line) {
        if (count < lines.length && line != null && line.trim().length() > 0) {
            if (count == 0) {
                page = 0;
            }
            names[count] = name;
            lines[count++] = line;
        }
    }

    /** Queues the lines of dialog d, one page each, and marks it seen. */
    public final void queue(int d, String name) {
        for (int i = items[d][0]; i < items[d][0] + items[d][2] && i < GameData.chatLines.length; i++) {
            add(name, GameData.chatLines[i]);
        }
        items[d][1] = 1;
    }

    public final void openPage(int p) {
        page = p;
    }

    /** Fire (5/16) turns the talk box once it has typed its text; after the last page the dialog closes. */
    public final void handleKey(int key) {
        if ((key == 5 || key == 16) && ui.nextTalkBox() == 1 && ++page >= count) {
            count = 0;
            page = 0;
        }
    }

    public final void draw() {
        if (count > 0) {
            ui.drawTalkBox(names[page], lines[page], 0);
        }
    }
}
