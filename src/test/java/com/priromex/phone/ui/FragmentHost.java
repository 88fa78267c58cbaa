package com.priromex.phone.ui;

import android.os.Bundle;
import android.widget.FrameLayout;

import org.robolectric.Robolectric;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * An activity of the fragment stack holding one root fragment in flContainer, for tests of
 * fragments whose own activity does not compile yet.
 */
public class FragmentHost extends SupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.MyBlueTheme);
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.flContainer);
        setContentView(container);
    }

    /** A host, resumed, with the fragment loaded as its root and shown. */
    public static FragmentHost show(ISupportFragment fragment) {
        FragmentHost host = Robolectric.buildActivity(FragmentHost.class).setup().get();
        host.loadRootFragment(R.id.flContainer, fragment);
        AppRunner.idle();
        return host;
    }
}
