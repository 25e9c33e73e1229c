// Stand-in: the host's REST error "not found"; RestExceptionHandler answers it with 404, its id
// and message.
package de.bravaria.rest.common.exceptions;

import lombok.Getter;

@Getter
public class NotFoundException extends RuntimeException {

    private final String errorId;

    public NotFoundException(String errorId, String message) {
        super(message);
        this.errorId = errorId;
    }
}
