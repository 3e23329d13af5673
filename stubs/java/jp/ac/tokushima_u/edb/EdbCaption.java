// Stand-in for an EDB caption.
package jp.ac.tokushima_u.edb;

import jp.ac.tokushima_u.db.common.TextUtility;

public class EdbCaption {
	private final String main,english,japanese,pronounce;
	EdbCaption(String main,String english,String japanese,String pronounce){
		this.main = main; this.english = english; this.japanese = japanese; this.pronounce = pronounce;
	}
	public String getMain(){ return TextUtility.textIsValid(main) ? main : TextUtility.textIsValid(japanese) ? japanese : english; }
	public String getMainEnglish(){ return english; }
	public String getMainJapanese(){ return japanese; }
	public String getMainPronounce(){ return pronounce; }
}
