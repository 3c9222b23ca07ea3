/*
 * Turns every WorkingCopyException thrown under RestApplication into a response with status 404.
 * The body is built by the shared process method of RestExceptionCommon.
 */
package oracle.gridhome.restapi.handler;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import oracle.cluster.gridhome.apis.actions.workingcopy.WorkingCopyException;

/**
 * Maps a failed working copy lookup to an error response with status 404.
 * 
 */
@Provider
public class WorkingCopyExceptionMapper extends RestExceptionCommon
        implements ExceptionMapper<WorkingCopyException>
{
    /**
     * Constructor
     */
    public WorkingCopyExceptionMapper()
    {
        // Every exception of this type gets 404, including a working copy whose image type is
        // unknown.
        super(Response.Status.NOT_FOUND);
    }

    /**
     * Generates the error response for the exception.
     * 
     * @param exception the failed lookup.
     * @return Response
     */
    @Override
    public Response toResponse(WorkingCopyException exception)
    {
        return process(exception);
    }
}
