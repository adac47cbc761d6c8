/*
 * Right-aligned row of buttons built from Action objects. addReplaceButtons empties the panel and
 * rebuilds it from the given actions, followed by the defaults registered through addDefault. Each
 * button runs its action when clicked and takes its text, tooltip and default-button flag from the
 * action. A shared change listener looks up the action's button in buttonMap and keeps its enabled
 * state in line with canExecute. On a Mac, each button also gets extra keyboard bindings.
 */
package mq.psy.jwatch.ui;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import mq.psy.jwatch.util.AppResource;

public class TabletButtonPanel extends TabletPanel {
    public static Font STANDARD_FONT = new Font("Dialog", Font.PLAIN, 12);

    /**
     * Maps each action to the button that now shows it; cleared on each rebuild.
     */
    protected Hashtable buttonMap = new Hashtable();

    /**
     * Added once to each action, it keeps the action's current button, if any, in step with it.
     */
    private ActionChangeListener buttonUpdater = new ActionChangeListener() {
        public void actionChanged(Action ac) {
            JButton button = (JButton) buttonMap.get(ac);
            if (button != null) button.setEnabled(ac.canExecute());
        }
    };

    protected List buttons;

    protected List defaultActions = new ArrayList();

    /**
     * Defaults take effect on the next addReplaceButtons call.
     */
    public void addDefault(Action action) {
        defaultActions.add(action);
    }

    public void addReplaceButtons(List actions) {
        buttons = new ArrayList();

        // The old buttons are removed and the map is cleared, so change events for dropped actions
        // find no button.
        removeAll();
        buttonMap.clear();

        if (actions != null) {
            for (Iterator i = actions.iterator(); i.hasNext(); ) {
                Action a = (Action) i.next();

                addButton(a);
            }
        }

        // Defaults always come after the given actions; a null list gives only the defaults.
        for (Iterator i = defaultActions.iterator(); i.hasNext(); ) {
            Action a = (Action) i.next();

            addButton(a);
        }
    }

    public TabletButtonPanel() {
        super();

        setupLayout();
    }

    protected void addButton(final Action a) {
        final JButton button = new JButton();

        button.setFont(STANDARD_FONT);
        button.setText(a.getLabel());
        button.setToolTipText(a.getLongLabel());
        button.setDefaultCapable(a.isDefaultCapable());

        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                a.execute();
            }
        };

        button.addActionListener(listener);

        // '~' marks an action with no mnemonic.
        if (a.getMnemonic() != '~') {
            button.setMnemonic(a.getMnemonic());

            if (AppResource.isRunningOnMac()) {
                // Character.hashCode is the char's value, so 'S' gives key code 83, the code of
                // VK_S. Alt plus that key fires the action anywhere in the window.
                button.registerKeyboardAction(listener, KeyStroke.getKeyStroke(new Character(a.getMnemonic()).hashCode(), KeyEvent.ALT_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);
            }
        }

if (AppResource.isRunningOnMac()) {
          // On a Mac, space also presses the focused button.
          button.registerKeyboardAction(listener, KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), JComponent.WHEN_FOCUSED);
        }

        buttonMap.put(a, button);
        a.addChangeListener(buttonUpdater);

        add(button);

        // The initial state is set here; later changes arrive through buttonUpdater.
        button.setEnabled(a.canExecute());
    }

    protected void setupLayout() {
        FlowLayout flowLayout = new FlowLayout();
        flowLayout.setVgap(2);
        flowLayout.setAlignment(FlowLayout.RIGHT);
        flowLayout.setHgap(10);
        setLayout(flowLayout);
    }

}
