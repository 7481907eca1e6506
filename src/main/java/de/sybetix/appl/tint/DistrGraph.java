/*
 * Plots one normal curve per TinTValues entry, sampled from t - 4 * sigmat to t + 4 * sigmat and
 * scaled by the entry's weight, colored from the shared TinTConfig. The constructor first collects
 * the overall span in minmax, then builds elements through the overridable createElems, then
 * applies the initial zoom. reset repeats the range calculation and zoom. prepaint marks the
 * overall span with two labeled vertical lines, and postpaint adds the header with info and
 * current time.
 */
package de.sybetix.appl.tint;

import de.sybetix.ui.graph.CoordPanel;
import de.sybetix.ui.graph.PolygonElem;
import de.sybetix.ui.graph.PolygonValuePair;
import de.sybetix.utils.SybetixException;
import de.sybetix.utils.Utils;
import de.sybetix.utils.ValueRange;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.print.Printable;

public class DistrGraph extends CoordPanel implements Exportable, Printable {
    private class DistrElem extends PolygonElem {
        String family = null;

        public DistrElem(PolygonValuePair[] pairs, String tran, String family) throws SybetixException {
            super(DistrGraph.this, pairs, tran);
            this.family = family;
        }

        public Color getBackground() {
            return config.getColor(getId(), family, DEFAULT_COLOR);
        }
    }

    protected TinTConfig config = null;
    private String info = "?";
    /**
     * Lowest and highest t ± 4 * sigmat over all entries.
     */
    protected ValueRange minmax = new ValueRange();
    private static final double RANGE_FACTOR = 2.6;
    private static final double INITIAL_ZOOM = -0.02;
    protected static final Color DEFAULT_COLOR = new Color(128, 128, 128);

    public DistrGraph(TinTValues v, TinTConfig config) throws SybetixException {
        this.config = config;
        info = v.getInfo();
        for(int i = 0; i < v.dim; i++) {
            minmax.add(v.t[i] - 4.0 * v.sigmat[i]);
            minmax.add(v.t[i] + 4.0 * v.sigmat[i]);
        }
        // 200 samples per curve; for sigmat = 1 the step is 8 / 200 = 0.04.
        createElems(v, 200);
        setBackground(Color.WHITE);
        setInsets(new Insets(30, 50, 20, 5));
        zoom(INITIAL_ZOOM);
        addMouseListener(new TranColorSelectorPopup(this, config.tcmap));
    }

    public void reset() {
        recalcRanges();
        zoom(INITIAL_ZOOM);
        repaint();
    }

    protected void createElems(TinTValues v, int size) throws SybetixException {
        for(int i = 0; i < v.dim; i++) {
            PolygonValuePair[] pairs = new PolygonValuePair[size];
            ValueRange r = getValueRange(v, i);
            double dt = r.getRange() / size;

            double t = r.getMinVal();
            for(int k = 0; k < size; k++) {
                pairs[k] = new PolygonValuePair(t, getYVal(v, t, i));
                t += dt;
            }
            add(new DistrElem(pairs, v.names[i], v.families[i]));
        }
    }

    protected void prepaint(Graphics g) {
        double[] vals = {minmax.getMinVal(), minmax.getMaxVal()};
        for(int i = 0; i < vals.length; i++) {
            g.setColor(LINE_COLOR);
            // The value becomes a fraction of xrange before being converted to pixels.
            int x = getXFraction((vals[i] - xrange.getMinVal()) / xrange.getRange());

            g.drawLine(x, 0 + insets.top, x, getHeight());
            g.setColor(Color.BLACK);
            g.drawString(Double.toString(vals[i]), x, getHeight());
        }
    }

    protected void postpaint(Graphics g) {
        super.postpaint(g);
        g.setColor(Color.BLACK);
        g.drawString(info, 5, 20);
        String time = Utils.getCurrentTime();
        g.drawString(time, getWidth() - g.getFontMetrics().stringWidth(time) - 5, 20);
        g.setColor(Color.LIGHT_GRAY);
        g.drawLine(5, 23, getWidth() - 5, 23);
    }

    protected ValueRange getValueRange(TinTValues v, int i) {
        return new ValueRange(v.t[i] - 4.0 * v.sigmat[i],
                v.t[i] + 4.0 * v.sigmat[i]);
    }

    // weighted normal density, 0.3989... = 1 / sqrt(2 * pi)
    protected double getYVal(TinTValues v, double t, int i) {
        // At the entry's own t, with sigmat = 2 and weight 1, this gives 0.3989 / 2, about 0.199.
        return 0.398942280401433 / v.sigmat[i] * Math.exp(-(Math.pow((t - v.t[i]) / v.sigmat[i], 2) / 2)) * v.weights[i];
    }
}
