// Stand-in for the CiNii CRID ID handler.
package jp.ac.tokushima_u.db.logistics.cinii;

import jp.ac.tokushima_u.db.logistics.Logistics;

public class CRID {
	public static final Logistics.IdHandler idHandler = new Logistics.DefaultIdHandler("CiNii CRID","CiNii.db.example",1,"CRID=$1",true);
}
