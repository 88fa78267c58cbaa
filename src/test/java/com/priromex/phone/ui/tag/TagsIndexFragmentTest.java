package com.priromex.phone.ui.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.priromex.phone.ui.AppRunner;
import com.priromex.phone.ui.FragmentHost;
import com.priromex.phone.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.yokeyword.fragmentation.SupportFragment;

/** Adding a tag: the tag page hands the typed name back to the tags list (request 117). */
@RunWith(RobolectricTestRunner.class)
public class TagsIndexFragmentTest {

    /** Stands where the tags list is. */
    public static class Opener extends SupportFragment {
        Bundle result;

        @Override
        public View onCreateView(android.view.LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
            if (requestCode == 117 && resultCode == RESULT_OK) {
                result = data;
            }
        }
    }

    @Test
    public void addATag() {
        Opener opener = new Opener();
        FragmentHost host = FragmentHost.show(opener);
        opener.startForResult(TagsIndexFragment.newInstance(-1, null, "添加标签"), 117);
        AppRunner.idle();
        EditText value = host.findViewById(R.id.etValue);

        // an empty name is not handed back
        host.findViewById(R.id.btnEdit).performClick();
        AppRunner.idle();
        assertNull(opener.result);

        value.setText("旅行");
        host.findViewById(R.id.btnEdit).performClick();
        AppRunner.idle();
        assertEquals("旅行", opener.result.getString("TAG_NAME"));
        assertEquals(-1, opener.result.getInt("TAG_POSITION"));
        assertSame(opener, host.getTopFragment());
    }
}
