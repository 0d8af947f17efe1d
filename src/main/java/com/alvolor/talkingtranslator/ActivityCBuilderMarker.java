package com.alvolor.talkingtranslator;

/**
 * {@link AppComponent.ActivityCBuilder} 생성자 호출을 구분하기 위해 사용
 */
public abstract class ActivityCBuilderMarker {
}
