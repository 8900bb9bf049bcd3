/*
 * Stand-in for StrutsTestCase's servletunit.struts.MockStrutsTestCase, which Maven Central does
 * not serve. It holds only the members that StrutsTestCase calls, keeps the context directory it
 * is given and runs no Struts; it is compiled with the library and left out of its jar.
 */
package servletunit.struts;

import java.io.File;

import junit.framework.TestCase;

public class MockStrutsTestCase extends TestCase {
    private File contextDirectory;

    public MockStrutsTestCase() {
        super();
    }

    public MockStrutsTestCase(String name) {
        super(name);
    }

    /**
     * Only TestCase setup; the real one builds servlet mocks.
     */
    protected void setUp() throws Exception {
        super.setUp();
    }

    public void setContextDirectory(File contextDirectory) {
        this.contextDirectory = contextDirectory;
    }
}
