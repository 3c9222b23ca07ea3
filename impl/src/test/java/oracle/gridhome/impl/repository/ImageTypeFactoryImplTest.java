/*
 * Tests the image type factory against a fresh in-memory H2 repository for each test. It checks
 * that built-in types are stored idempotently and listed in enum order, and that default ACEs
 * survive a round trip through their text form. It also checks that an updated type is found by
 * its base type and by its user action, and that blank names, duplicates and missing names are
 * refused with coded messages.
 */
package oracle.gridhome.impl.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;

import oracle.gridhome.repository.ACE;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.ImageType;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.UserAction;

public class ImageTypeFactoryImplTest
{
  private ImageTypeFactoryImpl m_factory;

  @Before
  public void newRepository()
  {
    // A random UUID names each test's database, so no test sees another's rows. DB_CLOSE_DELAY=-1
    // keeps an in-memory H2 database alive after its last connection closes. The property is set
    // before the repository is created.
    System.setProperty(RepositoryImpl.URL_PROPERTY,
                       "jdbc:h2:mem:" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1");
    m_factory = new ImageTypeFactoryImpl(new RepositoryImpl());
  }

  private static List<String> names(List<ImageType> types)
  {
    List<String> names = new ArrayList<String>();
    for (ImageType type : types)
    {
      names.add(type.getImageTypeName());
    }
    return names;
  }

  @Test
  public void builtInTypesAreStoredOnceAndListed() throws Exception
  {
    // BASESOFTWARE is stored first and the built-ins are stored twice. Since no exception follows
    // and no name is doubled, the built-in store must skip types already present.
    m_factory.storeImageType(m_factory.buildImageType("BASESOFTWARE"));
    m_factory.storeBuiltInImageTypes();
    m_factory.storeBuiltInImageTypes();
    List<String> all = new ArrayList<String>();
    for (BaseImageType type : BaseImageType.values())
    {
      all.add(type.name());
    }
    // The fetched names must equal the enum names in declaration order, so fetch order follows
    // BaseImageType.values().
    assertEquals(all, names(m_factory.fetchAllImageTypes()));
    // Filtering by BASESOFTWARE is expected to return every built-in type.
    assertEquals(all, names(m_factory.fetchAllImageTypes(BaseImageType.BASESOFTWARE)));
  }

  @Test
  public void defaultAceListReadsBack() throws Exception
  {
    List<String> text = new ArrayList<String>();
    for (ACE ace : m_factory.getDefaultAceList())
    {
      ACEImpl read = new ACEImpl();
      // Each ACE is written to text, parsed into a new ACEImpl and written again, so the asserted
      // strings prove that the text form parses back to the same ACE.
      read.string2ACE(((ACEImpl)ace).ACE2String());
      text.add(read.ACE2String());
    }
    // The three defaults, in this order, each grant a role READ and EXECUTE.
    assertEquals(Arrays.asList("GH_IMGTYPE_ADMIN:ROLE:READ,EXECUTE",
                               "GH_IMGTYPE_ALLOW:ROLE:READ,EXECUTE",
                               "GH_IMGTYPE_OPER:ROLE:READ,EXECUTE"), text);
    // Three inputs are each refused with ACEException: text without a type and permissions, a USER
    // type, and a WRITE permission.
    for (String bad : new String[] { "GH_IMGTYPE_OPER", "GH_IMGTYPE_OPER:USER:READ",
                                     "GH_IMGTYPE_OPER:ROLE:WRITE" })
    {
      try
      {
        new ACEImpl().string2ACE(bad);
        fail(bad);
      }
      catch (ACEException expected)
      {
      }
    }
  }

  @Test
  public void imageTypeIsUpdatedFoundAndDeleted() throws Exception
  {
    m_factory.storeBuiltInImageTypes();
    // A type fetched from storage is changed and written back. Both the new base type and the
    // added user action must then be searchable.
    m_factory.storeImageType(m_factory.buildImageType("MYDB"));
    ImageType type = m_factory.fetchImageType("MYDB");
    type.setBaseImageType(BaseImageType.ORACLEDBSOFTWARE);
    type.getUserActionList().add(new UserAction("patch"));
    m_factory.updateImageType(type);

    assertEquals(Arrays.asList("MYDB"),
                 names(m_factory.fetchAllImageTypes(BaseImageType.ORACLEDBSOFTWARE)));
    assertEquals(Arrays.asList("MYDB"),
                 names(m_factory.fetchAllImageTypes(new UserAction("patch"))));

    m_factory.deleteImageType("MYDB");
    // 8 is the count of built-ins stored at the start, so only MYDB was removed.
    assertEquals(8, m_factory.fetchAllImageTypes().size());
  }

  @Test
  public void badNamesAndKeysAreRefused() throws Exception
  {
    // Both a blank name and a null name are refused by buildImageType itself, before any store.
    for (String name : new String[] { "  ", null })
    {
      try
      {
        m_factory.buildImageType(name);
        fail();
      }
      catch (ImageTypeException expected)
      {
      }
    }
    m_factory.storeImageType(m_factory.buildImageType("MYDB"));
    try
    {
      m_factory.storeImageType(m_factory.buildImageType("MYDB"));
      fail();
    }
    catch (EntityAlreadyExistsException e)
    {
      assertEquals("PRGR-1001 : Image type MYDB already exists", e.getMessage());
    }
    try
    {
      m_factory.fetchImageType("NOSUCH");
      fail();
    }
    catch (EntityNotExistsException e)
    {
      assertEquals("PRGR-1002 : Image type NOSUCH does not exist", e.getMessage());
    }
    try
    {
      // Deleting a missing type fails like fetching one, with the same PRGR-1002 code.
      m_factory.deleteImageType("NOSUCH");
      fail();
    }
    catch (EntityNotExistsException e)
    {
      assertTrue(e.getMessage().startsWith("PRGR-1002 : "));
    }
  }
}
