// Stand-in for an EDB personification.
package jp.ac.tokushima_u.edb.tuple;

import org.w3c.dom.Element;

import jp.ac.tokushima_u.edb.EDB;
import jp.ac.tokushima_u.edb.EdbTuple;

public class EdbPersonification extends EdbTuple {
	public EdbPersonification(EDB edb,Element e){ super(edb,e); }
	public boolean isMember(){ return uid != null; }
	public String getUID(){ return uid; }
	public boolean hasPassword(){ return password != null; }
}
