/*
 * Holds one permission request as a subject paired with an operation; the controller passes it to
 * the handler, and the validators check it.
 */
package de.zenmevik.plugins.rest.dto;

public class PermissionDTO {
    /**
     * Creates an empty instance with null fields, to be filled through the setters.
     */
    public PermissionDTO() {}

    public PermissionDTO(PermissionSubjectDTO subject, PermissionOperationDTO operation) {
        this.subject = subject;
        this.operation = operation;
    }

    private PermissionSubjectDTO subject;
    private PermissionOperationDTO operation;

    public PermissionSubjectDTO getSubject() {
        return subject;
    }

    public void setSubject(PermissionSubjectDTO subject) {
        this.subject = subject;
    }

    public PermissionOperationDTO getOperation() {
        return operation;
    }

    public void setOperation(PermissionOperationDTO operation) {
        this.operation = operation;
    }

}
