/*
 * Shows an about window with these parts: an uneditable HTML page, read from a classpath resource,
 * in a scroll pane; Help and Close buttons; and two clickable labels that open a browser. The
 * constructor builds the components in jbInit, then sizes the frame and centres it on the screen.
 * The home page label gets its text, tooltip and target URL only when setupHomePage is called
 * later with the application's settings and tooltips, so callers construct the frame first and
 * configure it second.
 */
package mq.psy.jwatch.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URL;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import mq.psy.jwatch.util.AppResource;

public class FrameAbout extends JFrame
{
		private int		HEIGHT;

		private int		WIDTH;

		JButton			closePB		= new JButton();
		JLabel			copyright	= new JLabel();
		GridBagLayout	gridBagLayout1			= new GridBagLayout();
		JEditorPane		aboutHTIMLEditorPane	= new JEditorPane();
		JScrollPane		aboutScrollPane			= new JScrollPane(aboutHTIMLEditorPane);
		JButton			helpPB					= new JButton();
		JLabel			webAddressAAST			= new JLabel();
		JLabel			homePageST				= new JLabel();


	/**
	 * Any exception thrown while building or sizing is printed and swallowed, so the caller still
	 * gets a frame, possibly only partly built.
	 */
	public		FrameAbout(int w, int h)
	{
		super();
		
		try
		{
			jbInit();
			setSize(w, h);
			positionScreenCenter();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void positionScreenCenter()
	{

		// place at centre of screen
		Dimension		screenSize	= Toolkit.getDefaultToolkit().getScreenSize();
		Dimension		frameSize	= getSize();

		// Clamping keeps both offsets non-negative, and it changes only the copy returned by
		// getSize, not the frame. For example, a 600x400 frame on a 1280x800 screen lands at (340,
		// 200), while a 1500-wide frame is treated as 1280 wide and placed at x = 0.
		if (frameSize.height > screenSize.height)
			frameSize.height = screenSize.height;
		if (frameSize.width > screenSize.width)
			frameSize.width = screenSize.width;
		setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
	}

	private void jbInit() throws Exception
	{
		getContentPane().setLayout(gridBagLayout1);

		aboutHTIMLEditorPane.setEditable(false);
		// read the html content from about set into an editor panel
		URL				aboutURL	= getClass().getResource("about/jwatchabout.htm");

		// The resource name is resolved relative to the runtime class's package. A failed read is
		// only logged, leaving the pane empty while the rest of the window is still built.
		try
		{
			aboutHTIMLEditorPane.setPage(aboutURL);
		}
		catch (IOException e)
		{
			System.err.println("Attempted to read a bad URL: " + aboutURL);
		}

		copyright.setHorizontalAlignment(SwingConstants.CENTER);
		closePB.setText("Close");
		closePB.addActionListener
		(
			new java.awt.event.ActionListener()
			{

				public void actionPerformed(ActionEvent e)
				{
					doCloseAbout(e);
				}
			}
		);

		webAddressAAST.setForeground(Color.blue);
		webAddressAAST.setToolTipText("JWatcher software created by Kestrel Forge");
		webAddressAAST.setText("Kestrel Forge Home Page");
		webAddressAAST.setHorizontalAlignment(SwingConstants.CENTER);
		// Clicking this label opens a fixed address through AppResource, whereas the home page
		// label opens whatever URL setupHomePage stored.
		webAddressAAST.addMouseListener
		(
			new MouseAdapter()
			{

				public void mouseClicked(MouseEvent e)
				{
					doVisitAdaptiveArts(e);
				}
			}
		);

		homePageST.setForeground(Color.blue);
		homePageST.setHorizontalAlignment(SwingConstants.CENTER);
		homePageST.addMouseListener
		(
			new MouseAdapter()
			{

				public void mouseClicked(MouseEvent e)
				{
					doVisitHomePage(e);
				}
			}
		);

		helpPB.setText("Help");
		helpPB.addActionListener
		(
			new java.awt.event.ActionListener()
			{

				public void actionPerformed(ActionEvent e)
				{
					dohelpInformation(e);
				}
			}
		);
		getContentPane().add(aboutScrollPane, new JWGridBagConstraints(0, 0, 4, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		getContentPane().add(helpPB, new JWGridBagConstraints(0, 1, 1, 2, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(closePB, new JWGridBagConstraints(3, 1, 1, 2, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(copyright, new JWGridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(homePageST, new JWGridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(webAddressAAST, new JWGridBagConstraints(2, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
	}

	void doCloseAbout( ActionEvent e)
	{
		// This only hides the window, and the main frame builds a new FrameAbout for each about
		// request.
		setVisible(false);
	}

	void dohelpInformation( ActionEvent e)
	{
		// Opens the default help page rather than the page tied to the active tab.
		String		fileURL	= AppResource.helpFileDefaultPath();

		AppResource.openBrowserOn(fileURL);
	}

	void doVisitAdaptiveArts( MouseEvent e)
	{
		AppResource.openBrowserOn("http://www.kestrel-forge.example");
	}

	final void doVisitHomePage( MouseEvent e)
	{
		AppResource.openBrowserOn(homePageURL);
	}

	private String homePageURL = "";
	
	/**
	 * Reads the URL and URLLabel settings and the FrameAbout.homePageST tooltip, and
	 * Properties.getProperty returns null for any missing key.
	 */
	public void setupHomePage( Properties applicationSettings, Properties toolTips) {

		// retrieve URL for resource
		homePageURL = applicationSettings.getProperty("URL");
		homePageST.setText( applicationSettings.getProperty("URLLabel"));
		homePageST.setToolTipText( toolTips.getProperty("FrameAbout.homePageST"));

	}

	
}
