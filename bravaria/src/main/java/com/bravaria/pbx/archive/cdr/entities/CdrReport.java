/*
 * Pairs a call detail record with a login string; either may be null.
 */
package com.bravaria.pbx.archive.cdr.entities;

public record CdrReport (CdrData cdrData, String login){}
