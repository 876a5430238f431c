/*
 * Stand-in for JSR-120 (Wireless Messaging API), which no registry serves: only the members that
 * the game calls. The phone supplies the real API; MicroEmulator has no SMS network, so there
 * Connector.open("sms://...") throws and nothing implements these interfaces.
 */
package javax.wireless.messaging;

/** A message that a MessageConnection makes and sends. */
public interface Message {
}
