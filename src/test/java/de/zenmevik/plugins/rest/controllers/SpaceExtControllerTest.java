/*
 * Runs the controller over a real handler backed by an in-memory Confluence and checks both the
 * HTTP status and body and what the store holds afterwards. Each test starts from one space DS,
 * where admin holds SETSPACEPERMISSIONS and is signed in on the thread, with users alice and bob
 * and the group confluence-users.
 */
package de.zenmevik.plugins.rest.controllers;

import com.atlassian.confluence.security.SpacePermission;
import com.atlassian.confluence.spaces.Space;
import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.atlassian.confluence.user.ConfluenceUser;
import de.zenmevik.plugins.example.InMemoryConfluence;
import de.zenmevik.plugins.rest.dto.PermissionDTO;
import de.zenmevik.plugins.rest.dto.PermissionOperationDTO;
import de.zenmevik.plugins.rest.dto.PermissionSubjectDTO;
import de.zenmevik.plugins.rest.services.SpacePermissionsHandler;

import java.util.Arrays;
import java.util.Collections;

import javax.ws.rs.core.Response;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SpaceExtControllerTest {
    /**
     * JUnit 4 creates a new instance for each test method, so every test gets a fresh store.
     */
    private final InMemoryConfluence confluence = new InMemoryConfluence();
    private final SpaceExtController controller =
            new SpaceExtController(new SpacePermissionsHandler(confluence, confluence, confluence));
    private Space space;

    @Before
    public void setUp() {
        space = confluence.addSpace("DS");
        ConfluenceUser admin = confluence.addUser("admin");
        // This grant is the baseline single permission, which is why later tests expect a size of
        // 1 after rejected calls.
        confluence.savePermission(SpacePermission.createUserSpacePermission(
                SpacePermission.ADMINISTER_SPACE_PERMISSION, space, admin));
        confluence.addUser("alice");
        confluence.addUser("bob");
        confluence.addGroup("confluence-users");
        // The thread-local survives between tests on the same thread, so it is reset here after
        // tests that switch users.
        AuthenticatedUserThreadLocal.set(admin);
    }

    private static PermissionDTO permission(String type, String identifier, String key, String target) {
        PermissionSubjectDTO subject = new PermissionSubjectDTO();
        subject.setType(type);
        subject.setIdentifier(identifier);
        PermissionOperationDTO operation = new PermissionOperationDTO();
        operation.setKey(key);
        operation.setTarget(target);
        return new PermissionDTO(subject, operation);
    }

    private static void assertAnswer(int status, Object body, Response response) {
        assertEquals(status, response.getStatus());
        // Uses equals on the entity, so list bodies must match in element order too.
        assertEquals(body, response.getEntity());
    }

    @Test
    public void grantSavesThePermission() {
        assertAnswer(200, "Granted user:alice:VIEWSPACE in space DS",
                controller.addNewPermissionToSpace(permission("user", "alice", "READ", "Space"), "DS"));
        // The contains check relies on the stub's equality over type, space, user and group.
        assertTrue(space.getPermissions().contains(
                SpacePermission.createUserSpacePermission("VIEWSPACE", space, confluence.getUserByName("alice"))));
    }

    @Test
    public void revokeRemovesThePermission() {
        // Saved straight into the store, bypassing the controller; the revoke below must build an
        // equal permission from "create" on "page".
        confluence.savePermission(SpacePermission.createGroupSpacePermission("EDITSPACE", space, "confluence-users"));

        assertAnswer(200, "Revoked group:confluence-users:EDITSPACE in space DS",
                controller.removePermissionFromSpace(permission("group", "confluence-users", "create", "page"), "DS"));
        assertEquals(1, space.getPermissions().size());
    }

    @Test
    public void listsEveryPermissionOfTheSpace() {
        controller.addNewPermissionToSpace(permission("group", "confluence-users", "create", "page"), "DS");

        // Empty type and id ask for the whole list, in insertion order: the setup grant first,
        // then the new group grant.
        assertAnswer(200, Arrays.asList("user:admin:SETSPACEPERMISSIONS", "group:confluence-users:EDITSPACE"),
                controller.getUserPermissionInSpace("DS", "", ""));
    }

    @Test
    public void listsThePermissionsOfOneSubject() {
        controller.addNewPermissionToSpace(permission("user", "alice", "read", "space"), "DS");
        controller.addNewPermissionToSpace(permission("group", "confluence-users", "export", "space"), "DS");

        // A capitalised "User" is accepted here, and the group's export grant is filtered out.
        assertAnswer(200, Collections.singletonList("VIEWSPACE"),
                controller.getUserPermissionInSpace("DS", "User", "alice"));
    }

    @Test
    public void unknownSpaceIsABadRequest() {
        // The admin is signed in, so the 400 comes from the space lookup alone.
        assertAnswer(400, "Space not found",
                controller.addNewPermissionToSpace(permission("user", "alice", "read", "space"), "XX"));
    }

    @Test
    public void onlyASpaceAdministratorIsServed() {
        AuthenticatedUserThreadLocal.set(confluence.getUserByName("bob"));
        // bob exists but holds no administrator grant; the 403 comes before his administer request
        // is validated.
        assertAnswer(403, "Not enough permissions",
                controller.addNewPermissionToSpace(permission("user", "bob", "administer", "space"), "DS"));

        // With no one signed in, even listing is refused.
        AuthenticatedUserThreadLocal.set(null);
        assertAnswer(403, "Not enough permissions", controller.getUserPermissionInSpace("DS", "", ""));
        // Neither refused call changed the store.
        assertEquals(1, space.getPermissions().size());
    }

    @Test
    public void invalidPermissionsAreBadRequests() {
        assertAnswer(400, "Invalid permission",
                controller.addNewPermissionToSpace(permission("user", "alice", "read", "page"), "DS"));
        // A DTO with no subject or operation is rejected as a bad request.
        assertAnswer(400, "Invalid permission", controller.addNewPermissionToSpace(new PermissionDTO(), "DS"));
        assertAnswer(400, "Invalid Permssion",
                controller.removePermissionFromSpace(permission("User", "alice", "read", "space"), "DS"));
        // The unknown subject type is rejected before any permission is read.
        assertAnswer(400, "Invalid type request", controller.getUserPermissionInSpace("DS", "robot", "alice"));
        assertEquals(1, space.getPermissions().size());
    }

    @Test
    public void unknownSubjectsAreBadRequests() {
        assertAnswer(400, "Target not found",
                controller.addNewPermissionToSpace(permission("user", "carol", "read", "space"), "DS"));
        // The two endpoints word the same unknown-subject case differently.
        assertAnswer(400, "User or group not found",
                controller.getUserPermissionInSpace("DS", "group", "nobody"));
    }
}
