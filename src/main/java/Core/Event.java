/*
 * Defines a one-method contract: implementers supply action, which takes no arguments and returns
 * nothing.
 */
package Core;

public interface Event {
	void action();
}
