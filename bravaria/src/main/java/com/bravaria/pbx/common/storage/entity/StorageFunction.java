/*
 * The storage operation a failure came from; it selects StorageError's message.
 */
package com.bravaria.pbx.common.storage.entity;

public enum StorageFunction {
    MOUNT,
    RM,
    CP,
    UNMOUNT, FILE_WRITE
}
