// Stand-in for a UTLF integer.
package jp.ac.tokushima_u.db.utlf.content;

public class UInteger extends UObject {
	public UInteger(long value){ super("integer","" + value); }
}
