// Stand-in: the host's REST error "bad request"; RestExceptionHandler answers it with 400, its id
// and message.
package de.bravaria.rest.common.exceptions;

import lombok.Getter;

@Getter
public class BadRequestException extends RuntimeException {

    private final String errorId;

    public BadRequestException(String errorId, String message) {
        super(message);
        this.errorId = errorId;
    }
}
