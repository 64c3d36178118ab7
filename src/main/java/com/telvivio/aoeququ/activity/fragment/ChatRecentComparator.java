/*
 * Orders mixed list items by descending priority. A ChatSession counts by its mention count, an
 * ImageInfo by its size field, and anything else as 0. Because compare returns two minus one,
 * bigger values sort first. For example, a session with 3 mentions against an ImageInfo of size 5
 * gives 5 - 3 = 2, so the ImageInfo comes first.
 */
package com.telvivio.aoeququ.activity.fragment;

import com.telvivio.aoeququ.aidl.ChatSession;
import com.telvivio.aoeququ.entity.ImageInfo;

import java.util.Comparator;

final class ChatRecentComparator implements Comparator {
     final ChatFragment fragment;

    ChatRecentComparator(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int compare(Object one, Object two) {
        int onePriority;
        if (one instanceof ChatSession) {
            onePriority = ((ChatSession) one).getMentionCount();
        } else if (one instanceof ImageInfo) {
            onePriority = ((ImageInfo) one).size;
        } else {
            onePriority = 0;
        }

        int twoPriority;
        if (two instanceof ChatSession) {
            twoPriority = ((ChatSession) two).getMentionCount();
        } else if (two instanceof ImageInfo) {
            twoPriority = ((ImageInfo) two).size;
        } else {
            twoPriority = 0;
        }

        return twoPriority - onePriority;

    }
}
