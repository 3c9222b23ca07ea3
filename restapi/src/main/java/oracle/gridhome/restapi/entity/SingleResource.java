/*
 * Base class for served resources. It holds the id and the links, and turns each link into a
 * rel/href map for JSON. The emptyIfNull helpers let subclasses show a missing mandatory field as
 * an empty string or list, while an optional null stays null.
 */
package oracle.gridhome.restapi.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.Link;

/**
 *  Base class of the entities served by the end points: one resource identified by its id,
 *  with its hypermedia links.
 * 
 */
public abstract class SingleResource
{
    /**
     * Unique id of the resource.
     */
    protected String m_resourceId;
    /**
     * Must not be null, since getLinks iterates it; a null list throws NullPointerException there.
     */
    private List<Link> m_links;

    /**
     * Constructs the resource.
     * 
     * @param resourceId unique id of the resource.
     * @param links contains hypermedia links, such as a ResourceLinks.
     */
    public SingleResource(String resourceId, List<Link> links)
    {
        m_resourceId = resourceId;
        m_links = links;
    }

    /**
     * Returns unique id associated with the resource.
     *  
     * @return resource identifier.
     */
    public abstract String getResourceId();

    /**
     * Returns the links of the resource, each with its relation and its href.
     * 
     * @return list of links.
     */
    @JsonProperty("links")
    public List<Map<String, String>> getLinks()
    {
        List<Map<String, String>> links = new ArrayList<>();
        for (Link link : m_links) {
            // LinkedHashMap keeps rel before href in each entry.
            Map<String, String> entry = new LinkedHashMap<>();
            entry.put("rel", link.getRel());
            entry.put("href", link.getUri().toString());
            links.add(entry);
        }
        return links;
    }

    /**
     * Returns the value, or an empty string for a null value of a mandatory field.
     * 
     * @param value value of the field.
     * @param mandatory true if the field must be shown.
     * @return the value, "" if it is null and mandatory.
     */
    protected String emptyIfNull(String value, boolean mandatory)
    {
        // A null value turns into "" only when mandatory. For example, a GI copy without a cluster
        // name shows clusterName as "".
        return (value == null && mandatory) ? "" : value;
    }

    /**
     * Returns the list, or an empty list for a null list of a mandatory field.
     * 
     * @param value value of the field.
     * @param mandatory true if the field must be shown.
     * @return the list, an empty list if it is null and mandatory.
     */
    protected List<String> emptyIfNull(List<String> value, boolean mandatory)
    {
        // A new list is returned each time, so callers never share an empty list.
        return (value == null && mandatory) ? new ArrayList<String>() : value;
    }
}
