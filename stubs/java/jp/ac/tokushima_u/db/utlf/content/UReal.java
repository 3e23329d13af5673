// Stand-in for a UTLF real.
package jp.ac.tokushima_u.db.utlf.content;

public class UReal extends UObject {
	public UReal(double value){ super("real","" + value); }
}
