// Stand-in for a UTLF path of dict keys.
package jp.ac.tokushima_u.db.utlf.content;

public class UPath {
	final String[] steps;
	public UPath(String... steps){ this.steps = steps; }
}
