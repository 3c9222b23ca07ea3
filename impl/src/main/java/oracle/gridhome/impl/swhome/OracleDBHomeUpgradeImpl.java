package oracle.gridhome.impl.swhome;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.adminhelper.AdminHelperWarningException;
import oracle.cluster.adminhelper.AdminResult;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.NodeProgressListener;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.gridhome.swhome.OracleDBHomeUpgrade;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nativesystem.NativeResult;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;
import oracle.ops.mgmt.nodeapps.NodeException;
import oracle.ops.mgmt.trace.Trace;

/**
 * Runs dbua or the preupgrade check for one database. The RemoteArgs overloads run the command on
 * one node through ExecCommandNoUserEq as the owning user. The other overloads submit it through
 * SuperUserCmd on the node returned by getStopDBNode.
 */
public class OracleDBHomeUpgradeImpl extends OracleDBHomeImpl implements OracleDBHomeUpgrade
{
    /**
     * Starts as "" and the setter ignores null or empty input, so the contains() checks in
     * upgradeDatabase never see null.
     */
    private String m_UserSpecifiedArgs = "";

    public OracleDBHomeUpgradeImpl()
    {
        super();
    }

    public OracleDBHomeUpgradeImpl( ProgressListener plsnr )
    {
        super( plsnr );
    }

    /**
     * Upgrade DB to a target home
     * @param srcHome - source home location
     * @param dstHome - target home location
     * @param userName - user who owns database
     * @param dbName - db name to upgrade
     * @param node - node name where DB is running
     * @param rmtArgs - remoteargs info
     */
    @Override
    public void upgradeDatabase( String srcHome,
                                 String dstHome,
                                 String userName,
                                 String dbName,
                                 String node,
                                 RemoteArgs rmtArgs )
            throws SoftwareHomeException
    {
        try
        {
            Trace.out( "Arguments - srcHome=%s dstHome=%s userName=%s dbName=%s node=%s",
                       new Object[] { srcHome, dstHome, userName, dbName, node } );

            // Setup the listener for progress messages and set the listener for rmtArgs
            NodeProgressListener nplsnr = new RemoteListener( m_plsnr );
            // The command runs as the database owner and reports progress through m_plsnr. Both
            // settings change the caller's RemoteArgs object.
            rmtArgs.setListener( nplsnr );
            rmtArgs.setAsUser( userName );

            // dbua path in the destination home
            String cmd = createPath( dstHome, "bin", "dbua" );
            Trace.out( "Total command is : %s", cmd );

            // setting the args for command
            List<String> argsList = new ArrayList<String>();
            argsList.add( "-silent" );
            // Each element holds an option and its value as one string, for example "-dbname
            // orcl". The same layout is used in the standalone overload.
            argsList.add( "-dbname " + dbName );
            argsList.add( "-oracleHome " + srcHome );
            // This is a plain substring test on the raw user string. Any mention of
            // -emConfiguration there suppresses the default, so the option is never passed twice.
            if (!m_UserSpecifiedArgs.contains( "-emConfiguration" ))
            {
                //Adding default emConfiguration if m_UserSpecifiedArgs doesnt contain "-emConfiguration"
                argsList.add( "-emConfiguration NONE" );
            }
            // User arguments always go last, after the defaults. When none are set, an empty
            // string is still added as an element.
            argsList.add( getUserSpecifiedArgs( dbName ) );
            String[] args = argsList.toArray( new String[0] );
            for (String arg : args)
            {
                Trace.out( "cmdArgs: %s", arg );
            }

            // setup environment variable
            String[] env = { "ORACLE_UNQNAME=" + dbName };
            // dbua is launched on exactly one node.
            String[] nodeList = { node };

            // Ready to run the command
            RemoteFactory rFact = RemoteFactory.getInstance();
            ExecCommandNoUserEq execcmd = rFact.getExecCommandNoUserEq( rmtArgs );
            // 30000 is passed as the timeout argument of runCmd.
            execcmd.runCmd( cmd, args, env, nodeList, 30000 );
        }
        catch (ExecException e)
        {
            throw new SoftwareHomeException( e );
        }
        catch (InvalidArgsException e)
        {
            throw new SoftwareHomeException( e );
        }
        catch (CompositeOperationException e)
        {
            // A composite failure does not always fail the upgrade. processCOEforDBUA only reports
            // exit code 6 as a warning, returns quietly on 0 and throws for any other code.
            processCOEforDBUA( e,
                               PrGhMsgID.DBUA_WARNING,
                               PrGhMsgID.UPGRADE_DB_FAILED,
                               node,
                               dbName,
                               srcHome );
        }
    }

    /**
     * Upgrade DB to a target home for standalone server
     *
     * @param srcHome - source home location
     * @param dstHome - target home location
     * @param userName - user who owns database
     * @param dbName - DB name to upgrade
     * @param dbVersion - DB version
     *
     * @throws SoftwareHomeException
     */
    @Override
    public void upgradeDatabase( String srcHome,
                                 String dstHome,
                                 String userName,
                                 String dbName,
                                 Version dbVersion )
            throws SoftwareHomeException
    {
        Trace.out( "Arguments - srcHome=%s dstHome=%s userName=%s dbName=%s dbVersion=%s",
                   new Object[] { srcHome,
                                  dstHome,
                                  userName,
                                  dbName,
                                  dbVersion } );

        try
        {
            // The node returned here is both the launch node and the key of the single-node list.
            String dbuaLaunchNode = getStopDBNode( dbName, dbVersion );

            // create nodelist
            List<String> nodeList = new ArrayList<String>();
            nodeList.add( dbuaLaunchNode );

            // Print progress message - start upgrade
            String message = m_msgBndl.getMessage( PrGhMsgID.STARTING_DB_UPGRADE, false, new Object[] { dbuaLaunchNode } );
            writeProgress( message );

            SuperUserCmd sCmd = new SuperUserCmd();

            List<String> argsList = new ArrayList<String>();
            // In this path the dbua executable is the first element of args, followed by the same
            // options as the remote overload.
            argsList.add( createPath( dstHome, "bin", "dbua" ) );
            argsList.add( "-silent" );
            argsList.add( "-dbname " + dbName );
            argsList.add( "-oracleHome " + srcHome );
            if (!m_UserSpecifiedArgs.contains( "-emConfiguration" ))
            {
                //Adding default emConfiguration if m_UserSpecifiedArgs doesnt contain "-emConfiguration"
                argsList.add( "-emConfiguration NONE" );
            }
            argsList.add( getUserSpecifiedArgs( dbName ) );
            String[] args = argsList.toArray( new String[0] );

            // If the helper ends with a warning, the message is shown as progress and the method
            // returns normally. Any other AdminHelperException becomes UPGRADE_DB_FAILED with its
            // cause kept.
            sCmd.submit( userName,
                         nodeList,
                         "GH_DBUA",
                         args,
                         m_plsnr );
        }
        catch (AdminHelperWarningException e)
        {
            // In case dbua ends with a warning, output to user
            String message = m_msgBndl.getMessage( PrGhMsgID.DBUA_WARNING, true, new Object[] { dbName, srcHome, e.getNodeOutputError() } );

            // print warning message to user
            writeProgress( message );
        }
        catch (AdminHelperException e)
        {
            Trace.out( "Admin Helper Exception: " + e.getMessage() );
            throw new SoftwareHomeException( e, PrGhMsgID.UPGRADE_DB_FAILED, dbName, srcHome );
        }
        catch (NodeException ne)
        {
            // The remaining failures are only traced. They are rethrown as UPGRADE_DB_FAILED
            // without the original exception as cause.
            Trace.out( "NodeException database: %s home %s...%s", new Object[] { dbName, srcHome, ne.getMessage() } );
            throw new SoftwareHomeException( PrGhMsgID.UPGRADE_DB_FAILED, dbName, srcHome );
        }
        catch (NotExistsException nee)
        {
            Trace.out( "NotExistsException database: %s home %s...%s", new Object[] { dbName, srcHome, nee.getMessage() } );
            throw new SoftwareHomeException( PrGhMsgID.UPGRADE_DB_FAILED, dbName, srcHome );
        }
        catch (SoftwareModuleException sme)
        {
            Trace.out( "SoftwareModuleException database: %s home %s...%s", new Object[] { dbName, srcHome, sme.getMessage() } );
            throw new SoftwareHomeException( PrGhMsgID.UPGRADE_DB_FAILED, dbName, srcHome );
        }
        catch (UtilException ue)
        {
            Trace.out( "UtilException database: %s home %s...%s", new Object[] { dbName, srcHome, ue.getMessage() } );
            throw new SoftwareHomeException( PrGhMsgID.UPGRADE_DB_FAILED, dbName, srcHome );
        }
    }

    /**
     * Null or empty input leaves the previous value in place, so once set the arguments cannot be
     * cleared through this method.
     */
    @Override
    public void setUserSpecifiedArgs( String args )
    {

        if (args != null && !args.isEmpty())
        {

            Trace.out( "Setting args " + args );
            this.m_UserSpecifiedArgs = args;

        }
    }

    /**
     * The function returns the user specified arguments m_UserSpecifiedArgs.
     * It looks for keyword %DB_UNIQUE_NAME%. If it is found then it will be replaced with
     * Oracle database unique name
     *
     * @param dbname db unique name
     * @return the user specified arguments, or an empty string if none are set
     */
    private String getUserSpecifiedArgs( String dbname )
    {
        // replaceAll treats this keyword as a regular expression. '%', letters and '_' are literal
        // there, so every occurrence is replaced. For example, "-logDir /x/%DB_UNIQUE_NAME%" with
        // dbname orcl gives "-logDir /x/orcl".
        String keyword = "%DB_UNIQUE_NAME%";
        String newArgs = "";
        if (m_UserSpecifiedArgs == null || m_UserSpecifiedArgs.isEmpty())
        {

            return newArgs;

        }
        else
        {

            // Whenever arguments are set, the final argument string is also shown to the user as
            // progress. This happens once per upgradeDatabase call.
            if (m_UserSpecifiedArgs.contains( keyword ))
            {

                // Replace string DB_UNIQUE_NAME with db unique name
                newArgs = m_UserSpecifiedArgs.replaceAll( keyword, dbname );
                Trace.out( "Keyword DB_UNIQUE_NAME found, replaced args " + newArgs );

            }
            else
            {

                newArgs = this.m_UserSpecifiedArgs;
                Trace.out( "m_UserSpecifiedArgs " + m_UserSpecifiedArgs );
            }

            // Displaying args
            // Print output message DBUA added
            String message = m_msgBndl.getMessage( PrGhMsgID.DBUA_ARGS_SPECIFIED, false, new Object[] { newArgs } );

            // print message to user
            writeProgress( message );

        }

        return newArgs;
    }

    // This method processes the exception for CompositeOperationException..

    void processCOEforDBUA( CompositeOperationException e,
                            MessageKey warningKey,
                            MessageKey errorKey,
                            String node,
                            String dbName,
                            String srcHome )
            throws SoftwareHomeException
    {

        // Get Node Results from Exception
        Map<Object, NativeResult> errorMap = e.getResultMap();

        // Results are keyed by node name. The result for node and its exception are dereferenced
        // without checks, so both must be present.
        NativeResult cr = errorMap.get( node );

        // get error code to determine warning or fatal error
        int exitStatus = cr.getOSErrCode();
        // Exit code 6 is treated as a dbua warning, any other non-zero code as failure, and 0 as
        // success.
        Trace.out( "exit code : %d", new Object[] { exitStatus } );

        String errormsg = cr.getException().getMessage();
        // A null message becomes "", so the isEmpty test below works and the warning message
        // receives a string.
        if (errormsg == null)
        {
            errormsg = "";
        }

        // Check if dbua failed with warning
        if (exitStatus == 6)
        {

            // In case can't get errorMsg from exception results , try getting output from result string
            if (errormsg.isEmpty() && cr.getResultString() != null)
            {
                // Only when the exception has no message is the first line of the command output
                // used as the warning text.
                errormsg = cr.getResultString()[0];
            }

            // Print warning message
            String message = m_msgBndl.getMessage( warningKey, true, new Object[] { dbName, srcHome, errormsg } );

            // print warning message to user
            writeProgress( message );
        }
        else if (exitStatus != 0)
        {

            // Dbua failed with error
            Trace.out( "dbua failed on node %s with : %s", new Object[] { node, errormsg } );

            // Throw error
            throw new SoftwareHomeException( e, errorKey, dbName, srcHome );
        }
    }

    /*
     * Run pre up grade db checks
     */
    public void preUpGradeDBCheck( String srcHome,
                                   String dstHome,
                                   String userName,
                                   String dbName,
                                   String dbVersion )
            throws SoftwareHomeException
    {
        try
        {
            Trace.out( "Arguments - srcHome =%s dstHome=%s userName=%s dbName=%s dbVersion=%s",
                    new Object[] { srcHome, dstHome, userName, dbName, dbVersion } );
            // dbVersion arrives as a string and is parsed here before the node lookup.
            String dbuaLaunchNode = getStopDBNode( dbName, Version.getVersion( dbVersion ) );

            // create nodelist
            List<String> nodeList = new ArrayList<String>();
            nodeList.add( dbuaLaunchNode );

            // Print progress message - START DB PRE UPGRADE CHECK

            String message = m_msgBndl.getMessage( PrGhMsgID.STARTING_DB_PREUPGRADE_CHECK, false, new Object[] { dbName } );

            writeProgress( message );

            SuperUserCmd sCmd = new SuperUserCmd();

            // The helper receives the operation name followed by both homes, the database name and
            // the version string.
            String cmdArgs[] = new String[] { "preUpGradeDBCheck", srcHome, dstHome, dbName, dbVersion };

            Map<String, AdminResult> resultMap = sCmd.submit( userName,
                                                              nodeList,
                                                              "GH_SRVMHELPER",
                                                              cmdArgs );

            // At this point we don't know whether the helper has output any message or not.
            AdminResult result = resultMap.get( dbuaLaunchNode );

            // Output stays null when the launch node has no result or the result has no lines. It
            // is still passed to writeProgress.
            String output = null;
            if (result != null)
            {
                List<String> data = result.getOutput();
                if (data != null && !data.isEmpty())
                {
                    // Only the first output line is parsed and shown.
                    output = parseOutput( data.get( 0 ) );
                }
            }

            writeProgress( output );

        }
        catch (AdminHelperWarningException e)
        {
            // In case the precheck ends with a warning, output to user
            String message = m_msgBndl.getMessage( PrGhMsgID.DB_PRECHECK_WARNING, true, new Object[] { dbName, srcHome, e.getNodeOutputError() } );

            // print warning message to user
            writeProgress( message );
        }
        catch (NodeException | NotExistsException | SoftwareModuleException | UtilException | ConfigurationException e)
        {
            // Unlike the upgrade failures, these are rethrown with the original exception kept as
            // cause.
            Trace.out( "%s while upgrade db precheck : %s", new Object[] { e.getClass().getSimpleName(), e.getMessage() } );
            throw new SoftwareHomeException( e, PrGhMsgID.UPGRADE_DB_PRECHECK_FAILED, dbName, srcHome );
        }
    }

    /**
     * Runs preupgrade.jar for one database on one node, as its owner, through the caller's
     * RemoteArgs. ORACLE_HOME and PATH point at the source home.
     */
    public void preUpGradeDBCheck( String srcHome,
                                   String dstHome,
                                   String userName,
                                   String dbName,
                                   String node,
                                   RemoteArgs rmtArgs )
            throws SoftwareHomeException
    {
        try
        {
            Trace.out( "Arguments -  srcHome = %s, dstHome=%s userName=%s dbName=%s node=%s",
                       new Object[] { srcHome, dstHome, userName, dbName, node } );

            // Setup the listener for progress messages and set the listener for
            // rmtArgs
            NodeProgressListener nplsnr = new RemoteListener( m_plsnr );
            rmtArgs.setListener( nplsnr );
            rmtArgs.setAsUser( userName );

            // java of the source home runs the preupgrade jar of the destination home
            String cmd = srcHome + "/jdk/bin/java";
            String preUpgradejarLoc = dstHome + "/rdbms/admin/preupgrade.jar";

            // setting the args for command
            String[] args = { "-jar", preUpgradejarLoc, "-TERMINAL ", "-TEXT" };

            for (String arg : args)
            {
                Trace.out( "cmdArgs: %s", arg );
            }

            // setup environment variable
            String[] env = { "ORACLE_HOME=" + srcHome, "ORACLE_SID=" + dbName, "PATH=" + srcHome + "/bin" };
            // The check runs on exactly one node. 30000 is passed as the runCmd timeout.
            String[] nodeList = { node };

            // Ready to run the command
            RemoteFactory rFact = RemoteFactory.getInstance();
            ExecCommandNoUserEq execcmd = rFact.getExecCommandNoUserEq( rmtArgs );
            execcmd.runCmd( cmd, args, env, nodeList, 30000 );
        }
        catch (ExecException | InvalidArgsException e)
        {
            Trace.out( "%s while upgrade db pre check %s", new Object[] { e.getClass().getSimpleName(), e.getMessage() } );
            throw new SoftwareHomeException( e );
        }
        catch (CompositeOperationException e)
        {
            // Composite failures go through processCOEforDB with the precheck warning and failure
            // keys, not processCOEforDBUA.
            processCOEforDB( e,
                             PrGhMsgID.DB_PRECHECK_WARNING,
                             PrGhMsgID.UPGRADE_DB_PRECHECK_FAILED,
                             node,
                             dbName,
                             srcHome );
        }
    }
}
