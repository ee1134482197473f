/*
 * Tests the try-on tab: ClothesFragment with its VisutalRoom figure, item list, buy list and tool
 * panels. openTab hosts a fresh fragment in a bare FragmentActivity through commitNow, and
 * openWithMan then waits until the man's three items are listed. The helpers read views from the
 * fragment's root, render adapter rows to compare names, click items and dialog entries, and read
 * which resource the model's drawable came from. The tests inspect the fragment's clothers map,
 * the room's child order, scales, backgrounds, started intents and QQLocalSave keys. The last test
 * instead reaches the tab through ProductDetail and GMYMainActivity.
 */
package com.lorralia.widget.visualroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorralia.gmyshop.GMYMainActivity;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.ShopTestBase;
import com.lorralia.gmyshop.activity.base.ProductAddShopCart;
import com.lorralia.gmyshop.activity.base.ProductDetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import rennevia.myTools.QQLocalSave;

public class ClothesFragmentTest extends ShopTestBase {
    /**
     * Kept so that tests can read the host's started intents and drive its pause and resume.
     */
    private ActivityController<FragmentActivity> controller;
    /**
     * The test shares the fragment's package and reads its clothers and visutalRoom fields
     * directly.
     */
    private ClothesFragment fragment;

    /** The tab, hosted the way GMYMainActivity hosts it, after its first list has arrived. */
    private void openTab() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        fragment = new ClothesFragment();
        // commitNow attaches the fragment and creates its view before it returns, so view() works
        // right after openTab; the item list is waited for separately.
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
    }

    private <T extends View> T view(int id) {
        // Looks only inside the fragment's own view, so ids outside the fragment are not found.
        return fragment.getView().findViewById(id);
    }

    private ListView items() {
        return view(R.id.clothers_listview);
    }

    private boolean listShows(ListView list, String... names) {
        // A missing adapter or a different count fails at once, so listShows(list) with no names
        // holds only for an empty list or one with no adapter.
        if (list.getAdapter() == null || list.getAdapter().getCount() != names.length) {
            return false;
        }
        for (int i = 0; i < names.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            // The item list and the buy list use different row layouts, so the title id depends on
            // which list is being read.
            TextView t = row.findViewById(list == items() ? R.id.list_shouye_classfiy_txt : R.id.shouye_buylist_title);
            if (!t.getText().toString().equals(names[i])) {
                return false;
            }
        }
        return true;
    }

    private void tapItem(int i) {
        // Position and id are both passed as the index, and no row view is given.
        items().performItemClick(null, i, i);
    }

    @Test
    public void openingTheTabShowsTheManAndHisItems() {
        openTab();
        assertTrue(waitFor(() -> listShows(items(), "红色T恤", "条纹T恤", "休闲衬衫")));
        ManModel model = fragment.visutalRoom.manModel;
        // getCreatedFromResId reveals which mipmap the model's drawable was built from, here the
        // man's front base.
        assertEquals(R.mipmap.men_base_front, shadowOf(model.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void wearingAnItemDrawsItAndListsItWithItsPrice() {
        openTab();
        assertTrue(waitFor(() -> listShows(items(), "红色T恤", "条纹T恤", "休闲衬衫")));
        tapItem(0);
        // Worn garments are keyed by item id, and the first listed T-shirt has id 1.
        Clothes c = fragment.clothers.get("1");
        assertNotNull(c);
        // Child 0 is the model, so the first garment becomes the room's second child.
        assertEquals(c, fragment.visutalRoom.getChildAt(1));
        // The garment's image arrives after the tap, so the test waits for a drawable with a real
        // height before checking the lists.
        assertTrue(waitFor(() -> c.getDrawable() != null && c.getDrawable().getIntrinsicHeight() > 0));
        ListView buys = view(R.id.buys);
        assertTrue(listShows(buys, "红色T恤"));
        TextView price = buys.getAdapter().getView(0, null, buys).findViewById(R.id.shouye_buylist_price);
        assertEquals("¥12.00", price.getText().toString());
        // The total adds up the buy list, which here holds the single 12.00 item.
        assertEquals("试穿清单  合计：¥12.00", ((TextView) view(R.id.count_pay)).getText().toString());
    }

    private void click(int id) {
        view(id).performClick();
    }

    private void tapBuyRow(int i, int button) {
        ListView buys = view(R.id.buys);
        // Each call renders a new row, so the click works only because the adapter sets the
        // button's listener in getView.
        buys.getAdapter().getView(i, null, buys).findViewById(button).performClick();
    }

    private void pick(int index) {
        // The latest dialog is the picker opened by the click that came just before.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(d).clickOnItem(index);
    }

    private int modelRes() {
        return shadowOf(fragment.visutalRoom.manModel.getDrawable()).getCreatedFromResId();
    }

    private void openWithMan() {
        openTab();
        assertTrue(waitFor(() -> listShows(items(), "红色T恤", "条纹T恤", "休闲衬衫")));
    }

    /** Opens the category grid and picks the cell with that name. */
    private void chooseCategory(String name) {
        // Opening the panel fills the grid only later, so the test waits for cells before it
        // searches them.
        click(R.id.shouye_classify_linear);
        GridView grid = view(R.id.shouye_classify_gridview);
        assertTrue(waitFor(() -> grid.getAdapter().getCount() > 0));
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (((TextView) cell.findViewById(R.id.list_shouye_classfiygirdview_txt)).getText().toString().equals(name)) {
                // The click is sent to click_this_item inside the matching cell, not to the grid
                // item as a whole.
                cell.findViewById(R.id.click_this_item).performClick();
                return;
            }
        }
        // A missing name fails the test here instead of leaving the previous list in place.
        throw new AssertionError("no category " + name);
    }

    @Test
    public void anotherItemOfTheSameSlotReplacesTheWornOneAndTappingAgainTakesItOff() {
        openWithMan();
        tapItem(0);
        // Items 0 and 1 share a slot, so wearing item 1 (id 7) replaces id 1 instead of adding to
        // it, which leaves one garment and two room children.
        tapItem(1);
        assertEquals(1, fragment.clothers.size());
        assertNotNull(fragment.clothers.get("7"));
        assertEquals(2, fragment.visutalRoom.getChildCount());
        assertTrue(listShows(view(R.id.buys), "条纹T恤"));
        // Tapping the worn item again takes it off, leaving only the model in the room and an
        // empty buy list.
        tapItem(1);
        assertTrue(fragment.clothers.isEmpty());
        assertEquals(1, fragment.visutalRoom.getChildCount());
        assertTrue(listShows(view(R.id.buys)));
    }

    @Test
    public void takingOffFromTheBuyListClearsTheGarmentAndTheMarker() {
        openWithMan();
        tapItem(2);
        tapBuyRow(0, R.id.shouye_buylist_getofftxt);
        assertTrue(fragment.clothers.isEmpty());
        assertEquals(1, fragment.visutalRoom.getChildCount());
        // Row 2 is rendered again to check that its worn marker was hidden along with the garment.
        View row = items().getAdapter().getView(2, null, items());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.list_shouye_getoff_img).getVisibility());
    }

    @Test
    public void choosingACategoryShowsItsItemsAndDrawsByLevel() {
        openWithMan();
        tapItem(0); // 上装, level 3
        chooseCategory("男士下装");
        assertTrue(waitFor(() -> listShows(items(), "修身牛仔裤")));
        // Choosing a category closes the category page.
        assertEquals(View.GONE, view(R.id.shouye_class_page_rela).getVisibility());
        tapItem(0); // 下装, level 2: drawn under the top
        VisutalRoom room = fragment.visutalRoom;
        // Children are ordered by level, lower first: the model at 0, the level 2 trousers (102)
        // at 1 and the level 3 top (1) at 2, even though the top was worn first.
        assertTrue(room.getChildAt(0) instanceof ManModel);
        assertEquals(fragment.clothers.get("102"), room.getChildAt(1));
        assertEquals(fragment.clothers.get("1"), room.getChildAt(2));
    }

    @Test
    public void switchingToTheWomanClearsTheWornItemsAndLoadsHers() {
        openWithMan();
        tapItem(0);
        click(R.id.mote_xuanze);
        // Switching to the woman empties clothers and the buy list right away and swaps the base
        // image; her catalogue arrives later and is waited for.
        click(R.id.m_nv);
        assertTrue(fragment.clothers.isEmpty());
        assertTrue(listShows(view(R.id.buys)));
        assertEquals(R.mipmap.woman_base_front, modelRes());
        assertTrue(waitFor(() -> listShows(items(), "白衬衫", "秒杀卫衣")));
        // the woman stands where her garments are (the man is drawn 10 px further right)
        fragment.visutalRoom.layout(0, 0, 300, 600);
        assertEquals(0, fragment.visutalRoom.manModel.getLeft());
        // placed further right in its parent, the room still lays her out from its own left edge
        fragment.visutalRoom.layout(20, 0, 320, 600);
        assertEquals(0, fragment.visutalRoom.manModel.getLeft());
    }

    @Test
    public void measuringTheFigureAsksForNoFurtherLayout() {
        openWithMan();
        VisutalRoom room = fragment.visutalRoom;
        // The room is measured and laid out once, so no layout is pending before the model is
        // measured again.
        room.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        room.layout(0, 0, 300, 600);
        // forceLayout marks the model as dirty so that measure really runs again; the room must
        // still report no pending layout afterwards.
        room.manModel.forceLayout();
        room.manModel.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        assertFalse(room.isLayoutRequested());
    }

    @Test
    public void thePickerSwitchesToTheBoyWhoCannotTurn() {
        openWithMan();
        click(R.id.select_model);
        // Entry 2 of the model picker selects the boy.
        pick(2);
        assertEquals(R.mipmap.boy_base, modelRes());
        // The boy cannot be turned, so the left button is hidden.
        assertEquals(View.GONE, view(R.id.left).getVisibility());
        assertTrue(waitFor(() -> listShows(items(), "秒杀卫衣")));
    }

    @Test
    public void turningChoosingABodyTypeAndEnlarging() {
        openWithMan();
        tapItem(0);
        // Turning right changes both the model's image and the worn garment's rudder.
        click(R.id.right);
        assertEquals(R.mipmap.men_base_right, modelRes());
        assertEquals(Clothes.RIGHT_RUDDER, fragment.clothers.get("1").getCurrentRudder());
        click(R.id.left);
        // Two left taps are needed, starting from the right-facing view, before the left base
        // image is shown.
        click(R.id.left);
        assertEquals(R.mipmap.men_base_left, modelRes());
        click(R.id.adjustment);
        pick(0); // 胖
        // The body type scales the model and the worn garment alike, and entry 0 gives 1.30.
        assertEquals(1.30f, fragment.visutalRoom.manModel.getScaleX(), 0.001f);
        assertEquals(1.30f, fragment.clothers.get("1").getScaleX(), 0.001f);
        click(R.id.big);
        // After big the model's scale is 1.25, even though the body type had just set it to 1.30.
        assertEquals(1.25f, fragment.visutalRoom.manModel.getScaleX(), 0.001f);
    }

    @Test
    public void aSceneOrAGalleryPhotoBecomesTheBackground() throws Exception {
        openWithMan();
        click(R.id.toos_lan);
        click(R.id.m_bg2);
        // m_bg2 opens the scene layer; picking a scene then sets the room's background and hides
        // the layer again.
        assertEquals(View.VISIBLE, view(R.id.changjing_ceng).getVisibility());
        click(R.id.cj3);
        assertEquals(R.mipmap.cj3, shadowOf(fragment.visutalRoom.getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, view(R.id.changjing_ceng).getVisibility());

        click(R.id.ccc_ccmi22);
        // The gallery button starts an ACTION_PICK intent; its result is delivered to the fragment
        // by hand below.
        Intent pickIntent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        Bitmap bmp = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, png);
        // A 20 by 30 PNG is registered as the content behind the picked uri, so the fragment has a
        // real image to decode.
        shadowOf(context.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        // 21 is the request code under which the result is delivered, with the picked uri as the
        // intent's data; the background then becomes a BitmapDrawable.
        fragment.onActivityResult(21, Activity.RESULT_OK, new Intent().setData(photo));
        assertTrue(fragment.visutalRoom.getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void sharingSendsTheInviteLink() {
        openWithMan();
        click(R.id.toos_lan);
        click(R.id.m_bg3);
        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent is wrapped in a chooser, so it is read from the chooser's EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://shop.example/simple/reg?recom_id=0&recom_type=1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void scoringNeedsAWornItemThenSavesThePicture() {
        openWithMan();
        click(R.id.score);
        // Scoring with nothing worn only shows a toast and keeps the picture panel hidden.
        assertEquals("请试穿衣服再进行评分!", latestToast());
        assertEquals(View.GONE, view(R.id.cut_picture).getVisibility());
        tapItem(0);
        click(R.id.score);
        assertEquals(View.VISIBLE, view(R.id.cut_picture).getVisibility());
        // The score text must be a number from 90 to 98 followed by one character.
        assertTrue(((TextView) view(R.id.score_real)).getText().toString().matches("9[0-8]分"));
        // Runs the main-looper work posted by the score click before the save is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        // External storage is marked as mounted before the save is tapped.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(R.id.save_picc);
        String shown = ShadowToast.getTextOfLatestToast().toString();
        // The toast must show the saved file's path after a fixed prefix, and that file must exist
        // and not be empty.
        assertTrue(shown, shown.startsWith("保存路径：") && shown.endsWith(".png"));
        assertTrue(new File(shown.substring("保存路径：".length())).length() > 0);
        // Saving the picture closes the picture panel.
        assertEquals(View.GONE, view(R.id.cut_picture).getVisibility());
    }

    @Test
    public void buyingAWornItemOpensTheRealProduct() {
        openWithMan();
        tapItem(2); // 休闲衬衫, try-on item 101 of goods 8
        tapBuyRow(0, R.id.shouye_buylist_buytxt);
        Intent i = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ProductAddShopCart.class.getName(), i.getComponent().getClassName());
        // Buying opens goods id 8, not try-on id 101, with is_sell set to 1 and the item's
        // buy-list position, 0.
        assertEquals("8", i.getStringExtra("pro_id"));
        assertEquals("1", i.getStringExtra("is_sell"));
        assertEquals(0, i.getIntExtra("position", -1));
    }

    @Test
    public void theWardrobeOpensAndItsPickIsWornOnReturn() {
        openWithMan();
        click(R.id.my_yichuccc);
        assertEquals(MyYichuList.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // what MyYichuList leaves for a pick of the dress (try-on item 3, whose model is the woman, 3)
        QQLocalSave.save(context, "cc_product_id", "3");
        QQLocalSave.save(context, "cc_cat_id", "3");
        // A pause and resume makes the fragment pick up the saved keys and wear item 3; cc_cat_id
        // is then cleared to the empty string.
        controller.pause().resume();
        assertTrue(waitFor(() -> fragment.clothers.containsKey("3")));
        assertTrue(listShows(view(R.id.buys), "碎花连衣裙"));
        assertEquals("", QQLocalSave.get(context, "cc_cat_id"));
    }

    @Test
    public void tryingOnAProductOpensTheTabOnItsModelWithThatItemWorn() {
        Intent intent = new Intent(context, ProductDetail.class).putExtra("pro_id", "3"); // a woman's dress
        ProductDetail p = Robolectric.buildActivity(ProductDetail.class, intent).setup().get();
        // The try-on button becomes visible only once the product has loaded, so the test waits
        // for it before clicking.
        assertTrue(waitFor(() -> p.findViewById(R.id.go_shiyi).getVisibility() == View.VISIBLE));
        p.findViewById(R.id.go_shiyi).performClick();
        GMYMainActivity main = Robolectric.buildActivity(GMYMainActivity.class, shadowOf(p).getNextStartedActivity()).setup().get();
        // This tab was created by GMYMainActivity, not by openTab, so the loop searches the main
        // screen's fragments and keeps the ClothesFragment it finds.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ClothesFragment) {
                fragment = (ClothesFragment) f;
            }
        }
        assertTrue(waitFor(() -> fragment.clothers.containsKey("3")));
        assertEquals(R.mipmap.woman_base_front, modelRes());
        // Opening on the product's model shows the woman's full catalogue with the dress from the
        // product detail.
        assertTrue(listShows(items(), "白衬衫", "秒杀卫衣", "碎花连衣裙", "晚礼服"));
        // from_product_detail is emptied once the tab has used it.
        assertEquals("", QQLocalSave.get(context, "from_product_detail"));
    }
}
