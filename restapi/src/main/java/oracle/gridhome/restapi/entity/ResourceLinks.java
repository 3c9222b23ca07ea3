/*
 * Keeps a resource's hypermedia links as a list. The constructor adds one self link to the end
 * point method that serves the resource.
 */
package oracle.gridhome.restapi.entity;

import java.util.ArrayList;

import javax.ws.rs.core.Link;
import javax.ws.rs.core.UriInfo;

/**
 *  The hypermedia links of a resource, built from the request URI.
 * 
 */
public class ResourceLinks extends ArrayList<Link>
{
    private static final long serialVersionUID = 1L;

    /**
     * Constructs the self link to the end point method that serves the resource.
     * 
     * @param uriInfo URI information of the request.
     * @param resourceId unique id of the resource.
     * @param endPoint end point class serving the resource.
     * @param methodName name of the end point method serving the resource.
     */
    public ResourceLinks(UriInfo uriInfo, String resourceId, Class<?> endPoint, String methodName)
    {
        // The request's base URI, the class path and the method path are joined, and build fills
        // the method's template with the id. For example, workingcopies with wc1 gives a link
        // ending in /workingcopies/wc1.
        add(Link.fromUri(uriInfo.getBaseUriBuilder().path(endPoint).path(endPoint, methodName)
                .build(resourceId)).rel("self").build());
    }
}
