package net.sf.teldalor.xmlstubs.support.junit;

import java.io.File;

public class StrutsTestCaseTest extends StrutsTestCase {
	private File contextDirectory;

	public void setContextDirectory(File contextDirectory) {
		this.contextDirectory= contextDirectory;
	}

	public void testStubAndMavenContextDirectory() {
		assertEquals(18, ((CharSequence) getStub("seq")).length());
		setContextDirectoryForMavenProject();
		assertEquals(new File("src/web").getAbsoluteFile(), contextDirectory);
	}
}
