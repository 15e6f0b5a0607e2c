package javax.wireless.messaging;

/**
 * Stand-in for the phone's messaging API (WMA): a message with its address.
 */
public interface Message {
    String getAddress();

    void setAddress(String address);
}
