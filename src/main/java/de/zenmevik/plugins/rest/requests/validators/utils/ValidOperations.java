/*
 * Keeps a static table from lower-case operation names to the resources they apply to, with each
 * resource paired to one permission name. The table is filled once in the static initializer and
 * only read after that. contains answers whether an operation and resource pair exists, and the
 * second lookup returns the permission name for that pair.
 */
package de.zenmevik.plugins.rest.requests.validators.utils;

import io.atlassian.fugue.Pair;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ValidOperations {

    /**
     * The constructor is private, so the class cannot be instantiated from outside.
     */
    private ValidOperations(){}

    private static final String PAGE_RESOURCE = "page";
    private static final String BLOGPOST_RESOURCE = "blogpost";
    private static final String COMMENT_RESOURCE = "comment";
    private static final String ATTACHMENT_RESOURCE = "attachment";
    private static final String SPACE_RESOURCE = "space";
    private static final String MAIL_RESOURCE = "mail";

    /**
     * Maps each operation name to a set of (resource, permission name) pairs; within each set
     * every resource appears once, so a resource lookup has a single answer.
     */
    private static final Map<String, Set<Pair<String, String>>> operations = new HashMap<>();

    static {
            Set<Pair<String, String>> create = new HashSet<>();
            create.add(new Pair<>(PAGE_RESOURCE, "EDITSPACE"));
            create.add(new Pair<>(BLOGPOST_RESOURCE, "EDITBLOG"));
            create.add(new Pair<>(COMMENT_RESOURCE, "COMMENT"));
            create.add(new Pair<>(ATTACHMENT_RESOURCE, "CREATEATTACHMENT"));

            Set<Pair<String, String>> read = new HashSet<>();
            read.add(new Pair<>(SPACE_RESOURCE, "VIEWSPACE"));

            Set<Pair<String, String>> delete = new HashSet<>();
            delete.add(new Pair<>(PAGE_RESOURCE, "REMOVEPAGE"));
            delete.add(new Pair<>(BLOGPOST_RESOURCE, "REMOVEBLOG"));
            delete.add(new Pair<>(COMMENT_RESOURCE, "REMOVECOMMENT"));
            delete.add(new Pair<>(ATTACHMENT_RESOURCE, "REMOVEATTACHMENT"));
            delete.add(new Pair<>(SPACE_RESOURCE, "REMOVEOWNCONTENT"));
            delete.add(new Pair<>(MAIL_RESOURCE, "REMOVEMAIL"));

            Set<Pair<String, String>> export = new HashSet<>();
            export.add(new Pair<>(SPACE_RESOURCE, "EXPORTSPACE"));

            Set<Pair<String, String>> administer = new HashSet<>();
            administer.add(new Pair<>(SPACE_RESOURCE, "SETSPACEPERMISSIONS"));

            Set<Pair<String, String>> restrictContent = new HashSet<>();
            restrictContent.add(new Pair<>(SPACE_RESOURCE, "SETPAGEPERMISSIONS"));


            // Keys are lower case, matching the lower-casing the validator does before it calls
            // contains.
            operations.put("create", create);
            operations.put("read", read);
            operations.put("delete", delete);
            operations.put("export", export);
            operations.put("administer", administer);
            operations.put("restrict_content", restrictContent);
    }

    /**
     * True only if the operation is a key and one of its pairs has exactly this resource, compared
     * case-sensitively; contains("delete", "mail") is true, contains("read", "page") is false.
     */
    public static boolean contains(String operation, String resource) {
        if(!operations.containsKey(operation)) {
            return false;
        }
        Set<Pair<String, String>> selectedOperation = operations.get(operation);

        return selectedOperation.stream().anyMatch(
                (pair) -> pair.left().equals(resource)
        );
    }

    /**
     * Returns the permission name paired with the resource, so ("create", "blogpost") gives
     * EDITBLOG, or "default" when the resource is absent. The operation must be a key, since a
     * missing one leaves selectedOperation null.
     */
    public static String getConfluencePermission(String operation, String resource) {
        Set<Pair<String, String>> selectedOperation = operations.get(operation);
        Pair<String, String> search = selectedOperation.stream().filter(
                (pair) -> pair.left().equals(resource)
        ).findFirst().orElse(new Pair<>("default", "default"));
        return search.right();
    }

}
