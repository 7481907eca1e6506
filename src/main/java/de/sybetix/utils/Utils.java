package de.sybetix.utils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Hosts a collection of useful static functions.
 * 
 */
public class Utils {

  //---- constants -------------------------------------------------------

  /** The global time format. */
  public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy.MM.dd HH:mm");

  //---- inner classes ---------------------------------------------------

  /** A file filter testing the files against a regular expression. */
  static class CpFileFilter implements FileFilter {
    /** The pattern. */
    Matcher m = null;

    /** The common prefix to remove from all paths. */
    String prefix = null;

    /**
     * Constructor.
     * @param m The matcher.
     * @param prefix The common prefix to remove from all paths.
     */
    public CpFileFilter(Matcher m, String prefix) {
      this.m = m;
      this.prefix = prefix;
    }

    /* (non-Javadoc)
     * @see java.io.FileFilter#accept(java.io.File)
     */
    public boolean accept(File f) {
      // Directories always pass so fillFiles can walk into them. Plain files are matched on their
      // path with the prefix removed, so "/cp/a/b.txt" with prefix "/cp/" is tested as "a/b.txt".
      return (f.isDirectory() || m.matches(removePrefix(f.getAbsolutePath(), prefix)));
    }
  }

  /** A file filter testing the files against a regular expression. */
  static class FullFileFilter implements FilenameFilter {
    /** The pattern. */
    String pattern = null;

    /**
     * Constructor.
     * @param pattern The search pattern.
     */
    public FullFileFilter(String pattern) {
      this.pattern = pattern;
    }

    /* (non-Javadoc)
     * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
     */
    public boolean accept(File f, String name) {
      // String.matches needs the whole name to match the pattern, not just a part of it.
      return name.matches(pattern);
    }
  }

  //---- static functions ------------------------------------------------

  /**
   * Constructor.
   *
   */
  private Utils() {
  }

  /**
   * Returns the configuration directory.
   * @return The configuration directory.
   */
  public static String getConfDirectory() {
    // Built from the user.home system property, so "/home/u" gives "/home/u/.sybetix".
    return getHomeDirectory() + "/.sybetix";
  }

  /**
   * Returns the name of the given class object without package name.
   * @param o The given object.
   * @return The short class name.
   */
  public static String getName(Object o) {
    String name = o.getClass().getName();
    int index = name.lastIndexOf('.');
    // A class without a package has no dot and is returned unchanged. Nested classes keep their
    // "$" part, as in "Outer$Inner".
    return (index != -1 ? name.substring(index + 1) : name);
  }

  /**
   * Splits the given path into directory name and file name.
   * @param fullname The full path name.
   * @return The splitted elements [dirname, filename].
   */
  public static String[] splitFilename(String fullname) {
    // Without any separator the directory defaults to "." and the whole string is the file name.
    String[] dirfilename = {".", fullname};
    // A forward slash wins. A backslash is only looked for when the name has no slash at all, so
    // "a\\b/c" splits into "a\\b" and "c".
    int index = fullname.lastIndexOf('/');
    if (index < 0) {
      index = fullname.lastIndexOf('\\');
    }
    if (index >= 0) {
      // "/tmp/x.txt" gives ["/tmp", "x.txt"] and "/x" gives ["", "x"]. A trailing separator gives
      // an empty file name.
      dirfilename[0] = fullname.substring(0, index);
      dirfilename[1] = fullname.substring(index + 1);
    }
    return dirfilename;
  }

  /**
   * Returns the filename part of the given resource.
   * @param r The resource object.
   * @return The filename part.
   */
  public static String getFilename(Source r) {
    return getFilename(r.getLocation());
  }

  /**
   * Returns the filename part without any pre-path elements.
   * @param fullname The full name.
   * @return The filename part.
   */
  public static String getFilename(String fullname) {
    return splitFilename(fullname)[1];
  }

  /**
   * Returns the file suffix (the string after the last point in the
   * name) or null if there is none.
   * @param filename The file name.
   * @return The suffix string.
   */
  public static String getSuffix(String filename) {
    // The last dot counts, so "a.tar.gz" gives "gz". A name ending in a dot gives "" rather than
    // null.
    int index = filename.lastIndexOf(".");
    return (index >= 0 ? filename.substring(index + 1) : null);
  }

  /**
   * Checks if the suffix of the given filename is one of the strings
   * in the given array.
   * @param filename The filename.
   * @param suffixes The array with all allowed suffices.
   * @return <code>true</code> if one matches.
   */
  public static boolean checkSuffixes(String filename, String[] suffixes) {
    // A null suffix means there is no dot, which never matches. The comparison is case-sensitive.
    String suffix = getSuffix(filename);
    if (suffix != null) {
      for (String s : suffixes) {
        if (s.equals(suffix)) {
          return true;
        }
      }
      return false;
    }
    return false;
  }

  /**
   * Return all filenames matching the given full filter path. The
   * filter may contain an asterisk matching any sequence of
   * characters.
   * @param fullname The file path with directory and filter.
   * @return The list of filenames (including their directories).
   */
  public static String[] getFullFilenames(String fullname) {
    // -) split filename parts
    // -) use list of files to iterate over all files to test for
    //    exact name
    String[] parts = splitFilename(fullname);
    // Turns the glob into a regular expression. Dots are escaped first so the dots added by ".*"
    // are not escaped again: "*.txt" becomes ".*\.txt". Other regex characters pass through as
    // they are.
    parts[1] = parts[1].replace(".", "\\.").replace("*", ".*");
    // list returns null when the directory does not exist or cannot be read. That case maps to an
    // empty array below.
    String[] filenames = new File(parts[0]).list(new FullFileFilter(parts[1]));
    if (filenames == null) {
      return new String[0];
    }
    for (int i=0;i<filenames.length;i++) {
      // Joined with "/" whatever the platform separator is.
      filenames[i] = parts[0] + "/" + filenames[i];
    }
    return filenames;
  }

  /**
   * Returns the contents of the given resource if present in the
   * classpath.
   * @param filename The filename of the requested resource.
   * @return The byte array or <code>null</code> if not present.
   * @throws SybetixException If something goes wrong.
   */
  public static byte[] getClassPathContent(String filename) throws SybetixException {
    try {
      // Classpath elements are searched in order, and the first hit wins.
      List<String> cpelems = getClassPathElements();
      for (int i=0;i<cpelems.size();i++) {
        String cpelem = cpelems.get(i);
        File file = new File(cpelem);
        if (file.exists()) {
          if (file.isFile()) {
            // Only plain files ending in ".jar" are opened. Other plain files are skipped.
            if (file.getName().endsWith(".jar")) {
              JarFile jfile = new JarFile(file);
              try {
                Enumeration<JarEntry> entries = jfile.entries();
                while (entries.hasMoreElements()) {
                  JarEntry entry = entries.nextElement();
                  // Jar entry names use "/" and have no leading slash, so filename must be given
                  // in that form to match.
                  if (filename.equals(entry.getName())) {
                    InputStream in = jfile.getInputStream(entry);
                    // The entry is read here, before the finally block closes the jar.
                    return read(in, (int) entry.getSize());
                  }
                }
              } finally {
                jfile.close();
              }
            }
          } else if (file.isDirectory()) {
            // In a directory element the resource is looked up directly by path instead of by
            // scanning.
            file = new File(cpelem + File.separatorChar + filename);
            if (file.isFile()) {
              FileInputStream in = new FileInputStream(file);
              return read(in, (int) in.getChannel().size());
            }
          }
        }
      }
      return null;
    } catch (Exception e) {
      // Any failure, including one while opening a jar, is wrapped with the requested name.
      throw SybetixException.convert(e).addMessage("Cannot read file '" + filename + "' in classpath!");
    }
  }

  /**
   * Returns the list of classpath elements (as full paths).
   * @return  The list of classpath entries.
   */
  public static ArrayList<String> getClassPathElements() {
    ArrayList<String> elems = new ArrayList<String>();
    // Split on the platform path separator. StringTokenizer drops empty elements.
    StringTokenizer tok = new StringTokenizer(System.getProperty("java.class.path"), File.pathSeparator);
    while (tok.hasMoreTokens()) {
      elems.add(tok.nextToken());
    }
    return elems;
  }

  /**
   * Returns the list of all files matching the given matcher in the
   * classpath elements.
   * @param m The matcher to use.
   * @return The array of files relative to the classpath element with contain the file.
   * @throws SybetixException If something goes wrong.
   */
  public static String[] getClassPathFiles(Matcher m) throws SybetixException {
    try {
      // A set, so a file present in several elements is reported once.
      HashSet<String> filenames = new HashSet<String>();
      List<String> cpelems = getClassPathElements();
      for (int i=0;i<cpelems.size();i++) {
        // Made absolute so the prefix matches the absolute paths that fillFiles collects.
        String cpelem = new File(cpelems.get(i)).getAbsolutePath();
        File file = new File(cpelem);
        if (file.exists()) {
          if (file.isFile()) {
            if (file.getName().endsWith(".jar")) {
              JarFile jfile = new JarFile(file);
              try {
                Enumeration<JarEntry> entries = jfile.entries();
                while (entries.hasMoreElements()) {
                  JarEntry entry = entries.nextElement();
                  // Jar names are matched as stored. Directory files are matched relative to their
                  // element, so both sides use the same relative form.
                  if (m.matches(entry.getName())) {
                    filenames.add(entry.getName());
                  }
                }
              } finally {
                jfile.close();
              }
            }
          } else if (file.isDirectory()) {
            ArrayList<File> files = new ArrayList<File>();
            String prefix = cpelem + "/";
            fillFiles(file, m, prefix, files);
            for (File f : files) {
              filenames.add(removePrefix(f.getAbsolutePath(), prefix));
            }
          }
        }
      }
      String[] ss = filenames.toArray(new String[filenames.size()]);
      // Sorted so the result does not depend on classpath order or hash order.
      Arrays.sort(ss);
      return ss;
    } catch (Exception e) {
      throw SybetixException.convert(e).addMessage("Cannot find files for pattern '" + m + "' in classpath!");
    }
  }

  /**
   * Returns the home directory of the user.
   * @return The home directory.
   */
  public static String getHomeDirectory() {
    return System.getProperty("user.home");
  }

  /**
   * Returns the current time in the global date format. 
   * @return The formatted time.
   */
  public static String getCurrentTime() {
    // Formatted with the pattern "yyyy.MM.dd HH:mm" in the default time zone.
    return DATE_FORMAT.format(new Date(System.currentTimeMillis()));
  }

  /**
   * Returns <code>true</code> if the the given string is a valid
   * integer value.
   * @param s The string to check.
   * @return <code>true</code> if it is an integer.
   */
  public static boolean isInteger(String s) {
    try {
      // Any parse failure gives false. This includes null, the empty string and values outside the
      // int range. A leading "+" or "-" is accepted.
      Integer.parseInt(s);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Splits the given string s using the delimiters (characters) in
   * the delims string.
   * @param s The string to split.
   * @param delims The delimiters.
   * @param withDelims If <code>true</code> the tokens consting of delimiters are also used.
   * @return The string list.
   */
  public static String[] toArray(String s, String delims, boolean withDelims) {
    // Each delimiter character becomes its own one-character token. Runs of delimiters never yield
    // empty tokens. toArray("a, b", ", ", true) gives ["a", ",", " ", "b"], and with false it
    // gives ["a", "b"]. An empty string gives an empty array.
    ArrayList<String> a = new ArrayList<String>();
    int pos = 0;
    while (pos < s.length()) {
      while (pos < s.length() && delims.indexOf(s.charAt(pos)) >= 0) {
        if (withDelims) {
          a.add(s.substring(pos, pos + 1));
        }
        pos++;
      }
      int start = pos;
      while (pos < s.length() && delims.indexOf(s.charAt(pos)) < 0) {
        pos++;
      }
      if (pos > start) {
        a.add(s.substring(start, pos));
      }
    }
    return a.toArray(new String[a.size()]);
  }

  /**
   * Splits the given string s using the delimiters (characters) in
   * the delims string.
   * @param s The string to split.
   * @param delims The delimiters.
   * @return The string list.
   */
  public static String[] toArray(String s, String delims) {
    return toArray(s, delims, false);
  }

  /**
   * Splits the given string s using the delimiters (characters) in
   * the delims string.
   * @param s The string to split.
   * @return The string list.
   */
  public static String[] toArray(String s) {
    // Splits on space, tab and newline only. A carriage return stays inside the tokens.
    return toArray(s, " \t\n");
  }

  /**
   * Returns all files (one per line) stored in the given url.
   * @param url The URL to read from.
   * @return The array with filenames.
   */
  public static String[] getFiles(URL url) {
    try {
      LineReader reader = new LineReader(url);
      String line = null;
      ArrayList<String> lines = new ArrayList<String>();
      while ((line = reader.readLine()) != null) {
        lines.add(line);
      }
      return lines.toArray(new String[lines.size()]);
    } catch (Exception e) {
      // The failure is logged and an empty array is returned. Lines read before the failure are
      // dropped.
      Logger.error(String.format("Cannot read %s!", url.toString()));
      return new String[0];
    }
  }

  /**
   * Alphabetically sorts the elements and returns the array
   * reference.
   * @param os Array with elements to sort.
   * @return <code>os</code>.
   */
  public static Object[] sort(Object[] os) {
    // Sorts in place by natural ordering, so all elements must be mutually Comparable.
    Arrays.sort(os);
    return os;
  }

  //---- private functions -----------------------------------------------

  /**
   * Fills the given array with all files in this directory matching
   * the given matcher. It iterates over all directories.
   * @param file The file or directory to check.
   * @param m The matcher.
   * @param cpelem The classpath element.
   * @param files The list in which the files are collected.
   */
  private static void fillFiles(File file, Matcher m, String cpelem, ArrayList<File> files) {
    // A plain file is collected without a test. Files reached through listFiles have already
    // passed the matcher.
    if (file.isFile()) {
      files.add(file);
    } else if (file.isDirectory()) {
      // The filter lets every subdirectory through, so the walk reaches all levels.
      File[] fs = file.listFiles(new CpFileFilter(m, cpelem));
      for (int i=0;i<fs.length;i++) {
        fillFiles(fs[i], m, cpelem, files);
      }
    }
  }

  /**
   * Removes the given prefix of the given string if possible.
   * @param s The string to check.
   * @param prefix The prefix.
   * @return The result.
   */
  private static String removePrefix(String s, String prefix) {
    // s is returned unchanged when it does not start with the prefix.
    return (s.startsWith(prefix) ? s.substring(prefix.length()) : s);
  }

  /**
   * Reads the given number of bytes from the given input stream (and
   * closes it).
   * @param in The input stream to read.
   * @param count The number of bytes to read.
   * @return The read byte array or <code>null</code> on failure.
   */
  private static byte[] read(InputStream in, int count) {
    try {
      byte[] bytes = new byte[count];
      // The stream is closed here, so callers must not use it afterwards. Any exception gives
      // null.
      in.readNBytes(bytes, 0, count);
      in.close();
      return bytes;
    } catch (Exception e) {
      return null;
    }
  }

}
