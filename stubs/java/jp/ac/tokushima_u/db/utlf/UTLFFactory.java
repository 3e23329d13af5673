// Stand-in for UTLF registration checks.
package jp.ac.tokushima_u.db.utlf;

import java.io.File;
import java.io.IOException;

import jp.ac.tokushima_u.db.utlf.grid.PPForRegister;

public class UTLFFactory {
	public static PPForRegister.Result preprocessForRegister(UTLF utlf,File file) throws UTLFException,IOException {
		return preprocessForRegister(utlf,UTLF.load(file));
	}
	/** Null without old; else its date and whether the two differ but for their dates. */
	public static PPForRegister.Result preprocessForRegister(UTLF utlf,UTLF old) throws UTLFException,IOException {
		if(old == null) return null;
		return new PPForRegister.Result(old.getDate(),!utlf.text(false).equals(old.text(false)));
	}
}
