// Stand-in for the institutional repository article ID handler.
package jp.ac.tokushima_u.db.logistics.tuir;

import jp.ac.tokushima_u.db.logistics.Logistics;

public class ArticleID {
	public static final Logistics.IdHandler idHandler = new Logistics.DefaultIdHandler("institutional repository article","TUIR.db.example",1,"ArticleID=$1",true);
}
