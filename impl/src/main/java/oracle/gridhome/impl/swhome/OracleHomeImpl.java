/*
 * Holds the two pieces of state shared by the software home classes, a progress listener and a
 * home path, which subclasses read directly; the constructors set any combination of the two.
 */
package oracle.gridhome.impl.swhome;

import oracle.cluster.common.ProgressListener;

/**
 * Base of the software homes: the home's path and the listener of its operations, each null when
 * not given.
 */
public class OracleHomeImpl
{
    /**
     * Subclasses must check this for null before use, as OracleDBHomeImpl.writeProgress does.
     */
    protected ProgressListener m_plsnr = null;
    protected String m_homePath = null;

    public OracleHomeImpl()
    {
    }

    /**
     * @param plsnr A ProgressListener object that monitors the process of oracle home operations
     */
    public OracleHomeImpl( ProgressListener plsnr )
    {
        m_plsnr = plsnr;
    }

    /**
     * @param plsnr A ProgressListener object that monitors the process of oracle home operations
     * @param homePath Oracle homes absolute path
     */
    public OracleHomeImpl( ProgressListener plsnr, String homePath )
    {
        m_plsnr = plsnr;
        m_homePath = homePath;
    }

    /**
     * @param homePath Oracle homes absolute path
     */
    public OracleHomeImpl( String homePath )
    {
        m_homePath = homePath;
    }
}
