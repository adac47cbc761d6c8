package mq.psy.jwatch.ui;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * A text field whose BoundedDocument takes at most maxLength characters.
 */
public class BoundedTextField extends JTextField {

	public BoundedTextField(String text, int columns, int maxLength) {
		super(null, text, columns);
		setMaxLength(maxLength);
	}

	protected Document createDefaultModel() {
		return new BoundedDocument(0);
	}

	public void setMaxLength(int maxLength) {
		((BoundedDocument)getDocument()).setMaxLength(maxLength);
	}
}
