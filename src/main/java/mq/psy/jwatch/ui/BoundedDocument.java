package mq.psy.jwatch.ui;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document that refuses an insertion leaving text that isValid rejects. A maximum length of 0
 * or less means no bound.
 */
public class BoundedDocument extends PlainDocument {
	protected int maxLength;

	public BoundedDocument(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public int getMaxLength() {
		return maxLength;
	}

	/**
	 * The text is the whole text the document would hold after the insertion.
	 */
	public boolean isValid(String text) {
		return maxLength <= 0 || text.length() <= maxLength;
	}

	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		if (str == null) {
			return;
		}
		String text = getText(0, getLength());
		if (isValid(text.substring(0, offs) + str + text.substring(offs))) {
			super.insertString(offs, str, a);
		}
		else {
			Toolkit.getDefaultToolkit().beep();
		}
	}
}
