package de.zenmevik.plugins.rest.dto;

/**
 * Operation of a permission request: key is the operation, such as "read", and target the resource
 * it applies to, such as "space". Absent fields stay null.
 */
public class PermissionOperationDTO {
    public PermissionOperationDTO() {}

    private String key;
    private String target;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

}
