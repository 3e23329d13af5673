// Stand-in for the researchmap ID handler.
package jp.ac.tokushima_u.db.logistics.researchmap;

import jp.ac.tokushima_u.db.logistics.Logistics;

public class RID {
	public static final Logistics.IdHandler idHandler = new Logistics.DefaultIdHandler("researchmap","researchmap.db.example",1,"RID=$1",false);
}
