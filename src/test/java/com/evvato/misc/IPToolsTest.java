/*
 * Checks that ValidateIPAddress accepts only four dot-separated decimal parts up to 255, and
 * rejects empty, named, short, long, out-of-range, empty-part, signed and non-digit input.
 */
package com.evvato.misc;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class IPToolsTest {

	@Test
	void onlyFourDecimalPartsUpTo255() {
		assertTrue(IPTools.ValidateIPAddress("127.0.0.1"));
		assertTrue(IPTools.ValidateIPAddress("255.255.255.0"));
		for (String bad : new String[] { "", "localhost", "1.2.3", "1.2.3.4.5", "256.1.1.1", "1.2.3.", "1..2.3", "-1.2.3.4", "1.2.3.a" })
			assertFalse(IPTools.ValidateIPAddress(bad), bad);
	}
}
