/*
 * Gates app start-up on a stored privacy consent flag. On creation it reads the flag from private
 * preferences, and setPrivacy either shows a non-cancelable consent dialog or goes straight on.
 * Both the consent button and the already-agreed path open CounselActivity and then report
 * agreement through MiCommplatform.onUserAgreed. The preference objects are static fields, so
 * every instance of this activity shares them.
 */
package com.android.boot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mm.klddmx.mi.R;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProtocolActivity extends Activity {
    private boolean isAgree;
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the flag read and its later write go through the "aa" file and the "agree" key, so
        // they must stay in step.
        sharedPreferences=getSharedPreferences("aa", MODE_PRIVATE);
        // The flag is read once here and defaults to false, so a first launch always shows the
        // dialog.
        isAgree=sharedPreferences.getBoolean("agree",false);
        editor=sharedPreferences.edit();
        setPrivacy();
    }

    private void setPrivacy() {
        if (!isAgree){
            View inflate = LayoutInflater.from(ProtocolActivity.this).inflate(R.layout.activity_protocol, null);
            TextView textView = inflate.findViewById(R.id.tv_text);
            AlertDialog dialog = new AlertDialog.Builder(ProtocolActivity.this).setView(inflate).show();
            dialog.setCancelable(false);
            // Spans are laid on a copy of the dialog text; if the pattern never matches, the text
            // keeps no clickable part.
            SpannableString mText = new SpannableString(textView.getText());
            Pattern pattern = Pattern.compile("《隐私政策》");
            Matcher matcher = pattern.matcher(textView.getText());
            // Each match of the bracketed title gets its own span, so a title that appears twice
            // becomes two links.
            while (matcher.find()) {
                //设置点击事件
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("http://policy-host.example/privacy.html"));
                        startActivity(intent);
                    }
                };
                // Exclusive-exclusive bounds cover exactly the matched characters, from start to
                // end.
                mText.setSpan(clickableSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(mText);
                //在TextView的基础上添加这个，可以加上TextView的点击事件
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            // Refusing leaves the flag unset, so the dialog appears again on the next launch.
            inflate.findViewById(R.id.bt_refuse).setOnClickListener((v)->{
                System.exit(0);
                finish();
            });
            inflate.findViewById(R.id.bt_consent).setOnClickListener((v)->{
                // commit writes at once, so the flag is stored before the next activity starts.
                editor.putBoolean("agree",true);
                editor.commit();
                startActivity(new Intent(ProtocolActivity.this, CounselActivity.class));
                MiCommplatform.getInstance().onUserAgreed(this);
                dialog.dismiss();
                finish();
            });
        }else {
            // With consent already stored, no dialog is built and start-up follows the same
            // steps as the consent button.
            startActivity(new Intent(ProtocolActivity.this, CounselActivity.class));
            MiCommplatform.getInstance().onUserAgreed(this);
            finish();
        }
    }

}
