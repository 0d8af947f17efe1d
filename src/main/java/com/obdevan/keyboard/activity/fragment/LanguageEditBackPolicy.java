package com.obdevan.keyboard.activity.fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 변경 감지 / 삭제 아이템 산출 / 저장 결정 정책.
 * Android 의존성이 없는 순수 정책 클래스.
 */
public final class LanguageEditBackPolicy {

    public interface Saver {
        void save();
    }

    /** old 와 current 를 순서까지 비교해 추가/삭제/재정렬 변경 여부를 산출한다.
     *  대소문자는 구분하지 않는다. 둘 중 하나라도 null 이면 false. */
    public static boolean isModified(List<String> oldList, List<String> currentList) {
        if (oldList == null || currentList == null) return false;
        if (oldList.size() != currentList.size()) return true;
        for (int i = 0, n = oldList.size(); i < n; i++) {
            String a = oldList.get(i);
            String b = currentList.get(i);
            // Null equals only null. A non-null entry is compared ignoring case, so "EN" and "en"
            // count as unchanged.
            boolean same = (a == null) ? (b == null) : a.equalsIgnoreCase(b);
            if (!same) return true;
        }
        return false;
    }

    /** old 에는 있었지만 current 에는 없는 아이템을 old 순서대로 반환한다(삭제 대상). */
    public static <T> List<T> deletedItems(List<T> oldList, List<T> currentList) {
        List<T> result = new ArrayList<T>();
        if (oldList == null || currentList == null) return result;
        for (T item : oldList) {
            // contains uses equals, so matching here is case-sensitive, unlike isModified.
            // Duplicates in old are each listed again.
            if (!currentList.contains(item)) result.add(item);
        }
        return result;
    }

    /** modified == true 면 saver.save() 를 호출하고 true, 아니면 false. */
    public static boolean saveOnBackIfModified(boolean modified, Saver saver) {
        // Saver may be null when nothing was modified.
        if (!modified) return false;
        saver.save();
        return true;
    }
}
