package de.zenmevik.plugins.rest.dto;

/**
 * Subject of a permission request: type is "user" or "group", identifier is the user name or the
 * group name. Absent fields stay null.
 */
public class PermissionSubjectDTO {
    public PermissionSubjectDTO() {}

    private String type;
    private String identifier;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

}
