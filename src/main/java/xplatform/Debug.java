/*
 * Holds one compile-time flag, DEBUG, set to true.
 */
package xplatform;

public interface Debug {

	final boolean DEBUG = true;

}
