// A stand-in for the short-video SDK's editor screen (not served; the real one renders and
// composes video natively): it receives the edit settings and clips it is started with and
// shows them as text.
package com.aliyun.svideo.editor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.weltania.zmdialect.record.soundtrack.data.AlivcEditInputParam;

public class EditorActivity extends Activity {

    public static final String KEY_PARAM = "edit_input_param";

    public static void start(Activity activity, AlivcEditInputParam param) {
        Intent intent = new Intent(activity, EditorActivity.class);
        intent.putExtra(KEY_PARAM, param);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(String.valueOf(getIntent().getSerializableExtra(KEY_PARAM)));
        setContentView(text);
    }
}
