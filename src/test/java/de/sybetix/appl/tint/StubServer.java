package de.sybetix.appl.tint;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/** Starts the stand-in server of stubs/ on a free port, as the README does. */
class StubServer {

    final Process process;
    final int port;

    StubServer() throws Exception {
        // Port 0 lets the server take a free port, which it prints as the last word of its first
        // line.
        process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/TinTServer.java", "0", "stubs/www").redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        port = Integer.parseInt(line.substring(line.lastIndexOf(' ') + 1));
    }

    /** The JVM settings that lead the programs to this server. */
    String[] settings() {
        // The programs reach the server as an HTTP proxy, so the fixed host names they use need no
        // change.
        return new String[] { "-Dhttp.proxyHost=localhost", "-Dhttp.proxyPort=" + port };
    }

    void stop() {
        process.destroy();
    }
}
