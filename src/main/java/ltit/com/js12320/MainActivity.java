package ltit.com.js12320;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import ltit.com.js12320.step.model.Step;

/**
 * The launcher screen: the step counts of the last eight days, today first, one line a day.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder();
        for (Step s : SQLiteHelper.getInstance(this).liststep()) {
            text.append(s.getStep_day()).append(' ').append(s.getStep_num()).append('\n');
        }
        TextView tv = new TextView(this);
        tv.setText(text.toString().trim());
        setContentView(tv);
    }
}
