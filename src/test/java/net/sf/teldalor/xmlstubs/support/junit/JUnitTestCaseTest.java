/*
 * Checks that JUnitTestCase reads this class's stub declaration of seq, whose length is 17.
 */
package net.sf.teldalor.xmlstubs.support.junit;

public class JUnitTestCaseTest extends JUnitTestCase {

	public void testStubFromOwnStubsFile() {
		assertEquals(17, ((CharSequence) getStub("seq")).length());
	}
}
