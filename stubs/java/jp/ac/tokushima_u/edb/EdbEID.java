// Stand-in for an EDB object number.
package jp.ac.tokushima_u.edb;

import jp.ac.tokushima_u.db.utlf.UTLFId;

public class EdbEID {
	public static final EdbEID NULL = new EdbEID(0);
	private final int eid;
	public EdbEID(int eid){ this.eid = eid; }
	public boolean isValid(){ return eid > 0; }
	@Override public boolean equals(Object o){ return o instanceof EdbEID && ((EdbEID)o).eid == eid; }
	@Override public int hashCode(){ return eid; }
	@Override public String toString(){ return "" + eid; }
	public UTLFId createLogisticsId(){ return new UTLFId("EID=" + eid,"EDB.db.example"); }
	public UTLFId createFormedUTLFId(String xn){ return new UTLFId("Form=" + xn + "/EID=" + eid,"EDB.db.example"); }
}
