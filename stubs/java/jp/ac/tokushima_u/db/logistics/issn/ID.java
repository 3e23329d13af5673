// Stand-in for the ISSN ID handler.
package jp.ac.tokushima_u.db.logistics.issn;

import jp.ac.tokushima_u.db.logistics.Logistics;

public class ID {
	public static final Logistics.IdHandler idHandler = new Logistics.DefaultIdHandler("ISSN","ISSN.db.example",8,"ISSN=$1",false);
}
