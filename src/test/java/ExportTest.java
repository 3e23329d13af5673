/*
 * Runs the exporter in a child JVM against the EDB data named by DATA, with no login. It checks
 * the printed per-table summary and the UTLF files written under out. Tuple files sit in
 * out/<table>/<EID>.utlf, and their ID files sit in out/ID-<table>. Each table also gets
 * list.utlf, id-list.utlf and last-modified.utlf. An anonymous export must leave out a tuple that
 * has a read permission, and also any such datum inside a public tuple.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ExportTest extends ProgramRun {
	@Test public void versionIsPrintedBeforeAnyConnection() throws Exception {
		// DATA is empty, so no edb.data property is set. The version must still print and the exit
		// status must be 0, so -version is handled before any attempt to reach the database.
		assertEquals("1.0\n",run("","","-version"));
		assertEquals(0,status);
	}

	@Test public void anonymousExportWritesTuplesAndLists() throws Exception {
		String out = run("",DATA,"-dir","out");
		assertEquals(0,status);
		// Each table prints "name (count)" as it starts, and organization must be reported before
		// person.
		assertTrue(out,out.indexOf("organization (2)") < out.indexOf("person (2)"));
		assertTrue(out.contains("Unavailable Information"));
		has("out/article/403.utlf","Withdrawn Report");
		// Tuple ids take the form ID + "Form=<table>/EID=<n>". The caption dict repeats its
		// Japanese text under the "" key, and a UID carries a hasPassword flag.
		has("out/person/201.utlf","<utlf id=\"" + ID + "Form=person/EID=201\"","<dict scope=\"public\">",
			"<dict key=\"@.CAPTION\">\n<string key=\"\">山田 花子</string>\n<string key=\"English\">Hanako Yamada</string>\n<string key=\"Japanese\">山田 花子</string>\n<string key=\"Pronounce\">",
			"<dict key=\"UID\">\n<string key=\"\">hanako</string>\n<boolean key=\"hasPassword\">true</boolean>");
		// A link to another tuple is written as the bare ID + "EID=<n>" reference, without the
		// Form part.
		has("out/organization/102.utlf","<reference key=\"@.MAP\">" + ID + "EID=101</reference>");
		// The ID file points back to the tuple twice: through isExpressedBy, and through an @.BOOK
		// reference.
		has("out/ID-person/201.utlf","isExpressedBy=\"" + ID + "Form=person/EID=201\"","<reference key=\"@.BOOK\">" + ID + "Form=person/EID=201<");
		// list.utlf lists tuples by their Form ids, while id-list.utlf lists the same tuples by
		// bare EID ids.
		has("out/article/list.utlf","<reference key=\"\">" + ID + "Form=article/EID=403<");
		has("out/article/id-list.utlf","<reference key=\"\">" + ID + "EID=401<");
		has("out/article/last-modified.utlf","<utlf id=\"" + ID + "LastModified=article\"");
		assertFalse("a tuple with a read permission is not handed out",file("out/article/402.utlf").exists());
		assertFalse("nor a datum",read("out/person/201.utlf").contains("@.birthday"));
	}

	@Test public void withoutTheDatabaseItStopsWithUsage() throws Exception {
		// Without DATA the program cannot reach the database, so it ends with the usage line and
		// exit status 1.
		assertTrue(run("","","-dir","out").endsWith("Cannot connect to EDB\nUsage: EDBtoUTLF -version\n"));
		assertEquals(1,status);
	}

	@Test public void tableWritesFormsAndIdFolders() throws Exception {
		// With -table, every listed table gets a form.utlf describing its columns, plus an
		// ID-<table> folder.
		run("",DATA,"-table","-dir","out");
		for(String xn:new String[]{"organization","person","personification","article","magazine"}) {
			has("out/" + xn + "/form.utlf","<dict key=\"Column\">\n<string key=\"Name\">@.");
			assertTrue(xn,file("out/ID-" + xn).isDirectory());
		}
		// The author column allows unlimited values and holds a nested role column. At least one
		// column in the same form is limited to a MaxCount of 1.
		has("out/article/form.utlf","<string key=\"Name\">@.author</string>\n<string key=\"Description\">Author</string>\n<string key=\"Type\">TEXT</string>\n"
			+ "<string key=\"MaxCount\">unlimited</string>\n<dict key=\"Column\">\n<string key=\"Name\">@.role</string>","<string key=\"MaxCount\">1</string>");
	}

	@Test public void datumConversionRules() throws Exception {
		// The invalid PMID "12a45" is reported as "table.column:handler name: text is invalid."
		// That datum is then left out of the tuple, as the next line checks.
		assertTrue(run("",DATA,"-dir","out").contains("article.pmid:PubMed PMID: 12a45 is invalid.\n"));
		String article = read("out/article/401.utlf");
		assertFalse(article.contains("@.pmid"));
		assertFalse("data no longer at present are left out",article.contains("draft"));
		// Each datum keeps its type: integer, real, date, escaped string (& becomes &#38;), a dict
		// with seeAlso for a linked person, or a reference built from an ID handler.
		has("out/article/401.utlf","<integer key=\"@.pages\">12<","<integer key=\"@.year\">2024<","<real key=\"@.price\">1500.0<","<real key=\"@.impact\">3.25<",
			"<date key=\"@.published\">2024-05-06<","<string key=\"@.note\">reviewed &#38; accepted<",
			"<dict key=\"@.author\" seeAlso=\"" + ID + "EID=201\">\n<string key=\"English\">Hanako Yamada<",
			"<string key=\"@.role\">first author</string>\n<string key=\"\">山田 花子<",
			"<reference key=\"@.issn\">utlf://ISSN.db.example/ISSN=0028-0836<","<reference key=\"@.doi\">utlf://DOI.db.example/DOI=10.1000/xyz123<");
		// Line breaks inside strings are written as &#10;, so multi-line text such as a
		// certificate stays on one line.
		has("out/person/201.utlf","<reference key=\"@.gasr\">utlf://ERAD.db.example/RID=12345678<","<reference key=\"@.homepage\">https://www.example.org/~hanako/<",
			"<string key=\"@.passphrase\">correct&#10;horse&#10;battery&#10;staple<","<string key=\"@.certificate\">-----BEGIN CERTIFICATE-----&#10;");
		has("out/person/202.utlf","<reference key=\"@.student\">utlf://SA.db.example/Student=C2023001<");
	}
}
