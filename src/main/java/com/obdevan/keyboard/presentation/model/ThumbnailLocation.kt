package com.obdevan.keyboard.presentation.model

/**
 * Where a theme thumbnail is shown; the thumbnail logs and lays out by it.
 */
enum class ThumbnailLocation {
    감성_컬러_테마, 검색_디자인, 검색_움짤, 검색_전체, 검색_포토, 디자인_컬러_탭, 마이_테마, 인기테마_TOP10, 최근_본_테마, 테마_상세, 포토_탭, 포토_탭_포로모션_배너
}
