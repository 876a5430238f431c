/*
 * Stand-in for JSR-120 (Wireless Messaging API), which no registry serves: only the members that
 * the game calls. The phone supplies the real API; what Connector.open("sms://" + number) returns
 * there implements this interface.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/** A connection that makes and sends messages. */
public interface MessageConnection extends Connection {

    /** The type of newMessage for a TextMessage. */
    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message msg) throws IOException;
}
