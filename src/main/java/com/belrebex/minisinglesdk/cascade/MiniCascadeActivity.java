/*
 * Lets the user walk a CascadeVo tree one level per ViewPager page and returns the chosen path.
 * selectedList holds the title chosen at each level, and rebuildLevels derives levelLists, the
 * item list for each page, by following those titles down the tree. A selection on any level drops
 * deeper choices, rebuilds the levels, recreates every page and moves to the next one. Confirm
 * becomes usable only after a leaf has been chosen, and it returns selectedList under
 * "cascadeSelected".
 */
package com.belrebex.minisinglesdk.cascade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belrebex.minisinglesdk.AppBaseActivity;
import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.model.CascadeVo;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.minisinglesdk.utils.IntentBundleUtils;
import com.belrebex.minisinglesdk.utils.StringUtils;
import com.belrebex.minisinglesdk.widget.designtablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MiniCascadeActivity extends AppBaseActivity {

    View backgroundView;
    TabLayout tabLayout;
    TextView confirmView;
    ViewPager viewPager;
    private CascadePagerAdapter pagerAdapter;

    private List<CascadeVo> cascadeList;
    /**
     * Index i is the title chosen on level i.
     */
    private List<String> selectedList = new ArrayList();
    /**
     * Index 0 is the root list; each later entry is the non-empty subdata of the item chosen on
     * the level before.
     */
    private java.util.List<List<CascadeVo>> levelLists = new ArrayList<>();

    public static void start(Activity activity, List<CascadeVo> cascadeList, List<String> defaultHistory,  int requestCode) {
        Intent intent = new Intent(activity, MiniCascadeActivity.class);
        IntentBundleUtils.putIntentExtra(intent, "cascadeVoList", cascadeList);
        IntentBundleUtils.putIntentExtra(intent, "selected", defaultHistory);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * With root [A (children A1, A2), B (no children)], selection [A] gives [[A, B], [A1, A2]] and
     * [B] gives [[A, B]]. A title that is not found leaves subdata unchanged, so the next title is
     * looked up in the same list.
     */
    private void rebuildLevels() {
        levelLists.clear();
        List<CascadeVo> subdata = cascadeList;
        if (CollectionUtils.isCollectionNotEmpty(subdata)) {
            levelLists.add(subdata);
        }
        for (String selectTitle : selectedList) {
            final CascadeVo cascade = CascadeVo.getCascadeVo(subdata, selectTitle);
            if (cascade != null) {
                subdata = cascade.getSubdata();
                if (CollectionUtils.isCollectionNotEmpty(subdata)) {
                    levelLists.add(subdata);
                }
            }
        }
    }

    /**
     * Enabled only when isSelectionComplete returns false, that is, when every level has a choice
     * and the last chosen item has no children.
     */
    private void updateConfirmEnabled() {
        confirmView.setEnabled(!isSelectionComplete());
    }

    private boolean isSelectionComplete() {
        // A level without a choice keeps confirm disabled; this also covers an empty selection,
        // since levelLists holds at least the root.
        if (levelLists.size() > selectedList.size()) {
            return true;
        }

        // This point is reached only when selectedList has at least as many entries as levelLists,
        // so both get calls are in range.
        List<CascadeVo> cascadeVoList = levelLists.get(levelLists.size() - 1);
        CascadeVo cascade1 = CascadeVo.getCascadeVo(cascadeVoList, selectedList.get(selectedList.size() - 1));
        if (cascade1 == null) {
            // This side effect drops a last title that is not on the last level's list.
            selectedList.remove(selectedList.size() - 1);
            return true;
        }
        return CollectionUtils.isCollectionNotEmpty(cascade1.getSubdata());
    }

    private SelectListener selectListener = new SelectListener() {
        @Override
        public void onSelect(final int position, String title) {

            // Tapping the title already chosen on that level changes nothing.
            if (position < selectedList.size()
                    && StringUtils.isEqual(title, selectedList.get(position))) {
                return;
            }

            // 清除后面的
            if (position < selectedList.size()) {
                // Clearing the subList view removes those entries from selectedList itself; e.g.
                // [A, A1, X] tapped on level 1 becomes [A], then the new title is appended.
                List<String> subList = selectedList.subList(position, selectedList.size());
                subList.clear();
            }

            selectedList.add(title);

            rebuildLevels();
            // Because getItemPosition returns POSITION_NONE, every page is rebuilt from the new
            // levelLists.
            pagerAdapter.notifyDataSetChanged();
            updateConfirmEnabled();


            // Moves to the next level, clamped to the last page when the chosen item has no
            // children; e.g. with two levels, choosing on level 1 gives 2, which is clamped to 1.
            int nextPosition = position + 1;
            if (nextPosition >= levelLists.size()) {
                nextPosition = levelLists.size() - 1;
            }

            viewPager.setCurrentItem(nextPosition);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.miniapp_activity_cascade);
        // Full width and content height for the window.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        backgroundView = findViewById(R.id.bg_view);
        tabLayout = findViewById(R.id.tab_layout);
        confirmView = findViewById(R.id.confirm_tv);
        viewPager = findViewById(R.id.view_pager);

        cascadeList = (List<CascadeVo>) IntentBundleUtils.getIntentExtra(getIntent(), "cascadeVoList");
        List<String> defaultHistory = (List<String>) IntentBundleUtils.getIntentExtra(getIntent(), "selected");
        // With an empty tree the activity closes without setting a result, so the caller gets
        // RESULT_CANCELED.
        if (CollectionUtils.isCollectionEmpty(cascadeList)) {
            finish();
            return;
        }
        // A previous path, if given, preselects each level and decides how many pages are shown
        // first.
        if (CollectionUtils.isCollectionNotEmpty(defaultHistory)) {
            selectedList.addAll(defaultHistory);
        }
        rebuildLevels();

        pagerAdapter = new CascadePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);

        // Tapping the background area acts like pressing back.
        backgroundView.setOnClickListener(v -> onBackPressed());
        confirmView.setOnClickListener(v -> {
            Intent intent = new Intent();
            IntentBundleUtils.putIntentExtra(intent, "cascadeSelected", selectedList);
            setResult(RESULT_OK, intent);
            finish();
        });

        updateConfirmEnabled();
    }

    private class CascadePagerAdapter extends FragmentStatePagerAdapter {

        CascadePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return levelLists.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A level without a choice shows the generic select label as its tab title.
            if (position >= selectedList.size()) {
                return getResources().getString(R.string.miniapp_select);
            }
            return selectedList.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // A level without a choice gets a null selection, so none of its rows show the check.
            String currSelected = position >= selectedList.size() ? null : selectedList.get(position);

            return CascadeFragment.newInstance(levelLists.get(position), currSelected, position, selectListener);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE: pages are recreated whenever the data changes
            return -2;
        }
    }

    /**
     * level is the page index and content is the chosen title.
     */
    public interface SelectListener {
        void onSelect(int level, String content);
    }
}
