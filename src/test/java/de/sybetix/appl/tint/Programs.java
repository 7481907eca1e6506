package de.sybetix.appl.tint;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Runs a program of this project in a JVM of its own, as its README start command does. */
class Programs {

    /** The home directory of the programs started by the tests. */
    static final File HOME = new File(System.getProperty("user.home"));

    /**
     * Runs the main class with the arguments and returns what it printed.
     * JVM settings (-D...) come before the main class.
     */
    static String run(String... args) throws Exception {
        // Created first, so the program finds the home directory that the tests hand it as
        // user.home.
        HOME.mkdirs();
        List<String> command = new ArrayList<String>();
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        // Passes on the test JVM's user.home, so a -Duser.home given to the tests also reaches the
        // program.
        command.add("-Duser.home=" + HOME.getPath());
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        // The arguments follow the class path, so -D settings come before the main class and reach
        // the JVM, not the program.
        command.addAll(Arrays.asList(args));
        File output = File.createTempFile("program", ".out");
        output.deleteOnExit();
        // Output goes to a file instead of a pipe, so a program that prints a lot cannot block on
        // a full pipe before waitFor returns.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(output).start();
        assertTrue(process.waitFor(120, TimeUnit.SECONDS), "program did not stop");
        return Files.readString(output.toPath(), StandardCharsets.UTF_8);
    }
}
