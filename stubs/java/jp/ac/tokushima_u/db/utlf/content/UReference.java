// Stand-in for a UTLF reference.
package jp.ac.tokushima_u.db.utlf.content;

import jp.ac.tokushima_u.db.utlf.UTLFId;

public class UReference extends UObject {
	public UReference(UTLFId id){ this(id.toString()); }
	public UReference(String url){ super("reference",url); }
}
