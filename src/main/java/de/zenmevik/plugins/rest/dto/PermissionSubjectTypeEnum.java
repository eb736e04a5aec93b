/*
 * Maps the subject labels user and group to constants.
 */
package de.zenmevik.plugins.rest.dto;

public enum PermissionSubjectTypeEnum {
    USER("user"),
    GROUP("group");

    public final String label;

    private PermissionSubjectTypeEnum(String label) {
        this.label = label;
    }

    /**
     * Matching ignores case, so "Group" gives GROUP; null or any other label throws
     * IllegalArgumentException.
     */
    public static PermissionSubjectTypeEnum fromLabel(String label) {
        for (PermissionSubjectTypeEnum type: values()) {
            if (type.label.equalsIgnoreCase(label)) {
                return type;
            }
        }
        throw new IllegalArgumentException("Subject type can be user or group");
    }
}
