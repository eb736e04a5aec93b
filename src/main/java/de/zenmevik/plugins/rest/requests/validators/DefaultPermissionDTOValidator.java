/*
 * Checks a PermissionDTO and throws InvalidPermissionException at the first rule it breaks. It
 * requires the operation, its key and target, and the subject to be present, the key and target to
 * form a pair in the ValidOperations table, and the subject type to be user or group.
 */
package de.zenmevik.plugins.rest.requests.validators;

import de.zenmevik.plugins.rest.dto.PermissionDTO;
import de.zenmevik.plugins.rest.dto.PermissionOperationDTO;
import de.zenmevik.plugins.rest.dto.PermissionSubjectDTO;
import de.zenmevik.plugins.rest.dto.PermissionSubjectTypeEnum;
import de.zenmevik.plugins.rest.exceptions.InvalidPermissionException;
import de.zenmevik.plugins.rest.requests.validators.utils.ValidOperations;

import java.util.Objects;

public class DefaultPermissionDTOValidator implements PermissionDTOValidator {
    @Override
    public void validate(PermissionDTO permissionDTO) throws InvalidPermissionException {
        // These null checks must come first: their short-circuit order guards the getter chains
        // and the toLowerCase calls that follow.
        if(permissionDTO == null || permissionDTO.getOperation() == null || permissionDTO.getSubject() == null
        || permissionDTO.getOperation().getKey() == null || permissionDTO.getOperation().getTarget() == null) {
            throw new InvalidPermissionException("Operation key, target and subject are required");
        }
        PermissionOperationDTO permissionOperationDTO = permissionDTO.getOperation();
        // Key and target are lower-cased to match the lower-case table, so "Create"/"PAGE" passes
        // as create/page.
        String operationKey = permissionOperationDTO.getKey().toLowerCase();
        String operationTarget = permissionOperationDTO.getTarget().toLowerCase();
        PermissionSubjectDTO permissionSubjectDTO = permissionDTO.getSubject();
        String permissionSubjectType = permissionSubjectDTO.getType();
        if(!ValidOperations.contains(operationKey, operationTarget)) {
            throw new InvalidPermissionException("Key is not valid, it must be one of the available permission types for spaces");
        }
        // Unlike the key, the subject type is compared case-sensitively, so "User" is rejected; a
        // null type matches neither label and is rejected too.
        if(!Objects.equals(permissionSubjectType, PermissionSubjectTypeEnum.USER.label) &&
        !Objects.equals(permissionSubjectType, PermissionSubjectTypeEnum.GROUP.label)) {
            throw new InvalidPermissionException("Type is not valid, it must be 'user' or 'group'");
        }
    }
}
