/*
 * Draws one horizontal bar per TinTValues entry, built from its center value t and spread sigmat,
 * on a shared axis shifted by the lowest t - 2.60 * sigmat. The constructor turns each entry into
 * four section lengths, orders entries by bar center and adds a BarElem for each. BarElems paint
 * themselves from those lengths and take colors from the shared TinTConfig. paint sizes the left
 * label column once before drawing, and postpaint adds the header and colored labels.
 */
package de.sybetix.appl.tint;

import de.sybetix.ui.graph.GraphElem;
import de.sybetix.ui.graph.HorizBarElem;
import de.sybetix.ui.graph.HorizBarPanel;
import de.sybetix.utils.Utils;
import de.sybetix.utils.ValueRange;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.print.Printable;

public class BarGraph extends HorizBarPanel implements Exportable, Printable {
    private class BarElem extends HorizBarElem {
        private String family = null;
        private double start = 0;
        private double p95 = 0;
        private double p50 = 0;
        private double main = 0;

        public BarElem(double[] sizes, String name, String family) {
            // sizes holds start, p95 length, p50 length and main length; the range runs from start
            // to start + main + 2 * (p95 + p50), since the two outer sections appear on both
            // sides. Height 15 is replaced by the font height on first paint.
            super(BarGraph.this, new ValueRange(sizes[0], sizes[0] + sizes[3] + 2 * (sizes[1] + sizes[2])), 15, name);
            this.family = family;
            this.start = sizes[0];
            this.p95 = sizes[1];
            this.p50 = sizes[2];
            this.main = sizes[3];
        }

        public boolean isHit(int x, int y) {
            int ybar = getY();
            // A hit needs ybar < y < ybar + height, strictly, and x within the bar's pixel extent,
            // both ends included.
            if(y - getHeight() < ybar && ybar < y && x >= panel.getMinX(this) && x <= panel.getMaxX(this)) {
                return true;
            }
            return false;
        }

        public void paint(Graphics g) {
            Color c = g.getColor();
            double x0 = start;
            int x1 = panel.getX(x0);
            int x2 = panel.getX(x0 += p95);
            int x3 = panel.getX(x0 += p50);
            int x4 = panel.getX(x0 += main);
            int x5 = panel.getX(x0 += p50);
            int x6 = panel.getX(x0 += p95);
            int ly = getY() + getHeight() / 2;
            g.setColor(getBackground());
            g.drawLine(x1, ly, x2, ly);
            g.drawLine(x2, ly, x3, ly);
            // The main section is an oval of full bar height. Ticks 5 pixels above and below the
            // center line mark the inner end of each p95 section and the bar center.
            g.fillOval(x3, getY(), (x4 - x3), getHeight());
            g.drawLine(x4, ly, x5, ly);
            g.drawLine(x5, ly, x6, ly);
            g.setColor(Color.BLACK);
            g.drawLine(x2, ly - 5, x2, ly + 5);
            g.drawLine(x3 + (x4 - x3) / 2, ly - 5, x3 + (x4 - x3) / 2, ly + 5);
            g.drawLine(x5, ly - 5, x5, ly + 5);
            g.setColor(c);
        }

        public Color getBackground() {
            return config.getColor(getId(), family, DEFAULT_COLOR);
        }
    }


    private String info = "?";
    private TinTConfig config = null;

    private static final double PERCENT_95 = 0.616;
    private static final double PERCENT_50 = 0.315;
    private static final double PERCENT_MAIN = 1.645;
    private static final double RANGE_FACTOR = 2.60;
    private static final Color DEFAULT_COLOR = new Color(128, 128, 128);

    public BarGraph(TinTValues v, TinTConfig config) {
        this.config = config;
        info = v.getInfo();
        setBackground(Color.WHITE);
        // Since tmin is the lowest t - 2.60 * sigmat, every start t - tmin - 2.576 * sigmat is at
        // least 0.024 * sigmat. With no entries tmin stays Double.MAX_VALUE and no bars are added.
        double tmin = Double.MAX_VALUE;
        for(int i = 0; i < v.dim; i++) {
            tmin = Math.min(tmin, v.t[i] - RANGE_FACTOR * v.sigmat[i]);
        }
        double[][] sizes = new double[v.dim][4];
        for(int i = 0; i < v.dim; i++) {
            sizes[i][0] = v.t[i] - tmin - 2.576 * v.sigmat[i];
            sizes[i][1] = PERCENT_95 * v.sigmat[i];
            sizes[i][2] = PERCENT_50 * v.sigmat[i];
            // The sections sum to 2 * (0.616 + 0.315) + 3.29 = 5.152 sigmat, twice 2.576, so each
            // bar centers on t - tmin, which getAvgT returns. For a lone entry with t = 10 and
            // sigmat = 1, tmin is 7.4 and the bar spans 0.024 to 5.176.
            sizes[i][3] = 2 * PERCENT_MAIN * v.sigmat[i];
        }
        int[] indices = sortIndices(sizes);
        for(int i = 0; i < v.dim; i++) {
            add(new BarElem(sizes[indices[i]], v.names[indices[i]], v.families[indices[i]]));
        }
        setInsets(new Insets(30, 0, 20, 5));
        addMouseListener(new TranColorSelectorPopup(this, config.tcmap));
    }

    public double getAvgT(int i) {
        BarElem elem = (BarElem)getGraphElem(i);
        return elem.getMinXVal() + (elem.getMaxXVal() - elem.getMinXVal()) / 2;
    }

    public void paint(Graphics g) {
        // A left inset of 0, as set by the constructor, means the labels are not yet measured.
        // Afterwards it is at least 4, so this runs only on the first paint.
        if(insets.left == 0) {
            int h = g.getFontMetrics().getHeight();
            FontMetrics metrics = g.getFontMetrics();
            for(GraphElem ge : elems) {
                if (ge instanceof HorizBarElem) {
                    HorizBarElem elem = (HorizBarElem) ge;
                    insets.left = Math.max(insets.left, getLength(elem.getId(), metrics));
                    elem.setHeight(h);
                }
            }
            insets.left += 4;
        }
        super.paint(g);
    }

    protected void prepaint(Graphics g) {
    }

    protected void postpaint(Graphics g) {
        super.postpaint(g);
        g.setColor(Color.BLACK);
        g.drawString(info, 5, 20);
        String time = Utils.getCurrentTime();
        g.drawString(time, getWidth() - g.getFontMetrics().stringWidth(time) - 5, 20);
        g.setColor(Color.LIGHT_GRAY);
        g.drawLine(5, 23, getWidth() - 5, 23);

        Shape clip = g.getClip();
        g.setClip(0, insets.top, insets.left, getHeight() - (insets.top + insets.bottom));
        for(GraphElem ge : elems) {
            if(ge.isEnabled() && ge instanceof HorizBarElem) {
                HorizBarElem elem = (HorizBarElem)ge;
                g.setColor(elem.getBackground());
                g.drawString(elem.getId(), 2, elem.getY() + elem.getHeight() - 5);
            }
        }
        g.setClip(clip);
    }

    private double getAvg(double[] values) {
        return values[0] + values[1] + values[2] + values[3] / 2;
    }

    private int getLength(String id, FontMetrics metrics) {
        return id == null || id.length() == 0 ? 0 : metrics.stringWidth(id);
    }

    private int[] sortIndices(double[][] sizes) {
        int[] sindices = new int[sizes.length];
        for(int i = 0; i < sindices.length; i++) {
            sindices[i] = i;
        }
        for(int i = 0; i < sindices.length; i++) {
            for(int j = i + 1; j < sindices.length; j++) {
                // Exchange sort on indices: a later entry with a strictly larger center swaps
                // forward, leaving descending center order. sizes itself stays unsorted.
                if(getAvg(sizes[sindices[j]]) > getAvg(sizes[sindices[i]])) {
                    int k = sindices[i];
                    sindices[i] = sindices[j];
                    sindices[j] = k;
                }
            }
        }
        return sindices;
    }

}
