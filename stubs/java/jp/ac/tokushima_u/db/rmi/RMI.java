// Stand-in for RMI, only its verbose switch.
package jp.ac.tokushima_u.db.rmi;

public class RMI {
	private static boolean verbose = false;
	public static void setVerbose(boolean on){ verbose = on; }
	public static boolean isVerbose(){ return verbose; }
}
