/*
 * Builds a spreadsheet from a TinTValues matrix and can write it back out as a tab-separated text
 * file or an HTML table. The constructor fills each matrix cell, the row and column sums, a
 * per-row count column and a T(i) column, then sets headers, colours and layout. When a BarGraph
 * is given, setAvgT overwrites T(i) cells by matching row headers to graph element ids, so it must
 * run after the headers are set. export picks the writer from the file suffix, and both writers
 * read the cells and headers back through getValue, getHHeader and getVHeader.
 */
package de.sybetix.appl.tint;

import de.sybetix.ui.TextSheet;
import de.sybetix.utils.SybetixException;
import de.sybetix.utils.LineWriter;
import de.sybetix.utils.Utils;

import java.awt.Color;

//::
//:: CLASS ValuesSheet
//::
//==============================================================================
/**
 * A SpreadSheet which represents all values
 * from a <code>TinTValues</code> object.
 */
public class ValuesSheet extends TextSheet implements Exportable {
    //:: ********************* PUBLIC  **********************************
    //== METHOD PUBLIC ValuesSheet ===============================================
    /**
     * Contructs a new object and initializes it with values from the 
     * <code>TinTValues</code> object.
     * @param v the TinTValues object
     * @param graph the object containing the average T-values or <code>null</code>
     */
    public ValuesSheet(TinTValues v, BarGraph graph) throws SybetixException {
        // construct sheet
        super(v.dim + 1, 0, v.dim + 1, 2);

        // copy values
        for (int i = 0; i < v.dim; i++) {
            // Each row sum is built while that row is copied. For example, with dim=2 and tints
            // {{1,2},{3,4}}, column dim holds 3 and 7.
            int sum = 0;
            for (int j = 0; j < v.dim; j++) {
                setValue(Integer.toString(v.tints[i][j]), i, j);
                sum += v.tints[i][j];
            }
            // Column index dim holds the row sum, just right of the last matrix column.
            setValue(Integer.toString(sum), i, v.dim);
        }
        // Column sums go into the extra row at index dim. For the example above they are 4 and 6.
        for (int j = 0; j < v.dim; j++) {
            int sum = 0;
            for (int i = 0; i < v.dim; i++) {
                sum += v.tints[i][j];
            }
            setValue(Integer.toString(sum), v.dim, j);
        }
        // The corner cell where the sum row meets the sum column holds no total and shows "-".
        setValue("-", v.dim, v.dim);

        // assing column wide values
        for (int i = 0; i < v.dim; i++) {
            // Column dim+1 holds the per-row count, and column dim+2 starts at "0" until setAvgT
            // replaces it.
            setValue(Integer.toString(v.counts[i]), i, v.dim + 1);
            setValue("0", i, v.dim + 2);
        }
        // The count total goes into the sum row. For example, counts {5,0} give 5.
        int sum = 0;
        for (int i = 0; i < v.dim; i++) {
            sum += v.counts[i];
        }
        setValue(Integer.toString(sum), v.dim, v.dim + 1);
        setValue("-", v.dim, v.dim + 2);

        // add headers
        for (int i = 0; i < v.dim; i++) {
            // The same name labels row i and column i, so the matrix reads as a square
            // name-by-name table.
            setHHeader(v.names[i], i);
            setVHeader(v.names[i], i);
        }
        setHHeader("[Sum]", v.dim);
        setHHeader("Count", v.dim + 1);
        setHHeader("T(i)", v.dim + 2);
        setVHeader("[Sum]", v.dim);

        // set style
        setHeaderColor(new Color(208, 240, 208));
        // Even and odd value colours differ so that adjacent rows can be told apart.
        setValueColorEven(new Color(240, 240, 208));
        setValueColorOdd(new Color(240, 240, 192));

        // insert average T-values
        if (graph != null) {
            // The vertical headers are already set at this point, which setAvgT needs for its name
            // lookup.
            setAvgT(v, graph);
        }

        // finish
        autolayout();
    }

    //== METHOD PUBLIC asString ==================================================
    /**
     * Converts the current value into a string for output.
     * If the value is <code>null</code> its string 
     * representation consists of an empty String.
     * If it is <code>"0"</code> it also output an empty String
     * @param value the actual value
     * @return the String-converted value
     */
    public String asString(Object value) {
        // Zero cells are shown blank, so empty matrix cells, zero counts and unset T(i) cells all
        // display as nothing. Only the display changes; getValue still returns "0".
        return (value == null || value.equals("0")) ? "" : value.toString();
    }

    //== METHOD PUBLIC export ====================================================
    /**
     * Stores the TinT-values into a file.
     * Depending on the suffix ("txt"/"text" or "html"/"htm") a text- or html-file 
     * is created.
     * @param filename the output file (html or text)
     */
    public void export(String filename) throws SybetixException {
        // The suffix decides the format. A name matching neither suffix set writes no file and
        // throws nothing.
        if (Utils.checkSuffixes(filename, new String[] {
            "html", "htm"
        })) {
            exportHtml(filename);
        } else if (Utils.checkSuffixes(filename, new String[] {
            "text", "txt"
        })) {
            exportText(filename);
        }
    }

    //:: ********************* PRIVATE METHODS **********************************
    //== METHOD PRIVATE exportText ===============================================
    /**
     * Stores the values in a text-file.
     */
    private void exportText(String filename) throws SybetixException {
        // The writer stays null if its constructor throws, which is why the finally block checks
        // it before closing.
        LineWriter writer = null;
        try {
            writer = new LineWriter(filename);

            // header
            StringBuffer line = new StringBuffer(512);
            // The corner cell is "-" so the column headers line up above the row-label column of
            // the data lines.
            line.append("-");
            // This loop covers every column except the last four, which are appended one at a time
            // below.
            for (int i = 0; i < getColumnCount() - 4; i++) {
                line.append(String.format("\t%s", getHHeader(i)));
            }
            line.append(String.format("\t%s", getHHeader(getColumnCount() - 4)));
            line.append(String.format("\t%s", getHHeader(getColumnCount() - 3)));
            line.append(String.format("\t%s", getHHeader(getColumnCount() - 2)));
            line.append(String.format("\t%s", getHHeader(getColumnCount() - 1)));
            writer.writeLine(line.toString());

            // data
            for (int i = 0; i < getRowCount() - 1; i++) {
                // Each data line starts with the row's vertical header, followed by tab-separated
                // cells.
                line = new StringBuffer(512);
                line.append(String.format("%s", getVHeader(i)));
                for (int k = 0; k < getColumnCount() - 4; k++) {
                    String count = getValue(i, k);
                    // Within the loop, a "0" cell is written as "-". The last four columns are
                    // written raw, so a zero there appears as "0".
                    line.append(String.format("\t%s", !count.equals("0") ? count : "-"));
                }
                line.append(String.format("\t%s", getValue(i, getColumnCount() - 4)));
                line.append(String.format("\t%s", getValue(i, getColumnCount() - 3)));
                line.append(String.format("\t%s", getValue(i, getColumnCount() - 2)));
                line.append(String.format("\t%s", getValue(i, getColumnCount() - 1)));
                writer.writeLine(line.toString());
            }
            // The last row is the sum row, written after the loop with the same cell rules as the
            // data rows.
            line = new StringBuffer(512);
            line.append(String.format("%s", getVHeader(getRowCount() - 1)));
            for (int k = 0; k < getColumnCount() - 4; k++) {
                String count = getValue(getRowCount() - 1, k);
                line.append(String.format("\t%s", !count.equals("0") ? count : "-"));
            }
            line.append(String.format("\t%s", getValue(getRowCount() - 1, getColumnCount() - 4)));
            line.append(String.format("\t%s", getValue(getRowCount() - 1, getColumnCount() - 3)));
            line.append(String.format("\t%s", getValue(getRowCount() - 1, getColumnCount() - 2)));
            line.append(String.format("\t%s", getValue(getRowCount() - 1, getColumnCount() - 1)));
            writer.writeLine(line.toString());
        } catch (Exception e) {
            // Any failure, including a write error, is rethrown as a SybetixException, and the
            // finally block still closes the file.
            throw SybetixException.convert(e);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    //== METHOD PRIVATE exportHtml ===============================================
    /**
     * Stores TinT-values as html into a file.
     */
    private void exportHtml(String filename) throws SybetixException {
        // Like exportText, this writes the same headers and cells, but inside an HTML page with
        // embedded CSS. The CSS header colour matches the on-screen header colour.
        LineWriter writer = null;
        try {
            writer = new LineWriter(filename);
            writer.writeLine("<html>");
            writer.writeLine("<body>");
            writer.writeLine("<style type=\"text/css\">");
            writer.writeLine("* {");
            writer.writeLine("  color: #333333;");
            writer.writeLine("  line-height: 1.6;");
            writer.writeLine("  font-size: 12px;");
            writer.writeLine("}");
            writer.writeLine("body {");
            writer.writeLine("  background-color: #cccccc;");
            writer.writeLine("  font-family: Verdana, Arial, Georgia;");
            writer.writeLine("  margin: 0 auto;");
            writer.writeLine("}");
            writer.writeLine("table {");
            writer.writeLine("  border-collapse: collapse;");
            writer.writeLine("}");
            writer.writeLine("table td {");
            writer.writeLine("  text-align: left;");
            writer.writeLine("  border-bottom: 1px solid #333333;");
            writer.writeLine("  border-right: 1px solid #333333;");
            writer.writeLine("  margin: 0;");
            writer.writeLine("  padding: 0px 2px 0px 2px;");
            writer.writeLine("}");
            writer.writeLine("table tr td.header {");
            writer.writeLine("  background-color: #d0f0d0;");
            writer.writeLine("}");
            writer.writeLine("table tr.odd td {");
            writer.writeLine("  background-color: #f0f0d0;");
            writer.writeLine("}");
            writer.writeLine("table tr.even td {");
            writer.writeLine("  background-color: #f0f0c0;");
            writer.writeLine("}");
            writer.writeLine("table tr.odd td.header {");
            writer.writeLine("  background-color: #d0f0d0;");
            writer.writeLine("}");
            writer.writeLine("table tr.even td.header {");
            writer.writeLine("  background-color: #d0f0d0;");
            writer.writeLine("}");
            writer.writeLine("</style>");
            writer.writeLine("<table>");

            // header
            StringBuffer line = new StringBuffer(512);
            // An empty top-left cell sits above the column of row labels.
            line.append(String.format("<td></td>"));
            for (int i = 0; i < getColumnCount() - 4; i++) {
                line.append(String.format("<td class=\"header\">%s</td>", getHHeader(i)));
            }
            line.append(String.format("<td class=\"header\">%s</td>", getHHeader(getColumnCount() - 4)));
            line.append(String.format("<td class=\"header\">%s</td>", getHHeader(getColumnCount() - 3)));
            line.append(String.format("<td class=\"header\">%s</td>", getHHeader(getColumnCount() - 2)));
            line.append(String.format("<td class=\"header\">%s</td>", getHHeader(getColumnCount() - 1)));
            // The header row has no odd/even class, so only its td.header background applies.
            writer.writeLine(String.format("<tr>%s</tr>", line.toString()));

            // data
            String style = "odd";
            // The style alternates from "odd" on each data row. For example, with dim=2, rows 0
            // and 1 are odd and even.
            for (int i = 0; i < getRowCount() - 1; i++) {
                line = new StringBuffer(512);
                line.append(String.format("<td class=\"header\">%s</td>", getVHeader(i)));
                for (int k = 0; k < getColumnCount() - 4; k++) {
                    String count = getValue(i, k);
                    line.append(String.format("<td>%s</td>", !count.equals("0") ? count : "-"));
                }
                line.append(String.format("<td>%s</td>", getValue(i, getColumnCount() - 4)));
                line.append(String.format("<td>%s</td>", getValue(i, getColumnCount() - 3)));
                line.append(String.format("<td>%s</td>", getValue(i, getColumnCount() - 2)));
                line.append(String.format("<td>%s</td>", getValue(i, getColumnCount() - 1)));
                writer.writeLine(String.format("<tr class=\"%s\">%s</tr>", style, line.toString()));
                // The toggle runs after each write, so the sum row gets the class that follows the
                // last data row, odd in the dim=2 case.
                style = ("odd".equals(style)) ? "even" : "odd";
            }
            line = new StringBuffer(512);
            line.append(String.format("<td class=\"header\">%s</td>", getVHeader(getRowCount() - 1)));
            for (int k = 0; k < getColumnCount() - 4; k++) {
                String count = getValue(getRowCount() - 1, k);
                line.append(String.format("<td>%s</td>", !count.equals("0") ? count : "-"));
            }
            line.append(String.format("<td>%s</td>", getValue(getRowCount() - 1, getColumnCount() - 4)));
            line.append(String.format("<td>%s</td>", getValue(getRowCount() - 1, getColumnCount() - 3)));
            line.append(String.format("<td>%s</td>", getValue(getRowCount() - 1, getColumnCount() - 2)));
            line.append(String.format("<td>%s</td>", getValue(getRowCount() - 1, getColumnCount() - 1)));
            // The sum row uses the class left over from the loop, which keeps the alternation
            // going to the end of the table.
            writer.writeLine(String.format("<tr class=\"%s\">%s</tr>", style, line.toString()));
            writer.writeLine("</table>");
            writer.writeLine("</body>");
            writer.writeLine("</html>");
        } catch (Exception e) {
            throw SybetixException.convert(e);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    //== METHOD PRIVATE setAvgT =======================================
    /**
     * Inserts the average T-values in the last column.
     * @param values the <code>TinTValues</code> as the data
     * @param graph the result <code>BarGraph</code> containing
     *        the average T-values.
     */
    private void setAvgT(TinTValues values, BarGraph graph) {
        // Graph element i is searched for among the data rows only, never the sum row. This
        // requires the graph to hold at least dim elements.
        for (int i = 0; i < values.dim; i++) {
            for (int j = 0; j < values.dim; j++) {
                // A match is a row whose vertical header equals the element id. With duplicate
                // names, the break means only the first matching row is filled.
                if (getVHeader(j).equals(graph.getGraphElem(i).getId())) {
                    // "%.0f" rounds to a whole number, half up. For example, 12.5 becomes "13" and
                    // 2.4 becomes "2". Rows with no matching element keep "0", which asString
                    // shows blank.
                    setValue(String.format("%.0f", graph.getAvgT(i)), j, values.dim + 2);
                    break;
                }
            }
        }
    }
}
