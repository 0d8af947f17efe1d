package com.obdevan.keyboard.keyboard.toolbar;

import android.annotation.SuppressLint;

import kotlin.annotation.Retention;
import kotlin.annotation.AnnotationRetention;

/**
 * Toolbar menu ids. Most run from 0 to 32, but two pairs are declared out of order (13 before 12,
 * 32 before 31), so use the names rather than their position. MY_MONEY and AD sit apart at 100 and
 * 999.
 */
@Retention(AnnotationRetention.SOURCE)
@SuppressLint("UniqueConstants")
public @interface KeyboardMenu {
    // -1 - None
    int NONE = -1;
    // 0 인기
    int POPULAR = 0;
    // 1 음성
    int VOICE = 1;
    // 2 손글씨
    int HAND = 2;
    // 3 한자
    int HANJA = 3;
    // 4 계산기
    int CALCULATOR = 4;
    // 5 자주쓰는 문장
    int FREQ_SENTENCE = 5;
    // 6 메모
    int MEMO = 6;
    // 7 번역
    int TRANSLATION = 7;
    // 8 테마
    int THEME = 8;
    // 9 편집
    int EDIT = 9;
    // 10 숫자
    int NUMBER = 10;
    // 11 설정
    int SETTING = 11;
    // 13 원핸드
    int ONE_HAND = 13;
    // 12 뉴스
    int NEWS = 12;
    // 14 모아보기
    int APP = 14;
    // 15 폰트
    int FONT = 15;
    // 16 인스타폰트
    int INSTAFONT = 16;
    // 17 맞춤법
    int SPELL = 17;
    // 18 이모지
    int EMOJI = 18;
    // 19 미니게임
    int MINI_GAME = 19;
    // 20 텍스트 이모지(카오모지)
    int TEXT_EMOJI = 20;
    // 21 유투브
    int YOUTUBE = 21;
    // 22 인스타그램
    int INSTARGRAM = 22;
    // 23 트위터
    int TWITTER = 23;
    // 24 페이스북
    int FACEBOOK = 24;
    // 25 네이버 웹툰
    int NAVER_WEBTOON = 25;
    // 26 카카오톡
    int KAKAO_TALK = 26;
    // 27 툴바메뉴추가(+)
    int TOOLBAR_MENU_ADD = 27;
    // 28 위챗
    int WE_CHAT = 28;
    // 29 잘로
    int ZALO = 29;
    // 30 라인
    int LINE = 30;
    // 32 페이스북 메신저
    int FACEBOOK_MESSENGER = 32;
    // 31 왓츠앱
    int WHATS_APP = 31;
    // 마이 머니
    int MY_MONEY = 100;
    // 광고
    int AD = 999;
}
