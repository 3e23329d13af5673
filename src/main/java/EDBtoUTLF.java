/*
 * Exports the tuples of every regular and auxiliary table of an EDB connection as UTLF documents.
 * Without -regist they are only saved under the store directory; with -regist each is first
 * compared with its saved file and the repository copy, then registered with the repository and
 * saved. main parses options, connects in one of three ways, and with -table writes one form
 * document per table. It then calls makeTupleList for each table, which runs RepositoryRegisters
 * workers that build each tuple's full and ID documents and fill shared synchronized date and
 * scope maps. List, ID-list and last-modified documents are then built from those maps. File
 * writes run on the shared UTLFSavers pool, which main waits on before closing the connection.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URI;
import java.net.URL;
import java.rmi.NotBoundException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

import jp.ac.tokushima_u.db.common.TaskWorkers;
import jp.ac.tokushima_u.db.common.TextProgress;
import jp.ac.tokushima_u.db.common.TextUtility;
import jp.ac.tokushima_u.db.logistics.Logistics;
import jp.ac.tokushima_u.db.logistics.edb.EID;
import jp.ac.tokushima_u.db.media.Media;
import jp.ac.tokushima_u.db.media.grid.MediaGrid;
import jp.ac.tokushima_u.db.media.grid.MediaMachine;
import jp.ac.tokushima_u.db.rmi.RMI;
import jp.ac.tokushima_u.db.utlf.UTLF;
import jp.ac.tokushima_u.db.utlf.UTLFException;
import jp.ac.tokushima_u.db.utlf.UTLFFactory;
import jp.ac.tokushima_u.db.utlf.UTLFForm;
import jp.ac.tokushima_u.db.utlf.UTLFId;
import jp.ac.tokushima_u.db.utlf.UTLFIdSpi;
import jp.ac.tokushima_u.db.utlf.content.UBoolean;
import jp.ac.tokushima_u.db.utlf.content.UDate;
import jp.ac.tokushima_u.db.utlf.content.UDict;
import jp.ac.tokushima_u.db.utlf.content.UInteger;
import jp.ac.tokushima_u.db.utlf.content.UObject;
import jp.ac.tokushima_u.db.utlf.content.UPath;
import jp.ac.tokushima_u.db.utlf.content.UReal;
import jp.ac.tokushima_u.db.utlf.content.UReference;
import jp.ac.tokushima_u.db.utlf.content.UString;
import jp.ac.tokushima_u.db.utlf.grid.PPForRegister;
import jp.ac.tokushima_u.db.utlf.repository.UTLFRepositoryClient;
import jp.ac.tokushima_u.edb.EDB;
import jp.ac.tokushima_u.edb.EdbCaption;
import jp.ac.tokushima_u.edb.EdbCatalogue;
import jp.ac.tokushima_u.edb.EdbColumn;
import jp.ac.tokushima_u.edb.EdbDate;
import jp.ac.tokushima_u.edb.EdbDatum;
import jp.ac.tokushima_u.edb.EdbEID;
import jp.ac.tokushima_u.edb.EdbFile;
import jp.ac.tokushima_u.edb.EdbPKI;
import jp.ac.tokushima_u.edb.EdbTC;
import jp.ac.tokushima_u.edb.EdbTable;
import jp.ac.tokushima_u.edb.EdbTuple;
import jp.ac.tokushima_u.edb.tuple.EdbPerson;
import jp.ac.tokushima_u.edb.tuple.EdbPersonification;

public class EDBtoUTLF {
	/**
	 * Printed by the -version option, which exits before any connection is made.
	 */
	private static final double EDBtoUTLF_VERSION = 1.0;
	/**
	 * Shared connection, replaced by each edb_connect overload and read by the document builders
	 * and by every worker thread.
	 */
	private static EDB edb;
	
	private static String usage[] = {
		"Usage: EDBtoUTLF -version",
	};
	/**
	 * Prints the usage lines to standard error and terminates the process, so callers never
	 * continue after it.
	 */
	private static void usage_and_exit(int status) {
		for(String s : usage) System.err.println(s);
		System.exit(status);
	}
	
	/**
	 * Each overload assigns a fresh EDB to edb before connecting, so edb is non-null even when
	 * false is returned.
	 */
	private static boolean edb_connect() {
		edb = new EDB();
		if(edb.connect() == false){
			System.err.println("Cannot connect to EDB");
			return false;
		}
		return true;
	}
	private static boolean edb_connect(EdbEID uid,char pas[]) {
		edb = new EDB();
		if(edb.connect(uid,pas) == false){
			System.err.println("Cannot connect to EDB");
			return false;
		}
		return true;
	}
	private static boolean edb_connect(String pkcs12file,char pas[]) {
		edb = new EDB();
		if(edb.connect(pkcs12file,pas) == false){
			System.err.println("Cannot connect to EDB");
			return false;
		}
		return true;
	}
	
	/**
	 * Registrant name passed to every repository.register call.
	 */
	private static final String REGISTRANT = "S000000";
	/**
	 * System part of every UTLFId built here: forms, lists, last-modified documents and the
	 * publisher.
	 */
	private static final String EDB_SysID = "EDB.db.example";
	private static final String SPAS_ID = "SANGAKUKAN.net";
	
	/**
	 * Handler for person.spas values; unlike the other handlers it is built here rather than taken
	 * from a logistics class.
	 */
	static Logistics.DefaultIdHandler idhdr_SPAS = new Logistics.DefaultIdHandler("SPAS",SPAS_ID,1,"SPAS=$1",false);
	
	/**
	 * EdbEID.NULL means no user login; main checks pkcs12file first, then userEID, and otherwise
	 * connects without credentials.
	 */
	private static EdbEID userEID = EdbEID.NULL;
	private static String pkcs12file = null,pkcs12pass = null;
	private static File storeDir = new File(".");
	/**
	 * Set by -regist; switches every output between repository registration and a plain file save.
	 */
	private static boolean doRegister = false;
	private static MediaGrid<MediaMachine> mediaGrid;
	/**
	 * Pool of capacity 8 for file writes. A failed save is only printed, so one bad file never
	 * stops the run, and a file exists only after waitForWorkers returns.
	 */
	static class UTLFSavers extends TaskWorkers {
		UTLFSavers(){ super(8); }
		void save(File file,UTLF utlf){ startWorker(() ->{ try { utlf.save(file); } catch(UTLFException|IOException ex){ System.err.println(ex); } },0); }
	}
	private static UTLFSavers utlfSavers = new UTLFSavers();
	/**
	 * Creator of every document here: the logistics id of a fixed EID.
	 */
	private static final URI CREATOR = URI.create(new EdbEID(10729).createLogisticsId().toString());
	/**
	 * Publisher of every document here, identifying this program inside EDB_SysID.
	 */
	private static final URI PUBLISHER = URI.create(new UTLFId("PROGRAM=EDBtoUTLF",EDB_SysID).toString());

	/**
	 * Loads the machine grid called name from a remote configuration. A null or empty grid leaves
	 * mediaGrid null, so main skips vacuum; on failure the error is printed and the run continues
	 * without a grid.
	 */
	private static void setupMediaGrid(String name){
		try {
			RMI.setVerbose(true);
			mediaGrid = Media.createMediaGrid(Media.getRemoteMachineGrid(new URL("http://cms.example/dist/EDB/Java/lib/rmi/config/servers.utlf"),name));
			if(mediaGrid == null || mediaGrid.size() == 0) mediaGrid = null;
			if(mediaGrid != null) Media.setMediaGrid(mediaGrid);
		} catch(UTLFException|IOException|NotBoundException ex){
			System.err.println(ex);
		}
	}
	/**
	 * Assigned in main after connecting; makeTCtoUTLF dereferences them, so it must not run before
	 * that.
	 */
	private static Logistics.IdHandler
		idhdr_PID,
		idhdr_StaffID,
		idhdr_ERAD,
		idhdr_AITUID,
		idhdr_student,
		idhdr_wos_researcher,
		idhdr_tuir;
	/**
	 * Created at the start of main and shared by every table's RepositoryRegisters.
	 */
	static UTLFRepositoryClient repository;
	
	public static void main(String[] args) throws Exception {
		// Auto-flushing UTF-8 streams make the Japanese titles and the per-document progress marks
		// appear at once.
		System.setOut(new PrintStream(System.out,true,"UTF-8"));
		System.setErr(new PrintStream(System.err,true,"UTF-8"));
		// -version counts only as the first argument.
		if((args.length >= 1) && (args[0].equals("-version") == true)) {
			System.out.println(Double.toString(EDBtoUTLF_VERSION));
			System.exit(0);
		};
		String cmd = "";
		String gridName = null;
		repository = Logistics.createRepositoryClient(true,false);
		
		// An option that needs a value is ignored when it is the last argument, and unknown
		// arguments are ignored. -grid and -utlfgrid are the same. -threads and -retries set
		// static fields before any RepositoryRegisters is built.
		for(int i = 0; i < args.length; i++) {
			if(args[i].equals("-user") && i+1 < args.length)
				userEID = new EdbEID(TextUtility.textToInteger(args[++i]));
			else if(args[i].equals("-pkcs12") && i+1 < args.length)
				pkcs12file = args[++i];
			else if(args[i].equals("-pass") && i+1 < args.length)	
				pkcs12pass = args[++i];
			else if(args[i].equals("-table"))
				cmd = args[i];
			else if(args[i].equals("-threads") && i+1 < args.length)
				NumberOfSimultaneousRegister = TextUtility.textToInteger(args[++i]);
			else if(args[i].equals("-retries") && i+1 < args.length)
				NumberOfRegisterRetries = TextUtility.textToInteger(args[++i]);
			else if(args[i].equals("-dir") && i+1 < args.length)
				storeDir = new File(args[++i]);
			else if(args[i].equals("-utlfgrid") && i+1 < args.length)
				gridName = args[++i];
			else if(args[i].equals("-grid") && i+1 < args.length)
				gridName = args[++i];
			else if(args[i].equals("-regist"))
				doRegister = true;
		}
		System.err.println("Number of threads: " + NumberOfSimultaneousRegister);
		// The -pass argument names a file whose first line is the password. Without that file, or
		// when it is empty, the password is read from standard input. The session must be staff,
		// or the program exits with status 1.
		if(TextUtility.textIsValid(pkcs12file)) { //Connect() using PKCS12 pKey and cert.
			String s = null;
			if(TextUtility.textIsValid(pkcs12pass)) {
				BufferedReader sin = new BufferedReader(new InputStreamReader(EdbFile.openForRead(new File(pkcs12pass))));
				s = sin.readLine();
				sin.close();
			}
			if(s == null) {
				BufferedReader sin = new BufferedReader(new InputStreamReader(System.in,"UTF-8"));
				System.err.print("pkcs12 decryption password: ");
				s = sin.readLine();
			}
			if(edb_connect(pkcs12file, s.toCharArray()) == false) usage_and_exit(1);
			if(!edb.isStaff())usage_and_exit(1);
		} else if(userEID.isValid()) { //Connect() using the user's EID and password.
			BufferedReader sin = new BufferedReader(new InputStreamReader(System.in,"UTF-8"));
			System.err.print(userEID +"'s password: ");
			String s = sin.readLine();
			if(edb_connect(userEID, s.toCharArray()) == false) usage_and_exit(1);
			if(!edb.operator().equals(userEID))usage_and_exit(1);
			System.err.print("Staff's password: ");
			s = sin.readLine();
			if(edb.loginAsStaff(s.toCharArray()) == false)usage_and_exit(1);
			if(!edb.isStaff())usage_and_exit(1);
		} else { //connect to EDB
			if(edb_connect() == false) usage_and_exit(1);
		}
		// The grid is set up after connecting and only when a name was given.
		if(TextUtility.textIsValid(gridName)) setupMediaGrid(gridName);
		
		edb.ca_omitCaption = new EdbCatalogue(edb);
		
		idhdr_PID = jp.ac.tokushima_u.db.logistics.pa.Personnel.idHandler; 
		idhdr_StaffID = jp.ac.tokushima_u.db.logistics.sa.Staff.idHandler; 
		idhdr_ERAD = jp.ac.tokushima_u.db.logistics.erad.RID.idHandler;
		idhdr_AITUID = jp.ac.tokushima_u.db.logistics.ait.UID.idHandler;
		idhdr_student = jp.ac.tokushima_u.db.logistics.sa.Student.idHandler;
		idhdr_wos_researcher = jp.ac.tokushima_u.db.logistics.WebOfScience.idHandler_Researcher;
		idhdr_tuir = jp.ac.tokushima_u.db.logistics.tuir.ArticleID.idHandler;

		// Paired with egEnd and egClose at the end of main; every table and tuple lookup below
		// runs in between.
		edb.egBegin();
			
		EdbCatalogue ca_regular_tables = edb.getRegularTables();
		ca_regular_tables.prefetchObjects();
		EdbCatalogue ca_auxiliary_tables = edb.getAuxiliaryTables();
		ca_auxiliary_tables.prefetchObjects();

		// Every table is loaded in a first pass before any form is built. Each table then gets
		// storeDir/XN/form.utlf, and an ID-XN directory is created for the per-tuple ID documents.
		if("-table".equals(cmd) == true) {
			for(EdbEID e:ca_regular_tables.eidList()) edb.getTable(e);
			for(EdbEID e:ca_auxiliary_tables.eidList()) edb.getTable(e);
			for(EdbEID e:ca_regular_tables.eidList()) {
				EdbTable ti = edb.getTable(e);
				System.err.print(ti.getXN() + ".");
				UTLF u = makeTableUTLF(ti);
				File dir = new File(storeDir,ti.getXN()); dir.mkdirs(); utlfSavers.save(new File(dir,"form.utlf"),u);
				new File(storeDir,"ID-" + ti.getXN()).mkdirs();
				(edb.egLook(ti.getXN())).prefetchObjects();
			}
			System.err.println();
			for(EdbEID e:ca_auxiliary_tables.eidList()) {
				EdbTable ti = edb.getTable(e);
				System.err.print(ti.getXN() + ".");
				UTLF u = makeTableUTLF(ti);
				File dir = new File(storeDir,ti.getXN()); dir.mkdirs(); utlfSavers.save(new File(dir,"form.utlf"),u);
				new File(storeDir,"ID-" + ti.getXN()).mkdirs();
				(edb.egLook(ti.getXN())).prefetchObjects();
			}
			System.err.println();
		}
		// The form saves finish before tuple export starts.
		utlfSavers.waitForWorkers();
		
		// Auxiliary tables are exported before regular tables.
		for(EdbEID e:ca_auxiliary_tables.eidList()) makeTupleList(edb.getTable(e));
		for(EdbEID e:ca_regular_tables.eidList()) makeTupleList(edb.getTable(e));
		
		// Saves queued by the tuple workers, and by the list documents when not registering,
		// complete before the connection is closed and the process exits.
		utlfSavers.waitForWorkers();
		
		edb.egEnd();
		edb.egClose();
		if(mediaGrid != null) mediaGrid.vacuum();
		System.exit(0);
	}

	/**
	 * Builds the form document with id Form=XN. A table with caption C and description D gets the
	 * title "【C】(D)". Each top-level column adds one Column entry, and makeColumn nests the
	 * sub-columns.
	 */
	private static UTLF makeTableUTLF(EdbTable ti) throws Exception {
		UTLF utlf = new UTLF();
		utlf.setID(new UTLFId("Form=" + ti.getXN(),EDB_SysID));
		utlf.setCreator(CREATOR);
		utlf.setTitle("【" + ti.makeCaption() + "】(" + ti.getDescription() + ")");
		utlf.setDescription(ti.getExplain());
		utlf.setPublisher(PUBLISHER);
		utlf.setFormat(UTLFForm.FormURI);
		utlf.setDateNow();
		UDict dict = new UDict();
		for(EdbColumn ci:ti) {
			dict.addObject("Column",makeColumn(null,ci,0));
		}
		dict.setScope("public");
		utlf.setContentDict(dict);
		return utlf;
	}
	
	/**
	 * Name is the last XN segment with an "@." prefix. MaxCount comes from getXMLElements against
	 * the parent column, and 0 becomes "unlimited", so 3 stays "3". Children recurse with ci as
	 * their parent.
	 */
	private static UDict makeColumn(EdbColumn pci,EdbColumn ci,int layer) throws UTLFException {
		UDict dict = new UDict();
		String xn = getXNLast(ci.getXN());
		dict.addObject("Name",new UString(xn));
		dict.addObject("Description",new UString(ci.getDescription()));
		dict.addObject("Type",new UString(ci.getType().getName()));
		int elems = ci.getXMLElements(pci);
		dict.addObject("MaxCount",new UString(elems == 0 ? "unlimited" : "" + elems));
		if(ci.hasChildren()) for(EdbColumn cci:ci){
			dict.addObject("Column",makeColumn(ci,cci,layer + 1));
		}
		return dict;
	}
	
	/**
	 * "person.name.family" yields "@.family"; a name without a dot, such as "eid", yields "@.eid".
	 */
	private static String getXNLast(String xn) {
		int idx = xn.lastIndexOf(".");
		if(idx >= 0) xn = xn.substring(idx + 1);
		return "@." + xn;
	}

	/**
	 * Adds one entry under the column's short name for each present datum in tc, recursing into
	 * sub-columns. pperm is the read permission of the enclosing level, and a datum's effective
	 * permission is never lower.
	 */
	private static void makeTCtoUTLF(UDict dict,EdbTC tc,int pperm) throws UTLFException {
		String cxn = getXNLast(tc.getXN());
		for(EdbDatum datum:tc){
			if(datum.atPresent() == false) continue;
			EdbCaption cap = datum.getCaption(8);
			UDict cdict = new UDict();
			URI seeAlso = null;
			int perm = datum.getReadPermission();
			// For example, a datum with permission 0 inside a level with pperm 2 is treated as 2.
			if(perm < pperm) perm = pperm;
			// A datum that refers to another tuple by EID gets a seeAlso link to that tuple's
			// logistics id.
			if(datum.eidIsValid() == true) {
				seeAlso = URI.create(datum.createLogisticsId().toString());
			}
			// Linked data take their language texts from the linked caption, and only non-empty
			// ones are kept. Other multilingual data use their own usable texts.
			if(datum.getType().isMultilingual() == true) {
				if(datum.eidIsValid() == true) {
					String s = cap.getMainEnglish();
					if(TextUtility.textIsValid(s)) cdict.addObject("English",new UString(s));
					s = cap.getMainJapanese();
					if(TextUtility.textIsValid(s)) cdict.addObject("Japanese",new UString(s));
					s = cap.getMainPronounce();
					if(TextUtility.textIsValid(s)) cdict.addObject("Pronounce",new UString(s));
				} else {
					if(datum.EnglishIsUsable() == true) cdict.addObject("English",new UString(""+datum.getUsableEnglish()));
					if(datum.JapaneseIsUsable() == true) cdict.addObject("Japanese",new UString(""+datum.getUsableJapanese()));
					if(datum.PronounceIsUsable() == true) cdict.addObject("Pronounce",new UString(""+datum.getUsablePronounce()));
				}
			}
			
			// Sub-column entries go into cdict with this datum's effective permission as their
			// pperm.
			if(datum.hasChildren() == true) {
				for(EdbTC ttc:datum) makeTCtoUTLF(cdict,ttc,perm);
			}

			// Certificates become PEM text. Passphrase and picture text has each space turned into
			// a line break.
			String text = cap.getMain();
			if("CERTIFICATE".equals(tc.getTypeName()) == true) {
				text = EdbPKI.certificate2pem(edb,text);
			} else if("PASSPHRASE".equals(tc.getTypeName()) == true) {
				text = text.replaceAll(" ","\n");//replaceAll() treats a regex reserved character as a wild card.
			} else if("PICTURE".equals(tc.getTypeName()) == true) {
				text = text.replaceAll(" ","\n");//replaceAll() treats a regex reserved character as a wild card.
			}
			// The type name is tested first, then the column XN, then the student-code flag, and
			// the first match wins. MONETARY is scaled by 1000, so 12.5 becomes 12500.0. When
			// createReference rejects the text, uo stays null and the datum is dropped.
			UObject uo = null;
			if("INTEGER".equals(tc.getTypeName()) == true)
				uo = new UInteger(datum.getInteger());
			else if("YEAR".equals(tc.getTypeName()) == true)
				uo = new UInteger(datum.getInteger());
			else if("MINUTE".equals(tc.getTypeName()) == true)
				uo = new UInteger(datum.getInteger());
			else if("MONETARY".equals(tc.getTypeName()) == true)
				uo = new UReal(datum.getReal()*1000.0);
			else if("REAL".equals(tc.getTypeName()) == true)
				uo = new UReal(datum.getReal());
			else if("DATE".equals(tc.getTypeName()) == true) {
				EdbDate date = datum.getDate();
				uo = new UDate(date.year(),date.month(),date.day());
			} else if("person.aituid".equals(tc.getXN()) || "personification.aituid".equals(tc.getXN())) {
				uo = new UReference(idhdr_AITUID.createId(text));
			} else if("person.personnelnumber".equals(tc.getXN()))
				uo = new UReference(idhdr_PID.createId(text));
			else if("person.sastaffid".equals(tc.getXN()))
				uo = new UReference(idhdr_StaffID.createId(text));
			else if("person.gasr".equals(tc.getXN()))
				uo = new UReference(idhdr_ERAD.createId(text.replaceAll(" ","")));//replaceAll() treats a regex reserved character as a wild card.
			else if("person.spas".equals(tc.getXN()))
				uo = new UReference(idhdr_SPAS.createId(text));
			else if(tc.getColumn().isStudentCode() == true)
				uo = createReference(idhdr_student,tc.getXN(),text);
			else if("article.doi".equals(tc.getXN()))
				uo = createReference(jp.ac.tokushima_u.db.logistics.doi.ID.idHandler,tc.getXN(),text);
			else if("article.pmid".equals(tc.getXN()))
				uo = createReference(jp.ac.tokushima_u.db.logistics.pubmed.PMID.idHandler,tc.getXN(),text);
			else if("article.crid".equals(tc.getXN()))
				uo = createReference(jp.ac.tokushima_u.db.logistics.cinii.CRID.idHandler,tc.getXN(),text);
			else if("article.naid".equals(tc.getXN()))
				uo = createReference(jp.ac.tokushima_u.db.logistics.cinii.NAID.idHandler,tc.getXN(),text);
			else if("article.wos".equals(tc.getXN()))
				uo = createReference(jp.ac.tokushima_u.db.logistics.webofscience.AN.idHandler,tc.getXN(),text);
			else if("article.scopus".equals(tc.getXN()))
				uo = createReference(jp.ac.tokushima_u.db.logistics.scopus.eid.idHandler,tc.getXN(),text);
			else if("article.tuir".equals(tc.getXN()))
				uo = createReference(jp.ac.tokushima_u.db.logistics.tuir.ArticleID.idHandler,tc.getXN(),text);
			else if("person.wos".equals(tc.getXN()))
				uo = createReference(idhdr_wos_researcher,tc.getXN(),text);
			else if("person.scopus".equals(tc.getXN()))
				uo = createReference(jp.ac.tokushima_u.db.logistics.scopus.Author.idHandler,tc.getXN(),text);
			else if("person.researchmap".equals(tc.getXN()))
				uo = createReference(jp.ac.tokushima_u.db.logistics.researchmap.RID.idHandler,tc.getXN(),text);
			else if("person.orcid".equals(tc.getXN()))
				uo = createReference(jp.ac.tokushima_u.db.logistics.orcid.ID.idHandler,tc.getXN(),text);
			else if("magazine.issn".equals(tc.getXN()) || "magazine.eissn".equals(tc.getXN()) || "article.magazine.issn".equals(tc.getXN()))
				uo = createReference(jp.ac.tokushima_u.db.logistics.issn.ID.idHandler,tc.getXN(),text);
			else if("URL".equals(tc.getTypeName()))
				uo = new UReference(text);
			else
				uo = new UString(text);
			// When cdict holds language texts or sub-columns, the value itself goes under the
			// empty key inside cdict, and cdict becomes the entry. Repeated data add further
			// entries under the same key.
			if(uo != null) {
				if(cdict.size() > 0) {
					cdict.addObject("",uo);
					uo = cdict;
				}
				if(seeAlso != null) uo.setSeeAlso(seeAlso);
				// "private" is set only where the enclosing level is public and this datum is not,
				// so nested restricted data are not marked again.
				if(perm != 0 && pperm == 0) uo.setScope("private");
				dict.addObject(cxn,uo);
			}
		}
	}
	/**
	 * Normalizes the text with the handler's modifyIDText and then validates it. Invalid text
	 * prints "xn:name: text is invalid." and returns null, which the caller treats as no value.
	 */
	private static UReference createReference(UTLFIdSpi spi,String xn,String text) throws UTLFException {
		UReference uo = null;
		text = spi.modifyIDText(text);
		if(spi.checkIDText(text)) uo = new UReference(spi.createId(text));
		else {
			System.err.println(xn + ":" + spi.getName() + ": " + text + " is invalid.");
		}
		return uo;
	}

	
	/**
	 * Builds a tuple's full document. Its format points to its table's Form document and it
	 * replaces the tuple's logistics id. People and personifications take their own caption as
	 * title; other tuples get "【table caption】(EID=n)".
	 */
	private static UTLF makeTupleUTLF(EdbTuple tuple) throws UTLFException {
		UTLF utlf = new UTLF();
		utlf.setID(tuple.createFormedUTLFId());
		utlf.setCreator(CREATOR);
		if(tuple.isPerson() || tuple.isPersonification() == true)
			utlf.setTitle(tuple.makeCaption());
		else
			utlf.setTitle("【" + tuple.getTable().makeCaption() + "】(EID="+tuple.eid()+")");
		utlf.setPublisher(PUBLISHER);
		utlf.setFormat(URI.create(new UTLFId("Form=" + tuple.getTable().getXN(),EDB_SysID).toString()));
		utlf.setReplaces(URI.create(tuple.createLogisticsId().toString()));
		utlf.setDateNow();

		// Fixed entries come before the column data. @.CAPTION holds the Japanese main text, with
		// English and Japanese subnodes and Pronounce only when it is non-empty.
		UDict dict = new UDict();
		dict.addObject("@.EID",new UReference(tuple.createLogisticsId()));
		EdbCaption cap = tuple.getCaption();
		dict.addNodeObject("@.CAPTION",new UString(cap.getMainJapanese()));
		dict.addNodeObject(new UPath("@.CAPTION","English"),new UString(cap.getMainEnglish()));
		dict.addNodeObject(new UPath("@.CAPTION","Japanese"),new UString(cap.getMainJapanese()));
		String pr = cap.getMainPronounce();
		if(TextUtility.textIsValid(pr)) dict.addNodeObject(new UPath("@.CAPTION","Pronounce"),new UString(pr));
		if(tuple.maptoIsValid()) dict.addNodeObject(new UPath("@.MAP"),new UReference(tuple.mapto().createLogisticsId()));
		if(tuple.isPerson() == true) {
			EdbPerson person = (EdbPerson)tuple;
			// A UID and its hasPassword flag are added only for users and for members.
			if(person.isUser() == true) {
				dict.addNodeObject(new UPath("UID"),new UString(person.getUID()));
				dict.addNodeObject(new UPath("UID","hasPassword"),UBoolean.create(person.hasPassword()));
			}
		}
		if(tuple.isPersonification() == true) {
			EdbPersonification personification = (EdbPersonification)tuple;
			if(personification.isMember() == true) {
				dict.addNodeObject(new UPath("UID"),new UString(personification.getUID()));
				dict.addNodeObject(new UPath("UID","hasPassword"),UBoolean.create(personification.hasPassword()));
			}
		}
		// X509DN is added only when the certificate parses and passes checkValidate. Validation
		// messages go to a StringWriter that is discarded.
		String cert = tuple.getCertificate();//x509 certificate
		if(cert != null ) {
			X509Certificate x509crt = EdbPKI.generateX509Certificate(edb,cert);
			if(x509crt != null && EdbPKI.checkValidate(edb,x509crt,new PrintWriter(new StringWriter())) == true) {
				String dn = EdbPKI.getSubjectX509DN(x509crt);
				if(dn != null)
					dict.addNodeObject(new UPath("X509DN"),new UString(dn));
			}
		}
		// The tuple's read permission is the top-level pperm for every column. The dictionary is
		// marked public only when that permission is 0.
		int perm = tuple.getReadPermission();
		for(EdbTC tc:tuple) {
			makeTCtoUTLF(dict,tc,perm);
		}
		if(perm == 0) dict.setScope("public");
		utlf.setContentDict(dict);
		return utlf;
	}
	
	/**
	 * Builds the ID document, keyed by the logistics id. Both isExpressedBy and EID.Path_Book
	 * point to the full document. It repeats the MAP, UID and X509DN entries but has no captions
	 * or column data.
	 */
	private static UTLF makeTupleIDUTLF(EdbTuple tuple) throws UTLFException {
		UTLF utlf = new UTLF();
		utlf.setID(tuple.createLogisticsId());
		utlf.setCreator(CREATOR);
		utlf.setTitle("【" + tuple.getTable().makeCaption() + "】(EID="+tuple.eid()+")");
		utlf.setPublisher(PUBLISHER);
		utlf.setIsExpressedBy(tuple.createFormedUTLFId());
		utlf.setDateNow();

		UDict dict = new UDict();
		if(tuple.maptoIsValid()) dict.addNodeObject(new UPath("@.MAP"),new UReference(tuple.mapto().createLogisticsId()));
		if(tuple.isPerson() == true) {
			EdbPerson person = (EdbPerson)tuple;
			if(person.isUser() == true) {
				dict.addNodeObject(new UPath("UID"),new UString(person.getUID()));
				dict.addNodeObject(new UPath("UID","hasPassword"),UBoolean.create(person.hasPassword()));
			}
		}
		if(tuple.isPersonification() == true) {
			EdbPersonification personification = (EdbPersonification)tuple;
			if(personification.isMember() == true) {
				dict.addNodeObject(new UPath("UID"),new UString(personification.getUID()));
				dict.addNodeObject(new UPath("UID","hasPassword"),UBoolean.create(personification.hasPassword()));
			}
		}
		dict.addNodeObject(EID.Path_Book,new UReference(tuple.createFormedUTLFId()));
		String cert = tuple.getCertificate();//x509 certificate
		if(cert != null ) {
			X509Certificate x509crt = EdbPKI.generateX509Certificate(edb,cert);
			if(x509crt != null && EdbPKI.checkValidate(edb,x509crt,new PrintWriter(new StringWriter())) == true) {
				String dn = EdbPKI.getSubjectX509DN(x509crt);
				if(dn != null)
					dict.addNodeObject(new UPath("X509DN"),new UString(dn));
			}
		}
		int perm = tuple.getReadPermission();
		if(perm == 0) dict.setScope("public");
		utlf.setContentDict(dict);
		return utlf;
	}

	/**
	 * Starts one registTuple worker per EID. Meanwhile it collects, in catalogue order, the formed
	 * ids for the list and the logistics ids for the ID list. It returns the list document.
	 */
	private static UTLF makeTupleList(EdbTable ti) throws Exception {
		UDict dict = new UDict();
		UDict idDict = new UDict();
		EdbCatalogue ca_tuples = edb.egLook(ti.getXN());
		RepositoryRegisters registers = new RepositoryRegisters(repository,NumberOfSimultaneousRegister,storeDir,ti.getXN());
		// The progress bar counts workers started, not documents finished.
		TextProgress tprog = new TextProgress(System.err,ti.getXN(),256,1024,ca_tuples.size());
		tprog.begin();
		for(EdbEID eid:ca_tuples.eidList()){
			registers.startWorker(registers::registTuple,eid);
			tprog.incrementAndGet();
			UTLFId id = eid.createFormedUTLFId(ti.getXN());
			UReference ur = new UReference(id);
			dict.addObject("",ur);
			idDict.addObject("",new UReference(eid.createLogisticsId()));
		}
		
		// The maps read below are filled by the registTuple workers, which also start the tuples'
		// saves; this wait makes them complete first, with or without -regist.
		registers.waitForWorkers();
		dict.setScope("public");
		
		// This copy is taken before per-entry scopes are set; it is used only to iterate ids for
		// the last-modified document.
		UDict lmDict = dict.duplicate();
		
		// map_scope holds only "private", for tuples with a nonzero read permission; every other
		// entry keeps the list's public scope.
		for(UReference uo:dict.getObjectList(UReference.class,"")) {
			UTLFId id = new UTLFId(uo);
			String scope = registers.map_scope.get(id);
			if(scope != null) uo.setScope(scope);
		}
		UTLF list_utlf = new UTLF();
		list_utlf.setID(new UTLFId("List=" + ti.getXN(),EDB_SysID));
		list_utlf.setCreator(CREATOR);
		list_utlf.setTitle("【" + ti.makeCaption() + "】の情報リスト");
		list_utlf.setDescription(ti.getDescription() + "の情報リスト");
		list_utlf.setPublisher(PUBLISHER);
		list_utlf.setDateNow();
		list_utlf.setContentDict(dict);
		File file = new File(registers.dir,"list.utlf");
		// Registration gets a duplicate, so list_utlf is returned as built. putmap is false, so
		// list documents never enter map_date.
		if(doRegister == true) registers.startWorker(registers::regist,list_utlf.duplicate(),file,false);
		else utlfSavers.save(file,list_utlf);
		
		idDict.setScope("public");
		for(UReference uo:idDict.getObjectList(UReference.class,"")) {
			UTLFId id = new UTLFId(uo);
			// map_scope is keyed by formed ids, so each logistics id is mapped back through
			// Form=XN plus its local part.
			String scope = registers.map_scope.get(new UTLFId("Form=" + ti.getXN() + "/" + id.getLocalPart(),EDB_SysID));
			if(scope != null) uo.setScope(scope);
		}
		UTLF idList_utlf = new UTLF();
		idList_utlf.setID(new UTLFId("List=" + ti.getXN() + "/Type=ID",EDB_SysID));
		idList_utlf.setCreator(CREATOR);
		idList_utlf.setTitle("【" + ti.makeCaption() + "】のIDリスト");
		idList_utlf.setDescription(ti.getDescription() + "のIDリスト");
		idList_utlf.setPublisher(PUBLISHER);
		idList_utlf.setDateNow();
		idList_utlf.setContentDict(idDict);
		file = new File(registers.dir,"id-list.utlf");
		if(doRegister == true) registers.startWorker(registers::regist,idList_utlf.duplicate(),file,false);
		else utlfSavers.save(file,idList_utlf);

		UTLF lastmodified_utlf = new UTLF();
		lastmodified_utlf.setID(new UTLFId("LastModified=" + ti.getXN(),EDB_SysID));
		lastmodified_utlf.setCreator(CREATOR);
		lastmodified_utlf.setTitle("【" + ti.makeCaption() + "】の最終更新情報");
		lastmodified_utlf.setDescription(ti.getDescription() + "の最終更新情報");
		lastmodified_utlf.setPublisher(PUBLISHER);
		lastmodified_utlf.setDateNow();
		UDict timedDict = new UDict();
		// map_date gets a date from a full tuple document only inside regist. Without -regist
		// regist is never called, so the last-modified document has no entries.
		for(UReference uo:lmDict.getObjectList(UReference.class,"")) {
			UTLFId id = new UTLFId(uo);
			UDate date = registers.map_date.get(id);
			if(date != null) {
				String key = id.toString();
				timedDict.putObject(key,date);
				String scope = registers.map_scope.get(id);
				if(TextUtility.textIsValid(scope)) timedDict.getKey(key).setScope(scope);
			}
		}
		timedDict.setScope("public");
		lastmodified_utlf.setContentDict(timedDict);
		file = new File(registers.dir,"last-modified.utlf");
		if(doRegister == true) registers.startWorker(registers::regist,lastmodified_utlf.duplicate(),file,false);
		else utlfSavers.save(file,lastmodified_utlf);
		// Waits for the three list registrations. Without -regist their saves are waited for in
		// main.
		if(doRegister == true) registers.waitForWorkers();
		tprog.end();
		return list_utlf;
	}

	/**
	 * Defaults for -threads, the worker capacity of each table's pool, and for -retries, the
	 * register attempts per document.
	 */
	static int NumberOfSimultaneousRegister = 64;
	static int NumberOfRegisterRetries = 4;
	/**
	 * Per-table worker pool. The maps are synchronized because registTuple workers write to them
	 * concurrently before makeTupleList reads them. dir and idDir are storeDir/XN and
	 * storeDir/ID-XN.
	 */
	static class RepositoryRegisters extends TaskWorkers {
		UTLFRepositoryClient repository;
		Map<UTLFId,UDate> map_date = Collections.synchronizedMap(new HashMap<>());
		Map<UTLFId,String> map_scope = Collections.synchronizedMap(new HashMap<>());
		File dir;
		File idDir;
		RepositoryRegisters(UTLFRepositoryClient rep,int cap,File sDir,String txn) {
			super(cap);
			setWorkerKeepAlive(true);
			repository = rep;
			dir = new File(sDir,txn);
			idDir = new File(sDir,"ID-" + txn);
		}
		/**
		 * There are three stages. If preprocessing against the local file finds no change, it
		 * returns without contacting the repository. If the repository copy shows no change, that
		 * copy is saved locally. Otherwise it registers. A failed comparison stage falls through
		 * to the next. A dateTime reported by either comparison is recorded when putmap is true.
		 */
		void regist(UTLF utlf,File file,boolean putmap) {
			try {
				PPForRegister.Result r = UTLFFactory.preprocessForRegister(utlf,file);
				if(r != null) {
					if(r.dateTime != null && putmap == true && map_date != null) map_date.put(new UTLFId(utlf.getID()),new UDate(r.dateTime));
					if(r.changed == false) return;
				}
			} catch(UTLFException|IOException e){}
			try {
				UTLF old = repository.retrieve(utlf.getID());
				PPForRegister.Result r = UTLFFactory.preprocessForRegister(utlf,old);
				if(r != null) {
					if(r.dateTime != null && putmap == true && map_date != null) map_date.put(new UTLFId(utlf.getID()),new UDate(r.dateTime));
					if(r.changed == false) {
						if(file != null && old != null) utlfSavers.save(file,old);
						return;
					}
				}
			} catch(UTLFException|IOException e){}
			if(utlf == null) System.err.print("!");
			else {
				// The semaphore is static and fair and is shared by all tables' pools, so at most
				// 8 register calls run at once, whatever -threads is.
				sem_NumberOfRegisterExecuters.acquireUninterruptibly();
				try {
					System.err.print("+");
					// A false result or an exception prints a failure and tries again. With the
					// default of 4, a document gets at most four attempts and is then left
					// unregistered. With 0 retries no attempt is made.
					for(int r = 0;r < NumberOfRegisterRetries;r++) {
						try {
							if(repository.register(utlf,REGISTRANT,true)) {
								// On success the recorded date is the document's own date, and the
								// file is saved only after the repository accepted it.
								if(putmap == true && map_date != null) map_date.put(new UTLFId(utlf.getID()),new UDate(utlf.getDate()));
								if(file != null) utlfSavers.save(file,utlf);
								break;
							}
						} catch(UTLFException|IOException ex){ System.err.println(ex); }
						System.err.println("Failed to register: " + (utlf != null ? utlf.getID() : "(null)"));
					}
				} finally { sem_NumberOfRegisterExecuters.release(); }
			}
		}
		static Semaphore sem_NumberOfRegisterExecuters = new Semaphore(8,true);
		/**
		 * An unavailable tuple only prints a warning and is still exported. The full document goes
		 * to dir/EID.utlf and feeds map_date; the ID document goes to idDir/EID.utlf. Only
		 * UTLFException is caught here.
		 */
		void registTuple(EdbEID eid) {
			try {
				EdbTuple tuple = edb.getTuple(eid);
				if(tuple.getAvailable() == false) System.err.println("Unavailable Information");
				tuple.mapping();
				UTLF u = makeTupleUTLF(tuple);
				File file = new File(dir,tuple.eid() + ".utlf");
				if(doRegister == true) regist(u.duplicate(),file,true); else utlfSavers.save(file,u);
				UTLF uu = makeTupleIDUTLF(tuple);
				file = new File(idDir,tuple.eid() + ".utlf");
				if(doRegister == true) regist(uu.duplicate(),file,false); else utlfSavers.save(file,uu);
				// The scope key is the full document's formed id, which is what makeTupleList
				// looks up.
				if(tuple.getReadPermission() != 0) map_scope.put(new UTLFId(u.getID()),"private");
			} catch(UTLFException ex){
				System.err.println(ex);
			}
		}
	}
}
