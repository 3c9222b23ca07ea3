package oracle.gridhome.restapi.handler;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import oracle.gridhome.restapi.entity.ErrorResponse;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Abstract class for any type of exception in the REST framework
 * 
 *
 */
abstract class RestExceptionCommon {
	
	/**
	 * Injected by JAX-RS; process dereferences it without a null check.
	 */
	@Context
	UriInfo m_uriInfo;
	Response.Status m_status; //Status of the response
	/**
	 * When non-null, this overrides the request path as the error path of every reported error.
	 */
	String m_errorPath; //Error Path of the resource
                                                                            
    // The pattern is of the form [<3 to 4 non-space chars>-<3 to 4 non-space chars>] <one whitespace> ":" <one whitespace> [<message>]
    // Example: PRGO-1234 : Invalid node names specified.
    protected String ERROR_MESSAGE_PATTERN = "(\\S{3,4}-\\S{3,4})\\s:\\s(.+)(\\R?)";
    protected MessageBundle m_msgBndl;

    /**
     * Constructor
     * 
     * @param status {@code Response.Status} enum value of Java Rest library 
     *               representing a status code to be used in the response.
     */	
	public RestExceptionCommon(Response.Status status){
	   m_status = status;
	   m_msgBndl = MessageBundle.getMessageBundle("PrGo");    
	}
	
	/**
	 * Processes the exception and generates error response with details for the exception.
	 * 
	 * @param exception Throwable Exception to be processed. 
	 * @return Response
	 */
	Response process(Throwable exception )
	{
		String msgStr;
		Trace.out("URI absolute path : %s", m_uriInfo.getAbsolutePath());			
		Trace.out("Processing Exception : %s", exception.getClass().getName());				
		Trace.out("Stacktrace : %s", Trace.getStackTrace(exception));	

		// Only one level of cause is consulted. If both messages are null, the response has a null
		// entity.
		msgStr = exception.getMessage();
		
		if (msgStr == null  && exception.getCause()!= null) {
			Trace.out("Message is null for the exception, trying with message from cause :%s", exception.getCause().getClass().getName());				
			msgStr = exception.getCause().getMessage();
		}
    	return process(msgStr);
	}
	
	/**
	 * Parses the given message and generates error response.
	 * 
	 * @param msgStr Message to be parsed
	 * @return Response
	 */
    protected Response process(String msgStr)
    {
        ErrorResponse retErrorResponse = null;
        
        Trace.out("Processing exception message : %s", msgStr);
        
		if ( msgStr != null )
		{
			// Since it is possible to have multiple lines of error messages, they need to be split here.
			Pattern pattern = Pattern.compile(ERROR_MESSAGE_PATTERN);
			// Splits on any line break (\r\n, \n or \r). The pieces carry no terminators, so the
			// trailing (\R?) group always matches empty.
			String [] lines = msgStr.split("\\R");
			List <String> errorMsgs = new ArrayList<>(); //Initial capacity set to default of 10		
			String msg = null;
			
			// Split the given message into multi-line error messages if any
			// Error messages are expected to be in this format:<errorCode><space>:<space><error message>
			for (String line : lines ) {
			   Matcher lineMatcher = pattern.matcher(line);
			   // matches() needs the whole line to fit, so only a line that begins with a code
			   // such as PRGO-1234 starts a new error.
			   if (lineMatcher.matches()) {
				   if (msg != null) {
					   errorMsgs.add(msg); //Add the previous message to the list
				   }
				   msg = line;  //Reset the error message, new error starts in this line			   
			   } else {
				 if (msg == null) {
				   Trace.out("The line did not match the expected error format : %s", line); 
			   	   // Lines before the first error message are skipped
				 } else {
				   // Continuation lines are joined with one space. For example, "PRCT-1003 :
				   // Failed\nsee log" becomes "PRCT-1003 : Failed see log".
				   msg+=" " + line;
				 }
			   }
			}
			if (msg != null) {
				errorMsgs.add(msg);
			}
			
			// Process each error message
			for (String errorMsg : errorMsgs) {
			   Matcher errorMatcher = pattern.matcher(errorMsg);		   
			   // The result of find() is not checked. Every entry begins with a line that matched,
			   // so the match starts at 0, and the greedy group 2 also takes the appended
			   // continuation text.
			   errorMatcher.find();
	           ErrorResponse error = new ErrorResponse(errorMatcher.group(2), errorMatcher.group(1));
	           error.setType("https://docs.oracle.com/database/122/ERRMG/toc.htm");
	        
	           if (m_errorPath != null) {
	              error.setErrorPath(m_errorPath);
	           } else {
	              error.setErrorPath(m_uriInfo.getPath());
	           }
	   		
	           // The first error carries the HTTP status and the absolute URI. Later errors are
	           // nested as its details.
	           if (retErrorResponse == null) {
	              error.setStatus(m_status.getStatusCode());
	              error.setInstance(m_uriInfo.getAbsolutePath().toString());
	              retErrorResponse = error;
	           } else {
	              retErrorResponse.addErrorDetails(error);
	           }
			}
			// When no line matched, the response keeps m_status but has no entity.
			if (retErrorResponse == null) { //Found no errors to process
				Trace.out("The message did not match the expected error format");
			}
		} else {
			Trace.out("message is null, nothing to process");
		}
    	return Response.status(m_status).entity(retErrorResponse)
    		.type("application/json").build();
    			
    }
}
