// Stand-in for a UTLF document, one UTF-8 XML file.
package jp.ac.tokushima_u.db.utlf;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import jp.ac.tokushima_u.db.utlf.content.UDate;
import jp.ac.tokushima_u.db.utlf.content.UDict;
import jp.ac.tokushima_u.db.utlf.content.UObject;
import jp.ac.tokushima_u.db.utlf.content.UReference;

public class UTLF {
	private static final String[] META = {"id","creator","title","description","publisher","format","replaces","isExpressedBy","date"};
	private final Map<String,String> meta = new HashMap<>();
	private UDict dict = new UDict();

	public void setID(UTLFId id){ meta.put("id",id.toString()); }
	public UTLFId getID(){ return new UTLFId(new UReference(meta.get("id"))); }
	public void setCreator(URI uri){ meta.put("creator",uri.toString()); }
	public void setTitle(String title){ meta.put("title",title); }
	public void setDescription(String description){ meta.put("description",description); }
	public void setPublisher(URI uri){ meta.put("publisher",uri.toString()); }
	public void setFormat(URI uri){ meta.put("format",uri.toString()); }
	public void setReplaces(URI uri){ meta.put("replaces",uri.toString()); }
	public void setIsExpressedBy(UTLFId id){ meta.put("isExpressedBy",id.toString()); }
	public void setDateNow(){ meta.put("date",new UDate(LocalDateTime.now()).toString()); }
	public LocalDateTime getDate(){ return LocalDateTime.parse(meta.get("date")); }
	public void setContentDict(UDict dict){ this.dict = dict; }
	public UDict getContentDict(){ return dict; }
	public UTLF duplicate(){
		UTLF utlf = new UTLF();
		utlf.meta.putAll(meta);
		utlf.dict = dict.duplicate();
		return utlf;
	}
	public void save(File file) throws UTLFException,IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.writeString(file.toPath(),text(true));
	}
	/** The document as saved; without the date, to compare two versions. */
	String text(boolean withDate){
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<utlf");
		for(String m:META) if(withDate == true || m.equals("date") == false) UObject.attribute(sb,m,meta.get(m));
		sb.append(">\n");
		dict.write(sb,null);
		return sb.append("</utlf>\n").toString();
	}

	public static UTLF load(File file) throws UTLFException,IOException {
		if(file.isFile() == false) return null;
		try(InputStream in = new FileInputStream(file)){ return load(in); }
	}
	public static UTLF load(InputStream in) throws UTLFException,IOException {
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			UTLF utlf = new UTLF();
			for(String m:META) if(root.hasAttribute(m)) utlf.meta.put(m,root.getAttribute(m));
			utlf.dict = (UDict)read((Element)root.getElementsByTagName("dict").item(0));
			return utlf;
		} catch(ParserConfigurationException|SAXException|RuntimeException ex){
			throw new UTLFException("Not a UTLF document: " + ex);
		}
	}
	private static UObject read(Element e){
		UObject uo;
		if(e.getTagName().equals("dict")) {
			UDict dict = new UDict();
			for(Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
				if(n instanceof Element) dict.addObject(((Element)n).getAttribute("key"),read((Element)n));
			uo = dict;
		} else if(e.getTagName().equals("reference")) uo = new UReference(e.getTextContent());
		else uo = new UObject(e.getTagName(),e.getTextContent());
		if(e.hasAttribute("scope")) uo.setScope(e.getAttribute("scope"));
		if(e.hasAttribute("seeAlso")) uo.setSeeAlso(URI.create(e.getAttribute("seeAlso")));
		return uo;
	}
}
