/*
 * Checked exception thrown by the validator on a bad request; the controller answers it with 400.
 */
package de.zenmevik.plugins.rest.exceptions;

public class InvalidPermissionException extends Exception {
    public InvalidPermissionException(String message) {
        super(message);
    }
}
