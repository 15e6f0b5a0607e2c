package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * Stand-in for the phone's SMS service, reached by Connector.open("sms://number"). There is no
 * carrier here, so every send is refused unless paid is set, which only test code does. A send
 * takes a moment, as on a phone; last keeps the address and text of the last one tried.
 */
public class Connection implements ClosedConnection, MessageConnection {
    public static boolean paid = false;
    public static int sent = 0;
    public static String last;
    private String address;

    public javax.microedition.io.Connection open(String name) throws IOException {
        Connection c = new Connection();
        c.address = name;
        return c;
    }

    public Message newMessage(String type) {
        final String[] fields = {address, null};
        return new TextMessage() {
            public String getAddress() {
                return fields[0];
            }

            public void setAddress(String a) {
                fields[0] = a;
            }

            public String getPayloadText() {
                return fields[1];
            }

            public void setPayloadText(String text) {
                fields[1] = text;
            }
        };
    }

    public void send(Message message) throws IOException {
        last = message.getAddress() + " " + ((TextMessage) message).getPayloadText();
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
        }
        if (!paid) {
            throw new IOException("no carrier: message refused");
        }
        sent++;
    }

    public void close() {
    }
}
