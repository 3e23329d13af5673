// Stand-in for identifier handlers and the repository client.
package jp.ac.tokushima_u.db.logistics;

import java.io.File;

import jp.ac.tokushima_u.db.utlf.UTLFId;
import jp.ac.tokushima_u.db.utlf.UTLFIdSpi;
import jp.ac.tokushima_u.db.utlf.repository.UTLFRepositoryClient;

public class Logistics {
	public interface IdHandler extends UTLFIdSpi {}
	public static class DefaultIdHandler implements IdHandler {
		private final String name,systemId,template;
		private final int minLength;
		private final boolean digitsOnly;
		public DefaultIdHandler(String name,String systemId,int minLength,String template,boolean digitsOnly){
			this.name = name; this.systemId = systemId; this.minLength = minLength; this.template = template; this.digitsOnly = digitsOnly;
		}
		public String getName(){ return name; }
		public String modifyIDText(String text){ return text.trim(); }
		public boolean checkIDText(String text){ return text.length() >= minLength && (digitsOnly == false || text.chars().allMatch(Character::isDigit)); }
		public UTLFId createId(String text){ return new UTLFId(template.replace("$1",text),systemId); }
	}
	/** The folder is named by -Dutlf.repository; the flags are the server's options. */
	public static UTLFRepositoryClient createRepositoryClient(boolean option1,boolean option2){
		return new UTLFRepositoryClient(new File(System.getProperty("utlf.repository","repository")));
	}
}
