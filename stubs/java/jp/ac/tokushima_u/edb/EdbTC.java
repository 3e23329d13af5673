// Stand-in for the data of one EDB column in a tuple.
package jp.ac.tokushima_u.edb;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class EdbTC implements Iterable<EdbDatum> {
	private final EDB edb;
	private final String xn;
	final List<EdbDatum> data = new ArrayList<>();
	private EdbTC(EDB edb,String xn){ this.edb = edb; this.xn = xn; }
	static List<EdbTC> list(EDB edb,String parentXN,Element parent){
		Map<String,EdbTC> map = new LinkedHashMap<>();
		for(Element e:EDB.children(parent,"datum")) {
			String xn = parentXN + "." + e.getAttribute("xn");
			map.computeIfAbsent(xn,k -> new EdbTC(edb,k)).data.add(new EdbDatum(edb,xn,e));
		}
		return new ArrayList<>(map.values());
	}
	public String getXN(){ return xn; }
	public EdbColumn getColumn(){ return edb.columns.get(xn); }
	public String getTypeName(){ return getColumn().getType().getName(); }
	public Iterator<EdbDatum> iterator(){ return data.stream().filter(datum -> edb.visible(datum.perm)).iterator(); }
}
