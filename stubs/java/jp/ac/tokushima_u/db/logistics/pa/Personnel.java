// Stand-in for the personnel number ID handler.
package jp.ac.tokushima_u.db.logistics.pa;

import jp.ac.tokushima_u.db.logistics.Logistics;

public class Personnel {
	public static final Logistics.IdHandler idHandler = new Logistics.DefaultIdHandler("personnel number","PA.db.example",1,"PID=$1",true);
}
