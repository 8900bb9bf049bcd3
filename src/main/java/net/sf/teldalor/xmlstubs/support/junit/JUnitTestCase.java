/*
 * Plain JUnit base class that loads the subclass's stubs before TestCase setUp runs and exposes
 * them by name.
 */
package net.sf.teldalor.xmlstubs.support.junit;

import junit.framework.TestCase;

public abstract class JUnitTestCase extends TestCase{	
	private JUnitSupport support;

	public void setUp() throws Exception {
		support= new JUnitSupport(this.getClass());
		super.setUp();		
	}
	
	final protected Object getStub(String name){
		return support.getStub(name);
	}	
}
