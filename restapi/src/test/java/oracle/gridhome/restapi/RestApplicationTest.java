/*
 * Starts the service once for the class, with working copy property files in a temporary folder,
 * and reads its JSON over HTTP. Each test covers one case: a GI copy, a DB copy, a missing copy,
 * and a copy with an unknown image type. The tests check which fields each image type shows, that
 * missing mandatory fields read as empty, that optional ones are absent, and the fields of the 404
 * error body.
 */
package oracle.gridhome.restapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the started service against working copies kept in a temporary folder.
 */
public class RestApplicationTest
{
    @ClassRule
    public static TemporaryFolder s_dir = new TemporaryFolder();
    private static String s_base;

    @BeforeClass
    public static void start() throws IOException
    {
        // A GI copy without a cluster name, which then must show clusterName as "".
        write("wc1", "imageTypeName=ORACLEGISOFTWARE\nclusterNodes=n1,n2\nowner=grid\n"
              + "softwareHomePath=/u01/grid\ncomplete=true\n");
        // A DB copy without an oracle base, which then must show oracleBase as "".
        write("wc2", "imageTypeName=ORACLEDBSOFTWARE\nconfiguredDatabases=db1,db2\n");
        // The copy exists, but its image type is not stored anywhere.
        write("wc3", "imageTypeName=MYTYPE\n");
        // Set before the start, so the service reads working copies from this folder.
        System.setProperty("gridhome.workingcopy.dir", s_dir.getRoot().getPath());
        int port;
        // Binding port 0 picks a free port. The socket is closed at once so the server can bind
        // the port.
        try (ServerSocket socket = new ServerSocket(0))
        {
            port = socket.getLocalPort();
        }
        // Left running to the end of the test JVM: stopping waits out a fixed delay.
        RestApplication.start(port);
        // The trailing slash lets tests append just the working copy name.
        s_base = "http://localhost:" + port + "/workingcopies/";
    }

    private static void write(String name, String text) throws IOException
    {
        Files.write(new File(s_dir.getRoot(), name + ".properties").toPath(), text.getBytes());
    }

    private static Map<?, ?> get(String name, int status) throws IOException
    {
        HttpURLConnection conn = (HttpURLConnection) new URL(s_base + name).openConnection();
        assertEquals(status, conn.getResponseCode());
        assertEquals("application/json", conn.getContentType());
        // Error bodies must be read from getErrorStream, because getInputStream throws for 4xx
        // statuses.
        return new ObjectMapper().readValue(
                status == 200 ? conn.getInputStream() : conn.getErrorStream(), Map.class);
    }

    @Test
    public void giWorkingCopyShowsClusterFields() throws IOException
    {
        Map<?, ?> json = get("wc1", 200);
        assertEquals("wc1", json.get("workingCopyId"));
        assertEquals(Arrays.asList("n1", "n2"), json.get("clusterNodes"));
        assertEquals("", json.get("clusterName"));
        // complete=true arrives as a JSON boolean, not a string.
        assertEquals(true, json.get("complete"));
        assertFalse(json.containsKey("configuredDatabases"));
        assertFalse(json.containsKey("oracleBase"));
        // The self link is the base address plus the id.
        assertEquals(Arrays.asList(Map.of("rel", "self", "href", s_base + "wc1")),
                     json.get("links"));
    }

    @Test
    public void dbWorkingCopyShowsDatabaseFields() throws IOException
    {
        Map<?, ?> json = get("wc2", 200);
        assertEquals(Arrays.asList("db1", "db2"), json.get("configuredDatabases"));
        assertEquals("", json.get("oracleBase"));
        assertFalse(json.containsKey("clusterName"));
        assertFalse(json.containsKey("clusterNodes"));
    }

    @Test
    public void missingWorkingCopyIsJsonError() throws IOException
    {
        Map<?, ?> json = get("nosuch", 404);
        assertEquals("PRCG-1002", json.get("code"));
        assertEquals("Working copy nosuch does not exist", json.get("message"));
        // status is a JSON number and compares as an Integer.
        assertEquals(404, json.get("status"));
        assertEquals("/workingcopies/nosuch", json.get("errorPath"));
        assertEquals(s_base + "nosuch", json.get("instance"));
        assertEquals("https://docs.oracle.com/database/122/ERRMG/toc.htm", json.get("type"));
    }

    @Test
    public void unknownImageTypeIsJsonError() throws IOException
    {
        Map<?, ?> json = get("wc3", 404);
        // The lookup failure of the image type also becomes a 404, with the image type's own code.
        assertEquals("PRGR-1002", json.get("code"));
        assertEquals("Image type MYTYPE does not exist", json.get("message"));
    }
}
