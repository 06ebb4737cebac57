/*
 * Exercises the points screens through the BackendTestCase helpers. MakePointActivity lists tasks,
 * and tapping one earns points announced in a toast. PointRecordActivity lists the records, pages
 * them in 20s and shows an empty view when there are none. The row helper waits until a row is
 * laid out before returning its view, and text reads one of that row's TextViews. Each test logs
 * in before opening a screen.
 */
package com.synerel.housekeeper.msjy.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.synerel.housekeeper.msjy.BackendTestCase;
import com.synerel.housekeeper.msjy.MyApplication;
import com.synerel.housekeeper.msjy.R;
import com.synerel.housekeeper.msjy.activity.CustomWebActivity;
import com.synerel.housekeeper.msjy.activity.MakePointActivity;
import com.synerel.housekeeper.msjy.activity.PointRecordActivity;
import com.synerel.housekeeper.msjy.adapter.PointRecordAdapter;
import com.synerel.housekeeper.msjy.bean.PointRecordEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class PointsTest extends BackendTestCase {

    static View row(RecyclerView rv, int position) {
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(RecyclerView rv, int position, int id) {
        return ((TextView) row(rv, position).findViewById(id)).getText().toString();
    }

    @Test
    public void tasksEarnPointsAndOpenTheRecords() throws Exception {
        login("13600136001");
        MakePointActivity screen = start(MakePointActivity.class, null);
        RecyclerView rv = screen.findViewById(R.id.ad_rv);
        assertEquals("浏览商城活动", text(rv, 0, R.id.item_title));
        assertEquals("+10积分", text(rv, 1, R.id.item_point));

        // Reset so the toast wait below can match only a toast from this tap.
        ShadowToast.reset();
        row(rv, 0).findViewById(R.id.item_btn).performClick();
        Intent web = started(screen, CustomWebActivity.class);
        // The ad task opens CustomWebActivity on the server's adpage with id 1, and the 5 points
        // are toasted afterwards.
        assertEquals(server.url() + "/api/adpage?id=1", web.getStringExtra("webUrl"));
        waitFor(() -> "获得5积分".equals(ShadowToast.getTextOfLatestToast()));

        row(rv, 1).findViewById(R.id.item_btn).performClick();
        waitFor(() -> "获得10积分".equals(ShadowToast.getTextOfLatestToast()));

        SwipeRefreshLayout refresh = screen.findViewById(R.id.refreshlayout);
        pullToRefresh(refresh);
        assertTrue(refresh.isRefreshing());
        waitFor(() -> !refresh.isRefreshing());
        // After the reload the task list has 3 rows.
        assertEquals(3, rv.getAdapter().getItemCount());

        click(screen, R.id.head_btn_right);
        // The records screen is started from the intent the right header button sent.
        PointRecordActivity records = start(PointRecordActivity.class, started(screen, PointRecordActivity.class));
        RecyclerView list = records.findViewById(R.id.record_rv);
        assertEquals("观看视频奖励", text(list, 0, R.id.item_title));
        // Row 1 is the +5 from the first task, so the later video task's record sits above it at
        // row 0: records are listed newest first.
        assertEquals("+5", text(list, 1, R.id.item_point));
        List<PointRecordEntity.ListBean> rows = ((PointRecordAdapter) list.getAdapter()).getData();
        // The two records carry order numbers of different forms: one of 32 lowercase hex digits
        // and one starting with T.
        assertTrue(rows.get(0).getOrderno().matches("[0-9a-f]{32}") && rows.get(1).getOrderno().startsWith("T"));
        click(screen, R.id.head_btn_left);
        // The left header button finishes the earning screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void recordsComeInPagesOf20AndNoneShowsTheEmptyView() {
        login("13600136002");
        MakePointActivity earn = start(MakePointActivity.class, null);
        // Row 1's button is the video task; 21 taps give 21 records, one more than a page.
        View video = row(earn.findViewById(R.id.ad_rv), 1).findViewById(R.id.item_btn);
        for (int i = 0; i < 21; i++) {
            video.performClick();
        }
        settle();

        PointRecordActivity records = start(PointRecordActivity.class, null);
        RecyclerView list = records.findViewById(R.id.record_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        String backend = MyApplication.BASE_URL;
        // Swapped so the request for page 2 goes to an address that fails; it is restored before
        // the retry.
        MyApplication.BASE_URL = NOWHERE; // the next page fails
        ShadowToast.reset();
        // Binding the last row, position 19, asks for page 2.
        list.scrollToPosition(19);
        waitFor(() -> "网络异常，请稍后尝试".equals(ShadowToast.getTextOfLatestToast()));
        MyApplication.BASE_URL = backend;
        for (int position : new int[]{0, 8}) { // scrolling up and back down to the end asks again
            list.scrollToPosition(position);
            // Idling the main looper lets each scroll lay out, so row 19 leaves the screen and is
            // bound again on return. The adapter asks for a page only when the last row is bound.
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.scrollToPosition(19);
        // The retry gives 20 + 1 = 21 rows.
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        assertFalse(records.findViewById(R.id.text_nodata).isShown());

        // A user with no records: once the load settles, the empty view shows.
        login("13600136003");
        PointRecordActivity none = start(PointRecordActivity.class, null);
        settle();
        TextView empty = none.findViewById(R.id.text_nodata);
        assertTrue(empty.isShown());
        assertEquals("暂无提现记录", empty.getText().toString());
    }
}
