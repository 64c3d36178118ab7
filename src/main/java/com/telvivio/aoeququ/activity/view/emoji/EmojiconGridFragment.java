/*
 * One page of the emoji keyboard. The emoji array travels in the fragment's arguments Bundle and
 * is read back when the view is created, so a page rebuilt by a pager after a restore still shows
 * the same emoji. A tap looks up the tapped item through the grid's adapter and passes it to the
 * host activity, which onAttach requires to be an OnEmojiconClickedListener. The listener is held
 * only between onAttach and onDetach, and taps outside that window are dropped.
 */
package com.telvivio.aoeququ.activity.view.emoji;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.view.emoji.util.Emojicon;

/**
 * One page of the emoji keyboard: a grid of emoji. A tap reports the emoji to the activity, which
 * implements OnEmojiconClickedListener.
 */
public class EmojiconGridFragment extends Fragment implements AdapterView.OnItemClickListener {

    private static final String ARG_EMOJICONS = "emojicons";

    private OnEmojiconClickedListener onEmojiconClickedListener;
    private Emojicon[] emojicons;

    /**
     * Pages must be made here rather than with the constructor: the arguments Bundle keeps the
     * array as Serializable, because Emojicon implements Serializable, and the framework restores
     * arguments when it recreates the fragment.
     */
    static EmojiconGridFragment newInstance(Emojicon[] emojicons) {
        EmojiconGridFragment fragment = new EmojiconGridFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_EMOJICONS, emojicons);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Failing here, at attach time, makes a wrong host show up as soon as the page is added
        // rather than at the first tap.
        if (activity instanceof OnEmojiconClickedListener) {
            onEmojiconClickedListener = (OnEmojiconClickedListener) activity;
        } else {
            throw new IllegalArgumentException(activity + " must implement interface "
                    + OnEmojiconClickedListener.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        // Clearing the reference stops a detached page from holding the activity and makes
        // onItemClick do nothing.
        onEmojiconClickedListener = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.emojicon_grid, container, false);
        Object data = getArguments() == null ? null : getArguments().getSerializable(ARG_EMOJICONS);
        // A missing Bundle or a value of another type gives an empty array, so the grid shows
        // nothing instead of throwing.
        emojicons = data instanceof Emojicon[] ? (Emojicon[]) data : new Emojicon[0];
        GridView gridView = (GridView) view.findViewById(R.id.Emoji_GridView);
        gridView.setAdapter(new EmojiAdapter(inflater, emojicons));
        gridView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition returns the adapter's Emojicon at that index, the same object getView
        // showed.
        if (onEmojiconClickedListener != null) {
            onEmojiconClickedListener.onEmojiconClicked((Emojicon) parent.getItemAtPosition(position));
        }
    }

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    private static final class EmojiAdapter extends ArrayAdapter<Emojicon> {
        private final LayoutInflater inflater;

        EmojiAdapter(LayoutInflater inflater, Emojicon[] emojicons) {
            super(inflater.getContext(), R.layout.emojicon_item, emojicons);
            this.inflater = inflater;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A recycled cell is reused as it is, and only its text is replaced by the emoji at
            // this position.
            if (view == null) {
                view = inflater.inflate(R.layout.emojicon_item, parent, false);
            }
            ((TextView) view.findViewById(R.id.emojicon_icon)).setText(getItem(position).getEmoji());
            return view;
        }
    }
}
