package oracle.gridhome.restapi.entity;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import javax.ws.rs.core.Link;
import javax.ws.rs.core.UriInfo;

import oracle.cluster.gridhome.apis.actions.workingcopy.WorkingCopy;
import oracle.cluster.gridhome.apis.actions.workingcopy.WorkingCopyException;
import oracle.cluster.impl.gridhome.apis.actions.workingcopy.WorkingCopyImpl;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.restapi.endpoints.WorkingCopyEndPoint;
import oracle.ops.mgmt.trace.Trace;

/**
 *  An entity class that represents working copy end point.
 * 
 */

@JsonInclude(JsonInclude.Include.NON_NULL)
public class WorkingCopyResource extends SingleResource
{
    public static final String FN_WC_ID = "workingCopyId";
    /**
     * Name of the WorkingCopyEndPoint method that the resource links point to.
     */
    public static final String MN_GET = "getWorkingcopyByName";
      
    /**
     * Always set through a cast, so passing any WorkingCopy that is not a WorkingCopyImpl throws
     * ClassCastException in either constructor.
     */
    private WorkingCopyImpl m_entity;
    /**
     * At most one of the two flags is true. Both stay false when the image type name is null or
     * names another type.
     */
    private boolean         m_isGiImageType = false; 
    private boolean         m_isDbImageType = false;

    /**
     * Constructs the working copy resource with links built from the request URI.
     * 
     * @param entity working copy represented by this resource.
     * @param uriInfo URI information used to build the links.
     */
    public WorkingCopyResource(WorkingCopy entity, UriInfo uriInfo) throws WorkingCopyException
    {
        // The entity must be non-null; its working copy id becomes both the resource id and the
        // target of the generated self link.
        super(entity.getWorkingCopyId(), new ResourceLinks(uriInfo,
                entity.getWorkingCopyId(), WorkingCopyEndPoint.class, MN_GET));
        m_entity = (WorkingCopyImpl) entity;
        // Must run after m_entity is assigned, because it reads the image type name from it.
        initImageType();
    }

    /**
     * Constructor that takes the working copy and list of links.
     * 
     * @param entity working copy represented by this resource.
     * @param links contains hypermedia links.
     */
    public WorkingCopyResource(WorkingCopy entity, List<Link> links) throws WorkingCopyException
    {
        super(entity.getWorkingCopyId(), links);
        m_entity = (WorkingCopyImpl) entity;
        initImageType();
    }
    
    /**
     * Sets the GI and DB flags from the image type name. ImageTypeException is wrapped so that
     * both constructors declare only WorkingCopyException.
     */
    private void initImageType() throws WorkingCopyException
    {
        try {
            // A missing type name is traced, not thrown. Both flags then stay false and every
            // gated getter passes false to emptyIfNull.
            if (m_entity.getImageTypeName() != null) {
                // An unrecognised name raises ImageTypeException rather than leaving the flags
                // false.
                BaseImageType iType = BaseImageType.getEnumMember(m_entity.getImageTypeName()); 
                m_isGiImageType = (iType == BaseImageType.ORACLEGISOFTWARE);
                m_isDbImageType = (iType == BaseImageType.ORACLEDBSOFTWARE);
            } else {
                Trace.out("ImageTypeName not available.");
            }
        } catch (ImageTypeException err) {
            throw new WorkingCopyException(err);
        }
    }

    /**
     * Returns the Access control.
     * 
     * @return the Access control.
     */
    @JsonProperty("accessControl")
    public List<String> getAccessControl() throws WorkingCopyException
    {
        return m_entity.getAccessControl();
    }
    
    /**
     * Returns the bug fixes by the image.
     * 
     * @return additional bug fixes over the image or null if unavailable.
     */ 
    @JsonProperty("additionalBugFixesNotInImage")
    public String getBugFixesVsImage() throws WorkingCopyException
    {
        return m_entity.getAdditionalBugFixesNotInImage();
    }
    
    /**
     * Returns the patches comparing to image.
     * 
     * @return the additional patches compared to the image.
     */ 
    @JsonProperty("additionalPatchesComparedToImage")
    public String getPatchesVsImage() throws WorkingCopyException
    {
        return m_entity.getAdditionalPatchesComparedToImage();
    }
    
    /**
     * Returns all the patches available in home.
     * 
     * @return all patches available in home.
     */ 
    @JsonProperty("allPatchesAvailableInHome")
    public String getPatchesInHome() throws WorkingCopyException
    {
        return m_entity.getAllPatchesAvailableInHome();
    }
       
    /**
     * Returns the client on which working copy exists.
     * 
     * @return client name.
     */ 
    @JsonProperty("clusterClient")
    public String getClientName() throws WorkingCopyException
    {
        return m_entity.getClientName();
    }
    
    /**
     * Returns the cluster class, mandatory for image type Oracle GI software.
     * 
     * @return cluster class.
     */ 
    @JsonProperty("clusterClass")
    public String getClusterClass() throws WorkingCopyException
    {
        // The cluster fields are gated by the GI flag. Because the class uses NON_NULL inclusion,
        // a null return drops the key from the JSON.
        return emptyIfNull(m_entity.getClusterClass(), m_isGiImageType);
    }
    
    /**
     * Returns the cluster name, mandatory for image type Oracle GI software.
     * 
     * @return cluster name.
     */ 
    @JsonProperty("clusterName")
    public String getClusterName() throws WorkingCopyException
    {
        return emptyIfNull(m_entity.getClusterName(), m_isGiImageType);
    }
    
    /**
     * Returns the cluster nodes, mandatory for image type Oracle GI software.
     * 
     * @return list of cluster nodes.
     */ 
    @JsonProperty("clusterNodes")
    public List<String> getClusterNodes() throws WorkingCopyException
    {
        return emptyIfNull(m_entity.getClusterNodes(), m_isGiImageType);
    }
    
    /**
     * Returns the cluster type, mandatory for image type Oracle GI software.
     * 
     * @return cluster type.
     */ 
    @JsonProperty("clusterType")
    public String getClusterType() throws WorkingCopyException
    {
        return emptyIfNull(m_entity.getClusterType(), m_isGiImageType);
    }
    
    /**
     * Tells whether the working copy is completed or not.
     * 
     * @return true if complete else false.
     */ 
    @JsonProperty("complete")
    public Boolean getComplete() throws WorkingCopyException
    {
        return m_entity.getComplete();
    }
    
    /**
     * Returns a list of databases configured in a given working copy.
     * 
     * @return list of configured database.
     */ 
    @JsonProperty("configuredDatabases")
    public List<String> getConfiguredDatabases() throws WorkingCopyException
    {
        // Unlike the cluster fields, configured databases are gated by the DB flag.
        return emptyIfNull(m_entity.getConfiguredDatabases(), m_isDbImageType);
    }
    
    /**
     * Returns the working copy's gold image path.
     * 
     * @return gold image path.
     */ 
    @JsonProperty("goldImagePath")
    public String getGoldImagePath() throws WorkingCopyException
    {
        return m_entity.getGoldImagePath();
    }
    
    /**
     * Returns the list of priv groups are configured in working copy.
     * 
     * @return list of groups configured in working copy.
     */ 
    @JsonProperty("groupsConfiguredInWorkingCopy")
    public List<String> getGroupsConfiguredInWorkingCopy() throws WorkingCopyException
    {
        return m_entity.getGroupsConfiguredInWorkingCopy();
    }
    
    /**
     * Returns the name of the image.
     * 
     * @return image name.
     */ 
    @JsonProperty("imageName")
    public String getImageName() throws WorkingCopyException
    {
        return m_entity.getImageName();
    }
    
    /**
     * Returns the image type name of the software.
     * 
     * @return image type name.
     */ 
    @JsonProperty("imageTypeName")
    public String getImageTypeName() throws WorkingCopyException
    {
        return m_entity.getImageTypeName();
    }
    
    /**
     * Returns the ORACLE_BASE.
     * 
     * @return ORACLE_BASE.
     */ 
    @JsonProperty("oracleBase")
    public String getOracleBase() throws WorkingCopyException
    {
        // Gated by the DB flag, like the configured databases.
        return emptyIfNull(m_entity.getOracleBase(), m_isDbImageType);
    }
    
    /**
     * Returns the owner of the working copy.
     * 
     * @return owner.
     */ 
    @JsonProperty("owner")
    public String getOwner() throws WorkingCopyException
    {
        return m_entity.getOwner();
    }
    
    /**
     * Returns the software home path.
     * 
     * @return software home path.
     */ 
    @JsonProperty("softwareHomePath")
    public String getSoftwareHomePath() throws WorkingCopyException
    {
        return m_entity.getSoftwareHomePath();
    }
    
    /**
    * Returns the storage used by the working copy.
    * 
    * @return storage type.
    */ 
    @JsonProperty("storageType")
    public String getStorageType() throws WorkingCopyException
    {
        return m_entity.getStorageType();
    }
    
    /**
     * Returns unique id associated with the resource.
     *  
     * @return resource identifier.
     */
    @Override
    @JsonProperty("workingCopyId")
    public String getResourceId()
    {
        // Set by the superclass constructor from getWorkingCopyId, and serialized as
        // workingCopyId. This is the only getter that cannot throw WorkingCopyException.
        return m_resourceId;
    }
    
    /**
     * Returns the work path.
     * 
     * @return work path.
     */ 
    @JsonProperty("workPath")
    public String getWorkPath() throws WorkingCopyException
    {
        return m_entity.getWorkPath();
    }
    
    /**
     * Tells whether the working copy is a software-only installation.
     * 
     * @return softwareOnly
     */ 
    @JsonProperty ("softwareOnly")
    public Boolean getSoftwareOnly() throws WorkingCopyException
    {
        return m_entity.getSoftwareOnly();
    }
    
    /**
     * Returns the cluster mode.
     * 
     * @return cluster mode
     */ 
    @JsonProperty("clusterMode")
    public String getClusterMode() throws WorkingCopyException
    {
        return m_entity.getClusterMode();
    }
}
