// Stand-in for a UTLF error.
package jp.ac.tokushima_u.db.utlf;

public class UTLFException extends Exception {
	public UTLFException(String message){ super(message); }
}
