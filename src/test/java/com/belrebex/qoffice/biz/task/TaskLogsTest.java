package com.belrebex.qoffice.biz.task;

import static org.junit.Assert.assertTrue;

import com.belrebex.qoffice.AppHost;
import com.belrebex.qoffice.HostApplication;
import com.belrebex.qoffice.biz.task.logs.TaskLogsActivity;
import com.belrebex.qoffice.biz.task.model.TaskVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** A task's operation log from TaskLogsActivity.newIntent against the TaskSrv stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class TaskLogsTest {
    /**
     * Upper bound in milliseconds that each AppHost wait and awaitScreen call is given.
     */
    private static final long WAIT = 15000;

    @Before
    public void setUp() {
        AppHost.startStandIns();
        AppHost.seedSession(true, "10001", "13800000001");
    }

    @Test
    public void showsTheOperationLogNewestFirst() {
        AppHost.launch(TaskLogsActivity.newIntent(RuntimeEnvironment.getApplication(), new TaskVO(901, "季度报表汇总")));
        TaskLogsActivity screen = AppHost.awaitScreen(TaskLogsActivity.class, WAIT);
        // Polls the screen's texts until the creation entry shows, so the assertions below read a
        // loaded list.
        AppHost.waitFor(() -> AppHost.texts(screen).contains("王芳创建了任务"), WAIT);
        List<String> texts = AppHost.texts(screen);
        // A smaller index means the entry is laid out earlier, above the creation entry, which is
        // how newest-first is checked.
        assertTrue(texts.indexOf("王芳完成任务") < texts.indexOf("王芳创建了任务"));
        assertTrue(texts.contains("李强更新任务成员"));
    }

    @Test
    public void unknownTaskShowsNoLog() {
        AppHost.launch(TaskLogsActivity.newIntent(RuntimeEnvironment.getApplication(), new TaskVO(999, "不存在")));
        TaskLogsActivity screen = AppHost.awaitScreen(TaskLogsActivity.class, WAIT);
        // An empty log gives nothing to wait for, so the test only runs the queued main-thread
        // work before reading the texts.
        AppHost.idle();
        // The creation and completion entries both end with 任务, so no text ending that way means
        // no log was drawn.
        assertTrue(AppHost.texts(screen).stream().noneMatch(t -> t.endsWith("任务")));
    }
}
