/*
 * Checked exception with a caller-given message; the controller answers it with 403.
 */
package de.zenmevik.plugins.rest.exceptions;

public class NotEnoughPermissionsException extends Exception {
    public NotEnoughPermissionsException(String message) {
        super(message);
    }
}
