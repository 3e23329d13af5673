// Stand-in for the Web of Science accession number ID handler.
package jp.ac.tokushima_u.db.logistics.webofscience;

import jp.ac.tokushima_u.db.logistics.Logistics;

public class AN {
	public static final Logistics.IdHandler idHandler = new Logistics.DefaultIdHandler("Web of Science accession number","WebOfScience.db.example",1,"AN=$1",false);
}
