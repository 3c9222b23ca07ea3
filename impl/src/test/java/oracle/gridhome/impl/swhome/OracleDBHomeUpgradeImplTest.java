/*
 * Drives the database upgrade and the pre-upgrade check of OracleDBHomeUpgradeImpl. Each test
 * rewrites the rc file to pick success, a warning code or failure. Every line the upgrader reports
 * lands in m_msgs in order. Expected lines come from the same message bundle, so they follow its
 * wording. Remote forms target the local host name, and the standalone form runs through the admin
 * helper stubs set in setUp.
 */
package oracle.gridhome.impl.swhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;

/**
 * Runs dbua and the pre-upgrade check of made-up homes: dst/bin/dbua and src/jdk/bin/java print
 * what they get and exit with the status in the file rc.
 */
public class OracleDBHomeUpgradeImplTest
{
    /**
     * Each test gets a new folder, so the scripts, rc and quiet files never leak between tests.
     */
    @Rule
    public TemporaryFolder m_tmp = new TemporaryFolder();

    private final List<String> m_msgs = new ArrayList<String>();
    /**
     * The upgrader's message sink appends to m_msgs, which lets the tests compare the exact
     * sequence of reported lines.
     */
    private final OracleDBHomeUpgradeImpl m_upg = new OracleDBHomeUpgradeImpl( m_msgs::add );
    private String m_src;
    private String m_dst;
    private String m_node;

    @Before
    public void setUp() throws Exception
    {
        // Points the admin helper at the stubs under gridhome.stubs.dir; the standalone upgrade
        // runs through them.
        System.setProperty( "gridhome.adminhelper.dir", System.getProperty( "gridhome.stubs.dir" ) + "/adminhelper" );
        m_node = InetAddress.getLocalHost().getHostName();
        m_src = m_tmp.getRoot() + "/src";
        m_dst = m_tmp.getRoot() + "/dst";
        // Both scripts read rc when they run, so exitWith changes the next outcome without
        // rewriting the scripts.
        String exit = "read rc < " + m_tmp.getRoot() + "/rc; exit $rc\n";
        // Echoing ORACLE_UNQNAME shows whether the upgrader set the unique name in dbua's
        // environment.
        script( m_dst + "/bin/dbua", "echo \"dbua $* UNQ=$ORACLE_UNQNAME\"\n" + exit );
        // Output is suppressed while a quiet file exists, but the exit code still comes from rc.
        script( m_src + "/jdk/bin/java",
                "[ -f " + m_tmp.getRoot() + "/quiet ] || echo \"java $* $ORACLE_HOME $ORACLE_SID $PATH\"\n" + exit );
        exitWith( 0 );
    }

    private static void script( String path, String body ) throws IOException
    {
        File file = new File( path );
        file.getParentFile().mkdirs();
        // The shebang line lets the file run as a shell script once it is marked executable.
        Files.write( file.toPath(), ("#!/bin/sh\n" + body).getBytes() );
        file.setExecutable( true );
    }

    private void exitWith( int rc ) throws IOException
    {
        Files.write( new File( m_tmp.getRoot(), "rc" ).toPath(), (rc + "\n").getBytes() );
    }

    private static String msg( MessageKey key, boolean withId, Object... args )
    {
        // withId is passed through unchanged, so an expectation matches text formatted with the
        // same flag.
        return MessageBundle.getMessageBundle( PrGhMsgID.facility ).getMessage( key, withId, args );
    }

    private void upgradeRemote() throws SoftwareHomeException
    {
        m_upg.upgradeDatabase( m_src, m_dst, "me", "orcl", m_node, new RemoteArgs( new RemoteUserInfo( "me" ) ) );
    }

    @Test
    public void remoteUpgradeRunsDbuaOnceWithDefaultsAndUserArgs() throws Exception
    {
        // %DB_UNIQUE_NAME% is replaced by the database name, giving -logDir /x/orcl both in the
        // reported arguments and on the dbua command line.
        m_upg.setUserSpecifiedArgs( "-logDir /x/%DB_UNIQUE_NAME%" );
        upgradeRemote();
        // The defaults -silent, -dbname, -oracleHome with the source home and -emConfiguration
        // NONE come before the user's arguments. dbua runs once, with ORACLE_UNQNAME set to orcl.
        assertEquals( Arrays.asList( msg( PrGhMsgID.DBUA_ARGS_SPECIFIED, false, "-logDir /x/orcl" ),
                                     "dbua -silent -dbname orcl -oracleHome " + m_src
                                         + " -emConfiguration NONE -logDir /x/orcl UNQ=orcl" ),
                      m_msgs );
    }

    @Test
    public void remoteDbuaWarningIsShownAndFailureThrows() throws Exception
    {
        String output = "dbua -silent -dbname orcl -oracleHome " + m_src + " -emConfiguration NONE UNQ=orcl";
        // Exit code 6 is a warning: the call returns normally, and the second line reported is
        // DBUA_WARNING carrying the dbua output.
        exitWith( 6 );
        upgradeRemote();
        assertEquals( msg( PrGhMsgID.DBUA_WARNING, true, "orcl", m_src, output ), m_msgs.get( 1 ) );

        // Exit code 1 is a failure, thrown as UPGRADE_DB_FAILED naming the database and the source
        // home.
        exitWith( 1 );
        try
        {
            upgradeRemote();
            fail();
        }
        catch (SoftwareHomeException e)
        {
            assertEquals( msg( PrGhMsgID.UPGRADE_DB_FAILED, true, "orcl", m_src ), e.getMessage() );
        }
    }

    @Test
    public void standaloneUpgradeRunsThroughTheAdminHelper() throws Exception
    {
        Version version = Version.getVersion( "19.0.0.0.0" );
        // A user -emConfiguration replaces the default NONE instead of adding a second one.
        m_upg.setUserSpecifiedArgs( "-emConfiguration DBEXPRESS" );
        // UNQ= is empty here: the standalone form leaves ORACLE_UNQNAME empty or unset for dbua.
        String output = "dbua -silent -dbname orcl -oracleHome " + m_src + " -emConfiguration DBEXPRESS UNQ=";
        m_upg.upgradeDatabase( m_src, m_dst, "me", "orcl", version );
        // The standalone form first reports STARTING_DB_UPGRADE with the local host name.
        assertEquals( Arrays.asList( msg( PrGhMsgID.STARTING_DB_UPGRADE, false, m_node ),
                                     msg( PrGhMsgID.DBUA_ARGS_SPECIFIED, false, "-emConfiguration DBEXPRESS" ),
                                     output ),
                      m_msgs );

        exitWith( 6 );
        m_upg.upgradeDatabase( m_src, m_dst, "me", "orcl", version );
        // contains is used because messages pile up across the calls in this test.
        assertTrue( m_msgs.contains( msg( PrGhMsgID.DBUA_WARNING, true, "orcl", m_src, output ) ) );

        exitWith( 1 );
        try
        {
            m_upg.upgradeDatabase( m_src, m_dst, "me", "orcl", version );
            fail();
        }
        catch (SoftwareHomeException e)
        {
            assertEquals( msg( PrGhMsgID.UPGRADE_DB_FAILED, true, "orcl", m_src ), e.getMessage() );
            // The failure chains the AdminHelperException from the helper run as its cause.
            assertTrue( e.getCause() instanceof AdminHelperException );
        }
    }

    @Test
    public void preUpgradeCheckShowsItsResultOrWarnsOrFails() throws Exception
    {
        // preupgrade.jar comes from the destination home. java, ORACLE_HOME and PATH come from the
        // source home with ORACLE_SID orcl, and PATH is exactly the source bin directory.
        String output = "java -jar " + m_dst + "/rdbms/admin/preupgrade.jar -TERMINAL -TEXT " + m_src + " orcl " + m_src + "/bin";
        m_upg.preUpGradeDBCheck( m_src, m_dst, "me", "orcl", "19.0.0.0.0" );
        // The local form announces the check first, then relays the java output.
        assertEquals( Arrays.asList( msg( PrGhMsgID.STARTING_DB_PREUPGRADE_CHECK, false, "orcl" ), output ), m_msgs );

        exitWith( 3 );
        m_msgs.clear();
        m_upg.preUpGradeDBCheck( m_src, m_dst, "me", "orcl", m_node, new RemoteArgs( new RemoteUserInfo( "me" ) ) );
        // With exit code 3, the remote form relays the output and then DB_PRECHECK_WARNING with
        // that output. It reports no starting line.
        assertEquals( Arrays.asList( output, msg( PrGhMsgID.DB_PRECHECK_WARNING, true, "orcl", m_src, output ) ), m_msgs );

        // With quiet set, java prints nothing but still exits 3. Exit code 3 with no output is
        // treated as a failure, UPGRADE_DB_PRECHECK_FAILED.
        m_tmp.newFile( "quiet" );
        try
        {
            m_upg.preUpGradeDBCheck( m_src, m_dst, "me", "orcl", m_node, new RemoteArgs( new RemoteUserInfo( "me" ) ) );
            fail();
        }
        catch (SoftwareHomeException e)
        {
            assertEquals( msg( PrGhMsgID.UPGRADE_DB_PRECHECK_FAILED, true, "orcl", m_src ), e.getMessage() );
        }
    }
}
