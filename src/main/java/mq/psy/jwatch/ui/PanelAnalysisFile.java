/*
 * Collects a focal analysis master file, a focal data file or folder, and a results folder, then
 * runs an Analyser over them with a progress dialog. The small buttons beside the three path
 * fields open file choosers that fill the fields and store the chosen location as the
 * application's selection path. Any edit to a path field fires actionsChanged, so the Analyse
 * action, which needs all three fields non-empty, is rechecked. doAnalyze checks the inputs in
 * order and confirms overwrites for both report formats. Only then does it build and start the
 * Analyser, which getProcessor and the View Log action later read.
 */
package mq.psy.jwatch.ui;

import java.util.List;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import mq.psy.jwatch.admin.JWatchApp;
import mq.psy.jwatch.core.Analyser;
import mq.psy.jwatch.core.FocalAnalysisMasterFile;
import mq.psy.jwatch.core.FocalDataFile;
import mq.psy.jwatch.core.LoadSaveBroker;
import mq.psy.jwatch.core.LoadSaveException;
import mq.psy.jwatch.core.LoadSaveOption;
import mq.psy.jwatch.core.Processor;
import mq.psy.jwatch.core.report.CodesDownPrinter;
import mq.psy.jwatch.core.report.TracePrinter;
import mq.psy.jwatch.util.AppResource;
import mq.psy.jwatch.util.FileFormat;
import mq.psy.jwatch.util.FileFormatFilter;
import mq.psy.jwatch.util.ProgressDialogListener;

public class PanelAnalysisFile extends PanelProcessor {
	JCheckBox showFAFSummaryCH = new JCheckBox();
	JTextField focalAnalysisMasterEF = new JTextField();
	JLabel focalAnalysisMasterST = new JLabel();
	JButton focalAnalysisPB =
		new JButton(AppResource.smallIconFor(this, "document"));
	JTextField focalDataEF = new JTextField();
	JButton focalDataFilePB =
		new JButton(AppResource.smallIconFor(this, "document"));
	JButton focalDataFolderPB =
		new JButton(AppResource.smallIconFor(this, "folder"));
	JLabel focalDataST = new JLabel();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JTextField resultsEF = new JTextField();
	JButton resultsFolderPB =
		new JButton(AppResource.smallIconFor(this, "folder"));
	JLabel resultsST = new JLabel();
	/**
	 * Null until a doAnalyze call gets past every check; each later run replaces it, so
	 * getProcessor and View Log see the latest Analyser.
	 */
	Analyser analyser;
	/**
	 * printAll reads only printAllRB, so printing results for occurring behaviours only is the
	 * choice whenever printAllRB is unselected.
	 */
	JRadioButton printAllRB = new JRadioButton();
	JRadioButton printOccurringRB = new JRadioButton();

	/**
	 * Read from the tablet frame as the instance is initialised, before the constructor body runs;
	 * setToolTips and each action's getLongLabel use it.
	 */
	Properties tooltips = getTabletFrame().getTooltips();

	//constructor
	public PanelAnalysisFile() {
		// Failures while building or labelling the components are only printed, so the panel can
		// still be shown partly set up.
		try {
			jbInit();
			setToolTips();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected void createDefaultActions(){
		super.createDefaultActions();
		// Analyse is enabled only when all three path fields hold text; isAnalysisInProgress here
		// always returns false, so it never disables this action.
		Action a = new Action(this){
			public void run(){
				doAnalyze();
			}
			public boolean canExecute(){
				return isReadyForDoAnalyze() && !isAnalysisInProgress();
			}
			public String getLabel(){
				return "Analyse";
			}
			public String getLongLabel() {
				return tooltips.getProperty("PanelAnalysisFile.AnalyseDataAction"); //$NON-NLS-1$
			}
		};
		actions.add(a);

		a = new Action(this) {
			public boolean canExecute(){
				return !isAnalysisInProgress();
			}
			public void run() {
				doReset();
			}
			public String getLabel() {
				return "Reset";
			}
			public String getLongLabel() {
				return tooltips.getProperty("PanelAnalysisFile.ResetAction"); //$NON-NLS-1$
			}
		};
		actions.add(a);

		// Enabled only after an analysis has been created and that Analyser reports a non-null
		// log.
		a = new Action(this) {
			public void run() {
				doViewLog();
			}
			public boolean canExecute() {
				return analyser != null && analyser.getLog() != null;
			}
			public String getLabel() {
				return "View Log";
			}
			public String getLongLabel() {
				return tooltips.getProperty("PanelAnalysisFile.ViewLogAction"); //$NON-NLS-1$
			}
		};
		actions.add(a);

	}

	public String getLabel(){
		// The cast requires the tablet root to be a JWatchTabletRootPanel; any other root type
		// throws ClassCastException here.
		return ((JWatchTabletRootPanel) getTabletRoot()).getLabel();
	}

	protected void setToolTips() {
		focalAnalysisMasterEF.setToolTipText(
			tooltips.getProperty("PanelAnalysisFile.focalAnalysisMasterEF"));
		focalDataEF.setToolTipText(
			tooltips.getProperty("PanelAnalysisFile.focalDataEF"));
		resultsEF.setToolTipText(
			tooltips.getProperty("PanelAnalysisFile.resultsEF"));

		focalAnalysisPB.setToolTipText(
			tooltips.getProperty("PanelAnalysisFile.focalAnalysisPB"));
		focalDataFilePB.setToolTipText(
			tooltips.getProperty("PanelAnalysisFile.focalDataFilePB"));
		focalDataFolderPB.setToolTipText(
			tooltips.getProperty("PanelAnalysisFile.focalDataFolderPB"));
		resultsFolderPB.setToolTipText(
			tooltips.getProperty("PanelAnalysisFile.resultsFolderPB"));

		showFAFSummaryCH.setToolTipText(
			tooltips.getProperty("PanelAnalysisFile.showFAFSummaryCH"));
		printAllRB.setToolTipText(
			tooltips.getProperty("PanelAnalysisFile.printAllRB"));
		printOccurringRB.setToolTipText(
			tooltips.getProperty("PanelAnalysisFile.printOccurringRB"));
	}

	void jbInit() throws Exception {
		focalAnalysisMasterST.setText("Focal analysis master file:");
		focalDataST.setText("Focal data file(s) or folder:");
		resultsST.setText("Place results file(s) in the folder:");

		showFAFSummaryCH.setText(
			"Include summary of Focal Analysis Master in results file");
			showFAFSummaryCH.setSelected(false);
		printOccurringRB.setText(
			"Print results for behaviours occurring in focal sample");
		printAllRB.setText("Print results for all behaviours");

		// Occurring-only printing is the starting choice; the group built next keeps at most one
		// of the two buttons selected.
		printOccurringRB.setSelected(true);
		ButtonGroup group = new ButtonGroup();
		group.add(printOccurringRB);
		group.add(printAllRB);

		this.setLayout(gridBagLayout1);
		// Rows 0 to 2 hold master, data and results, each with its label in column 0, a field
		// spanning columns 1 and 2, and a chooser button in column 3; the data row also has a
		// folder button in column 4. Rows 3 to 5 hold the checkbox and the two radio buttons.
		add(
			focalAnalysisMasterST,
			new JWGridBagConstraints(
				0,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(2, 4, 4, 2),
				0,
				0));
		// Chooser buttons use ipadx -30 and ipady -6, shrinking them below their preferred size so
		// the icon-only buttons stay compact.
		add(
			focalDataFolderPB,
			new JWGridBagConstraints(
				4,
				1,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(2, 2, 4, 2),
				-30,
				-6));
		add(
			focalAnalysisPB,
			new JWGridBagConstraints(
				3,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(2, 2, 4, 2),
				-30,
				-6));
		add(
			focalDataFilePB,
			new JWGridBagConstraints(
				3,
				1,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(2, 2, 4, 2),
				-30,
				-6));

		// Text fields get weightx 1.0 and fill horizontally, so they take all extra width as the
		// panel widens; ipady 4 makes them a little taller.
		add(
			focalDataEF,
			new JWGridBagConstraints(
				1,
				1,
				2,
				1,
				1.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(2, 2, 4, 2),
				0,
				4));
		add(
			focalDataST,
			new JWGridBagConstraints(
				0,
				1,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(2, 4, 4, 2),
				0,
				0));
		add(
			resultsEF,
			new JWGridBagConstraints(
				1,
				2,
				2,
				1,
				1.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(2, 2, 4, 2),
				0,
				4));
		add(
			resultsST,
			new JWGridBagConstraints(
				0,
				2,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(2, 4, 4, 2),
				0,
				0));
		add(
			resultsFolderPB,
			new JWGridBagConstraints(
				3,
				2,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(2, 2, 4, 2),
				-30,
				-6));
		add(
			focalAnalysisMasterEF,
			new JWGridBagConstraints(
				1,
				0,
				2,
				1,
				1.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(2, 2, 4, 2),
				0,
				4));
		add(
			showFAFSummaryCH,
			new JWGridBagConstraints(
				0,
				3,
				2,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(2, 2, 2, 2),
				0,
				0));

		add(
			printOccurringRB,
			new JWGridBagConstraints(
				0,
				4,
				2,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(2, 2, 2, 2),
				0,
				0));

		add(
			printAllRB,
			new JWGridBagConstraints(
				0,
				5,
				2,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(2, 2, 2, 2),
				0,
				0));

	}

	protected void doAnalyze() {
		// Each input is checked in turn; the first one that fails gets focus and the run stops, so
		// later inputs are not read. getFocalAnalysisMaster has already shown any load error.
		FocalAnalysisMasterFile faf = getFocalAnalysisMaster(focalAnalysisMasterEF.getText());
		if (faf == null) {
			focalAnalysisMasterEF.requestFocus();
			return;
		}

		// A null list from the inherited helper means the data path could not be turned into data
		// files, so the run stops here.
		List dataFiles = getFocalDataFiles(focalDataEF.getText());
		if (dataFiles == null) {
			focalDataEF.requestFocus();
			return;
		}

		File resultsFolder = getOutputFolder(resultsEF.getText());
		if (resultsFolder == null) {
			resultsEF.requestFocus();
			return;
		}

		// Overwrite confirmation is asked once for the codes-down format and once for the trace
		// format. Declining either returns before the Analyser is created.
		FileFormat outputFormat = CodesDownPrinter.getFileFormat();
		if (!overwritesConfirmed(dataFiles, resultsFolder, outputFormat)){
			resultsEF.requestFocus();
			return;
		}

		outputFormat = TracePrinter.getFileFormat();
		if (!overwritesConfirmed(dataFiles, resultsFolder, outputFormat)){
			resultsEF.requestFocus();
			return;
		}

		// The results folder is passed as an absolute path, so a relative entry in resultsEF is
		// resolved against the working directory at this point.
		analyser = new Analyser(
			faf,
			dataFiles,
			resultsFolder.getAbsolutePath(),
			showSummary(),
			printAll());

		ProgressDialogListener progressBar = new ProgressDialogListener(getTabletFrame(), "Analysing focal data");
		// Both listeners are registered before start(), so they are in place for the first
		// progress event of the run.
		analyser.addProgressListener(this);
		analyser.addProgressListener(progressBar);
		analyser.start();
	}

	protected void doReset(){
		resultsEF.setText("");
		focalDataEF.setText("");
		focalAnalysisMasterEF.setText("");
		// The print-all/occurring choice is left as it was.
		showFAFSummaryCH.setSelected(false);
	}

	protected void doSelectFocalDataFolder() {
		// The chooser opens at the field's current text, or at the application-wide selection path
		// when the field is empty; the chosen path then becomes the new selection path for every
		// chooser.
		String selectionDir = focalDataEF.getText().equals("")?JWatchApp.getCurrent().getSelectionPath():
							  focalDataEF.getText();
		JFileChooser fc = new JFileChooser(selectionDir);
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		int returnVal = fc.showOpenDialog(this);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			JWatchApp.getCurrent().setSelectionPath(file.getAbsolutePath());
			// A default results folder is filled in only while resultsEF is empty, so a folder the
			// user chose is never replaced.
			if (resultsEF.getText().equals("")) {
				setDefaultResultsFolder(file);
			}
			focalDataEF.setText(file.getAbsolutePath());
		}
	}

	protected void doSelectFocalDataFile() {
		String selectionDir = focalDataEF.getText().equals("")?JWatchApp.getCurrent().getSelectionPath():
							  focalDataEF.getText();

		JFileChooser fc = new JFileChooser(selectionDir);
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// Only files of the format LoadSaveBroker registers for FocalDataFile are listed.
		fc.setFileFilter(new FileFormatFilter(LoadSaveBroker.getformatFor(FocalDataFile.class)));
		int returnVal = fc.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			JWatchApp.getCurrent().setSelectionPath(file.getAbsolutePath());
			focalDataEF.setText(file.getAbsolutePath());
			if (resultsEF.getText().equals("")) {
				setDefaultResultsFolder(file);
			}
		}
	}

	protected void doSelectResultsFolder() {
		String selectionDir = resultsEF.getText().equals("")?JWatchApp.getCurrent().getSelectionPath():
		  resultsEF.getText();
		JFileChooser fc = new JFileChooser(selectionDir);
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		int returnVal = fc.showOpenDialog(this);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			JWatchApp.getCurrent().setSelectionPath(file.getAbsolutePath());
			resultsEF.setText(file.getAbsolutePath());
		}
	}

	protected void doSelectFocalAnalysisMaster() {
		String selectionDir = focalAnalysisMasterEF.getText().equals("")?JWatchApp.getCurrent().getSelectionPath():
			focalAnalysisMasterEF.getText();
		JFileChooser fc = new JFileChooser(selectionDir);
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// Restricts the chooser to the format LoadSaveBroker registers for
		// FocalAnalysisMasterFile.
		fc.setFileFilter(new FileFormatFilter(LoadSaveBroker.getformatFor(FocalAnalysisMasterFile.class)));

		int returnVal = fc.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			JWatchApp.getCurrent().setSelectionPath(file.getAbsolutePath());
			focalAnalysisMasterEF.setText(file.getAbsolutePath());
		}
	}

	protected void setupForEvents(){
		super.setupForEvents();
		focalDataFolderPB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doSelectFocalDataFolder();
			}
		});
		focalDataFilePB.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				doSelectFocalDataFile();
			}
		});
		resultsFolderPB.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				doSelectResultsFolder();
			}
		});
		focalAnalysisPB.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				doSelectFocalAnalysisMaster();
			}
		});

		// Typing or deleting in a path field refreshes the actions' enabled states; changedUpdate
		// reports only attribute changes, which do not alter the text, so it does nothing.
		DocumentListener doActionsChangedListener = new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				fireActionsChanged();
			}
			public void removeUpdate(DocumentEvent e) {
				fireActionsChanged();
			}
			public void changedUpdate(DocumentEvent e) {
			}

		};

		focalAnalysisMasterEF.getDocument().addDocumentListener(doActionsChangedListener);
		focalDataEF.getDocument().addDocumentListener(doActionsChangedListener);
		resultsEF.getDocument().addDocumentListener(doActionsChangedListener);

	}

	/**
	 * Only checks that each field is non-empty; a single space passes. Whether the paths exist is
	 * left to doAnalyze.
	 */
	protected boolean isReadyForDoAnalyze(){
		return this.focalAnalysisMasterEF.getText().length() > 0
				&& this.focalDataEF.getText().length() > 0
				&& this.resultsEF.getText().length() > 0;
	}

	protected boolean isAnalysisInProgress(){
		return false;
	}

	private void setDefaultResultsFolder(File suggestedPath) {
		// The suggestion comes from the inherited getDefaultOutputFolder, given the chosen data
		// file or folder and the name "results".
		this.resultsEF.setText(getDefaultOutputFolder(suggestedPath, "results"));
	}

	private FocalAnalysisMasterFile getFocalAnalysisMaster(
		String fafPath){
		// The file handle is set before loading. On a LoadSaveException the partly built master is
		// dropped, the error is shown, and null is returned so doAnalyze stops.
		File fafFile = new File(fafPath);
		FocalAnalysisMasterFile faf = null;

		faf = new FocalAnalysisMasterFile();
		faf.setFileHandle(fafFile);
		LoadSaveOption option = new LoadSaveOption(faf, LoadSaveBroker.getformatFor(faf), fafFile);
		try {
			LoadSaveBroker.load(option);
		} catch (LoadSaveException e) {
			faf = null;
			showLoadSaveException(e, "Loading Focal Analysis Master");
		}
		return faf;
	}

	private boolean showSummary(){
		return showFAFSummaryCH.isSelected();
	}

	private boolean printAll(){
		return printAllRB.isSelected();
	}

	public Processor getProcessor() {
		// Null before doAnalyze first reaches the point of creating an Analyser.
		return analyser;
	}

}
