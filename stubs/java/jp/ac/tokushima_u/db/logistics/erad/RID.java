// Stand-in for the e-Rad researcher number ID handler.
package jp.ac.tokushima_u.db.logistics.erad;

import jp.ac.tokushima_u.db.logistics.Logistics;

public class RID {
	public static final Logistics.IdHandler idHandler = new Logistics.DefaultIdHandler("e-Rad researcher number","ERAD.db.example",8,"RID=$1",true);
}
