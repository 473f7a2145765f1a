/*
 * Shows a rating dialog where the user picks one to five stars by touching or dragging across a
 * row of star views. The rate button needs a choice first. Ratings of one to four open
 * RateImeFeedbackActivity, five opens RateImeRateActivity, and either way this activity finishes.
 * "No thanks" marks rating as done, and "later" sets the rate counter to -1, both through
 * RatePrefs. Touches outside the window and Back are ignored, so the dialog closes only through
 * its buttons.
 */
package com.elrolia.emoji.keyboard.ui.rate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.utils.RatePrefs;

public class RateImeFirstActivity extends Activity {

    private TextView questionTitleView;
    private TextView ratingTitleView;
    private TextView star1View;
    private TextView star2View;
    private TextView star3View;
    private TextView star4View;
    private TextView star5View;
    private TextView noThanksButton;
    private TextView laterButton;
    private TextView rateButton;
    private LinearLayout starLayout;
    private RelativeLayout titleLayout;
    private float touchX;
    /**
     * A value of 0 means no star has been chosen yet. The touch listener sets it to a value from 1
     * to 5.
     */
    private int rating = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with the empty onBackPressed, this leaves only the dialog's buttons able to
        // close it.
        setFinishOnTouchOutside(false);// 设置窗口外部点击事件

        setContentView(R.layout.rate_dialog_1);

        titleLayout = (RelativeLayout) findViewById(R.id.rate_dialog_title_layout);
        starLayout = (LinearLayout) findViewById(R.id.rate_dialog_star_layout);
        questionTitleView = (TextView) findViewById(R.id.rate_dialog_title1);
        ratingTitleView = (TextView) findViewById(R.id.rate_dialog_title2);
        star1View = (TextView) findViewById(R.id.rate_dialog_star_1);
        star2View = (TextView) findViewById(R.id.rate_dialog_star_2);
        star3View = (TextView) findViewById(R.id.rate_dialog_star_3);
        star4View = (TextView) findViewById(R.id.rate_dialog_star_4);
        star5View = (TextView) findViewById(R.id.rate_dialog_star_5);

        noThanksButton = (TextView) findViewById(R.id.rate_dialog_no_thanks);
        laterButton = (TextView) findViewById(R.id.rate_dialog_later);
        rateButton = (TextView) findViewById(R.id.rate_dialog_rate);

        // 点击评论
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no star chosen, the button only shows a toast. Ratings 1 to 4 go to
                // feedback and 5 goes to the rate screen, and both of those paths finish this
                // dialog.
                if (rating == 0) {
                    Toast.makeText(RateImeFirstActivity.this, getResources().getString(R.string.rate_dialog_rate_toast), Toast.LENGTH_SHORT).show();
                } else if (rating < 5) {
                    // 跳到一星到四星的界面
                    Intent intent = new Intent(RateImeFirstActivity.this, RateImeFeedbackActivity.class);
                    RateImeFirstActivity.this.startActivity(intent);

                    finish();
                } else {
                    //跳转到评分app界面
                    Intent intent = new Intent(RateImeFirstActivity.this, RateImeRateActivity.class);
                    RateImeFirstActivity.this.startActivity(intent);

                    finish();
                }
            }
        });

        // 点击以后不再提示
        noThanksButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "No thanks" sets the done flag in RatePrefs.
                RatePrefs.setRateDone(true);
                finish();
            }
        });

        // 点击稍后提示
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "Later" stores -1 as the rate counter, the same value the feedback dialog's
                // close button stores.
                RatePrefs.setRateCounter(-1);
                finish();
            }
        });

        // Returning true consumes the whole gesture, so move events keep arriving. The rating is
        // recomputed on each event, which lets a drag across the row change the stars live.
        starLayout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // The touch x is in starLayout's coordinates. It is compared with each star's
                // getX(), which is that star's left edge within its parent.
                touchX = event.getX();
                Log.i("ddd", "TouchX=" + touchX);
                float star_1_x = star1View.getX();
                float star_2_x = star2View.getX();
                float star_3_x = star3View.getX();
                float star_4_x = star4View.getX();
                float star_5_x = star5View.getX();
                Log.i("ddd", "star_1_x=" + star_1_x);
                Log.i("ddd", "star_2_x=" + star_2_x);
                Log.i("ddd", "star_3_x=" + star_3_x);
                Log.i("ddd", "star_4_x=" + star_4_x);
                Log.i("ddd", "star_5_x=" + star_5_x);

                // A touch picks star N when it falls left of star N+1's left edge. With left edges
                // at 0, 60, 120, 180 and 240, x = 130 fails the first two tests and passes the
                // third, giving 3. Any x left of star 2 gives 1, and any x at or past star 5's
                // edge gives 5.
                if (touchX < star_2_x) {
                    showStars(1);
                    rating = 1;
                } else if (touchX < star_3_x) {
                    showStars(2);
                    rating = 2;
                } else if (touchX < star_4_x) {
                    showStars(3);
                    rating = 3;
                } else if (touchX < star_5_x) {
                    showStars(4);
                    rating = 4;
                } else {
                    showStars(5);
                    rating = 5;
                }

                return true;
            }
        });

    }

    // 显示星
    private void showStars(int star) {
        // On the first choice, the question title is swapped for the rating title and its
        // background, and it stays swapped for later choices.
        titleLayout.setBackgroundResource(R.drawable.rate_dialog_star_title_bg);
        questionTitleView.setVisibility(View.GONE);
        ratingTitleView.setVisibility(View.VISIBLE);
        // Stars 1 through N are shown as on and the rest as off, with a message for each count. A
        // value outside 1 to 5 would change only the title, but the touch listener passes only 1
        // to 5.
        switch (star) {
            case 1:
                star1View.setBackgroundResource(R.drawable.rate_dialog_star_on);
                star2View.setBackgroundResource(R.drawable.rate_dialog_star_off);
                star3View.setBackgroundResource(R.drawable.rate_dialog_star_off);
                star4View.setBackgroundResource(R.drawable.rate_dialog_star_off);
                star5View.setBackgroundResource(R.drawable.rate_dialog_star_off);
                ratingTitleView.setText(getResources().getText(R.string.rate_dialog_1_stars_txt));
                break;
            case 2:
                star1View.setBackgroundResource(R.drawable.rate_dialog_star_on);
                star2View.setBackgroundResource(R.drawable.rate_dialog_star_on);
                star3View.setBackgroundResource(R.drawable.rate_dialog_star_off);
                star4View.setBackgroundResource(R.drawable.rate_dialog_star_off);
                star5View.setBackgroundResource(R.drawable.rate_dialog_star_off);
                ratingTitleView.setText(getResources().getText(R.string.rate_dialog_2_stars_txt));
                break;
            case 3:
                star1View.setBackgroundResource(R.drawable.rate_dialog_star_on);
                star2View.setBackgroundResource(R.drawable.rate_dialog_star_on);
                star3View.setBackgroundResource(R.drawable.rate_dialog_star_on);
                star4View.setBackgroundResource(R.drawable.rate_dialog_star_off);
                star5View.setBackgroundResource(R.drawable.rate_dialog_star_off);
                ratingTitleView.setText(getResources().getText(R.string.rate_dialog_3_stars_txt));
                break;
            case 4:
                star1View.setBackgroundResource(R.drawable.rate_dialog_star_on);
                star2View.setBackgroundResource(R.drawable.rate_dialog_star_on);
                star3View.setBackgroundResource(R.drawable.rate_dialog_star_on);
                star4View.setBackgroundResource(R.drawable.rate_dialog_star_on);
                star5View.setBackgroundResource(R.drawable.rate_dialog_star_off);
                ratingTitleView.setText(getResources().getText(R.string.rate_dialog_4_stars_txt));
                break;
            case 5:
                star1View.setBackgroundResource(R.drawable.rate_dialog_star_on);
                star2View.setBackgroundResource(R.drawable.rate_dialog_star_on);
                star3View.setBackgroundResource(R.drawable.rate_dialog_star_on);
                star4View.setBackgroundResource(R.drawable.rate_dialog_star_on);
                star5View.setBackgroundResource(R.drawable.rate_dialog_star_on);
                ratingTitleView.setText(getResources().getText(R.string.rate_dialog_5_stars_txt));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored so the dialog has to be answered
    }
}
