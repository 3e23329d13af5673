// Stand-in for a UTLF registration check result.
package jp.ac.tokushima_u.db.utlf.grid;

import java.time.LocalDateTime;

public class PPForRegister {
	public static class Result {
		public final LocalDateTime dateTime;
		public final boolean changed;
		public Result(LocalDateTime dateTime,boolean changed){ this.dateTime = dateTime; this.changed = changed; }
	}
}
