package de.zenmevik.plugins.rest.responses;

import javax.ws.rs.core.Response;

/**
 * Builds the controller's error answers: the given status with the message as the body.
 */
public class CustomResponse {

    private CustomResponse(){}

    public static Response createResponse(int status, String message) {
        return Response.status(status).entity(message).build();
    }
}
