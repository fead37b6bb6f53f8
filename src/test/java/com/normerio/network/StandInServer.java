package com.normerio.network;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;

/** Starts a stand-in from stubs/server (java stubs/server/Name.java PORT) on 127.0.0.1 for a test. */
public final class StandInServer implements AutoCloseable {
    public final int port;
    private final Process process;

    private StandInServer(int port, Process process) {
        this.port = port;
        this.process = process;
    }

    public static StandInServer start(String name) throws Exception {
        File src = find("stubs/server/" + name + ".java");
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process p = new ProcessBuilder(java, src.getPath(), String.valueOf(port)).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
        String line = out.readLine();
        if (line == null || !line.contains("listening")) {
            p.destroy();
            throw new IllegalStateException(name + " did not start: " + line);
        }
        Thread drain = new Thread(() -> {
            try {
                while (out.readLine() != null) ;
            } catch (Exception ignored) {
            }
        });
        drain.setDaemon(true);
        drain.start();
        return new StandInServer(port, p);
    }

    /** Looks upward from the working directory, then under $PROJECT_ROOT. */
    private static File find(String rel) {
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
            if (new File(d, rel).isFile()) return new File(d, rel);
        }
        String root = System.getenv("PROJECT_ROOT");
        if (root != null && new File(root, rel).isFile()) return new File(root, rel);
        throw new IllegalStateException(rel + " not found (run from the project root or set PROJECT_ROOT)");
    }

    @Override
    public void close() {
        process.destroy();
    }
}
