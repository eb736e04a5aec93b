package de.zenmevik.plugins.example;

import com.atlassian.confluence.security.SpacePermission;
import com.atlassian.confluence.spaces.Space;
import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import de.zenmevik.plugins.rest.controllers.SpaceExtController;
import de.zenmevik.plugins.rest.services.SpacePermissionsHandler;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.ws.rs.container.ContainerRequestFilter;

import org.glassfish.jersey.jackson.JacksonFeature;
import org.glassfish.jersey.jdkhttp.JdkHttpServerFactory;
import org.glassfish.jersey.server.ResourceConfig;

/**
 * Stands in for Confluence's plug-in container and REST layer: creates the plug-in's handler and
 * controller on an in-memory Confluence and serves them on localhost. The user named in a request's
 * Basic credentials is signed in; the password is not checked.
 */
public class ExampleServer {

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        InMemoryConfluence confluence = new InMemoryConfluence();
        Space space = confluence.addSpace("DS");
        confluence.savePermission(SpacePermission.createUserSpacePermission(
                SpacePermission.ADMINISTER_SPACE_PERMISSION, space, confluence.addUser("admin")));
        confluence.addUser("alice");
        confluence.addUser("bob");
        confluence.addGroup("confluence-users");

        SpacePermissionsHandler handler = new SpacePermissionsHandler(confluence, confluence, confluence);
        ContainerRequestFilter signIn = request -> {
            String basic = request.getHeaderString("Authorization");
            // Unlike Confluence, no credentials are checked: any header is read from its seventh
            // character as "Basic ", and a missing or unknown name signs in null, which the
            // handler refuses as not an administrator.
            String name = basic == null ? "" : new String(
                    Base64.getDecoder().decode(basic.substring(6)), StandardCharsets.UTF_8).split(":")[0];
            AuthenticatedUserThreadLocal.set(confluence.getUserByName(name));
        };
        ResourceConfig config = new ResourceConfig()
                .register(new SpaceExtController(handler))
                .register(signIn)
                .register(JacksonFeature.class);
        JdkHttpServerFactory.createHttpServer(
                URI.create("http://localhost:" + port + "/rest/spaceext/1.0/"), config);
        System.out.println("Serving on http://localhost:" + port + "/rest/spaceext/1.0/space");
    }
}
