/*
 * Main application window. It sizes itself from settings, adds Help and About actions to the
 * default button panel, chooses which tab panel classes to build from true/false settings, and
 * refuses to close if any root panel tab refuses. The width and height it settles on at
 * construction are reused for each About window. A help request uses the active tab's help label
 * as a settings key, and AppResource resolves the resulting value to a page path.
 */
package mq.psy.jwatch.ui;

import java.util.ArrayList;
import java.util.List;

import java.awt.Component;
import java.net.URL;
import java.util.Properties;

import mq.psy.jwatch.util.AppResource;

public class FrameJWatch extends TabletFrame {
	
	public static String	TITLE_PREFIX = "JWatcher";

	/**
	 * This field is initialised only after the TabletFrame constructor returns.
	 */
	Properties  settings = getSettings();

	private int				height		= 400,
							width		= 600;

	public FrameJWatch( URL settingPath, URL tooltipsPath) {
		
		super( settingPath, tooltipsPath);
		
		// set initial size from settings
		String		h	= settings.getProperty("FrameHeight"),
					w	= settings.getProperty("FrameWidth");
					
		// Both FrameHeight and FrameWidth must be present and, when non-empty, hold decimal
		// integers. For example, 500 and 800 give an 800x500 frame, while an empty value keeps the
		// 600x400 default.
		if (h.length() > 0 && w.length() > 0)
		{
			height = Integer.parseInt(h);
			width = Integer.parseInt(w);
			
		}
		setSize( width, height);
	}
			
	public String getTitlePrefix() {		
		return TITLE_PREFIX;
	}
	
	protected void setupTabbedPanel() {
		
		super.setupTabbedPanel();
		
		// create help action button
		Action	help = new Action( buttonPN) {	// anonymous class to handle help action

			// Action.execute calls run and then fires buttonPN's actions-changed notification.
			public void run() {
				FrameJWatch.this.doHelp();
			}

			public String getLabel() {
				return "Help";
			}

			public String getLongLabel() {
				return FrameJWatch.this.getTooltips().getProperty("Help");
			}

		};
		
		// add the help button:
		buttonPN.getDefaultButtonPanel().addDefault( help);

		// create about action button
		Action	about = new Action( buttonPN) {	// anonymous class to handle about action

			public void run() {
				FrameJWatch.this.doAbout();
			}

			public String getLabel() {
				return "About";
			}

			public String getLongLabel() {
				return FrameJWatch.this.getTooltips().getProperty("About");
			}

		};
		
		// add the about button:
		buttonPN.getDefaultButtonPanel().addDefault( about);

		buttonPN.getDefaultButtonPanel().addReplaceButtons( null);

	}
	
	protected void doAbout() {
		
		// Each request gets a fresh frame, sized like the main frame and sharing its icon,
		// settings and tooltips.
		FrameAbout	aboutFrame = new FrameAbout( width, height);
		aboutFrame.setTitle( "About JWatcher");

		// use the main frame's icon
		aboutFrame.setIconImage( getIcon().getImage());
		
		// configure home page details
		aboutFrame.setupHomePage( getSettings(), getTooltips());

		// display prepared frame
		aboutFrame.setVisible( true);
	
	}
	
	protected void doHelp() {
		
		// locate active tabbed panel:
		TabletPanel		p = getActiveTabletPanel();
		
		// retrieve the help file preferred:
		if ( p != null) {

			// With no active panel nothing happens, and a missing settings entry is only reported
			// on standard output.
			String		pagePath = getSettings().getProperty( p.getHelpLabel());
			if ( pagePath != null) {
				pagePath =  AppResource.helpFilePathFor( pagePath);	
				AppResource.openBrowserOn( pagePath);
			}
			else {
				System.out.println( "Unable to find help file property entry for "+p.getHelpLabel());
			}
		
		}
		
	}

	protected String activeHelpPath() {

		// locate active tabbed panel:
		TabletPanel		p = getActiveTabletPanel();
		
		// retrieve the help file preferred:
		if ( p != null) {

			// Same lookup as doHelp, but returns the raw setting without resolving it, or null.
			return  getSettings().getProperty( p.getHelpLabel());

		}
		
		return null;
	}
		
	protected List tabPageClassNames() {

		ArrayList	result = new ArrayList();
		
		// 'Data' panels	
		
		Properties  settings = getSettings();
		String		True = new String("true");
		// Each flag key must be present, since equals is called on its value, and only the exact,
		// case-sensitive string true adds the class. The local settings variable shadows the
		// field.
		if ( settings.getProperty( "PanelFocalDataFile").equals( True)) result.add("mq.psy.jwatch.ui.PanelFocalDataFile");
		if ( settings.getProperty( "PanelGlobalDefinitionFile").equals( True)) result.add("mq.psy.jwatch.ui.PanelGlobalDefinitionFile");
		if ( settings.getProperty( "PanelFocalMasterFile").equals( True)) result.add("mq.psy.jwatch.ui.PanelFocalMasterFile");
		if ( settings.getProperty( "PanelFocalAnalysisMasterFile").equals( True)) result.add("mq.psy.jwatch.ui.PanelFocalAnalysisMasterFile");
		if ( settings.getProperty( "PanelCombinationsMasterFile").equals( True)) result.add("mq.psy.jwatch.ui.PanelCombinationMasterFile");
		
		// 'Track' panels
		if ( settings.getProperty( "PanelAnalysis").equals( True)) result.add("mq.psy.jwatch.ui.PanelAnalysis");
		
		// 'Edit' panels
		if ( settings.getProperty( "PanelEditData").equals( True)) result.add("mq.psy.jwatch.ui.PanelEditData");

		return result;
	}

	protected boolean canClose() {

		boolean		okToClose = true;
	
		int numComponents = tabTP.getComponentCount();
		// The loop stops at the first root panel that refuses, and skips other component types.
		// With no tabs, closing is allowed.
		for (int i=0; i<numComponents && okToClose; i++) {
			Component c = tabTP.getComponent(i);
			if ( c instanceof JWatchTabletRootPanel) {
				JWatchTabletRootPanel p = (JWatchTabletRootPanel) c;
				okToClose = p.canClose();
			}
		}
		
		return okToClose;
	}

}
