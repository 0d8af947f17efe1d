/*
 * Shows a category-tabbed content hub. On construction it inflates its layout and requests the
 * category list. When the list arrives it prepends a home tab, builds a ViewPager2 of category
 * pages linked to a TabLayout, and sets up a search bar that opens a Google search. Tab-selection
 * and page-scroll callbacks share this view's private state: selectedIndex, hasPendingTab and
 * isPageScrolling work together to restore an initially requested category. The tab-selected
 * listener is registered before TabLayoutMediator.attach so that the mediator's initial selection
 * reaches it, and the requested index is found before the first layout pass moves the pager to it.
 */
package com.lantatix.finechubsdk.view

import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleObserver
import androidx.viewpager2.widget.ViewPager2
import com.lantatix.finechubsdk.ChubStringResources
import com.lantatix.finechubsdk.ContentsHubSdk
import com.lantatix.finechubsdk.adapter.CategoryPagerAdapter
import com.lantatix.finechubsdk.data.CategoryData
import com.lantatix.finechubsdk.databinding.ChubLayoutBinding
import com.lantatix.finechubsdk.interfaces.OnCHubClickListener
import com.lantatix.finechubsdk.util.AnalyticsLogger
import com.lantatix.finechubsdk.util.ContentsHubUtil
import com.lantatix.finechubsdk.util.ErrorLogger
import com.lantatix.finechubsdk.util.LandingUrlUtil
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * 컨텐츠허브 목록 View
 */
class CHubRecyclerView : FrameLayout, LifecycleObserver {
	private var clickListener: OnCHubClickListener? = null
	/**
	 * Replaced by the loaded list, which then gets the home entry at index 0, so positions here
	 * match pager and tab positions.
	 */
	private var categories = arrayListOf<CategoryData>()
	private lateinit var binding: ChubLayoutBinding
	/**
	 * Position in categories of the page whose news is loaded; 0 is home.
	 */
	private var selectedIndex = 0
	/**
	 * Category to open first; null, empty or "home" keeps the home page.
	 */
	private var categoryId: String? = null
	/**
	 * True from locating categoryId until the pager settles idle after a scroll, that is, while
	 * the jump to that category is being applied.
	 */
	private var hasPendingTab = false
	/**
	 * Set on any non-idle scroll state while a jump is pending, so only an idle state that follows
	 * real movement ends the jump.
	 */
	private var isPageScrolling = false

	private var pagerAdapter: CategoryPagerAdapter? = null
	/**
	 * Only decides whether the tab strip is scrolled back to its start after the jump.
	 */
	private var lineNewsMode = false

	/**
	 * Inflation constructor; no click listener or initial category is set.
	 */
	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		initView()
	}

	constructor(context: Context, listener: OnCHubClickListener?) : super(context) {
		clickListener = listener
		initView()
	}

	constructor(context: Context, categoryID: String?, listener: OnCHubClickListener?) : super(context) {
		this.categoryId = categoryID
		clickListener = listener
		initView()
	}

	constructor(context: Context, categoryID: String?, isLineNews: Boolean, listener: OnCHubClickListener?) : super(context) {
		this.categoryId = categoryID
		clickListener = listener
		lineNewsMode = isLineNews
		initView()
	}

	/**
	 * Runs as the category-list callback. A null list throws at c!! and is caught below, as is a
	 * context that is not an AppCompatActivity; in both cases the view keeps only its inflated
	 * layout.
	 */
	private fun onCategoriesLoaded(c: ArrayList<CategoryData>?) {
		try {
			categories = c!!
			// With no loaded categories the app bar stays expanded and collapses only through
			// exit-until-collapsed scrolling. Otherwise it starts collapsed and tracks offsets to
			// drop search focus.
			if (categories.isEmpty()) {
				binding.appbarLayout.setExpanded(true)
				val lp = binding.toolbarLayout.layoutParams as AppBarLayout.LayoutParams
				lp.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
				binding.toolbarLayout.layoutParams = lp
			}
			else {
				binding.appbarLayout.setExpanded(false)
				binding.appbarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
					onAppBarOffsetChanged(layout, verticalOffset)
				})
			}

			// Sizes the spacer to the status bar height, only when the lock screen is disabled and
			// the host activity's class is named ScreenActivity.
			if (!ContentsHubSdk.isLockEnable && "ScreenActivity" == context.javaClass.simpleName) {
				val lp = binding.viewStatusBg.layoutParams
				lp.height = ContentsHubUtil.getStatusHeight(context)

				binding.viewStatusBg.visibility = View.VISIBLE
			}

			val defCategory = CategoryData().also { category ->
				category.categoryId = "home"
				category.categoryName = context.getString(ChubStringResources.chub_tab_home)
			}
			// Mutates the received list; for example, three loaded categories become four pages
			// with home at 0.
			categories.add(0, defCategory)

			//어댑터 생성
			val supportFragmentManager = (context as AppCompatActivity).supportFragmentManager
			val lifecycle = (context as AppCompatActivity).lifecycle
			pagerAdapter = CategoryPagerAdapter(supportFragmentManager, lifecycle, categories, binding.layoutChubProgress.root)
			binding.vpChub.adapter = pagerAdapter
			binding.vpChub.registerOnPageChangeCallback(PageScrollListener(this@CHubRecyclerView))
			// One-shot: after the first layout it either loads home directly or moves the pager to
			// the found index, which in turn selects that tab. The listener removes itself even on
			// failure.
			binding.vpChub.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
				override fun onGlobalLayout() {
					try {
						if (selectedIndex == 0) {
							//탭이 없을 경우 처리
							pagerAdapter?.setCategoryNews(selectedIndex, clickListener)
						}
						else {
							binding.vpChub.currentItem = selectedIndex
						}
					}
					catch (e: Exception) {
						ErrorLogger.printStackTrace(e)
					}
					binding.vpChub.viewTreeObserver.removeOnGlobalLayoutListener(this)
				}
			})

			// Registered before the mediator attaches so that its initial selection of tab 0
			// reaches onTabSelected.
			binding.tabChubContainer.addOnTabSelectedListener(TabSelectionListener(this@CHubRecyclerView))
			// Sets the index and the pending flag; an id that matches nothing leaves index 0 and
			// no pending jump.
			if (categoryId.isNullOrEmpty().not() && "home" != categoryId) {
				//선택한 탭이 있는 경우 해당 탭 위치 찾기
				for (i in categories.indices) {
					val category = categories[i]
					if (category.categoryId == categoryId) {
						selectedIndex = i
						hasPendingTab = true
						break
					}
				}
			}
			// Keeps every page alive offscreen; for example, four categories give a limit of 4.
			binding.vpChub.offscreenPageLimit = categories.size  //프래그먼트 상태 유지를 위한 제한 수

			TabLayoutMediator(binding.tabChubContainer, binding.vpChub, { tab, position ->
				bindTabTitle(tab, position)
			}).attach()

			// Size 1 means only the home entry exists, so the loaded list was empty.
			if (categories.size == 1) {
				//카테고리가 하나일 경우 탭을 노출시키지 않음
				binding.tabChubContainer.visibility = View.GONE
			}

			setupSearchBar()
		}
		catch (e: Exception) {
			ErrorLogger.printStackTrace(e)
		}
	}

	private fun onAppBarOffsetChanged(layout: AppBarLayout, verticalOffset: Int) {
		// The offset is negative while collapsing; for example, toolbar height 200 and offset -200
		// sum to 0, which means fully collapsed.
		if (binding.toolbarLayout.height + verticalOffset == 0) {
			// 완전히 접혔을 때
			binding.searchBarLayout.chubListRowSearchbarEt.clearFocus()
		}
	}

	private fun bindTabTitle(tab: TabLayout.Tab, position: Int) {
		val name = categories[position].categoryName
		// An empty name leaves the tab without text.
		if (name.isNullOrEmpty().not()) {
			tab.text = name
		}
	}

	private fun onSearchFocusChanged(editText: EditText, v: View?, hasFocus: Boolean) {
		// The hint is cleared while the field is focused and restored on blur only if it is still
		// empty.
		if (hasFocus) {
			editText.hint = ""
		}
		else {
			val hint = editText.hint
			if (hint == null || hint.isEmpty()) {
				editText.hint = editText.context.getString(ChubStringResources.chub_search_text)
			}
		}
	}

	private fun onSearchEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
		// Other IME actions return false so default handling continues.
		return if (EditorInfo.IME_ACTION_SEARCH == actionId) {
			performSearch()
		}
		else false
	}

	private fun onSearchClick(v: View) {
		performSearch()
	}

	private fun initView() {
		//레이아웃 생성
		binding = ChubLayoutBinding.inflate(LayoutInflater.from(context))
		val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
		addView(binding.root, layoutParams)
		ContentsHubUtil.getAllCategoryList(context) { c -> onCategoriesLoaded(c) }
	}

	private fun setupSearchBar() {
		val searchBarEt = binding.searchBarLayout.chubListRowSearchbarEt

		searchBarEt.setOnFocusChangeListener { v, hasFocus ->
			onSearchFocusChanged(searchBarEt, v, hasFocus)
		}

		searchBarEt.setOnEditorActionListener { v, actionId, event ->
			onSearchEditorAction(v, actionId, event)
		}

		binding.searchBarLayout.chubListRowSearchBtn.setOnClickListener { v ->
			onSearchClick(v)
		}
	}

	/**
	 * Returns true whenever no exception escapes, even for an empty query, so the IME search
	 * action counts as handled.
	 */
	private fun performSearch(): Boolean {
		try {
			val searchBarEt = binding.searchBarLayout.chubListRowSearchbarEt
			val query = searchBarEt.text.toString()

			if (query.isEmpty().not()) {
				// 구글 검색 실행
				val searchUrl = "https://www.google.com/search?source=hp&q=${Uri.encode(query)}"
				LandingUrlUtil.goLandingURL(searchBarEt.context, searchUrl)

				// 입력 창 초기화 및 포커스 제거
				searchBarEt.setText("")
				// An empty hint means the field is focused; clearing focus runs
				// onSearchFocusChanged, which puts the hint back.
				if (searchBarEt.hint == null || searchBarEt.hint.isEmpty()) {
					searchBarEt.clearFocus()
				}
			}

			//로그기록
			try {
				// Written on every search attempt, including empty queries; a logging failure does
				// not change the return value.
				AnalyticsLogger.getInstance(context).writeLog("NEWS_DETAIL_SEARCH")
			}
			catch (e: Exception) {
				ErrorLogger.printStackTrace(e)
			}
		}
		catch (e: Exception) {
			ErrorLogger.printStackTrace(e)
			return false
		}
		return true
	}


	/**
	 * 탭 스크롤 리스너
	 */
	class PageScrollListener internal constructor(private val recyclerView: CHubRecyclerView) : ViewPager2.OnPageChangeCallback() {
		override fun onPageScrollStateChanged(state: Int) {
			super.onPageScrollStateChanged(state)
			// During a jump, a settling state marks isPageScrolling. The following idle state
			// resets the tab strip (unless in line-news mode) and ends the pending state.
			if (recyclerView.hasPendingTab) {
				//선택한 탭이 있는 경우
				if (state == ViewPager2.SCROLL_STATE_IDLE) {
					if (recyclerView.isPageScrolling) {
						if (!recyclerView.lineNewsMode) {
							recyclerView.binding.tabChubContainer.scrollTo(0, 0)
						}

						recyclerView.hasPendingTab = false
						recyclerView.isPageScrolling = false
					}
				}
				else {
					recyclerView.isPageScrolling = true
				}
			}
		}
	}


	/**
	 * 탭 상태변화 리스너
	 */
	class TabSelectionListener internal constructor(private val recyclerView: CHubRecyclerView) : TabLayout.OnTabSelectedListener {
		override fun onTabReselected(tab: TabLayout.Tab) {
			// Non-null here because the adapter is assigned before this listener is added; reloads
			// the current index rather than tab.position.
			recyclerView.pagerAdapter!!.setCategoryNews(recyclerView.selectedIndex, recyclerView.clickListener)
		}

		override fun onTabSelected(tab: TabLayout.Tab) {
			//탭 선택시 텍스트 스타일 변경
			val tabTV = ArrayList<View>()
			// Bolds each TextView inside the tab whose text matches the tab's title.
			tab.view.findViewsWithText(tabTV, tab.text, View.FIND_VIEWS_WITH_TEXT)
			for (v in tabTV) {
				if (v is TextView) {
					v.typeface = Typeface.DEFAULT_BOLD
				}
			}

			if (recyclerView.hasPendingTab) {
				//선택한 탭이 있는 경우
				if (tab.position != 0) {
					recyclerView.pagerAdapter?.setCategoryNews(recyclerView.selectedIndex, recyclerView.clickListener)
				}
			}
			// Attaching the tabs selects the home tab, the selected index already: no click, and the
			// first layout loads home.
			else if (tab.position != recyclerView.selectedIndex) {
				//정상적으로 탭 선택시
				recyclerView.selectedIndex = tab.position
				recyclerView.pagerAdapter?.setCategoryNews(recyclerView.selectedIndex, recyclerView.clickListener)

				//탭 클릭 로그기록
				try {
					// Logs the id of the newly selected category.
					AnalyticsLogger.getInstance(recyclerView.context).writeLog("CATEGORY_TAB_CLICK", recyclerView.categories[recyclerView.selectedIndex].categoryId)
				} catch (e: Exception) {
					ErrorLogger.printStackTrace(e)
				}
			}
		}

		override fun onTabUnselected(tab: TabLayout.Tab) {
			//탭 선택해제시 텍스트 스타일 변경
			val tabTV = ArrayList<View>()
			// Restores normal weight for the tab being left.
			tab.view.findViewsWithText(tabTV, tab.text, View.FIND_VIEWS_WITH_TEXT)
			for (v in tabTV) {
				if (v is TextView) {
					v.typeface = Typeface.DEFAULT
				}
			}
		}

	}
}
