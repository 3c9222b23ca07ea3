/*
 * Stand-in for the cluster framework's constants: paths within a home.
 */
package oracle.ops.mgmt.cluster;

import java.io.File;

public interface Constants
{
  String FILE_SEPARATOR = File.separator;

  /** The perl of a home, relative to the home. */
  String PERL = "perl" + FILE_SEPARATOR + "bin" + FILE_SEPARATOR + "perl";
}
