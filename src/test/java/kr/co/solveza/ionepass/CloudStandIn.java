package kr.co.solveza.ionepass;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

/**
 * Runs a stand-in server of stubs/server as its own process on a free port: the cloud API
 * (CloudApi.java, with a data file written by the test, and the app pointed at it) or the FIDO
 * gateway (FidoGateway.java, on the test's class path).
 */
public class CloudStandIn implements AutoCloseable {
    public final int port;
    public final Process process;

    public CloudStandIn(String data) throws Exception {
        this("CloudApi.java", data);
        // The URL is set only after the server accepts connections; close() clears it again.
        System.setProperty("ionepass.cloud.url", "http://127.0.0.1:" + port + "/api/");
    }

    /** The FIDO gateway stand-in; its address is url(). */
    public static CloudStandIn gateway() throws Exception {
        return new CloudStandIn("FidoGateway.java", null);
    }

    public String url() {
        return "http://127.0.0.1:" + port;
    }

    private CloudStandIn(String server, String data) throws Exception {
        File root = projectRoot();
        // Binding to port 0 lets the OS pick a free port; the socket is closed so the child
        // process can bind that port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        ProcessBuilder pb;
        if (data != null) {
            // The data file is deleted when the test JVM exits.
            File dataFile = File.createTempFile("cloud", ".customers");
            dataFile.deleteOnExit();
            Files.write(dataFile.toPath(), data.getBytes(StandardCharsets.UTF_8));
            // java runs the single .java file directly from source; the gateway is given the test
            // class path, while the cloud server gets only its port and data file.
            pb = new ProcessBuilder(java, new File(root, "stubs/server/" + server).getPath(), String.valueOf(port), dataFile.getPath());
        } else {
            pb = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                    new File(root, "stubs/server/" + server).getPath(), String.valueOf(port));
        }
        // Output is discarded so that a full pipe cannot block the child process.
        process = pb.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Polls every 100 ms for up to 60 s until a connection succeeds, and fails at once if the
        // process has died.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                break;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end || !process.isAlive()) throw new IllegalStateException(server + " did not start");
                Thread.sleep(100);
            }
        }
    }

    /** The project directory, from the manifest path the build hands to Robolectric. */
    public static File projectRoot() throws Exception {
        Properties p = new Properties();
        try (InputStream in = CloudStandIn.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties")) {
            p.load(in);
        }
        // Goes three directories up from the merged manifest to reach the project directory.
        return new File(p.getProperty("android_merged_manifest")).getAbsoluteFile().getParentFile().getParentFile().getParentFile();
    }

    @Override
    public void close() {
        process.destroy();
        System.clearProperty("ionepass.cloud.url");
    }
}
