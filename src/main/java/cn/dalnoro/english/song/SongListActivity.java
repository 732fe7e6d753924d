/*
 * Shows song categories as a horizontal tab bar and as a drop-down grid in a popup, with one song
 * list fragment per category swapped into a frame below. onCreate builds both views and the popup
 * before it requests the categories. When they arrive, the description list, the category list and
 * the fragment list are rebuilt in the same order, so index i in each refers to the same category,
 * and the first fragment is shown. A pick in either view updates the selection in both and swaps
 * in that index's fragment. A fragment calls back after a favor toggle, and a collection tab is
 * then put in front of all three lists.
 */
package cn.dalnoro.english.song;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dalnoro.english.R;
import cn.dalnoro.english.data.song.RequestSongInfo;
import cn.dalnoro.english.data.song.SongCategory;
import cn.dalnoro.english.data.song.SongCategoryResponse;
import cn.dalnoro.english.okhttp.AuthFailListener;
import cn.dalnoro.english.okhttp.OkHttpObjectCallback;
import cn.dalnoro.english.song.adapter.CategoryGridAdapter;
import cn.dalnoro.english.song.adapter.CategoryHorizonAdapter;
import cn.dalnoro.english.utils.DisplayUtil;
import cn.dalnoro.english.utils.OnAuthFail;
import cn.dalnoro.english.utils.ToastUtils;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.List;

/**
 * onAuthFail hands an authentication failure to OnAuthFail with this activity.
 */
public class SongListActivity extends FragmentActivity implements AuthFailListener {

    private static final String TAG = "SongListActivity";
    /**
     * Key of the collection category that favItemClicked puts in front; its fragment also requests
     * songs with this key.
     */
    private static final String CATEGORY_COLLECTION = "COLLECTION";

    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.moreView)
    ImageView moreView;
    @BindView(R.id.categoryHorizonView)
    RecyclerView categoryHorizonView;
    @BindView(R.id.allCategoryTipView)
    TextView allCategoryTipView;
    @BindView(R.id.songListLayout)
    FrameLayout songListLayout;
    @BindView(R.id.maskView)
    View maskView;

    CategoryHorizonAdapter categoryHorizonAdapter;
    private LinearLayoutManager categoryHorizonLayout;
    /**
     * Category descriptions, given to both adapters in the init methods; the order matches
     * songCategories and songListFragments.
     */
    List<String> allCategoryDesc = new ArrayList<>();
    List<SongCategory> songCategories = new ArrayList<>();

    PopupWindow songCategoryDialog;
    RecyclerView categoryGrid;

    CategoryGridAdapter categoryGridAdapter;
    private FlexboxLayoutManager categoryGridLayout;

    /**
     * One fragment per category, at the same index as its entry in songCategories; instances are
     * kept and reused across swaps.
     */
    List<SongListFragment> songListFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The song lists are made again once the categories come, so the system's copies of them
        // (which lose their activity and category) are not restored.
        super.onCreate(null);
        setContentView(R.layout.activity_song_list);

        // Binding must come before the init methods, which use the bound views such as
        // categoryHorizonView, moreView and backButton.
        ButterKnife.bind(this);

        DisplayUtil.setStatusBarBackground(this, Color.parseColor("#FFFFFF"));
        DisplayUtil.setStatusBarTheme(this, true);

        initCategoryHorizonView();
        initCategoryDialog();
        // Requested last, since its success callback notifies both adapters, which the two init
        // calls create.
        getSongCategories();
    }

    private void getSongCategories() {
        RequestSongInfo.getSongCategories(new OkHttpObjectCallback<SongCategoryResponse>(this) {
            @Override
            public void onFail(int errno, String error) {
                ToastUtils.showToastOnUiThread(SongListActivity.this, error);
            }

            @Override
            public void onSuccess(SongCategoryResponse data) {
                // An empty or missing list leaves the current categories and fragments as they are
                // and shows no message.
                if (data.list != null && data.list.size() > 0) {
                    // The lists that the adapters show are rebuilt on the UI thread, with the
                    // adapter notification and the fragment swap below.
                    runOnUiThread(() -> {
                        songCategories.clear();
                        songCategories.addAll(data.list);
                        // Old fragments are dropped, so a reload creates new instances that load
                        // their songs again.
                        songListFragments.clear();
                        allCategoryDesc.clear();
                        for (SongCategory songCategory: data.list) {
                            allCategoryDesc.add(songCategory.value);
                            // construct corresponding song list fragment
                            SongListFragment songListFragment = new SongListFragment();
                            // The fragment keeps this activity to build its adapter, post to the
                            // UI thread and report favor toggles.
                            songListFragment.setBaseActivity(SongListActivity.this);
                            songListFragment.setCategoryKey(songCategory.key);
                            songListFragments.add(songListFragment);
                        }

                        // Both views show allCategoryDesc, so both are told it changed.
                        categoryHorizonAdapter.notifyDataSetChanged();
                        categoryGridAdapter.notifyDataSetChanged();
                        // replace song list, default replace with the first
                        replaceSongList(0);
                    });
                }
            }

            @Override
            public void onNull(String msg) {
                ToastUtils.showToastOnUiThread(SongListActivity.this, msg);
            }
        });
    }

    private void initCategoryHorizonView() {
        categoryHorizonAdapter = new CategoryHorizonAdapter(this);
        categoryHorizonAdapter.setData(allCategoryDesc);
        categoryHorizonAdapter.setOnItemClickListener((v, pos) -> {
            // Tapping the tab that is already selected does nothing, so its fragment is not
            // replaced with itself.
            if (categoryHorizonAdapter.getSelectedPos() == pos) {
                return;
            }
            categoryHorizonAdapter.setSelectedPos(pos);
            categoryHorizonAdapter.notifyDataSetChanged();

            // The grid selection is kept in step, so the popup highlights the same category when
            // it is opened.
            categoryGridAdapter.setSelectedPos(pos);
            categoryGridAdapter.notifyDataSetChanged();
            replaceSongList(pos);
        });
        categoryHorizonView.setAdapter(categoryHorizonAdapter);
        categoryHorizonLayout = new LinearLayoutManager(this);
        categoryHorizonView.setLayoutManager(categoryHorizonLayout);
        // Orientation is set after the manager is attached; the tabs lay out in one scrolling row.
        categoryHorizonLayout.setOrientation(RecyclerView.HORIZONTAL);
    }

    private void initCategoryDialog() {
        // Inflated with no parent because the popup becomes its container; the grid and its
        // adapter are set up before the popup is built.
        View popupWindowView = getLayoutInflater().inflate(R.layout.dialog_song_category, null);
        categoryGrid = popupWindowView.findViewById(R.id.categoryGrid);
        initCategoryGridView();
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The last argument makes the popup focusable, so it receives key events. Width fills the
        // screen and height follows the grid content.
        songCategoryDialog = new PopupWindow(popupWindowView, width, height, true);
        // set animation
        songCategoryDialog.setAnimationStyle(R.style.PopWindowVerticalAnimTheme);
        // block touches in the top bar, except on the back button and the more button
        songCategoryDialog.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int location[] = new int[2];
                moreView.getLocationOnScreen(location);
                // Returning true consumes the touch so the popup does not handle it, and returning
                // false lets the popup handle it as usual. The top bar is every point above the
                // bottom edge of moreView; with moreView at screen y 60 and 100 pixels high, any
                // touch with raw y below 160 is checked further.
                if (event.getRawY() < location[1] + moreView.getHeight()) {
                    Log.w(TAG, "to check point");
                    int backLocation[] = new int[2];
                    backButton.getLocationOnScreen(backLocation);
                    // The back area is any x less than backButton's width, measured from the
                    // screen's left edge, with y above the button's bottom.
                    if ((event.getRawX() < backButton.getWidth()) && (event.getRawY() < backLocation[1] + backButton.getHeight())) {
                        Log.w(TAG, "on back button area");
                        return false;
                    }
                    // The more area is every point right of moreView's left edge and below its
                    // top, within the bar.
                    if ((event.getRawX() > location[0]) && (event.getRawY() > location[1])) {
                        Log.w(TAG, "on more button area");
                        return false;
                    }
                    // should intercept this touch event
                    Log.w(TAG, "should intercept event");
                    // Any other point in the bar is consumed here, so the popup does not act on
                    // it.
                    return true;
                }
                // handle this touch event normally
                return false;
            }
        });

        // Every dismissal passes through here, whether from a grid pick, the toggle, dismissDialog
        // or finishActivity, so the tip and mask shown by toggleCategoryDialog are hidden again
        // each time.
        songCategoryDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // set tip view status to be GONE when dialog dismiss
                allCategoryTipView.setVisibility(View.GONE);
                maskView.setVisibility(View.GONE);
            }
        });
    }

    private void initCategoryGridView() {
        categoryGridAdapter = new CategoryGridAdapter(this);
        categoryGridAdapter.setData(allCategoryDesc);
        // Unlike the tab bar, a grid pick of the current category still replaces the fragment,
        // with the same instance.
        categoryGridAdapter.setOnItemClickListener((v, pos) -> {
            Log.w(TAG, "on item selected: " + pos);
            categoryGridAdapter.setSelectedPos(pos);
            categoryGridAdapter.notifyDataSetChanged();
            // The popup closes before the tab bar updates, and the dismiss listener hides the tip
            // and mask.
            songCategoryDialog.dismiss();

            categoryHorizonAdapter.setSelectedPos(pos);
            categoryHorizonAdapter.notifyDataSetChanged();
            // scroll to this pos
            categoryHorizonLayout.scrollToPosition(pos);

            replaceSongList(pos);
        });
        categoryGrid.setAdapter(categoryGridAdapter);
        categoryGridLayout = new FlexboxLayoutManager(this);
        categoryGridLayout.setFlexDirection(FlexDirection.ROW);
        categoryGridLayout.setJustifyContent(JustifyContent.FLEX_START);
        categoryGrid.setLayoutManager(categoryGridLayout);
    }

    /**
     * pos must be a valid index into songListFragments. Before the categories load the list is
     * empty, and any call throws. Fragment instances are reused, so a fragment shown again keeps
     * its loaded songs. The categories may arrive after the screen has been left, once its state
     * is saved; the swap is still made then, and a recreated screen requests them again.
     */
    final void replaceSongList(int pos) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.songListLayout, songListFragments.get(pos));
        transaction.commitAllowingStateLoss();
    }

    public void finishActivity(View view) {
        // The popup is closed before finishing, so its window is not left on an activity that is
        // going away.
        if (songCategoryDialog.isShowing()) {
            songCategoryDialog.dismiss();
        }
        finish();
    }

    public void toggleCategoryDialog(View view) {
        if (songCategoryDialog.isShowing()) {
            songCategoryDialog.dismiss();
        } else {
            // Shown below the pressed view; the dismiss listener hides the tip and mask again.
            songCategoryDialog.showAsDropDown(view);
            allCategoryTipView.setVisibility(View.VISIBLE);
            maskView.setVisibility(View.VISIBLE);
        }
    }

    public void dismissDialog(View view) {
        if (songCategoryDialog.isShowing()) {
            songCategoryDialog.dismiss();
        }
    }

    /**
     * Called after each successful favor toggle, whether a song was added or removed.
     * songCategories is not empty here, because fragments exist only after a non-empty category
     * list has arrived. If the first key is already the collection, nothing changes; otherwise a
     * collection entry goes in at index 0 of all three parallel lists.
     */
    public void favItemClicked() {
        // first check if collection category already exist in the first tab
        if (songCategories.get(0).key.equals(CATEGORY_COLLECTION)) {
            // do nothing now
            return;
        }
        // need to add a collection tab
        Log.w(TAG, "favItemClicked, need to add collection tab");
        SongCategory collectionSongCategory = new SongCategory();
        collectionSongCategory.key = CATEGORY_COLLECTION;
        collectionSongCategory.value = "我的收藏";
        songCategories.add(0, collectionSongCategory);
        allCategoryDesc.add(0, "我的收藏");
        // move the selected position by one
        categoryHorizonAdapter.setSelectedPos(categoryHorizonAdapter.getSelectedPos() + 1);
        // Both selections move up by one so the same category stays selected: a selection at 2
        // becomes 3 after the insert. The shown fragment is not swapped, and the new one loads
        // only when its tab is picked.
        categoryGridAdapter.setSelectedPos(categoryGridAdapter.getSelectedPos() + 1);
        // add a new collection song list fragment
        SongListFragment songListFragment = new SongListFragment();
        songListFragment.setBaseActivity(SongListActivity.this);
        songListFragment.setCategoryKey(CATEGORY_COLLECTION);
        // Inserted at 0 like the other lists, so index i still names the same category in all
        // three.
        songListFragments.add(0, songListFragment);
        categoryHorizonAdapter.notifyDataSetChanged();
        categoryGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAuthFail() {
        OnAuthFail.onAuthFail(this);
    }
}
