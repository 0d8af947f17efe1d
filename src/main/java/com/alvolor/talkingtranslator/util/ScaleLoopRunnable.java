/*
 * Closes the pulse loop by calling ViewHelper.setScaleAnimation again on the same view and
 * context, reached through the ScaleDownRunnable chain.
 */
package com.alvolor.talkingtranslator.util;

/**
 * 버튼 Scale 효과가 끝나면 처음부터 다시 시작한다.
 */
public class ScaleLoopRunnable implements Runnable {
    public final ScaleDownRunnable scaleDown;

    public ScaleLoopRunnable(ScaleDownRunnable scaleDownRunnable){
        scaleDown = scaleDownRunnable;
    }

    @Override
    public void run() {
        ViewHelper.setScaleAnimation(scaleDown.scaleUp.context, scaleDown.scaleUp.view);
    }
}
