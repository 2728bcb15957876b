/*
 * LinearLayout that inflates a layout holding a ViewFlipper and rotates one-line notices through
 * it, opening a dialog with the full text when one is tapped. Both constructors run init, which
 * inflates the layout, sets the flipper's in and out animations and binds a single welcome notice.
 * bindNotices depends on viewFlipper, so it works only after bindLinearLayout has run; each later
 * call replaces the shown notices. Each notice view carries its own NoticeTitleOnClickListener
 * holding that notice's text and list position.
 */
package com.torvatec.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.torvatec.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告组件
 */
public class PublicNoticeView extends LinearLayout {

    private Context mContext;
    private View scrollTitleView;

    private ViewFlipper viewFlipper;

    /*
     * constructor
     */
    public PublicNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public PublicNoticeView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        bindLinearLayout();
    }

    public void bindLinearLayout() {

        // With a null parent, the layout root's own layout_ attributes are ignored, so the
        // MATCH_PARENT params below set its size.
        scrollTitleView = LayoutInflater.from(mContext).inflate(
                R.layout.my_public_notice_view, null);

        LinearLayout.LayoutParams pLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        this.addView(scrollTitleView, pLayoutParams);

        // The inflated layout must contain flipper_scrollTitle; otherwise this lookup returns null
        // and the animation setup below fails.
        viewFlipper = (ViewFlipper) scrollTitleView
                .findViewById(R.id.flipper_scrollTitle);
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext,
                R.anim.my_up_in));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext,
                R.anim.my_up_out));

        // A single default notice means the flipper starts stopped until bindNotices receives two
        // or more entries.
        List<String> listNotice = new ArrayList<>();
        listNotice.add("歡迎使用"+this.getResources().getString(R.string.app_name)+"客戶端");
        bindNotices(listNotice);
    }

    public void bindNotices(List<String> listNotice) {
        // An empty list keeps whatever notices are already shown instead of clearing them; a null
        // list throws.
        if (listNotice.size() == 0) {
            return;
        }

        // Clearing first makes each call replace the notices rather than add to them.
        viewFlipper.removeAllViews();
        LinearLayout.LayoutParams pLayoutParams ;
        for (int j = 0; j < listNotice.size(); j++) {

            String noticeStr = listNotice.get(j);

            ScrollingTextView tmpView = new ScrollingTextView(mContext);
            tmpView.setText(noticeStr);
            // The index j becomes the listener's position, so the third notice (j = 2) later opens
            // a dialog titled 公告-3.
            tmpView.setOnClickListener(new NoticeTitleOnClickListener(mContext,
                    noticeStr, j));
            pLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            viewFlipper.addView(tmpView, pLayoutParams);
        }
        // Flipping needs at least two children; with one notice, stopFlipping keeps it shown
        // without animating.
        if (viewFlipper.getChildCount() > 1) {
            viewFlipper.startFlipping();
        } else {
            viewFlipper.stopFlipping();
        }
    }

    /**
     * 显示公告全部内容
     *
     */
    class NoticeTitleOnClickListener implements OnClickListener {

        /**
         * noticeText holds the notice text itself, which is shown in full in the dialog.
         */
        private Context context;
        private String noticeText;
        private int pos;

        public NoticeTitleOnClickListener(Context context, String noticeText,
                                          int pos) {
            this.context = context;
            this.noticeText = noticeText;
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {

            // The dialog body is built in code rather than inflated from a layout.
            TextView tvContent=new TextView(this.context);
            tvContent.setText(this.noticeText);
            tvContent.setTextColor(Color.BLACK);
            tvContent.setTextSize(18f);
            tvContent.setPadding(20, 20, 20, 20);
            // Web addresses, email addresses and phone numbers in the notice become links, and
            // LinkMovementMethod is what makes tapping them work.
            tvContent.setAutoLinkMask(Linkify.ALL);
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setTextIsSelectable(true);

            // The title shows pos + 1, so the first notice reads 公告-1; the close button has a null
            // listener, so a tap just dismisses the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context)
                    .setTitle("公告-" + (this.pos+1)).setView(tvContent)
                    .setNegativeButton("關閉", null);

            builder.create().show();
        }
    }
}
