// Stand-in for the media grid set up from its configuration UTLF.
package jp.ac.tokushima_u.db.media;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.rmi.NotBoundException;
import java.util.ArrayList;
import java.util.List;

import jp.ac.tokushima_u.db.media.grid.MediaGrid;
import jp.ac.tokushima_u.db.media.grid.MediaMachine;
import jp.ac.tokushima_u.db.utlf.UTLF;
import jp.ac.tokushima_u.db.utlf.UTLFException;
import jp.ac.tokushima_u.db.utlf.content.UObject;

public class Media {
	private static MediaGrid<MediaMachine> defaultGrid;
	public static List<String> getRemoteMachineGrid(URL config,String name) throws UTLFException,IOException,NotBoundException {
		List<String> addresses = new ArrayList<>();
		try(InputStream in = config.openStream()) {
			for(UObject uo:UTLF.load(in).getContentDict().getObjectList(UObject.class,name)) addresses.add(uo.toString());
		}
		if(addresses.isEmpty()) throw new NotBoundException("No media grid " + name + " in " + config);
		return addresses;
	}
	public static MediaGrid<MediaMachine> createMediaGrid(List<String> addresses){
		MediaGrid<MediaMachine> grid = new MediaGrid<>();
		for(String address:addresses) grid.add(new MediaMachine(address));
		return grid;
	}
	public static void setMediaGrid(MediaGrid<MediaMachine> grid){ defaultGrid = grid; }
}
