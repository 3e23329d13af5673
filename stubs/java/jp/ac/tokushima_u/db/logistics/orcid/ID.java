// Stand-in for the ORCID ID handler.
package jp.ac.tokushima_u.db.logistics.orcid;

import jp.ac.tokushima_u.db.logistics.Logistics;

public class ID {
	public static final Logistics.IdHandler idHandler = new Logistics.DefaultIdHandler("ORCID","ORCID.db.example",19,"ID=$1",false);
}
