/*
 * Builds a RESTEasy deployment from this Application's classes and serves it through the JDK
 * HttpServer. start sets the deployment before the server starts and returns the running server,
 * and main reads the port from the system property. getClasses is the only registration, so a
 * class left out of it is not routed, mapped or used for JSON.
 */
package oracle.gridhome.restapi;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.core.Application;

import org.jboss.resteasy.plugins.providers.jackson.ResteasyJackson2Provider;
import org.jboss.resteasy.plugins.server.sun.http.SunHttpJaxrsServer;
import org.jboss.resteasy.spi.ResteasyDeployment;

import oracle.gridhome.restapi.endpoints.WorkingCopyEndPoint;
import oracle.gridhome.restapi.handler.WorkingCopyExceptionMapper;
import oracle.ops.mgmt.trace.Trace;

/**
 *  The REST API: its end points, exception mappers and JSON provider, and the start that
 *  serves them on this machine (localhost), on the port that the system property
 *  gridhome.rest.port names.
 * 
 */
public class RestApplication extends Application
{
    /**
     * System property naming the port; the default is 8080.
     */
    public static final String PORT_PROPERTY = "gridhome.rest.port";

    @Override
    public Set<Class<?>> getClasses()
    {
        // The mapper and the Jackson provider are registered next to the end point, so lookup
        // failures become JSON error bodies.
        return new HashSet<>(Arrays.asList(WorkingCopyEndPoint.class,
                WorkingCopyExceptionMapper.class, ResteasyJackson2Provider.class));
    }

    /**
     * Serves the REST API on localhost.
     * 
     * @param port port to listen on.
     * @return the started server.
     * @throws IOException if the port cannot be bound.
     */
    public static SunHttpJaxrsServer start(int port) throws IOException
    {
        ResteasyDeployment deployment = new ResteasyDeployment();
        deployment.setApplication(new RestApplication());
        SunHttpJaxrsServer server = new SunHttpJaxrsServer();
        server.setDeployment(deployment);
        // A backlog of 0 lets the system choose its default. Binding to localhost accepts only
        // local connections.
        server.setHttpServer(HttpServer.create(new InetSocketAddress("localhost", port), 0));
        server.start();
        Trace.out("REST API served at http://localhost:%d/", port);
        return server;
    }

    /**
     * Starts the REST API; it is served until the process is stopped.
     * 
     * @param args not used.
     * @throws IOException if the port cannot be bound.
     */
    public static void main(String[] args) throws IOException
    {
        // Integer.getInteger returns 8080 when the property is unset or not a number.
        start(Integer.getInteger(PORT_PROPERTY, 8080));
    }
}
