package com.belrebex.qoffice.biz.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.data.BranchDao;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.router.model.IBranchVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker for departments of one organisation, from the local contacts store: the org's
 * departments (or only the given ones and those below them), of which up to count can be ticked
 * (count 0: no limit), with the given ones ticked at first. "确定" returns RESULT_OK with the
 * ticked departments (ArrayList of BranchVo) under "userList" (through IntentWrapper).
 */
public class SelectDepartActivity extends Activity {

    private static final String EXTRA_ORG_ID = "orgId";
    private static final String EXTRA_DEPARTMENTS = "departments";
    private static final String EXTRA_WITH_CHILDREN = "withChildren";
    private static final String EXTRA_SELECTED = "selected";
    private static final String EXTRA_COUNT = "count";
    private static final int MENU_CONFIRM = 1;

    private final List<BranchVo> branches = new ArrayList<>();
    private ListView listView;
    private int count;

    public static void startForResult(Activity activity, long orgId, int count, int requestCode) {
        start(activity, orgId, null, true, null, count, requestCode);
    }

    /**
     * Only the given departments; withChildren adds the departments below them.
     */
    public static void startWithDepartments(Activity activity, long orgId, ArrayList<Long> departments,
            boolean withChildren, int count, int requestCode) {
        start(activity, orgId, departments, withChildren, null, count, requestCode);
    }

    public static void startWithSelected(Activity activity, long orgId, ArrayList<IBranchVo> selected, int count,
            int requestCode) {
        start(activity, orgId, null, true, selected, count, requestCode);
    }

    public static void startWithDepartmentsAndSelected(Activity activity, long orgId, ArrayList<Long> departments,
            ArrayList<IBranchVo> selected, int count, int requestCode) {
        start(activity, orgId, departments, true, selected, count, requestCode);
    }

    private static void start(Activity activity, long orgId, ArrayList<Long> departments, boolean withChildren,
            ArrayList<IBranchVo> selected, int count, int requestCode) {
        Intent intent = new Intent(activity, SelectDepartActivity.class);
        intent.putExtra(EXTRA_ORG_ID, orgId);
        if (departments != null) {
            intent.putExtra(EXTRA_DEPARTMENTS, departments);
        }
        intent.putExtra(EXTRA_WITH_CHILDREN, withChildren);
        IntentWrapper.putExtra(intent, EXTRA_SELECTED, selected);
        intent.putExtra(EXTRA_COUNT, count);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择部门");
        Intent intent = getIntent();
        long orgId = intent.getLongExtra(EXTRA_ORG_ID, 0);
        count = intent.getIntExtra(EXTRA_COUNT, 0);
        ArrayList<Long> departments = (ArrayList<Long>) intent.getSerializableExtra(EXTRA_DEPARTMENTS);
        BranchDao dao = new BranchDao();
        if (departments == null || departments.isEmpty()) {
            branches.addAll(dao.findBranchesInOrg(orgId));
        } else if (intent.getBooleanExtra(EXTRA_WITH_CHILDREN, true)) {
            branches.addAll(dao.findSubtrees(orgId, departments));
        } else {
            for (Long id : departments) {
                BranchVo branch = dao.findBranch(orgId, id);
                if (branch != null) {
                    branches.add(branch);
                }
            }
        }
        List<String> names = new ArrayList<>();
        for (BranchVo branch : branches) {
            names.add(branch.name);
        }
        listView = new ListView(this);
        listView.setChoiceMode(count == 1 ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, count == 1 ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_multiple_choice, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (count > 1 && listView.getCheckedItemCount() > count) {
                listView.setItemChecked(position, false);
                Toast.makeText(this, "最多选择" + count + "个部门", Toast.LENGTH_SHORT).show();
            }
        });
        List<IBranchVo> selected = IntentWrapper.getExtra(intent, EXTRA_SELECTED);
        if (selected != null) {
            for (IBranchVo vo : selected) {
                for (int i = 0; i < branches.size(); i++) {
                    if (branches.get(i).getDepartmentId() == vo.getDepartmentId()) {
                        listView.setItemChecked(i, true);
                    }
                }
            }
        }
        setContentView(listView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_CONFIRM, 0, "确定").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_CONFIRM) {
            ArrayList<BranchVo> chosen = new ArrayList<>();
            for (int i = 0; i < branches.size(); i++) {
                if (listView.isItemChecked(i)) {
                    chosen.add(branches.get(i));
                }
            }
            Intent data = new Intent();
            IntentWrapper.putExtra(data, "userList", chosen);
            setResult(RESULT_OK, data);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
