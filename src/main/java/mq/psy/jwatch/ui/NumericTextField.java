/*
 * Limits a text field to the digits 0 to 9 by giving it a document that refuses any other
 * insertion.
 */
package mq.psy.jwatch.ui;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A text field that takes the digits 0 to 9 only.
 */
public class NumericTextField extends JTextField {

	public NumericTextField() {
		super();
	}

	public NumericTextField(int columns) {
		super(columns);
	}

	protected Document createDefaultModel() {
		return new PlainDocument() {
			public void insertString(int offs, String str, AttributeSet a)
				throws BadLocationException {
				// The whole string must match, so a paste with one other character is refused in
				// full and beeps; an empty string is accepted.
				if (str == null || str.matches("[0-9]*")) {
					super.insertString(offs, str, a);
				}
				else {
					Toolkit.getDefaultToolkit().beep();
				}
			}
		};
	}
}
