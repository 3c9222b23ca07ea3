/*
 * One error for a JSON body. Message and code are fixed at construction, and the other fields are
 * set afterwards. NON_NULL drops every field that was never set, so only what a mapper sets
 * appears. Details nest further ErrorResponse objects of the same shape.
 */
package oracle.gridhome.restapi.entity;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 *  An entity class that represents an error returned by the REST API. Further errors of the
 *  same failure are nested as its error details.
 * 
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ErrorResponse
{
    /**
     * Jackson writes these private fields directly through their annotations, so the class has no
     * getters.
     */
    @JsonProperty("type")
    private String m_type;
    @JsonProperty("code")
    private String m_code;
    @JsonProperty("message")
    private String m_message;
    /**
     * Integer rather than int, so an unset status stays null and is omitted from the JSON.
     */
    @JsonProperty("status")
    private Integer m_status;
    @JsonProperty("errorPath")
    private String m_errorPath;
    @JsonProperty("instance")
    private String m_instance;
    @JsonProperty("errorDetails")
    private List<ErrorResponse> m_errorDetails;

    /**
     * Constructs the error.
     * 
     * @param message text of the error.
     * @param code error code, such as PRGO-1234.
     */
    public ErrorResponse(String message, String code)
    {
        m_message = message;
        m_code = code;
    }

    /**
     * Sets the link to the documentation of the error codes.
     * 
     * @param type link to the documentation.
     */
    public void setType(String type)
    {
        m_type = type;
    }

    /**
     * Sets the path of the resource that failed.
     * 
     * @param errorPath path of the resource.
     */
    public void setErrorPath(String errorPath)
    {
        m_errorPath = errorPath;
    }

    /**
     * Sets the HTTP status of the response.
     * 
     * @param status status code.
     */
    public void setStatus(int status)
    {
        m_status = status;
    }

    /**
     * Sets the absolute URI of the request that failed.
     * 
     * @param instance absolute URI.
     */
    public void setInstance(String instance)
    {
        m_instance = instance;
    }

    /**
     * Adds a further error of the same failure.
     * 
     * @param details the further error.
     */
    public void addErrorDetails(ErrorResponse details)
    {
        // The list is created on the first detail, so an error without details has no errorDetails
        // key at all.
        if (m_errorDetails == null) {
            m_errorDetails = new ArrayList<>();
        }
        // Details keep the order they were added in, and duplicates are kept.
        m_errorDetails.add(details);
    }
}
