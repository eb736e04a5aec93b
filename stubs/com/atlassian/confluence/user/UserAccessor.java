package com.atlassian.confluence.user;

import com.atlassian.user.Group;

/**
 * Stand-in for Confluence's user lookup. Each method returns null when the name is unknown.
 */
public interface UserAccessor {
    ConfluenceUser getUserByName(String name);

    Group getGroup(String name);
}
