package com.atlassian.confluence.user;

import com.atlassian.user.User;

/**
 * Stand-in for Confluence's user type.
 */
public interface ConfluenceUser extends User {
}
