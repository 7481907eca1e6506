/*
 * Runs tintcmd in a separate JVM through Programs.run and checks what it writes and prints. The
 * tests cover graph exports in three formats, a matrix built from the selection in a config file,
 * a RepeatMasker file fetched over HTTP through a local stub server used as proxy, the report of
 * missing parameters, and the help text. Each test builds its input with RmSample in a fresh
 * temporary directory. The printed output serves as the failure message of the assertions.
 */
package de.sybetix.appl.tint;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.sybetix.utils.Source;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** tintcmd, started as the README says. */
class CmdApplTest {

    @TempDir
    File dir;

    /**
     * Writes the nestings of all five types to sample.out in the temporary directory and returns
     * that file.
     */
    private File sample() throws Exception {
        return new RmSample().order(RmSample.TYPES).write(new File(dir, "sample.out"));
    }

    @Test
    void exportsTheGraphs() throws Exception {
        String in = sample().getPath();
        // Each row holds the -type letter, the output file name and the text the file must start
        // with, e.g. a PDF file begins with %PDF.
        String[][] outputs = { { "b", "bar.svg", "<?xml" }, { "c", "cum.pdf", "%PDF" }, { "d", "distr.eps", "%!PS" } };
        for (String[] o : outputs) {
            File out = new File(dir, o[1]);
            String printed = Programs.run(CmdAppl.class.getName(), "-in", in, "-out", out.getPath(), "-type", o[0],
                    "-size", "800x600", "-check", "SINE");
            // ISO-8859-1 maps every byte to one character, so binary PDF or EPS content reads as
            // text without decoding errors.
            assertTrue(Files.readString(out.toPath(), java.nio.charset.StandardCharsets.ISO_8859_1).startsWith(o[2]), printed);
        }
    }

    @Test
    void savesTheMatrixOfTheSelectionOfItsConfigFile() throws Exception {
        File out = new File(dir, "matrix.txt");
        File conf = new File(dir, "cmd.conf");
        // The [Transposon Selection] section lists L2, MIR and AluY in that order, and the saved
        // matrix must hold exactly these names in this order.
        Files.writeString(conf.toPath(), String.format("[Parameters]\nin=%s\nout=%s\ntype=m\nsize=800x600\ncheck=SINE\n"
                + "[Transposon Selection]\nL2\nMIR\nAluY\n", sample().getPath(), out.getPath()));
        String printed = Programs.run(CmdAppl.class.getName(), "-conf", conf.getPath());
        TinTValues v = TinTValues.load(new Source(out.getPath()));
        assertArrayEquals(new String[] { "L2", "MIR", "AluY" }, v.names, printed);
    }

    @Test
    void loadsTheRmFileByItsUrl() throws Exception {
        StubServer server = new StubServer();
        try {
            File out = new File(dir, "remote.txt");
            String[] settings = server.settings();
            // The proxy settings come before the main class, so Programs passes them as JVM
            // options and the HTTP request for the URL goes to the stub server.
            String printed = Programs.run(settings[0], settings[1], CmdAppl.class.getName(), "-in",
                    "http://www.tint-tools.example/tools/tint/download/rm/sample.out", "-out", out.getPath(), "-type", "m",
                    "-size", "800x600", "-check", "SINE");
            assertEquals(5, TinTValues.load(new Source(out.getPath())).dim, printed);
        } finally {
            // Stopping in finally ends the server process even when the run or an assertion fails.
            server.stop();
        }
    }

    @Test
    void reportsMissingParameters() throws Exception {
        // Out, size and check are missing and x is given as the type, so all four must appear in
        // the message.
        String printed = Programs.run(CmdAppl.class.getName(), "-in", "x.out", "-type", "x");
        assertTrue(printed.contains("Invalid out, type, size, check"), printed);
    }

    @Test
    void printsItsHelp() throws Exception {
        assertTrue(Programs.run(CmdAppl.class.getName(), "-help").startsWith("tintcmd - "));

        // a long help text, compressed in a jar before the others
        StringBuilder help = new StringBuilder();
        // The fixed seed makes the text the same on every run, and hex lines are appended until it
        // holds at least a million characters.
        Random random = new Random(1);
        while (help.length() < 1000000) {
            help.append(Long.toHexString(random.nextLong())).append('\n');
        }
        File jar = new File(dir, "help.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            out.putNextEntry(new JarEntry("help/tintcmd.help"));
            out.write(help.toString().getBytes(StandardCharsets.US_ASCII));
        }
        String classpath = System.getProperty("java.class.path");
        // Programs.run passes java.class.path to the child JVM, so putting the jar first makes its
        // help/tintcmd.help the one found before any other copy on the class path.
        System.setProperty("java.class.path", jar.getPath() + File.pathSeparator + classpath);
        try {
            // The whole text must come back unchanged, followed by one newline.
            assertEquals(help + "\n", Programs.run(CmdAppl.class.getName(), "-help"));
        } finally {
            // The property is restored in finally so that later tests start their programs with
            // the normal class path.
            System.setProperty("java.class.path", classpath);
        }
    }
}
