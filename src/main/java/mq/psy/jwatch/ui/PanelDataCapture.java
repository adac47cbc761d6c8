/*
 * Runs a timed observation session over the subject's focal data file. Start saves the file, turns
 * the duration fields into milliseconds, starts a Stopwatch and installs a focus manager. While
 * the watch runs, each qualifying typed character becomes a timestamped code entry in the log, and
 * the file is saved again after each one. tick redraws the timer and ends the session once no time
 * remains, and Stop ends it early. In both cases tidyupOnStop logs a capped stop time, restores
 * the previous focus manager, re-enables the controls and makes the final save. The enabled state
 * of every action depends on watchRunning and on whether a stop time is already logged.
 */
package mq.psy.jwatch.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.Date;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.DefaultFocusManager;
import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

import mq.psy.jwatch.core.Code;
import mq.psy.jwatch.core.FocalDataFile;
import mq.psy.jwatch.core.FocalMasterFile;
import mq.psy.jwatch.core.LoadSaveBroker;
import mq.psy.jwatch.core.LoadSaveException;
import mq.psy.jwatch.core.LoadSaveIncrementalOption;
import mq.psy.jwatch.util.MillisecondFormatter;
import mq.psy.jwatch.util.Stopwatch;
import mq.psy.jwatch.util.StopwatchClient;

public class PanelDataCapture extends TabletPanel implements StopwatchClient {
    private int HOUR_UNIT;
    private int MILLISECOND_UNIT;
    private int MINUTE_UNIT;
    private long MAX_DURATION_MS;

    /**
     * Planned session length in milliseconds. 2147483647000L (Integer.MAX_VALUE seconds) marks a
     * session started with all duration fields empty.
     */
    private long duration;
    private long TICK_INTERVAL;

    PanelScrollableTable codeEntryPN = new PanelScrollableTable();
    PanelDuration durationPN = new PanelDuration();
    PanelBidirectionWatch dynamicTimerPN = new PanelBidirectionWatch();

    JTextField dynamicHourEF;
    JTextField dynamicMinuteEF;
    JTextField dynamicSecondEF;
    /**
     * Built fresh by each doStart and reused by every save in that session. tidyupOnStop clears
     * its "more" flag before the last save.
     */
    LoadSaveIncrementalOption saveOption;

    GridBagLayout gridBagLayout1 = new GridBagLayout();
    private TableModelDataCapture tableModel = new TableModelDataCapture();

    PanelDataCaptureButtons viewPN = new PanelDataCaptureButtons();

    private Stopwatch watch;
    private boolean watchRunning;

    /**
     * Filled during field initialisation, so getTabletFrame() must already answer while the
     * constructor runs.
     */
    Properties tooltips = getTabletFrame().getTooltips();

    /**
     * savedFocusManager holds whatever manager was current at Start so it can be put back at stop.
     * localFocusManager is the key-capturing one built by setupFocusManager.
     */
    private FocusManager savedFocusManager;
    private FocusManager localFocusManager;

    /**
     * Adds four actions in the order Back, Start, Stop, New. setActive reads components 1 and 3 of
     * the tablet button panel as the Start and New buttons.
     */
    protected void createDefaultActions() {
        super.createDefaultActions();
        Action action = new Action(this) {
            public void run() {
                doBack();
            }

            public boolean canExecute() {
                // Back and Start need the watch idle and no stop time in the log, so a finished
                // session cannot be restarted on the same subject. New is the way to get a fresh
                // one.
                return !isWatchRunning() && !isDataLogged();
            }

            public String getLabel() {
                return "< Back";
            }

            public String getLongLabel() {
                return tooltips.getProperty("PanelDataCapture.BackAction");
            }
        };
        actions.add(action);

        action = new Action(this) {
            public String getLabel() {
                return "Start";
            }

            public String getLongLabel() {
                return tooltips.getProperty("PanelDataCapture.StartAction");
            }

            public boolean canExecute() {
                return !isWatchRunning() && !isDataLogged();
            }

            public void run() {
                doStart();
            }

            public char getMnemonic() {
                return 'S';
            }

            public boolean isDefaultCapable() {
                return true;
            }
        };
        actions.add(action);

        action = new Action(this) {
            public String getLabel() {
                return "STop";
            }

            public String getLongLabel() {
                return tooltips.getProperty("PanelDataCapture.StopAction");
            }

            public boolean canExecute() {
                // Stop is offered only while the watch runs.
                return isWatchRunning();
            }

            public void run() {
                doStop();
            }

            public char getMnemonic() {
                return 'T';
            }

            public boolean isDefaultCapable() {
                return true;
            }
        };
        actions.add(action);

        action = new Action(this) {
            public boolean canExecute() {
                // New stays available after a session ends, which gives the way past the
                // isDataLogged block on Start.
                return !isWatchRunning();
            }

            public void run() {
                doNew();
            }

            public String getLabel() {
                return "New";
            }

            public String getLongLabel() {
                return tooltips.getProperty("PanelDataCapture.NewAction");
            }
        };
        actions.add(action);
    }

    /**
     * Stopwatch callback, every 50 ms as set up in doStart. The display shows elapsed or remaining
     * time according to the count-up radio button. The end check always uses remaining time
     * measured at the current clock.
     */
    public void tick(Stopwatch watch) {
        long time;
        if (dynamicTimerPN.countsUpRB.isSelected()) {
            time = watch.getElapsed();
        } else {
            time = watch.getRemaining();
        }
        dynamicHourEF.setText(MillisecondFormatter.getHoursString(time));
        dynamicMinuteEF.setText(MillisecondFormatter.getMinutesString(time));
        dynamicSecondEF.setText(MillisecondFormatter.getSecondsString(time));

        long remainingTime = watch.getRemainingAt( System.currentTimeMillis() );
        // When the planned duration has run out, the session is ended here without a Stop press.
        // fireActionsChanged then refreshes the actions, since their enabled state depends on
        // watchRunning.
        if (remainingTime == 0) {
            tidyupOnStop();
            fireActionsChanged();
        }
    }

    public String getLabel() {
        return ((JWatchTabletRootPanel)getTabletRoot()).getLabel();
    }

    /**
     * Any exception from building or labelling the panel is printed and the panel is still
     * created.
     */
    public PanelDataCapture() {
        try {
            jbInit();
            setToolTips();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void doBack() {
        doBackTabbedSibling();
        viewPN.doHide();
    }

    /**
     * Switches to the first tab and calls enableSelectedTab, the same call
     * setEnabledComponents(false) makes.
     */
    public void doBackDataCapturePathSibling() {
        TabbedPaneDataCapture tp  = (TabbedPaneDataCapture)getTabbedParent();
        tp.setSelectedIndex( 0 );
        tp.enableSelectedTab();
    }

    /**
     * The start time is set before the first save so the file on disk records it. If that save
     * fails, the start time is cleared and nothing else is started.
     */
    protected void doStart() {
        FocalDataFile subject = (FocalDataFile)getSubject();
        subject.getLog().setStartTime( new Date() );
        saveOption = new LoadSaveIncrementalOption( subject,
                LoadSaveBroker.getformatFor(FocalDataFile.class),
                subject.getFileHandle(),true );
        try {
            LoadSaveBroker.save( saveOption );
        }
        catch( LoadSaveException e ) {
            showSaveErrorMessage( e );
            subject.getLog().setStartTime( null );
            return;
        }
        String hourTextField = durationPN.hoursEF.getText();
        String minuteTextField = durationPN.minutesEF.getText();
        String secondTextField = durationPN.secondsEF.getText();
        // Stays true only if all three fields are empty. An empty field counts as 0, so a partly
        // filled duration is still a real one.
        boolean durationEmpty = true;

        int hours;
        if ( hourTextField.equals("") )
            hours = 0;
        else {
            hours = Integer.parseInt(hourTextField);
            durationEmpty = false;
        }

        int minutes;
        if ( minuteTextField.equals("") )
            minutes = 0;
        else {
            minutes = Integer.parseInt(minuteTextField);
            durationEmpty = false;
        }

        int seconds;
        if ( secondTextField.equals("") )
            seconds = 0;
        else {
            seconds = Integer.parseInt(secondTextField);
            durationEmpty = false;
        }


        // With no duration, the watch runs for Integer.MAX_VALUE seconds and is forced to count
        // up, because a countdown from that value shows nothing useful.
        if(durationEmpty) {
            setDuration(2147483647000L);
            dynamicTimerPN.countsUpRB.setSelected(true);
            dynamicTimerPN.countsDownRB.setSelected(false);
        } else {
            // Example: fields 1, 2 and 3 give (3600 + 120 + 3) * 1000 = 3723000 ms.
            setDuration( (hours*60*60 + minutes*60 + seconds) * 1000 );
        }

        // This must follow setDuration, because setEnabledComponents reads the duration to decide
        // whether Count Down stays enabled.
        setEnabledComponents(false);
        // The capturing focus manager goes in before the watch starts, so keys typed from the
        // first tick are logged.
        installFocusManager();
        watch = new
                Stopwatch( this, 50L, getDuration());
        watch.start();
        // The log's start time is replaced with the watch's own start, so the planned stop in
        // tidyupOnStop and the entry timestamps measure from the same origin.
        subject.getLog().setStartTime( new Date( watch.getStart() ) );
        setWatchRunning( true );

        // A disabled Count Down takes no focus, and without a focus owner no key reaches the capture.
        if( dynamicTimerPN.countsDownRB.isEnabled() )
            dynamicTimerPN.countsDownRB.requestFocus();
        else
            dynamicTimerPN.countsUpRB.requestFocus();
    }

    private void showSaveErrorMessage(LoadSaveException e) {
        JOptionPane.showMessageDialog(
                this,
                "Error saving to Focal Data File.\n" + e.getMessage(),
                "Saving Focal Data",
                JOptionPane.ERROR_MESSAGE );
    }

    /**
     * false locks the duration fields, every tab but the selected one and every JButton in the
     * default button panel. Count Down is locked too when the session has no duration. true
     * reverses each of these.
     */
    private void setEnabledComponents( boolean flag ) {
        durationPN.hoursEF.setEnabled(flag);
        durationPN.minutesEF.setEnabled(flag);
        durationPN.secondsEF.setEnabled(flag);
        if( flag ) {
            getTabletRoot().getTabbedParent().enableAllTabs();
            dynamicTimerPN.countsDownRB.setEnabled( true );
        }
        else {
            getTabletRoot().getTabbedParent().enableSelectedTab();
            dynamicTimerPN.countsDownRB.setEnabled(
                    getDuration() < 2147483647000L );
        }
        JPanel defaultButtonPanel =
                getTabletFrame().buttonPN.getDefaultButtonPanel();
        for( int i = 0; i < defaultButtonPanel.getComponentCount(); i++ ) {
            Component c = defaultButtonPanel.getComponent(i);
            if( c instanceof JButton )
                ((JButton)c).setEnabled( flag );
        }
    }

    /**
     * watch.stop is skipped when tick has already ended the session.
     */
    protected void doStop() {
        if ( isWatchRunning() )
            watch.stop();
        tidyupOnStop();
    }

    /**
     * Shared by a manual Stop and by tick reaching zero.
     */
    private void tidyupOnStop() {
        Date now = new Date();
        setWatchRunning( false );

        FocalDataFile subject = (FocalDataFile)getSubject();
        long plannedStopTime =
                subject.getLog().getStartTime().getTime()+getDuration();
        // The stop time is the earlier of now and start plus duration. Example: start
        // 10:00:00.000, duration 60000 ms, ended by a tick at 10:01:00.040, so the logged stop is
        // 10:01:00.000. An empty-duration session always logs now.
        Date stopTime = now.getTime() < plannedStopTime
                ? now
                : new Date( plannedStopTime );
        subject.getLog().setStopTime( stopTime );
        restoreFocusManager();

        // scroll the table to the last row
        JTable table = codeEntryPN.codeDescriptionTA;
        TableModelDataCapture tableModel =
                (TableModelDataCapture)table.getModel();
        // Adds a trailing row, which loadFromSubject removes before reattaching the model, and
        // selects it as the last row.
        tableModel.addDummyRow();
        int lastRow = tableModel.getRowCount() - 1;
        table.scrollRectToVisible( table.getCellRect( lastRow, 1, true ) );
        table.setRowSelectionInterval( lastRow, lastRow );

        setEnabledComponents( true );
        // Marks this save as the last one for the incremental session.
        saveOption.setMore( false );
        try {
            LoadSaveBroker.save( saveOption );
        }
        catch( LoadSaveException e ) {
            showSaveErrorMessage( e );
        }
    }

    /**
     * The file handle and master file carry over only if the old subject exists. Otherwise the new
     * subject starts blank, and the view returns to the first tab.
     */
    protected void doNew() {
        // Create a new subject
        FocalDataFile newdat = new FocalDataFile();

        // Copy the master file info to it and update our main root
        //   if the main root has a handle.
        FocalDataFile olddat = (FocalDataFile) getTabletRoot().getSubject();
        if ( olddat.exists() ) {
            newdat.setFileHandle( olddat.getFileHandle() );
            newdat.setFocalMasterFile(olddat.getFocalMasterFile());
        }
        getTabletRoot().setSubject( newdat );
        doBackDataCapturePathSibling();
    }

    private long getDuration() {
        return duration;
    }

    private void setDuration( long time ) {
        duration = time;
    }

    protected void setToolTips() {
        codeEntryPN.setToolTipText( tooltips.getProperty( "PanelDataCapture.codeEntryPN" ) );
        codeEntryPN.codeDescriptionTA.setToolTipText( tooltips.getProperty( "PanelDataCapture.codeEntryPN" ) );
        codeEntryPN.codeDescriptionTA.getTableHeader().setToolTipText( tooltips.getProperty( "PanelDataCapture.codeEntryPN.codeDescriptionTA" ) );

        dynamicTimerPN.setToolTipText( tooltips.getProperty( "PanelDataCapture.dynamicTimerPN" ) );
    }

    void jbInit() throws Exception {
        setLayout( gridBagLayout1 );
        // The code table sits in row 1, spans all three columns and takes all spare space. Row 0
        // holds the duration, timer and view panels from left to right.
        add(codeEntryPN, new JWGridBagConstraints( 0, 1, 3, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 0, 4, 1), 0, 0));
        add(durationPN, new JWGridBagConstraints( 0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 2, 0, 2), 0, 0));
        add(dynamicTimerPN, new JWGridBagConstraints( 1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 2, 0, 2), 0, 0));
        add(viewPN, new JWGridBagConstraints( 2, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(8, 2, 0, 2), 0, 0));

        durationPN.setBorder( BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder("Duration"),
                BorderFactory.createEmptyBorder(16,0,10,0))
        );
        dynamicTimerPN.setBorder( BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder("Timer"),
                BorderFactory.createEmptyBorder(5,2,0,2)));
        viewPN.setBorder( BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder("View"),
            BorderFactory.createEmptyBorder(0,2,6,2)));
        codeEntryPN.setBorder( BorderFactory.createEmptyBorder(4,4,4,2));

        // Aliases for the running-timer fields that tick writes to.
        dynamicHourEF = dynamicTimerPN.timerPN.hoursEF;
        dynamicMinuteEF = dynamicTimerPN.timerPN.minutesEF;
        dynamicSecondEF = dynamicTimerPN.timerPN.secondsEF;
        dynamicHourEF.setHorizontalAlignment( JTextField.CENTER );
        dynamicMinuteEF.setHorizontalAlignment( JTextField.CENTER );
        dynamicSecondEF.setHorizontalAlignment( JTextField.CENTER );

        durationPN.hoursEF.setHorizontalAlignment( JTextField.CENTER );
        durationPN.minutesEF.setHorizontalAlignment( JTextField.CENTER );
        durationPN.secondsEF.setHorizontalAlignment( JTextField.CENTER );

        codeEntryPN.codeDescriptionTA.setModel( tableModel );
        // Tabbing out of the seconds field goes to the count-up button.
        durationPN.secondsEF.setNextFocusableComponent(dynamicTimerPN.countsUpRB);
    }

    /**
     * Copies from the subject to the view components in the panel.
     * Also loads up the tableModel, including registering the model
     * as a listener for changes to the focal data model.
     */
    protected void loadFromSubject() {
        FocalDataFile subject = (FocalDataFile)getSubject();
        FocalMasterFile fmf = subject.getFocalMasterFile();
        // A master duration of 0 or less leaves the fields blank, which doStart treats as an
        // open-ended count-up session. Without a master file, the display defaults to counting up.
        if ( fmf.exists() ) {
            if ( fmf.getDuration() > 0 ) {
                durationPN.hoursEF.setText(
                        MillisecondFormatter.getHoursString(
                                fmf.getDuration() ) );
                durationPN.minutesEF.setText(
                        MillisecondFormatter.getMinutesString(
                                fmf.getDuration() ) );
                durationPN.secondsEF.setText(
                        MillisecondFormatter.getSecondsString(
                                fmf.getDuration() ) );
            } else
                clearDurationText();
            dynamicTimerPN.countsUpRB.setSelected( fmf.isCountUp() );
            dynamicTimerPN.countsDownRB.setSelected( !fmf.isCountUp() );
        }
        else {
            clearDurationText();
            dynamicTimerPN.countsUpRB.setSelected( true );
            dynamicTimerPN.countsDownRB.setSelected( false );
        }

        // The running display is reset to zero, whatever the previous session showed.
        dynamicHourEF.setText( "00" );
        dynamicMinuteEF.setText( "00" );
        dynamicSecondEF.setText( "00" );

        tableModel.removeDummyRow();
        tableModel.setSubject( subject );
        subject.getLog().addEntryChangeListener( tableModel );
    }
    private void clearDurationText() {
        durationPN.hoursEF.setText("");
        durationPN.minutesEF.setText("");
        durationPN.secondsEF.setText("");
    }

    protected void saveToSubject() {
    }

    /**
     * True once a stop time has been logged.
     */
    final boolean isDataLogged() {
        FocalDataFile dataFile = (FocalDataFile) getSubject();
        return dataFile.getLog().getStopTime() != null;
    }

    final boolean isWatchRunning() {
        return watchRunning;
    }

    private void setWatchRunning( boolean flag ) {
        watchRunning = flag;
    }

    protected void setupForEvents() {
        super.setupForEvents();
        setupFocusManager();
    }

    public void setActive()
    {
        super.setActive();
        // Builds the focus cycle: Count Down moves to Start, New moves back to the hours field.
        // Focus then starts on the hours field.
        JButton startButton =
                (JButton) getTabletFrame().buttonPN.
                    getTabletButtonPanel().getComponent(1);
        dynamicTimerPN.countsDownRB.setNextFocusableComponent(startButton);

        JButton newButton =
                (JButton) getTabletFrame().buttonPN.
                   getTabletButtonPanel().getComponent( 3 );
        newButton.setNextFocusableComponent( durationPN.hoursEF );
        durationPN.hoursEF.requestFocus();
    }

    /**
     * The manager is current only between installFocusManager and restoreFocusManager, and
     * doAddEntry still checks watchRunning itself. It captures only typed keys with no modifier or
     * only Shift, inside this frame, that are not whitespace, Backspace or Escape. Every other key
     * event goes to the default handling.
     */
    protected void setupFocusManager() {
        // Typed characters inside this frame are logged as codes while the watch runs
        localFocusManager = new DefaultFocusManager() {
            public void processKeyEvent(
                    Component focusedComponent,
                    KeyEvent anEvent) {
                // The time is read first, so the entry is stamped as the key arrives and not after
                // the checks that follow.
                long now = System.currentTimeMillis();
                if( anEvent.getID() == KeyEvent.KEY_TYPED
                &&  (   anEvent.getModifiers() == 0
                    ||  anEvent.getModifiers() == KeyEvent.SHIFT_MASK )
                &&  isInMyFrame( focusedComponent )
                &&  !Character.isWhitespace(anEvent.getKeyChar())
                &&  anEvent.getKeyChar() != KeyEvent.VK_BACK_SPACE
                &&  anEvent.getKeyChar() != KeyEvent.VK_ESCAPE )
                {
                    doAddEntry( anEvent.getKeyChar(), now );
                    // Consuming the event stops the character from also reaching the focused
                    // component.
                    anEvent.consume();
                }
                else
                    super.processKeyEvent( focusedComponent, anEvent );
            }
        };
    }

    /**
     * Keys typed while focus is in another window, such as an error dialog, are not captured.
     */
    final boolean isInMyFrame( Component c ) {
        return getTabletFrame().getContentPane().isAncestorOf( c );
    }

    protected void installFocusManager() {
        savedFocusManager = FocusManager.getCurrentManager();
        FocusManager.setCurrentManager( localFocusManager );
    }

    protected void restoreFocusManager() {
        FocusManager.setCurrentManager( savedFocusManager );
    }

    /**
     * A key at or after the planned end (remaining time 0) is dropped. Each accepted entry is
     * taken as the table's last row, selected and scrolled into view, and then saved with the
     * session still marked as continuing.
     */
    protected void doAddEntry( char key, long timeStamp ) {
        if( isWatchRunning() ) {
            long remainingTime = watch.getRemainingAt( timeStamp );
            if( remainingTime > 0 ) {
                FocalDataFile subject = (FocalDataFile)getSubject();
                subject.getLog().addForCode(
                        new Code( String.valueOf( key ) ),
                        timeStamp );
                int lastRow = subject.getLog().getEntries().size() - 1;
                JTable table = codeEntryPN.codeDescriptionTA;
                table.setRowSelectionInterval( lastRow, lastRow );
                table.scrollRectToVisible(
                        table.getCellRect( lastRow, 1, true ) );
                try {
                    LoadSaveBroker.save( saveOption );
                }
                catch( LoadSaveException e ) {
                    showSaveErrorMessage( e );
                }
            }
        }
    }

}
