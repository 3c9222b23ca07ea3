/*
 * Runs one admin-helper operation for a user on several nodes and turns the per-node results into
 * listener output, exceptions or a returned map. Both submit forms call AdminHelper.run once and
 * end with checkWarning, so a warning on any node always ends in AdminHelperWarningException. They
 * differ in how a failure surfaces: as a thrown AdminHelperException, or as a FAILURE status left
 * in the returned map.
 */
package oracle.gridhome.impl.common;

import java.util.List;
import java.util.Map;

import oracle.cluster.adminhelper.AdminHelper;
import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.adminhelper.AdminHelperWarningException;
import oracle.cluster.adminhelper.AdminResult;
import oracle.cluster.common.ProgressListener;
import oracle.ops.mgmt.trace.Trace;

/**
 * Submits an admin-helper operation, which runs with the privileges that the user lacks, on a
 * list of nodes.
 */
public class SuperUserCmd
{
    public SuperUserCmd()
    {
    }

    /**
     * Runs the operation and hands its output lines to plsnr, when there is one.
     *
     * @throws AdminHelperWarningException when the operation ends with a warning on some node
     * @throws AdminHelperException when it fails on some node; the message is that node's output
     */
    public void submit( String user, List<String> nodes, String helperOp, String[] args, ProgressListener plsnr )
            throws AdminHelperException
    {
        Map<String, AdminResult> results = new AdminHelper().run( user, nodes, helperOp, args );
        // Nodes are visited in the map's iteration order, and a failing node stops the loop, so
        // the nodes after it neither reach plsnr nor get checked for warnings.
        for (AdminResult result : results.values())
        {
            if (plsnr != null)
            {
                result.getOutput().forEach( plsnr::update );
            }
            if (result.getStatus() == AdminResult.Status.FAILURE)
            {
                // The node's output lines become the message, joined by newlines; lines "a" and
                // "b" give "a\nb".
                throw new AdminHelperException( String.join( "\n", result.getOutput() ) );
            }
        }
        // Reached only when no node failed, so a failure always wins over a warning on another
        // node.
        checkWarning( helperOp, results );
    }

    /**
     * Runs the operation. A failure comes back in the node's result.
     *
     * @return the result of each node, keyed by node name
     * @throws AdminHelperWarningException when the operation ends with a warning on some node
     */
    public Map<String, AdminResult> submit( String user, List<String> nodes, String helperOp, String[] args )
            throws AdminHelperWarningException
    {
        Map<String, AdminResult> results = new AdminHelper().run( user, nodes, helperOp, args );
        // Unlike the listener form, FAILURE statuses pass through untouched, and callers must
        // inspect each AdminResult themselves.
        checkWarning( helperOp, results );
        return results;
    }

    /**
     * Throws the warning of the first node that ended with one, holding that node's output.
     */
    private void checkWarning( String helperOp, Map<String, AdminResult> results )
            throws AdminHelperWarningException
    {
        for (Map.Entry<String, AdminResult> entry : results.entrySet())
        {
            // Only the first WARNING found in iteration order is traced and thrown; later ones are
            // not reported.
            if (entry.getValue().getStatus() == AdminResult.Status.WARNING)
            {
                Trace.out( "%s ended with a warning on node %s", new Object[] { helperOp, entry.getKey() } );
                throw new AdminHelperWarningException( String.join( "\n", entry.getValue().getOutput() ) );
            }
        }
    }
}
