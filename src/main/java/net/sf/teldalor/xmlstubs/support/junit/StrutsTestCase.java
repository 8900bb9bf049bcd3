package net.sf.teldalor.xmlstubs.support.junit;

import java.io.File;
import java.net.URI;
import java.net.URL;

import org.apache.commons.lang.StringUtils;

import servletunit.struts.MockStrutsTestCase;

public abstract class StrutsTestCase extends MockStrutsTestCase{
	private JUnitSupport support;

	public StrutsTestCase() {
		super();
	}

	public StrutsTestCase(String name) {
		super(name);
	}

	public void setUp() throws Exception {
		super.setUp();
		// Built after the Struts mock setup, so stubs are reloaded for every test.
		support= new JUnitSupport(this.getClass());
	}
	
	final protected Object getStub(String name){
		return support.getStub(name);
	}
	
	/**
	 * Convenient call of setContextDirectory for the maven project layout. 
	 */
	protected void setContextDirectoryForMavenProject(){
		// Here testClassesDir is joined with "/" while webRoot uses the platform separator.
		setContextDirectory("target/test-classes", "src" +File.separator +"web");
	} 
	
	/**
	 * Sets the struts context directory, computed from the location of the 
	 * compiled test class.
	 * 
	 * @param testClassesDir the maven 2 test classes dir
	 * @param webRoot where is the web dir web.xml and so on
	 */
	protected void setContextDirectory(String testClassesDir,String webRoot) {
		String myPackagePath= StringUtils.replace(getClass().getName(), ".", "/")+ ".class";
		// Finds the compiled class file of the concrete test class, e.g. a/b/MyTest.class.
		URL path= this.getClass().getClassLoader().getResource(myPackagePath);
		String rootPath= URI.create(path.toString()).getPath();
		// Strips the class resource path, leaving the classpath root that holds it.
		rootPath= rootPath.substring(0,rootPath.length()-myPackagePath.length());
		

		//test-classes dir !
		rootPath= rootPath.substring(0,rootPath.length()-testClassesDir.length()-1);

		
		setContextDirectory(new File(rootPath+webRoot));
	} 
}
