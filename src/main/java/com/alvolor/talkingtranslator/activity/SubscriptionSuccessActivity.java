/*
 * A short success screen shown after an upgrade. It plays a Lottie animation and finishes itself
 * when the animation ends. Meanwhile a success message, with one part enlarged, stays hidden for
 * one second and then appears with a brief scale pulse. The three calls in onCreate start these
 * steps independently; the animation end alone decides when the screen closes.
 */
package com.alvolor.talkingtranslator.activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.lantatix.common.util.GraphicsUtil;
import com.alvolor.talkingtranslator.StringResources;
import com.alvolor.talkingtranslator.databinding.ActivitySubscriptionSuccessBinding;

/**
 * 업그레이드 성공시 출력
 */
public class SubscriptionSuccessActivity extends BaseDialogActivity {


    /* ========================= Static methods =========================*/
    public static void startActivity(Context context){
        Intent intent = new Intent(context, SubscriptionSuccessActivity.class);
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    /* ========================= Instance objects =========================*/
    public ActivitySubscriptionSuccessBinding binding;


    /* ========================= Abstract & Override methods =========================*/
    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideSystemUiOnResume = false; // 시스템 UI 비노출 해제

        binding = ActivitySubscriptionSuccessBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        playSuccessAnimation();
        showUpgradeText();
        animateSuccessText();
    }

    /* ========================= Custom methods =========================*/
    public final void playSuccessAnimation(){
        // 애니메이션 실행
        binding.lavSubsSuc.setAnimation("translate_pri_event.json");
        // The listener is added after playback starts; onAnimationEnd finishes the activity, so
        // the screen lasts as long as the animation.
        binding.lavSubsSuc.playAnimation();
        binding.lavSubsSuc.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animator) {
                // 애니메이션 종료되면 activity 종료
                finish();
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    public final void showUpgradeText(){
        String suc_text = getString(StringResources.str_subs_upgrade_success);
        try {
            // 업그레이드 끝 부분 그리기
            String suc_bold_text = getString(StringResources.str_subs_upgrade_success_bold);
            // If the bold text is not inside the full text, indexOf returns -1 and setSpan throws;
            // the catch then falls back to plain text. Example: full "Upgrade Done" and bold
            // "Done" give sp 8 and ep 12.
            int sp = suc_text.indexOf(suc_bold_text);
            int ep = sp + suc_bold_text.length();
            // 글씨 크기 키움
            SpannableString sub_suc_Text = new SpannableString(suc_text);
            // AbsoluteSizeSpan with an int takes pixels, so 60sp is converted first to keep the
            // enlarged part sized with the user's font scale.
            sub_suc_Text.setSpan(new AbsoluteSizeSpan(GraphicsUtil.spToPixel(this, 60)), sp, ep, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.tvSubsSuc.setText(sub_suc_Text);
        } catch (Exception e) {
            binding.tvSubsSuc.setText(suc_text);
        }
    }

    public final void animateSuccessText(){
        // 글씨 숨겨둠
        binding.tvSubsSuc.setVisibility(View.GONE);
        // 애니메이션 1초 뒤에 시작
        final Handler animatorHandler = new Handler();
        // The text stays GONE for 1000 ms and is then shown and pulsed; the Handler posts on the
        // thread that created it.
        animatorHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 글씨 보이게 함
                binding.tvSubsSuc.setVisibility(View.VISIBLE);

                // 강조 애니메이션 적용
                final View subsView = binding.tvSubsSuc;
                // After a switch from GONE to VISIBLE the view has no size until layout; posting
                // waits for that pass, so the width and height used for the pivot are real.
                subsView.post(new Runnable() {
                    @Override
                    public void run() {
                        // A pivot at the centre makes the view grow and shrink around its middle
                        // rather than its top-left corner.
                        subsView.setPivotX(subsView.getWidth()*0.5f);
                        subsView.setPivotY(subsView.getHeight()*0.5f);
                        // Scales up to 1.1 over 200 ms, then the end action scales back to 1 over
                        // another 200 ms, giving one 400 ms pulse.
                        subsView.animate()
                                .scaleX(1.1f)
                                .scaleY(1.1f)
                                .setInterpolator(new AccelerateDecelerateInterpolator())
                                .setDuration(200)
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        subsView.animate().scaleX(1)
                                                .scaleY(1)
                                                .setInterpolator(new AccelerateDecelerateInterpolator())
                                                .setDuration(200);
                                    }
                                });
                    }
                });

            }
        }, 1000);
    }
}
