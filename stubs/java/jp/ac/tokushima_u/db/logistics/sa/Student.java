// Stand-in for the student code ID handler.
package jp.ac.tokushima_u.db.logistics.sa;

import jp.ac.tokushima_u.db.logistics.Logistics;

public class Student {
	public static final Logistics.IdHandler idHandler = new Logistics.DefaultIdHandler("student code","SA.db.example",1,"Student=$1",false);
}
