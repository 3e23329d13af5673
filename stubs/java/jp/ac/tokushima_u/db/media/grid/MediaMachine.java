// Stand-in for a remote media server, not rebuilt: an address that reports what is asked of it.
package jp.ac.tokushima_u.db.media.grid;

import jp.ac.tokushima_u.db.rmi.RMI;

public class MediaMachine {
	private final String address;
	public MediaMachine(String address){
		this.address = address;
		if(RMI.isVerbose()) System.err.println("Media machine: " + address);
	}
	public void vacuum(){ System.err.println("Media machine " + address + ": vacuum"); }
}
