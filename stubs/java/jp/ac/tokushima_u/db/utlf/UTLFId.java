// Stand-in for a UTLF identifier, utlf://<systemId>/<localPart>.
package jp.ac.tokushima_u.db.utlf;

import jp.ac.tokushima_u.db.utlf.content.UReference;

public class UTLFId {
	private final String localPart,systemId;
	public UTLFId(String localPart,String systemId){ this.localPart = localPart; this.systemId = systemId; }
	public UTLFId(UTLFId id){ this(id.localPart,id.systemId); }
	public UTLFId(UReference ref){
		String s = ref.toString().substring("utlf://".length());
		localPart = s.substring(s.indexOf('/') + 1);
		systemId = s.substring(0,s.indexOf('/'));
	}
	public String getLocalPart(){ return localPart; }
	@Override public String toString(){ return "utlf://" + systemId + "/" + localPart; }
	@Override public boolean equals(Object o){ return o instanceof UTLFId && o.toString().equals(toString()); }
	@Override public int hashCode(){ return toString().hashCode(); }
}
