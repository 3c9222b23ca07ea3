/*
 * Builds, stores, fetches, updates, deletes and lists image type entities through one Repository
 * handle held in m_rep, which every persistence method reads at call time. Names are checked only
 * when building. Storing and fetching rethrow the repository's already-exists and not-exists
 * exceptions as ones that carry image type messages and the type name. The list methods load every
 * stored ImageTypeImpl and filter in memory by base type or user action. storeBuiltInImageTypes
 * seeds the repository with built-in types, each given its own default ACE list of three role
 * entries.
 */
package oracle.gridhome.impl.repository;

import java.util.ArrayList;
import java.util.List;

import oracle.cluster.resources.PrCgMsgID;
import oracle.gridhome.repository.ACE;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.ACEFactory;
import oracle.gridhome.repository.ACEType;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.BuiltInRoles;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.ImageType;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.Privilege;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.RoleException;
import oracle.gridhome.repository.UserAction;
import oracle.gridhome.resources.PrGrMsgID;
import oracle.ops.mgmt.trace.Trace;

public class ImageTypeFactoryImpl 
{
  /**
   * Set by the constructor and replaced by update; each method reads it when called, so a swap
   * affects only later calls and the ACEFactory obtained in getDefaultAceList.
   */
  private Repository m_rep; 


  public ImageTypeFactoryImpl(Repository rep)
  { 
    m_rep = rep; 
  }


  public void update(Repository rep)
  { 
    m_rep = rep; 
  }


  public ImageType buildImageType(String name)throws ImageTypeException 
  { 

    // A name of only whitespace, such as "  ", trims to length zero and is rejected like null; the
    // trim is only for the check, and the name goes on to ImageTypeImpl as given.
    if ((null == name) || (name.trim().length() == 0))
    {
      throw new ImageTypeException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, 
                              "GHRepos-buildImageType-error_1"); 
    }

    return new ImageTypeImpl(name); 
  }


  public void storeImageType(ImageType type)throws ImageTypeException, 
                                                         RepositoryException,
                                                          EntityAlreadyExistsException 
  {   

    try
    {
      Trace.out("Persisting image type ..." + type.getImageTypeName());
      m_rep.store(type);
      Trace.out("Image type persisted.");
    } 
    catch(EntityAlreadyExistsException eaee)
    { 
      // The new exception keeps the repository's exception as its cause and names the type, so
      // storeBuiltInImageType can catch this one type to tell a duplicate from other failures.
      throw new EntityAlreadyExistsException(eaee, 
                         PrGrMsgID.IMAGETYPE_ALREADY_EXISTS, type.getImageTypeName()); 
    }
  }


  public ImageType fetchImageType(String type)throws ImageTypeException, 
                                             RepositoryException,
                                                  EntityNotExistsException
  { 

    ImageType imageType = null; 

    try
    {
      // The lookup key is the type name exactly as passed in; the result is cast to ImageType.
      imageType = (ImageType)m_rep.fetch(ImageTypeImpl.class, type); 
    }
    catch(EntityNotExistsException enee)
    { 
      // Wraps the repository's not-found error with NO_SUCH_IMAGETYPE and the requested name;
      // deleteImageType(String) passes this on unchanged.
      throw new EntityNotExistsException(enee, PrGrMsgID.NO_SUCH_IMAGETYPE, type); 
    }

    return imageType; 
  }


  public ImageType updateImageType(ImageType type)throws ImageTypeException, RepositoryException
  { 
    return (ImageType)m_rep.update(type); 
  }
  

  public void deleteImageType(String name)throws ImageTypeException, 
                                           RepositoryException,
                                            EntityNotExistsException
  {
    // Fetching first means an unknown name fails in fetchImageType with the image type message
    // before any delete is attempted.
    deleteImageType(fetchImageType(name)); 
  }


  public void deleteImageType(ImageType imageType)throws ImageTypeException, 
                                                      RepositoryException, 
                                                        EntityNotExistsException
  { 
    m_rep.delete(imageType); 
  }


  public List<ImageType> fetchAllImageTypes()throws ImageTypeException, RepositoryException 
  {

    // Loads every entity stored under the name "ImageTypeImpl" and casts each one; an empty
    // repository gives an empty list.
    List<Object> oList = m_rep.fetchAll("ImageTypeImpl"); 
    List<ImageType> typeList = new ArrayList<ImageType>(); 

    for(Object obj:oList)
    {  
      typeList.add((ImageType)obj); 
    }

    return typeList; 
  }


  public List<ImageType> fetchAllImageTypes(BaseImageType baseType)throws ImageTypeException, 
                                                                           RepositoryException
  {

    List<Object> oList = m_rep.fetchAll("ImageTypeImpl"); 
    List<ImageType> typeList = new ArrayList<ImageType>(); 

    for(Object obj:oList)
    { 

      // All types are loaded and then filtered here, so the cost grows with the total number of
      // types, not the number that match; equals is called on each stored base type, so a null
      // baseType matches none.
      if (((ImageType)obj).getBaseImageType().equals(baseType)) 
      {
        typeList.add((ImageType)obj); 
      }

    }

    return typeList; 

  }


  public List<ImageType> fetchAllImageTypes(UserAction userAction)throws ImageTypeException, 
                                                                          RepositoryException
  {

    List<Object> oList = m_rep.fetchAll("ImageTypeImpl"); 
    List<ImageType> typeList = new ArrayList<ImageType>(); 

    for(Object obj:oList)
    { 

      // A type is kept when its user action list contains userAction by equals; the result keeps
      // the order in which the repository returned the types.
      if (((ImageType)obj).getUserActionList().contains(userAction)) 
      {
        typeList.add((ImageType)obj); 
      }

    }

    return typeList; 

  }


  /**
   * BASESOFTWARE is stored first and the other seven name it as their base type. A type that
   * already exists is passed over and the run goes on, so the types still missing are stored.
   */
  public void storeBuiltInImageTypes()throws ImageTypeException,
                                               RepositoryException, 
                                                 ACEException,
                                                  RoleException
  {


    Trace.out("Storing built in image types ...");

    // BASESOFTWARE is the only built-in type with no setBaseImageType call; the seven after it
    // point to it.
    ImageType baseSoftware = buildImageType(BaseImageType.BASESOFTWARE.toString()); 
    baseSoftware.setACEList(getDefaultAceList());
    storeBuiltInImageType(baseSoftware);

    ImageType odapatchsoftware = buildImageType(BaseImageType.ODAPATCHSOFTWARE.toString()); 
    odapatchsoftware.setBaseImageType(BaseImageType.BASESOFTWARE);
    odapatchsoftware.setACEList(getDefaultAceList());
    storeBuiltInImageType(odapatchsoftware);

    ImageType exapatchsoftware = buildImageType(BaseImageType.EXAPATCHSOFTWARE.toString()); 
    exapatchsoftware.setBaseImageType(BaseImageType.BASESOFTWARE);
    exapatchsoftware.setACEList(getDefaultAceList());
    storeBuiltInImageType(exapatchsoftware);

    ImageType software = buildImageType(BaseImageType.SOFTWARE.toString()); 
    software.setBaseImageType(BaseImageType.BASESOFTWARE);
    software.setACEList(getDefaultAceList());
    storeBuiltInImageType(software);

    ImageType oracleDBSoftware = buildImageType(BaseImageType.ORACLEDBSOFTWARE.toString()); 
    oracleDBSoftware.setBaseImageType(BaseImageType.BASESOFTWARE);
    oracleDBSoftware.setACEList(getDefaultAceList());
    storeBuiltInImageType(oracleDBSoftware);

    ImageType oracleGISoftware = buildImageType(BaseImageType.ORACLEGISOFTWARE.toString()); 
    oracleGISoftware.setBaseImageType(BaseImageType.BASESOFTWARE);
    oracleGISoftware.setACEList(getDefaultAceList());
    storeBuiltInImageType(oracleGISoftware);

    ImageType oracleGGSoftware = buildImageType(BaseImageType.ORACLEGGSOFTWARE.toString()); 
    oracleGGSoftware.setBaseImageType(BaseImageType.BASESOFTWARE);
    oracleGGSoftware.setACEList(getDefaultAceList());
    storeBuiltInImageType(oracleGGSoftware);

    ImageType linuxOSSoftware = buildImageType(BaseImageType.LINUXOS.toString()); 
    linuxOSSoftware.setBaseImageType(BaseImageType.BASESOFTWARE);
    linuxOSSoftware.setACEList(getDefaultAceList());
    storeBuiltInImageType(linuxOSSoftware);
  }



  /**
   * Stores one built-in image type; one that already exists is only logged.
   */
  private void storeBuiltInImageType(ImageType type)throws ImageTypeException, RepositoryException
  {
    try
    {
      storeImageType(type);
    }
    catch(EntityAlreadyExistsException eae)
    {
      // Nothing is written for a duplicate, so an existing type keeps its stored ACE list and base
      // type rather than taking these defaults.
      Trace.out("Built in image type " + type.getImageTypeName() + " already exists in repository");
    }
  }



  public List<ACE> getDefaultAceList()throws ACEException,
                                             RoleException,
                                              ImageTypeException,
                                               RepositoryException
  {

    Trace.out("Creating default ACE list ...");
    // Obtained from the current m_rep, so the ACEs are built against the same repository the types
    // are stored in.
    ACEFactory acefact = ACEFactory.getInstance(m_rep); 
    List<ACE> acelist = new ArrayList<ACE>();
    ACE ace = acefact.buildACE(BuiltInRoles.GH_IMGTYPE_ADMIN.toString());
    ace.setACEType(ACEType.ROLE); 
    List<Privilege> privs = new ArrayList<Privilege>();
    
    // GH_IMGTYPE_ADMIN is granted every Privilege constant, so a constant added to Privilege is
    // granted here without a change to this method.
    for(Privilege p: Privilege.values())
    {
      privs.add(p);
    }

    ace.setPrivileges(privs);
    acelist.add(ace); 

    // GH_IMGTYPE_ALLOW and GH_IMGTYPE_OPER each get only READ and EXECUTE; each role is given its
    // own new two-element list.
    ace = acefact.buildACE(BuiltInRoles.GH_IMGTYPE_ALLOW.toString());
    ace.setACEType(ACEType.ROLE); 
    privs = new ArrayList<Privilege>(2);
    privs.add(Privilege.READ);
    privs.add(Privilege.EXECUTE);
    ace.setPrivileges(privs);
    acelist.add(ace); 
    
    ace = acefact.buildACE(BuiltInRoles.GH_IMGTYPE_OPER.toString());
    ace.setACEType(ACEType.ROLE); 
    privs = new ArrayList<Privilege>(2);
    privs.add(Privilege.READ);
    privs.add(Privilege.EXECUTE);
    ace.setPrivileges(privs);
    acelist.add(ace); 

    // Returns three ACEs in the order admin, allow, oper; every call builds new ACEs and lists, so
    // the built-in types are not handed one shared list.
    return acelist; 

  }


}
