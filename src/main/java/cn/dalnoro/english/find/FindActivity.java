/*
 * A container activity that puts a ForumHotFragment into its layout's fragmentContainer.
 */
package cn.dalnoro.english.find;

import android.os.Bundle;

import cn.dalnoro.english.BaseActivity;
import cn.dalnoro.english.R;

/**
 * Discover tab: hosts the hot forum posts.
 */
public class FindActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find);

        // On recreation the fragment manager restores the fragment it already had, so adding again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentContainer, new ForumHotFragment())
                    .commit();
        }
    }
}
