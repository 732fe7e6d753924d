/*
 * Shows the word-audio books as a grid of covers under a white status bar and opens
 * WordAudioActivity for the tapped cover. The generated binding routes the grid's item click to
 * openBook, which passes the grid position as the "bookPos" extra; WordAudioActivity uses that
 * extra as an index into WordAudioData.books.
 */
package cn.dalnoro.english.word;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import cn.dalnoro.english.R;
import cn.dalnoro.english.utils.DisplayUtil;
import cn.dalnoro.english.word.adapter.WordBookCoverAdapter;

public class WordAudioListActivity extends AppCompatActivity {

    @BindView(R.id.gridView)
    GridView gridView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_audio_list);
        ButterKnife.bind(this);

        DisplayUtil.setStatusBarBackground(this, Color.parseColor("#FFFFFF"));
        DisplayUtil.setStatusBarTheme(this, true);
        gridView.setAdapter(new WordBookCoverAdapter(this));
    }

    @OnItemClick(R.id.gridView)
    void openBook(int position) {
        Intent intent = new Intent(this, WordAudioActivity.class);
        intent.putExtra("bookPos", position);
        startActivity(intent);
    }

    public void finishActivity(View view) {
        finish();
    }
}
