/*
 * Base class for DbUnit tests that loads stubs for the concrete test class after DbUnit's own
 * setUp has run.
 */
package net.sf.teldalor.xmlstubs.support.junit;

import org.dbunit.DatabaseTestCase;

public abstract class DbUnitTestCase extends DatabaseTestCase{	
	private JUnitSupport support;

	public void setUp() throws Exception {
		super.setUp();
		support= new JUnitSupport(this.getClass());
	}
	
	final protected Object getStub(String name){
		return support.getStub(name);
	}	
}
