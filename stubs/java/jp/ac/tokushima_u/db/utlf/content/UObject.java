// Stand-in for a UTLF value, saved as an element named by its type.
package jp.ac.tokushima_u.db.utlf.content;

import java.net.URI;

public class UObject implements Cloneable {
	private final String type,text;
	private String scope,seeAlso;
	public UObject(String type,String text){ this.type = type; this.text = text; }
	public void setScope(String scope){ this.scope = scope; }
	public void setSeeAlso(URI uri){ seeAlso = uri.toString(); }
	public UObject duplicate(){
		try { return (UObject)clone(); } catch(CloneNotSupportedException ex){ throw new AssertionError(ex); }
	}
	@Override public String toString(){ return text; }
	public void write(StringBuilder sb,String key){
		sb.append('<').append(type);
		attribute(sb,"key",key);
		attribute(sb,"scope",scope);
		attribute(sb,"seeAlso",seeAlso);
		sb.append('>');
		writeBody(sb);
		sb.append("</").append(type).append(">\n");
	}
	void writeBody(StringBuilder sb){ sb.append(escape(text)); }
	public static void attribute(StringBuilder sb,String name,String value){
		if(value != null) sb.append(' ').append(name).append("=\"").append(escape(value)).append('"');
	}
	static String escape(String text){
		StringBuilder sb = new StringBuilder();
		for(char c:text.toCharArray()) {
			if("&<>\"\r\n\t".indexOf(c) >= 0) sb.append("&#").append((int)c).append(';');
			else sb.append(c);
		}
		return sb.toString();
	}
}
