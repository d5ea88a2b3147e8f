package com.evvato.misc;

/**
 * For string manipulation
 * 
 *
 */
public class NXHelper
{

    /**
     * Split a string in an array of strings after each instance of split string.
     * For example, the string "A|BB|CCC|DDDD" with the split string "|"
     * would generate a string array with a length of 4 with the elements
     * containing the following strings: "A", "BB", "CCC" and "DDDD".
     */
    public static String[] split(String s, String chop)
    {
        // Two passes: the first counts the pieces so the array can be sized exactly, the second
        // cuts them out. Adjacent delimiters give an empty piece between them, and a leading
        // delimiter gives an empty first piece, so "|A" yields "" and "A".
        String strings[];
        int pieces = 1;
        int idx = 0;

        // With no delimiter at all the else branch returns the whole input as the only element.
        idx = s.indexOf(chop);

        // if i found at least one delimter.
        if (idx >= 0) {
            pieces++;
            do {
                // The search resumes past the whole delimiter, so the characters of one match are
                // never counted again as part of the next.
                idx = s.indexOf(chop, idx + chop.length());
                // Delimiters after the first one that end the string are not counted, so "A|B|"
                // yields "A" and "B" with no trailing empty piece.
                if (idx >= 0 && idx + chop.length() < s.length()) {
                    pieces++;
                }
            }
            while (idx >= 0);

            strings = new String[pieces];

            idx = 0;
            for (int inc = 0; inc < pieces; inc++) {
                // Each piece runs from idx up to the next delimiter; once none is left the rest of
                // the string is taken.
                if (s.indexOf(chop, idx) >= 0) {
                    strings[inc] = s.substring(idx, s.indexOf(chop, idx));
                }
                // note that this only happens for the last elemet
                else {
                    strings[inc] = s.substring(idx);
                }
                // On the last piece indexOf returns -1, so idx is no longer a position, but the
                // loop ends there and it is not read again.
                idx = s.indexOf(chop, idx) + chop.length();
            }
        } // if
        else {
            strings = new String[1];
            strings[0] = s;
        } // else

        return strings;
    } // split

    public static int ATOI(StringBuffer SearchString)
    {
        // Converts the buffer's current contents; the buffer itself is not changed.
        return ATOI(SearchString.toString());
    }

    public static int ATOI(String SearchString)
    {
        // Extracts the first signed run of decimal digits anywhere in the text and ignores
        // everything around it: "x-12y7" gives -12 and "Vol 5%" gives 5. Text with no digit gives
        // 0. The digits are not range-checked, so a run beyond int range such as "99999999999"
        // makes Integer.parseInt throw NumberFormatException.
        int nFinish = -1;
        int nStart = -1;
        int x;

        // The scan stops at the first digit, or at a '-' directly followed by a digit, so nStart
        // points at the sign when there is one. A '-' followed by anything else is skipped, so
        // "--5" gives -5.
        for (x = 0; x < SearchString.length(); x++) {
            if ((SearchString.charAt(x) >= '0') && (SearchString.charAt(x) <= '9')) {
                nStart = x;
                break;
            } // if number
            else if ((SearchString.charAt(x) == '-') && (SearchString.length() > x + 1)) {
                if (SearchString.charAt(x + 1) >= '0' && SearchString.charAt(x + 1) <= '9') {
                    nStart = x;
                    break;
                }
            }
        }

        // Did we find the start of it all?
        if (nStart >= 0) {
            // Did we get to the end?
            if (nStart + 1 == SearchString.length()) {
                if (SearchString.charAt(nStart) == '-') {
                    return 0;
                }
                // The only digit is the last character of the text.
                return Integer.parseInt(SearchString.substring(nStart, SearchString.length()));
            }

            // Continue on
            for (x = nStart + 1; x < SearchString.length(); x++) {
                // nFinish marks the first non-digit after the start. It stays -1 when the digits
                // run to the end of the text.
                if ((SearchString.charAt(x) < '0') || (SearchString.charAt(x) > '9')) {
                    nFinish = x;
                    break;
                }
            }

            // Did we stop immediantly
            if (nStart != nFinish) {
                if (nFinish == -1)
                    return Integer.parseInt(SearchString.substring(nStart, SearchString.length()));
                else
                    return Integer.parseInt(SearchString.substring(nStart, nFinish));
            } // no
            else {
                if (SearchString.charAt(nFinish) == '-')
                    return 0;
                else
                    return Integer.parseInt(SearchString.substring(nStart, SearchString.length()));
            }
        } // start
        else
            return 0;
    }// ATOI

    public static Integer ATOIObj(StringBuffer SearchString)
    {
        // Converts the buffer's current contents; the buffer itself is not changed.
        return ATOIObj(SearchString.toString());
    }

    public static Integer ATOIObj(String SearchString)
    {
        // Same extraction as ATOI, but returns null rather than 0 when no number is found, so a
        // real 0 can be told apart from text without a number. An out-of-range run still throws
        // NumberFormatException from Integer.valueOf.
        int nFinish = -1;
        int nStart = -1;
        int x;

        for (x = 0; x < SearchString.length(); x++) {
            if ((SearchString.charAt(x) >= '0') && (SearchString.charAt(x) <= '9')) {
                nStart = x;
                break;
            } // if number
            else if ((SearchString.charAt(x) == '-') && (SearchString.length() > x + 1)) {
                if (SearchString.charAt(x + 1) >= '0' && SearchString.charAt(x + 1) <= '9') {
                    nStart = x;
                    break;
                }
            }
        }

        // Did we find the start of it all?
        if (nStart >= 0) {
            // Did we get to the end?
            if (nStart + 1 == SearchString.length()) {
                if (SearchString.charAt(nStart) == '-') {
                    return null;
                }
                return Integer.valueOf(SearchString.substring(nStart, SearchString.length()));
            }

            // Continue on
            for (x = nStart + 1; x < SearchString.length(); x++) {
                if ((SearchString.charAt(x) < '0') || (SearchString.charAt(x) > '9')) {
                    nFinish = x;
                    break;
                }
            }

            // Did we stop immediantly
            if (nStart != nFinish) {
                if (nFinish == -1)
                    return Integer.valueOf(SearchString.substring(nStart, SearchString.length()));
                else
                    return Integer.valueOf(SearchString.substring(nStart, nFinish));
            } // no
            else {
                if (SearchString.charAt(nFinish) == '-')
                    return null;
                else
                    return Integer.valueOf(SearchString.substring(nStart, SearchString.length()));
            }
        } // start
        else
            return null;
    }// ATOI

    /**
     * This Function searches out the target sequence from cleaveString starting at nStartPosition and returns an instance of a StringBuffer that contains the RangeSearch
     * of the cleaveString of target string
     * This methods removes the string values from cleaveString represented by <b>targetString</b> starting at the <b>nStartPosition</b>. If there is string found then it is
     * returned in the StringBuffer. If not found
     * then an empty StringBuffer is returned.
     * 
     * 
     * @param cleaveString
     *            = the string that is getting pulled from.
     * @param targetSeq
     *            = the string that is being searched out.
     * @param nStartPosition
     *            = the position to begin the search
     * @return = a StringBuffer object containing the removed text or an empty StringBuffer if not found
     * @throws NullPointerException
     */
    public static StringBuffer REMOVE_STRING(StringBuffer cleaveString, String targetSeq, int nStartPosition)
    {
        // The text removed and returned runs from nStartPosition through the end of the first
        // match, not just the match itself. With cleaveString "abc,def", targetSeq "," and start
        // 0, "abc," is returned and the buffer is left holding "def".
        int nTargetIndex, nTargetEnd;

        nTargetIndex = cleaveString.toString().indexOf(targetSeq, nStartPosition);
        // When there is no match the buffer is left unchanged. An empty targetSeq matches at
        // nStartPosition, so nothing is removed and an empty buffer is returned.
        if (nTargetIndex == -1) {
            return new StringBuffer();
        }
        nTargetEnd = nTargetIndex + targetSeq.length();
        // The copy has to be taken before the delete, because delete shifts the later characters
        // down.
        StringBuffer returnString = new StringBuffer(cleaveString.substring(nStartPosition, nTargetEnd));
        cleaveString.delete(nStartPosition, nTargetEnd);
        return returnString;
    }// REMOVE_STRING

    /**
     * 
     * See <b>REMOVE_STRING(StringBuffer,String,int)</b>
     * 
     * @param cleaveString
     * @param targetSeq
     * @param nStartPosition
     * @return
     */
    public static StringBuffer REMOVE_STRING(StringBuffer cleaveString, StringBuffer targetSeq, int nStartPosition)
    {
        return REMOVE_STRING(cleaveString, targetSeq.toString(), nStartPosition);
    }// REMOVE_STRING

    /**
     * 
     * See <b>REMOVE_STRING(StringBuffer,String,int)</b>
     * 
     * @param cleaveString
     * @param targetSeq
     * @return
     */
    public static StringBuffer REMOVE_STRING(StringBuffer cleaveString, StringBuffer targetSeq)
    {
        // Searches from the start of the buffer, so the result is everything up to and including
        // the first match.
        return REMOVE_STRING(cleaveString, targetSeq.toString(), 0);
    }// REMOVE_STRING

    /**
     * * See <b>REMOVE_STRING(StringBuffer,String,int)</b>
     * 
     * @param cleaveString
     * @param targetSeq
     * @return
     */
    public static StringBuffer REMOVE_STRING(StringBuffer cleaveString, String targetSeq)
    {
        // Searches from the start of the buffer, so the result is everything up to and including
        // the first match.
        return REMOVE_STRING(cleaveString, targetSeq, 0);
    }// REMOVE_STRING

    /*
     * Methods for NetLinx string folding
     */
    /**
     * Returns true if the character is printable and can stand inside a single-quoted run.
     * 
     * This is intended to return true for the same characters that NetLinx would output to its text window.
     * 
     * @param c
     * @return
     */
    static public boolean isPrintable(char c)
    {
        // Control codes below 32, DEL (127) and the single quote, which would end the run, are
        // rejected; every character from 128 up counts as printable.
        if ((c < 32) || (c == 127) || (c == '\''))
            return false;
        return true;
    }

    /**
     * Returns the text as a quoted NetLinx Hex string (eg "$00,$11,$22").
     * 
     * The double quotes are not added.
     * 
     * Characters less than 16 are padded with a 0 to two digits. All hex digits will be lower case.
     * 
     * Properly handles input == null.
     * 
     * @param in
     * @return
     */
    public static String renderTextAsNetLinxHex(String in)
    {
        return renderTextAsNetLinxHex(in, false);
    }

    /**
     * Returns the text as a quoted NetLinx Hex string (eg, "$00,$11,$22").
     * 
     * If useDoubleQuotes is true, the string is surrounded with doublequotes. The only way for the receiving NetLinx program to decode the string is that the string
     * starts with a double quote.
     * 
     * Characters less than 16 are padded with a 0 to two digits. All hex digits will be lower case.
     * 
     * Properly handles input == null.
     * 
     * @param in
     * @param useDoubleQuotes
     * @return
     */
    public static String renderTextAsNetLinxHex(String in, boolean useDoubleQuotes)
    {
        // Null and empty input both give "", even when useDoubleQuotes is true, so an empty pair
        // of quotes is never produced.
        if (in == null)
            return "";
        if (in.length() == 0)
            return "";
        StringBuffer sb = new StringBuffer();
        if (useDoubleQuotes)
            sb.append('\"');
        // The first value is written outside the loop so only the later ones get a leading comma:
        // "A\n" becomes "$41,$0a".
        char c = in.charAt(0);
        // Only values below 0x10 need padding. A char above 0xff is written with more than two
        // digits, so (char)0x100 becomes "$100".
        if (c < 0x10) {
            sb.append("$0" + Integer.toHexString(c).toLowerCase());
        }
        else {
            sb.append("$" + Integer.toHexString(c).toLowerCase());
        }
        for (int i = 1; i < in.length(); i++) {
            c = in.charAt(i);
            if (c < 0x10) {
                sb.append(",$0" + Integer.toHexString(c).toLowerCase());
            }
            else {
                sb.append(",$" + Integer.toHexString(c).toLowerCase());
            }
        }
        if (useDoubleQuotes)
            sb.append('\"');
        return sb.toString();
    }

    /**
     * Returns the text as a NetLinx decimal string (eg, "0,111,1,255").
     * 
     * Properly handles input == null.
     * 
     * @param in
     * @return
     */
    public static String renderTextAsNetLinxDecimal(String in)
    {
        return renderTextAsNetLinxDecimal(in, false);
    }

    /**
     * Returns a NetLinx decimal string
     * 
     * If useDoubleQuotes is true, the returned string is surrounded with double quotes. Note that the returned string can't be unambiguously decoded if the decoder doesn't know
     * there will be decimal characters.
     * 
     * Properly handles input == null.
     * 
     * @param in
     * @param useDoubleQuotes
     * @return
     */
    public static String renderTextAsNetLinxDecimal(String in, boolean useDoubleQuotes)
    {
        // Null and empty input both give "", even when useDoubleQuotes is true.
        if (in == null)
            return "";
        if (in.length() == 0)
            return "";
        StringBuffer sb = new StringBuffer();
        if (useDoubleQuotes)
            sb.append('\"');
        // Values are comma-separated and not padded: "A\n" becomes "65,10".
        char c = in.charAt(0);
        sb.append(Integer.toString(c).toLowerCase());
        for (int i = 1; i < in.length(); i++) {
            c = in.charAt(i);
            sb.append("," + Integer.toString(c).toLowerCase());
        }
        if (useDoubleQuotes)
            sb.append('\"');
        return sb.toString();
    }

    /**
     * Renders a string into a NetLinx mixed ASCII and hex string.
     * 
     * For example: "$01,$02,'Hello',$03". Returns "" if in is empty or null.
     * 
     * @return
     */
    public static String renderTextAsNetLinxMixedAscii(String in)
    {
        return renderTextAsNetLinxMixedAscii(in, false);
    }

    /**
     * Renders a string into a NetLinx mixed ASCII and hex string.
     * 
     * For example: "$01,$02,'Hello',$03".
     * 
     * If useDoubleQuotes is true, the returned string is surrounded by double quotes.
     * 
     * Returns "" if in is empty or null.
     * 
     * @param useDoubleQuotes
     *            If true, the resultant string is surrounded by double quotes.
     * @return
     */
    public static String renderTextAsNetLinxMixedAscii(String in, boolean useDoubleQuotes)
    {
        // Null and empty input both give "", even when useDoubleQuotes is true.
        if (in == null)
            return "";
        if (in.length() == 0)
            return "";
        // inASCII records whether a single-quoted run is open. A quote opens on the switch to a
        // printable char and closes on the switch back, so (char)1, "Hi", (char)2 becomes
        // "$01,'Hi',$02".
        boolean inASCII = false;
        StringBuffer sb = new StringBuffer();
        if (useDoubleQuotes)
            sb.append('\"');

        char c = in.charAt(0);
        if (isPrintable(c)) {
            sb.append("\'" + c);
            inASCII = true;
        }
        else {
            if (c < 0x10) {
                sb.append("$0" + Integer.toHexString(c).toLowerCase());
            }
            else {
                sb.append("$" + Integer.toHexString(c).toLowerCase());
            }
            inASCII = false;
        }
        for (int i = 1; i < in.length(); i++) {
            c = in.charAt(i);
            if (isPrintable(c)) {
                if (inASCII) {
                    sb.append(c);
                }
                else {
                    sb.append(",\'" + c);
                    inASCII = true;
                }
            }
            else {
                if (inASCII) {
                    sb.append("\'");
                    inASCII = false;
                }
                if (c < 0x10) {
                    sb.append(",$0" + Integer.toHexString(c).toLowerCase());
                }
                else {
                    sb.append(",$" + Integer.toHexString(c).toLowerCase());
                }
            }
        }
        // A run still open at the end has to be closed here, since inside the loop only a
        // following non-printable closes it.
        if (inASCII)
            sb.append("\'");
        if (useDoubleQuotes)
            sb.append('\"');
        return sb.toString();
    }

    /**
     * Renders a string into a NetLinx mixed ASCII and decimal string, properly handling empty or null input.
     * 
     * For example: "$01,2,'Hello',3".
     * 
     * An example of when you might want to use this would be to send an IR string, where the command was entered as ASCII, but some parameters are entered as 2-digit hex
     * values, and some as 3 digit decimals.
     * 
     * The only ambiguity encoded by this is whether a single-digit decimal is displayed in decimal or hex. Always assumes a single digit non-printable is either a hex or
     * decimal, since it would be written the same way.
     * 
     * @return
     */
    public static String renderTextAsNetLinxMixedAsciiDec(String in)
    {
        return renderTextAsNetLinxMixedAsciiDec(in, false);
    }

    /**
     * Renders a string into a NetLinx mixed ASCII and decimal string, properly handling empty or null input.
     * 
     * For example: "$01,2,'Hello',3".
     * 
     * An example of when you might want to use this would be to send an IR string, where the command was entered as ASCII, but some parameters are entered as 2-digit hex
     * values, and some as 3 digit decimals.
     * 
     * The only ambiguity encoded by this is whether a single-digit decimal is displayed in decimal or hex. Always assumes a single digit non-printable is either a hex or
     * decimal, since it would be written the same way.
     * 
     * If useDoubleQuotes is true, the returned string is surrounded by double quotes.
     * 
     * @return
     */
    public static String renderTextAsNetLinxMixedAsciiDec(String in, boolean useDoubleQuotes)
    {
        // Null and empty input both give "", even when useDoubleQuotes is true.
        if (in == null)
            return "";
        if (in.length() == 0)
            return "";
        boolean inASCII = false;
        StringBuffer sb = new StringBuffer();
        if (useDoubleQuotes)
            sb.append('\"');

        // If the first character is non-printable it is written in hex, as in the mixed-hex form.
        // Every later non-printable is written in plain decimal, so (char)1, "Hi", (char)2 becomes
        // "$01,'Hi',2". The decoders read both forms.
        char c = in.charAt(0);
        if (isPrintable(c)) {
            sb.append("\'" + c);
            inASCII = true;
        }
        else {
            if (c < 0x10) {
                sb.append("$0" + Integer.toHexString(c).toLowerCase());
            }
            else {
                sb.append("$" + Integer.toHexString(c).toLowerCase());
            }
            inASCII = false;
        }
        for (int i = 1; i < in.length(); i++) {
            c = in.charAt(i);
            if (isPrintable(c)) {
                if (inASCII) {
                    sb.append(c);
                }
                else {
                    sb.append(",\'" + c);
                    inASCII = true;
                }
            }
            else {
                if (inASCII) {
                    sb.append("\'");
                    inASCII = false;
                }
                // Decimal values are not padded.
                sb.append("," + Integer.toString(c));
            }
        }
        if (inASCII)
            sb.append("\'");
        if (useDoubleQuotes)
            sb.append('\"');
        return sb.toString();
    }

    /**
     * Parser states for the decoders: NONE between items, ASCII inside a single-quoted run, HEX
     * after '$', and DEC inside a bare number.
     */
    private static final int NONE = 0;

    private static final int ASCII = 1;

    private static final int HEX = 2;

    private static final int DEC = 3;

    /**
     * Decodes a NetLinx quoted (future) string into a normal string.
     * 
     * Returns "" if it encounters a parse error anywhere.
     * 
     * @param in
     * @return
     */
    public static String decodeNetLinxStringFormat(String in)
    {
        // Decodes the comma-separated item list that the render methods produce. Any character not
        // allowed in the current state, including a space outside a quoted run, makes the whole
        // result "". A null input throws NullPointerException.
        int parseMode = NONE;
        StringBuffer sb = new StringBuffer(100);
        char c;
        char cur = '\0';
        int i = 0;
        int l = in.length();
        if ((in.length() == 0))
            return "";
        // The leading double quote is skipped. A trailing one is dropped only when the leading one
        // is present, and a lone '"' gives l == 0, so "" is returned.
        if (in.charAt(0) == '\"') {
            i = 1;
            if (in.charAt(in.length() - 1) == '\"')
                l--;
        }
        for (; i < l; i++) {
            c = in.charAt(i);
            switch (parseMode) {
                case NONE: {
                    switch (c) {
                        // Extra commas between items are skipped and produce nothing.
                        case ',':
                            parseMode = NONE;
                            break;
                        // possible ASCII char incoming....form unknown.
                        case '\'':
                            parseMode = ASCII;
                            break;
                        // keep an eye on the forms that are coming in.
                        case '$':
                            parseMode = HEX;
                            break;
                        // might have to lock us in to a decimal value
                        case '0':
                        case '1':
                        case '2':
                        case '3':
                        case '4':
                        case '5':
                        case '6':
                        case '7':
                        case '8':
                        case '9':
                            parseMode = DEC;
                            // HEX starts from a cur of 0, because cur is reset after every emitted
                            // value. DEC starts from this first digit.
                            cur = (char) (c - '0');
                            break;
                        default:
                            return "";
                    }
                    break;
                }
                case ASCII: {
                    switch (c) {
                    // yup going back to NONE........
                        case '\'':
                            // A quoted run ends at the next single quote. There is no escape, so a
                            // quote character cannot be carried inside a run.
                            parseMode = NONE;
                            break;
                        default:
                            sb.append(c);
                            break;
                    }
                    break;
                }

                case HEX: {
                    switch (c) {
                    // bring back the cur
                        case ',':
                            // Only the low byte is kept, so "$1ff" emits 0xff and a decimal 300
                            // emits 44. cur is a char, so long digit runs wrap at 16 bits even
                            // before this mask. A "$" with no digits emits 0.
                            cur &= 255;
                            sb.append(cur);
                            cur = 0;
                            parseMode = NONE;
                            break;
                        case '0':
                        case '1':
                        case '2':
                        case '3':
                        case '4':
                        case '5':
                        case '6':
                        case '7':
                        case '8':
                        case '9':
                            cur = (char) ((cur * 16) + (c - '0'));
                            break;
                        case 'a':
                        case 'b':
                        case 'c':
                        case 'd':
                        case 'e':
                        case 'f':
                            cur = (char) ((cur * 16) + ((c - 'a') + 10));
                            break;
                        case 'A':
                        case 'B':
                        case 'C':
                        case 'D':
                        case 'E':
                        case 'F':
                            cur = (char) ((cur * 16) + ((c - 'A') + 10));
                            break;
                        default:
                            return "";
                    }
                    break;
                }
                case DEC: {
                    switch (c) {
                    // okay stop on a ',' append the CUR and then keep going
                        case ',':
                            cur &= 255;
                            sb.append(cur);
                            cur = 0;
                            parseMode = NONE;
                            break;
                        case '0':
                        case '1':
                        case '2':
                        case '3':
                        case '4':
                        case '5':
                        case '6':
                        case '7':
                        case '8':
                        case '9':
                            cur = (char) ((cur * 10) + (c - '0'));
                            break;
                        default:
                            return "";
                    }
                    break;
                }
            } // switch parseMode

        } // for
        // The last number has no comma after it, so it is emitted here. An ASCII run left open at
        // the end is accepted as if it had been closed.
        switch (parseMode) {
            case NONE:
            case ASCII:
                break;
            case HEX:
            case DEC:
                cur &= 255;
                sb.append(cur);
                cur = 0;
                parseMode = NONE;
                break;
        }
        return sb.toString();
    }

    /**
     * Decodes a NetLinx quoted (future) string into a normal string.
     * 
     * Returns "" if it encounters a parse error anywhere.
     * 
     * if there are no quotes, it is reutrned unchanged
     * 
     * @param in
     * @return
     */
    public static String decodeNetLinxStringFormatAuto(String in)
    {
        // Same decoder as decodeNetLinxStringFormat, except that input not starting with a double
        // quote is returned unchanged. So "'A'" without double quotes comes back literally rather
        // than decoded.
        int parseMode = NONE;
        StringBuffer sb = new StringBuffer(100);
        char c;
        char cur = '\0';
        int i = 0;
        int l = in.length();
        if ((in.length() == 0))
            return "";
        if (in.charAt(0) == '\"') {
            i = 1;
            if (in.charAt(in.length() - 1) == '\"')
                l--;
            System.out.println("i==" + i + " l==" + l);
        }
        else {
            return in;
        }
        for (; i < l; i++) {
            c = in.charAt(i);
            switch (parseMode) {
                case NONE: {
                    switch (c) {
                        case ',':
                            parseMode = NONE;
                            break;
                        // possible ASCII char incoming....form unknown.
                        case '\'':
                            parseMode = ASCII;
                            break;
                        // keep an eye on the forms that are coming in.
                        case '$':
                            parseMode = HEX;
                            break;
                        // might have to lock us in to a decimal value
                        case '0':
                        case '1':
                        case '2':
                        case '3':
                        case '4':
                        case '5':
                        case '6':
                        case '7':
                        case '8':
                        case '9':
                            parseMode = DEC;
                            cur = (char) (c - '0');
                            break;
                        default:
                            return "";
                    }
                    break;
                }
                case ASCII: {
                    switch (c) {
                    // yup going back to NONE........
                        case '\'':
                            parseMode = NONE;
                            break;
                        default:
                            sb.append(c);
                            break;
                    }
                    break;
                }

                case HEX: {
                    switch (c) {
                    // bring back the cur
                        case ',':
                            cur &= 255;
                            sb.append(cur);
                            cur = 0;
                            parseMode = NONE;
                            break;
                        case '0':
                        case '1':
                        case '2':
                        case '3':
                        case '4':
                        case '5':
                        case '6':
                        case '7':
                        case '8':
                        case '9':
                            cur = (char) ((cur * 16) + (c - '0'));
                            break;
                        case 'a':
                        case 'b':
                        case 'c':
                        case 'd':
                        case 'e':
                        case 'f':
                            cur = (char) ((cur * 16) + ((c - 'a') + 10));
                            break;
                        case 'A':
                        case 'B':
                        case 'C':
                        case 'D':
                        case 'E':
                        case 'F':
                            cur = (char) ((cur * 16) + ((c - 'A') + 10));
                            break;
                        default:
                            return "";
                    }
                    break;
                }
                case DEC: {
                    switch (c) {
                    // okay stop on a ',' append the CUR and then keep going
                        case ',':
                            cur &= 255;
                            sb.append(cur);
                            cur = 0;
                            parseMode = NONE;
                            break;
                        case '0':
                        case '1':
                        case '2':
                        case '3':
                        case '4':
                        case '5':
                        case '6':
                        case '7':
                        case '8':
                        case '9':
                            cur = (char) ((cur * 10) + (c - '0'));
                            break;
                        default:
                            return "";
                    }
                    break;
                }
            } // switch parseMode

        } // for
        switch (parseMode) {
            case NONE:
            case ASCII:
                break;
            case HEX:
            case DEC:
                cur &= 255;
                sb.append(cur);
                cur = 0;
                parseMode = NONE;
                break;
        }
        return sb.toString();
    }

}
