// Stand-in for the user ID handler.
package jp.ac.tokushima_u.db.logistics.ait;

import jp.ac.tokushima_u.db.logistics.Logistics;

public class UID {
	public static final Logistics.IdHandler idHandler = new Logistics.DefaultIdHandler("user ID","AIT.db.example",1,"UID=$1",false);
}
