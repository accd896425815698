/*
 * Renders a to-do element as a tabbed pager in which each tab is a SortTodoListFragment holding a
 * task list. applyContentState styles the header from the config, sizes the pager and starts one
 * of two asynchronous chains. In "TYPE" mode it fetches dictionary fields, then pending tasks, and
 * makes one tab per field by filtering the tasks on business type. In any other mode it fetches
 * pending (type 1) and then processed (type 3) tasks and makes two tabs. Both chains share the
 * list fields, clear them before refilling, and build the pager adapter only when their last
 * request completes.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.belrebex.minisinglesdk.utils.ObjectUtils;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.rx.ObservableHelper;
import com.belrebex.base.rx.TaskCallback;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.component.widget.viewpager.FixedViewPage;
import com.belrebex.protocol.sysdictionary.BaasDictionaryFieldDTO;
import com.belrebex.protocol.todotaskstruct.AceTodoTaskDto;
import com.belrebex.qoffice.biz.backlog.api.TodoApi;
import com.belrebex.qoffice.biz.homepage.fragment.SortTodoListFragment;

import app.core.common.util.AppGlobals;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class SortTodoViewNewHolder extends BaseViewHolder {
    @BindView(R.id.sort_todo_top_icon)
    SimpleDraweeView sdvTitleIcon;

    @BindView(R.id.tv_todo_title)
    TextView tvTodoTitle;

    @BindView(R.id.tv_todo_more)
    TextView tvTodoMore;

    @BindView(R.id.wrapper_widget_indicate)
    TabLayout tabLayout;

    @BindView(R.id.wrapper_widget_viewpager)
    FixedViewPage viewPager;

    private BaseFragment host;
    /**
     * fragments and tabTitles run in parallel: index i of each describes tab i, and both pager
     * adapters read them by position.
     */
    private List<SortTodoListFragment> fragments;
    private List<BaasDictionaryFieldDTO> dictionaryFields;
    private List<String> tabTitles;

    private List<AceTodoTaskDto> todoTasks;
    private List<AceTodoTaskDto> doneTasks;

    public SortTodoViewNewHolder(BaseFragment host, View view) {
        super(view);
        this.host = host;
        fragments = new ArrayList<>();
        dictionaryFields = new ArrayList<>();
        tabTitles = new ArrayList<>();

        todoTasks = new ArrayList<>();
        doneTasks = new ArrayList<>();
        ButterKnife.bind(this, view);
    }

    // loads type 1 (pending) first, then type 3 (processed), then builds the tabs
    private void loadTasksByType(int make) {
        // Each step appends in onSuccess and moves on in onComplete, so the next request starts
        // only after this one finishes. applyContentState clears both task lists before the first
        // step, otherwise the results would accumulate.
        ObservableHelper.subscribe(new CompositeDisposable(),
                TodoApi.getInstance().getTodoTasks(make),
                new TaskCallback<List<AceTodoTaskDto>>() {
                    @Override
                    public void onSuccess(List<AceTodoTaskDto> result) {
                        if (result != null) {
                            if (make == 1) {
                                todoTasks.addAll(result);
                            } else if (make == 3) {
                                doneTasks.addAll(result);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (make == 1) {
                            loadTasksByType(3);
                        } else if (make == 3) {
                            setupTabsFromTasks();
                        }
                    }
                });
    }

    private void loadTodoTasks() {
        todoTasks.clear();

        ObservableHelper.subscribe(new CompositeDisposable(),
                TodoApi.getInstance().getTodoTasks(1),
                new TaskCallback<List<AceTodoTaskDto>>() {
                    @Override
                    public void onSuccess(List<AceTodoTaskDto> result) {
                        if (result != null) {
                            todoTasks.addAll(result);
                        }
                    }

                    @Override
                    public void onComplete() {
                        setupTabsFromDictionaries();
                    }
                });
    }

    /**
     * Returns a new list of the pending tasks with a matching business type, or an empty one; e.g.
     * tasks of types 2, 5, 2 with businessType 2 give two tasks.
     */
    private List<AceTodoTaskDto> filterTasksByType(int businessType) {
        List<AceTodoTaskDto> filterTasks = new ArrayList<>();

        if (CollectionUtils.isEmpty(todoTasks)) {
            return filterTasks;
        }

        for (AceTodoTaskDto todoTask : todoTasks) {
            if (todoTask.getBusinessType() == businessType) {
                filterTasks.add(todoTask);
            }
        }

        return filterTasks;
    }

    /**
     * Starts the dictionary chain. The tab lists are cleared here, because
     * setupTabsFromDictionaries only appends. The task request is started only from onSuccess, so
     * without a successful dictionary response no tabs are built.
     */
    private void loadDictionaries() {
        fragments.clear();
        dictionaryFields.clear();
        tabTitles.clear();

        ObservableHelper.subscribe(new CompositeDisposable(),
                TodoApi.getInstance().getDictionaryFields(),
                new TaskCallback<List<BaasDictionaryFieldDTO>>() {
                    @Override
                    public void onSuccess(List<BaasDictionaryFieldDTO> result) {
                        if (result != null) {
                            dictionaryFields.addAll(result);
                        }
                        loadTodoTasks();
                    }
                });
    }

    /**
     * Builds the two fixed tabs, each title ending in its list's size; e.g. 4 pending and 9
     * processed give titles ending " 4" and " 9". Both fragments get showItemNum as their limit,
     * or 0 without a config.
     */
    private void setupTabsFromTasks() {
        if (tabTitles == null) {
            tabTitles = new ArrayList<>();
        } else {
            tabTitles.clear();
        }
        fragments.clear();

        tabTitles.add("待我办理 " + todoTasks.size());
        tabTitles.add("我已处理 " + doneTasks.size());

        int limit = 0;
        if (element.getConfigVo() != null) {
            limit = element.getConfigVo().getShowItemNum();
        }
        SortTodoListFragment fragment1 = SortTodoListFragment.newInstance(todoTasks, limit);
        SortTodoListFragment fragment2 = SortTodoListFragment.newInstance(doneTasks, limit);
        fragments.add(fragment1);
        fragments.add(fragment2);

        // The adapter reads fragments and tabTitles live, so both are filled before
        // setupWithViewPager creates the tabs from the page titles.
        viewPager.setAdapter(new FragmentPagerAdapter(host.getChildFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }

            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }
        });

        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Builds one tab per dictionary field, in field order, titled with the name and the match
     * count, e.g. "X 3". Each dicCoding is parsed as an integer business type, so a non-numeric
     * coding throws NumberFormatException. With no fields, it returns before touching the pager.
     */
    private void setupTabsFromDictionaries() {
        if (CollectionUtils.isEmpty(dictionaryFields)) {
            return;
        }
        int limit = 0;
        if (element.getConfigVo() != null) {
            limit = element.getConfigVo().getShowItemNum();
        }
        for (BaasDictionaryFieldDTO o : dictionaryFields) {
            List<AceTodoTaskDto> tasks = filterTasksByType(Integer.parseInt(o.getDicCoding()));
            tabTitles.add(o.getName() + " " + tasks.size());
            SortTodoListFragment fragment = SortTodoListFragment.newInstance(tasks, limit);
            fragments.add(fragment);
        }

        viewPager.setAdapter(new FragmentPagerAdapter(host.getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }

            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }
        });

        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void applyContentState(boolean isLoading) {
        if (element == null) {
            return;
        }

        // FragmentPagerAdapter tags its fragments with the pager's view id, so each element's
        // pager gets its own id from the element's hash to keep two to-do elements from sharing
        // fragment tags.
        viewPager.setId(element.hashCode());
        tvTodoTitle.setText(ObjectUtils.nullToEmpty(element.getElementName()));

        if (element.getConfigVo() != null) {
            DisplayUtils.loadImage(sdvTitleIcon, element.getConfigVo().getTitleIcon());
            sdvTitleIcon.setVisibility(element.getConfigVo().isShowImage() ? View.VISIBLE : View.GONE);

            tvTodoMore.setText(ObjectUtils.nullToEmpty(element.getConfigVo().getMoreText()));
            // The more link and the title become INVISIBLE rather than GONE, so they keep their
            // space in the header.
            tvTodoMore.setVisibility(element.getConfigVo().isShowMore() ? View.VISIBLE : View.INVISIBLE);

            tvTodoTitle.setVisibility(element.getConfigVo().isShowTitle() ? View.VISIBLE : View.INVISIBLE);

            ConstraintLayout.LayoutParams layoutParams =
                    ((ConstraintLayout.LayoutParams) viewPager.getLayoutParams());
            // The pager height is showItemNum times the pixel size of 70dp; e.g. 3 gives three
            // 70dp rows, and 0 gives zero height.
            layoutParams.height = element.getConfigVo().getShowItemNum() * DisplayUtils.dip2px(70.0F);
            viewPager.setLayoutParams(layoutParams);

            // "TYPE" mode builds tabs from dictionary fields; any other mode, null included, uses
            // the pending/processed pair, and both task lists are cleared before that chain
            // starts.
            if ("TYPE".equals(element.getConfigVo().getMode())) {
                loadDictionaries();
            } else {
                todoTasks.clear();
                doneTasks.clear();
                loadTasksByType(1);
            }

        }
    }

    @OnClick({R.id.tv_todo_more})
    public void onViewClicked() {
        // Opens the configured app using the host fragment's context; nothing happens without a
        // config.
        if (element.getConfigVo() != null) {
            AppGlobals.openApp(host.getContext(), element.getConfigVo().getAppId());
        }
    }
}
