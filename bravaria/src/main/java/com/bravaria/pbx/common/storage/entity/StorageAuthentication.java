/*
 * Authentication modes for a share; SmbStorage passes the constant's name to SmbShare.
 */
package com.bravaria.pbx.common.storage.entity;

public enum StorageAuthentication {
    NTLMSSPI,
    NTLMSSP,
    NTLMV2I,
    NTLMV2,
    NTLMI,
    NTLM,
    KRB5I,
    KRB5,
    NONE;
}
