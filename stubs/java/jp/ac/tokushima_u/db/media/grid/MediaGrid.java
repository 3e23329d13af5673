// Stand-in for a grid of media machines.
package jp.ac.tokushima_u.db.media.grid;

import java.util.ArrayList;

public class MediaGrid<M extends MediaMachine> extends ArrayList<M> {
	public void vacuum(){ for(M machine:this) machine.vacuum(); }
}
