/*
 * A graph panel with numeric x and y axes that draws a grid of intermediate values behind its
 * elements and lets the user navigate with mouse and keys. Dragging pans, and the wheel and the
 * plus and minus keys zoom. A Ctrl-drag marks a rectangle that becomes the new visible range, 'r'
 * resets, and Delete disables the element under the mouse. Elements call getX and getY to turn
 * their data values into pixels.
 */
package de.sybetix.ui.graph;

import de.sybetix.utils.SybetixException;
import de.sybetix.utils.ValueRange;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.AbstractAction;

public class CoordPanel extends GraphPanel
{
	public CoordPanel()
	{
		this(new ValueRange(), new ValueRange());
	}
	
	public CoordPanel(ValueRange xrange, ValueRange yrange)
	{
		super(xrange, yrange);
		// The left inset of 50 and bottom inset of 20 leave room for the axis labels drawn by
		// paintLines.
		setInsets(new Insets(5, 50, 20, 5));
		CoordMouseListener listener = new CoordMouseListener();
		
		addMouseListener(listener);
		addMouseMotionListener(listener);
		addMouseWheelListener(listener);
		
		add(GraphKeyStroke.ZOOM_IN, new ZoomInAction());
		add(GraphKeyStroke.ZOOM_OUT, new ZoomOutAction());
		add(GraphKeyStroke.RESIZE, new ResizeAction());
		add(GraphKeyStroke.DELETE, new DeleteAction());
	}
	
	public int getX(CoordElem elem)
	{
		return getX(elem.getXVal());
	}
	
	public int getY(CoordElem elem)
	{
		return getY(elem.getYVal());
	}
	
	@Override
	protected void prepaint(Graphics g)
	{
		paintLines(g);
	}
	
	@Override
	protected void postpaint(Graphics g)
	{
		
	}
	
	@Override
	protected void recalc()
	{
	}
	
	public void export(String filename) throws SybetixException
	{
		// The export height adds the top and bottom insets to the component height.
		super.export(filename, getWidth(), getHeight() + insets.top
				+ insets.bottom);
	}
	
	private void paintLines(Graphics g)
	{
		// With no elements the grid and its labels are not drawn at all.
		if (elems.size() > 0)
		{
			double[] vals = yrange.getIntermediaryValues(5);
			
			for (int i = 0; i < vals.length; i++)
			{
				g.setColor(LINE_COLOR);
				// horizontal grid line with its value label
				int y = getYFraction((vals[i] - yrange.getMinVal())
						/ yrange.getRange());
				// The line runs from the left edge, across the label column, up to the right
				// inset.
				g.drawLine(0, y, getWidth() - insets.right, y);
				g.setColor(Color.BLACK);
				
				// Whole values drop the fraction, so 2.0 is labelled "2" while 2.5 stays "2.5".
				if ((int) vals[i] != vals[i])
					g.drawString(Double.toString(vals[i]), 0, y);
				else
					g.drawString(Integer.toString((int) vals[i]), 0, y);
			}
			
			vals = xrange.getIntermediaryValues(5);
			
			for (int i = 0; i < vals.length; i++)
			{
				g.setColor(LINE_COLOR);
				// vertical grid line with its value label
				int x = getXFraction((vals[i] - xrange.getMinVal())
						/ xrange.getRange());
				// Vertical lines run from below the top inset to the bottom edge, where their
				// labels are drawn.
				g.drawLine(x, 0 + insets.top, x, getHeight());
				g.setColor(Color.BLACK);
				
				if ((int) vals[i] != vals[i])
					g.drawString(Double.toString(vals[i]), x, getHeight());
				else
					g.drawString(Integer.toString((int) vals[i]), x,
							getHeight());
			}
		}
	}
	
	class DeleteAction extends AbstractAction
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// find uses the mouse position kept by the panel; the element is only disabled, not
			// removed, and the panel repaints either way.
			GraphElem elem = find(mousex, mousey);
			
			if (elem != null)
				elem.setEnabled(false);
			repaint();
		}
	}
	
	class ResizeAction extends AbstractAction
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			reset();
		}
	}
	
	class ZoomInAction extends AbstractAction
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			zoom(0.010101);
		}
	}
	
	class ZoomOutAction extends AbstractAction
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			zoom(-0.01);
		}
	}
	
	class CoordMouseListener implements MouseListener,
			MouseMotionListener, MouseWheelListener
	{
		/**
		 * x1 and y1 hold the point of the current press, or the last drag position while panning.
		 * prerect is the outline last drawn on screen, kept so that it can be erased.
		 */
		private int x1, y1 = 0;
		private boolean selection = false;
		private Rectangle prerect = null;
		
		public CoordMouseListener()
		{
			
		}
		
		@Override
		public void mouseReleased(MouseEvent e)
		{
			int x2 = e.getX();
			int y2 = e.getY();
			
			if (selection)
			{
				selection = false;
				prerect = null;
				// Turns the corner pixels back into data values; for y the larger screen
				// coordinate is passed as the first bound of set, the opposite of x.
				xrange.set(getXVal(Math.min(x1, x2)), getXVal(Math.max(x1, x2)));
				yrange.set(getYVal(Math.max(y1, y2)), getYVal(Math.min(y1, y2)));
				CoordPanel.this.repaint();
			}
		}
		
		@Override
		public void mousePressed(MouseEvent e)
		{
			x1 = e.getX();
			y1 = e.getY();
			
			// Only a Ctrl-press starts a range selection; after a plain press, selection stays
			// false and dragging pans.
			if (e.isControlDown())
			{
				selection = true;
				prerect = null;
			}
		}
		
		@Override
		public void mouseExited(MouseEvent e)
		{
			
		}
		
		@Override
		public void mouseEntered(MouseEvent e)
		{
			
		}
		
		@Override
		public void mouseClicked(MouseEvent e)
		{
			
		}
		
		@Override
		public void mouseDragged(MouseEvent e)
		{
			if (selection)
			{
				Graphics g = e.getComponent().getGraphics();
				// In XOR mode, drawing the previous rectangle again erases it, so only the latest
				// outline stays visible without a full repaint.
				g.setXORMode(Color.WHITE);
				if (prerect != null)
					g.drawRect(prerect.x, prerect.y, prerect.width,
							prerect.height);
				
				int x = Math.min(x1, e.getX());
				int y = Math.min(y1, e.getY());
				int w = Math.abs(x1 - e.getX());
				int h = Math.abs(y1 - e.getY());
				Rectangle rect = new Rectangle(x, y, w, h);
				g.drawRect(rect.x, rect.y, rect.width, rect.height);
				g.dispose();
				prerect = rect;
			}
			else
			{
				// Moves by the pixel difference since the last event and then stores the current
				// point, so each drag step is incremental. For example, dragging from (100,100) to
				// (110,95) calls move(-10, -5).
				move(x1 - e.getX(), e.getY() - y1);
				x1 = e.getX();
				y1 = e.getY();
			}
			
		}
		
		@Override
		public void mouseMoved(MouseEvent e)
		{
			
		}
		
		@Override
		public void mouseWheelMoved(MouseWheelEvent e)
		{
			// A wheel rotation of -1 zooms by 0.01, and +1 zooms by -0.01.
			zoom(-e.getWheelRotation() * 0.01);
		}
	}
}
