/*
 * Builds a Swing form for editing the settings of the two insertion checks held in a TinTConfig,
 * stacking a check chooser, one section per check and a calculation section vertically. The
 * constructor stores the config before creating the sections, because each section reads config
 * values while it is built. Choosing an entry in the combo box switches which check section is
 * visible and records the chosen check. init reloads every check field from a config, and toConfig
 * writes both check sections back. The calculation fields are never read from or written to the
 * config in this class.
 */
package de.sybetix.appl.tint;

import de.sybetix.ui.CheckBox;
import de.sybetix.ui.ComboBox;
import de.sybetix.ui.FloatTextField;
import de.sybetix.ui.GridBagPanel;
import de.sybetix.ui.IntegerTextField;
import de.sybetix.ui.SectionPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The containing panel for all sections.
 */
class ParamsFields extends JPanel {

	protected CheckSelection g_checkSelection = null;

	protected CheckSINESection g_checkSINE = null;
	protected CheckCR1Section g_checkCR1 = null;

	protected CalcSection g_calc = null;

	private TinTConfig config = null;

	/**
	 * Creates a new instance.
	 * 
	 * @param config configuration
	 */
	public ParamsFields(TinTConfig config) {
		super(new BorderLayout());
		// Must come before the sections are created: CheckSelection reads the check names from
		// config, and each check section's constructor calls init, which reads config.
		this.config = config;
		JPanel base = new JPanel();
		base.setLayout(new BoxLayout(base, BoxLayout.Y_AXIS));
		base.add(g_checkSelection = new CheckSelection());
		base.add(g_checkSINE = new CheckSINESection());
		base.add(g_checkCR1 = new CheckCR1Section());
		base.add(g_calc = new CalcSection());
		add(base, BorderLayout.CENTER);
	}

	// Adds a labeled row to the given panel.
	public void doRow(int row, GridBagPanel parent, String title, JComponent comp) {
		JLabel label = new JLabel(title);
		label.setPreferredSize(new Dimension(200, 20));
		parent.add(label, 2, 0, row, 0, 0);
		comp.setPreferredSize(new Dimension(60, 20));
		parent.add(comp, 2, 1, row, 1, 0);
	}

	/** Initializes all fields with data from the configuration. */
	public void init(TinTConfig config) {
		// Replaced first because the sections' init methods read through this outer field, not
		// through the parameter.
		this.config = config;
		// The selected check is derived from which section is showing: if the CR1 section is
		// visible, the new config's CR1 check is selected, otherwise its SINE check. The combo box
		// itself is left unchanged.
		g_checkSelection.selected = g_checkCR1.isVisible() ? config.checkCR1 : config.checkSINE;
		g_checkSINE.init();
		g_checkCR1.init();
	}

	/** Copies all fields to the configuration object. */
	public void toConfig() {
		g_checkSINE.toConfig();
		g_checkCR1.toConfig();
	}

	/**
	 * The combo box lists the two check names taken from config at construction time. selected
	 * starts on SINE, which matches the SINE section starting visible and the CR1 section starting
	 * hidden.
	 */
	class CheckSelection extends GridBagPanel implements ActionListener {

		protected RmCheck selected = null;

		protected ComboBox g_checks = null;

		public CheckSelection() {
			doRow(0, this, "Insertion Check", g_checks = new ComboBox(new String[] {
				config.checkSINE.getName(),
				config.checkCR1.getName()
			}));
			g_checks.addActionListener(this);
			selected = config.checkSINE;
		}

		@Override
		public void actionPerformed(ActionEvent ev) {
			// The cast assumes events come only from the combo box registered in the constructor.
			// A name that matches neither check leaves visibility and selection as they were.
			String name = (String) ((ComboBox) ev.getSource()).getSelectedItem();
			if (name.equals(config.checkSINE.getName())) {
				g_checkSINE.setVisible(true);
				g_checkCR1.setVisible(false);
				selected = config.checkSINE;
			} else if (name.equals(config.checkCR1.getName())) {
				g_checkSINE.setVisible(false);
				g_checkCR1.setVisible(true);
				selected = config.checkCR1;
			}
		}

	}

	/**
	 * Mirrors the five settings of config.checkSINE: init copies config into the fields, and
	 * toConfig copies the fields back.
	 */
	class CheckSINESection extends SectionPanel {

		protected IntegerTextField g_qlen = null;
		protected IntegerTextField g_rext = null;
		protected IntegerTextField g_rextover = null;
		protected IntegerTextField g_rover = null;
		protected CheckBox g_strongcond = null;

		public CheckSINESection() {
			super("SINE Check");
			GridBagPanel p = new GridBagPanel();
			doRow(0, p, "Min. Query Length", g_qlen = new IntegerTextField(0));
			doRow(1, p, "Min. Repeat Extension", g_rext = new IntegerTextField(0));
			doRow(2, p, "Min. Repeat Ext. Overlay", g_rextover = new IntegerTextField(0));
			doRow(3, p, "Max. Repeat Overlay", g_rover = new IntegerTextField(0));
			doRow(4, p, "Strong Condition", g_strongcond = new CheckBox(true));
			addSectionComponent(p);
			// Replaces the fields' initial values of 0 and true with the config's current values.
			init();
		}

		public void init() {
			g_qlen.setValue(config.checkSINE.qlen);
			g_rext.setValue(config.checkSINE.rext);
			g_rextover.setValue(config.checkSINE.rextover);
			g_rover.setValue(config.checkSINE.rover);
			g_strongcond.setSelected(config.checkSINE.strongcond);
		}

		public void toConfig() {
			config.checkSINE.qlen = g_qlen.getValue();
			config.checkSINE.rext = g_rext.getValue();
			config.checkSINE.rextover = g_rextover.getValue();
			config.checkSINE.rover = g_rover.getValue();
			config.checkSINE.strongcond = g_strongcond.isSelected();
		}

	}

	/**
	 * Follows the same pattern as the SINE section, with a gap field in place of the
	 * strong-condition box.
	 */
	class CheckCR1Section extends SectionPanel {

		protected IntegerTextField g_qlen = null;
		protected IntegerTextField g_rext = null;
		protected IntegerTextField g_rextover = null;
		protected IntegerTextField g_rover = null;
		protected IntegerTextField g_gap = null;

		public CheckCR1Section() {
			super("CR1 Check");
			GridBagPanel p = new GridBagPanel();
			doRow(0, p, "Min. Query Length", g_qlen = new IntegerTextField(0));
			doRow(1, p, "Min. Repeat Extension", g_rext = new IntegerTextField(0));
			doRow(2, p, "Min. Repeat Ext. Overlay", g_rextover = new IntegerTextField(0));
			doRow(3, p, "Max. Repeat Overlay", g_rover = new IntegerTextField(0));
			doRow(4, p, "Max. Gap", g_gap = new IntegerTextField(0));
			addSectionComponent(p);
			init();
			// Starts hidden, because SINE is the check selected by default.
			setVisible(false);
		}

		public void init() {
			g_qlen.setValue(config.checkCR1.qlen);
			g_rext.setValue(config.checkCR1.rext);
			g_rextover.setValue(config.checkCR1.rextover);
			g_rover.setValue(config.checkCR1.rover);
			g_gap.setValue(config.checkCR1.gap);
		}

		public void toConfig() {
			config.checkCR1.qlen = g_qlen.getValue();
			config.checkCR1.rext = g_rext.getValue();
			config.checkCR1.rextover = g_rextover.getValue();
			config.checkCR1.rover = g_rover.getValue();
			config.checkCR1.gap = g_gap.getValue();
		}

	}

	/**
	 * The defaults of 20 loops and 0.2 epsilon are set here only; this section has no init or
	 * toConfig.
	 */
	class CalcSection extends SectionPanel {

		protected IntegerTextField g_loops = null;
		protected FloatTextField g_eps = null;

		public CalcSection() {
			super("Calculation");
			GridBagPanel p = new GridBagPanel();
			doRow(0, p, "Calculation Loops", g_loops = new IntegerTextField(20));
			doRow(1, p, "Calculation Epsilon", g_eps = new FloatTextField(0.2));
			addSectionComponent(p);
		}

	}

}
