/*
 * Kind of storage backend; SmbStorage reports SMB.
 */
package com.bravaria.pbx.common.storage.entity;

public enum StorageType {
    SMB,
    SFTP,
    UNKNOWN
}
