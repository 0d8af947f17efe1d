/*
 * Shows a mini-game screen: a collapsing app bar whose header holds an endlessly paging strip of
 * featured games, above a three-column grid of all games fetched from the ad client for the
 * configured user. onCreate builds the resource loader, and onCreateView must then bind views, set
 * up the app bar and toolbar, and start the load, in that order, because each step uses views or
 * fields the earlier one set. The load callback stores the list in games and posts populateGames,
 * which builds both adapters and picks up to three distinct random games for the header. A
 * self-reposting runnable advances the header every three seconds while the screen is resumed.
 */
package com.lantatix.finead.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.lantatix.common.adapter.BaseViewPager2Adapter
import com.lantatix.common.adapter.GirdItemDecoration
import com.lantatix.common.util.GraphicsUtil
import com.lantatix.common.util.Logger
import com.lantatix.common.util.ResourceLoader
import com.lantatix.finead.R
import com.lantatix.finead.activity.FineADGameLauncherActivity
import com.lantatix.finead.config.FineADClient
import com.lantatix.finead.config.FineADConfig
import com.lantatix.finead.data.FineADGame
import com.lantatix.finead.data.FineADGameConfig
import com.lantatix.finead.util.FineADManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import java.util.Random

/**
 *
 * Minigame 리스트 fragment
 *
 */
@SuppressLint("NotifyDataSetChanged")
class FineADGameFragment(
    private val mFineADGameConfig: FineADGameConfig = FineADGameConfig(),
    private val enableHeader: Boolean = false
) : FineADGameBaseFragment() {

    /**
     * Created in onCreate; every view lookup, layout inflation and string or drawable read below
     * dereferences it with !!, so nothing here may run before onCreate.
     */
    private var resourceLoader: ResourceLoader? = null
    private var adManager: FineADManager? = null

    private var collapsingToolbar: CollapsingToolbarLayout? = null
    var tb_base: Toolbar? = null
    var abl_base: AppBarLayout? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var alertLayout: LinearLayout

    private var topPager: ViewPager2? = null
    private var topHeaderView: View? = null

    private lateinit var contentView: View

    /**
     * Created lazily by runScroll and reused, so removeCallbacks in onPause and runScroll always
     * targets the same instance that was posted.
     */
    private var scrollRunnable: ScrollRunnable? = null

    /**
     * Used as the grid's span count, the size of the header's random pick and the divisor that
     * aligns the header's starting page.
     */
    private val columnCount = 3
    private val scrollDelay: Long = 3000
    /**
     * Starts empty and is replaced with a copy of each non-empty list the client returns; a failed
     * or empty reload leaves the previous games in place.
     */
    private var games: ArrayList<FineADGame>? = ArrayList()

    /**
     * Taken from enableHeader at construction; when true, setupActionBar adds the back indicator
     * and home-as-up button.
     */
    private var homeAsUpEnabled: Boolean

    enum class State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    init {
        this.homeAsUpEnabled = enableHeader
    }

    private fun initResources() {
        // The thumbnail width is 70% of the screen width, for example 1080 px gives 756 px;
        // createHeaderView and TopGameAdapter both size from it, so it must be set before
        // onCreateView.
        resourceLoader = ResourceLoader.createInstance(context)

        mTopThumbnailWidth = (GraphicsUtil.getScreenWidth(context) * 0.7f).toInt()

    }

    private fun bindViews() {
        collapsingToolbar = contentView.findViewById(resourceLoader!!.id["ctl_base"])
        tb_base = contentView.findViewById(resourceLoader!!.id["tb_base"])
        abl_base = contentView.findViewById(resourceLoader!!.id["abl_base"])
        recyclerView = contentView.findViewById(resourceLoader!!.id["rv_list"])
        val gridLayoutManager = GridLayoutManager(context, columnCount)
        recyclerView.layoutManager = gridLayoutManager

        // Spacing of 12 dp and 16 dp for a three-column grid, converted to pixels for this device.
        val gridSpacing = GirdItemDecoration(
            columnCount,
            GraphicsUtil.dpToPixel(context, 12.0), GraphicsUtil.dpToPixel(context, 16.0), true
        )
        recyclerView.addItemDecoration(gridSpacing)

        alertLayout = contentView.findViewById(resourceLoader!!.id["llAlert"])
        // Retries the same load used on first display, so a refresh after a failure can fill the
        // grid without recreating the fragment.
        contentView.findViewById<LinearLayout>(resourceLoader!!.id["btRefresh"]).setOnClickListener {
            onUserIdReady(mFineADGameConfig.userID)
        }
    }

    /**
     * Passing true hides the alert and shows the grid; passing false does the reverse, which is
     * what onUserIdReady uses when there is nothing to show.
     */
    private fun setAlertVisible(visible: Boolean) {
        if (visible) {
            alertLayout.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        } else {
            alertLayout.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        }
    }

    /**
     * Asks the ad server for this user's games. A failed or empty answer shows the alert with its refresh button.
     */
    private fun onUserIdReady(userId: String?) {
        // A detached fragment has no context, so the request is skipped rather than started.
        val ctx = context ?: return
        FineADClient(ctx).doLoadGames(userId) { list ->
            // The answer may come after the screen was closed.
            if (view == null) return@doLoadGames
            if (list.isNullOrEmpty()) {
                setAlertVisible(false)
            } else {
                games = ArrayList(list)
                onLoadFinished()
            }
        }
    }

    /**
     * Shows the games loaded so far in the grid and the top pager; nothing while none are loaded.
     */
    private fun onLoadFinished() {
        // On the initial call from onCreateView games is still empty, so this returns and the grid
        // stays as inflated until the client answers.
        if (games.isNullOrEmpty()) return
        setAlertVisible(true)
        // Population is posted to the grid's queue rather than run inline, so it happens after any
        // pending layout pass.
        populateLater()
    }

    private fun isLoadingMore(): Boolean {
        return false
    }

    private fun setupAppBar() {
        // Starts with the custom title view hidden because the header begins expanded and shows
        // its own banner.
        if ( (activity as AppCompatActivity).supportActionBar != null){
            (activity as AppCompatActivity).supportActionBar?.setDisplayShowCustomEnabled(false)
        }
        topHeaderView = createHeaderView()
        topPager =
            resourceLoader!!.findViewById(topHeaderView, "vp_top_list") as ViewPager2

        // CollapsingToolbarLayout의 자식으로 삽입
        val params = CollapsingToolbarLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.CENTER_HORIZONTAL
        params.collapseMode = CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PARALLAX
        // The header goes in as the first child so it sits behind the toolbar and scrolls with a
        // parallax effect while the bar collapses.
        topHeaderView!!.layoutParams = params
        collapsingToolbar?.apply {
            addView(topHeaderView, 0) // Index 0으로 배너 삽입
            setContentScrimColor(Color.WHITE)
            applyHeaderTheme(true)

            val p = collapsingToolbar!!.layoutParams as AppBarLayout.LayoutParams
            // Scroll plus exit-until-collapsed lets the bar shrink as the grid scrolls but keeps
            // the toolbar pinned once it is fully collapsed.
            p.scrollFlags =
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
            layoutParams = p // AppBarLayout에 적용
        }

        // Offset 0 means fully expanded; an offset whose magnitude reaches totalScrollRange means
        // fully collapsed; any offset in between leaves the state and isShown unchanged. The
        // action-bar title toggles only on a change of state, while the theme is reapplied on
        // every offset.
        abl_base?.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            private var scrollState: State =
                State.IDLE
            private var isShown = true
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // Expanded: the header is showing, so the custom title is hidden and the bars get
                // the transparent theme.
                if (verticalOffset == 0) {
                    // Expanded state
                    if (scrollState != State.EXPANDED) {
                        setShow(true)
                        if ( (activity as AppCompatActivity).supportActionBar != null){
                            (activity as AppCompatActivity).supportActionBar?.setDisplayShowCustomEnabled(false)
                        }
                    }
                    scrollState = State.EXPANDED
                } else if (Math.abs(verticalOffset) >= appBarLayout.totalScrollRange) {
                    // Collapsed state
                    if (scrollState != State.COLLAPSED) {
                        // Collapsed: the header is gone, so the custom title appears and the
                        // toolbar turns white.
                        setShow(false)
                        if ( (activity as AppCompatActivity).supportActionBar != null){
                            (activity as AppCompatActivity).supportActionBar?.setDisplayShowCustomEnabled(true)
                        }
                    }
                    scrollState = State.COLLAPSED
                }
                applyHeaderTheme(isShown)
            }

            fun isShow(): Boolean {
                return isShown
            }

            fun setShow(show: Boolean) {
                isShown = show
            }
        })
    }

    private fun applyHeaderTheme(isTransparent: Boolean) {
        if (isTransparent) {
            // With a true argument the collapsing layout gets a fixed solid color and the toolbar
            // is see-through; with false the roles swap, giving a white toolbar.
            collapsingToolbar!!.setBackgroundColor(-0x702a1c)
            tb_base!!.setBackgroundColor(Color.TRANSPARENT)
        } else {
            collapsingToolbar!!.setBackgroundColor(Color.TRANSPARENT)
            tb_base!!.setBackgroundColor(Color.WHITE)
        }
    }

    private fun createHeaderView(): View {
        val topHeaderView: View = resourceLoader!!.inflateLayout(
            "finead_view_minigame_top"
        )

        val viewPager2 =
            resourceLoader!!.findViewById(topHeaderView, "vp_top_list") as ViewPager2

        // 양 옆에 peek을 보이게 하기 위한 설정
        val nameBoxHeight = GraphicsUtil.dpToPixel(context, 13.0)
        // Neighbouring pages are pulled in by a third of the thumbnail width plus the 13 dp
        // spacing, for example 756 / 3 = 252 px plus the spacing in pixels.
        val offset = mTopThumbnailWidth / 3 + nameBoxHeight
        // Keeps one page built on each side and lets them draw outside the padding, so the
        // pulled-in neighbours are visible.
        viewPager2.offscreenPageLimit = 1
        viewPager2.clipToPadding = false
        // 슬라이딩 애니메이션 효과를 위한 PageTransformer 설정
        viewPager2.setPageTransformer(ViewPager2.PageTransformer { page: View, position: Float ->
            page.translationX = -offset * position
        })

        val pageMargins = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // The same 13 dp value pads each page on both sides, leaving a gap between the
                // centre page and its peeking neighbours.
                outRect.left = nameBoxHeight
                outRect.right = nameBoxHeight
            }
        }
        viewPager2.addItemDecoration(pageMargins)
        return topHeaderView
    }

    private fun setupToolbar() {
        // AppBarLayout 그림자 제거
        tb_base!!.post { ViewCompat.setElevation(abl_base!!, 0f) }

        (activity as AppCompatActivity).setSupportActionBar(tb_base)
        // 타이틀 설정
        (activity as AppCompatActivity).supportActionBar?.apply {
            setupActionBar(this)
        }
    }

    private fun setupActionBar(actionBar: ActionBar) {
        // 액션바 커스텀 뷰
        val customActionBar = layoutInflater.inflate(
            resourceLoader!!.layout["finead_view_actionbar_title"],
            null
        )
        val layoutParams = ActionBar.LayoutParams(
            ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        )

        val textTitle =
            customActionBar.findViewById<TextView>(resourceLoader!!.id["tv_actionbar_title"])
        setTitleText(textTitle)
        // If the title string could not be read, setTitleText left the text empty and the whole
        // toolbar is hidden.
        if (TextUtils.isEmpty(textTitle.text)) {
            tb_base!!.visibility = View.GONE
        } else {
            tb_base!!.visibility = View.VISIBLE
        }

        actionBar.apply {
            setCustomView(customActionBar, layoutParams)
            setDisplayShowCustomEnabled(true)
            setDisplayShowTitleEnabled(false)

            if (homeAsUpEnabled) {
                setHomeAsUpIndicator(resourceLoader!!.getDrawable("finead_actionbar_back"))
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowHomeEnabled(true)
            }
        }
    }

    private fun setTitleText(textView: TextView) {
        // Any failure reading the string is logged and swallowed, leaving the title empty rather
        // than ending view creation.
        try {
            textView.text = resourceLoader!!.getString("finead_mini_game")
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initResources()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        contentView = inflater.inflate(R.layout.finead_fragment_minigame, container, false)
        bindViews()
        setupAppBar()
        setupToolbar()
        onUserIdReady(mFineADGameConfig.userID)
        onLoadFinished()
        return contentView
    }

    override fun onPause() {
        super.onPause()
        if (topPager != null && scrollRunnable != null) {
            // Stops the header's auto-advance while the screen is not in the foreground.
            topPager!!.removeCallbacks(scrollRunnable!!)
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts the auto-advance and rebinds the grid so a "new" badge cleared by startGame
        // disappears when the user returns from a game.
        runScroll()
        if (recyclerView.adapter != null) recyclerView.adapter!!.notifyDataSetChanged()
    }

    override fun runScroll() {
        if (topPager == null) return
        if (scrollRunnable == null) scrollRunnable = ScrollRunnable()

        // Removing before posting keeps at most one pending advance, however often runScroll is
        // called.
        topPager!!.removeCallbacks(scrollRunnable!!)
        topPager!!.postDelayed(scrollRunnable!!, scrollDelay)
    }

    inner class ScrollRunnable : Runnable {
        override fun run() {
            if (topPager != null) {
                // Moves one page forward with animation; the next step is scheduled through the
                // base class's runScroll, not this class's override.
                var current = topPager!!.currentItem
                current++
                if (current >= Int.MAX_VALUE) current = 0
                topPager!!.setCurrentItem(current, true)
                super@FineADGameFragment.runScroll()
            }
        }
    }

    /**
     * 인기 게임 Adapter
     */
    inner class TopGameAdapter(miniGames: ArrayList<FineADGame>) :
        BaseViewPager2Adapter<TopGameHolder>() {
        var miniGames: ArrayList<FineADGame>
        /**
         * Height is 67% of the width, for example a 756 px width gives 506 px.
         */
        var mTopThumbnailHeight: Int = (mTopThumbnailWidth  * 0.67f).toInt()

        init {
            this.miniGames = miniGames
        }

        override fun getItemCount(): Int {
            // The maximal count makes the pager appear endless; each position maps onto the short
            // list by remainder.
            return Int.MAX_VALUE
        }

        override fun onBindViewHolder(holder: TopGameHolder, position: Int) {
            val itemView = holder.itemView

            try {
                // With three featured games, position 715827882 gives 715827882 % 3 = 0, the first
                // game, and each later page cycles through the next.
                val itemIdx = position % miniGames.size
                val miniGameItem = miniGames[itemIdx]

                val flThumbnail = itemView.findViewById<FrameLayout>(R.id.fl_thumbnail)
                flThumbnail.layoutParams.width = mTopThumbnailWidth
                flThumbnail.layoutParams.height = mTopThumbnailHeight
                val ivThumbnail = itemView.findViewById<ImageView>(R.id.iv_thumbnail)
                ivThumbnail.layoutParams.width = mTopThumbnailWidth
                ivThumbnail.layoutParams.height = mTopThumbnailHeight
                Glide.with(itemView.context).load(miniGameItem.wideImage).centerCrop().into(ivThumbnail)
                val tvName = itemView.findViewById<TextView>(R.id.tv_name)
                tvName.text = miniGameItem.name
                flThumbnail.setOnClickListener { startGame(miniGameItem) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopGameHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.finead_view_minigame_top_item, parent, false)
            return TopGameHolder(view)
        }
    }

    /**
     * 게임 Adapter
     */
    inner class GameAdapter(miniGames: ArrayList<FineADGame>?) :
        RecyclerView.Adapter<GameHolder>() {
        var miniGames: ArrayList<FineADGame>? = null

        init {
            this.miniGames = miniGames
        }

        override fun getItemCount(): Int {
            // A null list is treated as empty instead of throwing.
            return if (miniGames == null) 0 else miniGames!!.size
        }

        override fun onBindViewHolder(holder: GameHolder, position: Int) {
            val itemView = holder.itemView
            try {
                val miniGameItem = miniGames!![position]

                val ivThumbnail = itemView.findViewById<ImageView>(R.id.iv_thumbnail)
                // The width is only known after layout, so the height is set inside a posted
                // block, making the thumbnail square before the image loads.
                ivThumbnail.post {
                    ivThumbnail.layoutParams.height = ivThumbnail.width
                    try {
                        Glide.with(itemView.context).load(miniGameItem.icon).centerCrop().into(ivThumbnail)
                    } catch (e: IllegalArgumentException) {
                        Logger.printStackTrace(e)
                    }
                }

                val tvName = itemView.findViewById<TextView>(R.id.tv_name)
                // Numbers items from one, so position 0 shows as "1. " followed by the name.
                tvName.text = (position + 1).toString() + ". " + miniGameItem.name

                itemView.setOnClickListener {
                    startGame(miniGameItem)
                }

                val tvNew = itemView.findViewById<View>(R.id.tv_new)
                val isNew =
                    miniGameItem.isNew && !FineADConfig.getInstance(itemView.context)
                        .isGameClick(
                            miniGameItem
                        )
                tvNew.visibility = if (isNew) View.VISIBLE else View.GONE
            } catch (e: Exception) {
                Logger.printStackTrace(e)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.finead_view_minigame_item, parent, false)
            return GameHolder(view)
        }

    }

    override fun startGame(item: FineADGame?) {
        val ctx = context ?: return
        item ?: return
        // The game counts as seen, so its "new" badge goes away.
        FineADConfig.getInstance(ctx).setGameClick(item)
        // Launches the game with the fragment's configuration; a missing context or a null game
        // makes this a no-op.
        FineADGameLauncherActivity.startActivity(ctx, item, mFineADGameConfig)
    }

    class TopGameHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class GameHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private fun populateLater() {
        recyclerView.post { populateGames() }
    }

    private fun populateGames() {
        // The list is never null here because onUserIdReady only ever stores a non-null copy and
        // the field starts as an empty list.
        if (games!!.isEmpty()) return
        val adapter = GameAdapter(games)
        recyclerView.adapter = adapter

        val topList = ArrayList<FineADGame>()
        // Seeded with the current time, so the featured pick differs between loads.
        val rand = Random(System.currentTimeMillis())

        var i = 0
        // 중복 방지용 ArrayList
        while (topList.size < columnCount) {
            try {
                val randomGame = games!![rand.nextInt(games!!.size)]
                if (!topList.contains(randomGame)) topList.add(randomGame)
            } catch (e: Exception) {
                Logger.printStackTrace(e)
            }
            i++
            if (i > 1000) break
        }

        if (topList.size > 0) {
            topPager?.let {
                val topAdapter = TopGameAdapter(topList)
                it.adapter = topAdapter
                // The start page is set after the adapter is attached, then auto-advance begins.
                it.post { scrollToCenter() }
                runScroll()
            }
        }
    }

    private fun scrollToCenter() {
        // 중앙에 위치시킬 기준 인덱스 계산
        val centerIndex = Int.MAX_VALUE / columnCount

        // 초기 인덱스를 columnCount로 나눈 나머지가 0이 되도록 보정
        val initialIndex = if (centerIndex % columnCount != 0) {
            centerIndex - (centerIndex % columnCount)
        } else {
            centerIndex
        }

        topPager!!.setCurrentItem(initialIndex, false)
    }

    companion object
}
