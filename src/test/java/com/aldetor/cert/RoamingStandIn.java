/*
 * Starts an external server process from a Java source file and keeps it running until close is
 * called. It runs on a free local port with the test JVM's own java binary and only the
 * spongycastle entries of the test class path. The constructor blocks until the child prints a
 * line containing "listening" and echoes every earlier line. After that, a daemon thread keeps
 * copying the child's output with a prefix.
 */
package com.aldetor.cert;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs stubs/server/RoamingServer.java (TCP) on 127.0.0.1 with the spongycastle jars of the test
 * class path (the project root is the working directory, or PROJECT_ROOT).
 */
final class RoamingStandIn implements AutoCloseable {
    final int port;
    private final Process process;

    RoamingStandIn() throws Exception {
        // The working directory is tried first; the environment variable is only the fallback when
        // that file is missing.
        File src = new File(System.getProperty("user.dir"), "stubs/server/RoamingServer.java");
        if (!src.isFile()) src = new File(System.getenv("PROJECT_ROOT"), "stubs/server/RoamingServer.java");
        // Port 0 lets the system pick a free port; the socket is closed at the end of the try so
        // the child can bind that same number.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        StringBuilder cp = new StringBuilder();
        // Entries are kept only if their path contains "spongycastle"; the separator is added
        // before every kept entry but the first, so two matches give "a:b" on Unix.
        for (String e : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (e.contains("spongycastle")) cp.append(cp.length() > 0 ? File.pathSeparator : "").append(e);
        }
        // The source file path is passed straight to java, which compiles and runs it, followed by
        // the port and the "tcp" argument.
        List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp", cp.toString(),
                src.getPath(), String.valueOf(port), "tcp"));
        // Standard error is merged into standard output so the single reader below sees every
        // line, including the readiness line.
        process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        while ((line = out.readLine()) != null && !line.contains("listening")) System.out.println(line);
        // A null line means the child's output ended before it ever printed "listening", i.e. the
        // process exited, so construction fails instead of returning a dead port.
        if (line == null) throw new IllegalStateException("RoamingServer did not start");
        // Draining keeps the child from blocking on a full output pipe; the thread is a daemon so
        // it never holds the test JVM open.
        Thread drain = new Thread(() -> out.lines().forEach(l -> System.out.println("RoamingServer: " + l)));
        drain.setDaemon(true);
        drain.start();
    }

    @Override
    public void close() {
        // Only asks the process to terminate and does not wait for it to exit.
        process.destroy();
    }
}
