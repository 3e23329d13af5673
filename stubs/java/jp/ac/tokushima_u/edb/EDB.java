// Stand-in for the EDB client; the server is the XML file named by -Dedb.data.
package jp.ac.tokushima_u.edb;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import jp.ac.tokushima_u.db.common.TextUtility;
import jp.ac.tokushima_u.edb.tuple.EdbPerson;
import jp.ac.tokushima_u.edb.tuple.EdbPersonification;

public class EDB {
	public EdbCatalogue ca_omitCaption;
	private final Map<EdbEID,EdbTable> tables = new LinkedHashMap<>();
	final Map<EdbEID,EdbTuple> tuples = new LinkedHashMap<>();
	final Map<String,EdbColumn> columns = new HashMap<>();
	private EdbEID operator = EdbEID.NULL;
	private boolean staff = false;

	private boolean load(){
		try(InputStream in = new FileInputStream(System.getProperty("edb.data"))) {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			for(Element e:children(root,"table")) {
				EdbTable table = new EdbTable(this,e);
				tables.put(table.eid,table);
			}
			for(Element e:children(root,"tuple")) {
				String xn = e.getAttribute("table");
				EdbTuple tuple = xn.equals("person") ? new EdbPerson(this,e) : xn.equals("personification") ? new EdbPersonification(this,e) : new EdbTuple(this,e);
				tuples.put(tuple.eid,tuple);
			}
			return true;
		} catch(Exception ex){
			return false;
		}
	}
	public boolean connect(){ return load(); }
	public boolean connect(EdbEID uid,char pas[]){
		if(load() == false) return false;
		EdbTuple person = tuples.get(uid);
		if(person == null || person.password == null || person.password.equals(new String(pas)) == false) return false;
		operator = uid;
		return true;
	}
	/** The operator holds the store's certificate; with a staff password, as staff. */
	public boolean connect(String pkcs12file,char pas[]){
		if(load() == false) return false;
		try(InputStream in = new FileInputStream(pkcs12file)) {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(in,pas);
			Certificate cert = ks.getCertificate(ks.aliases().nextElement());
			for(EdbTuple person:tuples.values()) {
				String stored = person.getCertificate();
				if(stored != null && Arrays.equals(Base64.getMimeDecoder().decode(stored),cert.getEncoded())) {
					operator = person.eid;
					staff = person.staffPassword != null;
					return true;
				}
			}
		} catch(Exception ex){
			System.err.println(ex);
		}
		return false;
	}
	public boolean loginAsStaff(char pas[]){
		EdbTuple person = tuples.get(operator);
		staff = person != null && person.staffPassword != null && person.staffPassword.equals(new String(pas));
		return staff;
	}
	public boolean isStaff(){ return staff; }
	public EdbEID operator(){ return operator; }
	boolean visible(int perm){ return perm == 0 || staff; }

	/** The data file is read whole at connect. */
	public void egBegin(){}
	public void egEnd(){}
	public void egClose(){ tables.clear(); tuples.clear(); columns.clear(); }

	public EdbCatalogue getRegularTables(){ return tableCatalogue(false); }
	public EdbCatalogue getAuxiliaryTables(){ return tableCatalogue(true); }
	private EdbCatalogue tableCatalogue(boolean auxiliary){
		EdbCatalogue ca = new EdbCatalogue(this);
		for(EdbTable table:tables.values()) if(table.auxiliary == auxiliary) ca.eids.add(table.eid);
		return ca;
	}
	public EdbTable getTable(EdbEID eid){ return tables.get(eid); }
	EdbTable getTable(String xn){
		for(EdbTable table:tables.values()) if(table.getXN().equals(xn)) return table;
		return null;
	}
	public EdbCatalogue egLook(String xn){
		EdbCatalogue ca = new EdbCatalogue(this);
		for(EdbTuple tuple:tuples.values()) if(tuple.getTable().getXN().equals(xn) && visible(tuple.perm)) ca.eids.add(tuple.eid);
		return ca;
	}
	public EdbTuple getTuple(EdbEID eid){
		EdbTuple tuple = tuples.get(eid);
		return tuple != null && visible(tuple.perm) ? tuple : null;
	}

	static List<Element> children(Element parent,String tag){
		List<Element> list = new ArrayList<>();
		for(Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if(n instanceof Element && ((Element)n).getTagName().equals(tag)) list.add((Element)n);
		return list;
	}
	static EdbEID eid(Element e,String name){ return new EdbEID(TextUtility.textToInteger(e.getAttribute(name))); }
	static String attribute(Element e,String name){ return e.hasAttribute(name) ? e.getAttribute(name) : null; }
}
