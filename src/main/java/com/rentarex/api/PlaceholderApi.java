/*
 * Declares an empty interface with no methods, usable only as a type.
 */
package com.rentarex.api;

public interface PlaceholderApi {
}
