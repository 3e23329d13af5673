// Stand-in for an EDB tuple.
package jp.ac.tokushima_u.edb;

import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

import jp.ac.tokushima_u.db.common.TextUtility;
import jp.ac.tokushima_u.db.utlf.UTLFId;
import jp.ac.tokushima_u.edb.tuple.EdbPerson;
import jp.ac.tokushima_u.edb.tuple.EdbPersonification;

public class EdbTuple implements Iterable<EdbTC> {
	private final EDB edb;
	final EdbEID eid;
	final int perm;
	private final EdbTable table;
	private final EdbCaption caption;
	private final boolean available;
	private EdbEID mapto;
	protected final String uid,password;
	final String staffPassword;
	private final List<EdbTC> tcs;
	protected EdbTuple(EDB edb,Element e){
		this.edb = edb;
		eid = EDB.eid(e,"eid");
		perm = TextUtility.textToInteger(e.getAttribute("perm"));
		table = edb.getTable(e.getAttribute("table"));
		caption = new EdbCaption(null,e.getAttribute("english"),e.getAttribute("japanese"),e.getAttribute("pronounce"));
		available = e.getAttribute("available").equals("false") == false;
		mapto = EDB.eid(e,"mapto");
		uid = EDB.attribute(e,"uid");
		password = EDB.attribute(e,"password");
		staffPassword = EDB.attribute(e,"staff");
		tcs = EdbTC.list(edb,table.getXN(),e);
	}
	public EdbEID eid(){ return eid; }
	public EdbTable getTable(){ return table; }
	public UTLFId createFormedUTLFId(){ return eid.createFormedUTLFId(table.getXN()); }
	public UTLFId createLogisticsId(){ return eid.createLogisticsId(); }
	public boolean isPerson(){ return this instanceof EdbPerson; }
	public boolean isPersonification(){ return this instanceof EdbPersonification; }
	public String makeCaption(){ return caption.getMain(); }
	public EdbCaption getCaption(){ return caption; }
	public boolean maptoIsValid(){ return mapto.isValid(); }
	public EdbEID mapto(){ return mapto; }
	/** Follows the mapto chain to its end, which mapto() then gives. */
	public EdbEID mapping(){
		for(EdbTuple next = edb.tuples.get(mapto); next != null && next.maptoIsValid(); next = edb.tuples.get(mapto)) mapto = next.mapto;
		return mapto;
	}
	/** The value of the tuple's CERTIFICATE datum, null when it has none. */
	public String getCertificate(){
		for(EdbTC tc:tcs) if("CERTIFICATE".equals(tc.getTypeName())) return tc.data.get(0).value;
		return null;
	}
	public int getReadPermission(){ return perm; }
	public boolean getAvailable(){ return available; }
	public Iterator<EdbTC> iterator(){ return tcs.iterator(); }
}
