// Part of the ad SDK stand-ins in stubs/ (ad services, not rebuilt): not a real SDK. See README.
package standin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The plain dialog that stands for a full-screen ad: the ad's text, a tap on which is a click, and
 * a Close button. Closing it by the button or by back reports onClosed.
 */
public class FullScreenAd {

    public interface Events {
        void onClick();

        void onClosed();
    }

    public static Dialog show(Context context, String text, final Events events) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.addView(close);

        TextView ad = new TextView(context);
        ad.setText(text);
        ad.setTextColor(Color.WHITE);
        ad.setTextSize(24f);
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.onClick();
            }
        });
        layout.addView(ad, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                events.onClosed();
            }
        });
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }
}
