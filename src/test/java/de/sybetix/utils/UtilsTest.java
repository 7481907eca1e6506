/*
 * Checks three helpers: operator precedence in Calculator, end-anchored wildcard matching in
 * Matcher, and Utils.getClassPathFiles on a relative class path directory.
 */
package de.sybetix.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The calculator, the wildcard matcher and the class path search of the utils. */
class UtilsTest {

    @Test
    void evaluatesOperatorsByPrecedenceFromLeftToRight() throws Exception {
        // The subclass adds no operators of its own, so only the built-in arithmetic is used.
        Calculator calculator = new Calculator() {
            public boolean isOp(String token) {
                return false;
            }

            public double eval(String op, String[] args) {
                return Double.NaN;
            }
        };
        // 2*3 is evaluated first, then 8-6=2 and 2+1=3. Grouping the right side first would give
        // 8-7=1 instead.
        assertEquals(3, calculator.eval("8-2*3+1"));
    }

    @Test
    void matchesWildcardsUpToTheEndOfTheString() {
        // The dot stands for one character and the match must reach the end of the string, so "a."
        // accepts ab but not abc.
        assertFalse(new Matcher("a.").matches("abc"));
        assertTrue(new Matcher("a.").matches("ab"));
        assertTrue(new Matcher("*ab").matches("abab"));
        assertFalse(new Matcher("*ab").matches("abc"));
    }

    @Test
    void findsFilesOfARelativeClassPathDirectory() throws Exception {
        String classpath = System.getProperty("java.class.path");
        // This directory is relative and is resolved from the working directory. The real class
        // path is restored in finally.
        System.setProperty("java.class.path", "target/classes");
        try {
            String[] files = Utils.getClassPathFiles(new Matcher("help/*.help"));
            // assertArrayEquals also checks the order of the four names.
            assertArrayEquals(new String[] { "help/nucex.help", "help/sequence.help", "help/tint.help", "help/tintcmd.help" }, files);
        } finally {
            System.setProperty("java.class.path", classpath);
        }
    }
}
