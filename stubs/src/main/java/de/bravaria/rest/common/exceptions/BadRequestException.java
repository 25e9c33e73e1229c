// Stand-in: the PBX's common REST exception for a bad request, answered with 400.
package de.bravaria.rest.common.exceptions;

import lombok.Getter;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@Getter
@ResponseStatus(HttpStatus.BAD_REQUEST)
public class BadRequestException extends RuntimeException {
    private final String errorId;

    public BadRequestException(String errorId, String message) {
        super(message);
        this.errorId = errorId;
    }
}
