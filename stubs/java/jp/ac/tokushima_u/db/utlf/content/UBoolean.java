// Stand-in for a UTLF boolean.
package jp.ac.tokushima_u.db.utlf.content;

public class UBoolean extends UObject {
	private UBoolean(boolean value){ super("boolean","" + value); }
	public static UBoolean create(boolean value){ return new UBoolean(value); }
}
