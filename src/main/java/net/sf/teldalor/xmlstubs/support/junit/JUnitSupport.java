/*
 * Loads the stub definitions for a test class from a classpath resource named after that class,
 * and hands out stub proxies by name.
 */
package net.sf.teldalor.xmlstubs.support.junit;

import java.io.InputStream;

import net.sf.teldalor.xmlstubs.StubBeansContext;

public class JUnitSupport {
	private StubBeansContext context;
	
	public JUnitSupport(Class testCaseClazz) {
		// For a class com.x.FooTest the resource looked up is com/x/FooTest-stubs.xml; when it is
		// absent, no context is created.
		String stubsFileName= testCaseClazz.getName().replace('.','/') +"-stubs.xml";
		InputStream in= this.getClass().getClassLoader().getResourceAsStream(stubsFileName);
		if(in !=null){
			context= new StubBeansContext();
			context.init(in);				
		}
	}
	
	public Object getStub(String name){
		return context.getStubBeanAsProxy(name);
	}
}
