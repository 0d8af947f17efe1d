package com.lantatix.finead.view.style;

/**
 * 광고 스타일의 공통 부모. FineADRequest 가 광고 종류에 맞는 스타일을 이 타입으로 들고 다닌다.
 */
public class FineADStyle {
}
