// Stand-in for the zxing portrait scanner's CaptureActivity (cn.itguy.zxingportrait.CaptureActivity): there is no
// camera here, so the code that a scan would read is typed into a field (id android.R.id.edit). The OK button
// (id android.R.id.button1) returns RESULT_OK with the text as the String extra "result"; back returns
// RESULT_CANCELED.
package cn.itguy.zxingportrait;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CaptureActivity extends Activity {

    private EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView prompt = new TextView(this);
        prompt.setText("请输入二维码内容");
        layout.addView(prompt);
        codeEdit = new EditText(this);
        codeEdit.setId(android.R.id.edit);
        codeEdit.setSingleLine(true);
        layout.addView(codeEdit);
        Button ok = new Button(this);
        ok.setId(android.R.id.button1);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("result", codeEdit.getText().toString());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        layout.addView(ok);
        setContentView(layout);
    }
}
