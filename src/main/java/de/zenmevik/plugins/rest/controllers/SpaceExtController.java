/*
 * Exposes REST endpoints under /space/{spaceKey}/permission that add, remove and list permissions
 * in a space, passing each request to the injected SpacePermissionsHandler. Each endpoint turns
 * the handler's checked exceptions into a CustomResponse with a fixed message: 400 for a missing
 * space or target or an invalid permission, 403 for too few permissions, and 500 for anything
 * else. On success the handler's result is wrapped in a 200 response. The only state is the
 * handler reference, set once by the constructor.
 */
package de.zenmevik.plugins.rest.controllers;

import de.zenmevik.plugins.rest.dto.PermissionDTO;
import de.zenmevik.plugins.rest.exceptions.InvalidPermissionException;
import de.zenmevik.plugins.rest.exceptions.NotEnoughPermissionsException;
import de.zenmevik.plugins.rest.exceptions.SpaceNotFoundException;
import de.zenmevik.plugins.rest.exceptions.TargetNotFoundException;
import de.zenmevik.plugins.rest.responses.CustomResponse;
import de.zenmevik.plugins.rest.services.SpacePermissionsHandler;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;

@Component
@Path("/space")
@Validated
public class SpaceExtController {
    SpacePermissionsHandler spacePermissionManager;

    /**
     * Spring supplies the handler through this constructor, so the controller cannot be built
     * without one.
     */
    @Autowired
    public SpaceExtController(SpacePermissionsHandler spacePermissionManager) {
        this.spacePermissionManager = spacePermissionManager;
    }

    /**
     * Adds one permission. The JSON body becomes the PermissionDTO and the space key comes from
     * the path; both go unchanged to the handler, which decides validity and access.
     */
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{spaceKey}/permission/add")
    public Response addNewPermissionToSpace(@RequestBody PermissionDTO permissionDTO,
                                            @PathParam("spaceKey") String spaceKey) {
        String response;
        try {
            // The handler's string becomes the 200 body only if nothing is thrown; each catch
            // below returns early instead.
            response = spacePermissionManager.addNewPermissionInSpace(spaceKey, permissionDTO);
        } catch (SpaceNotFoundException ex) {
            return CustomResponse.createResponse(HttpStatus.BAD_REQUEST.value(),
                    "Space not found");
        } catch (InvalidPermissionException ex) {
            return CustomResponse.createResponse(HttpStatus.BAD_REQUEST.value(),
                    "Invalid permission");
        } catch (TargetNotFoundException ex) {
            return CustomResponse.createResponse(HttpStatus.BAD_REQUEST.value(),
                    "Target not found");
        } catch (NotEnoughPermissionsException ex) {
            return CustomResponse.createResponse(HttpStatus.FORBIDDEN.value(),
                    "Not enough permissions");
        } catch (Exception ex) {
            return CustomResponse.createResponse(HttpStatus.INTERNAL_SERVER_ERROR.value(),
                    "Unexpected error");
        }
        return Response.ok(response).build();
    }

    /**
     * Removes one permission described by the request body. Only space-not-found, invalid
     * permission and too-few-permissions get specific statuses here; every other exception becomes
     * 500.
     */
    @DELETE
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/{spaceKey}/permission")
    public Response removePermissionFromSpace(@RequestBody PermissionDTO permissionDTO,
                                          @PathParam("spaceKey") String spaceKey) {
        String response;
        try {
            response = spacePermissionManager.removePermissionInSpace(spaceKey, permissionDTO);
        } catch (SpaceNotFoundException ex) {
            return CustomResponse.createResponse(HttpStatus.BAD_REQUEST.value(),
                    "Space not found");
        } catch (InvalidPermissionException ex) {
            return CustomResponse.createResponse(HttpStatus.BAD_REQUEST.value(),
                    "Invalid Permssion");
        }  catch (NotEnoughPermissionsException ex) {
            return CustomResponse.createResponse(HttpStatus.FORBIDDEN.value(),
                    "Not enough permission");
        } catch (Exception ex) {
            return CustomResponse.createResponse(HttpStatus.INTERNAL_SERVER_ERROR.value(),
                    "Unexpected Permission");
        }
        return Response.ok(response).build();
    }

    /**
     * Lists permissions in a space. The optional type and id query parameters default to an empty
     * string, so they are never null when tested below.
     */
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/{spaceKey}/permission")
    public Response getUserPermissionInSpace(@PathParam("spaceKey") String spaceKey,
                                             @DefaultValue("") @QueryParam("type") String type,
                                             @DefaultValue("") @QueryParam("id") String id) {
        try {
            // Both filters absent means the whole space is listed. If either one is given, the
            // subject lookup is used, so ?type=user with no id still calls
            // getSubjectPermissionsInSpace with id "".
            if(type.isEmpty() && id.isEmpty()) {
                List<String> spacePermission = spacePermissionManager.getPermissionsInSpace(spaceKey);
                return Response.ok(spacePermission).build();
            } else {
                // The handler interprets type and id; an InvalidPermissionException from it is
                // reported as an invalid type request.
                List<String> permissions = spacePermissionManager.getSubjectPermissionsInSpace(spaceKey, type, id);
                return Response.ok(permissions).build();
            }

        }  catch (SpaceNotFoundException ex) {
            return CustomResponse.createResponse(HttpStatus.BAD_REQUEST.value(),
                    "Space not found");
        } catch (TargetNotFoundException ex) {
            return CustomResponse.createResponse(HttpStatus.BAD_REQUEST.value(),
                    "User or group not found");
        } catch (NotEnoughPermissionsException ex) {
            return CustomResponse.createResponse(HttpStatus.FORBIDDEN.value(),
                    "Not enough permissions");
        } catch (InvalidPermissionException ex) {
            return CustomResponse.createResponse(HttpStatus.BAD_REQUEST.value(),
                    "Invalid type request");
        } catch (Exception ex) {
            return CustomResponse.createResponse(HttpStatus.INTERNAL_SERVER_ERROR.value(),
                    "Unexpected error");
        }
    }

}
