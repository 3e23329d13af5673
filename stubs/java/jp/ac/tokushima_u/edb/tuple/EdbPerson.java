// Stand-in for an EDB person.
package jp.ac.tokushima_u.edb.tuple;

import org.w3c.dom.Element;

import jp.ac.tokushima_u.edb.EDB;
import jp.ac.tokushima_u.edb.EdbTuple;

public class EdbPerson extends EdbTuple {
	public EdbPerson(EDB edb,Element e){ super(edb,e); }
	public boolean isUser(){ return uid != null; }
	public String getUID(){ return uid; }
	public boolean hasPassword(){ return password != null; }
}
