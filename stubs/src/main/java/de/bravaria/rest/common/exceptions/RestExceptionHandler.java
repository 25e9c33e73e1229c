// Stand-in: the PBX's REST error answers: BadRequestException (400) and NotFoundException (404)
// with a body that holds the error id and the message.
package de.bravaria.rest.common.exceptions;

import java.util.Map;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

@RestControllerAdvice
public class RestExceptionHandler {

    @ExceptionHandler(BadRequestException.class)
    public ResponseEntity<Map<String, String>> badRequest(BadRequestException e) {
        return answer(HttpStatus.BAD_REQUEST, e.getErrorId(), e.getMessage());
    }

    @ExceptionHandler(NotFoundException.class)
    public ResponseEntity<Map<String, String>> notFound(NotFoundException e) {
        return answer(HttpStatus.NOT_FOUND, e.getErrorId(), e.getMessage());
    }

    private static ResponseEntity<Map<String, String>> answer(HttpStatus status, String errorId, String message) {
        return ResponseEntity.status(status).body(Map.of("errorId", errorId, "message", message));
    }
}
