package unnamed;

import android.content.Context;
import android.widget.Toast;

final class ToastTask implements Runnable {
    final Context context;
    final String message;

    ToastTask(Context paramContext, String paramString) {
        this.context = paramContext;
        this.message = paramString;
    }

    @Override
    public void run() {
        // Duration 0 equals Toast.LENGTH_SHORT. This needs a thread with a Looper, such as the
        // main thread.
        Toast.makeText(this.context, this.message, 0).show();
    }
}
