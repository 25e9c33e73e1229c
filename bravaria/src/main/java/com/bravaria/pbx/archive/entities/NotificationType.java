/*
 * The two notification settings an archive can hold.
 */
package com.bravaria.pbx.archive.entities;

public enum NotificationType {
    ALWAYS, ON_ERROR
}
