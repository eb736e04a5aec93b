package com.atlassian.confluence.spaces;

import com.atlassian.confluence.security.SpacePermission;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Confluence's space: the permissions granted in it.
 */
public class Space {
    private final List<SpacePermission> permissions = new ArrayList<>();

    public List<SpacePermission> getPermissions() {
        return permissions;
    }
}
