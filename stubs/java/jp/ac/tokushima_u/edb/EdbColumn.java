// Stand-in for an EDB column.
package jp.ac.tokushima_u.edb;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

import jp.ac.tokushima_u.db.common.TextUtility;

public class EdbColumn implements Iterable<EdbColumn> {
	public static class Type {
		private final String name;
		private final boolean multilingual;
		Type(String name,boolean multilingual){ this.name = name; this.multilingual = multilingual; }
		public String getName(){ return name; }
		public boolean isMultilingual(){ return multilingual; }
	}
	private final String xn,description;
	private final Type type;
	private final int elements;
	private final boolean studentCode;
	private final List<EdbColumn> children = new ArrayList<>();
	EdbColumn(EDB edb,String parentXN,Element e){
		xn = parentXN + "." + e.getAttribute("xn");
		description = e.getAttribute("description");
		type = new Type(e.getAttribute("type"),e.hasAttribute("multilingual"));
		elements = TextUtility.textToInteger(e.getAttribute("elements"));
		studentCode = e.hasAttribute("studentcode");
		edb.columns.put(xn,this);
		for(Element c:EDB.children(e,"column")) children.add(new EdbColumn(edb,xn,c));
	}
	public String getXN(){ return xn; }
	public String getDescription(){ return description; }
	public Type getType(){ return type; }
	public int getXMLElements(EdbColumn parent){ return elements; }
	public boolean hasChildren(){ return children.isEmpty() == false; }
	public Iterator<EdbColumn> iterator(){ return children.iterator(); }
	public boolean isStudentCode(){ return studentCode; }
}
