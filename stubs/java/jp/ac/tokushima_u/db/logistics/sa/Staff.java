// Stand-in for the staff ID handler.
package jp.ac.tokushima_u.db.logistics.sa;

import jp.ac.tokushima_u.db.logistics.Logistics;

public class Staff {
	public static final Logistics.IdHandler idHandler = new Logistics.DefaultIdHandler("staff ID","SA.db.example",1,"Staff=$1",false);
}
