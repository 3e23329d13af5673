// Stand-in for text helpers.
package jp.ac.tokushima_u.db.common;

public class TextUtility {
	public static boolean textIsValid(String text){ return text != null && text.isBlank() == false; }
	public static int textToInteger(String text){
		try { return Integer.parseInt(text.trim()); } catch(NumberFormatException|NullPointerException ex){ return 0; }
	}
}
