/*
 * Stand-in for JSR-120 (Wireless Messaging API), which no registry serves: only the members that
 * the game calls. The phone supplies the real API.
 */
package javax.wireless.messaging;

/** A message whose payload is text. */
public interface TextMessage extends Message {

    void setPayloadText(String data);
}
