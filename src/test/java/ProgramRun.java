/*
 * Every test class extends this one and calls run once or more per test. Each call blocks until
 * the child ends and leaves its exit code in status, so check status before the next run. JUnit
 * gives each test a fresh temporary folder, so output from one test never reaches another. The
 * helpers file, read and has resolve paths against that folder.
 */
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Runs EDBtoUTLF in a child JVM, in a temporary folder, and reads what it wrote there. */
public abstract class ProgramRun {
	static final String ID = "utlf://EDB.db.example/";
	static final String DATA = "-Dedb.data=" + new File("stubs/edb.xml").getAbsolutePath();
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	int status;

	/** Gives what the program printed; jvm holds its JVM options, separated by spaces. */
	String run(String input,String jvm,String... args) throws Exception {
		// The child uses the test JVM's own java binary and only target/classes on its classpath.
		List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java","-cp",new File("target/classes").getAbsolutePath()));
		// Options are split on single spaces and empty pieces are dropped, so an empty jvm string
		// adds nothing. No option can contain a space.
		for(String option:jvm.split(" ")) if(option.isEmpty() == false) cmd.add(option);
		cmd.add("EDBtoUTLF");
		cmd.addAll(List.of(args));
		Process p = new ProcessBuilder(cmd).directory(tmp.getRoot()).redirectErrorStream(true).start();
		// Closing standard input after writing gives the child end-of-file once it has read all
		// the prepared answers.
		p.getOutputStream().write(input.getBytes(UTF_8));
		p.getOutputStream().close();
		// All output is read before waitFor, so the child cannot stall on a full pipe. Because
		// stderr is merged into stdout, messages from both streams appear in the order they were
		// written.
		String out = new String(p.getInputStream().readAllBytes(),UTF_8);
		status = p.waitFor();
		return out;
	}
	String read(String path) throws IOException { return Files.readString(file(path).toPath()); }
	void has(String path,String... parts) throws IOException {
		String text = read(path);
		// The failure message names the file and the first missing part.
		for(String part:parts) assertTrue(path + " lacks " + part,text.contains(part));
	}
	File file(String path){ return new File(tmp.getRoot(),path); }
}
