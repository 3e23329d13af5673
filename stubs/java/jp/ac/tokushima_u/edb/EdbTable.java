// Stand-in for an EDB table.
package jp.ac.tokushima_u.edb;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

public class EdbTable implements Iterable<EdbColumn> {
	final EdbEID eid;
	final boolean auxiliary;
	private final String xn,caption,description,explain;
	private final List<EdbColumn> columns = new ArrayList<>();
	EdbTable(EDB edb,Element e){
		eid = EDB.eid(e,"eid");
		auxiliary = e.hasAttribute("auxiliary");
		xn = e.getAttribute("xn");
		caption = e.getAttribute("caption");
		description = e.getAttribute("description");
		explain = e.getAttribute("explain");
		for(Element c:EDB.children(e,"column")) columns.add(new EdbColumn(edb,xn,c));
	}
	public String getXN(){ return xn; }
	public String makeCaption(){ return caption; }
	public String getDescription(){ return description; }
	public String getExplain(){ return explain; }
	public Iterator<EdbColumn> iterator(){ return columns.iterator(); }
}
