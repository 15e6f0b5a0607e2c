import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the carrier billing SDK. It charges nothing itself: the device facts come from the
 * MIDP system properties and the MIDlet's .jad, the labels ([0] the message text, [1] the
 * destination number) from the .jad properties Billing-Message and Billing-Number, and the
 * purchase goes out through the SMS stand-in. Status 0 is a registered SDK, connection type 0
 * takes the default labels.
 */
public final class Connectivity {
    private static MIDlet midlet;

    public Connectivity(MIDlet m) {
        midlet = m;
    }

    /** 0 once the MIDlet is known, 1 before. */
    public static int getStatus() {
        return midlet == null ? 1 : 0;
    }

    public static int getConnectionType() {
        return 0;
    }

    /** The first n labels, or null when the .jad lacks them. */
    public static String[] loadDefaultLabels(int n) {
        String[] labels = {jad("Billing-Message"), jad("Billing-Number")};
        if (labels[0] == null || labels[1] == null || n > 2) {
            return null;
        }
        return labels;
    }

    /** The same labels for every purchase here. */
    public final String[] loadLabels(int index, int code) {
        return loadDefaultLabels(2);
    }

    public static String getDeviceId() {
        return jad("Billing-Device");
    }

    public static String getDeviceModel() {
        return System.getProperty("microedition.platform");
    }

    public static String getRegion() {
        return System.getProperty("microedition.locale");
    }

    public static String getCarrier() {
        return jad("Billing-Carrier");
    }

    public static String getSessionToken() {
        return jad("Billing-Session");
    }

    private static String jad(String key) {
        return midlet == null ? null : midlet.getAppProperty(key);
    }
}
