/*
 * Logs in as staff, either with passwords typed on standard input or with a PKCS#12 key store and
 * a password file. Items that carry a read permission must then be exported and marked
 * scope="private". Refused logins must end with status 1 and leave no out folder.
 */
import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

public class LoginTest extends ProgramRun {
	/** As staff, what has a read permission is exported and marked private. */
	void exportedAsStaff() throws Exception {
		// This is not a test itself. It checks the status and the files of whichever run came just
		// before it.
		assertEquals(0,status);
		// read throws if the file for 402 is missing, so this line also checks that the tuple was
		// exported.
		assertFalse(read("out/article/402.utlf").contains("<dict scope="));
		has("out/article/list.utlf","<reference key=\"\" scope=\"private\">" + ID + "Form=article/EID=402<");
		has("out/article/id-list.utlf","<reference key=\"\" scope=\"private\">" + ID + "EID=402<");
		has("out/person/201.utlf","<date key=\"@.birthday\" scope=\"private\">1980-04-01<","<string key=\"X509DN\">CN=Hanako Yamada,O=Example University,C=JP<");
		has("out/ID-person/201.utlf","<string key=\"X509DN\">CN=Hanako Yamada,");
	}

	@Test public void userLogsInAsStaff() throws Exception {
		// The program asks for 201's password and then for the staff password, in that order. It
		// reads both answers from the lines fed to standard input.
		assertTrue(run("user-pass\nstaff-pass\n",DATA,"-user","201","-dir","out").contains("201's password: Staff's password: "));
		exportedAsStaff();
		// Here the user password is right but the staff password is wrong, and the run must still
		// fail with status 1.
		run("user-pass\nwrong\n",DATA,"-user","201","-dir","other");
		assertEquals(1,status);
	}

	@Test public void keyStoreLogsInAsStaff() throws Exception {
		run("",DATA,"-pkcs12",new File("stubs/staff.p12").getAbsolutePath(),"-pass",new File("stubs/staff.pass").getAbsolutePath(),"-dir","out");
		exportedAsStaff();
	}

	@Test public void wrongPasswordsAreRefused() throws Exception {
		assertTrue(run("wrong\n",DATA,"-user","201","-dir","out").contains("Cannot connect to EDB"));
		assertEquals(1,status);
		// Without -pass, the program prompts for the key store password, and a wrong answer fails
		// the run.
		assertTrue(run("wrong\n",DATA,"-pkcs12",new File("stubs/staff.p12").getAbsolutePath(),"-dir","out").contains("pkcs12 decryption password: "));
		assertEquals(1,status);
		assertFalse(file("out").exists());
	}
}
