/*
 * Shows a text message in a PopupWindow. It inflates the message layout, scales it, and gives the
 * window a width proportional to the screen width. It sets the title and body text sizes and shows
 * the window at a fixed offset from the top-right corner. popupWindow holds the window from the
 * latest call, and each call replaces it with a new one.
 */
package app.channel;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.playtv.p2p.R;
import com.tencent.mars.xlog.Log;

import org.bitspark.android.AppConstants;
import strings.StringDecryptor;
import ui.Preconditions;

public class MessagePopup {

    public static final String logTag = StringDecryptor.decrypt("");
    public FrameLayout anchorView;
    public PopupWindow popupWindow;

    public MessagePopup(FrameLayout anchorView) {
        this.anchorView = anchorView;
    }

    public static void showMessage(MessagePopup popup, String messageText, Context appContext) {
        View view = View.inflate(appContext, R.layout.layout_bsmessage1, null);
        // The width is 530 on a 1920-wide design, scaled to the real screen: on 1280 px, 530 *
        // 1280 / 1920 = 353, with integer division dropping the fraction; multiplying first avoids
        // truncating 530 / 1920 to zero.
        int w = 530 * AppConstants.screenWidth / 1920;

        Log.i(StringDecryptor.decrypt(""), "" + w);
        Preconditions.scaleView(view, 3, 2);

        popup.popupWindow = new PopupWindow(view, w, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView messageBody = popup.popupWindow.getContentView().findViewById(R.id.message_body);
        TextView messageTitle = popup.popupWindow.getContentView().findViewById(R.id.message_title);

        // The unit is raw pixels, so the value from scaleSize is used as it is.
        messageTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Preconditions.scaleSize(30));
        messageBody.setTextSize(TypedValue.COMPLEX_UNIT_PX, Preconditions.scaleSize(28));
        messageBody.setText(messageText);

        popup.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popup.popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);

        int[] location = new int[2];
        popup.anchorView.getLocationOnScreen(location);

        // With TOP|RIGHT gravity, x=20 and y=60 are measured from the right and top edges; the
        // anchor view only supplies the window to attach to.
        popup.popupWindow.showAtLocation(popup.anchorView, Gravity.TOP | Gravity.RIGHT, 20, 60);
    }
}
