/*
 * The chat screen's emoji keyboard splits the fixed EMOJI list into pages of PAGE_SIZE and shows
 * each page as an EmojiconGridFragment inside a ViewPager. A row of small coloured views acts as
 * the page indicator, and onPageSelected recolours it whenever the pager changes page. The delete
 * key is passed to the host activity only if the activity implements the backspace listener. The
 * emoji clicks go from the grid pages straight to the activity, not through this fragment.
 */
package com.telvivio.aoeququ.activity.view.emoji;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.view.emoji.util.Emojicon;

/**
 * The emoji keyboard of the chat screen: pages of EmojiconGridFragment with a page indicator and
 * a delete key. The activity implements OnEmojiconBackspaceClickedListener for the delete key
 * (and EmojiconGridFragment.OnEmojiconClickedListener for the emoji).
 */
public class EmojiconsViewPagerFragment extends Fragment implements ViewPager.OnPageChangeListener {

    /** The emoji offered: faces, then gestures and people, then nature, food and objects. */
    private static final int[] EMOJI = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A, 0x1F60B,
            0x1F60C, 0x1F60D, 0x1F60E, 0x1F60F, 0x1F610, 0x1F612, 0x1F613, 0x1F614, 0x1F616, 0x1F618,
            0x1F61A, 0x1F61C, 0x1F61D, 0x1F61E, 0x1F620, 0x1F621, 0x1F622, 0x1F623, 0x1F624, 0x1F625,
            0x1F628, 0x1F629, 0x1F62A, 0x1F62B, 0x1F62D, 0x1F630, 0x1F631, 0x1F632, 0x1F633, 0x1F635,
            0x1F637, 0x1F44D, 0x1F44E, 0x1F44C, 0x1F44A, 0x270C, 0x1F44B, 0x1F44F, 0x1F64F, 0x1F4AA,
            0x1F466, 0x1F467, 0x1F468, 0x1F469, 0x1F474, 0x1F475, 0x1F476, 0x1F47B, 0x1F47C, 0x1F480,
            0x2764, 0x1F494, 0x1F48B, 0x1F339, 0x1F33B, 0x1F337, 0x1F340, 0x1F31F, 0x2600, 0x2601,
            0x26A1, 0x2744, 0x1F308, 0x1F319, 0x1F436, 0x1F431, 0x1F437, 0x1F43C, 0x1F414, 0x1F41F,
            0x1F34E, 0x1F349, 0x1F353, 0x1F35A, 0x1F35C, 0x1F370, 0x1F382, 0x1F37A, 0x2615, 0x1F381,
            0x1F388, 0x1F389, 0x1F3B5, 0x1F3C0, 0x26BD, 0x1F4F1, 0x1F4B0, 0x1F697, 0x2708, 0x1F3E0};

    /** Emoji on one page: three rows of seven. */
    private static final int PAGE_SIZE = 21;

    private LinearLayout indexView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.emojicons, container, false);
        // Ceiling division: the 100 entries of EMOJI with 21 per page give (100 + 20) / 21 = 5
        // pages.
        final int pages = (EMOJI.length + PAGE_SIZE - 1) / PAGE_SIZE;
        ViewPager pager = (ViewPager) view.findViewById(R.id.emojis_pager);
        // The child fragment manager owns the pages. A state adapter may destroy pages that are
        // off screen and build them again through getItem.
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each call builds new Emojicon objects for its slice. For position 4, start is 84
                // and end is min(100, 105) = 100, so the last page holds 16 emoji.
                int start = position * PAGE_SIZE;
                int end = Math.min(EMOJI.length, start + PAGE_SIZE);
                Emojicon[] page = new Emojicon[end - start];
                for (int i = start; i < end; i++) {
                    page[i - start] = Emojicon.fromCodePoint(EMOJI[i]);
                }
                return EmojiconGridFragment.newInstance(page);
            }

            @Override
            public int getCount() {
                return pages;
            }
        });
        pager.setOnPageChangeListener(this);

        indexView = (LinearLayout) view.findViewById(R.id.emoji_index_view);
        // A dot is 6 dp turned into pixels. At density 2.0 that is 12 px, with 6 px of margin on
        // each side.
        int dot = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pages; i++) {
            View indicator = new View(getActivity());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dot, dot);
            lp.leftMargin = dot / 2;
            lp.rightMargin = dot / 2;
            indexView.addView(indicator, lp);
        }
        // This runs after all the dots exist, so the first page's dot starts out marked before any
        // page change is reported.
        onPageSelected(0);

        view.findViewById(R.id.emojis_backspace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                // If the host has no backspace listener, the key does nothing.
                if (activity instanceof EmojiconsFragment.OnEmojiconBackspaceClickedListener) {
                    ((EmojiconsFragment.OnEmojiconBackspaceClickedListener) activity).onEmojiconBackspaceClicked(v);
                }
            }
        });
        return view;
    }

    @Override
    public void onPageSelected(int position) {
        // Dot i is marked only when it equals the selected position. This relies on indexView
        // having one child per page, in page order.
        for (int i = 0; i < indexView.getChildCount(); i++) {
            indexView.getChildAt(i).setBackgroundColor(getResources().getColor(
                    i == position ? R.color.emoji_index_selected : R.color.emoji_index_normal));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
