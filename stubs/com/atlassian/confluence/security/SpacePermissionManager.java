package com.atlassian.confluence.security;

import com.atlassian.confluence.spaces.Space;
import com.atlassian.user.User;

/**
 * Stand-in for Confluence's store of space permissions.
 */
public interface SpacePermissionManager {
    /**
     * Declares only the three methods the handler calls.
     */
    void savePermission(SpacePermission permission);

    void removePermission(SpacePermission permission);

    boolean hasPermission(String permissionType, Space space, User user);
}
