/*
 * Runs -regist against a repository folder inside the temporary folder, passed to the child as
 * -Dutlf.repository. The first test registers once, then reruns and expects no "+" and an
 * unchanged last-modified file. The second test makes registration fail and checks the retry
 * messages and that nothing is exported.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class RegistTest extends ProgramRun {
	@Test public void registersOnceAndKeepsTheDates() throws Exception {
		String repository = DATA + " -Dutlf.repository=" + file("repository");
		String out = run("",repository,"-regist","-dir","out");
		assertEquals(0,status);
		assertTrue(out,out.contains("person (2): +"));
		has("repository/EDB.db.example/Form=person/EID=201.utlf","<string key=\"X509DN\">");
		has("repository/EDB.db.example/LastModified=person.utlf","<date key=\"" + ID + "Form=person/EID=201\">");
		String lastModified = read("out/person/last-modified.utlf");
		has("out/ID-person/201.utlf","<reference key=\"@.BOOK\">");
		// Waiting over a second means a rewritten last-modified file would carry a later time, so
		// the equality check would catch it.
		Thread.sleep(1100);
		assertFalse(run("",repository,"-regist","-dir","out").contains("+"));
		assertEquals(lastModified,read("out/person/last-modified.utlf"));
	}

	@Test public void failedRegistrationsAreRetriedAndWriteNothing() throws Exception {
		// A plain file named repository stands where the repository folder should go, so every
		// registration fails.
		file("repository").createNewFile();
		String out = run("",DATA + " -Dutlf.repository=" + file("repository"),"-regist","-retries","2","-threads","3","-dir","out");
		assertEquals(0,status);
		assertTrue(out.startsWith("Number of threads: 3\n"));
		// split with -1 keeps trailing empty pieces, so the number of pieces minus one is how many
		// times the message occurs. With -retries 2, each failing id is reported exactly twice.
		assertEquals(2,out.split("Failed to register: " + ID + "Form=person/EID=201\n",-1).length - 1);
		assertEquals(2,out.split("Failed to register: " + ID + "List=person\n",-1).length - 1);
		assertFalse(file("out").exists());
	}
}
