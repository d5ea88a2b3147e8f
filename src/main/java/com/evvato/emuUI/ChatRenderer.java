package com.evvato.emuUI;

import com.evvato.misc.NXHelper;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

/**
 * Visual component that renders the movement of strings and commands back and
 * forth between the controlling NetLinx and the emulator.
 * 
 */
public class ChatRenderer extends JLabel implements ListCellRenderer {
	/**
	 * Values for renderMode. Any other value makes renderText return the input unchanged.
	 */
	public static final int MIXED = 0, HEX = 1, DEC = 2, MIXED_DEC = 3;
	public int renderMode = MIXED;

	public ChatRenderer(int mode) {
		renderMode = mode;
	}

	public ChatRenderer() {
		renderMode = MIXED;
	}

	/**
	 * Everything from 32 upward except 127 counts as printable, including chars above 127.
	 */
	public boolean isPrintable(char c) {
		if ((c >= 32) && (c != 127)) { // 7f (127) is delete
			return true;
		}
		return false;
	}

	/**
	 * Character by character representation of the string in quotation marks or
	 * for special escaped ascii characters, encoded like a taboo string, in the
	 * format chosen by the render mode.
	 */
	public String renderText(String in) {

		switch (renderMode) {
		case MIXED:
			return NXHelper.renderTextAsNetLinxMixedAscii(in);
		case HEX:
			return NXHelper.renderTextAsNetLinxHex(in);
		case DEC:
			return NXHelper.renderTextAsNetLinxDecimal(in);
		case MIXED_DEC:
			return NXHelper.renderTextAsNetLinxMixedAsciiDec(in);
		default:
			return in;
		}

	}

	/**
	 * Returns the label, set up to display the rendered text of the value.
	 */
	@Override
	public Component getListCellRendererComponent(
			JList list,
			Object value,
			int index,
			boolean isSelected,
			boolean cellHasFocus) {
		// This one label is reused for every cell, so each branch sets alignment and colour
		// itself. Dropping one would leave the previous cell's setting in place.
		String s;

		// mark emulator statements with (TS)emu:
		if (value instanceof ChatStatement) {
			String ts = ((ChatStatement) value).timeStamp;
			if (((ChatStatement) value).me) {
				// right justify
				this.setHorizontalAlignment(SwingConstants.RIGHT);
				this.setForeground(Color.RED);

				s = "(" + ts + ")" + "emu: " + renderText(value.toString());
			} else {
				// left justify
				this.setHorizontalAlignment(SwingConstants.LEFT);
				this.setForeground(Color.BLUE);
				s = "(" + ts + ")" + "Nx: " + renderText(value.toString());
			}
		} else { // if it is just ordinary text, left justify
			this.setHorizontalAlignment(SwingConstants.LEFT);
			this.setForeground(list.getForeground());
			// value must not be null, since toString is called on it.
			s = renderText(value.toString());
		}
		setText(s);

		// isSelected and cellHasFocus are ignored, so selected rows look like all others.
		setBackground(list.getBackground());

		setEnabled(list.isEnabled());
		setFont(list.getFont());
		// A JLabel is not opaque by default, and then the background set above would not be
		// painted.
		setOpaque(true);

		return this;
	}

}
