// Stand-in: the checked exception of the PBX host's call-list interface (UCI).
package de.bravaria.integration.uci.java.v30.exceptions;

public class UciException extends Exception {

    public UciException(String message) {
        super(message);
    }
}
