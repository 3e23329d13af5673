// Stand-in for the UTLF repository client; the server is a folder here.
package jp.ac.tokushima_u.db.utlf.repository;

import java.io.File;
import java.io.IOException;

import jp.ac.tokushima_u.db.utlf.UTLF;
import jp.ac.tokushima_u.db.utlf.UTLFException;
import jp.ac.tokushima_u.db.utlf.UTLFId;

public class UTLFRepositoryClient {
	private final File dir;
	public UTLFRepositoryClient(File dir){ this.dir = dir; }
	private File fileOf(UTLFId id){ return new File(dir,id.toString().substring("utlf://".length()) + ".utlf"); }
	public UTLF retrieve(UTLFId id) throws UTLFException,IOException { return UTLF.load(fileOf(id)); }
	public boolean register(UTLF utlf,String registrant,boolean overwrite) throws UTLFException,IOException {
		File file = fileOf(utlf.getID());
		if(file.exists() && overwrite == false) return false;
		utlf.save(file);
		return true;
	}
}
