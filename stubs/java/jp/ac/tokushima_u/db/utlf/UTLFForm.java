// Stand-in for the UTLF form format.
package jp.ac.tokushima_u.db.utlf;

import java.net.URI;

public class UTLFForm {
	public static final URI FormURI = URI.create("utlf://UTLF.db.example/Format=Form");
}
