/*
 * Adds no members to Observer2; it only names a distinct callback type.
 */
package com.player.callback;

public interface TimingCallback extends Observer2 {
}
