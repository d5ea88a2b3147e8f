package com.evvato.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class NXHelperTest {

	@Test
	void decodeReadsHexDecimalAndAsciiRuns() {
		assertEquals("AB\rCD", NXHelper.decodeNetLinxStringFormatAuto("\"$41,66,$0d,'CD'\""));
		assertEquals("\u00ff", NXHelper.decodeNetLinxStringFormat("$1ff"));
		// a bad character anywhere gives nothing
		assertEquals("", NXHelper.decodeNetLinxStringFormatAuto("\"$41,$4g\""));
		assertEquals("", NXHelper.decodeNetLinxStringFormatAuto("\"$41, 66\""));
		// without the double quote the text is sent as it stands
		assertEquals("3*2S", NXHelper.decodeNetLinxStringFormatAuto("3*2S"));
	}

	@Test
	void renderModesOfTheConsole() {
		String s = "\u0001Hi\n";
		assertEquals("$01,'Hi',$0a", NXHelper.renderTextAsNetLinxMixedAscii(s));
		assertEquals("$01,$48,$69,$0a", NXHelper.renderTextAsNetLinxHex(s));
		assertEquals("1,72,105,10", NXHelper.renderTextAsNetLinxDecimal(s));
		assertEquals("$01,'Hi',10", NXHelper.renderTextAsNetLinxMixedAsciiDec(s));
		// a single quote would end the run, so it is rendered as a number
		assertEquals("it's", NXHelper.decodeNetLinxStringFormat(NXHelper.renderTextAsNetLinxMixedAscii("it's")));
		assertEquals("it's", NXHelper.decodeNetLinxStringFormat(NXHelper.renderTextAsNetLinxMixedAsciiDec("it's")));
	}
}
