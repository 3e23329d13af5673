// Stand-in for paths in an EDB ID UTLF.
package jp.ac.tokushima_u.db.logistics.edb;

import jp.ac.tokushima_u.db.utlf.content.UPath;

public class EID {
	public static final UPath Path_Book = new UPath("@.BOOK");
}
