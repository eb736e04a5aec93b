package com.atlassian.user;

/**
 * Stand-in for Confluence's group API, only what the plug-in calls.
 */
public interface Group {
    String getName();
}
