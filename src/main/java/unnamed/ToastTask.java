package unnamed;

import android.content.Context;
import android.widget.Toast;

final class ToastTask implements Runnable {
    final Context context;
    final String message;

    ToastTask(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        // This needs a thread with a Looper, such as the main thread.
        Toast.makeText(this.context, this.message, Toast.LENGTH_SHORT).show();
    }
}
