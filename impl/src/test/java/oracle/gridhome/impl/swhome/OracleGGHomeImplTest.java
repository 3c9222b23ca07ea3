/*
 * Checks that createGGHomeSbsFiles turns every occurrence of the home path in the listed files
 * into %oracle_home%, and that instantiateSbsFiles writes a real home back. Instantiation is
 * tested locally, remotely with a copied script, and remotely with a given CRS home. The CRS home
 * comes from the stubs directory through the gridhome.crshome property.
 */
package oracle.gridhome.impl.swhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import oracle.cluster.remote.RemoteUserInfo;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.trace.Trace;

/**
 * Turns a made-up home's listed files to the template and back with the stand-in CRS home.
 */
public class OracleGGHomeImplTest
{
    private static final String[] FILES = { "inventory/ContentsXML/comps.xml",
                                            "oui/bin/runInstaller.sh",
                                            "inventory/Components21/oracle.jdk/1.8/context.xml" };

    @Rule
    public TemporaryFolder m_tmp = new TemporaryFolder();

    private final OracleGGHomeImpl m_gg = new OracleGGHomeImpl();
    /**
     * Stub CRS home, passed to templating and to the remote form that takes a CRS home.
     */
    private final String m_crsHome = System.getProperty( "gridhome.stubs.dir" ) + "/crshome";
    private Version m_version;
    private File m_home;

    @Before
    public void setUp() throws Exception
    {
        // The local instantiate form reads the CRS home from this property; the last test clears
        // it.
        System.setProperty( "gridhome.crshome", m_crsHome );
        m_version = Version.getVersion( "21.0.0.0.0" );
        m_home = m_tmp.newFolder( "gg" );
        for (String name : FILES)
        {
            File file = new File( m_home, name );
            file.getParentFile().mkdirs();
            Files.write( file.toPath(), text( m_home.getPath() ).getBytes() );
        }
        // The home is passed twice, as the path to rewrite and as the value to turn into the
        // template.
        m_gg.createGGHomeSbsFiles( m_version, m_home.getPath(), m_crsHome, m_home.getPath() );
    }

    private static String text( String home )
    {
        // The home appears once as a plain value and once inside an element with a suffix after
        // it. Each replacement must cover both, not only whole-line values.
        return "home=" + home + "\n<path>" + home + "/bin</path>\n";
    }

    /**
     * Asserts that each listed file of the home names the home.
     */
    private void assertHomeIs( File home, String expected ) throws Exception
    {
        for (String name : FILES)
        {
            // Comparing the whole file shows that nothing besides the home path changed.
            assertEquals( text( expected ), new String( Files.readAllBytes( new File( home, name ).toPath() ) ) );
        }
    }

    @Test
    public void filesGoToTheTemplateAndBackUnderANewHome() throws Exception
    {
        assertHomeIs( m_home, "%oracle_home%" );
        File newHome = new File( m_tmp.getRoot(), "new" );
        // The rename proves instantiation uses the path it is given, not the path used when
        // templating.
        assertTrue( m_home.renameTo( newHome ) );
        // Null nodes and a null user select the local form.
        m_gg.instantiateSbsFiles( m_version, newHome.getPath(), null, null );
        assertHomeIs( newHome, newHome.getPath() );
    }

    @Test
    public void remoteFormsCopyTheScriptOrTakeItFromTheBootMount() throws Exception
    {
        String[] nodes = { InetAddress.getLocalHost().getHostName() };
        // The form without a CRS home copies the instantiate script to /tmp under a name built
        // from Trace.getUID(). delete() returning true proves the copy was made and also removes
        // it.
        File copy = new File( "/tmp/instantiate" + Trace.getUID() + ".pl" );
        m_gg.instantiateSbsFiles( m_version, m_home.getPath(), nodes, new RemoteUserInfo( "me" ) );
        assertTrue( copy.delete() );
        assertHomeIs( m_home, m_home.getPath() );

        // The files are templated again, so the next form has something to rewrite.
        m_gg.createGGHomeSbsFiles( m_version, m_home.getPath(), m_crsHome, m_home.getPath() );
        // The form that takes the CRS home leaves no copy in /tmp.
        m_gg.instantiateSbsFiles( m_version, m_crsHome, m_home.getPath(), nodes, new RemoteUserInfo( "me" ) );
        assertFalse( copy.exists() );
        assertHomeIs( m_home, m_home.getPath() );
    }

    @Test
    public void localFormNeedsTheCrsHomeSetting() throws Exception
    {
        System.clearProperty( "gridhome.crshome" );
        try
        {
            m_gg.instantiateSbsFiles( m_version, m_home.getPath(), null, null );
            fail();
        }
        catch (SoftwareHomeException e)
        {
            // The files are still the template, so nothing was rewritten before the missing
            // setting was noticed.
            assertHomeIs( m_home, "%oracle_home%" );
        }
    }
}
