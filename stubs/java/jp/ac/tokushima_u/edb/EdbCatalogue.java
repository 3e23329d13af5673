// Stand-in for an EDB list of objects.
package jp.ac.tokushima_u.edb;

import java.util.ArrayList;
import java.util.List;

public class EdbCatalogue {
	private final EDB edb;
	final List<EdbEID> eids = new ArrayList<>();
	public EdbCatalogue(EDB edb){ this.edb = edb; }
	public List<EdbEID> eidList(){ return eids; }
	public int size(){ return eids.size(); }
	public void prefetchObjects(){ for(EdbEID eid:eids) if(edb.getTable(eid) == null) edb.getTuple(eid); }
}
