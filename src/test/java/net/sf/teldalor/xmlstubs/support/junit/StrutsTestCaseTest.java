/*
 * Tests StrutsTestCase: that it reads the seq stub, and that setContextDirectoryForMavenProject
 * points at src/web under the project root, including when the compiled classes sit below a folder
 * whose name holds a space.
 */
package net.sf.teldalor.xmlstubs.support.junit;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StrutsTestCaseTest extends StrutsTestCase {
	private File contextDirectory;

	/**
	 * Overrides the inherited setter to keep the value where the tests can read it, since the
	 * superclass field is private.
	 */
	public void setContextDirectory(File contextDirectory) {
		this.contextDirectory= contextDirectory;
	}

	public void testStubAndMavenContextDirectory() {
		assertEquals(18, ((CharSequence) getStub("seq")).length());
		setContextDirectoryForMavenProject();
		// Tests run from the project root, so src/web resolves against the working directory.
		assertEquals(new File("src/web").getAbsoluteFile(), contextDirectory);
	}

	public void testContextDirectoryUnderAFolderWithASpace() throws Exception {
		final String name= getClass().getName();
		String resource= name.replace('.', '/') + ".class";
		// The project root is expected to be "target/a b", two levels above test-classes, so the
		// result should be "target/a b/src/web".
		File classes= new File("target/a b/target/test-classes").getAbsoluteFile();
		File copy= new File(classes, resource);
		copy.getParentFile().mkdirs();
		Files.copy(getClass().getClassLoader().getResourceAsStream(resource), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// This loader defines this test class itself from the copy instead of delegating, and
		// finds resources only in the copy, so the class file resolves under the folder with the
		// space; toURL encodes that space as %20.
		ClassLoader loader= new URLClassLoader(new URL[] {classes.toURI().toURL()}, getClass().getClassLoader()) {
			protected Class loadClass(String className, boolean resolve) throws ClassNotFoundException {
				return className.equals(name) ? findClass(className) : super.loadClass(className, resolve);
			}
			public URL getResource(String resourceName) {
				return findResource(resourceName);
			}
		};
		Object moved= loader.loadClass(name).newInstance();
		// The moved object belongs to a different class than this one and cannot be cast to it, so
		// the method and the field are reached by reflection; StrutsTestCase still comes from the
		// parent loader.
		StrutsTestCase.class.getDeclaredMethod("setContextDirectoryForMavenProject", new Class[0]).invoke(moved, new Object[0]);
		Field field= moved.getClass().getDeclaredField("contextDirectory");
		field.setAccessible(true);
		assertEquals(new File("target/a b/src/web").getAbsoluteFile(), field.get(moved));
	}
}
