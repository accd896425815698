package com.belrebex.qoffice.salarynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.util.ApiResult;
import com.belrebex.protocol.salarynote.SalaryDetailCo;
import com.belrebex.protocol.salarynote.SalaryListCo;
import com.belrebex.protocol.salarynote.SalaryNoteClient;
import com.belrebex.protocol.workunion.WorkUnionClient;
import com.belrebex.qoffice.AppHost;
import com.belrebex.qoffice.HostApplication;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.salarynote.impl.SalaryNoteSourceImpl;
import com.belrebex.qoffice.workunion.WorkUnionRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The salary note jobs through the app's data source (SalaryNoteSourceImpl over the
 * SalaryNote/VerificationCode clients) and the work-union count, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class SalaryNoteTest {

    /**
     * JUnit builds a new test object for each test method, so every test gets its own source.
     */
    private final SalaryNoteSource source = new SalaryNoteSourceImpl();

    @Before
    public void setUp() {
        AppHost.startStandIns();
        AppHost.seedSession(true, "10001", "13800000001");
        AccountManager.getInstance().setCurrentOrgId(8001);
    }

    @Test
    public void wagePasswordGuardsTheSlips() {
        // blockingFirst waits for the first value, true when no wage password has been set yet.
        if (source.checkFirstLogin().blockingFirst()) {
            source.setWagePassword("246810").blockingAwait();
        }
        assertFalse("no longer a first login", source.checkFirstLogin().blockingFirst());
        assertFalse("a wrong wage password is refused", source.verifyWagePassword("000000").blockingFirst());
        assertTrue(source.verifyWagePassword("246810").blockingFirst());

        ArrayList<SalaryListCo> slips = source.listSalaries().blockingFirst();
        assertTrue(slips.size() >= 1);
        SalaryListCo first = slips.get(0);
        // The detail of the first slip, asked for in the same org 8001 as setUp.
        ApiResult<SalaryDetailCo> detail = source.getSalaryDetail(first.getId(), 8001).blockingFirst();
        assertEquals(0, detail.getCode());
        assertEquals(first.getTitle(), detail.getData().getTitle());
        assertFalse(detail.getData().getItems().isEmpty());

        source.deleteSalaryRecord(8001, first.getId()).blockingAwait();
        for (SalaryListCo s : source.listSalaries().blockingFirst()) {
            // Every remaining slip's id is compared, so the deleted id appears nowhere in the new
            // list.
            assertTrue("the deleted slip is gone", s.getId() != first.getId());
        }
        ApiResult<SalaryDetailCo> gone = source.getSalaryDetail(first.getId(), 8001).blockingFirst();
        // A missing slip is reported through the result code rather than by failing the stream,
        // unlike the second delete below.
        assertEquals(SalaryNoteClient.RET_NOT_FOUND, gone.getCode());
        try {
            source.deleteSalaryRecord(8001, first.getId()).blockingAwait();
            fail("deleting it twice fails");
        } catch (RuntimeException e) {
            // The blocking call rethrows the stream's error as a RuntimeException; the service
            // failure is its cause.
            assertTrue(e.getCause() instanceof AceException);
        }
    }

    @Test
    public void workUnionCount() {
        // The result pairs a flag (first) with a count (second); for union 1 the count text is "3"
        // and the flag is true.
        assertEquals("3", WorkUnionRepository.getInstance().queryWorkUnion(1L, 1, "10001").blockingFirst().second.getValue());
        assertTrue(WorkUnionRepository.getInstance().queryWorkUnion(1L, 1, "10001").blockingFirst().first.get());
        try {
            // An unknown union fails the stream instead, with RET_NOT_FOUND as the AceException
            // code.
            WorkUnionRepository.getInstance().queryWorkUnion(99L, 1, "10001").blockingFirst();
            fail("an unknown union fails");
        } catch (RuntimeException e) {
            assertEquals(WorkUnionClient.RET_NOT_FOUND, ((AceException) e.getCause()).getCode());
        }
    }
}
