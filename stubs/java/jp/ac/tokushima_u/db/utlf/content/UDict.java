// Stand-in for a UTLF dict: entries in order, keys may repeat.
package jp.ac.tokushima_u.db.utlf.content;

import java.util.ArrayList;
import java.util.List;

public class UDict extends UObject {
	private ArrayList<String> keys = new ArrayList<>();
	private ArrayList<UObject> values = new ArrayList<>();
	public UDict(){ super("dict",""); }
	public void addObject(String key,UObject uo){ keys.add(key); values.add(uo); }
	public void putObject(String key,UObject uo){
		int i = keys.indexOf(key);
		if(i < 0) addObject(key,uo); else values.set(i,uo);
	}
	public UObject getKey(String key){
		int i = keys.indexOf(key);
		return i < 0 ? null : values.get(i);
	}
	public <T extends UObject> List<T> getObjectList(Class<T> c,String key){
		List<T> list = new ArrayList<>();
		for(int i = 0; i < keys.size(); i++) if(keys.get(i).equals(key) && c.isInstance(values.get(i))) list.add(c.cast(values.get(i)));
		return list;
	}
	public int size(){ return keys.size(); }
	@Override public UDict duplicate(){
		UDict dict = (UDict)super.duplicate();
		dict.keys = new ArrayList<>(keys);
		dict.values = new ArrayList<>();
		for(UObject uo:values) dict.values.add(uo.duplicate());
		return dict;
	}
	public void addNodeObject(String key,UObject uo){ addNodeObject(new UPath(key),uo); }
	/** A plain value at a step becomes the "" entry of a dict in its place; at the end, uo goes under "" of a dict there, or the key. */
	public void addNodeObject(UPath path,UObject uo){
		UDict dict = this;
		int last = path.steps.length - 1;
		for(int i = 0; i < last; i++) {
			UObject step = dict.getKey(path.steps[i]);
			if(step instanceof UDict == false) {
				UDict node = new UDict();
				if(step != null) node.addObject("",step);
				dict.putObject(path.steps[i],node);
				step = node;
			}
			dict = (UDict)step;
		}
		UObject end = dict.getKey(path.steps[last]);
		if(end instanceof UDict) ((UDict)end).addObject("",uo); else dict.addObject(path.steps[last],uo);
	}
	@Override void writeBody(StringBuilder sb){
		sb.append('\n');
		for(int i = 0; i < keys.size(); i++) values.get(i).write(sb,keys.get(i));
	}
}
