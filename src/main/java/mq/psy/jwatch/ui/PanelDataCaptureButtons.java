/*
 * Shows two buttons that open JViewDialog windows listing the behaviours and the modifiers defined
 * in the focal master file linked to the current FocalDataFile. loadFromSubject rebuilds both
 * table models from that master file, turns each button on only when its model has rows, and
 * refreshes or closes any dialog already open. The models and dialogs are held in fields shared by
 * the load, view and hide methods, so a view call shows whichever model the last load built. On
 * the Mac the Alt shortcuts are also bound window-wide.
 */
package mq.psy.jwatch.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import mq.psy.jwatch.core.FocalDataFile;
import mq.psy.jwatch.core.FocalMasterFile;
import mq.psy.jwatch.util.AppResource;

public class PanelDataCaptureButtons extends TabletPanel
{
    JButton behaviourPB = new JButton();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    /**
     * Rebuilt on every loadFromSubject call while the master file exists; otherwise the previous
     * model, or null before any such load, stays in place.
     */
    TableModelViewBehaviour behaviourModel;
    TableModelViewModifier modifierModel;
    /**
     * Created only when a dialog is first opened and kept after it closes, so loadFromSubject can
     * push a new model into it or close it; null until then.
     */
    JViewDialog behaviourDialog;
    JViewDialog modifierDialog;
    JButton modifierPB = new JButton();
    Properties tooltips=getTabletFrame().getTooltips();

    public PanelDataCaptureButtons() {
        try {
            jbInit();
            setToolTips();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    protected void setToolTips() { 
        // Each text is looked up by key in the frame's tooltip properties; a missing key gives
        // null, and Swing then shows no tooltip for that component.
        setToolTipText(
        	tooltips.getProperty(
        			"PanelDataCaptureButtons"));
    	behaviourPB.setToolTipText(
    			tooltips.getProperty(
    					"PanelDataCaptureButtons.behaviourPB"));
    	modifierPB.setToolTipText(
    			tooltips.getProperty(
    					"PanelDataCaptureButtons.modifierPB"));
    }
    
    protected void setupForEvents() { 
    	super.setupForEvents();
    	// Alt+B presses this button while it is enabled and the key is handled by its window.
    	behaviourPB.setMnemonic('B');
        ActionListener bListener=new ActionListener(){
        	public void actionPerformed(ActionEvent e){ 
        		doViewBehaviours();
        	}
        };           
    	behaviourPB.addActionListener(bListener);
    	
    	modifierPB.setMnemonic('M');
        ActionListener mListener=new ActionListener(){
        	public void actionPerformed(ActionEvent e){ 
        		doViewModifiers();
        	}
        };           
    	modifierPB.addActionListener(mListener); 

        // On the Mac, also bind the shortcuts as window-wide key strokes
        if(AppResource.isRunningOnMac()) { 
        	// Character('B').hashCode() is the char value 66, the same code as KeyEvent.VK_B, so
        	// this binds Alt+B to the same listener for as long as the window holding the button
        	// has focus.
        	behaviourPB.registerKeyboardAction(
        			bListener,
        			KeyStroke.getKeyStroke(
        				new Character('B').hashCode(),
        				InputEvent.ALT_MASK),
    				JComponent.WHEN_IN_FOCUSED_WINDOW);

        	modifierPB.registerKeyboardAction(
        			mListener,
        			KeyStroke.getKeyStroke(
        				new Character('M').hashCode(),
        				InputEvent.ALT_MASK),
    				JComponent.WHEN_IN_FOCUSED_WINDOW);
        }
    }

    private void jbInit() throws Exception {
        behaviourPB.setText("Behaviours");
        modifierPB.setText("Modifiers");
        this.setLayout(gridBagLayout1);
        // Both buttons sit in one column with weightx 1.0 and horizontal fill so they stretch to
        // the same width; the modifier button gets a 10-pixel gap above it and 12 pixels of extra
        // inner width.
        this.add(behaviourPB,  new JWGridBagConstraints(
                    0, 0, 1, 1, 1.0, 0.0
                   ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        this.add(modifierPB,  new JWGridBagConstraints(
                    0, 1, 1, 1, 1.0, 0
                   ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 12, 0));
    }
    
    protected void loadFromSubject() { 
        FocalDataFile subject=(FocalDataFile)getSubject();
        FocalMasterFile fmf=subject.getFocalMasterFile();

        // Both buttons start disabled, so they stay off when the master file is missing or defines
        // no rows.
        behaviourPB.setEnabled(false);
        modifierPB.setEnabled(false);
        
        if(fmf.exists()) { 
            behaviourModel=new TableModelViewBehaviour();
            modifierModel=new TableModelViewModifier();
            
            behaviourModel.setSubject(fmf);
            modifierModel.setSubject(fmf);
            
            int behaviourRowCount=behaviourModel.getRowCount();
            int behaviourColCount=behaviourModel.getColumnCount();
            
            if(behaviourRowCount>0) { 
                behaviourPB.setEnabled(true);
            }
            
            int modifierRowCount=modifierModel.getRowCount();
            int modifierColCount=modifierModel.getColumnCount();
            
            if(modifierRowCount>0) { 
                modifierPB.setEnabled(true);
            }

            // A dialog that is already open is given the fresh model if it has rows and is closed
            // if the list is now empty, so it never shows stale data.
            if(behaviourDialog!=null) { 
                if(behaviourModel.getRowCount()>0) { 
                    behaviourDialog.setTableModel(behaviourModel);
                }
                else { 
                    behaviourDialog.doClose();
                }
            }
            if(modifierDialog!=null) { 
                if(modifierModel.getRowCount()>0) { 
                    modifierDialog.setTableModel(modifierModel);
                }
                else { 
                    modifierDialog.doClose();
                
                }
            }
        }
        else if(isBehaviourShowing() || isModifierShowing()) { 
            doHide();
        }
    }
    
    protected void doViewBehaviours() { 
        // Only one dialog of each kind is shown at once; pressing the button while it is visible
        // does nothing, and a closed dialog is replaced by a new one.
        if(!isBehaviourShowing()) { 
	    	String title="Behaviours";
	    	behaviourDialog =new JViewDialog(
	    	        getTabletFrame(),title,behaviourModel);
	    		behaviourDialog.setLocationRelativeTo(this);
	    		behaviourDialog.show();
            }
       	} 
      	
    protected void doViewModifiers() { 
        if(!isModifierShowing()) { 
	    	String title="Modifiers";
	    	modifierDialog =new JViewDialog(
	    	        getTabletFrame(),title,modifierModel);
	    		modifierDialog.setLocationRelativeTo(this);
	    		modifierDialog.show();
            }
       	}

    protected void doHide() { 
        if(isBehaviourShowing()) { 
        	behaviourDialog.doClose();
        }
        if(isModifierShowing()) { 
        	modifierDialog.doClose();
        }
    }
    
    protected boolean isBehaviourShowing() { 
        // The null check is needed because the dialog field stays null until the button is first
        // used.
        return behaviourDialog!=null && behaviourDialog.isShowing();
    }
    
    protected boolean isModifierShowing() { 
        return modifierDialog!=null && modifierDialog.isShowing();
    }
  }
