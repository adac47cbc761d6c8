/*
 * Edits where time scoring starts: a fixed offset in seconds, or the first occurrence of a chosen
 * behaviour code or of any code. loadFromSubject reads three time-detail flags and the offset into
 * the radio buttons, field and combo list, filling the list from the focal master file's behaviour
 * codes; saveToSubject turns the controls back into those flags. Clicking either radio button
 * saves at once and then calls resetControls, which enables only the input beside the selected
 * button. An enclosing panel can disable both radio buttons, and the enabled state then governs
 * what is saved.
 */
package mq.psy.jwatch.ui;

import java.util.ArrayList;
import java.util.Iterator;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import mq.psy.jwatch.core.Code;
import mq.psy.jwatch.core.CodeMap;
import mq.psy.jwatch.core.FocalAnalysisMasterFile;
import mq.psy.jwatch.core.analysis.TimeAnalysisDetail;

public class PanelTimeOffset extends TabletPanel
{
	JComboBox codeList = new JComboBox<>();
	JRadioButton codeRB = new JRadioButton();
	JLabel codeST = new JLabel();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	ButtonGroup group = new ButtonGroup();
	NumericTextField offsetEF = new NumericTextField();
	JRadioButton offsetRB = new JRadioButton();
	JLabel offsetST = new JLabel();

	public PanelTimeOffset()
	{
		try
		{
			jbInit();
			setToolTips();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	protected void setToolTips()
	{
		Properties tooltips = getTabletFrame().getTooltips();
		offsetRB.setToolTipText(tooltips.getProperty("PanelTimeOffset.offsetRB"));
		codeRB.setToolTipText(tooltips.getProperty("PanelTimeOffset.codeRB"));
		offsetEF.setToolTipText(tooltips.getProperty("PanelTimeOffset.offsetEF"));
		codeList.setToolTipText(tooltips.getProperty("PanelTimeOffset.codeList"));
	}

	void jbInit() throws Exception
	{
		offsetRB.setText("Fixed offset");
		offsetST.setText("Value (seconds):");
		codeST.setText("Key code:");
		codeRB.setText("First occurrence of");
		offsetRB.setSelected(true);
		this.setLayout(gridBagLayout1);
		this.add(
			offsetRB,
			new JWGridBagConstraints(
				0,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(2, 2, 2, 2),
				0,
				0));
		this.add(
			offsetST,
			new JWGridBagConstraints(
				1,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(2, 40, 2, 2),
				0,
				0));
		this.add(
			offsetEF,
			new JWGridBagConstraints(
				2,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(2, 2, 2, 2),
				60,
				0));
		this.add(
			codeRB,
			new JWGridBagConstraints(
				0,
				1,
				2,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(2, 2, 2, 2),
				0,
				0));
		this.add(
			codeST,
			new JWGridBagConstraints(
				1,
				1,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(2, 40, 2, 2),
				0,
				0));
		this.add(
			codeList,
			new JWGridBagConstraints(
				2,
				1,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(2, 2, 2, 2),
				0,
				0));
		group.add(offsetRB);
		group.add(codeRB);
	}

	protected void loadFromSubject()
	{
		FocalAnalysisMasterFile subject = (FocalAnalysisMasterFile) getSubject();
		TimeAnalysisDetail timeDetail = subject.getTimeDetail();
		// Either behaviour flag selects the code button; the offset button takes the opposite, so
		// one of the two ends up selected.
		codeRB.setSelected(
			timeDetail.scoreFromBehaviour() || timeDetail.scoreFromFirstBehaviour());
		offsetRB.setSelected(!codeRB.isSelected());
		offsetEF.setText(String.valueOf(timeDetail.getOffset()));
		// Without a focal master file the combo list is not refilled.
		if (subject.getFocalMasterFile().exists())
		{
			ArrayList bCodeMaps =
				(ArrayList) subject.getFocalMasterFile().getCodes().getBehaviourList();
			ArrayList codes = getCodeStrList(bCodeMaps);
			// Index 0 holds "<any>", which stands for the first behaviour of any code.
			codes.add(0, "<any>");
			// Detached while the list is refilled, so loading does not mark the file changed.
			codeList.removeItemListener(codeListListener);
			codeList.removeAllItems();
			codeList.setModel(new DefaultComboBoxModel<>(codes.toArray()));
			// A stored specific code selects its key; the first-behaviour case, or no stored code,
			// selects "<any>".
			if (timeDetail.scoreFromBehaviour()
				&& timeDetail.getBehaviourToScoreFrom() != null)
				codeList.setSelectedItem(timeDetail.getBehaviourToScoreFrom().getKey());
			else
				codeList.setSelectedItem("<any>");
			codeList.addItemListener(codeListListener);
		}
		resetControls();
	}

	protected ArrayList getCodeStrList(ArrayList maps)
	{
		ArrayList codeStr = new ArrayList(maps.size());
		Iterator i = maps.iterator();
		while (i.hasNext())
		{
			CodeMap cm = (CodeMap) i.next();
			codeStr.add(cm.getCode().getKey());
		}
		return codeStr;
	}

	protected void saveToSubject()
	{
		FocalAnalysisMasterFile subject = (FocalAnalysisMasterFile) getSubject();
		TimeAnalysisDetail timeDetail = subject.getTimeDetail();
		// Each flag needs offsetRB enabled, so while the buttons are disabled all three are saved
		// false. Example: code button selected with "<any>" gives offset false, behaviour false,
		// first-behaviour true.
		timeDetail.setScoreFromOffset(offsetRB.isEnabled() && offsetRB.isSelected());
		String s = (String) codeList.getSelectedItem();
		// An empty list gives a null selection; the empty string keeps the equals calls below from
		// throwing.
		if (s == null)
			s = "";
		timeDetail.setScoreFromBehaviour(
			offsetRB.isEnabled() && codeRB.isSelected() && !s.equals("<any>"));
		timeDetail.setScoreFromFirstBehaviour(
			offsetRB.isEnabled() && codeRB.isSelected() && s.equals("<any>"));
		// The behaviour code is written only in the specific-code case; otherwise the previously
		// stored code is left as it was.
		if (timeDetail.scoreFromBehaviour())
			timeDetail.setBehaviourToScoreFrom(new Code(s));
		// The offset is saved only in offset mode; otherwise the stored value is kept.
		if (timeDetail.scoreFromOffset())
		{
			// An empty field is stored as 0 and rewritten to "0", which lets the parse after this
			// branch run.
			if (offsetEF.getText().length() == 0)
			{
				timeDetail.setOffset(0L);
				offsetEF.setText("0");
			}
			else
			{
				timeDetail.setOffset(Long.parseLong(offsetEF.getText()));
			}
			timeDetail.setOffset(Long.parseLong(offsetEF.getText()));
		}
	}

	protected void setupForEvents()
	{
		super.setupForEvents();
		codeList.addItemListener(codeListListener);
		offsetEF.addKeyListener(getTabletRoot().getDirtyKeyListener());
		// Each radio button gets a dirty listener plus one that saves and resets at once, so the
		// enabled input follows the selection immediately.
		offsetRB.addActionListener(getTabletRoot().getDirtyActionListener());
		codeRB.addActionListener(getTabletRoot().getDirtyActionListener());
		codeRB.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					saveToSubject();
					resetControls();
				}
			});
		offsetRB.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				saveToSubject();
				resetControls();
			}
		});
	}

	/**
	 * Kept in a field so loadFromSubject can remove and re-add this same instance while refilling
	 * the list.
	 */
	ItemListener codeListListener = new ItemListener()
	{
		public void itemStateChanged(ItemEvent e)
		{
			getTabletRoot().setDirty();
		}
	};

	protected void resetControls()
	{
		// An input is enabled only when its button is both enabled and selected; with both buttons
		// disabled, both inputs are disabled.
		offsetEF.setEnabled(offsetRB.isEnabled() && offsetRB.isSelected());
		codeList.setEnabled(codeRB.isEnabled() && codeRB.isSelected());
	}

	private String ANY_KEY_CODE;
}
