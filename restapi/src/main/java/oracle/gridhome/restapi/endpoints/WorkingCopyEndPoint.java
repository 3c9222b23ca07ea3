/*
 * Handles GET workingcopies/{id}. It loads the working copy by name and wraps it with the
 * request's URI information in a JSON resource. A WorkingCopyException from either step goes to
 * WorkingCopyExceptionMapper, which answers 404.
 */
package oracle.gridhome.restapi.endpoints;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.UriInfo;

import oracle.cluster.gridhome.apis.actions.workingcopy.WorkingCopyException;
import oracle.cluster.impl.gridhome.apis.actions.workingcopy.WorkingCopyImpl;
import oracle.gridhome.restapi.entity.WorkingCopyResource;
import oracle.ops.mgmt.trace.Trace;

/**
 *  End point that serves the working copies.
 * 
 */
@Path("workingcopies")
public class WorkingCopyEndPoint
{
    /**
     * Injected by JAX-RS; the resource uses it to build its self link.
     */
    @Context
    private UriInfo m_uriInfo;

    /**
     * Returns the working copy of the given name.
     * 
     * @param workingCopyId name of the working copy.
     * @return the working copy resource.
     * @throws WorkingCopyException if the working copy cannot be had.
     */
    @GET
    @Path("{" + WorkingCopyResource.FN_WC_ID + "}")
    @Produces(MediaType.APPLICATION_JSON)
    public WorkingCopyResource getWorkingcopyByName(
            @PathParam(WorkingCopyResource.FN_WC_ID) String workingCopyId) throws WorkingCopyException
    {
        Trace.out("Getting working copy : %s", workingCopyId);
        // Failures here cover both an unknown working copy and one whose image type does not
        // exist.
        return new WorkingCopyResource(new WorkingCopyImpl(workingCopyId), m_uriInfo);
    }
}
