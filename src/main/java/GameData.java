/*
 * Holds the game's shared global state as public static fields of one final class with no methods,
 * so any class reads and writes it directly with no accessors or locking. Fixed UI text sits in
 * string literals and label arrays written as Unicode escapes. Fields without an initializer start
 * as null or 0 until other code assigns them, and readers must not use them before that. Images,
 * animation arrays, definition tables and ranking lists are filled in at runtime. Numeric defaults
 * cover screen size, timing, soft-key codes, experience steps and combo values.
 */
import javax.microedition.lcdui.Image;

public final class GameData {

    /**
     * Has no initializer, so like every other int field here without one it starts at 0 when the
     * class loads.
     */
    public static int selectedIndex;

    /**
     * None of these timing or size defaults is final, so any class can overwrite them at runtime.
     */
    public static int frameDelay = 50;
    /**
     * Together with screenHeight, the default is a 240 by 320 portrait area, so height exceeds
     * width.
     */
    public static int screenWidth = 240;
    public static int screenHeight = 320;

    /**
     * Both start at 0 and are separate from the negative soft-key defaults below; nothing in this
     * class copies one pair into the other.
     */
    public static int leftSoftKeyCode;
    public static int rightSoftKeyCode;

    // soft keys
    public static int softKeyLeft = -21;
    /**
     * With softKeyLeft, these are negative codes. They lie outside the positive codes MIDP's
     * Canvas defines for the keypad (KEY_NUM0 to KEY_NUM9 are 48 to 57, KEY_STAR 42, KEY_POUND
     * 35), so they cannot collide with number-key codes.
     */
    public static int softKeyRight = -22;

    /**
     * The input flags are ints rather than booleans and start at 0. There is one per input: fire,
     * the four directions and the zero key.
     */
    public static int keyFireFlag;
    public static int keyUpFlag;
    public static int keyDownFlag;
    public static int keyLeftFlag;
    public static int keyRightFlag;
    public static int keyZeroFlag;
    /**
     * There is one countdown per direction, each starting at 0. doublePressWindow below is the
     * only one of these timing values with a nonzero start.
     */
    public static int upCountdown;
    public static int downCountdown;
    public static int leftCountdown;
    public static int rightCountdown;

    /**
     * At the default screenWidth of 240, eight widths of 30 fit across exactly (8 × 30 = 240).
     */
    public static int itemWidth = 30;
    public static int doublePressWindow = 20;

    /**
     * These strings and the arrays below them are null until assigned elsewhere, so reading
     * .length or calling a method on one before then throws NullPointerException.
     */
    public static String helpText;
    public static String aboutText;

    public static String[] itemNames;
    public static String[] itemNotes;
    public static String[] tips;
    public static String[] npcNames;
    public static String[] allSkillNames;
    public static String[] skillNotes;
    public static String[] missionNames;
    public static String[] chatLines;

    /**
     * Eight entries, indices 0 to 7. Index 6 mixes fullwidth characters into its text.
     */
    public static String[] mainMenuItems = {
        "\u5f00\u59cb\u6e38\u620f", "\u7ee7\u7eed\u6e38\u620f", "\u6b66\u6797\u5927\u4f1a", "\u8bbe\u7f6e",
        "\u5e2e\u52a9", "\u5173\u4e8e", "\uff31\uff31\u6e38\u620f\u4e2d\u5fc3", "\u9000\u51fa"
    };
    public static String[] sceneNames;
    /**
     * Seven entries, indices 0 to 6. The shorter arrays that follow hold their own fixed label
     * sets.
     */
    public static String[] menuCategories = {
        "\u4eba\u7269", "\u6b66\u827a", "\u7269\u54c1", "\u4efb\u52a1", "\u6210\u5c31", "\u7cfb\u7edf", "\u5546\u5e97"
    };
    public static String[] shopItemNames;
    public static String[] weaponNames;
    public static String[] descriptionLines;
    public static String[] extraLabels;
    public static String[] menuItems;
    public static String[] menuList;
    public static String[] menuLabels;
    public static String[] skillNames;
    public static int[] skillIds;
    public static String[] tradeLabels;

    /**
     * Six entries. Like the other initialized arrays here, the reference is not final, so another
     * class can swap in a different array.
     */
    public static String[] skillMenuItems = {
        "\u62db\u5f0f", "\u7edd\u62db", "\u6697\u5668", "\u7a7a\u51fb", "\u5185\u529f", "\u6280\u80fd"
    };
    public static String[] itemCategories = {
        "\u6b66\u5668\u88c5\u5907", "\u836f\u54c1\u98df\u7269", "\u7d20\u6750\u836f\u6750", "\u4efb\u52a1\u7269\u54c1"
    };
    public static String[] questLabels;
    public static String[] achievementCategories = {
        "\u6b66\u5b66\u6210\u5c31", "\u4fa0\u5ba2\u6210\u5c31", "\u6280\u80fd\u6210\u5c31"
    };
    public static String[] systemMenuItems = {"\u8bbe\u7f6e", "\u5e2e\u52a9", "\u9000\u51fa"};
    public static String[] shopMenuItems = {
        "\u8d2d\u4e70\u91d1\u94b1", "\u8d2d\u4e70\u5386\u7ec3", "\u8d2d\u4e70\u9053\u5177"
    };

    /**
     * comboNames has five entries, one per row of comboTable further down, and ultimateNames has
     * two.
     */
    public static String[] comboNames = {
        "\u8fde\u62db\u4e00", "\u8fde\u62db\u4e8c", "\u8fde\u62db\u4e09", "\u8fde\u62db\u56db", "\u8fde\u62db\u4e94"
    };
    public static String[] ultimateNames = {"\u7edd\u62db\u4e00", "\u7edd\u62db\u4e8c"};
    public static String[] settingActions = {"\u8bbe\u7f6e"};
    public static String[] trainActions = {"\u4fee\u70bc"};
    public static String[] equipActions = {"\u88c5\u5907", "\u62c6\u89e3", "\u51fa\u552e"};
    public static String[] itemActions = {"\u4f7f\u7528", "\u51fa\u552e"};
    public static String[] sellActions = {"\u51fa\u552e"};
    public static String[] stateNames;
    public static String statusText;

    /**
     * Nineteen entries, indices 0 to 18, so any index used with this array must stay below 19.
     */
    public static String[] attributeNames = {
        "\u65e0", "\u751f\u547d", "\u751f\u547d\u4e0a\u9650", "\u5185\u529b", "\u5185\u529b\u4e0a\u9650",
        "\u653b\u51fb", "\u9632\u5fa1", "\u901f\u5ea6", "\u56de\u907f\u7387", "\u547d\u4e2d\u7387",
        "\u5f3a\u58ee", "\u654f\u6377", "\u667a\u529b", "\u9b45\u529b", "\u5386\u7ec3",
        "\u5c5e\u6027\u70b9", "\u4e0b\u6bd2", "\u89e3\u6bd2", "\u590d\u6d3b"
    };

    public static String unlockLabel = "\u5f00\u9501";
    /**
     * Both operands are string literals, so the + forms a compile-time constant expression that
     * Java joins once during compilation rather than on each run.
     */
    public static String unlockRules = "\u89c4\u5219\uff1a\u6309\u786e\u8ba4\u952e\u5149\u6807\u5f00\u59cb\u79fb\u52a8\uff0c"
        + "\u518d\u6309\u4e00\u6b21\u505c\u6b62\uff0c\u505c\u5728\u7ea2\u8272\u533a\u5219\u9501\u88ab\u6253\u5f00";
    /**
     * Six entries, indices 0 to 5.
     */
    public static String[] levelUpMessages = {
        "\u606d\u559c\u4f60\u5347\u7ea7\uff01", "\u9009\u62e9\u6210\u957f\u65b9\u5411",
        "\u751f\u547d\u4e0a\u9650+10", "\u5185\u529b\u4e0a\u9650+10", "\u653b\u51fb+2", "\u9632\u5fa1+2"
    };
    /**
     * Ten entries. The digits and the '#' inside them are written as Unicode escapes like the rest
     * of the text.
     */
    public static String[] controlHints = {
        "\u7528\u0032,\u0038,\u0034,\u0036\u952e\u884c\u8d70",
        "\u7528\u0035\u952e\u653b\u51fb,\u6309\u4f4f\u662f\u8fde\u51fb",
        "\u7528\u0037\u952e\u53d1\u51fa\u7edd\u62db\u4e00",
        "\u7528\u0039\u952e\u53d1\u51fa\u7edd\u62db\u4e8c",
        "\u0031\u952e\u5411\u5de6\u8df3,\u0033\u952e\u5411\u53f3\u6761",
        "\u53cc\u51fb\u0032\u952e\u5411\u4e0a\u8df3",
        "\u6309\u4f4f\u0030\u952e\u6765\u9632\u5fa1",
        "\u6309\u0023\u952e\u53d1\u5c04\u6697\u5668",
        "\u53cc\u51fb\u0034\u952e\u5411\u5de6\u95ea\u907f",
        "\u53cc\u51fb\u0036\u952e\u5411\u53f3\u95ea\u907f"
    };

    /**
     * From here on each single label is a non-final static String. Assigning a new value changes
     * it for every reader at once.
     */
    public static String yesLabel = "\u662f";
    public static String noLabel = "\u5426";
    public static String okLabel = "\u786e\u5b9a";
    public static String backLabel = "\u8fd4\u56de";
    public static String giveUpLabel = "\u653e\u5f03";
    public static String emptyLabel = "(\u7a7a)";
    public static String indexLabel = "\u5e8f\u53f7";
    public static String levelLabel = "\u7b49\u7ea7";
    public static String expLabel = "\u7ecf\u9a8c";
    public static String countLabel = "\u6570\u91cf";
    public static String attackLabel = "\u653b\u51fb";
    public static String defenseLabel = "\u9632\u5fa1";
    public static String lifeLabel = "\u751f\u547d";
    public static String innerPowerLabel = "\u5185\u529b";
    public static String equipLabel = "\u88c5\u5907";
    public static String dodgeLabel = "\u95ea\u907f";
    public static String relationLabel = "\u5173\u7cfb";
    public static String fameLabel = "\u540d\u671b";
    public static String strengthLabel = "\u5f3a\u58ee";
    public static String agilityLabel = "\u654f\u6377";
    public static String costLabel = "\u6d88\u8017";
    public static String effectLabel = "\u6548\u679c";
    public static String pauseText = "\u6e38\u620f\u6682\u505c";
    public static String quitConfirmText = "\u662f\u5426\u9000\u51fa\u6e38\u620f?";
    public static String saveSlotTitle = "\u9009\u62e9\u5b58\u6863";
    public static String hintTitle = "\u6e38\u620f\u63d0\u793a";
    public static String timeLabel = "\u65f6\u95f4";
    public static String moneyLabel = "\u91d1\u94b1";
    public static String comboTableTitle = "\u8fde\u62db\u8868";
    public static String darkWeaponLabel = "\u6697\u5668";
    public static String emptyStrikeLabel = "\u7a7a\u51fb\u6280";
    public static String trainValueLabel = "\u5386\u7ec3\u503c";
    public static String martialLevelUpText = "\u6b66\u827a\u5347\u7ea7\uff01";
    public static String maxLevelText = "\u5df2\u8fbe\u9876\u7ea7\uff01";
    public static String equipSuccessText = "\u88c5\u5907\u6210\u529f\uff01";
    public static String completionLabel = "\u5b8c\u6210\u5ea6";
    public static String noDarkWeaponText = "\u6ca1\u6709\u6697\u5668\u4e86\uff01";
    public static String insufficientInnerText = "\u5185\u529b\u4e0d\u8db3\uff01";
    public static String powerLabel = "\u5a01\u529b";
    public static String finishedText = "\u5df2\u7ecf\u91c7\u5b8c\u4e86\uff0c\u8bf7\u8fc7\u6bb5\u65f6\u95f4\u518d\u6765\u0021";
    public static String obtainOneText = "\u5f97\u52301\u4e2a";
    /**
     * Contains a literal '&' between its two parts, like the entries of purchasePrompts. Any code
     * that splits or draws it has to handle that character.
     */
    public static String startHintText =
        "\u6309\u786e\u8ba4\u952e\u5f00\u59cb&2\u79d2\u4e4b\u540e\u518d\u6309\u4e00\u6b21\u786e\u8ba4\u952e\u7ed3\u675f";
    public static String pressZeroText = "\u8bf7\u63090\u952e\u7ee7\u7eed...";
    public static String expGainText = "\u7ecf\u9a8c\u503c+";
    public static String moneyGainText = "\u91d1\u94b1+";
    public static String itemObtainedText = "\u5f97\u5230\u7269\u54c1:";
    public static String hitText = "\u547d\u4e2d";
    public static String hitByText = "\u88ab\u51fb\u4e2d";
    public static String commentLabel = "\u8bc4\u4ef7";
    public static String killLabel = "\u51fb\u6740";
    public static String shopTitle = "\u5546\u5e97";
    public static String settlementTitle = "\u7ed3\u7b97";
    public static String bagFullText = "\u80cc\u5305\u5df2\u6ee1";
    public static String notEnoughMoneyText = "\u60a8\u7684\u94b1\u4e0d\u591f\uff01";
    public static String tradeDoneText = "\u4ea4\u6613\u5b8c\u6210";
    public static String confirmTradeText = "\u5b8c\u6210\u4ea4\u6613\u5417\uff1f";
    public static String giveUpTradeText = "\u4f60\u8981\u653e\u5f03\u4ea4\u6613\u5417\uff1f";
    public static String noGearText = "\u80cc\u5305\u91cc\u6ca1\u6709\u88c5\u5907\u548c\u6b66\u5668";
    public static String setInitialValueText = "\u8bf7\u8bbe\u5b9a\u60a8\u7684\u521d\u59cb\u503c";
    public static String resetLabel = "\u91cd\u8bbe";
    public static String startGameLabel = "\u5f00\u59cb\u6e38\u620f";
    public static String winLabel = "\u80dc\u573a";
    public static String loseLabel = "\u8d1f\u573a";
    public static String scoreLabel = "\u79ef\u5206";
    /**
     * This run of fields has no initializer and stays null until assigned, even though it is
     * interleaved with initialized labels such as neededMaterialText.
     */
    public static String descriptionLabel;
    public static String messageBoxText;
    public static String hintText;
    public static String tipLabel;
    public static String skillsLabel;
    public static String enemyLabel;
    public static String bossLabel;
    public static String weaponLabel;
    public static String[] weaponGradeNames;
    public static String neededMaterialText = "\u9700\u8981\u7d20\u6750\uff1a";
    public static String ownedMaterialText = "\u73b0\u6709\u7d20\u6750\uff1a";
    public static String tradeLabel;
    public static String infoTitle;
    public static String infoText;
    public static String mapFlag;
    public static String dropText;
    public static String effectText;
    public static String costText;
    public static String medicineHint;
    public static String[] medicineNames;
    /**
     * A fixed length of 10 that starts all zeros. Valid indices are 0 to 9, and index 10 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int[] medicineInfo = new int[10];
    public static String resultLabel;
    public static String goldLabel;
    public static String enhanceCountText = "\u5f3a\u5316\u6b21\u6570:";
    public static String materialShortText = "\u6240\u9700\u7d20\u6750\u6570\u91cf\u4e0d\u8db3\u0021";
    public static String conditionMetText = "\u6761\u4ef6\u5df2\u6ee1\u8db3\u0021";
    public static String skillLevelShortText = "\u76f8\u5173\u6280\u80fd\u7b49\u7ea7\u4e0d\u8db3\uff01";
    public static String maxEnhanceText = "\u88c5\u5907\u5df2\u8fbe\u6700\u9ad8\u5f3a\u5316\u4e0a\u9650";
    /**
     * Three entries, indices 0 to 2.
     */
    public static String[] craftActions = {
        "\u88c5\u5907\u5236\u9020", "\u5f3a\u5316\u88c5\u5907", "\u5236\u4f5c\u836f\u54c1"
    };
    public static String restoreLifeLabel = "\u6062\u590d\u751f\u547d";
    public static String restoreHint;
    public static String qqCenterPrompt = "\u662f\u5426\u8f6c\u5230\u0051\u0051\u6e38\u620f\u4e2d\u5fc3\uff1f";

    /**
     * Twenty-one entries, with an empty string at index 0, so the titles with text run from index
     * 1 to 20.
     */
    public static String[] rankTitles = {
        "", "\u4e60\u6b66\u8005", "\u6b66\u529f\u9ad8\u624b", "\u6b66\u5b66\u5927\u5e08",
        "\u6b66\u795e", "\u6b63\u4e49\u4e4b\u58eb", "\u4fa0\u5ba2", "\u5927\u4fa0", "\u6076\u5f92",
        "\u6076\u8d2f\u6ee1\u76c8", "\u90aa\u795e\u8f6c\u4e16", "\u5c0f\u795e\u5077", "\u76d7\u5723",
        "\u5c0f\u836f\u5e08", "\u836f\u795e", "\u5c0f\u77ff\u5de5", "\u91d1\u5c5e\u5927\u5e08",
        "\u953b\u9020\u5e08", "\u5927\u94f8\u5251\u5e08", "\u836f\u5e08", "\u5927\u795e\u533b"
    };
    /**
     * Twenty-one entries like rankTitles, also with an empty index 0, so the two arrays line up
     * index for index from 1 to 20.
     */
    public static String[] achievementTexts = {
        "", "\u5b66\u4f1a3\u79cd\u7edd\u62db", "\u5b66\u4f1a7\u79cd\u7edd\u62db",
        "\u5b66\u4f1a11\u79cd\u7edd\u62db", "\u5b66\u4f1a15\u79cd\u7edd\u62db",
        "\u51fb\u674020\u4e2a\u6076\u4eba", "\u51fb\u6740100\u4e2a\u6076\u4eba",
        "\u51fb\u6740200\u4e2a\u6076\u4eba", "\u6740\u5bb310\u4e2a\u6b63\u6d3e\u4eba\u58eb",
        "\u6740\u5bb350\u4e2a\u6b63\u6d3e\u4eba\u58eb", "\u6740\u5bb3100\u4e2a\u6b63\u6d3e\u4eba\u58eb",
        "\u6253\u5f00\u5b9d\u7bb110\u4e2a", "\u6253\u5f00\u5b9d\u7bb160\u4e2a",
        "\u91c7\u836f\u6210\u529f15\u6b21", "\u91c7\u836f\u6210\u529f100\u6b21",
        "\u91c7\u77ff\u6210\u529f15\u6b21", "\u91c7\u77ff\u6210\u529f100\u6b21",
        "\u5236\u4f5c\u6b66\u5668\u88c5\u590710\u6b21", "\u5236\u4f5c\u6b66\u5668\u88c5\u590750\u6b21",
        "\u5236\u4f5c\u836f\u726910\u6b21", "\u5236\u4f5c\u836f\u726950\u6b21"
    };
    public static String officialVerifyText =
        "\u6b63\u7248\u9a8c\u8bc1,\u53ea\u9700\u5f00\u901a\u4e00\u6b21\u5c31\u53ef\u6fc0\u6d3b\u6240\u6709\u6e38\u620f\u5185\u5bb9\uff0c\u5728\u4e09\u56fd\u65f6\u4ee3\u4efb\u610f\u9a70\u9a8b\u3002\u9a8c\u8bc1\u540e\u5373\u9001\u91d1\u5e012000\uff01\u9700\u4fe1\u606f\u8d394\u5143\uff0c\u9700\u53d1\u90012\u6761\u77ed\u4fe1\uff0c2\u5143/\u6761\uff08\u4e0d\u542b\u901a\u4fe1\u8d39\uff09\u3002\u662f\u5426\u53d1\u9001\uff1f";
    /**
     * Five entries. Index 0 is a single space, and indices 1 to 4 each embed several '&'
     * characters between segments.
     */
    public static String[] purchasePrompts = {
        " ",
        "\u6b63\u7248\u9a8c\u8bc1,&\u53ea\u9700\u5f00\u901a\u4e00\u6b21\u5c31\u53ef\u6fc0\u6d3b\u6240\u6709\u6e38\u620f\u5185\u5bb9\uff0c\u5f00\u542f\u6b66\u4fa0\u4e16\u754c\u3002\u9a8c\u8bc1\u540e\u5373\u9001\u91d1\u5e012000\uff01&\u9700\u4fe1\u606f\u8d394\u5143\uff0c\u9700\u53d1\u90011\u6761\u77ed\u4fe1\uff0c4\u5143/\u6761\uff08\u4e0d\u542b\u901a\u4fe1\u8d39\uff09\u3002&\u662f\u5426\u53d1\u9001\uff1f",
        "\u8d2d\u4e70\u91d1\u5e01,&\u7acb\u5373\u83b7\u5f975000\u91d1\u5e01,\u53ef\u5728\u6e38\u620f\u4e2d\u8d2d\u4e70\u6b66\u5668\u88c5\u5907\uff0c\u7269\u54c1\u9053\u5177\u3002&\u9700\u4fe1\u606f\u8d392\u5143\uff0c\u9700\u53d1\u90011\u6761\u77ed\u4fe1\uff0c2\u5143/\u6761\uff08\u4e0d\u542b\u901a\u4fe1\u8d39\uff09\u3002&\u662f\u5426\u53d1\u9001\uff1f",
        "\u8d2d\u4e70\u5386\u7ec3\u503c,&\u7acb\u5373\u83b7\u5f97200\u70b9\u5386\u7ec3\u503c\uff0c\u52a9\u4f60\u5f81\u9014\u4e00\u8def\u987a\u98ce\uff01\u9700\u4fe1\u606f\u8d392\u5143\uff0c&\u9700\u53d1\u90011\u6761\u77ed\u4fe1\uff0c2\u5143/\u6761\uff08\u4e0d\u542b\u901a\u4fe1\u8d39\uff09\u3002&\u662f\u5426\u53d1\u9001\uff1f",
        "\u8d2d\u4e70\u7279\u6b8a\u9053\u5177\u590d\u6d3b\u77f3\uff0c&\u7acb\u5373\u83b7\u5f974\u4e2a\u590d\u6d3b\u77f3\uff0c\u6218\u6597\u4e0d\u614e\u6b7b\u4ea1\u53ef\u7acb\u5373\u590d\u6d3b\uff01&\u9700\u4fe1\u606f\u8d392\u5143\uff0c\u9700\u53d1\u90011\u6761\u77ed\u4fe1\uff0c2\u5143/\u6761\uff08\u4e0d\u542b\u901a\u4fe1\u8d39\uff09\u3002&\u662f\u5426\u53d1\u9001\uff1f"
    };
    /**
     * Same length and shape as purchasePrompts: index 0 is a single space and indices 1 to 4 hold
     * text, but these entries contain no '&'.
     */
    public static String[] purchaseResults = {
        " ",
        "\u8d2d\u4e70\u6210\u529f\uff01\u6d88\u8d39\u8bb0\u5f55\u5df2\u4fdd\u5b58\uff01\u91cd\u65b0\u5f00\u59cb\u6e38\u620f\uff0c\u6b64\u529f\u80fd\u4e0d\u518d\u8981\u6c42\u4ed8\u8d39,\u4e3b\u89d2\u5df2\u83b7\u5f972000\u91d1\u5e01\uff0c\u8bf7\u53ca\u65f6\u5b58\u76d8\uff01",
        "\u8d2d\u4e70\u6210\u529f\uff01\u4e3b\u89d2\u5df2\u6536\u52305000\u91d1\u5e01\uff0c\u8bf7\u53ca\u65f6\u5b58\u76d8\uff01",
        "\u8d2d\u4e70\u6210\u529f\uff01\u4e3b\u89d2\u5df2\u589e\u52a0200\u70b9\u5386\u7ec3\uff0c\u8bf7\u53ca\u65f6\u5b58\u76d8\uff01",
        "\u8d2d\u4e70\u6210\u529f\uff01\u4e3b\u89d2\u5df2\u83b7\u5f974\u4e2a\u590d\u6d3b\u77f3\uff0c\u8bf7\u53ca\u65f6\u5b58\u76d8\uff01"
    };
    /**
     * The leading slash makes it an absolute classpath path for Class.getResourceAsStream, and the
     * trailing slash lets a file name be appended directly, as in resourceFolder + "name" giving
     * "/missys/name".
     */
    public static String resourceFolder = "/missys/";

    /**
     * Each Image stays null until loaded. MIDP's Graphics.drawImage throws NullPointerException
     * for a null image, so loading must come before any drawing that uses these.
     */
    public static Image backgroundImage;
    public static Image cursorImage;
    public static Image iconImage;
    public static Image frameImage;
    public static Image buttonImage;
    public static Image panelImage;
    public static Image hudImage;
    public static Image portraitImage;
    public static Image fontImage;
    public static Image tileImage;
    public static Image skyImage;
    public static Image gateImage;
    public static Image bannerImage;
    public static Image shadowImage;
    public static Image arrowImage;
    public static Image lifeBarImage;
    public static Image innerBarImage;
    public static Image effectImage;
    public static Image itemIconImage;
    public static Image npcImage;
    public static Image enemyImage;
    public static Image weaponImage;
    public static Image scrollImage;
    public static Image selectImage;
    public static Image dialogImage;
    public static Image coinImage;
    public static Image keyImage;
    public static Image medalImage;
    public static Image logoImage;
    public static Image loadingImage;

    /**
     * These arrays are null until assigned. After a plain new, every element is still null until
     * filled one by one.
     */
    public static Animation[] npcs;
    public static Animation[] monsters;
    public static Image[] skillImages;
    public static Image[] itemImages;
    public static Image[] equipImages;
    public static Image[] uiImages;
    public static Image[] effectImages;
    public static Animation[] enemies;
    public static SpriteAnimator[] triggers;
    public static Image mapImage;
    public static Image mapMaskImage;
    public static Animation[] teammates;
    public static SpriteAnimator[] doors;

    /**
     * All four mode and state ints start at 0, and any class may change them between frames.
     */
    public static int playerMode = 0;
    public static int playerState = 0;
    public static int midletRequest = 0;
    public static int battleFlag = 0;

    /**
     * Two-dimensional tables are arrays of arrays, so each row can have its own length and a row
     * can be null even when the outer array exists.
     */
    public static int[][] npcDefs;
    public static int[] tileRow;
    public static int[][] sceneDefs;
    public static int[][] skillDefs;
    public static int[][] powerDefs;
    public static int[] stepCount;
    /**
     * Together these span 0 to 7, which matches the indices of the eight-entry mainMenuItems.
     */
    public static int titleIndex = 0;
    public static int lastTitleIndex = 7;
    public static int loadProgress;
    public static int loadTarget;
    public static int nextState;
    public static int frameLimit = 60;
    public static int merchantKind = 0;
    public static int tradePopup = 0;
    public static int repairCount = 0;
    public static int battleMode = 0;
    public static int craftCount = 0;
    public static int[] craftList;
    public static int craftRow = 0;
    /**
     * Ten zeroed ints, indices 0 to 9. This is fewer than the 20 non-empty entries in
     * achievementTexts, so the two arrays are not indexed alike.
     */
    public static int[] achievementFlags = new int[10];
    public static int craftPhase = 0;
    public static int craftKind = 0;
    public static int comboCount = 0;
    public static int bestScore = 0;
    public static int lastSkillIndex = 0;

    /**
     * Five rows of three values. In each row the third value lies between the first two; for
     * example, in {90, 125, 100}, 100 falls between 90 and 125, and in {2, 6, 4}, 4 falls between
     * 2 and 6.
     */
    public static int[][] comboTable = {
        {90, 125, 100}, {80, 115, 90}, {8, 14, 11}, {12, 20, 15}, {2, 6, 4}
    };
    /**
     * final fixes only the reference; elements can still be reassigned. The eleven IDs are not in
     * ascending order (18 and 19 come before 6), so a lookup has to scan every entry rather than
     * use binary search.
     */
    public static final int[] reachableIds = {1, 2, 3, 18, 19, 6, 7, 11, 12, 13, 21};
    /**
     * Four values rising by 20 each step (50, 70, 90, 110), indices 0 to 3. As with reachableIds,
     * final does not stop element writes.
     */
    public static final int[] levelExpTable = {50, 70, 90, 110};

    /**
     * The progress counters start at 0 and are plain ints, whose upper limit is 2,147,483,647.
     */
    public static int villainKills;
    public static int righteousKills;
    public static int ultimatesLearned;
    public static int chestsOpened;
    public static int herbsGathered;
    public static int oresMined;
    public static int gearCrafted;
    public static int medicinesMade;
    public static int achievementTimer;

    /**
     * Declared as byte, so each holds only -128 to 127, and arithmetic on them is widened to int
     * and needs a cast to store back.
     */
    public static byte purchaseState = 0;
    public static byte purchaseResult = 0;
    public static byte purchaseIndex = 0;

    public static String[] codeNames;
    /**
     * Five two-character codes kept as strings so leading zeros survive; "06" as an int would
     * become 6. They are not in numeric order.
     */
    public static String[] itemCodes = {"00", "01", "06", "15", "03"};
    public static String codeText;

    public static int unlockStepIndex = 0;

    /**
     * All three Score arrays are null until assigned. shownRanking may point at the same array as
     * one of the others rather than hold a separate copy.
     */
    public static Score[] shownRanking;
    public static Score[] evilRanking;
    public static Score[] righteousRanking;

    /**
     * The ranking cursor and popup ints start at 0, and rankingSize is 0 until set.
     */
    public static int rankingRow = 0;
    public static int rankingSize = 0;
    public static int rankingList = 0;
    public static int rankingPopup = 0;
    public static int challengeLevel;
    public static int questCount;
    public static int rankingTicks;
    public static String opponentName;

    static {
        String[] requirementTexts = {
            "", "\u9700\u8981\u5f3a\u58ee", "\u9700\u8981\u654f\u6377",
            "\u9700\u8981\u667a\u529b", "\u9700\u8981\u9b45\u529b", "\u9700\u8981\u9a6c\u672f"
        };
    }
}
