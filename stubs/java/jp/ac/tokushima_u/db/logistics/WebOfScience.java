// Stand-in for the Web of Science ResearcherID ID handler.
package jp.ac.tokushima_u.db.logistics;

public class WebOfScience {
	public static final Logistics.IdHandler idHandler_Researcher = new Logistics.DefaultIdHandler("Web of Science ResearcherID","WebOfScience.db.example",1,"ResearcherID=$1",false);
}
