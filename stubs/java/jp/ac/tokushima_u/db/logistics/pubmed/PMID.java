// Stand-in for the PubMed PMID ID handler.
package jp.ac.tokushima_u.db.logistics.pubmed;

import jp.ac.tokushima_u.db.logistics.Logistics;

public class PMID {
	public static final Logistics.IdHandler idHandler = new Logistics.DefaultIdHandler("PubMed PMID","PubMed.db.example",1,"PMID=$1",true);
}
