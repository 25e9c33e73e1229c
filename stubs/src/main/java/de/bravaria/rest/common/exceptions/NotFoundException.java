// Stand-in: the PBX's common REST exception for an unknown resource, answered with 404.
package de.bravaria.rest.common.exceptions;

import lombok.Getter;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@Getter
@ResponseStatus(HttpStatus.NOT_FOUND)
public class NotFoundException extends RuntimeException {
    private final String errorId;

    public NotFoundException(String errorId, String message) {
        super(message);
        this.errorId = errorId;
    }
}
