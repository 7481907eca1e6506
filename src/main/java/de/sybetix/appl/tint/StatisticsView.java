/*
 * Shows one sheet row per element of the given values, with its family, count, mean length,
 * nesting sums and activity time with its error. The nesting sums come from the tints matrix, and
 * the times come from the t and sigmat arrays. Those two arrays must be filled, for example by
 * TinT.run, before this view is built.
 */
package de.sybetix.appl.tint;

import de.sybetix.ui.TextSheet;

import java.awt.Color;

/**
 * The statistics of the elements: family, count, mean length, nestings and activity time.
 */
public class StatisticsView extends TextSheet {
    private static final String[] HEADERS = {"Family", "Count", "Mean length", "Inside others", "Hosted", "T", "Sigma T"};

    public StatisticsView(TinTValues values) {
        super(values.dim, 0, HEADERS.length, 0);
        for (int col = 0; col < HEADERS.length; col++) {
            setHHeader(HEADERS[col], col);
        }
        for (int i = 0; i < values.dim; i++) {
            int rowsum = 0;
            int colsum = 0;
            for (int j = 0; j < values.dim; j++) {
                // The diagonal is skipped, so an element nested in itself counts nowhere. With
                // tints[0][1]=3 and tints[1][0]=2, row 0 shows 3 under Inside others and 2 under
                // Hosted.
                rowsum += i != j ? values.tints[i][j] : 0;
                colsum += i != j ? values.tints[j][i] : 0;
            }
            setVHeader(values.names[i], i);
            setValue(values.families[i], i, 0);
            setValue(Integer.toString(values.counts[i]), i, 1);
            setValue(String.format("%.1f", values.probas[i]), i, 2);
            setValue(Integer.toString(rowsum), i, 3);
            setValue(Integer.toString(colsum), i, 4);
            // Formatting here indexes t and sigmat directly, so both arrays must hold dim entries.
            setValue(String.format("%.4f", values.t[i]), i, 5);
            setValue(String.format("%.4f", values.sigmat[i]), i, 6);
        }
        setHeaderColor(new Color(208, 240, 208));
        setValueColorEven(new Color(240, 240, 208));
        setValueColorOdd(new Color(240, 240, 192));
        autolayout();
    }
}
