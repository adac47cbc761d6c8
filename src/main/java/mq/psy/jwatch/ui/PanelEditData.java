/*
 * Provides the Edit Data screen for a FocalDataFile: a read-only duration display, the behaviour
 * and modifier view buttons, and a PanelEditRow for the logged entries. Loading the file adds a
 * row to the edit table model and shows the duration; any later change to that model recomputes
 * the duration. Saving pushes the log's stop time forward to cover the last entry. Open, Save and
 * Save As actions are added to the inherited action list, and opening checks whether the linked
 * focal master file can be found.
 */
package mq.psy.jwatch.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import mq.psy.jwatch.core.FocalDataFile;
import mq.psy.jwatch.core.JWatchFile;

public class PanelEditData extends JWatchTabletRootPanel
{
    PanelDuration durationPN = new PanelDuration();
    PanelEditRow editRowPN = new PanelEditRow();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    PanelDataCaptureButtons viewPN = new PanelDataCaptureButtons();
    Properties tooltips=getTabletFrame().getTooltips();
    
    /**
     * With base name "obs1" the label is "Edit Data - obs1"; an empty base name gives just "Edit
     * Data".
     */
    public String getLabel() {
        String result="";
    	String dash=" - ";
        String baseName=((JWatchFile)getSubject()).getCurrentBaseName();
        String abbreName="Edit Data";
        if(baseName.length()>0) { 
            result=abbreName+dash+baseName;
        }
        else { 
            result=abbreName;
        }
        return result;
    }

    public String getLongLabel() {
        return tooltips.getProperty("PanelEditData");
    }
    
    public String getHelpLabel() {
        return "EditData";
    }
    
    public PanelEditData() {
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    protected void createDefaultActions() { 
        super.createDefaultActions();
        // The Open action accepts a file through validateFocalDataFile, which may show a notice
        // about the master file before the file is used.
        Action action=new OpenAction(this){ 
            public boolean isValidOnOpen(JWatchFile file) { 
                return validateFocalDataFile((FocalDataFile)file);
            }
        	public String getLongLabel() { 
        	    return tooltips.getProperty("PanelEditData.OpenAction");
        	}
        }; 
        actions.add(action);
        action=new SaveAction(this){ 
        	public String getLongLabel() { 
        	    return tooltips.getProperty("PanelEditData.SaveAction");
        	}
        };
        actions.add(action);
        action=new SaveAsAction(this){ 
        	public String getLongLabel() { 
        	    return tooltips.getProperty("PanelEditData.SaveAsAction");
        	}
        };
        actions.add(action);
    }
    
    private void jbInit() throws Exception {
        this.setLayout(gridBagLayout1);
        add(durationPN, new JWGridBagConstraints(
                0, 0, 1, 1, 0.0, 0.0
               ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 2, 0, 10), 0, 0));
        add(viewPN, new JWGridBagConstraints(
                1, 0, 1, 1, 0.0, 0.0
               ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(8, 10, 0, 2), 0, 0));
        durationPN.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder("Duration")
               ,BorderFactory.createEmptyBorder(16,4,10,4)));
        viewPN.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder("View")
               ,BorderFactory.createEmptyBorder(0,6,6,6)));
        // The edit row panel spans all three columns and takes every spare pixel in both
        // directions below the duration and view panels.
        add(editRowPN, new JWGridBagConstraints(0, 1, 3, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 2, 2, 2), 0, 0));
        // The duration fields only display the value taken from the data file, so typing in them
        // is turned off here.
        boolean notEditable=false;
        durationPN.hoursEF.setEditable(notEditable);
        durationPN.minutesEF.setEditable(notEditable);
        durationPN.secondsEF.setEditable(notEditable);
    }

    protected void loadFromSubject() { 
        FocalDataFile subject=(FocalDataFile)getSubject();
        if(subject.exists()) { 
	        // The cast holds only while PanelEditRow's table uses a TableModelEditData; the extra
	        // row is added only when the file exists on disk.
	        TableModelEditData model=(TableModelEditData)editRowPN.editRowPN.codeDescriptionTA.getModel();
	        model.addDummyRow();
        }
        showDuration();
    }

    final void showDuration() { 
        FocalDataFile subject=(FocalDataFile)getSubject();
    	long duration=subject.getDuration();
    	// Duration is in milliseconds: 3,725,000 gives 3,725,000/3,600,000 = 1 hour,
    	// (3,725,000/60,000)%60 = 2 minutes and (3,725,000/1,000)%60 = 5 seconds; zero or a
    	// negative value blanks all three fields.
    	if(duration>0) { 
    		long hour=duration/(60*60*1000);
    		long minute=(duration/(60*1000))%60;
    		long second=(duration/1000)%60;
    		durationPN.hoursEF.setText(String.valueOf(hour));
    		durationPN.minutesEF.setText(String.valueOf(minute));
    		durationPN.secondsEF.setText(String.valueOf(second));
    	}
    	else { 
    	    durationPN.hoursEF.setText("");
    	    durationPN.minutesEF.setText("");
    	    durationPN.secondsEF.setText("");
    	}
    }

    protected void saveToSubject() { 
        FocalDataFile subject=(FocalDataFile)getSubject();
        Date startDate=subject.getLog().getStartTime();
        Date stopDate=subject.getLog().getStopTime();
        int size=subject.getLog().getEntries().size();
        // Extend the stop time so that it covers the last logged entry
        if(startDate!=null && stopDate!=null && size>0) { 
        	long stopTime=stopDate.getTime();
        	long lastEntryStopTime=startDate.getTime()+
        	subject.getLog().lastEntry().getObservationTime();
        	if(lastEntryStopTime>stopTime) { 
        		stopTime=lastEntryStopTime;
        	}
            subject.getLog().setStopTime(new Date(stopTime));
        }
    }
    
    public Object getNewSubject() { 
        return new FocalDataFile();
    }

    protected void setupForEvents() { 
        super.setupForEvents();
        TableModel tm=editRowPN.editRowPN.codeDescriptionTA.getModel();
        // Every change to the edit table, whether an added, deleted or edited row, redisplays the
        // duration so it follows the current log.
        tm.addTableModelListener(new TableModelListener(){
            public void tableChanged(TableModelEvent e) {
                showDuration();
            }
        });
    }
    
    protected boolean validateFocalDataFile(FocalDataFile dataFile) { 
        // The result is true in every case, so opening is never refused; when the data file names
        // a master file that cannot be found, the user is only told that behaviours and modifiers
        // cannot be viewed.
        boolean result=true;
        if(dataFile.getFocalMasterFile().getCurrentBaseName().length()>0) { 
	        if(!dataFile.getFocalMasterFile().exists()) { 
	        	String message="Unable to find related focal master:\n"+
	            	dataFile.getFocalMasterFile().getCurrentAbsolutePath()+
	            	"\nYou may edit but cannot view behaviours and modifiers.";
		        String title="Opening Focal Data File";
				JOptionPane.showMessageDialog(
				        this,message,title,JOptionPane.INFORMATION_MESSAGE);
	        }
        }
        return result;
    }
}
