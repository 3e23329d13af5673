// Stand-in for the DOI ID handler.
package jp.ac.tokushima_u.db.logistics.doi;

import jp.ac.tokushima_u.db.logistics.Logistics;

public class ID {
	public static final Logistics.IdHandler idHandler = new Logistics.DefaultIdHandler("DOI","DOI.db.example",3,"DOI=$1",false);
}
