/*
 * Checks the list of restrooms the signed-in user has shared. Three restrooms owned by that user,
 * with review states 1 to 3, are seeded on the stub server. The test waits for the screen to load
 * them, then reads each row's name and status label. A long press on the second row opens the
 * bottom select dialog for a result. The test picks its only item, delete, and passes the dialog's
 * result back by hand. It then checks that the row is gone from both the list and the server.
 */
package com.obdefen.cskc.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdefen.cskc.AppTestBase;
import com.obdefen.cskc.R;
import com.obdefen.cskc.view.custom.BottomSelectDialogActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

public class ShareRestroomListActivityTest extends AppTestBase {

    /**
     * Reads only the children the RecyclerView has attached, not its adapter, so it sees the rows
     * that have been laid out; that is all three here.
     */
    private static List<String> rows(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    @Test
    public void listsTheUsersRestroomsWithReviewStateAndDeletesOneOnLongPress() {
        String openId = signIn("amy").openId;
        // States 1, 2 and 3 are expected to show the three status labels in the order asserted
        // below.
        for (int state = 1; state <= 3; state++) {
            StubServer.Restroom r = new StubServer.Restroom();
            r.ownerOpenId = openId;
            r.name = "WC" + state;
            r.address = "路" + state;
            r.isState = state;
            server.addRestroom(r);
        }
        ShareRestroomListActivity screen = launch(ShareRestroomListActivity.class);
        RecyclerView list = screen.mRecyclerView;
        // The rows come from the server asynchronously, so the test polls until the third row is
        // attached.
        waitFor("rows", () -> list.getChildCount() == 3);
        assertEquals(List.of("WC1", "WC2", "WC3"), rows(list, R.id.tv_item_share_restroom_name));
        assertEquals(List.of("审核中", "审核完成", "未通过"), rows(list, R.id.tv_item_share_restroom_status));

        // Index 1 is the WC2 row.
        list.getChildAt(1).performLongClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(BottomSelectDialogActivity.class.getName(), request.intent.getComponent().getClassName());
        // 211 is the request code the screen uses for this dialog.
        assertEquals(211, request.requestCode);
        BottomSelectDialogActivity dialog = launch(BottomSelectDialogActivity.class, request.intent);
        RecyclerView items = dialog.findViewById(R.id.rv_bottom_select_content);
        assertEquals(List.of("删除"), rows(items, R.id.tv_bottom_dialog_item));
        items.getChildAt(0).performClick();
        // The dialog was launched on its own rather than by the screen, so its result code and
        // data are handed back to the screen with receiveResult.
        shadowOf(screen).receiveResult(request.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());

        waitFor("row deleted", () -> list.getChildCount() == 2);
        assertEquals(List.of("WC1", "WC3"), rows(list, R.id.tv_item_share_restroom_name));
        // Ids 1 and 3 remain, so the restroom of the pressed row was deleted on the server too,
        // not just removed from the list.
        assertEquals(List.of(1, 3), List.of(server.restrooms.get(0).id, server.restrooms.get(1).id));
    }
}
