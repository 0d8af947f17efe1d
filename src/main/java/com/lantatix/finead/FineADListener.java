/*
 * Declares every ad event an app can receive from FineADChain and the game activities;
 * SimpleFineADListener gives each one an empty body, so callers override only the events they
 * need.
 */
package com.lantatix.finead;

import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.view.FineADView;

public interface FineADListener
{
	public void	onADLoaded(FineADData data);
	public void	onADLoaded(FineADView view);
	public void	onADShow();
	/**
	 * FineADChain reports the last recorded error through this, such as a timeout or an
	 * unavailable SDK, or ERROR_NO_ADS when none was recorded.
	 */
	public void	onADFailed(FineADError error);
	public void	onADClicked();
	/**
	 *
	 * @param bFinishApp Activity.finish() 필요시 호출합니다.
     */
	public void	onADDismiss(boolean bFinishApp);
	public void onParticipated();
	public void onRewardedCompleted();
	public void onRemoveADClicked();

	/**
	 * 광고 클릭시 호출
	 */
	void onAdOpened();

	/**
	 * 광고 종료시 호출
	 */
	void onAdClosed();

	/**
	 * 광고 시청 보상을 줄때 호출
	 */
	void onUserEarnedReward(String type);

	
	public static class SimpleFineADListener implements FineADListener
	{
		public void	onADLoaded(FineADData data) {}
		public void	onADLoaded(FineADView view) {}
		public void	onADShow() {}
		public void	onADFailed(FineADError error) {}
		public void	onADClicked() {}
		public void	onADDismiss(boolean bFinishApp){}
		public void onParticipated() {}
		public void onRewardedCompleted() {}
		public void onRemoveADClicked() {}
		@Override
		public void onAdOpened() {}
		@Override
		public void onAdClosed() {}
		@Override
		public void onUserEarnedReward(String type) {}
	}
}
