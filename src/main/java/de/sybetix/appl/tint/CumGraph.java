/*
 * Stacks DistrGraph's curves: entries are ordered by center, and each area sums the densities of
 * its own entry and all lower-centered entries over its own range. DistrGraph's constructor calls
 * createElems, so this override runs before CumGraph's constructor body, and any field set in that
 * body would still be unset there. A non-primary click on an area toggles a name label, drawn by
 * postpaint inside the plot area.
 */
package de.sybetix.appl.tint;

import de.sybetix.ui.graph.FilledPolygonElem;
import de.sybetix.ui.graph.GraphElem;
import de.sybetix.ui.graph.PolygonValuePair;
import de.sybetix.utils.SybetixException;
import de.sybetix.utils.ValueRange;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Comparator;

public class CumGraph extends DistrGraph {
    /**
     * Sorts ascending by midpoint; equal midpoints compare as 0, and Arrays.sort keeps their input
     * order.
     */
    private class CumComparator implements Comparator<CumRange> {
        public int compare(CumRange r1, CumRange r2) {
            if (r1.getAvg() > r2.getAvg()) {
                return 1;
            }
            if (r1.getAvg() < r2.getAvg()) {
                return -1;
            }
            return 0;
        }

    }

    private class CumRange extends ValueRange {
        /**
         * Position in the TinTValues arrays, kept because sorting reorders the ranges.
         */
        int index;

        public CumRange(ValueRange r, int index) {
            super(r.getMinVal(), r.getMaxVal());
            this.index = index;
        }

        public double getAvg() {
            return getMinVal() + getRange() / 2;
        }
    }

    private class CumElem extends FilledPolygonElem {
        String family = null;
        /**
         * Label position in data values, not pixels; null means no label.
         */
        PolygonValuePair nameCoord = null;

        public CumElem(PolygonValuePair[] pairs, String tran, String family) throws SybetixException {
            super(CumGraph.this, pairs, tran);
            this.family = family;
        }

        public Color getBackground() {
            return config.getColor(getId(), family, DEFAULT_COLOR);
        }

        public void paintName(Graphics g) {
            if(nameCoord != null) {
                int x = getPanel().getX(nameCoord.xval);
                int y = getPanel().getY(nameCoord.yval);
                int w = g.getFontMetrics().stringWidth(getId());
                int h = g.getFontMetrics().getHeight();
                Color c = g.getColor();
                g.setColor(Color.LIGHT_GRAY);
                g.fillRect(x - w / 2 - 3, y, w + 6, h + 2);
                g.setColor(Color.BLACK);
                g.drawString(getId(), x - w / 2, y + h);
                g.setColor(c);
            }
        }
    }

    private class CumMouseListener implements MouseListener{
        public void mouseClicked(MouseEvent ev) {
            if(ev.getButton() != MouseEvent.BUTTON1) {
                CumElem elem = (CumElem)find(ev.getX(), ev.getY());
                if(elem != null) {
                    // A second click on a labeled element removes its label.
                    elem.nameCoord = elem.nameCoord == null ? new PolygonValuePair(getXVal(ev.getX()), getYVal(ev.getY())) : null;
                    repaint();
                }
            }
        }

        public void mouseEntered(MouseEvent ev) {
        }

        public void mouseExited(MouseEvent ev) {
        }

        public void mousePressed(MouseEvent ev) {
        }

        public void mouseReleased(MouseEvent ev) {
        }
    }
    public CumGraph(TinTValues v, TinTConfig config) throws SybetixException {
        super(v, config);
        addMouseListener(new CumMouseListener());
    }

    public void postpaint(Graphics g) {
        super.postpaint(g);
        Shape clip = g.getClip();
        g.setClip(getInnerClip());

        for(GraphElem elem : elems) {
            if(elem.isVisible() && elem.isEnabled()) {
                ((CumElem)elem).paintName(g);
            }
        }
        g.setClip(clip);
    }

    protected void createElems(TinTValues v, int size) throws SybetixException {
        CumRange[] ranges = new CumRange[v.dim];
        for(int i = 0; i < v.dim; i++) {
            ranges[i] = new CumRange(getValueRange(v, i), i);
        }
        Arrays.sort(ranges, new CumComparator());
        // Goes from the highest center down, so the tallest stack, covering every entry, is added
        // first.
        for(int i = ranges.length - 1; i >= 0; i--) {
            PolygonValuePair[] pairs = new PolygonValuePair[size + 3];
            CumRange r = ranges[i];
            // For size 200 the polygon has 203 points: 200 samples from the minimum in steps of
            // range / 200, the last one step short of the maximum, then maximum and minimum at
            // height zero, then the first sample again.
            double dt = r.getRange() / size;

            double t = r.getMinVal();
            for(int k = 0; k < size; k++) {
                double yval = 0;
                for(int j = 0; j <= i; j++) {
                    yval += getYVal(v, t, ranges[j].index);
                }
                pairs[k] = new PolygonValuePair(t, yval);
                t += dt;
            }
            pairs[pairs.length - 3] = new PolygonValuePair(r.getMaxVal(), 0);
            pairs[pairs.length - 2] = new PolygonValuePair(r.getMinVal(), 0);
            pairs[pairs.length - 1] = pairs[0];
            add(new CumElem(pairs, v.names[r.index], v.families[r.index]));
        }
    }
}
