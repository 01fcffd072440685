// Stand-in for the Aliyun push SDK's AndroidPopupActivity: the screen a tapped notification opens; it hands the push to onSysNoticeOpened.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the opening intent's extras "title", "summary" and "extras" (a JSON object of strings)
 * and passes them to onSysNoticeOpened; extras is null when the intent carries none or it isn't
 * a JSON object.
 */
public abstract class AndroidPopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        onSysNoticeOpened(intent.getStringExtra("title"), intent.getStringExtra("summary"),
                parseExtras(intent.getStringExtra("extras")));
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extras);

    private static Map<String, String> parseExtras(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Map<String, String> extras = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extras.put(key, object.getString(key));
            }
            return extras;
        } catch (JSONException e) {
            return null;
        }
    }
}
