// Stand-in for the CiNii NAID ID handler.
package jp.ac.tokushima_u.db.logistics.cinii;

import jp.ac.tokushima_u.db.logistics.Logistics;

public class NAID {
	public static final Logistics.IdHandler idHandler = new Logistics.DefaultIdHandler("CiNii NAID","CiNii.db.example",1,"NAID=$1",true);
}
