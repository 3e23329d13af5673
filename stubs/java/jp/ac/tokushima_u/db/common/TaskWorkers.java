// Stand-in for a pool of worker threads.
package jp.ac.tokushima_u.db.common;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public class TaskWorkers {
	public interface Worker3<A,B,C> { void run(A a,B b,C c); }
	private final ThreadPoolExecutor pool;
	private int running = 0;
	public TaskWorkers(int n){
		pool = new ThreadPoolExecutor(n,n,1,TimeUnit.SECONDS,new LinkedBlockingQueue<>(),r -> { Thread t = new Thread(r); t.setDaemon(true); return t; });
		pool.allowCoreThreadTimeOut(true);
	}
	public void setWorkerKeepAlive(boolean keepAlive){ pool.allowCoreThreadTimeOut(keepAlive == false); }
	/** Only priority 0, the normal one, is used. */
	public synchronized void startWorker(Runnable task,int priority){
		running++;
		pool.execute(() -> {
			try { task.run(); } finally { synchronized(this){ running--; notifyAll(); } }
		});
	}
	public <A> void startWorker(Consumer<A> task,A a){ startWorker(() -> task.accept(a),0); }
	public <A,B,C> void startWorker(Worker3<A,B,C> task,A a,B b,C c){ startWorker(() -> task.run(a,b,c),0); }
	public synchronized void waitForWorkers(){
		while(running > 0) {
			try { wait(); } catch(InterruptedException ex){ Thread.currentThread().interrupt(); return; }
		}
	}
}
