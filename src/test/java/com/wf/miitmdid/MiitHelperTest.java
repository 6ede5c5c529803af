/*
 * Checks that MiitHelper, run on a Robolectric application with no OAID service, reports through
 * its updater exactly once, passing OAID_NONSUPPORT to onIdsAvalid.
 */
package com.wf.miitmdid;

import static org.junit.Assert.assertEquals;

import com.wf.miitmdid.core.a.MiitHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MiitHelperTest {

    @Test
    public void deviceWithoutTheOaidServiceReportsNonsupportOnce() {
        // Both callbacks append to this one list, so a call to onIdsFail or a repeated report
        // would add a second element and break the string comparison.
        final List<String> ids = new ArrayList<String>();
        new MiitHelper(new MiitHelper.AppIdsUpdater() {
            @Override
            public void onIdsAvalid(String oaid) {
                ids.add(oaid);
            }

            @Override
            public void onIdsFail() {
                ids.add("fail");
            }
        }).getDeviceIds(RuntimeEnvironment.getApplication());
        // The assertion runs right after getDeviceIds returns, so the report must already have
        // been delivered by then.
        assertEquals("[" + MiitHelper.OAID_NONSUPPORT + "]", ids.toString());
    }
}
