package com.atlassian.confluence.spaces;

/**
 * Stand-in for Confluence's space lookup. Returns null when no space has the key.
 */
public interface SpaceManager {
    Space getSpace(String spaceKey);
}
