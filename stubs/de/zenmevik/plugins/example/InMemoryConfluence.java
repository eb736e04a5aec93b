package de.zenmevik.plugins.example;

import com.atlassian.confluence.security.SpacePermission;
import com.atlassian.confluence.security.SpacePermissionManager;
import com.atlassian.confluence.spaces.Space;
import com.atlassian.confluence.spaces.SpaceManager;
import com.atlassian.confluence.user.ConfluenceUser;
import com.atlassian.confluence.user.UserAccessor;
import com.atlassian.user.Group;
import com.atlassian.user.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Confluence: keeps spaces, users and groups in memory, and each space's permissions
 * in the space itself. A user holds only the permissions granted to that user.
 */
public class InMemoryConfluence implements SpaceManager, SpacePermissionManager, UserAccessor {
    private final Map<String, Space> spaces = new HashMap<>();
    private final Map<String, ConfluenceUser> users = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();

    public Space addSpace(String key) {
        Space space = new Space();
        spaces.put(key, space);
        return space;
    }

    public ConfluenceUser addUser(String name) {
        ConfluenceUser user = () -> name;
        users.put(name, user);
        return user;
    }

    public void addGroup(String name) {
        groups.put(name, () -> name);
    }

    @Override
    public Space getSpace(String spaceKey) {
        return spaces.get(spaceKey);
    }

    @Override
    public ConfluenceUser getUserByName(String name) {
        return users.get(name);
    }

    @Override
    public Group getGroup(String name) {
        return groups.get(name);
    }

    @Override
    public void savePermission(SpacePermission permission) {
        List<SpacePermission> permissions = permission.getSpace().getPermissions();
        if (!permissions.contains(permission)) {
            permissions.add(permission);
        }
    }

    @Override
    public void removePermission(SpacePermission permission) {
        permission.getSpace().getPermissions().remove(permission);
    }

    @Override
    public boolean hasPermission(String permissionType, Space space, User user) {
        // Unlike Confluence, which also counts grants to a user's groups, this matches user
        // instances only, since users from addUser keep Object's equals.
        return space.getPermissions().stream().anyMatch(permission ->
                permission.getType().equals(permissionType) && user.equals(permission.getUserSubject()));
    }
}
