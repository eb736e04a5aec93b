/*
 * Contract for checking a PermissionDTO, throwing InvalidPermissionException when it is not
 * acceptable.
 */
package de.zenmevik.plugins.rest.requests.validators;

import de.zenmevik.plugins.rest.dto.PermissionDTO;
import de.zenmevik.plugins.rest.exceptions.InvalidPermissionException;

public interface PermissionDTOValidator {
    void validate(PermissionDTO permissionDTO) throws InvalidPermissionException;
}
