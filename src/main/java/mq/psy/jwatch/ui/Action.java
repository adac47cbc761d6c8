package mq.psy.jwatch.ui;

import javax.swing.ImageIcon;
import javax.swing.event.EventListenerList;

/**

The user interface group is used in mapping user actions onto functionality.

 ***/

public abstract class Action {
		
		// the panel that owns the data:
	protected TabletPanel	owner;
	
	// the image associated with this data on the preferred tablet panel:
	protected ImageIcon icon;
	
	private EventListenerList listenerList = new EventListenerList();
	public static final char	NO_MNEMONIC = '~';
	
	public Action(TabletPanel t) {
		owner = t;
	}
	
	/* Register a listener for the actionChanged event. */
	public void addChangeListener( ActionChangeListener l) {
		Object[] listeners = this.listenerList.getListenerList();
		// Only the odd slots hold listeners, so this walks them from the end; a listener already
		// registered, compared by identity, is not added again and is therefore notified once.
		for ( int i = listeners.length-1; i>=0; i-=2) {
			if ( (listeners[i] == l) ) {
				return;
			}
		}
		listenerList.add( ActionChangeListener.class, l);
	}

	/* Check whether the action associated with this data is enabled in the context */
	public boolean canExecute() {
		return true;
	}
	
	/* Check whether the action represents a default action capability */
	public boolean isDefaultCapable() {
		return false;
	}

	/* execute the action: */
	public void execute() {
		// run() comes first so the owner's fireActionsChanged sees the state the action left
		// behind.
		run();
		owner.fireActionsChanged();
	}
	
	public ImageIcon getIcon() {
		
		// On first use the owner's icon is borrowed and kept; later changes to the owner's icon
		// are not picked up.
		if ( icon == null ) {
			icon = owner.getIcon();
		}
		return icon;
	}
	
	/* Return the short label identifying the action or blank if no hint for display is preferred */
	public String getLabel() {
		return "";
	}

	public String getLongLabel() {
		return "";
	}

	/* Return the mnemonic for this action in the context: */
	public char getMnemonic() {
		return NO_MNEMONIC;
	}

	/**
	Notify the registered listeners that this action has changed. */
	protected void fireChanged() {
 	
 		Object [] list = listenerList.getListenerList();
 		// Slots come in pairs, class at even index and listener after it, walked from the end so
 		// the last registered listener hears first.
 		for ( int i = list.length-2; i>=0; i-=2) {
 			if (list[i]== ActionChangeListener.class) {
 				((ActionChangeListener)list[i+1]).actionChanged(this);
 			}
 		}
	}

	/* Run the action: */
	protected abstract void run();
}
