/*
 * Starts the window program once, routes its HTTP requests through a local StubServer, and drives
 * it through its menus, dialogs and buttons as a user would. The tests share one frame, its data
 * tabs and the list of logged messages, and run in the fixed @Order sequence because each relies
 * on what earlier ones loaded: the history, the calculated values, the merge groups and the
 * colours. The helpers locate components by type or text, click on the Swing event thread with
 * invokeAndWait, and poll with waitFor until asynchronous work shows up.
 */
package de.sybetix.appl.tint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import de.sybetix.ui.ColorMapDialog;
import de.sybetix.ui.ColorSelector;
import de.sybetix.ui.FileSelectorDialog;
import de.sybetix.ui.InputDialog;
import de.sybetix.ui.IntegerTextField;
import de.sybetix.ui.PartitionPanel;
import de.sybetix.ui.ValueList;
import de.sybetix.ui.graph.GraphElem;
import de.sybetix.ui.graph.HorizBarElem;
import de.sybetix.utils.Logger;
import de.sybetix.utils.Source;
import de.sybetix.utils.Utils;
import de.sybetix.utils.ValueRange;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollBar;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** The menu functions of the window program, started with the stand-in server and driven through its menus. */
@TestMethodOrder(OrderAnnotation.class)
class ApplTest {

    /**
     * Base address the server answers for; remote files are requested below it.
     */
    static final String SERVER = "http://www.tint-tools.example/tools/tint/download";

    static StubServer server;
    static JFrame frame;
    static JTabbedPane data;
    /**
     * Synchronized because the logger listener may add messages on other threads while message()
     * reads the list from the test thread.
     */
    static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    @TempDir
    static File dir;

    @BeforeAll
    static void start() throws Exception {
        server = new StubServer();
        // Sends every HTTP request of the program through the local server's port, so remote menu
        // items read its files.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", Integer.toString(server.port));
        // The configuration directory must exist before the program writes its history or settings
        // there.
        new File(Utils.getConfDirectory()).mkdirs();
        new Appl(new String[0]).run();
        // Registered only after startup, so messages logged while the program starts are not
        // recorded.
        Logger.addListener(e -> messages.add(e.getMessage()));
        for (java.awt.Frame f : java.awt.Frame.getFrames()) {
            if ("Iob - TinT".equals(f.getTitle())) {
                frame = (JFrame) f;
            }
        }
        // The first tabbed pane inside the frame holds the result tabs; later tests cast it to
        // Appl.Data to reach the calculated values.
        data = find(frame, JTabbedPane.class);
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    // ---- helpers ------------------------------------------------

    static <T> T waitFor(Supplier<T> supplier, String what) throws Exception {
        // Polls up to 300 times at 100 ms, about 30 seconds in all; null and Boolean.FALSE both
        // count as not ready, so a condition lambda and a lookup lambda can share this helper.
        for (int i = 0; i < 300; i++) {
            T t = supplier.get();
            if (t != null && !Boolean.FALSE.equals(t)) {
                return t;
            }
            Thread.sleep(100);
        }
        // fail always throws, so its return value is never used.
        return fail("Timeout: " + what);
    }

    /**
     * Depth-first search returning the first component of the type, descending into every
     * container before trying later siblings.
     */
    static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T t = find((Container) child, type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static void menu(String text) throws Exception {
        for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++) {
            JMenu menu = frame.getJMenuBar().getMenu(m);
            // Only items directly inside top-level menus are searched; getItem gives null for
            // separators, which the null check skips.
            for (int i = 0; menu != null && i < menu.getItemCount(); i++) {
                JMenuItem item = menu.getItem(i);
                if (item != null && text.equals(item.getText())) {
                    SwingUtilities.invokeAndWait(item::doClick);
                    return;
                }
            }
        }
        fail("No menu item " + text);
    }

    @SuppressWarnings("unchecked")
    static <T extends Dialog> T dialog(String title) throws Exception {
        // Returns the first showing dialog with the exact title, waiting until one appears.
        return (T) waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) {
                    return w;
                }
            }
            return null;
        }, "dialog " + title);
    }

    static void click(Container c, String text) throws Exception {
        // The first button in component order with the exact text wins.
        for (AbstractButton b : collect(c, AbstractButton.class, new ArrayList<AbstractButton>())) {
            if (text.equals(b.getText())) {
                SwingUtilities.invokeAndWait(b::doClick);
                return;
            }
        }
        fail("No button " + text);
    }

    /**
     * Components that match are not searched further, so buttons nested inside a matching button
     * are not collected.
     */
    static <T> List<T> collect(Container c, Class<T> type, List<T> found) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            } else if (child instanceof Container) {
                collect((Container) child, type, found);
            }
        }
        return found;
    }

    static void message(String text) throws Exception {
        waitFor(() -> messages.contains(text), "message " + text);
    }

    /** Confirms the transpositions of the prepared file and waits for the graphs. */
    static BarGraph calculate(Component before) throws Exception {
        click(dialog("Select Transpositions"), "Ok");
        return graphs(before);
    }

    /** Waits for the graphs of a new calculation. */
    static BarGraph graphs(Component before) throws Exception {
        // A calculation is complete only when tab 0 holds a BarGraph other than the one before,
        // tab 5 holds the statistics and values are set; with before null any BarGraph qualifies.
        return waitFor(() -> data.getComponentAt(0) instanceof BarGraph && data.getComponentAt(0) != before
                && data.getComponentAt(5) instanceof StatisticsView && ((Appl.Data) data).values != null
                ? (BarGraph) data.getComponentAt(0) : null, "graphs");
    }

    /** Chooses a name in the list dialog of the menu item. */
    static void choose(String item, String title, String name) throws Exception {
        menu(item);
        InputDialog<ValueList> d = dialog(title);
        SwingUtilities.invokeAndWait(() -> d.getInputComponent().select(name));
        click(d, "Ok");
    }

    /** Chooses a file in the file dialog of the menu item. */
    static void file(String item, String title, File file) throws Exception {
        menu(item);
        FileSelectorDialog d = dialog(title);
        SwingUtilities.invokeAndWait(() -> {
            // The directory and the first text field together determine the file the dialog
            // returns.
            d.setDirectory(file.getParent());
            find(d.getContentPane(), JTextField.class).setText(file.getName());
        });
        click(d, "Ok");
    }

    static GraphElem elem(BarGraph graph, String id) {
        for (GraphElem e : graph.getGraphElems()) {
            if (id.equals(e.getId())) {
                return e;
            }
        }
        return null;
    }

    // ---- tests --------------------------------------------------

    @Test
    @Order(1)
    void refusesToSaveBeforeACalculation() throws Exception {
        // No values have been calculated yet, so saving must be refused.
        menu("Save Frequency File");
        message("No valid data loaded!");
    }

    @Test
    @Order(2)
    void loadsARemoteRmFileWithTheDefaultConfiguration() throws Exception {
        choose("Load Remote RM File", "Load Remote Repeatmasker File", "sample.out");
        BarGraph graph = calculate(null);
        assertTrue(data.getComponentAt(1) instanceof CumGraph && data.getComponentAt(2) instanceof DistrGraph
                && data.getComponentAt(3) instanceof ValuesSheet && data.getComponentAt(4) instanceof InfoView);
        // The colour of AluY comes from the default configuration alone.
        assertEquals(new Color(224, 96, 64), elem(graph, "AluY").getBackground());
        // Five elements are expected, AluY first and L2 last.
        assertEquals("AluY", graph.getGraphElem(0).getId());
        assertEquals("L2", graph.getGraphElem(4).getId());

        DistrGraph distr = (DistrGraph) data.getComponentAt(2);
        TinTValues v = ((Appl.Data) data).values;
        for (int i = 0; i < v.dim; i++) {
            double area = 0;
            // Sums each distribution with step 0.01 over eight standard deviations on both sides
            // of its time; the area must equal the element's weight within 1e-3.
            for (double t = v.t[i] - 8 * v.sigmat[i]; t < v.t[i] + 8 * v.sigmat[i]; t += 0.01) {
                area += distr.getYVal(v, t, i) * 0.01;
            }
            assertEquals(v.weights[i], area, 1e-3);
        }
    }

    @Test
    @Order(3)
    void loadsAnRmFileByUrl() throws Exception {
        menu("Load Remote RM File by URL");
        InputDialog<Appl.UrlRmFields> d = dialog("URL of Repeatmasker File");
        // An empty URL is refused with a message before the real URL is entered.
        click(d, "Ok");
        message("Please select a file!");
        SwingUtilities.invokeAndWait(() -> d.getInputComponent().g_url.setText(SERVER + "/rm/sample.out"));
        click(d, "Ok");
        calculate(data.getComponentAt(0));
    }

    @Test
    @Order(4)
    void loadsALocalRmFileAndItsHistory() throws Exception {
        // RmSample writes a RepeatMasker file of every type into the temporary directory.
        File rm = new RmSample().order(RmSample.TYPES).write(new File(dir, "local.out"));
        file("Load Local RM File", "Load Local RepeatMasker File", rm);
        calculate(data.getComponentAt(0));

        menu("Load History File");
        InputDialog<ValueList> h = dialog("Select History File");
        ValueList list = h.getInputComponent();
        // Selecting all makes getSelection return every listed history location, both the remote
        // and the local file loaded so far.
        SwingUtilities.invokeAndWait(list::selectAll);
        List<String> locations = Arrays.asList(list.getSelection());
        assertTrue(locations.contains(SERVER + "/rm/sample.out") && locations.contains(rm.getPath()), locations.toString());
        SwingUtilities.invokeAndWait(() -> list.select(rm.getPath()));
        click(h, "Ok");
        calculate(data.getComponentAt(0));

        menu("Clear History");
        // Reads the history file anew, so the check sees what Clear History wrote and not the
        // in-memory cache.
        assertEquals(0, new RmLoaderCache(new Source(Utils.getConfDirectory() + "/tint.history")).get().length);
    }

    @Test
    @Order(5)
    void savesAndLoadsFrequencyFiles() throws Exception {
        Component before = data.getComponentAt(0);
        choose("Load Remote Frequency File", "Select Remote Frequency File", "sample.txt");
        graphs(before);

        File file = new File(dir, "saved.txt");
        file("Save Frequency File", "Save Local Frequency File", file);
        // Waits until the save has put content into the file.
        waitFor(() -> file.length() > 0, "saved file");
        // load compacts the values, and five elements must survive.
        assertEquals(5, TinTValues.load(new Source(file.getPath())).dim);

        Component graph = data.getComponentAt(0);
        file("Load Local Frequency File", "Load Local Frequency File", file);
        graphs(graph);
    }

    @Test
    @Order(6)
    void exportsGraphsAndMatrixAndPrintsOnlyGraphs() throws Exception {
        // Each row holds the tab index, the expected dialog title, the file name and the expected
        // start of the written file.
        String[][] exports = { { "0", "Export Graph", "bar.svg", "<?xml" }, { "3", "Export Frequency Matrix", "m.html", "<html>" } };
        for (String[] e : exports) {
            SwingUtilities.invokeAndWait(() -> data.setSelectedIndex(Integer.parseInt(e[0])));
            File file = new File(dir, e[2]);
            file("Export Selected Tab", e[1], file);
            assertTrue(Files.readString(file.toPath()).startsWith(e[3]));
        }
        SwingUtilities.invokeAndWait(() -> data.setSelectedIndex(0));
        file("Export Selected Tab", "Export Graph", new File(dir, "bar.png"));
        // Only .eps, .pdf and .svg are accepted as graph export names.
        message("Cannot export! (Filename must end with .eps, .pdf or .svg!)");
        assertTrue(find((Container) data.getComponentAt(0), JScrollBar.class).isVisible());

        // Tab 4 is the info view, which can be neither exported nor printed.
        SwingUtilities.invokeAndWait(() -> data.setSelectedIndex(4));
        menu("Export Selected Tab");
        message("Cannot export this tab!");
        menu("Print Graph");
        message("Cannot print this tab!");
    }

    @Test
    @Order(7)
    void savesAndLoadsTheConfiguration() throws Exception {
        File file = new File(dir, "my.conf");
        file("Save Config File", "Save Config File", file);
        waitFor(() -> file.length() > 0, "saved config");
        // Edits the saved text from qlen=20 to qlen=33, so loading it back must show 33 in the
        // SINE check.
        Files.writeString(file.toPath(), Files.readString(file.toPath()).replace("qlen=20", "qlen=33"));

        file("Load Config File", "Load Config File", file);
        menu("Set Parameters");
        ParamsDialog p = dialog("Parameters");
        waitFor(() -> p.getInputComponent().g_checkSINE.g_qlen.getValue() == 33, "loaded qlen");
        assertEquals(33, ((RmCheckSINE) p.getSelectedCheck()).qlen);
        click(p, "Cancel");
    }

    @Test
    @Order(8)
    void setsTheParametersAndRecalculates() throws Exception {
        Component before = data.getComponentAt(0);
        choose("Load Remote RM File", "Load Remote Repeatmasker File", "sample.out");
        InputDialog<ValueList> s = dialog("Select Transpositions");
        // Deselecting L1ME leaves four of the five elements.
        SwingUtilities.invokeAndWait(() -> s.getInputComponent().removeSelection(new String[] { "L1ME" }));
        click(s, "Ok");
        assertEquals(4, graphs(before).getGraphElems().size());

        menu("Set Parameters");
        ParamsDialog d = dialog("Parameters");
        SwingUtilities.invokeAndWait(() -> d.getInputComponent().g_calc.g_eps.setText("0"));
        click(d, "Ok");
        message("Epsilon > 0");
        // The field itself holds a well-formed number; the dialog refuses zero through its own
        // check.
        assertTrue(d.getInputComponent().g_calc.g_eps.isOk());
        SwingUtilities.invokeAndWait(() -> d.getInputComponent().g_calc.g_eps.setText("0.01"));
        // The value exceeds the int range, so parsing fails and its exception message is reported.
        SwingUtilities.invokeAndWait(() -> d.getInputComponent().g_calc.g_loops.setText("99999999999"));
        click(d, "Ok");
        message("For input string: \"99999999999\"");
        SwingUtilities.invokeAndWait(() -> d.getInputComponent().g_calc.g_loops.setText("20"));
        click(d, "Ok");
        // The selection dialog lists the same transposons again, so TranSelectionDialog keeps L1ME
        // deselected and four elements remain.
        assertEquals(4, calculate(data.getComponentAt(0)).getGraphElems().size());
    }

    @Test
    @Order(9)
    void mergesTranspositions() throws Exception {
        menu("Merge Transpositions");
        InputDialog<PartitionPanel<String>> d = dialog("Merge Transpositions");
        SwingUtilities.invokeAndWait(() -> {
            TranGroups groups = (TranGroups) d.getInputComponent().getPartition();
            // Groups AluJ and AluY under Alu, so the four elements become three.
            groups.add("Alu");
            groups.link("AluJ", "Alu");
            groups.link("AluY", "Alu");
        });
        Component before = data.getComponentAt(0);
        click(d, "Ok");
        BarGraph graph = graphs(before);
        assertEquals(3, graph.getGraphElems().size());
        assertEquals("Alu", graph.getGraphElem(0).getId());

        menu("Merge Transpositions");
        InputDialog<PartitionPanel<String>> m = dialog("Merge Transpositions");
        @SuppressWarnings("rawtypes")
        List<JList> lists = collect(m.getContentPane(), JList.class, new ArrayList<JList>());
        // Adds a group Mix, selects Alu in the first list so the second shows its two members,
        // then deletes Alu.
        SwingUtilities.invokeAndWait(() -> find(m.getContentPane(), JTextField.class).setText("Mix"));
        click(m, "Add");
        SwingUtilities.invokeAndWait(() -> lists.get(0).setSelectedValue("Alu", false));
        assertEquals(2, lists.get(1).getModel().getSize());
        click(m, "Del");
        assertFalse(m.getInputComponent().getPartition().isPartition("Alu"));
        // After Cancel the partition shows Alu again and no Mix.
        click(m, "Cancel");
        assertTrue(m.getInputComponent().getPartition().isPartition("Alu"));
        assertFalse(m.getInputComponent().getPartition().isPartition("Mix"));
    }

    @Test
    @Order(10)
    void setsTheColors() throws Exception {
        BarGraph graph = (BarGraph) data.getComponentAt(0);
        menu("Colorize Transpositions");
        // Colorize gives L2 and MIR own colours that differ from each other and from the L2 family
        // colour.
        assertNotEquals(elem(graph, "L2").getBackground(), elem(graph, "MIR").getBackground());
        assertNotEquals(new Color(32, 160, 160), elem(graph, "L2").getBackground());
        menu("Decolorize Transpositions");
        // Without its own colour L2 falls back to its family colour in TinTConfig.getColor.
        assertEquals(new Color(32, 160, 160), elem(graph, "L2").getBackground());

        menu("Set Family Colors");
        ColorMapDialog f = dialog("Set Family Colors");
        IntegerTextField red = find(f.getContentPane(), IntegerTextField.class);
        String value = red.getText();
        // A red value this large is rejected by the field.
        SwingUtilities.invokeAndWait(() -> red.setText("99999999999"));
        assertFalse(red.isOk());
        SwingUtilities.invokeAndWait(() -> red.setText(value));
        // L2 has no own colour left, so the new family colour is what its bar shows.
        SwingUtilities.invokeAndWait(() -> f.getInputComponent().getColorMap().put("LINE/L2", Color.GREEN));
        click(f, "Ok");
        assertEquals(Color.GREEN, elem(graph, "L2").getBackground());

        HorizBarElem mir = (HorizBarElem) elem(graph, "MIR");
        SwingUtilities.invokeAndWait(() -> data.setSelectedIndex(0));
        // Waits for layout so the bar coordinates used for the click are real.
        waitFor(() -> mir.getY() > 0, "painted bar graph");
        for (MouseListener l : graph.getMouseListeners()) {
            if (l instanceof TranColorSelectorPopup) {
                TranColorSelectorPopup popup = (TranColorSelectorPopup) l;
                SwingUtilities.invokeAndWait(() -> {
                    // Clicks the middle of the MIR bar one pixel below its top, which must open
                    // the colour popup.
                    l.mouseClicked(new MouseEvent(graph, MouseEvent.MOUSE_CLICKED, 0, 0, (mir.getMinX() + mir.getMaxX()) / 2,
                            mir.getY() + 1, 1, false, MouseEvent.BUTTON1));
                    assertTrue(popup.isVisible());
                    popup.getInputComponent().setSelectedColor(Color.MAGENTA);
                });
                click(popup, "Ok");
            }
        }
        assertEquals(Color.MAGENTA, mir.getBackground());
        assertEquals(Color.RED, new ColorSelector(Color.RED).getSelectedColor());

        // a click on a steep flank of a distribution, where neighbouring points share a pixel column
        DistrGraph distr = (DistrGraph) data.getComponentAt(2);
        TinTValues v = ((Appl.Data) data).values;
        SwingUtilities.invokeAndWait(() -> data.setSelectedIndex(2));
        waitFor(() -> distr.getWidth() > 0, "painted distribution graph");
        for (int i = 1; i < v.dim; i++) {
            // Leaves only element 0 enabled so a hit can only be its curve.
            distr.getGraphElem(i).setEnabled(false);
        }
        ValueRange r = distr.getValueRange(v, 0);
        // The x range becomes 101 times the element's value range and the y range a tenth of its
        // peak, which makes the flanks steep in pixels.
        distr.getXRange().set(r.getMinVal() - 50 * r.getRange(), r.getMaxVal() + 50 * r.getRange());
        distr.getYRange().set(0, distr.getYVal(v, v.t[0], 0) / 10);
        double dt = r.getRange() / 200;
        int hits = 0;
        for (int k = 0; k < 199; k++) {
            double t = r.getMinVal() + k * dt;
            int x = distr.getX(t), y1 = distr.getY(distr.getYVal(v, t, 0)), y2 = distr.getY(distr.getYVal(v, t + dt, 0));
            // Where two points 1/200 of the range apart fall in one pixel column yet lie more than
            // 12 pixels apart vertically, a click halfway between them must still find element 0.
            if (x == distr.getX(t + dt) && Math.abs(y2 - y1) > 12) {
                assertEquals(distr.getGraphElem(0), distr.find(x, (y1 + y2) / 2));
                hits++;
            }
        }
        assertTrue(hits > 0);
    }

    @Test
    @Order(11)
    void showsTheHelpPages() throws Exception {
        String[][] pages = { { "Usage", "Transpositions in Transpositions" }, { "File Format", "Frequency file" } };
        for (String[] page : pages) {
            menu(page[0]);
            Dialog d = dialog("Help TinT");
            // Each help page loads asynchronously, so the test waits for its text to contain the
            // phrase.
            waitFor(() -> {
                JEditorPane pane = find(d, JEditorPane.class);
                return pane != null && pane.getText().contains(page[1]);
            }, "help page " + page[0]);
        }
    }

    @Test
    @Order(12)
    void storesTheSettingsOnExit() throws Exception {
        // Runs ExitAppl in a separate process with the two arguments from the server, then checks
        // the settings file it wrote on exit.
        String[] settings = server.settings();
        String printed = Programs.run(settings[0], settings[1], ExitAppl.class.getName());
        String ini = Files.readString(new File(Programs.HOME, ".sybetix/tint.ini").toPath());
        assertTrue(ini.contains("window.size=1000x600") && ini.contains("rm.dir="), printed + ini);

        new File(Programs.HOME, ".sybetix/tint.ini").delete();
        // With the proxy at port 1 of localhost instead of the server's port, the rewritten
        // settings must still hold rm.dir.
        printed = Programs.run("-Dhttp.proxyHost=localhost", "-Dhttp.proxyPort=1", ExitAppl.class.getName());
        ini = Files.readString(new File(Programs.HOME, ".sybetix/tint.ini").toPath());
        assertTrue(ini.contains("rm.dir="), printed + ini);
    }

    /** Starts the window program and chooses File > Exit. */
    static class ExitAppl {
        /**
         * Runs in the separate process, so it must set the static frame itself before menu() can
         * find Exit.
         */
        public static void main(String[] args) throws Exception {
            Appl.main(args);
            for (java.awt.Frame f : java.awt.Frame.getFrames()) {
                if (f instanceof JFrame && "Iob - TinT".equals(f.getTitle())) {
                    frame = (JFrame) f;
                }
            }
            menu("Exit");
        }
    }
}
