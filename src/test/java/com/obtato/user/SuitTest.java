package com.obtato.user;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.obtato.user.app.adapter.SwipCardAdapter;
import com.obtato.user.app.ui.PayOrderActivity;
import com.obtato.user.app.ui.SuitDetailActivity;
import com.obtato.user.app.ui.WebviewActivity;
import com.obtato.user.app.view.flingswipe.SwipeFlingAdapterView;
import com.obtato.user.app.view.widget.CircleIndicator;
import com.obtato.user.model.Suit.SuitDetailEntity;

import org.junit.Test;

import io.rong.imkit.RongIM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Suit detail, the web page of a recommended good. */
public class SuitTest extends AppTest {

    /**
     * Waits for the title text to become non-empty, which marks the detail as loaded; tests that
     * read other fields before that would see empty views.
     */
    private SuitDetailActivity open(int suitId) throws Exception {
        final SuitDetailActivity suit = launch(SuitDetailActivity.class, new Intent().putExtra("suit_id", suitId));
        waitUntil(() -> text(suit, R.id.tv_suitdetail_title).length() > 0);
        return suit;
    }

    /**
     * Reports which drawable resource the heart shows, so "love" means not a favourite and
     * "love_have" means a favourite.
     */
    private static String love(SuitDetailActivity suit) {
        ImageView v = (ImageView) suit.findViewById(R.id.img_suitdetail_love);
        return suit.getResources().getResourceEntryName(shadowOf(v.getDrawable()).getCreatedFromResId());
    }

    /**
     * Covers the whole logged-in path for suit 101: its fields, cards, goods pager, favourite
     * toggling, chat and buying with a ticked unit.
     */
    @Test
    public void suitDetailShowsSuitFavouritesChatsAndBuys() throws Exception {
        login();
        final SuitDetailActivity suit = open(101);
        assertEquals("简约•通勤", text(suit, R.id.tv_suitdetail_tag));
        assertEquals("干净利落的通勤搭配，一周上班不重样。", text(suit, R.id.tv_suitdetail_desc));
        assertEquals("林一", text(suit, R.id.tv_suitdetail_nickname));
        assertEquals(3, ((LinearLayout) suit.findViewById(R.id.lin_suitdetail_grade)).getChildCount());
        assertEquals(3, ((SwipeFlingAdapterView) suit.findViewById(R.id.vp_suitdetail)).getAdapter().getCount());
        ViewPager goods = (ViewPager) suit.findViewById(R.id.vp_suitdetail_adv);
        assertEquals(2, goods.getAdapter().getCount());
        assertTrue(((ViewGroup) goods.getParent()).getChildAt(1) instanceof CircleIndicator);

        assertEquals("love", love(suit));
        suit.findViewById(R.id.img_suitdetail_love).performClick();
        waitUntil(() -> "love_have".equals(love(suit)));
        assertEquals("收藏成功", lastToast());
        // The server's favourites already hold one entry at index 0, so the new one lands at index
        // 1; removing it takes the same array back to size 1.
        JsonArray favourites = server.db().getAsJsonArray("suit_favourites");
        assertEquals(101, favourites.get(1).getAsJsonObject().get("suit_id").getAsInt());
        suit.findViewById(R.id.img_suitdetail_love).performClick();
        waitUntil(() -> "love".equals(love(suit)));
        assertEquals(1, favourites.size());

        suit.findViewById(R.id.img_suitdetail_phone).performClick();
        assertEquals("1_seller", RongIM.getLastChatTarget());

        GridView units = (GridView) suit.findViewById(R.id.grid_suitdetail);
        // Ticking unit 1 before buying is what the pay screen's model must carry; an unticked buy
        // would be refused, as the total test shows.
        units.performItemClick(units.getChildAt(1), 1, 0);
        suit.findViewById(R.id.img_suitdetail_buy).performClick();
        Intent pay = nextStarted();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(101, pay.getIntExtra("suit_id", 0));
        SuitDetailEntity.SuitEntity model = (SuitDetailEntity.SuitEntity) pay.getSerializableExtra("model");
        assertTrue(model.getUnit_list().get(1).ischeck());
    }

    @Test
    public void loginFromTheSuitKeepsTheTickedUnitsForBuying() throws Exception {
        // Not logged in, so tapping the heart starts the login screen instead of toggling; after
        // logging in there, the detail reloads.
        final SuitDetailActivity suit = open(103);
        suit.findViewById(R.id.img_suitdetail_love).performClick();
        loginOnScreen(nextStarted());
        // the demo user's favourite: the reload after the login shows it
        waitUntil(() -> "love_have".equals(love(suit)));
        GridView units = (GridView) suit.findViewById(R.id.grid_suitdetail);
        // Units ticked after the reload must both reach the pay screen, so the tick state survives
        // the login round trip.
        units.performItemClick(units.getChildAt(0), 0, 0);
        units.performItemClick(units.getChildAt(1), 1, 0);
        suit.findViewById(R.id.img_suitdetail_buy).performClick();
        SuitDetailEntity.SuitEntity model = (SuitDetailEntity.SuitEntity) nextStarted().getSerializableExtra("model");
        assertTrue(model.getUnit_list().get(0).ischeck() && model.getUnit_list().get(1).ischeck());
    }

    @Test
    public void totalFollowsCheckedUnitsAndBuyNeedsOne() throws Exception {
        login();
        SuitDetailActivity suit = open(101);
        suit.findViewById(R.id.img_suitdetail_buy).performClick();
        assertEquals("你没有选择任何物品", lastToast());
        assertNull(nextStarted());

        GridView units = (GridView) suit.findViewById(R.id.grid_suitdetail);
        units.performItemClick(units.getChildAt(0), 0, 0);
        // Totals follow the ticked set: unit 0 alone gives 199.0, adding unit 3 gives 357.5 (so
        // unit 3 costs 158.5), and unticking unit 0 leaves 158.5.
        assertEquals("总价：￥199.0元", text(suit, R.id.tv_suitdetail_totleprice));
        units.performItemClick(units.getChildAt(3), 3, 0);
        assertEquals("总价：￥357.5元", text(suit, R.id.tv_suitdetail_totleprice));
        units.performItemClick(units.getChildAt(0), 0, 0);
        assertEquals("总价：￥158.5元", text(suit, R.id.tv_suitdetail_totleprice));
    }

    @Test
    public void deckRefillsBeforeItRunsEmptySoImagesCycle() throws Exception {
        SuitDetailActivity suit = open(101);
        SwipeFlingAdapterView deck = (SwipeFlingAdapterView) suit.findViewById(R.id.vp_suitdetail);
        SwipCardAdapter cards = (SwipCardAdapter) deck.getAdapter();
        // The deck starts as cards 1, 2, 3 (count 3). Each swipe drops the top card, and when only
        // two would remain the three images are appended again. So the counts go 3-1+3=5, then 4,
        // then 3, then 3-1+3=5, while the top card goes 2, 3, then the appended 1, then 2.
        String[] tops = {"2", "3", "1", "2"};
        int[] counts = {5, 4, 3, 5};
        for (int i = 0; i < tops.length; i++) {
            SellerTest.swipe(deck, 40, deck.getHeight() / 2f, 240, deck.getHeight() / 2f);
            assertEquals(tops[i], cards.getItem(0).getIndex());
            assertEquals(counts[i], cards.getCount());
        }
    }

    @Test
    public void unknownSuitShowsServerMessageAndCloses() throws Exception {
        // Opened directly rather than through open(): the title never fills for an unknown id, so
        // the test waits for the screen to finish and checks the server's message.
        final SuitDetailActivity suit = launch(SuitDetailActivity.class, new Intent().putExtra("suit_id", 999));
        waitUntil(suit::isFinishing);
        assertEquals("该套组不存在或已下架", lastToast());
    }

    @Test
    public void goodWithLinkOpensWebPage() throws Exception {
        SuitDetailActivity suit = open(101);
        ((ViewPager) suit.findViewById(R.id.vp_suitdetail_adv)).getChildAt(0).performClick();
        Intent next = nextStarted();
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        WebviewActivity web = launch(WebviewActivity.class, next);
        WebView view = (WebView) web.findViewById(R.id.webview_webviewAct);
        // The page is served by the test server itself, so a status of 200 also shows the loaded
        // URL is reachable.
        assertEquals(server.url() + "/img/pink.png", shadowOf(view).getLastLoadedUrl());
        assertEquals(200, status(shadowOf(view).getLastLoadedUrl()));
    }
}
