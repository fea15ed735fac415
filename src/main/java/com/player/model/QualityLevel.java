/*
 * Four quality tiers; ordinals run from 0 for SD to 3 for UHD.
 */
package com.player.model;

public enum QualityLevel {
    SD,
    HD,
    FHD,
    UHD
}
