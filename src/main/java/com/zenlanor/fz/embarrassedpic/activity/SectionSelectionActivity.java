/*
 * Lists the stored sections in a ListView, with back and item clicks handled by separate listener
 * classes that receive this activity. initData sets the title, takes the application object and
 * the SectionManager singleton, then calls loadSections. app must be assigned before loadSections
 * because the adapter is built from it.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.SwipeBackActivity;
import com.zenlanor.fz.embarrassedpic.adapter.SectionSelectionAdapter;
import com.zenlanor.fz.embarrassedpic.helper.ActivityHelper;
import com.zenlanor.fz.embarrassedpic.SectionManager;
import com.zenlanor.fz.embarrassedpic.sqlite.model.SectionModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.SectionService;

import java.util.List;

public class SectionSelectionActivity extends SwipeBackActivity {
    private Button backButton;
    private TextView titleView;
    private ListView sectionListView;
    private SectionSelectionAdapter adapter;
    private List<SectionModel> sections;
    protected MyApp app;

    // 章节管理者
    SectionManager sectionManager;

    @Override
    protected int getLayoutId() {
        return R.layout.act_section_selection;
    }

    @Override
    protected void initViews() {
        backButton = (Button) findViewById(R.id.btn_top_back);
        backButton.setOnClickListener(new SectionBackClickListener(this));

        titleView = (TextView) findViewById(R.id.top_title);
        sectionListView=(ListView)findViewById(R.id.section_selection_listview);
        sectionListView.setOnItemClickListener(new SectionItemClickListener(this));
    }

    @Override
    protected void initData() {
       titleView.setText(R.string.section_selection);
       app = (MyApp) getApplication();
       sectionManager = SectionManager.getInstance(context, app);
       loadSections();
    }

    /**
     * The first call creates the adapter and attaches it; later calls reuse it, swap in the new
     * list and notify. Calling it again therefore refreshes the list in place.
     */
    void loadSections(){
        sections = SectionService.getInstance(context).findAll();
        if (adapter == null) {
            adapter = new SectionSelectionAdapter(app);
            adapter.setSections(sections);
            sectionListView.setAdapter(adapter);
        } else {
            adapter.setSections(sections);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finish() {
        super.finish();
        ActivityHelper.removeActivity(activity);
    }
}
