// Stand-in for MaterialSearchView (br.com.mauker, not served): a search bar with history suggestions and a voice button.
package br.com.mauker.materialsearchview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps suggestions only in this view's in-memory list, unlike the library, which stores search
 * history and suggestions in a database.
 */
public class MaterialSearchView extends FrameLayout {

    /** Request code of the voice search; the result comes back to the activity's onActivityResult. */
    public static final int REQUEST_VOICE = 42;

    private final EditText mSearchText;
    private final ListView mSuggestionsList;
    private final List<String> mSuggestions = new ArrayList<>();
    private final ArrayAdapter<String> mAdapter;
    private boolean mOpen;
    private OnQueryTextListener mOnQueryTextListener;
    private SearchViewListener mSearchViewListener;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        ImageButton back = new ImageButton(context);
        back.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        back.setOnClickListener(v -> closeSearch());
        mSearchText = new EditText(context);
        mSearchText.setSingleLine(true);
        mSearchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchText.setHint(android.R.string.search_go);
        ImageButton voice = new ImageButton(context);
        voice.setImageResource(android.R.drawable.ic_btn_speak_now);
        voice.setOnClickListener(v -> startVoice());
        bar.addView(back);
        bar.addView(mSearchText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(voice);
        mSuggestionsList = new ListView(context);
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, mSuggestions);
        mSuggestionsList.setAdapter(mAdapter);
        column.addView(bar);
        column.addView(mSuggestionsList);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSearchText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                submit();
                return true;
            }
            return false;
        });
        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mOnQueryTextListener != null) {
                    mOnQueryTextListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        setVisibility(GONE);
    }

    public boolean isOpen() {
        return mOpen;
    }

    public void openSearch() {
        if (mOpen) {
            return;
        }
        mOpen = true;
        setVisibility(VISIBLE);
        mSearchText.requestFocus();
        if (mSearchViewListener != null) {
            mSearchViewListener.onSearchViewOpened();
        }
    }

    public void closeSearch() {
        if (!mOpen) {
            return;
        }
        mOpen = false;
        mSearchText.setText(null);
        setVisibility(GONE);
        if (mSearchViewListener != null) {
            mSearchViewListener.onSearchViewClosed();
        }
    }

    /** Called from the host's onResume: a search left open stays usable. */
    public void activityResumed() {
        if (mOpen) {
            setVisibility(VISIBLE);
        }
    }

    public void addSuggestions(List<String> suggestions) {
        for (String s : suggestions) {
            if (!mSuggestions.contains(s)) {
                mSuggestions.add(s);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public void clearSuggestions() {
        mSuggestions.clear();
        mAdapter.notifyDataSetChanged();
    }

    public String getSuggestionAtPosition(int position) {
        return mSuggestions.get(position);
    }

    /** Puts the query into the field; with submit true it is also submitted. */
    public void setQuery(String query, boolean submit) {
        mSearchText.setText(query);
        if (query != null) {
            mSearchText.setSelection(query.length());
        }
        if (submit) {
            submit();
        }
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        mOnQueryTextListener = listener;
    }

    public void setSearchViewListener(SearchViewListener listener) {
        mSearchViewListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mSuggestionsList.setOnItemClickListener(listener);
    }

    private void submit() {
        String query = mSearchText.getText().toString();
        if (query.trim().isEmpty()) {
            return;
        }
        if (mOnQueryTextListener == null || !mOnQueryTextListener.onQueryTextSubmit(query)) {
            closeSearch();
        }
    }

    private void startVoice() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
            try {
                ((Activity) context).startActivityForResult(intent, REQUEST_VOICE);
            } catch (android.content.ActivityNotFoundException ignored) {
                // no speech recogniser on this device
            }
        }
    }

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewOpened();

        void onSearchViewClosed();
    }
}
