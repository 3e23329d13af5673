// Stand-in for a UTLF identifier kind.
package jp.ac.tokushima_u.db.utlf;

public interface UTLFIdSpi {
	String getName();
	String modifyIDText(String text);
	boolean checkIDText(String text);
	UTLFId createId(String text);
}
