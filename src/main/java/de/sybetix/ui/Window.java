/*
 * An abstract application frame that places a supplied data area above a read-only red message
 * line. As a MessageListener it shows each message it receives on that line. Its size is read from
 * the configuration parameters under the component id plus ".size" when it is built, and
 * prepareParams writes the size back under the same key. Closing the frame stops the application
 * core.
 */
package de.sybetix.ui;

import de.sybetix.appl.ApplComponent;
import de.sybetix.appl.ApplCore;
import de.sybetix.appl.ApplParam;
import de.sybetix.utils.SybetixException;
import de.sybetix.utils.MessageEvent;
import de.sybetix.utils.MessageListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class Window extends JFrame implements ApplComponent,
		MessageListener
{
	private JTextField g_message = null;
	
	static final String PARAM_SIZE = ".size";
	
	public Window(String title, MenuBar menubar, JComponent dataArea)
			throws SybetixException
	{
		super("Iob - " + title);
		
		// Falls back to 1000 by 600 pixels when no size is stored; getCompId is already called
		// here, during construction.
		setSize(ApplParam.get(getCompId() + PARAM_SIZE, ApplCore.cnfparams,
				new Dimension(1000, 600)));
		
		addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent ev)
				{
					ApplCore.stop();
				}
			});
			
		g_message = new TextField();
		g_message.setEditable(false);
		g_message.setBackground(Color.WHITE);
		g_message.setForeground(Color.RED);
		setJMenuBar(menubar);
		
		JPanel base = new JPanel(new BorderLayout());
		base.add(dataArea, BorderLayout.CENTER);
		base.add(g_message, BorderLayout.SOUTH);
		
		setContentPane(base);
		setVisible(true);
		
		// Registration comes last, after the frame has been laid out and made visible.
		ApplCore.add(this);
	}
	
	@Override
	public void prepareParams() throws SybetixException
	{
		ApplParam.set(getCompId() + PARAM_SIZE, ApplCore.cnfparams, getSize());
	}
	
	@Override
	public void notice(MessageEvent event)
	{
		g_message.setText(event.getMessage());
	}
}
