// Stand-in for an EDB datum.
package jp.ac.tokushima_u.edb;

import java.time.LocalDate;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

import jp.ac.tokushima_u.db.common.TextUtility;
import jp.ac.tokushima_u.db.utlf.UTLFId;

public class EdbDatum implements Iterable<EdbTC> {
	private final EDB edb;
	private final EdbColumn column;
	final String value;
	final int perm;
	private final String english,japanese,pronounce,since,until;
	private final EdbEID eid;
	private final List<EdbTC> children;
	EdbDatum(EDB edb,String xn,Element e){
		this.edb = edb;
		column = edb.columns.get(xn);
		value = e.getAttribute("value");
		perm = TextUtility.textToInteger(e.getAttribute("perm"));
		english = e.getAttribute("english");
		japanese = e.getAttribute("japanese");
		pronounce = e.getAttribute("pronounce");
		since = e.getAttribute("since");
		until = e.getAttribute("until");
		eid = EDB.eid(e,"eid");
		children = EdbTC.list(edb,xn,e);
	}
	public boolean atPresent(){
		String today = LocalDate.now().toString();
		return (since.isEmpty() || since.compareTo(today) <= 0) && (until.isEmpty() || until.compareTo(today) >= 0);
	}
	public EdbCaption getCaption(int level){
		EdbTuple tuple = eidIsValid() ? edb.getTuple(eid) : null;
		return tuple != null ? tuple.getCaption() : new EdbCaption(value,english,japanese,pronounce);
	}
	public int getReadPermission(){ return perm; }
	public boolean eidIsValid(){ return eid.isValid(); }
	public UTLFId createLogisticsId(){ return eid.createLogisticsId(); }
	public EdbColumn.Type getType(){ return column.getType(); }
	public boolean EnglishIsUsable(){ return TextUtility.textIsValid(english); }
	public String getUsableEnglish(){ return english; }
	public boolean JapaneseIsUsable(){ return TextUtility.textIsValid(japanese); }
	public String getUsableJapanese(){ return japanese; }
	public boolean PronounceIsUsable(){ return TextUtility.textIsValid(pronounce); }
	public String getUsablePronounce(){ return pronounce; }
	public boolean hasChildren(){ return children.isEmpty() == false; }
	public Iterator<EdbTC> iterator(){ return children.iterator(); }
	public int getInteger(){ return TextUtility.textToInteger(value); }
	public double getReal(){ return Double.parseDouble(value); }
	public EdbDate getDate(){ return new EdbDate(LocalDate.parse(value)); }
}
