/*
 * Wraps a view so that the view's tag points back to its holder and subclasses can find child
 * views by resource name. Each constructor that gets a view ends in attachView, which stores the
 * view, creates NR from the view's context, tags the view and then calls the subclass's bindViews.
 * Because bindViews runs inside the constructor, a subclass's field initializers are applied only
 * after it returns. show switches between VISIBLE and GONE and reports the change to an optional
 * listener.
 */
package com.obdevan.keyboard.keyboard.view.viewholder;

import android.content.Context;
import android.view.View;

import com.obdevan.keyboard.util.ResourceLoader;

/**
 * 뷰에 태그로 연결되어 하위 뷰를 찾고 바인딩하는 뷰홀더의 기본 클래스이다.
 */
public abstract class ViewHolder {
	public View view;
	public ResourceLoader NR;
	public OnVisibilityChangeListener	visibilityChangeListener; 
	public Object	holderId;

	/**
	 * Attaches nothing, so view and NR stay null until a subclass sets them.
	 */
	public ViewHolder () {
	}

	public ViewHolder (Context context, String layoutId) {
		this(ResourceLoader.createInstance(context).inflateLayout(layoutId));
	}

	public ViewHolder (View view) {
		attachView(view);
	}

	/**
	 * Resolves viewName to an id through a new ResourceLoader. If parentView has no such child,
	 * findViewById returns null and attachView leaves the holder unbound.
	 */
	public ViewHolder(View parentView, String viewName) {
		this (parentView.findViewById((ResourceLoader.createInstance(parentView.getContext())).id.get(viewName)));
	}

	/**
	 * A null view is ignored. NR and the tag are set before bindViews so that name-based lookups
	 * inside bindViews work.
	 */
	private void attachView(View view) {
		if ( view != null ) {
			NR = ResourceLoader.createInstance(view.getContext());
			this.view = view;
			view.setTag(this);
			bindViews();
		}
	}

	public abstract void bindViews();

	public <T extends View> T findViewById(int viewId) {
		// The cast is unchecked. A wrong target type fails only at the caller's assignment.
		return (view == null)? null : (T) view.findViewById(viewId);
	}

	public <T extends View> T findViewById(String viewName) {
		// Needs NR, which only attachView sets.
		return (T) findViewById(NR.id.get(viewName));
	}

	public Context getContext() {
		return view.getContext();
	}

	public Object getHolderId(){
		return holderId;
	}

	public String getString(int id) {
	    return getContext().getString(id);
    }

	public View getView() {
		return view;
	}

    public boolean isShown(){
	    if ( view == null) return false;
	    return view.getVisibility() == View.VISIBLE;
    }

	public boolean onBackButtonClick() {
		return false;
	}

    public void setHolderId(Object holderId){
		this.holderId = holderId;
    }

	public void setOnClickListener(int id, View.OnClickListener listener) {
		// An id of 0 targets the root view instead of a child.
		if ( id == 0 ) getView().setOnClickListener(listener);
		else findViewById(id).setOnClickListener(listener);
	}

	public void setOnClickListener(View.OnClickListener listener) {
		setOnClickListener(0, listener);
	}

	public void setOnVisibilityChangeListener(OnVisibilityChangeListener visibilityChangeListener){
		this.visibilityChangeListener = visibilityChangeListener;
	}

    public void show(boolean bShow){
	    if ( view != null) {
			view.setVisibility(bShow ? View.VISIBLE : View.GONE);
	    }

		// The listener is called even when no view is attached.
		if ( visibilityChangeListener != null) {
			visibilityChangeListener.onVisibilityChanged(this, bShow ? View.VISIBLE : View.GONE);
		}
    }

	public interface OnVisibilityChangeListener {
		void onVisibilityChanged(ViewHolder viewHolder, int visibility);
	}
}
