/*
 * Supplies the helper steps a database-home operation needs: PrGh messages, progress output
 * through the inherited listener, the node to run on, parsing of admin-helper output lines and
 * handling of a composite failure. processCOEforDB ties these together. It formats a warning from
 * the node's output with m_msgBndl and passes it to writeProgress, or throws when the node has no
 * output.
 */
package oracle.gridhome.impl.swhome;

import java.io.File;
import java.util.Map;

import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nativesystem.NativeResult;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;
import oracle.ops.mgmt.nodeapps.NodeException;
import oracle.ops.mgmt.trace.Trace;

/**
 * Database home: the progress messages and the node lookups of database operations.
 */
public class OracleDBHomeImpl extends OracleHomeImpl
{
    /**
     * The GH_SRVMHELPER admin helper writes each line of its result after this tag.
     */
    private static final String OUTPUT_TAG = "OUTPUT: ";

    /**
     * Both constructors load the PrGh bundle and set its package, so messages resolve the same
     * whichever constructor is used.
     */
    protected MessageBundle m_msgBndl;

    public OracleDBHomeImpl()
    {
        super();
        m_msgBndl = MessageBundle.getMessageBundle( PrGhMsgID.facility );
        m_msgBndl.setPackage( "oracle.gridhome.resources" );
    }

    /**
     * @param plsnr A ProgressListener object that monitors the process of oracle home operations
     */
    public OracleDBHomeImpl( ProgressListener plsnr )
    {
        super( plsnr );
        m_msgBndl = MessageBundle.getMessageBundle( PrGhMsgID.facility );
        m_msgBndl.setPackage( "oracle.gridhome.resources" );
    }

    /**
     * Joins the parts with the file separator, for example ("/u01/db", "bin", "dbua") gives
     * "/u01/db/bin/dbua".
     */
    protected String createPath( String... parts )
    {
        return String.join( File.separator, parts );
    }

    /**
     * Hands the message to m_plsnr, when there is one.
     */
    protected void writeProgress( String message )
    {
        if (m_plsnr != null)
        {
            m_plsnr.update( message );
        }
    }

    /**
     * Returns the node on which dbua is launched for the database. A standalone server is a single
     * node, the local host.
     */
    protected String getStopDBNode( String dbName, Version dbVersion )
            throws NodeException, NotExistsException, SoftwareModuleException, UtilException
    {
        // Always the local host; dbName and dbVersion are only traced.
        String node = new Util().getLocalHostName();
        Trace.out( "database %s version %s runs on node %s", new Object[] { dbName, dbVersion, node } );
        return node;
    }

    /**
     * Reads one output line of the GH_SRVMHELPER admin helper into the text shown to the user:
     * the line without its tag. A line without the tag is shown as it is.
     */
    protected String parseOutput( String line )
    {
        // For example "OUTPUT: Upgrade done" gives "Upgrade done"; the tag counts only at the very
        // start of the line.
        return line.startsWith( OUTPUT_TAG ) ? line.substring( OUTPUT_TAG.length() ) : line;
    }

    /**
     * Processes the CompositeOperationException of a command that has no warning exit code. A
     * failure whose node result still holds output is reported as a warning showing that output;
     * one with no output throws errorKey.
     */
    void processCOEforDB( CompositeOperationException e,
                          MessageKey warningKey,
                          MessageKey errorKey,
                          String node,
                          String dbName,
                          String srcHome )
            throws SoftwareHomeException
    {
        Map<Object, NativeResult> errorMap = e.getResultMap();
        // The result map is keyed by node, so the node argument picks whose result decides the
        // outcome.
        NativeResult cr = errorMap.get( node );
        String[] output = cr.getResultString();
        // The exit code is only traced; whether output exists decides between warning and error.
        Trace.out( "exit code : %d", new Object[] { cr.getOSErrCode() } );

        // An empty but non-null array still counts as output and gives a warning with empty text.
        if (output != null)
        {
            String message = m_msgBndl.getMessage( warningKey, true, new Object[] { dbName, srcHome, String.join( "\n", output ) } );
            // The method then returns normally, without throwing.
            writeProgress( message );
        }
        else
        {
            Trace.out( "command failed on node %s with no output", new Object[] { node } );
            // The original exception stays as the cause, and dbName and srcHome fill the message.
            throw new SoftwareHomeException( e, errorKey, dbName, srcHome );
        }
    }
}
