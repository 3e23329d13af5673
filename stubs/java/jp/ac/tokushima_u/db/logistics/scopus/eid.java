// Stand-in for the Scopus EID ID handler.
package jp.ac.tokushima_u.db.logistics.scopus;

import jp.ac.tokushima_u.db.logistics.Logistics;

public class eid {
	public static final Logistics.IdHandler idHandler = new Logistics.DefaultIdHandler("Scopus EID","Scopus.db.example",1,"EID=$1",false);
}
