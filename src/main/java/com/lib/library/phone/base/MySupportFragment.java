package com.lib.library.phone.base;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of the app's fragments: a support fragment of the fragment stack.
 */
public class MySupportFragment extends SupportFragment {
}
