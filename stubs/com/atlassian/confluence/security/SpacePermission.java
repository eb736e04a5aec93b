package com.atlassian.confluence.security;

import com.atlassian.confluence.spaces.Space;
import com.atlassian.confluence.user.ConfluenceUser;

import java.util.Objects;

/**
 * Stand-in for Confluence's space permission: a permission type granted in a space to a user or a
 * group. Two permissions are equal when type, space, user and group are.
 */
public class SpacePermission {
    public static final String ADMINISTER_SPACE_PERMISSION = "SETSPACEPERMISSIONS";

    /**
     * Holds only type, space, user and group, without the id and audit fields of Confluence's
     * persistent permission.
     */
    private final String type;
    private final Space space;
    private final ConfluenceUser userSubject;
    private final String group;

    private SpacePermission(String type, Space space, ConfluenceUser userSubject, String group) {
        this.type = type;
        this.space = space;
        this.userSubject = userSubject;
        this.group = group;
    }

    public static SpacePermission createUserSpacePermission(String type, Space space, ConfluenceUser user) {
        return new SpacePermission(type, space, user, null);
    }

    public static SpacePermission createGroupSpacePermission(String type, Space space, String groupName) {
        return new SpacePermission(type, space, null, groupName);
    }

    public String getType() {
        return type;
    }

    public Space getSpace() {
        return space;
    }

    public ConfluenceUser getUserSubject() {
        return userSubject;
    }

    public String getGroup() {
        return group;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SpacePermission)) {
            return false;
        }
        SpacePermission that = (SpacePermission) other;
        return Objects.equals(type, that.type) && Objects.equals(space, that.space)
                && Objects.equals(userSubject, that.userSubject) && Objects.equals(group, that.group);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, space, userSubject, group);
    }
}
