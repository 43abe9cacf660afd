/*
 * Robolectric tests of the contacts screen. setUp resets the controllers, saves two contacts and
 * restarts the application so ContactController restores them. It then opens ContactActivity the
 * way a user would, by tapping the Contacts tile on home. Helpers read the names from the grid,
 * open AddContactActivity from a row or its edit icon, and read back the stored JSON. The tests
 * cover dialing, adding a contact with a picked photo, refusing bad input, editing in place, and
 * removal behind a confirmation dialog.
 */
package com.jallatec.elderlyzm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jallatec.elderlyzm.R;
import com.jallatec.elderlyzm.TestSupport;
import com.jallatec.elderlyzm.controller.ContactController;
import com.jallatec.elderlyzm.model.ContactInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /**
     * Tests that expect no write compare this string character for character with the stored
     * value. It stays equal only as long as nothing rewrites the key.
     */
    private static final String SAVED = "[{\"nickName\":\"Ann\",\"telNum\":\"111\",\"imgPath\":\"\"},"
            + "{\"nickName\":\"Bob\",\"telNum\":\"222\",\"imgPath\":\"\"}]";
    private ContactActivity contacts;

    @Before
    public void setUp() {
        TestSupport.resetControllers();
        TestSupport.saveAndRestart("keyContacts", SAVED);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.row(home.findViewById(R.id.containerRecycle), R.id.tv_main_app_name, "Contacts").performClick();
        // The intent recorded by the tile tap is replayed into ContactActivity, so the screen gets
        // the same extras a real start would give it.
        contacts = Robolectric.buildActivity(ContactActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private RecyclerView grid() {
        return contacts.findViewById(R.id.containerRecycle);
    }

    private List<String> names() {
        List<String> names = TestSupport.texts(grid(), R.id.tv_name);
        // The last row is the add tile; dropping it leaves only the contact names.
        return names.subList(0, names.size() - 1);
    }

    /**
     * Clicks the whole row when viewId is 0, or that child view otherwise, then returns the
     * recorded start-for-result request.
     */
    private ShadowActivity.IntentForResult openFromRow(int pos, int viewId) {
        View row = TestSupport.row(grid(), pos);
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        ShadowActivity.IntentForResult request = shadowOf(contacts).getNextStartedActivityForResult();
        assertEquals(AddContactActivity.class.getName(), request.intent.getComponent().getClassName());
        return request;
    }

    private static String saved() {
        // Reads the raw JSON stored under keyContacts, from the same preferences file the app
        // writes.
        return RuntimeEnvironment.getApplication().getSharedPreferences("fileSaveName", 0).getString("keyContacts", "");
    }

    private static List<ContactInfo> savedContacts() {
        return JSON.parseArray(saved(), ContactInfo.class);
    }

    private static List<String> savedNames() {
        return savedContacts().stream().map(c -> c.nickName).collect(Collectors.toList());
    }

    private static void fill(Activity screen, String name, String tel) {
        ((TextView) screen.findViewById(R.id.etName)).setText(name);
        ((TextView) screen.findViewById(R.id.etTel)).setText(tel);
        screen.findViewById(R.id.tvAdd).performClick();
    }

    @Test
    public void gridShowsTheContactsThenTheAddTileAndDials() {
        assertEquals(Arrays.asList("Ann", "Bob"), names());
        // Two contacts plus the add tile make three rows.
        assertEquals(3, grid().getAdapter().getItemCount());
        View addTile = TestSupport.row(grid(), 2);
        assertEquals(View.VISIBLE, addTile.findViewById(R.id.ll_add_contact).getVisibility());
        assertEquals(View.GONE, addTile.findViewById(R.id.iv_edit_contact).getVisibility());

        // Tapping a contact row dials instead of editing, with the number placed in a tel: URI.
        TestSupport.row(grid(), 1).performClick();
        Intent dial = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:222", dial.getDataString());
        // The add tile opens the editor without a contact extra, while the edit icon passes the
        // chosen contact serialized as JSON.
        assertFalse(openFromRow(2, 0).intent.hasExtra("contact"));
        assertEquals("Bob", JSON.parseObject(openFromRow(1, R.id.iv_edit_contact).intent.getStringExtra("contact"), ContactInfo.class).nickName);
    }

    @Test
    public void addSavesTheContactWithItsPickedPhoto() throws Exception {
        ShadowActivity.IntentForResult toAdd = openFromRow(2, 0);
        AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class, toAdd.intent).setup().get();
        assertEquals(View.GONE, add.findViewById(R.id.tvRemove).getVisibility());
        assertEquals("Add", ((TextView) add.findViewById(R.id.tvAdd)).getText().toString());

        File picked = File.createTempFile("picked", ".img");
        // Three known bytes let the test check the copy byte for byte.
        Files.write(picked.toPath(), new byte[] {1, 2, 3});
        add.findViewById(R.id.llHead).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        // Returns a file URI as the picker's result, as if the user had chosen that photo.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        fill(add, "Cat", "333");

        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals(Arrays.asList("Ann", "Bob", "Cat"), savedNames());
        List<ContactInfo> saved = savedContacts();
        // The photo is copied into the app's files directory as a .jpg instead of being kept at
        // its picked path.
        File copy = new File(saved.get(2).imgPath);
        assertEquals(add.getFilesDir(), copy.getParentFile());
        assertTrue(copy.getName().endsWith(".jpg"));
        assertEquals(Arrays.toString(new byte[] {1, 2, 3}), Arrays.toString(Files.readAllBytes(copy.toPath())));

        // ContactActivity refreshes its grid when the add screen returns RESULT_OK; null data is
        // enough to trigger it.
        shadowOf(contacts).receiveResult(toAdd.intent, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("Ann", "Bob", "Cat"), names());
        // Rerunning the application's onCreate reloads the contacts from storage, which proves the
        // copied image path was persisted.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(saved.get(2).imgPath, ((ContactInfo) ((ContactController) ContactController.singleton.instance).contacts.get(2)).imgPath);
    }

    @Test
    public void addRefusesAnEmptyNameOrNumberAndAKnownNumber() {
        AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class).setup().get();
        fill(add, "", "333");
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        fill(add, "Cat", "");
        assertEquals("Please enter a phone number", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // Neither refusal writes anything, so the stored JSON is still the original.
        assertEquals(SAVED, saved());

        // A number that is already saved, 111 from Ann, closes the screen without storing a
        // duplicate.
        fill(add, "Ann again", "111");
        assertTrue(add.isFinishing());
        assertEquals(SAVED, saved());
    }

    @Test
    public void editReplacesTheContactInPlaceAndRemoveAsksFirst() {
        // Opening the editor from Ann's edit icon fills in the form and shows the remove button.
        AddContactActivity edit = Robolectric.buildActivity(AddContactActivity.class, openFromRow(0, R.id.iv_edit_contact).intent).setup().get();
        assertEquals("Edit contact", ((TextView) edit.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Ann", ((TextView) edit.findViewById(R.id.etName)).getText().toString());
        assertEquals("111", ((TextView) edit.findViewById(R.id.etTel)).getText().toString());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.tvRemove).getVisibility());
        fill(edit, "Anna", "444");
        // The edited contact keeps position 0 instead of moving to the end of the list.
        assertEquals(Arrays.asList("Anna", "Bob"), savedNames());
        assertEquals("444", savedContacts().get(0).telNum);

        AddContactActivity remove = Robolectric.buildActivity(AddContactActivity.class, openFromRow(1, R.id.iv_edit_contact).intent).setup().get();
        remove.findViewById(R.id.tvRemove).performClick();
        // Cancel in the confirmation dialog leaves both the saved list and the screen as they
        // were.
        ShadowDialog.getLatestDialog().findViewById(R.id.conf_cancel).performClick();
        assertEquals(Arrays.asList("Anna", "Bob"), savedNames());
        assertFalse(remove.isFinishing());
        remove.findViewById(R.id.tvRemove).performClick();
        // OK deletes Bob, saves the list and returns RESULT_OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.conf_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(remove).getResultCode());
        assertEquals(Arrays.asList("Anna"), savedNames());
    }
}
