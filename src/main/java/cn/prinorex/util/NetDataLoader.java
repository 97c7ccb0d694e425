/*
 * Runs a service's updateData on a shared thread pool and hands the same service back through
 * DataCallback on the thread that called loadData.
 */
package cn.prinorex.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.prinorex.service.BaseService;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NetDataLoader {
    public NetDataLoader() {
        // The pool is static and replaced by each constructor, so an instance must exist before
        // loadData runs. With the unbounded queue, tasks beyond two busy threads wait in line.
        executor = new ThreadPoolExecutor(2, 50, 180, TimeUnit.SECONDS, queue);
    }

    private static final String TAG = "NetAccessUtil";
    private BlockingQueue queue = new LinkedBlockingQueue();
    public static ThreadPoolExecutor executor;

    public void loadData(final BaseService baseSevice, final DataCallback dataCallback) {
        // A Handler built this way binds to the calling thread's Looper, so loadData must be
        // called on a thread that has one, such as the main thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                dataCallback.dataLoaded((BaseService) msg.obj);

            }
        };
        executor.execute(new Runnable() {
            public void run() {
                try {
                    baseSevice.updateData();
                } catch (Exception e) {
                    // If updateData throws, dataLoaded still gets the service and shows what it
                    // holds, so the caller is not left waiting.
                    Log.e("norvevik", "" + e.getMessage());
                }
                Message message = handler.obtainMessage(0, baseSevice);
                handler.sendMessage(message);
            }
        });
    }


    public interface DataCallback {
        public void dataLoaded(BaseService service);
    }
}
