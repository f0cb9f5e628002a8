/*
 * Shows the pomoc_info layout and makes the links inside seven of its text views respond to taps.
 * The lifecycle overrides only call through to the superclass.
 */
package selrolia.com.rnxtools;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class PomocInfo extends AppCompatActivity
{
    /**
     * These fields stay null until onCreate fills them.
     */
    public TextView linkTextView1, linkTextView2, linkTextView3, linkTextView4, linkTextView5, linkTextView6, linkTextView7;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pomoc_info);

        linkTextView1 = findViewById(R.id.textView14);
        // LinkMovementMethod makes link spans in the text respond to taps; without it the text
        // still shows, but its links do nothing. The same shared instance goes on each of the
        // seven views.
        linkTextView1.setMovementMethod(LinkMovementMethod.getInstance());
        linkTextView2 = findViewById(R.id.textView15);
        linkTextView2.setMovementMethod(LinkMovementMethod.getInstance());
        linkTextView3 = findViewById(R.id.textView16);
        linkTextView3.setMovementMethod(LinkMovementMethod.getInstance());
        linkTextView4 = findViewById(R.id.textView17);
        linkTextView4.setMovementMethod(LinkMovementMethod.getInstance());
        linkTextView5 = findViewById(R.id.textView18);
        linkTextView5.setMovementMethod(LinkMovementMethod.getInstance());
        linkTextView6 = findViewById(R.id.textView19);
        linkTextView6.setMovementMethod(LinkMovementMethod.getInstance());
        linkTextView7 = findViewById(R.id.textView20);
        linkTextView7.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onDestroy() { super.onDestroy(); }

    @Override
    public void onPause() { super.onPause(); }

    @Override
    public void onResume() {super.onResume(); }
}
