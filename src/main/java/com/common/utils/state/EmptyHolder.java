/*
 * Declares a final class with no fields or methods, so instances carry no state.
 */
package com.common.utils.state;

public final class EmptyHolder {
}
