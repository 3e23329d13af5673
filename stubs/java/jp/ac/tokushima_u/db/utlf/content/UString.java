// Stand-in for a UTLF string.
package jp.ac.tokushima_u.db.utlf.content;

public class UString extends UObject {
	public UString(String text){ super("string",text); }
}
