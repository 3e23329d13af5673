// Stand-in for a progress line.
package jp.ac.tokushima_u.db.common;

import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicInteger;

public class TextProgress {
	private final PrintStream out;
	private final String title;
	private final int dotEvery,countEvery,total;
	private final AtomicInteger count = new AtomicInteger();
	public TextProgress(PrintStream out,String title,int dotEvery,int countEvery,int total){
		this.out = out; this.title = title; this.dotEvery = dotEvery; this.countEvery = countEvery; this.total = total;
	}
	public void begin(){ out.print(title + " (" + total + "): "); }
	public int incrementAndGet(){
		int n = count.incrementAndGet();
		if(n % countEvery == 0) out.print(n); else if(n % dotEvery == 0) out.print('.');
		return n;
	}
	public void end(){ out.println(count.get()); }
}
