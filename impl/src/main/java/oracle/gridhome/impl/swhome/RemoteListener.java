/*
 * Adapts the per-node progress callback of remote execution to the single-argument
 * ProgressListener.
 */
package oracle.gridhome.impl.swhome;

import oracle.cluster.common.ProgressListener;
import oracle.cluster.remote.NodeProgressListener;

/**
 * Hands the output of a remote command, line by line, to a ProgressListener.
 */
public class RemoteListener implements NodeProgressListener
{
    /**
     * May be null, and then the output is dropped.
     */
    private ProgressListener m_plsnr;

    public RemoteListener( ProgressListener plsnr )
    {
        m_plsnr = plsnr;
    }

    @Override
    public void update( String node, String message )
    {
        // The node name is dropped, so output from several nodes reaches the listener without
        // saying which node wrote it.
        if (m_plsnr != null)
        {
            m_plsnr.update( message );
        }
    }
}
