/*
 * Launches a Java source program found under stubs/server as a child JVM on a free local port, and
 * returns a handle whose close kills it. start picks the port, builds the java command (with an
 * optional class path taken from the jars of given classes), then echoes the child's output until
 * a line containing "listening" shows it is ready. After that a daemon thread keeps reading and
 * echoing the rest. find locates the source file from the working directory upward, or under
 * PROJECT_ROOT.
 */
package com.aldetor.app.security;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Starts a stand-in from stubs/server (java -cp LIBS stubs/server/Name.java PORT ARGS) on 127.0.0.1. */
public final class StandIn implements AutoCloseable {
    public final int port;
    private final Process process;

    private StandIn(int port, Process process) {
        this.port = port;
        this.process = process;
    }

    /** libs: classes whose jars the stand-in needs on its class path. */
    public static StandIn start(String name, Class<?>[] libs, String... args) throws Exception {
        File src = find("stubs/server/" + name + ".java");
        int port;
        // Binding port 0 lets the OS pick a free port; the socket closes at the end of the try, so
        // the child can bind the same number.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        List<String> cmd = new ArrayList<>();
        // Runs the child on the same JVM installation that runs the tests.
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        if (libs.length > 0) {
            StringBuilder cp = new StringBuilder();
            for (Class<?> c : libs) {
                if (cp.length() > 0) cp.append(File.pathSeparator);
                // Each class's code source location, a jar or a class directory, becomes one class
                // path entry; entries are joined with the platform separator, e.g. a.jar:b.jar.
                cp.append(new File(c.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath());
            }
            cmd.add("-cp");
            cmd.add(cp.toString());
        }
        // The .java path is launched directly, followed by the port and any extra arguments, e.g.
        // java -cp a.jar AppRegistServer.java 51234.
        cmd.add(src.getPath());
        cmd.add(String.valueOf(port));
        cmd.addAll(Arrays.asList(args));
        // stderr is merged into stdout, so one reader sees both and startup errors are echoed too.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
        String line;
        // Blocks with no timeout until a line containing "listening" arrives; earlier lines are
        // printed with the name as prefix.
        while ((line = out.readLine()) != null && !line.contains("listening")) {
            System.out.println(name + ": " + line);
        }
        // A null line means the stream ended before the ready line, i.e. the child exited; it is
        // destroyed and start fails.
        if (line == null) {
            p.destroy();
            throw new IllegalStateException(name + " did not start");
        }
        // Keeps reading after startup so the child's later output is still shown; daemon so it
        // never keeps the test JVM alive.
        Thread drain = new Thread(() -> {
            try {
                String l;
                while ((l = out.readLine()) != null) System.out.println(name + ": " + l);
            } catch (Exception ignored) {
            }
        });
        drain.setDaemon(true);
        drain.start();
        return new StandIn(port, p);
    }

    /** The spongycastle jars (prov, core, bcpkix). */
    public static Class<?>[] spongycastle() {
        // One class from each of the three jars, so passing this to start puts all three on the
        // child's class path.
        return new Class<?>[] {org.spongycastle.jce.provider.BouncyCastleProvider.class,
                org.spongycastle.asn1.ASN1Object.class, org.spongycastle.cert.X509CertificateHolder.class};
    }

    private static File find(String rel) {
        // Walks from the working directory up to the filesystem root; the first ancestor that
        // holds rel wins, before PROJECT_ROOT is tried.
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
            if (new File(d, rel).isFile()) return new File(d, rel);
        }
        String root = System.getenv("PROJECT_ROOT");
        if (root != null && new File(root, rel).isFile()) return new File(root, rel);
        throw new IllegalStateException(rel + " not found (run from the project root or set PROJECT_ROOT)");
    }

    @Override
    public void close() {
        // Requests termination without waiting for the process to exit.
        process.destroy();
    }
}
