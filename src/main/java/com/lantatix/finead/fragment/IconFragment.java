/*
 * Shows one icon ad view from a FineADManager inside the "icon_box" layout, and on each request
 * rebuilds the fragment's FineAD for its placement. onCreateView must run before requestAD,
 * because it creates adManager. requestAD only opens the icon ad activity for a non-empty ad id.
 * The no-argument requestAD passes null, so it only rebuilds the FineAD and updates the result
 * text.
 */
package com.lantatix.finead.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lantatix.common.util.Logger;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.data.FineADRequest;
import com.lantatix.finead.util.FineADManager;

/**
 * 광고 런처 Fragment
 */
public class IconFragment extends FineADFragment {

	public FineADManager adManager;
	public String requestedAdId;
	public LinearLayout iconBox;

	/**
	 * IconFragment 생성자
	 * @param strPlacement 배치 아이디
	 */
	public IconFragment(String strPlacement) {
		super(strPlacement);
	}
	
	/**
	 * 광고 요청 정보를 만들어 낸다
	 * @param strAdId 광고 아이디
	 * @return 광고 요청 정보
	 */
	private FineADRequest getADRequest(String strAdId)
	{
		FineADRequest.Builder builder = new FineADRequest.Builder();
		builder.setADPlacement(mPlacement);
		
		// TextUtils.isEmpty skips both null and "". Only a real id narrows the request to a single
		// ad; otherwise the request carries only the placement.
		if(!TextUtils.isEmpty(strAdId)){
			builder.setSingleAD(strAdId);
		}
		
		return builder.build();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = NR.inflateLayout("finead_fragment_icon", container, false);
		iconBox = (LinearLayout) NR.findViewById(contentView, "icon_box");

		// requestAD depends on this manager. If requestAD runs first, adManager is null and the
		// resulting exception is caught and logged at the catch, not thrown.
		adManager = new FineADManager.Builder(this)
				.setIconADPlacemenet(mPlacement)
				.setIconADViewSize(200,200)
				.build();
		
		View v = adManager.getIconADView(null, new String[0], false);
		
		iconBox.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		onCreateView();
		return contentView;
	}
	
	@Override
	public void requestAD(String strAdId) {
		try {
			this.requestedAdId = strAdId;
			// The previous FineAD is destroyed before it is replaced, so the fragment holds only
			// one live instance.
			if(fineAD != null)
				fineAD.onDestroy();
			
			fineAD = new FineAD.Builder(getActivity())
				.setADRequest(getADRequest(strAdId))
				.build();
			
			// Because this uses requestedAdId, requestAD(null) skips the activity launch.
			if(!TextUtils.isEmpty(requestedAdId))
				adManager.startIconAdActivity(null, requestedAdId);
			// A null or empty id shows as just "Load : ".
			text_result.setText("Load : "+(TextUtils.isEmpty(strAdId)?"":strAdId));

		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
	}
	
	@Override
	public void requestAD() {
		requestAD(null);
	}
	
}
