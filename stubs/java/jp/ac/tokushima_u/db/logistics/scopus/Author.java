// Stand-in for the Scopus author ID handler.
package jp.ac.tokushima_u.db.logistics.scopus;

import jp.ac.tokushima_u.db.logistics.Logistics;

public class Author {
	public static final Logistics.IdHandler idHandler = new Logistics.DefaultIdHandler("Scopus author","Scopus.db.example",1,"AuthorID=$1",true);
}
