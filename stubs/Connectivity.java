import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the carrier billing SDK.
 */
public final class Connectivity {
    public Connectivity(MIDlet midlet) {
    }

    public static int getStatus() {
        return 0;
    }

    public static int getConnectionType() {
        return 0;
    }

    public static String[] loadDefaultLabels(int n) {
        return null;
    }

    public final String[] loadLabels(int index, int code) {
        return null;
    }

    public static String getDeviceId() {
        return null;
    }

    public static String getDeviceModel() {
        return null;
    }

    public static String getRegion() {
        return null;
    }

    public static String getCarrier() {
        return null;
    }

    public static String getSessionToken() {
        return null;
    }
}
