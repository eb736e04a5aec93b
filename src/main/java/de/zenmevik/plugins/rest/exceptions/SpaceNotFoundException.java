/*
 * Checked exception whose message embeds the id, as "Space id KEY not found".
 */
package de.zenmevik.plugins.rest.exceptions;

public class SpaceNotFoundException extends Exception {
    public SpaceNotFoundException(String id) {
        super("Space id " + id + " not found");
    }
}
