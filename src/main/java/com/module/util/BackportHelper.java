/*
 * Empty final class with no members, holding no state and defining no behaviour.
 */
package com.module.util;

public final class BackportHelper {
}
