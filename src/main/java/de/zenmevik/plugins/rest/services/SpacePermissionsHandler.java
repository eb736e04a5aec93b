/*
 * Add and remove go through toSpacePermission, which checks the space and the caller, validates
 * the request body, maps the operation key and target to a Confluence permission name and looks up
 * the user or group, and then hand the result to the permission manager. The two list methods read
 * the space's permission list directly and render entries through describe and subjectOf, so
 * listed strings and success messages share one format. The only state is the three injected
 * collaborators, and the signed-in user is read from the thread on every call. Every failure
 * leaves as a checked exception for the caller to turn into an HTTP answer.
 */
package de.zenmevik.plugins.rest.services;

import com.atlassian.confluence.security.SpacePermission;
import com.atlassian.confluence.security.SpacePermissionManager;
import com.atlassian.confluence.spaces.Space;
import com.atlassian.confluence.spaces.SpaceManager;
import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.atlassian.confluence.user.ConfluenceUser;
import com.atlassian.confluence.user.UserAccessor;
import com.atlassian.user.Group;
import de.zenmevik.plugins.rest.dto.PermissionDTO;
import de.zenmevik.plugins.rest.dto.PermissionSubjectTypeEnum;
import de.zenmevik.plugins.rest.exceptions.InvalidPermissionException;
import de.zenmevik.plugins.rest.exceptions.NotEnoughPermissionsException;
import de.zenmevik.plugins.rest.exceptions.SpaceNotFoundException;
import de.zenmevik.plugins.rest.exceptions.TargetNotFoundException;
import de.zenmevik.plugins.rest.requests.validators.DefaultPermissionDTOValidator;
import de.zenmevik.plugins.rest.requests.validators.utils.ValidOperations;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Grants, revokes and lists space permissions through Confluence's managers. Every call first looks
 * up the space, then requires the calling user to hold SETSPACEPERMISSIONS in it.
 */
@Component
public class SpacePermissionsHandler {
    /**
     * Set once by the constructor; the tests and the example server pass one in-memory object for
     * all three.
     */
    private final SpaceManager spaceManager;
    private final SpacePermissionManager spacePermissionManager;
    private final UserAccessor userAccessor;

    @Autowired
    public SpacePermissionsHandler(SpaceManager spaceManager,
                                   SpacePermissionManager spacePermissionManager,
                                   UserAccessor userAccessor) {
        this.spaceManager = spaceManager;
        this.spacePermissionManager = spacePermissionManager;
        this.userAccessor = userAccessor;
    }

    /**
     * Nothing is saved unless the space exists, the caller administers it, the body validates and
     * the subject exists, because toSpacePermission throws first. The message reuses describe,
     * e.g. "Granted user:alice:VIEWSPACE in space DS".
     */
    public String addNewPermissionInSpace(String spaceKey, PermissionDTO permissionDTO)
            throws SpaceNotFoundException, NotEnoughPermissionsException,
            InvalidPermissionException, TargetNotFoundException {
        SpacePermission permission = toSpacePermission(spaceKey, permissionDTO);
        spacePermissionManager.savePermission(permission);
        return "Granted " + describe(permission) + " in space " + spaceKey;
    }

    /**
     * Builds the permission in the same way as a grant, so the manager can find the stored entry
     * by equality, e.g. a group "create" on "page" revokes "group:confluence-users:EDITSPACE".
     */
    public String removePermissionInSpace(String spaceKey, PermissionDTO permissionDTO)
            throws SpaceNotFoundException, NotEnoughPermissionsException,
            InvalidPermissionException, TargetNotFoundException {
        SpacePermission permission = toSpacePermission(spaceKey, permissionDTO);
        spacePermissionManager.removePermission(permission);
        return "Revoked " + describe(permission) + " in space " + spaceKey;
    }

    /**
     * One entry per permission, as subject and permission name, e.g. "user:alice:VIEWSPACE".
     */
    public List<String> getPermissionsInSpace(String spaceKey)
            throws SpaceNotFoundException, NotEnoughPermissionsException {
        // Keeps the space's list order, and an empty list gives an empty result; entries with no
        // user or group come out as "anonymous:TYPE".
        return getAdministeredSpace(spaceKey).getPermissions().stream()
                .map(SpacePermissionsHandler::describe)
                .collect(Collectors.toList());
    }

    /**
     * The permission names granted to the user or group in the space.
     */
    public List<String> getSubjectPermissionsInSpace(String spaceKey, String type, String id)
            throws SpaceNotFoundException, NotEnoughPermissionsException,
            InvalidPermissionException, TargetNotFoundException {
        // The space and administrator checks run before the type is parsed, so an unknown space or
        // a non-administrator is reported ahead of a bad type.
        Space space = getAdministeredSpace(spaceKey);
        PermissionSubjectTypeEnum subjectType;
        try {
            subjectType = PermissionSubjectTypeEnum.fromLabel(type);
        } catch (IllegalArgumentException ex) {
            // Turned into the checked exception so that a type such as "robot" becomes a bad
            // request instead of an unchecked error.
            throw new InvalidPermissionException(ex.getMessage());
        }
        // The key is built from the looked-up object's name in the same "label:name" form that
        // subjectOf produces, e.g. "user:alice". An unknown id throws TargetNotFoundException
        // before any filtering happens.
        String subject = subjectType.label + ":" + (subjectType == PermissionSubjectTypeEnum.USER
                ? findUser(id).getName() : findGroup(id).getName());
        // Keeps only exact key matches, so alice with VIEWSPACE and confluence-users with an
        // export grant yields ["VIEWSPACE"]; anonymous entries never match because their key has
        // no colon.
        return space.getPermissions().stream()
                .filter(permission -> subject.equals(subjectOf(permission)))
                .map(SpacePermission::getType)
                .collect(Collectors.toList());
    }

    private Space getAdministeredSpace(String spaceKey)
            throws SpaceNotFoundException, NotEnoughPermissionsException {
        // The existence check comes first, so an unknown key is reported as missing even to an
        // administrator.
        Space space = spaceManager.getSpace(spaceKey);
        if (space == null) {
            throw new SpaceNotFoundException(spaceKey);
        }
        ConfluenceUser user = AuthenticatedUserThreadLocal.get();
        // With nobody signed in, the short-circuit throws without asking the manager, which
        // therefore never receives a null user.
        if (user == null || !spacePermissionManager.hasPermission(
                SpacePermission.ADMINISTER_SPACE_PERMISSION, space, user)) {
            throw new NotEnoughPermissionsException("Not a space administrator");
        }
        return space;
    }

    private SpacePermission toSpacePermission(String spaceKey, PermissionDTO permissionDTO)
            throws SpaceNotFoundException, NotEnoughPermissionsException,
            InvalidPermissionException, TargetNotFoundException {
        Space space = getAdministeredSpace(spaceKey);
        // Validation comes after the administrator check, so an unauthorised caller learns nothing
        // about how the body is judged.
        new DefaultPermissionDTOValidator().validate(permissionDTO);
        // Lowercasing lets "READ" on "Space" map like "read" on "space", which gives VIEWSPACE in
        // the tests.
        String type = ValidOperations.getConfluencePermission(
                permissionDTO.getOperation().getKey().toLowerCase(),
                permissionDTO.getOperation().getTarget().toLowerCase());
        String identifier = permissionDTO.getSubject().getIdentifier();
        // This comparison is exact and case-sensitive against "user"; every other subject type
        // that reaches it builds a group permission.
        if (PermissionSubjectTypeEnum.USER.label.equals(permissionDTO.getSubject().getType())) {
            return SpacePermission.createUserSpacePermission(type, space, findUser(identifier));
        }
        // The group must exist, but only its name is stored in the permission.
        return SpacePermission.createGroupSpacePermission(type, space, findGroup(identifier).getName());
    }

    private ConfluenceUser findUser(String name) throws TargetNotFoundException {
        ConfluenceUser user = userAccessor.getUserByName(name);
        if (user == null) {
            throw new TargetNotFoundException("User " + name + " not found");
        }
        return user;
    }

    private Group findGroup(String name) throws TargetNotFoundException {
        Group group = userAccessor.getGroup(name);
        if (group == null) {
            throw new TargetNotFoundException("Group " + name + " not found");
        }
        return group;
    }

    /**
     * Joins the subject and the permission name, e.g. "group:confluence-users:EDITSPACE".
     */
    private static String describe(SpacePermission permission) {
        return subjectOf(permission) + ":" + permission.getType();
    }

    /**
     * "user:name" or "group:name"; a permission with neither is anonymous.
     */
    private static String subjectOf(SpacePermission permission) {
        // A user subject is checked before a group, so a permission holding both is reported as
        // the user's.
        if (permission.getUserSubject() != null) {
            return PermissionSubjectTypeEnum.USER.label + ":" + permission.getUserSubject().getName();
        }
        if (permission.getGroup() != null) {
            return PermissionSubjectTypeEnum.GROUP.label + ":" + permission.getGroup();
        }
        return "anonymous";
    }
}
