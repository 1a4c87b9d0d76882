/*
 * Turns exceptions thrown while handling any controller request into JSON error bodies with a
 * matching HTTP status, because the class is registered as global controller advice. Each handler
 * chooses a description for the client and logs the exception. Every handler except the not-found
 * one logs at error level with the stack trace. It then passes the status, the description and a
 * fixed error code to errorBody. errorBody builds the ErrorResponse with the numeric status, the
 * value from RequestId and exactly one ErrorItem.
 */
package ba.nexus.redirection.search.internal.service.exceptions;

import ba.nexus.redirection.search.internal.service.api.RequestId;
import ba.nexus.redirection.search.internal.service.api.model.ErrorItem;
import ba.nexus.redirection.search.internal.service.api.model.ErrorResponse;

import com.fasterxml.jackson.databind.exc.InvalidFormatException;

import jakarta.validation.ConstraintViolationException;
import jakarta.validation.ValidationException;

import java.util.Collections;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.core.MethodParameter;
import org.springframework.http.HttpStatus;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.web.bind.MissingRequestHeaderException;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.method.annotation.MethodArgumentTypeMismatchException;
import org.springframework.web.server.MissingRequestValueException;

@RestControllerAdvice
@Slf4j
public class GlobalExceptionHandler {

    private static final String FIELD_VALIDATION_ERROR = "Field validation error ";
    private static final String MISSING_MANDATORY_FIELD = "Missing mandatory field: ";
    private static final String MISSING_MANDATORY_HEADER = "Missing mandatory header: ";
    private static final String BAD_REQUEST_EXCEPTION = "BAD_REQUEST";
    private static final String NOT_FOUND_EXCEPTION = "NOT_FOUND";

    /**
     * ConstraintViolationException is a subclass of ValidationException. Spring picks the closest
     * matching handler, so it goes to its own handler below. Other ValidationException types end
     * up here.
     */
    @ExceptionHandler({MissingRequestValueException.class, ValidationException.class})
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    @ResponseBody
    public ErrorResponse handleBadRequestException(Exception exception) {

        // The raw exception message becomes the client-facing description as is.
        String errorMessage = exception.getMessage();
        logErrorMessage(exception);
        return errorBody(HttpStatus.BAD_REQUEST, errorMessage, BAD_REQUEST_EXCEPTION);
    }


    @ResponseStatus(HttpStatus.NOT_FOUND)
    @ExceptionHandler(NotFoundException.class)
    @ResponseBody
    public ErrorResponse handleNotFoundException(NotFoundException exception) {

        String errorMessage = exception.getMessage();
        // Logged as a warning without a stack trace, since a missing resource is an expected
        // outcome rather than a fault.
        log.warn(errorMessage);
        return errorBody(HttpStatus.NOT_FOUND, errorMessage, NOT_FOUND_EXCEPTION);
    }


    @ExceptionHandler({MissingServletRequestParameterException.class, MissingRequestHeaderException.class})
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    @ResponseBody
    public ErrorResponse handleMissingRequestException(Exception exception) {

        // Only these two exception types are routed here, so the cast in the header branch always
        // holds. For example, a missing query parameter "adults" gives "Missing mandatory field:
        // adults".
        String errorMessage = exception instanceof MissingServletRequestParameterException missingParameterException ?
                MISSING_MANDATORY_FIELD + missingParameterException.getParameterName() :
                MISSING_MANDATORY_HEADER + ((MissingRequestHeaderException) exception).getHeaderName();

        logErrorMessage(exception);
        return errorBody(HttpStatus.BAD_REQUEST, errorMessage, BAD_REQUEST_EXCEPTION);
    }

    @ExceptionHandler(ConstraintViolationException.class)
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    @ResponseBody
    public ErrorResponse handleConstraintViolationException(ConstraintViolationException exception) {
        String errorMessage = exception.getMessage();
        logErrorMessage(exception);
        // FIELD_VALIDATION_ERROR ends with a space, so the result reads "Field validation error "
        // followed by the validator's message.
        return errorBody(HttpStatus.BAD_REQUEST, FIELD_VALIDATION_ERROR + errorMessage, BAD_REQUEST_EXCEPTION);
    }

    @ExceptionHandler(MethodArgumentTypeMismatchException.class)
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    @ResponseBody
    public ErrorResponse handleMethodArgumentTypeMismatchException(MethodArgumentTypeMismatchException exception) {

        logErrorMessage(exception);
        String errorMessage = exception.getMessage();
        MethodParameter parameter = exception.getParameter();
        // The parameter's annotation tells a bad header apart from a bad query or path value. A
        // non-numeric header bound to a number reads "Header validation error: " followed by
        // Spring's message.
        boolean isRequestHeader = parameter.hasParameterAnnotation(RequestHeader.class);
        String errorPrefix = isRequestHeader ? "Header" : "Field";

        return errorBody(HttpStatus.BAD_REQUEST, errorPrefix + " validation error: " + errorMessage, BAD_REQUEST_EXCEPTION);

    }

    @ExceptionHandler(HttpMessageNotReadableException.class)
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    @ResponseBody
    public ErrorResponse handleHttpMessageNotReadableException(HttpMessageNotReadableException exception) {
        logErrorMessage(exception);
        String errorMessage = exception.getMessage();

        // When Jackson could not convert a value, only the first path element's field name is
        // reported. A bad date in departDate gives "Field validation error departDate" instead of
        // the long parser message.
        if(exception.getCause() instanceof InvalidFormatException invalidFormatException) {
            String fieldName = invalidFormatException.getPath().get(0).getFieldName();
            return errorBody(HttpStatus.BAD_REQUEST, FIELD_VALIDATION_ERROR + fieldName, BAD_REQUEST_EXCEPTION);
        }

        // Other unreadable bodies, such as malformed JSON, fall back to the exception's own
        // message.
        return errorBody(HttpStatus.BAD_REQUEST, FIELD_VALIDATION_ERROR + errorMessage, BAD_REQUEST_EXCEPTION);
    }

     @ExceptionHandler(OneWayFlightValidationException.class)
     @ResponseStatus(HttpStatus.BAD_REQUEST)
     @ResponseBody
     public ErrorResponse handleOneWayFlightValidationException(OneWayFlightValidationException exception) {
         logErrorMessage(exception);
         // The client gets a fixed description, and the exception's own message appears only in
         // the log.
         return errorBody(HttpStatus.BAD_REQUEST, "Inbound flight details invalid", BAD_REQUEST_EXCEPTION);
    }

    /**
     * Passing the exception as the last argument makes SLF4J log the stack trace along with the
     * message.
     */
    private void logErrorMessage(Exception e){
        log.error(e.getMessage(), e);
    }

    private ErrorResponse errorBody(HttpStatus status, String description, String errorCode) {

        ErrorResponse body = new ErrorResponse();
        body.setStatusCode(status.value());
        // Tags the body with the value RequestId.get() returns for the current request.
        body.requestId(RequestId.get());

        // The item list is immutable and always holds one item, with an empty validation-failure
        // list.
        List<ErrorItem> errorItems = Collections.singletonList(new ErrorItem()
                .errorCode(errorCode)
                .description(description)
                .validationFailures(Collections.emptyList()));

        body.errorItems(errorItems);

        return body;
    }


}
