/*
 * Checks how WorkingCopyExceptionMapper turns a multi-line failure message into one JSON error:
 * text before the first coded line is dropped, an uncoded line is joined to the message above it
 * with a space, and each later coded line becomes a nested errorDetails entry.
 */
package oracle.gridhome.restapi.handler;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;

import oracle.cluster.gridhome.apis.actions.workingcopy.WorkingCopyException;

import org.jboss.resteasy.spi.ResteasyUriInfo;
import org.junit.Test;

/**
 * Parsing of a multi-line message into one error response.
 */
public class WorkingCopyExceptionMapperTest
{
    @Test
    public void leadingLineDroppedContinuationJoinedSecondErrorNested()
    {
        WorkingCopyExceptionMapper mapper = new WorkingCopyExceptionMapper();
        // The field is set directly, which works because the test shares the mapper's package; the
        // nested entry's errorPath is expected to be this URI's path alone, "/workingcopies/x",
        // without scheme or host.
        mapper.m_uriInfo = new ResteasyUriInfo("http://localhost/workingcopies/x", "", "");
        // The Throwable constructor keeps the cause's message, so the mapper parses this text; it
        // mixes \n and \r\n to check that both count as line breaks.
        WorkingCopyException e = new WorkingCopyException(new Exception(
                "Command failed\nPRCG-1002 : first error\nsee the log\r\nPRGR-1002 : second error"));

        // Converting the entity through Jackson makes the assertions check JSON field names rather
        // than the entity's Java type.
        Map<?, ?> json = new ObjectMapper().convertValue(mapper.toResponse(e).getEntity(), Map.class);
        assertEquals("PRCG-1002", json.get("code"));
        assertEquals("first error see the log", json.get("message"));
        assertEquals(404, json.get("status"));
        List<?> details = (List<?>) json.get("errorDetails");
        assertEquals(1, details.size());
        Map<?, ?> second = (Map<?, ?>) details.get(0);
        assertEquals("PRGR-1002", second.get("code"));
        assertEquals("second error", second.get("message"));
        assertEquals("/workingcopies/x", second.get("errorPath"));
        // Only the top-level error is expected to carry a status; the nested entry has none.
        assertEquals(null, second.get("status"));
    }
}
