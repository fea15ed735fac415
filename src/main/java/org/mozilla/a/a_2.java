/*
 * Declares a one-method callback contract taking a single message string.
 */
package org.mozilla.a;

public interface a_2 {
	 void a(String message);
}
