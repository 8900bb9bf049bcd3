/*
 * Tests for StubBeansContext: each test gets a fresh context loaded from service-stubs.xml beside
 * this class and a Service proxy for stub "svc", then checks one aspect of it: case selection,
 * error messages, value conversion, beans and collections, thrown exceptions, and reloading a stub
 * file written at run time.
 */
package net.sf.teldalor.xmlstubs;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

public class StubBeansContextTest extends TestCase {

    /**
     * Each method covers one return kind or failure the stub declarations exercise; undeclared()
     * has no declaration, so calling it must fail.
     */
    public interface Service {
        String name(String key);
        int count(int n);
        Date date();
        Calendar calendar();
        BigDecimal amount();
        String mistyped();
        Person person();
        List items();
        String[] names();
        Object[] objects();
        String[] loose();
        Map map();
        int parsed();
        void save(String what) throws Exception;
        String undeclared();
    }

    /**
     * Bean returned by person(); the test expects name "Ann" and age 30.
     */
    public static class Person {
        private String name;
        private int age;
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getAge() { return age; }
        public void setAge(int age) { this.age = age; }
    }

    /**
     * The only way to give code a value is setCode, so the expected code 7 can only come from a
     * property set after construction.
     */
    public static class CodedException extends Exception {
        private int code;
        public CodedException(String message) { super(message); }
        public int getCode() { return code; }
        public void setCode(int code) { this.code = code; }
    }

    private StubBeansContext context;

    private Service service;

    /**
     * The cast fails at once if the proxy does not implement Service.
     */
    protected void setUp() {
        context = new StubBeansContext();
        context.init(getClass().getResourceAsStream("service-stubs.xml"));
        service = (Service) context.getStubBeanAsProxy("svc");
    }

    public void testLoadsStubAsProxyOfEveryDeclaredClass() {
        assertEquals("svc", context.getStubBean("svc").getId());
        assertEquals("yyyy-MM-dd", context.getDateFormat());
        // The proxy is expected to implement Runnable as well as Service.
        assertTrue(service instanceof Runnable);
    }

    public void testFirstValidCaseAnswers() {
        assertEquals("Ann", service.name("ann"));
        // the second case's condition fails to evaluate, so the default case answers
        assertEquals("nobody", service.name("bob"));
        // Cases are tried in order: 11 gives 2, 3 gives 1, and 0 matches none (see the next test).
        assertEquals(2, service.count(11));
        assertEquals(1, service.count(3));
    }

    public void testCallsWithoutAnswerNameTheStub() {
        try {
            service.count(0);
            fail();
        } catch (XMLStubsException e) {
            // The message is "error in stub <id> : " followed by the cause, with the method shown
            // by its parameter types.
            assertEquals("error in stub svc : No valid case for count(int)", e.getMessage());
        }
        try {
            service.undeclared();
            fail();
        } catch (XMLStubsException e) {
            assertEquals("error in stub svc : Method undeclared() has no stub declaration", e.getMessage());
        }
    }

    public void testValues() throws Exception {
        // The date is parsed with the context's yyyy-MM-dd pattern, while the calendar value is
        // expected to be March 2026 as read with MM/yyyy.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2026-12-12"), service.date());
        assertEquals(new SimpleDateFormat("MM/yyyy").parse("03/2026"), service.calendar().getTime());
        // BigDecimal.equals compares scale, so the stub must return 12.50 with two decimals; 12.5
        // would fail.
        assertEquals(new BigDecimal("12.50"), service.amount());
        try {
            // mistyped() declares String, so the stub's value of another type fails only when the
            // method is called.
            service.mistyped();
            fail();
        } catch (XMLStubsException e) {
            assertTrue(e.getMessage().endsWith("returned value is not of type java.lang.String"));
        }
    }

    public void testBeansCollectionsMapsAndStatics() {
        Person person = service.person();
        assertEquals("Ann", person.getName());
        assertEquals(30, person.getAge());
        // The stubbed list keeps its order and its null third element; List.equals compares
        // element by element.
        assertEquals(Arrays.asList(new Object[] {"a", new Integer(2), null}), service.items());
        assertTrue(Arrays.equals(new String[] {"a", "b"}, service.names()));
        assertTrue(Arrays.equals(new String[] {"c"}, service.objects()));
        Map map = service.map();
        // The value must be a Long, because Long.equals is false against an Integer of 1.
        assertEquals(new Long(1), map.get("one"));
        // containsKey tells a key mapped to null apart from an absent key, which get alone cannot.
        assertTrue(map.containsKey("none"));
        assertNull(map.get("none"));
        assertEquals(42, service.parsed());
    }

    public void testArrayItemClassMustFitTheReturnedArray() {
        try {
            service.loose();
            fail();
        } catch (XMLStubsException e) {
            // loose() returns String[], so declaring items of a class not assignable to String is
            // rejected.
            assertTrue(e.getMessage().endsWith("itemClass is not assignable as element of array [Ljava.lang.String;"));
        }
    }

    public void testThrowsWithPropertiesAndCauses() throws Exception {
        // "ok" must match a case that returns normally.
        service.save("ok");
        try {
            service.save("io");
            fail();
        } catch (IOException e) {
            assertEquals("disk", e.getMessage());
            assertTrue(e.getCause() instanceof IllegalStateException);
        }
        try {
            service.save("other");
            fail();
        } catch (CodedException e) {
            assertEquals(7, e.getCode());
            assertEquals("middle", e.getCause().getMessage());
            assertEquals("root", e.getCause().getCause().getMessage());
        }
    }

    public void testReloadsAChangedFile() throws Exception {
        File file = File.createTempFile("stubs", ".xml");
        file.deleteOnExit();
        writeStubs(file, "first");
        // This switches the context from setUp to a file, and the no-argument init reads that
        // file.
        context.setConfigFile(file.getPath());
        context.init();
        assertEquals("first", ((Service) context.getStubBeanAsProxy("file")).name("x"));
        writeStubs(file, "second");
        // Moving the timestamp a minute ahead makes it differ from the first load even where the
        // file system stores times coarsely.
        file.setLastModified(System.currentTimeMillis() + 60000);
        // Looking the stub up again is expected to pick up the rewritten file.
        assertEquals("second", ((Service) context.getStubBeanAsProxy("file")).name("x"));
    }

    /**
     * Writes one stub "file" whose name(String) has a single case that returns answer.
     */
    private void writeStubs(File file, String answer) throws IOException {
        FileWriter writer = new FileWriter(file);
        writer.write("<stubs><stub id=\"file\" implements=\"" + Service.class.getName()
                + "\"><method signature=\"name(java.lang.String)\"><case><value value=\"" + answer
                + "\"/></case></method></stub></stubs>");
        writer.close();
    }
}
