/*
 * Checks that DbUnitTestCase loads its data set into an H2 in-memory database and still hands out
 * stubs from an XML stub file.
 */
package net.sf.teldalor.xmlstubs.support.junit;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.dbunit.database.DatabaseConnection;
import org.dbunit.database.IDatabaseConnection;
import org.dbunit.dataset.IDataSet;
import org.dbunit.dataset.xml.FlatXmlDataSetBuilder;

public class DbUnitTestCaseTest extends DbUnitTestCase {

	protected IDatabaseConnection getConnection() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so the table
		// and row survive when getConnection is called again.
		Connection connection= DriverManager.getConnection("jdbc:h2:mem:xmlstubs;DB_CLOSE_DELAY=-1");
		// "if not exists" is needed because every call to getConnection runs this statement.
		connection.createStatement().execute("create table if not exists person (id int primary key, name varchar(20))");
		return new DatabaseConnection(connection);
	}

	protected IDataSet getDataSet() throws Exception {
		return new FlatXmlDataSetBuilder().build(new StringReader("<dataset><PERSON ID='1' NAME='ann'/></dataset>"));
	}

	public void testStubBesideDataSet() throws Exception {
		ResultSet rs= getConnection().getConnection().createStatement().executeQuery("select name from person where id = 1");
		assertTrue(rs.next());
		assertEquals("ann", rs.getString(1));
		// 18 matches the seq stub that StrutsTestCaseTest expects, while JUnitTestCaseTest expects
		// 17.
		assertEquals(18, ((CharSequence) getStub("seq")).length());
	}
}
