package com.rockerhieu.emojicon.emoji;

import com.rockerhieu.emojicon.R;

/**
 * The mood images a memory can be tagged with. A memory stores the index into this array as its
 * tag, so new faces may only be added at the end.
 */
public class EmogiUtililty {

    public static int[] getArray() {
        return new int[]{R.drawable.emoji_1f600, R.drawable.emoji_1f602, R.drawable.emoji_1f60d,
                R.drawable.emoji_1f60e, R.drawable.emoji_1f610, R.drawable.emoji_1f614,
                R.drawable.emoji_1f622, R.drawable.emoji_1f620, R.drawable.emoji_1f631,
                R.drawable.emoji_1f634};
    }
}
