/*
 * Converts a fixed list of home-relative files between the sbs form, where the home path is
 * replaced by the %oracle_home% placeholder, and the instantiated form, by running the
 * instantiate.pl Perl script with matching search and replace strings. createGGHomeSbsFiles runs
 * the script locally with the given home's Perl and puts the placeholder in place of the source
 * path. instantiateSbsFiles reverses that, on the local node or on remote nodes. For remote nodes
 * the script is taken from a boot mount path or first copied to /tmp, and the command runs as the
 * remote user. strArr2String turns the relative list into the comma-joined absolute paths that
 * -filelist takes.
 */
package oracle.gridhome.impl.swhome;

import java.util.Arrays;

import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Constants;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

public class OracleGGHomeImpl extends OracleHomeImpl implements Constants
{
    protected MessageBundle m_msgBndl;
    /**
     * Stays null when the no-argument or homePath-only constructor is used.
     */
    protected ProgressListener m_plsnr = null;

    //CRS_HOME/rhp/ggutl/instantiate.pl
    protected final String INSTANTIATE_SCRIPT = "rhp/ggutl/instantiate.pl";
    protected final String IS_SBS_OPTION = "-isfiletosbs";
    protected final String SBS_OPTION_TRUE = "TRUE";
    protected final String SBS_OPTION_FALSE = "FALSE";

    /**
     * The placeholder is the replace string when converting to sbs and the search string when
     * instantiating, so the two calls undo each other.
     */
    protected final String REPLACE_OPTION = "-replacestring";
    protected final String SEARCH_OPTION = "-searchstring";
    protected final String ORACLE_HOME_TEMPLATE = "%oracle_home%";

    protected final String FILELIST_OPTION = "-filelist";
    /**
     * Paths relative to the home; entries with * are passed unchanged inside the -filelist value.
     * Both directions use this same array, so exactly the files made sbs are instantiated again.
     */
    private final String[] m_instantiatedFilesArray =
        {
            "install/chainedInstall/globalcontext.xml",
            "inventory/Clone/clone.xml",
            "inventory/Components21/oracle.jdk/*/context.xml",
            "inventory/Components21/oracle.oggcore.ora*/*/context.xml",
            "inventory/Components21/oracle.oggcore.top/*/context.xml",
            "inventory/Components21/oracle.swd.opatch/*/context.xml",
            "inventory/Components21/oracle.swd.oui/*/context.xml",
            "inventory/Components21/oracle.swd.oui.core/*/context.xml",
            "inventory/ContentsXML/comps.xml",
            "inventory/response/oracle.oggcore.top_ora*",
            "oui/bin/addLangs.sh",
            "oui/bin/addNode.sh",
            "oui/bin/attachHome.sh",
            "oui/bin/detachHome.sh",
            "oui/bin/runConfig.sh",
            "oui/bin/runInstaller.sh",
            "oui/clusterparam.ini"
        };


    /**
     * Calls the implicit super constructor, so no listener is set here.
     */
    public OracleGGHomeImpl()
    {
        m_msgBndl = MessageBundle.getMessageBundle( PrGhMsgID.facility );
        m_msgBndl.setPackage( "oracle.gridhome.resources" );
    }

    /**
     * Constructs an SWHome object with given ProgressListener.
     *
     * @param plsnr A ProgressListener object that monitors the process of oracle home operations
     */
    public OracleGGHomeImpl( ProgressListener plsnr )
    {
        super( plsnr );
        m_plsnr = plsnr;
        m_msgBndl = MessageBundle.getMessageBundle( PrGhMsgID.facility );
        m_msgBndl.setPackage( "oracle.gridhome.resources" );
    }

    /**
     * Constructs an SWHome object with given ProgressListener and GHI path.
     *
     * @param plsnr A ProgressListener object that monitors the process of oracle home operations
     * @param homePath Oracle homes absolute path
     */
    public OracleGGHomeImpl( ProgressListener plsnr, String homePath )
            throws SoftwareHomeException
    {
        super( plsnr, homePath );
        m_plsnr = plsnr;
        m_msgBndl = MessageBundle.getMessageBundle( PrGhMsgID.facility );
        m_msgBndl.setPackage( "oracle.gridhome.resources" );
    }

    /**
     * Constructs an SWHome object with given GHI path.
     *
     * @param homePath Oracle homes absolute path. ex. /u01/app/grid/crs1102010
     */
    public OracleGGHomeImpl( String homePath )
            throws SoftwareHomeException
    {
        super( homePath );
        m_msgBndl = MessageBundle.getMessageBundle( PrGhMsgID.facility );
        m_msgBndl.setPackage( "oracle.gridhome.resources" );
    }

    /**
     * imgPath is the home whose files are rewritten, giHome supplies the Perl binary and the
     * script, and srcPath is the text replaced by the placeholder; for example, with srcPath
     * "/u01/gg", "/u01/gg/bin" in a listed file becomes "%oracle_home%/bin".
     */
    public void createGGHomeSbsFiles( Version version, String imgPath, String giHome , String srcPath )
            throws SoftwareHomeException
    {
        createGGHomeSbsFilesInternal( imgPath, giHome, srcPath, m_instantiatedFilesArray );
    }
    
    private void createGGHomeSbsFilesInternal( String homePath, String swHome, String srcPath, String[] instantiatedFilesArray )
            throws SoftwareHomeException
    {
        Trace.out( "Converting instantiated files back to sbs for home" + swHome );

        // Paths are built under homePath, the home being converted, not under swHome.
        String fileList = strArr2String( instantiatedFilesArray, homePath );

        // FILE_SEPARATOR and PERL come from the implemented Constants interface.
        String cmd = swHome + FILE_SEPARATOR + PERL;
        String scriptLoc = swHome + FILE_SEPARATOR + INSTANTIATE_SCRIPT;

        Trace.out( "using " + scriptLoc + " as file location" );

        String[] args = { scriptLoc,
                          IS_SBS_OPTION,
                          SBS_OPTION_TRUE,
                          REPLACE_OPTION,
                          ORACLE_HOME_TEMPLATE,
                          SEARCH_OPTION,
                          srcPath,
                          FILELIST_OPTION,
                          fileList };

        // A null environment is passed straight to ClusterCmd.
        String envs[] = null;

        try
        {
            // Getting local host name.
            String localHostName = new Util().getLocalHostName();
            // The conversion to sbs runs on the local node only.
            String[] nodeList = { localHostName };

            ClusterCmd clusterCmd = new ClusterCmd();
            clusterCmd.runCmd( cmd, args, envs, nodeList );
        }
        catch (ClusterException | UtilException e)
        {
            throw new SoftwareHomeException( e );
        }
    }
    
    /**
     * rhpBootMntPath, when non-blank, is where the script is read from on remote nodes instead of
     * copying it.
     */
    public void instantiateSbsFiles( Version version, String rhpBootMntPath, String swHome, String[] remNodes, RemoteUserInfo userInfo )
            throws SoftwareHomeException
    {
        instantiateSbsFilesInternal( rhpBootMntPath, swHome, remNodes, userInfo, m_instantiatedFilesArray );
    }

    /**
     * Without a boot mount path, a remote run copies the script to /tmp on each node.
     */
    public void instantiateSbsFiles( Version version, String swHome, String[] remNodes, RemoteUserInfo userInfo )
            throws SoftwareHomeException
    {
        instantiateSbsFilesInternal( null, swHome, remNodes, userInfo, m_instantiatedFilesArray );
    }

    private void instantiateSbsFilesInternal( String rhpBootMntPath, String swHome, String[] remNodes, RemoteUserInfo userInfo, String[] instantiatedFilesArray )
            throws SoftwareHomeException
    {
        // Both are assigned inside the following try; if it fails the method throws, so later code
        // always sees them set.
        String crsHome = null;
        String[] nodeList = null;
        RemoteFactory rfact = null;

        Trace.out( "Converting sbs files back to instantiated files for home" + swHome );

        String scriptLoc = null;
        try
        {
            // Getting local host name.
            String localHostName = new Util().getLocalHostName();

            // Get the node list
            if (remNodes == null)
            {
                nodeList = new String[] { localHostName };
            }
            else
            {
                nodeList = remNodes;
            }

            // Without user info the script and Perl come from the local CRS home and the command
            // runs through ClusterCmd.
            if (userInfo == null)
            {
                crsHome = new Util().getCRSHome();
                scriptLoc = crsHome + FILE_SEPARATOR + INSTANTIATE_SCRIPT;

                Trace.out( "local CRS home : %s", crsHome );
            }
            else
            {
                rfact = RemoteFactory.getInstance();
                // The CRS home is queried from the first node only and that path is used on every
                // node.
                crsHome = rfact.getCRSHomeOfRemoteCluster( nodeList[0], userInfo, false );
                Trace.out( "remote CRS home : %s", crsHome );

                /*
                 * use the instantiate script under the boot mount path when
                 * one is given
                 */
                if (rhpBootMntPath != null && !rhpBootMntPath.trim().isEmpty())
                {
                    scriptLoc = rhpBootMntPath + FILE_SEPARATOR + INSTANTIATE_SCRIPT;
                }
                else
                {
                    /*
                     * copy the instantiate.pl to /tmp/ directory on all remote
                     * nodes
                     */
                    String sourceFile = new Util().getCRSHome() + FILE_SEPARATOR + INSTANTIATE_SCRIPT;
                    // The Trace.getUID() value goes into the file name, so the copy gets a name
                    // specific to that value; the copy uses a timeout of 120.
                    scriptLoc = "/tmp/" + FILE_SEPARATOR + "instantiate" + Integer.toString( Trace.getUID() ) + ".pl";

                    Trace.out( "copying %s to %s on nodes %s", new Object[] { sourceFile, scriptLoc, Arrays.asList( nodeList ) } );
                    rfact.copyFileToNodes( sourceFile, nodeList, scriptLoc, false, userInfo, 120 );
                }
            }
        }
        catch (UtilException | InvalidArgsException | CompositeOperationException | ExecException e)
        {
            Trace.out( "GG home instantiation falied due to %s : %s", new Object[] { e.getClass().getName(), e.getMessage() } );
            throw new SoftwareHomeException( e );
        }

        // Paths are built under swHome, the home being instantiated.
        String fileList = strArr2String( instantiatedFilesArray, swHome );

        // Perl is taken from the CRS home found above, local or remote.
        String cmd = crsHome + FILE_SEPARATOR + PERL;

        Trace.out( "using " + scriptLoc + " as file location" );

        // Searches the placeholder and replaces it with swHome; with swHome "/u01/gg",
        // "%oracle_home%/bin" becomes "/u01/gg/bin".
        String[] args = { scriptLoc,
                          IS_SBS_OPTION,
                          SBS_OPTION_FALSE,
                          REPLACE_OPTION,
                          swHome,
                          SEARCH_OPTION,
                          ORACLE_HOME_TEMPLATE,
                          FILELIST_OPTION,
                          fileList };

        // Unlike the sbs conversion, an empty array rather than null is passed here.
        String envs[] = new String[0];

        try
        {
            if (userInfo == null)
            {
                ClusterCmd clusterCmd = new ClusterCmd();
                clusterCmd.runCmd( cmd, args, envs, nodeList );
            }
            else
            {
                // The remote run uses the caller's user info and the factory created in the first
                // try block, which is non-null on this branch.
                RemoteArgs remArgs = new RemoteArgs( userInfo );
                int timeout = 5000;
                ExecCommandNoUserEq execCmd = rfact.getExecCommandNoUserEq( remArgs );
                execCmd.runCmd( cmd, args, envs, nodeList, timeout );
            }
        }
        catch (ClusterException | ExecException | InvalidArgsException | CompositeOperationException e)
        {
            Trace.out( "GG home instantiation falied due to %s : %s", new Object[] { e.getClass().getName(), e.getMessage() } );
            throw new SoftwareHomeException( e );
        }
    }
    
    /**
     * Prefixes each entry with homePath and the separator and joins them with commas; the isFirst
     * flag keeps a comma off the front. For {"a.xml","b/c.xml"} and "/h" the result is
     * "/h/a.xml,/h/b/c.xml"; an empty array gives "".
     */
    protected String strArr2String( String[] strArr, String homePath )
    {
        StringBuffer fileList = new StringBuffer( "" );

        // Building comma separated file names
        boolean isFirst = true;
        for (String instantiateFile : strArr)
        {
            if (isFirst)
            {
                isFirst = false;
            }
            else
            {
                fileList.append( "," );
            }

            fileList.append( homePath + FILE_SEPARATOR );
            fileList.append( instantiateFile );
        }

        return fileList.toString();
    }
}
