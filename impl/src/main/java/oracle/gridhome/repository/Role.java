package oracle.gridhome.repository;

/**
 * A role that a job is run under.
 */
public interface Role
{
}
