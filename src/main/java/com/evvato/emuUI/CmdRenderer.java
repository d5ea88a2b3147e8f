package com.evvato.emuUI;

import com.evvato.misc.NXHelper;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

/**
 * The renderer for the raw bytes of commands received from the NetLinx.
 * Emphasis is on a readable representation of the command.
 *
 */
public class CmdRenderer extends JLabel implements ListCellRenderer {
    /**
     * Has no MIXED_DEC, unlike ChatRenderer; a value of 3 shows the raw text.
     */
    public static final int MIXED=0, HEX=1, DEC=2;
    public int renderMode = MIXED;

    public CmdRenderer(int mode){
        this.renderMode=mode;
    }
    public CmdRenderer(){
        renderMode = MIXED;
    }

    /**
     * Everything from 32 upward except 127 counts as printable, including chars above 127.
     */
    public boolean isPrintable(char c) {
        if ((c >= 32) && (c != 127)){ // 7f (127) is delete
            return true;
        }
        return false;
    }

    /**
     * Character by character representation of the string in quotation marks or
     * for special escaped ascii characters, encoded like a taboo string, in the
     * format chosen by the render mode.
     */
    public String renderText(String in){

        switch (renderMode){
        case MIXED:
            return NXHelper.renderTextAsNetLinxMixedAscii(in);
        case HEX:
            return NXHelper.renderTextAsNetLinxHex(in);
        case DEC:
            return NXHelper.renderTextAsNetLinxDecimal(in);
        default:
            return in;
        }

    }
    /**
     * Returns the label, set up to display the rendered text of the value.
     */
    @Override
    public Component getListCellRendererComponent(JList list,
                                           Object value,
                                           int index,
                                           boolean isSelected,
                                           boolean cellHasFocus) {
        // This one label is reused for every cell, so every branch sets alignment and colour.
        // Dropping one would carry over the previous cell's setting.
        String s;

        //mark emulator statements with (TS)emu:
        if (value instanceof ChatStatement){
            String ts = ((ChatStatement)value).timeStamp;
            if (((ChatStatement)value).me){
                this.setHorizontalAlignment(SwingConstants.RIGHT);
                this.setForeground(Color.RED);

                s = "(" + ts + ")emu: "+renderText(value.toString());
            }
            else{
                this.setHorizontalAlignment(SwingConstants.LEFT);
                this.setForeground(Color.BLUE);
                s = "(" + ts + ")Nx: "+renderText(value.toString());
            }
        }
        else{ // if it is just ordinary text, center it
            // Plain text is centered here, whereas ChatRenderer aligns it left.
            this.setHorizontalAlignment(SwingConstants.CENTER);
            this.setForeground(list.getForeground());
            // value must not be null, since toString is called on it.
            s = renderText(value.toString());
        }
        setText(s);

        // isSelected and cellHasFocus are ignored, so selected rows are not highlighted.
        setBackground(list.getBackground());

        setEnabled(list.isEnabled());
        setFont(list.getFont());
        // Needed because a JLabel is not opaque by default and would not paint the background.
        setOpaque(true);

        return this;
    }

}
