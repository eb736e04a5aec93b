package com.atlassian.user;

/**
 * Stand-in for Confluence's user API, only what the plug-in calls.
 */
public interface User {
    String getName();
}
