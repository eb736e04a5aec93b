/*
 * Checked exception with a caller-given message; the controller answers it with 400.
 */
package de.zenmevik.plugins.rest.exceptions;

public class TargetNotFoundException extends Exception {
    public TargetNotFoundException(String message) {
        super(message);
    }
}
